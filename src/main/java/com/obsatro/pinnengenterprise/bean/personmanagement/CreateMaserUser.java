package com.obsatro.pinnengenterprise.bean.personmanagement;

import com.obsatro.pinnengenterprise.bean.common.RetMsg;

/**
 * 新建下属账号的结果：成功时 data 为新账号的 id，否则为失败码（"401"、"402"）
 */
public class CreateMaserUser extends RetMsg<String> {
}
