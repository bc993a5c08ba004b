/*
 * Request-and-callback pair for the about screen, with the result handed back as a BaseEntity.
 */
package com.obsatro.pinnengenterprise.view.personal;

import com.obsatro.pinnengenterprise.bean.BaseEntity;

/**
 * 关于界面：getData 请求系统版本，getSystemVersionData 收到结果
 */
public interface IAboutView {
    void getData();

    void getSystemVersionData(BaseEntity data);
}
