/*
 * Declares the registration-side requests: installer and owner sign-up, password change, station
 * adding and binding, promotion text and pictures, ESN check, verification code and phone change.
 * Each method takes a string map, which the implementation posts as JSON with a Callback for the
 * reply. Each path constant sits beside the method that uses it.
 */
package com.obsatro.pinnengenterprise.model.login;

import com.obsatro.pinnengenterprise.model.BaseModel;
import com.zhy.http.okhttp.callback.Callback;

import java.util.Map;

public interface InstallerRegistratModel extends  BaseModel {
    void doInstallerRegistrat(Map<String, String> map, Callback callback);

    String URL_INSTRALLER_REGISTRAT = "/enroll/submit";
    void requestForgetPwd(Map<String, String> map, Callback callback);

    String URL_FORGETPWD_AND_MODIFY = "/owersRegister/changePasswd";

    void requestOwersRegister(Map<String, String> map, Callback callback);


    String URL_OWERS_RERISTER = "/owersRegister/toRegister";
    /**
     * requestYunRegister posts here when MyApplication.isEnterprise is true, and to the personal
     * path below otherwise; both cases share one method and one map.
     */
    String URL_OWERS_YUN_RERISTER = "/owersRegister/registPinCloudEnterprise";
    //个人注册
    String URL_OWERS_YUN_RERISTER_PERSONAL = "/owersRegister/registPinCloud";
    //对于电站关联的注册
    void requestYunRegister(Map<String, String> map, Callback callback);

    String URL_ADD_STATION_YUN = "/owersRegister/addStation";
    //对与有注册账户添加电站
    void requestToAddStation(Map<String, String> map, Callback callback);


    //有关推广语
    void  getPromotionWord(Map<String, String > map, Callback callback);
    String URL_GET_PROMOTION_WORD = "/owersRegister/getPromotionWord";


    //check esn 对于已存在的esn 直接关联
    String URL_CHECKESN_YUN = "/owersRegister/checkesn";
    /**
     * Posts to URL_CHECKESN_YUN, declared just above. For most methods here the path comes after
     * the method instead.
     */
    void requestCheckEsnYun(Map<String, String> map, Callback callback);

    //获取电站数量和盈利的信息
    void requestStationNumAndProfit(Map<String, String> map, Callback callback);
    String URL_GET_STATIONNUM_PROFIT_WORD = "/owersRegister/getStationNumAndProfit";


    //关于推广图片的信息
    void requestPicInfor(Map<String, String> map, Callback callback);
    String URL_GET_PICINFO = "/owersRegister/getPromotionPicInfor";


    void requestBindStationToGrop(Map<String, String> map, Callback callback);
    String URL_BIND_STATION_TO_GROUP = "/owersRegister/bindStationToGroup";


    //获取验证码
    void requestErificationCode(Map<String, String> map, Callback callback);
    String URL_GET_ERIFICATION_CODE = "/owersRegister/getCheckCode";


    //更改手机号
    void requestChangePhone(Map<String, String> map, Callback callback);
    String URL_CHANGE_PHONE = "/owersRegister/updateUserPhone";


}
