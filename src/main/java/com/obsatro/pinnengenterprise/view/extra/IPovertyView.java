package com.obsatro.pinnengenterprise.view.extra;

import com.obsatro.pinnengenterprise.bean.poverty.PoorList;

/**
 * 扶贫对象列表界面
 */
public interface IPovertyView {
    /**
     * @param povertyItemListInfo 查询结果；失败时为 null
     */
    void loadPovertyData(PoorList povertyItemListInfo);
}
