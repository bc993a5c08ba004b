/*
 * Builds the data for a station map screen and forwards navigation requests to its view. request()
 * rebuilds one reused list with four hard-coded StationInfo entries and passes it to the view.
 * activityFinish and jumpToList only forward calls to the view. Each method uses the inherited
 * view field without checking it, so a view must be attached before any of them runs.
 */
package com.obsatro.pinnengenterprise.presenter.homepage;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.bean.station.kpi.StationInfo;
import com.obsatro.pinnengenterprise.model.homepage.StationListModel;
import com.obsatro.pinnengenterprise.model.homepage.StationReq;
import com.obsatro.pinnengenterprise.presenter.BasePresenter;
import com.obsatro.pinnengenterprise.view.homepage.station.IStationMapView;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class StationMapPresenter extends BasePresenter<IStationMapView, StationListModel> {

    private List<StationInfo> stationInfoList;
    private StationReq stationReq;

    public StationMapPresenter() {
        stationInfoList = new ArrayList<>();
        setModel(new StationListModel());
    }

    // Fills the map with fixed demo stations; ids and capacities are random
    public void request() {
        // The list is reused across calls, so clearing it first keeps repeated requests at exactly
        // four entries instead of piling up duplicates.
        stationInfoList.clear();
        SecureRandom rand = new SecureRandom();
        StationInfo station1 = new StationInfo();
        // nextInt(10000) returns 0 to 9999, so ids run from "station0" to "station9999".
        station1.setsId("station" + rand.nextInt(10000));
        station1.setStationName("黄圩镇电站");
        // nextInt(1000) returns 0 to 999, so a capacity of zero is possible.
        station1.setInstallCapacity(rand.nextInt(1000));
        station1.setLatitude(33.6789082103);
        station1.setLongitude(117.7640655254);
        station1.setStationPicDemo(R.drawable.demo1);
        station1.setPlantAddr("安徽省宿州市泗县黄圩镇");
        StationInfo station2 = new StationInfo();
        station2.setsId("station" + rand.nextInt(10000));
        station2.setStationName("墩集镇电站");
        station2.setInstallCapacity(rand.nextInt(1000));
        station2.setLatitude(33.4105787793);
        station2.setLongitude(117.975466594);
        station2.setStationPicDemo(R.drawable.demo2);
        station2.setPlantAddr("安徽省宿州市泗县墩集镇");
        StationInfo station3 = new StationInfo();
        station3.setsId("station" + rand.nextInt(10000));
        station3.setStationName("山头镇电站");
        station3.setInstallCapacity(rand.nextInt(1000));
        station3.setLatitude(33.6926879487);
        station3.setLongitude(118.0996435426);
        station3.setStationPicDemo(R.drawable.demo3);
        station3.setPlantAddr("安徽省宿州市泗县山头镇");
        StationInfo station4 = new StationInfo();
        station4.setsId("station" + rand.nextInt(10000));
        station4.setStationName("草沟镇电站");
        station4.setInstallCapacity(rand.nextInt(1000));
        station4.setLatitude(33.3685622349);
        station4.setLongitude(117.722719425);
        station4.setStationPicDemo(R.drawable.demo4);
        station4.setPlantAddr("安徽省宿州市泗县草沟镇");
        // The add order sets the order in which the view receives the stations.
        stationInfoList.add(station1);
        stationInfoList.add(station2);
        stationInfoList.add(station3);
        stationInfoList.add(station4);
        // The field's own list instance is passed, not a copy.
        view.getStationListData(stationInfoList);
    }

    public void activityFinish() {
        // Leaving the screen is left entirely to the view.
        view.back();
    }

    public void jumpToList() {
        view.jumpToList();
    }
}
