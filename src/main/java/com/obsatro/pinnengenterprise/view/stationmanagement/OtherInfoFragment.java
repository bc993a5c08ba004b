/*
 * Third wizard page: both the contact name and the phone are required, and the phone must also
 * pass Utils.isMobileNO.
 */
package com.obsatro.pinnengenterprise.view.stationmanagement;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.bean.stationmagagement.CreateStationArgs;
import com.obsatro.pinnengenterprise.utils.ToastUtil;
import com.obsatro.pinnengenterprise.utils.Utils;

/**
 * 建站第三步：联系人与联系电话
 */
public class OtherInfoFragment extends CreateBaseFragmnet {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_station_other;
    }

    @Override
    public boolean validateAndSetArgs(CreateStationArgs args) {
        String linkman = textOf(R.id.et_linkman);
        String phone = textOf(R.id.et_linkman_pho);
        if (!notEmpty(linkman, R.string.station_linkman_empty) || !notEmpty(phone, R.string.phone_num_disallow_empty)) {
            return false;
        }
        // The format check runs only after the empty checks, so a blank field gets the more
        // specific message.
        if (!Utils.isMobileNO(phone)) {
            ToastUtil.showMessage(R.string.phone_num_not_correct);
            return false;
        }
        // Nothing is written to args unless every check passes.
        args.setLinkman(linkman);
        args.setLinkmanPho(phone);
        return true;
    }
}
