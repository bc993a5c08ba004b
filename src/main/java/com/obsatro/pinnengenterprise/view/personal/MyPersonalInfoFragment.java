/*
 * Subclass that adds only a static factory; all of its behaviour comes from MyInfoFragment.
 */
package com.obsatro.pinnengenterprise.view.personal;

/**
 * 个人版的个人中心（MyApplication.isEnterprise 为 true 时不显示），与企业版相同
 */
public class MyPersonalInfoFragment extends MyInfoFragment {

    public static MyPersonalInfoFragment newInstance() {
        return new MyPersonalInfoFragment();
    }
}
