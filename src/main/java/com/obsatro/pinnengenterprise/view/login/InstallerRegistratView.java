/*
 * Callbacks through which the registration and account presenter reports its replies.
 */
package com.obsatro.pinnengenterprise.view.login;

import com.obsatro.pinnengenterprise.bean.BaseEntity;

/**
 * 注册与账号请求的界面：getData 收到返回原文，getBeanData 收到解析后的结果，getDataFiled 收到失败标记或提示
 */
public interface InstallerRegistratView {
    void getData(String str);

    void getBeanData(BaseEntity baseEntity);

    void getDataFiled(String str);
}
