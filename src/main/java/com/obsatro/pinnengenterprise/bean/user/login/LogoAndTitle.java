/*
 * Reads four strings through a JSONReader and reports success. No value is converted:
 * logoUpdataTime stays text and installerRegister is not turned into a boolean, so callers compare
 * strings and get whatever the reader returns for a missing key.
 */
package com.obsatro.pinnengenterprise.bean.user.login;

import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.ServerRet;
import com.obsatro.pinnengenterprise.utils.JSONReader;

import org.json.JSONObject;

/**
 * 登录页的企业标志与标题；缺少的值为 "N/A"
 */
public class LogoAndTitle extends BaseEntity {

    private String logo;
    private String title;
    private String logoUpdataTime;
    private String installerRegister;

    @Override
    public boolean parseJson(JSONObject jsonObject) throws Exception {
        JSONReader jr = new JSONReader(jsonObject);
        logo = jr.getString("logo");
        title = jr.getString("title");
        logoUpdataTime = jr.getString("logoUpdataTime");
        installerRegister = jr.getString("installerRegister");
        return true;
    }

    @Override
    public boolean fillSimulationData(Object data) {
        // Offers no demo values: it returns false and sets no field.
        return false;
    }

    @Override
    public void setServerRet(ServerRet ret) {
    }

    public String getLogo() {
        return logo;
    }

    public String getTitle() {
        return title;
    }

    public String getLogoUpdataTime() {
        return logoUpdataTime;
    }

    public String getInstallerRegister() {
        return installerRegister;
    }
}
