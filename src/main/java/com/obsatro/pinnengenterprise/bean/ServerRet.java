/*
 * The two outcomes that setServerRet can record, OK or FAIL.
 */
package com.obsatro.pinnengenterprise.bean;

/**
 * 请求结果
 */
public enum ServerRet {
    OK,
    FAIL
}
