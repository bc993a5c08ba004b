package com.obsatro.pinnengenterprise.bean.personmanagement;

import com.obsatro.pinnengenterprise.bean.common.RetMsg;

/**
 * 删除下属账号的结果：失败时 data 为失败码（"401"）
 */
public class DeleteMaserUser extends RetMsg<String> {
}
