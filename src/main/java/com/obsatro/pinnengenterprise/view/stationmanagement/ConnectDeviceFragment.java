/*
 * Abstract page that adds a hook for receiving a scanned SN.
 */
package com.obsatro.pinnengenterprise.view.stationmanagement;

/**
 * 设备接入页：接收扫码得到的设备 SN（本向导三页中没有这一页）
 */
public abstract class ConnectDeviceFragment extends CreateBaseFragmnet {

    public abstract void scanResult(String sn);
}
