/*
 * View callbacks for the create-group flow: order creation with a PayReq and order number, the
 * order status query, the image upload result and the group creation outcome.
 */
package com.obsatro.pinnengenterprise.presenter.groupmanagment;

import com.tencent.mm.opensdk.modelpay.PayReq;

public interface ICreateGroupView {
    void createOrderSuccess(PayReq payReq, String outTradeNo);

    void createOrderFail(String message);

    void queryOrderSuccess(String tradeDescription, String tradeState);

    void queryOrderFail(String message);

    void createGroupSuccess(String data);

    void createGroupFail(String failCode);

    void uploadResult(String result);
}
