/*
 * Sends customer-service message requests through the model and turns the JSON replies into beans
 * for the view. Each request method first checks the stored user mode. In "demo" mode it skips the
 * network and passes null straight to the view. Otherwise the callback reads the body as a string
 * in parseNetworkResponse, and onResponse parses that string. The result goes to getData for
 * message lists, sendMessageResult for sends and markMessageReadedResult for read marks, with null
 * standing in whenever parsing throws. cancelDo hands a tag to the model so pending work can be
 * dropped.
 */
package com.obsatro.pinnengenterprise.presenter.personal;

import android.text.TextUtils;
import android.util.Log;

import com.obsatro.pinnengenterprise.MyApplication;
import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.bean.personmanagement.CustomServiceBean;
import com.obsatro.pinnengenterprise.bean.personmanagement.CustomServiceInfo;
import com.obsatro.pinnengenterprise.bean.personmanagement.CustomUserBean;
import com.obsatro.pinnengenterprise.bean.personmanagement.CustomUserInfo;
import com.obsatro.pinnengenterprise.model.personal.CustomServiceModel;
import com.obsatro.pinnengenterprise.presenter.BasePresenter;
import com.obsatro.pinnengenterprise.utils.JSONReader;
import com.obsatro.pinnengenterprise.utils.LocalData;
import com.obsatro.pinnengenterprise.utils.ToastUtil;
import com.obsatro.pinnengenterprise.utils.log.L;
import com.obsatro.pinnengenterprise.view.personal.customer.ICustomServiceView;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomServicePresenter extends BasePresenter<ICustomServiceView, CustomServiceModel> {

    public static final String TAG = CustomServicePresenter.class.getSimpleName();

    /**
     * The model is set here, before any request method runs, because every doRequest method
     * dereferences `model` directly.
     */
    public CustomServicePresenter() {
        setModel(new CustomServiceModel());
    }

    /**
     * Builds a per-conversation summary from a "data" object whose keys are conversation ids, each
     * mapped to an array of messages. For each key it makes a CustomServiceBean summary (last
     * message, counterpart name, unread count) and a CustomUserInfo holding all of that key's
     * messages. The summaries go into a list and the message groups into a map under the same key.
     */
    public void doRequestGetServiceMessage(Map<String, String> map) {
        // In demo mode the view's getData receives null, so getData must accept a null argument.
        if ("demo".equals(LocalData.getInstance().getUserMode())) {
            view.getData(null);
            return;
        }

        model.requestGetServiceMessage(map, new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws IOException {
                // The body is read once here, and the returned string arrives unchanged as the
                // `response` argument of onResponse, where it is cast back to String.
                String string = response.body().string();
                L.d("NetRequest", "Request:doRequestGetServiceMessage response: " + string);
                return string;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the exception message is logged and shown as a toast; the view
                // receives no call on this path.
                Log.e(TAG, "request requestGetServiceMessage failed " + e.getMessage());
                ToastUtil.showMessage(e.getMessage());
            }

            @Override
            public void onResponse(Object response, int id) {
                // A null body is reported through sendMessageResult with null, not through
                // getData.
                if (response == null) {
                    view.sendMessageResult(null);
                    return;
                }

                try {
                    CustomServiceInfo customServiceInfo = new CustomServiceInfo();
                    List<CustomServiceBean> customServiceList = new ArrayList<>();
                    Map<String, CustomUserInfo> customServiceInfoMap = new HashMap<>();
                    JSONReader jsonReader = new JSONReader(new JSONObject((String) response));
                    JSONObject dataJSONObject = jsonReader.getJSONObject("data");
                    boolean isSuccess = jsonReader.getBoolean("success");
                    // When success is false, only the "message" text and the false flag are set;
                    // the list, map and totals are left unset on the returned info.
                    if (isSuccess) {
                        customServiceInfo.setSuccess(true);
                        // The order of customServiceList follows this key iteration order.
                        Iterator<String> iterator = dataJSONObject.keys();

                        int messageTotalAll = 0;

                        // The current user's id decides both which name labels a conversation and
                        // which side each message is drawn as.
                        long userId = LocalData.getInstance().getUserId();

                        while (iterator.hasNext()) {
                            // Reset for every conversation, so each summary counts only its own
                            // unread messages.
                            int total = 0;

                            String pushId = iterator.next();
                            JSONArray jsonArray = dataJSONObject.getJSONArray(pushId);

                            CustomUserInfo customUserInfo = new CustomUserInfo();
                            List<CustomUserBean> customUserBeanList = new ArrayList<>();

                            CustomServiceBean customServiceBean = new CustomServiceBean();
                            customServiceBean.setPushId(pushId);

                            int jsonArrayCount = jsonArray.length();
                            for (int i = 0; i < jsonArrayCount; i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                JSONReader itemJsonReader = new JSONReader(jsonObject);

                                CustomUserBean customUserBean = new CustomUserBean();
                                customUserBean.setPushId(itemJsonReader.getLong("pushId"));
                                customUserBean.setPushName(itemJsonReader.getString("pushName"));
                                customUserBean.setCusRead(itemJsonReader.getBoolean("cusRead"));
                                customUserBean.setMasterRead(itemJsonReader.getBoolean("masterRead"));
                                customUserBean.setId(itemJsonReader.getLong("id"));
                                customUserBean.setPushToId(itemJsonReader.getLong("pushToId"));
                                customUserBean.setPushToUserName(itemJsonReader.getString("pushToUserName"));
                                customUserBean.setReadTime(itemJsonReader.getLong("readTime"));
                                customUserBean.setContent(itemJsonReader.getString("content"));
                                customUserBean.setCreateTime(itemJsonReader.getLong("createTime"));
                                customUserBeanList.add(customUserBean);

                                // Unread is judged by masterRead here, while
                                // doRequestGetUserMessage uses cusRead instead. Example: three
                                // messages with masterRead false, true, false give total 2.
                                boolean isMasterRead = itemJsonReader.getBoolean("masterRead");
                                if (!isMasterRead) {
                                    total++;
                                }

                                // The summary's preview content and time come from the array's
                                // final element. With an empty array they stay unset and total
                                // stays 0.
                                if (i == jsonArrayCount - 1) {
                                    customServiceBean.setContent(itemJsonReader.getString("content"));
                                    customServiceBean.setCreateTime(itemJsonReader.getLong("createTime"));
                                }

                                // The summary name is taken from the first message addressed to
                                // the current user (pushToId equal to userId) and then kept. If
                                // the user received nothing in this conversation, the name stays
                                // empty.
                                if (TextUtils.isEmpty(customServiceBean.getPushName()) && userId == itemJsonReader.getLong("pushToId")) {
                                    customServiceBean.setPushName(itemJsonReader.getString("pushName"));
                                }

                                // Type 1 marks messages sent by the current user (pushId equal to
                                // userId); type 0 marks all others.
                                if (userId == itemJsonReader.getLong("pushId")) {
                                    customUserBean.setType(1);
                                } else {
                                    customUserBean.setType(0);
                                }
                            }

                            customUserInfo.setCustomUserBean(customUserBeanList);
                            customUserInfo.setMessageTotal(total);
                            customServiceBean.setMessageTotal(total);
                            customServiceList.add(customServiceBean);
                            // The map key is the same string stored as the summary's pushId, so a
                            // summary can look up its full message list.
                            customServiceInfoMap.put(pushId, customUserInfo);
                            // Running sum over all conversations; for example, conversations with
                            // 2 and 1 unread give 3.
                            messageTotalAll += total;
                        }
                        customServiceInfo.setMessageTotal(messageTotalAll);
                        customServiceInfo.setCustomServiceList(customServiceList);
                        customServiceInfo.setCustomServiceMap(customServiceInfoMap);
                    } else {
                        customServiceInfo.setRetMsg(jsonReader.getString("message"));
                        customServiceInfo.setSuccess(false);
                    }
                    view.getData(customServiceInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                    view.sendMessageResult(null);
                }
            }
        });
    }

    /**
     * Parses one conversation's messages from a "data" array into a CustomUserInfo and counts
     * messages the customer side has not read. The array is read and parsed before the success
     * flag is looked at. The flag is only copied onto the result, so the view must check it
     * itself.
     */
    public void doRequestGetUserMessage(Map<String, String> map) {
        if ("demo".equals(LocalData.getInstance().getUserMode())) {
            view.getData(null);
            return;
        }

        model.requestGetUserMessage(map, new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                String string = response.body().string();
                L.d("NetRequest", "Request:doRequestGetUserMessage response: " + string);
                return string;
            }

            // Empty: a network failure here produces no log, no toast and no view call.
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(Object response, int id) {
                if (response == null) {
                    view.sendMessageResult(null);
                    return;
                }

                try {
                    CustomUserInfo customUserInfo = new CustomUserInfo();
                    JSONReader jsonReader = new JSONReader(new JSONObject((String) response));
                    // Both "data" and "success" are read before the loop, so a reply without a
                    // data array goes straight to the catch below.
                    JSONArray dataJsonArray = jsonReader.getJSONArray("data");
                    boolean success = jsonReader.getBoolean("success");
                    int dataJsonArrayCount = dataJsonArray.length();

                    List<CustomUserBean> customUserBeanList = new ArrayList<>();

                    long userId = LocalData.getInstance().getUserId();

                    int total = 0;

                    for (int i = 0; i < dataJsonArrayCount; i++) {
                        JSONObject dataJsonObject = dataJsonArray.getJSONObject(i);
                        JSONReader dataJsonObjectReader = new JSONReader(dataJsonObject);
                        CustomUserBean customUserBean = new CustomUserBean();
                        customUserBean.setPushId(dataJsonObjectReader.getLong("pushId"));
                        customUserBean.setPushName(dataJsonObjectReader.getString("pushName"));
                        customUserBean.setCusRead(dataJsonObjectReader.getBoolean("cusRead"));
                        customUserBean.setMasterRead(dataJsonObjectReader.getBoolean("masterRead"));
                        customUserBean.setId(dataJsonObjectReader.getLong("id"));
                        customUserBean.setPushToId(dataJsonObjectReader.getLong("pushToId"));
                        customUserBean.setPushToUserName(dataJsonObjectReader.getString("pushToUserName"));
                        customUserBean.setReadTime(dataJsonObjectReader.getLong("readTime"));
                        customUserBean.setContent(dataJsonObjectReader.getString("content"));
                        customUserBean.setCreateTime(dataJsonObjectReader.getLong("createTime"));
                        customUserBeanList.add(customUserBean);

                        // Counted by cusRead being false. For example, messages with cusRead true,
                        // false, false give total 2.
                        boolean isUserRead = dataJsonObjectReader.getBoolean("cusRead");
                        if (!isUserRead) {
                            total++;
                        }

                        // Same direction rule as in doRequestGetServiceMessage: 1 for the current
                        // user's own messages, 0 for received ones.
                        if (userId == dataJsonObjectReader.getLong("pushId")) {
                            customUserBean.setType(1);
                        } else {
                            customUserBean.setType(0);
                        }
                    }

                    customUserInfo.setSuccess(success);
                    customUserInfo.setCustomUserBean(customUserBeanList);
                    customUserInfo.setMessageTotal(total);
                    view.getData(customUserInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                    view.sendMessageResult(null);
                }
            }
        });
    }

    /**
     * Sends a message and reports only the success flag, plus the server's "message" text when
     * success is false. The result carries no message data.
     */
    public void doRequestSendMessage(Map<String, String> map) {
        if ("demo".equals(LocalData.getInstance().getUserMode())) {
            // In demo mode nothing is sent, and the view receives null as if parsing had failed.
            view.sendMessageResult(null);
            return;
        }

        model.requestSendMessage(map, new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                String string = response.body().string();
                L.d("NetRequest", "Request:requestSendMessage response: " + string);
                return string;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(TAG, "request requestSendMessage failed " + e.getMessage());
                // Unlike doRequestGetServiceMessage, the toast shows the generic net_error string
                // resource instead of the exception text.
                ToastUtil.showMessage(MyApplication.getContext().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Object response, int id) {
                if (response == null) {
                    view.sendMessageResult(null);
                    return;
                }

                try {
                    CustomServiceInfo customServiceInfo = new CustomServiceInfo();
                    JSONReader jsonReader = new JSONReader(new JSONObject((String) response));
                    boolean success = jsonReader.getBoolean("success");
                    // On failure the server's "message" text is kept as retMsg; on success retMsg
                    // is not set.
                    if (!success) {
                        customServiceInfo.setRetMsg(jsonReader.getString("message"));
                        customServiceInfo.setSuccess(false);
                    } else {
                        customServiceInfo.setSuccess(true);
                    }
                    view.sendMessageResult(customServiceInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                    view.sendMessageResult(null);
                }
            }
        });
    }

    /**
     * Asks the model to mark messages as read and reports the outcome through
     * markMessageReadedResult. A null argument covers demo mode, a null body and an unparseable
     * reply.
     */
    public void doRequestMarkMessageReaded(Map<String, String> map) {
        if ("demo".equals(LocalData.getInstance().getUserMode())) {
            view.markMessageReadedResult(null);
            return;
        }

        model.requestMarkMessageReaded(map, new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                String string = response.body().string();
                L.d("NetRequest", "Request:requestSendMessage response: " + string);
                return string;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(TAG, "request requestSendMessage failed " + e.getMessage());
                ToastUtil.showMessage(MyApplication.getContext().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Object response, int id) {
                if (response == null) {
                    view.markMessageReadedResult(null);
                    return;
                }

                try {
                    CustomServiceInfo customServiceInfo = new CustomServiceInfo();
                    JSONReader jsonReader = new JSONReader(new JSONObject((String) response));
                    boolean success = jsonReader.getBoolean("success");
                    if (!success) {
                        customServiceInfo.setRetMsg(jsonReader.getString("message"));
                        customServiceInfo.setSuccess(false);
                    } else {
                        customServiceInfo.setSuccess(true);
                    }
                    view.markMessageReadedResult(customServiceInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                    view.markMessageReadedResult(null);
                }
            }
        });
    }

    /**
     * Passes the tag to the model's cancelTask; the presenter keeps no tag state of its own.
     */
    public void cancelDo(String tag) {
        model.cancelTask(tag);
    }
}
