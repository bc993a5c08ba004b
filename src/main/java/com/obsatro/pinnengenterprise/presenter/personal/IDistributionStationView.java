/*
 * Receives the station assignment outcome from DistributionStationPresenter: success, or a failure
 * message.
 */
package com.obsatro.pinnengenterprise.presenter.personal;

/**
 * 分配电站的结果
 */
public interface IDistributionStationView {

    void distributionStationSuccess();

    /**
     * 失败的提示（服务器的 message，网络失败时为 net_error）
     */
    void distributionStationFail(String message);
}
