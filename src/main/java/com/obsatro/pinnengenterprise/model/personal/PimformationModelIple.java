/*
 * Declares the company profile read, plus the relative paths for reading and updating the profile;
 * only the read is a method here.
 */
package com.obsatro.pinnengenterprise.model.personal;

import com.obsatro.pinnengenterprise.model.BaseModel;
import com.zhy.http.okhttp.callback.Callback;

public interface PimformationModelIple extends BaseModel {
    String URL_IMFORMATION = "/owersRegister/queryEnterpiseInfo";//企业资料
    String URL_UPDATEMSG = "/owersRegister/saveOrUpdateEnpiseInf";//企业资料更新

    void getCompanyImformation(Callback callback);

}
