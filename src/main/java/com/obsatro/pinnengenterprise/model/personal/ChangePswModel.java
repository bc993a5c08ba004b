/*
 * Posts a password change as JSON to the user-update path through NetRequest.
 */
package com.obsatro.pinnengenterprise.model.personal;

import com.obsatro.pinnengenterprise.net.NetRequest;
import com.zhy.http.okhttp.callback.Callback;

import java.util.Map;

public class ChangePswModel implements IChangePswModel {
    private NetRequest request;

    public ChangePswModel() {
        this.request = NetRequest.getInstance();
    }

    @Override
    public void cancelTask(String tag) {
        request.cancelTagRequest(tag);
    }

    @Override
    public void cancelAllTask() {
        // Passes the same IP-plus-path string that requestChangeUserPassword posts to, rather than
        // a tag supplied by a caller.
        request.cancelTagRequest(NetRequest.IP + URL_USERUPDATEINFO);
    }

    @Override
    public void requestChangeUserPassword(Map<String, String> builder, Callback callback) {
        request.asynPostJson(NetRequest.IP + URL_USERUPDATEINFO, builder, callback);
    }
}
