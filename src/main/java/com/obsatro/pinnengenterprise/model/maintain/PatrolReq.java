/*
 * Issues the patrol query through the shared NetRequest as an asynchronous GET and hands the
 * result to the given CommonCallback.
 */
package com.obsatro.pinnengenterprise.model.maintain;

import com.obsatro.pinnengenterprise.net.CommonCallback;
import com.obsatro.pinnengenterprise.net.NetRequest;

public class PatrolReq {

    // 查询我的巡检--临时使用空处理
    public void requestMyPatrols(String UrlParams, CommonCallback callback) {
        NetRequest.getInstance().asynGet("", null, callback);
    }
}
