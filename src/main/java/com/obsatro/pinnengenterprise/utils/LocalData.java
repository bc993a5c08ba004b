/*
 * Stores settings and login state in one private SharedPreferences file named by NAME, through a
 * single eagerly created instance. Every accessor fetches the preferences from the application
 * context, strings and booleans go through the get and put helpers, and writes use apply so they
 * reach memory at once and disk later. Indicator choices for the reports are stored as Gson JSON
 * under keys the caller supplies.
 */
package com.obsatro.pinnengenterprise.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obsatro.pinnengenterprise.MyApplication;
import com.obsatro.pinnengenterprise.bean.report.Indicator;
import com.obsatro.pinnengenterprise.net.NetRequest;

import java.util.LinkedList;

/**
 * 本地保存的设置与登录信息（SharedPreferences）
 */
public class LocalData {

    /**
     * Each getter and setter pair must use the same key; changing a value here leaves data stored
     * under the old key unread.
     */
    private static final String NAME = "LocalData";
    private static final String IP = "ip";
    private static final String IP_HISTORY_HTTPS = "ipHistoryHttps";
    private static final String IP_HISTORY_HTTP = "ipHistoryHttp";
    private static final String LOGIN_NAME = "loginName";
    private static final String LOGIN_PSW = "loginPsw";
    private static final String PSW = "psw";
    private static final String AUTOMATIC_LOGIN = "automaticLogin";
    private static final String IS_SHOW_GUIDE = "isShowGuide";
    private static final String IS_LOGIN = "isLogin";
    private static final String IS_ONLY_CREATE_STATION = "isOnlyCreateStation";
    private static final String IS_PNLOGGER_B = "isPnloggerB";
    private static final String FRIST_TIME_LOGIN = "fristTimeLogin";
    private static final String TIMEZONE = "timezone";
    private static final String IS_HUAWEI_USER = "isHuaWeiUser";
    private static final String FORBIDDEN_USERNAME = "forbiddenUsername";
    private static final String RIGHT_STRING = "rightString";
    private static final String USER_ID = "userId";
    private static final String USER_MODE = "userMode";
    private static final String ACCOUNT_REVIEW_STATUS = "accountReviewStatus";
    private static final String CURRENCY = "crrucy";

    private static final LocalData INSTANCE = new LocalData();

    public static LocalData getInstance() {
        return INSTANCE;
    }

    /**
     * Looks the preferences up on every call instead of caching them, so every access depends on
     * MyApplication.getContext().
     */
    private SharedPreferences sp() {
        return MyApplication.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private String get(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    private void put(String key, String value) {
        // apply writes asynchronously and reports no failure; readers in the same process see the
        // new value at once.
        sp().edit().putString(key, value).apply();
    }

    private void put(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    /**
     * 服务器地址，如 http://127.0.0.1:8080；未设置时为 ""
     */
    public String getIp() {
        return get(IP, "");
    }

    public void setIp(String ip) {
        put(IP, ip);
        // Also assigns NetRequest.IP, so the stored address and that static field are set
        // together; writing the preference directly would skip it.
        NetRequest.IP = ip;
    }

    /**
     * @param protocol 0：https 历史，1：http 历史（逗号分隔）
     */
    public String getIpHistory(int protocol) {
        // Any protocol value other than 0 reads the http history.
        return get(protocol == 0 ? IP_HISTORY_HTTPS : IP_HISTORY_HTTP, "");
    }

    public void setIpHistoryHttps(String history) {
        put(IP_HISTORY_HTTPS, history);
    }

    public void setIpHistoryHttp(String history) {
        put(IP_HISTORY_HTTP, history);
    }

    public String getLoginName() {
        return get(LOGIN_NAME, "");
    }

    public void setLoginName(String loginName) {
        put(LOGIN_NAME, loginName);
    }

    public String getLoginPsw() {
        return get(LOGIN_PSW, "");
    }

    public void setLoginPsw(String loginPsw) {
        put(LOGIN_PSW, loginPsw);
    }

    public String getPsw() {
        return get(PSW, "");
    }

    public void setPsw(String psw) {
        put(PSW, psw);
    }

    public boolean getAutomaticLogin() {
        return sp().getBoolean(AUTOMATIC_LOGIN, false);
    }

    public void setAutomaticLogin(boolean automaticLogin) {
        put(AUTOMATIC_LOGIN, automaticLogin);
    }

    public boolean getIsShowGuide() {
        return sp().getBoolean(IS_SHOW_GUIDE, false);
    }

    public void setIsShowGuide(boolean isShowGuide) {
        put(IS_SHOW_GUIDE, isShowGuide);
    }

    public void setIsLogin(boolean isLogin) {
        put(IS_LOGIN, isLogin);
    }

    public void setIsOnlyCreateStation(boolean isOnlyCreateStation) {
        put(IS_ONLY_CREATE_STATION, isOnlyCreateStation);
    }

    public void setIsPnloggerB(boolean isPnloggerB) {
        put(IS_PNLOGGER_B, isPnloggerB);
    }

    public void setFristTimeLogin(boolean fristTimeLogin) {
        put(FRIST_TIME_LOGIN, fristTimeLogin);
    }

    public void setTimezone(String timezone) {
        put(TIMEZONE, timezone);
    }

    public void setIsHuaWeiUser(boolean isHuaWeiUser) {
        put(IS_HUAWEI_USER, isHuaWeiUser);
    }

    /**
     * The default comes from the caller, unlike the other getters, which use fixed defaults.
     */
    public String getForbiddenUsername(String defValue) {
        return get(FORBIDDEN_USERNAME, defValue);
    }

    public void setForbiddenUsername(String forbiddenUsername) {
        put(FORBIDDEN_USERNAME, forbiddenUsername);
    }

    /**
     * 权限列表，逗号分隔，如 app_operation,app_plantManagement
     */
    public String getRightString() {
        return get(RIGHT_STRING, "");
    }

    public void setRightString(String rightString) {
        put(RIGHT_STRING, rightString);
    }

    public int getUserId() {
        return sp().getInt(USER_ID, 0);
    }

    public void setUserId(int userId) {
        // Uses putInt directly because the put helpers cover only strings and booleans; with
        // nothing stored getUserId returns 0.
        sp().edit().putInt(USER_ID, userId).apply();
    }

    /**
     * "demo"：演示数据；"release"：正式
     */
    public String getUserMode() {
        return get(USER_MODE, "");
    }

    public void setUserMode(String userMode) {
        put(USER_MODE, userMode);
    }

    /**
     * 企业认证状态："0" 未认证，"1" 审核中，"2" 已认证，"3" 未通过
     */
    public String getAccountReviewStatus() {
        // Defaults to "0", so an account with no stored status reads as not certified.
        return get(ACCOUNT_REVIEW_STATUS, "0");
    }

    public void setAccountReviewStatus(String accountReviewStatus) {
        put(ACCOUNT_REVIEW_STATUS, accountReviewStatus);
    }

    /**
     * 币种："2" 美元，"3" 人民币，"4" 欧元，"5" 英镑
     */
    public String getCurrency() {
        return get(CURRENCY, "");
    }

    public void setCurrency(String currency) {
        put(CURRENCY, currency);
    }

    public boolean getIsHuaWeiUser() {
        return sp().getBoolean(IS_HUAWEI_USER, false);
    }

    /**
     * 当前账号是否为客服账号
     */
    public boolean getcustServiceOr() {
        // This key and the ones for cleanAdvice and masterIsOr are literals, not constants, so
        // each must match its setter's spelling exactly.
        return sp().getBoolean("custServiceOr", false);
    }

    public void setCleanAdvice(boolean cleanAdvice) {
        put("cleanAdvice", cleanAdvice);
    }

    // 各用户在日、月、年、总报表中选择显示的指标，key 为 userId + "day"/"mothe"/"year"/"years"

    public LinkedList<Indicator> getDateDataList(String key) {
        // All four list getters share getIndicators and differ only in the caller's key; the
        // method name does not limit which key may be passed.
        return getIndicators(key);
    }

    public void setDateDataList(String key, LinkedList<Indicator> list) {
        // Gson serializes the list to JSON; a null list is stored as "null" and reads back as
        // null.
        put(key, new Gson().toJson(list));
    }

    public LinkedList<Indicator> getMotheDataList(String key) {
        return getIndicators(key);
    }

    public void setMotheDataList(String key, LinkedList<Indicator> list) {
        put(key, new Gson().toJson(list));
    }

    public LinkedList<Indicator> getYearDataList(String key) {
        return getIndicators(key);
    }

    public void setYearDataList(String key, LinkedList<Indicator> list) {
        put(key, new Gson().toJson(list));
    }

    public LinkedList<Indicator> getYearsDataList(String key) {
        return getIndicators(key);
    }

    public void setYearsDataList(String key, LinkedList<Indicator> list) {
        put(key, new Gson().toJson(list));
    }

    private LinkedList<Indicator> getIndicators(String key) {
        // With nothing stored the default "null" parses to null, so callers get null rather than
        // an empty list and must check before use.
        return new Gson().fromJson(get(key, "null"), new TypeToken<LinkedList<Indicator>>() {
        }.getType());
    }

    public void setcustServiceOr(boolean custServiceOr) {
        put("custServiceOr", custServiceOr);
    }

    /**
     * 当前账号是否为主账号（子账号为 false）
     */
    public boolean getMasterIsOr() {
        // Defaults to false, so without a stored flag the account is treated as a sub-account.
        return sp().getBoolean("masterIsOr", false);
    }

    public void setMasterIsOr(boolean masterIsOr) {
        put("masterIsOr", masterIsOr);
    }
}
