/*
 * Second wizard page with a single field, accepted only when it parses to a number above zero.
 */
package com.obsatro.pinnengenterprise.view.stationmanagement;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.bean.stationmagagement.CreateStationArgs;

/**
 * 建站第二步：上网电价（元/kWh）
 */
public class PriceSettingFragment extends CreateBaseFragmnet {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_station_price;
    }

    @Override
    public boolean validateAndSetArgs(CreateStationArgs args) {
        String price = textOf(R.id.et_price);
        if (!positive(price, R.string.station_price_invalid)) {
            return false;
        }
        // Stored as the trimmed text, not the parsed value.
        args.setPrice(price);
        return true;
    }
}
