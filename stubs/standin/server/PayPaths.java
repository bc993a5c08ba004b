/*
 * PayPaths: the payment paths of the stand-in server (see StandInServer). WeChat Pay orders for group
 * station capacity: /owersRegister/createOrder makes an order (80 per station) and answers the fields of
 * the app's pay request; /owersRegister/wxQueryOrder answers the order's state. There is no WeChat and no
 * merchant key here: the pay request goes unsigned, and every order stays unpaid until a test's own call
 * (markPaid) pays it, which adds its stations to its group's capacity.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class PayPaths {
    static final int PRICE_PER_STATION = 80;

    /** One order; groupNo is null for capacity bought without a group (CreateGroupActivity). */
    public static final class Order {
        public final long userId;
        public final int stationNum;
        public final Integer groupNo;
        public final int price;
        boolean paid;

        Order(long userId, int stationNum, Integer groupNo) {
            this.userId = userId;
            this.stationNum = stationNum;
            this.groupNo = groupNo;
            this.price = stationNum * PRICE_PER_STATION;
        }
    }

    private final StandInServer server;
    /** Orders by order number, oldest first. */
    public final Map<String, Order> orders = new LinkedHashMap<>();

    PayPaths(StandInServer server) {
        this.server = server;
        server.api("/owersRegister/createOrder", this::createOrder);
        server.api("/owersRegister/wxQueryOrder", this::queryOrder);
        server.addPaths(this);
    }

    /** Pays the order, as only a test may: its stations are added to its group's capacity. */
    public void markPaid(String orderNo) {
        Order order = orders.get(orderNo);
        if (order == null || order.paid) throw new IllegalArgumentException("no unpaid order " + orderNo);
        order.paid = true;
        GroupPaths.Group group = order.groupNo == null ? null : server.paths(GroupPaths.class).group(order.groupNo);
        if (group != null) {
            group.capacity += order.stationNum;
            group.vip = true;
        }
    }

    /** payType "1" (WeChat), stationNum, and groupId: a group of the user's own, or none. */
    private JsonElement createOrder(StandInServer.Call call) {
        long user = call.requireUser().get("userId").getAsLong();
        if (!"1".equals(call.param("payType"))) throw new StandInServer.Failure(400, "only WeChat pay (payType 1)");
        int stationNum = call.positiveInt("stationNum", 0);
        if (stationNum == 0) throw new StandInServer.Failure(400, "stationNum is required");
        Integer groupNo = null;
        if (!call.param("groupId").isEmpty()) {
            GroupPaths.Group group = call.param("groupId").matches("[0-9]{1,9}")
                    ? server.paths(GroupPaths.class).group(Integer.parseInt(call.param("groupId"))) : null;
            if (group == null || group.role(user) != 1) throw new StandInServer.Failure(2005, "not a group of the user's own");
            groupNo = group.no;
        }
        String orderNo = "PN" + System.currentTimeMillis() + (orders.size() + 1);
        orders.put(orderNo, new Order(user, stationNum, groupNo));
        JsonObject data = new JsonObject();
        data.addProperty("appid", "standin-app");
        data.addProperty("partnerid", "standin-merchant");
        data.addProperty("prepayid", "prepay-" + orderNo);
        data.addProperty("package", "Sign=WXPay");
        data.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
        data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        data.addProperty("sign", ""); // no merchant key: unsigned
        data.addProperty("orderNo", orderNo);
        return data;
    }

    /** The state of one of the user's orders, as WeChat's order query names it. */
    private JsonElement queryOrder(StandInServer.Call call) {
        long user = call.requireUser().get("userId").getAsLong();
        Order order = orders.get(call.param("orderNo"));
        if (order == null || order.userId != user) throw new StandInServer.Failure(404, "no such order");
        JsonObject data = new JsonObject();
        // This stub only ever answers SUCCESS or NOTPAY, while WeChat's order query also reports
        // states such as CLOSED, REFUND, USERPAYING and PAYERROR.
        data.addProperty("trade_state", order.paid ? "SUCCESS" : "NOTPAY");
        data.addProperty("trade_state_desc", order.paid ? "支付成功" : "订单未支付");
        return data;
    }
}
