/*
 * Declares the device upgrade requests: listing upgrades, downloading a package, starting an
 * upgrade and reading its details. The parameter maps hold Integer or Long values rather than
 * strings.
 */
package com.obsatro.pinnengenterprise.model.personal;

import com.obsatro.pinnengenterprise.model.BaseModel;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;

public interface IDeviceUpdateModel extends BaseModel {
    String URL_DEVICE_UPDATE_LIST = "/upgrade/listUpgradeDetailByUser";
    /**
     * Ends in an open query key, ready for a version id to follow; for example, 7 gives
     * "/upgrade/downloadPackage?devUpVersionID=7".
     */
    String URL_DEWNLOAD_PACKAGE = "/upgrade/downloadPackage?devUpVersionID=";

    String URL_UPGRADE = "/upgrade/singleUpgrade";
    String URL_DEVICE_UPDATE_DETAIL = "/upgrade/getUpgradeDetail";

    /**
     * 设备升级列表
     */
    void requestDeviceUpdateList(HashMap<String, Integer> builder, Callback callback);

    /**
     * 选择升级设备下载远程包
     */
    void requestDeviceDownloadPackage(String devUpVersionID, Callback callback);

    /**
     * 升级
     */
    void requestDeviceUpdateStatus(HashMap<String, Long> builder, Callback callback);

    /**
     * 升级详情
     */
    void requestDeviceUpdateDetail(HashMap<String, Long> builder, Callback callback);
}
