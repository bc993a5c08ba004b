/*
 * Sends the device-upgrade requests as JSON POSTs through the shared NetRequest: the update list,
 * a package download, the upgrade status and the update detail. Each request is tagged by its full
 * address, which is how it is cancelled later.
 */
package com.obsatro.pinnengenterprise.model.personal;

import com.obsatro.pinnengenterprise.net.NetRequest;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

public class DeviceUpdateModel implements IDeviceUpdateModel {

    private NetRequest request;

    public DeviceUpdateModel() {
        this.request = NetRequest.getInstance();
    }

    @Override
    public void requestDeviceUpdateList(HashMap<String, Integer> builder, Callback callback) {
        // The raw Map cast lets Integer values pass through a String-typed signature; Gson writes
        // each value by its runtime type, so the numbers stay JSON numbers.
        request.asynPostJson(NetRequest.IP + URL_DEVICE_UPDATE_LIST, (Map) builder, callback);
    }

    @Override
    public void requestDeviceDownloadPackage(String devUpVersionID, Callback callback) {
        // The version id is appended to the address, so each id gives a different tag; the empty
        // map is sent as "{}".
        request.asynPostJson(NetRequest.IP + URL_DEWNLOAD_PACKAGE + devUpVersionID, new HashMap<String, String>(), callback);
    }

    @Override
    public void requestDeviceUpdateStatus(HashMap<String, Long> builder, Callback callback) {
        request.asynPostJson(NetRequest.IP + URL_UPGRADE, (Map) builder, callback);
    }

    @Override
    public void requestDeviceUpdateDetail(HashMap<String, Long> builder, Callback callback) {
        request.asynPostJson(NetRequest.IP + URL_DEVICE_UPDATE_DETAIL, (Map) builder, callback);
    }

    @Override
    public void cancelTask(String tag) {
        request.cancelTagRequest(tag);
    }

    @Override
    public void cancelAllTask() {
        // The download request is left out here because its tag includes the version id, so only
        // cancelTask with that full address reaches it.
        request.cancelTagRequest(NetRequest.IP + URL_DEVICE_UPDATE_LIST);
        request.cancelTagRequest(NetRequest.IP + URL_UPGRADE);
        request.cancelTagRequest(NetRequest.IP + URL_DEVICE_UPDATE_DETAIL);
    }
}
