/*
 * Declares the login presenter contract: login, cancelling, and logo/title lookup by type.
 */
package com.obsatro.pinnengenterprise.presenter.login;

public interface ILoginPresenter {
    void doLogin(String userName, String pwd);
    void cancelLg();
    void getLogoAndTitle(String type);

}
