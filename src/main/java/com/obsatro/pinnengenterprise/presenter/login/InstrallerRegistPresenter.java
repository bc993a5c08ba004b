/*
 * Declares the single installer registration call, taking request parameters as a map.
 */
package com.obsatro.pinnengenterprise.presenter.login;

import java.util.Map;

public interface InstrallerRegistPresenter {
    void doInstrallerRegist(Map<String ,String> paras);
}
