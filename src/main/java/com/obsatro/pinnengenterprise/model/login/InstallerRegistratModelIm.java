/*
 * Implements the registration requests by posting each parameter map as JSON through the shared
 * NetRequest singleton, to NetRequest.IP joined with the matching path constant. The constructor
 * must run before any request, because it fetches the singleton that every method calls. Replies
 * go to the caller's Callback. Cancelling reuses those full addresses as tags, either one tag at a
 * time or as a fixed batch.
 */
package com.obsatro.pinnengenterprise.model.login;

import com.obsatro.pinnengenterprise.MyApplication;
import com.obsatro.pinnengenterprise.net.NetRequest;
import com.zhy.http.okhttp.callback.Callback;

import java.util.Map;

public class InstallerRegistratModelIm implements  InstallerRegistratModel{
    /**
     * Shared NetRequest singleton, set once in the constructor and never reassigned in this class.
     */
    private NetRequest request;

    @Override
    public void doInstallerRegistrat(Map<String, String> map, Callback callback) {

        // The full address built here is also the tag that cancelAllTask passes to
        // cancelTagRequest, so both places must use the same constant.
        request.asynPostJson(NetRequest.IP+InstallerRegistratModel.URL_INSTRALLER_REGISTRAT,map,callback);
    }

    @Override
    public void requestForgetPwd(Map<String, String> map, Callback callback) {
        // This and the other single-path methods differ only in the constant appended to
        // NetRequest.IP; the caller's map is handed to asynPostJson as is.
        request.asynPostJson(NetRequest.IP+InstallerRegistratModel.URL_FORGETPWD_AND_MODIFY,map,callback);
    }

    @Override
    public void requestOwersRegister(Map<String, String> map, Callback callback) {
        request.asynPostJson(NetRequest.IP+InstallerRegistratModel.URL_OWERS_RERISTER,map,callback);
    }

    @Override
    public void requestYunRegister(Map<String, String> map, Callback callback) {
        // MyApplication.isEnterprise is read on every call, so changing it moves later
        // registrations between the enterprise and personal paths without building a new model.
        if(MyApplication.isEnterprise) {
            request.asynPostJson(NetRequest.IP + InstallerRegistratModel.URL_OWERS_YUN_RERISTER, map, callback);

        }else {
            request.asynPostJson(NetRequest.IP + InstallerRegistratModel.URL_OWERS_YUN_RERISTER_PERSONAL, map, callback);

        }
    }

    @Override
    public void requestToAddStation(Map<String, String> map, Callback callback) {
        request.asynPostJson(NetRequest.IP+InstallerRegistratModel.URL_ADD_STATION_YUN,map,callback);
    }

    @Override
    public void getPromotionWord(Map<String, String> map, Callback callback) {
        request.asynPostJson(NetRequest.IP+InstallerRegistratModel.URL_GET_PROMOTION_WORD,map,callback);

    }

    @Override
    public void requestCheckEsnYun(Map<String, String> map, Callback callback) {
        request.asynPostJson(NetRequest.IP+InstallerRegistratModel.URL_CHECKESN_YUN,map,callback);
    }

    @Override
    public void requestStationNumAndProfit(Map<String, String> map, Callback callback) {
        request.asynPostJson(NetRequest.IP+InstallerRegistratModel.URL_GET_STATIONNUM_PROFIT_WORD,map,callback);
    }

    @Override
    public void requestPicInfor(Map<String, String> map, Callback callback) {
        request.asynPostJson(NetRequest.IP+InstallerRegistratModel.URL_GET_PICINFO,map,callback);

    }

    @Override
    public void requestBindStationToGrop(Map<String, String> map, Callback callback) {
        request.asynPostJson(NetRequest.IP+InstallerRegistratModel.URL_BIND_STATION_TO_GROUP,map,callback);

    }

    @Override
    public void requestErificationCode(Map<String, String> map, Callback callback) {
        request.asynPostJson(NetRequest.IP+InstallerRegistratModel.URL_GET_ERIFICATION_CODE,map,callback);

    }

    @Override
    public void requestChangePhone(Map<String, String> map, Callback callback) {
        request.asynPostJson(NetRequest.IP+InstallerRegistratModel.URL_CHANGE_PHONE,map,callback);


    }

    /**
     * Takes the singleton once; every request and cancel method here depends on this field being
     * set.
     */
    public InstallerRegistratModelIm() {
        request = NetRequest.getInstance();
    }

    @Override
    public void cancelTask(String tag) {
        // Passes the caller's tag straight through without adding NetRequest.IP, unlike
        // cancelAllTask, which builds each address itself.
        request.cancelTagRequest(tag);
    }

    /**
     * Tags here are NetRequest.IP plus each path, the addresses the requests above are posted to.
     */
    @Override
    public void cancelAllTask() {


        // Eleven addresses are cancelled here, one per listed path; a request whose address is not
        // in this list is not cancelled by this call.
        request.cancelTagRequest(NetRequest.IP+InstallerRegistratModel.URL_INSTRALLER_REGISTRAT);
        request.cancelTagRequest(NetRequest.IP+InstallerRegistratModel.URL_FORGETPWD_AND_MODIFY);
        request.cancelTagRequest(NetRequest.IP+InstallerRegistratModel.URL_OWERS_RERISTER);
        request.cancelTagRequest(NetRequest.IP+InstallerRegistratModel.URL_GET_ERIFICATION_CODE);
        request.cancelTagRequest(NetRequest.IP+InstallerRegistratModel.URL_ADD_STATION_YUN);
        request.cancelTagRequest(NetRequest.IP+InstallerRegistratModel.URL_OWERS_YUN_RERISTER);
        request.cancelTagRequest(NetRequest.IP+InstallerRegistratModel.URL_CHECKESN_YUN);
        request.cancelTagRequest(NetRequest.IP+InstallerRegistratModel.URL_GET_PROMOTION_WORD);
        request.cancelTagRequest(NetRequest.IP+InstallerRegistratModel.URL_GET_STATIONNUM_PROFIT_WORD);
        request.cancelTagRequest(NetRequest.IP+InstallerRegistratModel.URL_GET_PICINFO);
        request.cancelTagRequest(NetRequest.IP+InstallerRegistratModel.URL_BIND_STATION_TO_GROUP);
    }
}
