/*
 * Submits enterprise identification data and queries a user's identification, both as JSON posts
 * through NetRequest. The submit passes the caller's map through unchanged; the query builds its
 * own map from a numeric id.
 */
package com.obsatro.pinnengenterprise.model.personal;

import com.obsatro.pinnengenterprise.model.BaseModel;
import com.obsatro.pinnengenterprise.net.NetRequest;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

public class DataAutnenModel implements BaseModel{

    private NetRequest request;

    public DataAutnenModel() {
        this.request = NetRequest.getInstance();
    }

    /**
     * This is a package-private instance field, not a constant, because the class implements
     * BaseModel directly and has no interface of paths.
     */
    String URL_SUBMITMESSAGE = "/owersRegister/createEnterpriseIdentification";

    public void submitMessage(Map<String, String> builder, Callback callback) {
        request.asynPostJson(NetRequest.IP + URL_SUBMITMESSAGE, builder, callback);
    }

    String URL_IDENTIFICATION = "/owersRegister/queryIdentification";

    public void getIdentification(long userId, Callback callback) {
        // For example, userId 1024 yields {"userid": "1024"}; the key is all lower case.
        Map<String, String> builder = new HashMap<>();
        builder.put("userid", String.valueOf(userId));
        request.asynPostJson(NetRequest.IP + URL_IDENTIFICATION, builder, callback);
    }

    @Override
    public void cancelTask(String tag) {

    }

    @Override
    public void cancelAllTask() {

    }
}
