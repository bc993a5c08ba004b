package com.obsatro.pinnengenterprise.view.report;

import com.obsatro.pinnengenterprise.bean.BaseEntity;

/**
 * 报表界面
 */
public interface IReportView {
    /**
     * 按所选的日、月、年或总请求报表
     */
    void requestReportData(int checkId);

    /**
     * 报表列表或图表的返回；null 表示请求未成功
     */
    void getReportData(BaseEntity entity);

    /**
     * 请求失败：按已有的数据重画
     */
    void resetData();
}
