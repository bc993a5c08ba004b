/*
 * Declares the customer-service message calls and their three relative paths. There are four
 * methods for the three paths: CustomServiceModel posts both message fetches to the get-message
 * path.
 */
package com.obsatro.pinnengenterprise.model.personal;

import com.obsatro.pinnengenterprise.model.BaseModel;
import com.zhy.http.okhttp.callback.Callback;

import java.util.Map;

public interface ICustomServiceModel extends BaseModel {

    String URL_SENDMESSAGE = "/owersRegister/sendMessage";
    String URL_GETMESSAGE = "/owersRegister/getMessage";
    /**
     * Each method takes a string map built by the caller and replies through a Callback.
     */
    String URL_MARK_MESSAGE_READED = "/owersRegister/markMessageReaded";


    void requestGetServiceMessage(Map<String, String> builder, Callback callback);

    void requestGetUserMessage(Map<String, String> builder, Callback callback);

    void requestSendMessage(Map<String, String> builder, Callback callback);

    void requestMarkMessageReaded(Map<String, String> builder, Callback callback);
}
