package com.obsatro.pinnengenterprise.bean.personmanagement;

import com.obsatro.pinnengenterprise.bean.common.RetMsg;

/**
 * 修改下属账号密码的结果：失败时 data 为失败码（"403"）
 */
public class UpdataMaserUser extends RetMsg<String> {
}
