/*
 * Runs group administration requests: leaving a group, removing stations or users, listing members
 * and join applications, approving joins and station additions, adding and deleting managers and
 * sharing capacity. It also reads a station's real-time KPI and the station state list. Each
 * method hands its params map to the matching OperatingGroupModel call, passing a CommonCallback
 * built with a result class, and delivers the resulting BaseEntity through the single getData
 * callback. The view therefore receives every kind of result through one method. Failures go to
 * getDataFail with a fixed message, except in the two station queries, which call getData(null)
 * and show a toast.
 */
package com.obsatro.pinnengenterprise.presenter.groupmanagment;

import android.util.Log;

import com.obsatro.pinnengenterprise.MyApplication;
import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.group.ApplyMsgInfos;
import com.obsatro.pinnengenterprise.bean.group.BaseResult;
import com.obsatro.pinnengenterprise.bean.group.DataFailCodeResult;
import com.obsatro.pinnengenterprise.bean.group.GroupMemberInfos;
import com.obsatro.pinnengenterprise.bean.station.StationStateListInfo;
import com.obsatro.pinnengenterprise.bean.station.kpi.StationRealKpiInfo;
import com.obsatro.pinnengenterprise.model.groupmanagment.OperatingGroupModel;
import com.obsatro.pinnengenterprise.net.CommonCallback;
import com.obsatro.pinnengenterprise.presenter.BasePresenter;
import com.obsatro.pinnengenterprise.utils.ToastUtil;
import com.obsatro.pinnengenterprise.utils.log.L;

import java.util.Map;

import okhttp3.Call;

public class OperatingGroupPresenter extends BasePresenter<IOperatingGroupView, OperatingGroupModel> {
    private String TAG = "OperatingGroupPresenter";

    /**
     * The model is created once per presenter and kept until a release-mode detach clears it.
     */
    public OperatingGroupPresenter() {
        setModel(new OperatingGroupModel());
    }

    public void leaveGroup(Map<String, String> params) {
        // BaseResult.class is handed to CommonCallback as the result type. A null result is
        // dropped with no view callback, unlike in the station queries.
        model.leaveGroup(params, new CommonCallback(BaseResult.class) {
            @Override
            public void onResponse(BaseEntity data, int i) {
                if (data != null) {
                    view.getData(data);
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                // super.onError runs CommonCallback's own error handling before the view gets its
                // message. The view must still be attached, since it is not null-checked here.
                super.onError(call, e, i);
                view.getDataFail("网络异常");
            }
        });
    }

    /**
     * Unlike the group administration methods, both station queries check view for null, so
     * replies that arrive after onViewDetached are ignored.
     */
    public void doRequestSingleRealKpi(Map<String, String> params) {
        model.getGroupStationKpi(params, new CommonCallback(StationRealKpiInfo.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.e(TAG, "request StationRealKpiInfo failed! " + e);
                // A failure reaches the view as getData(null), the same as a null response,
                // together with a network-error toast built from the application context.
                if (view != null) {
                    view.getData(null);
                }
                ToastUtil.showMessage(MyApplication.getContext().getString(R.string.net_error));
            }

            @Override
            public void onResponse(BaseEntity response, int id) {
                // A null response reaches getData once, as null.
                if (response == null) {
                    if (view != null) {
                        view.getData(null);
                    }
                } else if (view != null) {
                    view.getData(response);
                }
            }
        });
    }

    public void doRequestStationStateList(Map<String, String> map) {
        // Follows the same pattern as the KPI query, with StationStateListInfo as the result type.
        // Here the toast is shown before the view is notified, and the error is logged afterwards.
        model.getStationList(map, new CommonCallback(StationStateListInfo.class) {

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showMessage(MyApplication.getContext().getString(R.string.net_error));
                if (view != null) {
                    view.getData(null);
                }
                Log.e(TAG, "request StationStateListInfo failed " + e);
            }

            @Override
            public void onResponse(BaseEntity response, int id) {
                if (response == null) {
                    if (view != null) {
                        view.getData(null);
                    }
                } else if (view != null) {
                    view.getData(response);
                }
            }
        });
    }

    /**
     * Removes stations from a group, with the outcome delivered as a BaseResult through getData.
     */
    public void removeStationsFromGroup(Map<String, String> params) {
        model.removeStations(params, new CommonCallback(BaseResult.class) {
            @Override
            public void onResponse(BaseEntity data, int i) {
                if (data != null) {
                    view.getData(data);
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                super.onError(call, e, i);
                view.getDataFail("网络异常");
            }
        });
    }

    /**
     * Member lists arrive as GroupMemberInfos through getData, the same callback used for every
     * other result.
     */
    public void getListOfGroupMember(Map<String, String> params) {
        model.getListOfGroupMember(params, new CommonCallback(GroupMemberInfos.class) {
            @Override
            public void onResponse(BaseEntity data, int i) {
                if (data != null) {
                    view.getData(data);
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                super.onError(call, e, i);
                view.getDataFail("网路异常");
            }
        });
    }

    /**
     * Removes users from a group, with the outcome reported as a BaseResult.
     */
    public void removeGroupUsers(Map<String, String> params) {
        model.removeGroupUsers(params, new CommonCallback(BaseResult.class) {
            @Override
            public void onResponse(BaseEntity data, int i) {
                if (data != null) {
                    view.getData(data);
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                super.onError(call, e, i);
                view.getDataFail("网络异常");
            }
        });
    }

    /**
     * Calls the model's listOfConfigInfos and treats the reply as ApplyMsgInfos.
     */
    public void listOfGroupApplyInfos(Map<String, String> params) {
        model.listOfConfigInfos(params, new CommonCallback(ApplyMsgInfos.class) {
            @Override
            public void onResponse(BaseEntity data, int i) {
                if (data != null) {
                    view.getData(data);
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                super.onError(call, e, i);
                view.getDataFail("网络异常");
            }
        });
    }

    /**
     * DataFailCodeResult is the result type here and in the four methods below, so all five hand
     * the same entity type to getData.
     */
    public void allowToJoinGroup(Map<String, String> params) {
        model.allowToJoinGroup(params, new CommonCallback(DataFailCodeResult.class) {
            @Override
            public void onResponse(BaseEntity data, int i) {
                if (data != null) {
                    view.getData(data);
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                super.onError(call, e, i);
                view.getDataFail("网络异常");
            }
        });
    }

    /**
     * Approves adding a station to a group, with the same null and error handling as
     * allowToJoinGroup.
     */
    public void allowStationToGroup(Map<String, String> params) {
        model.allowStationToGroup(params, new CommonCallback(DataFailCodeResult.class) {
            @Override
            public void onResponse(BaseEntity data, int i) {
                if (data != null) {
                    view.getData(data);
                }

            }

            @Override
            public void onError(Call call, Exception e, int i) {
                super.onError(call, e, i);
                view.getDataFail("网络异常");
            }
        });
    }

    /**
     * Adds a manager; the result and errors flow as in allowToJoinGroup.
     */
    public void addManager(Map<String, String> params) {
        model.addManager(params, new CommonCallback(DataFailCodeResult.class) {
            @Override
            public void onResponse(BaseEntity data, int i) {
                if (data != null) {
                    view.getData(data);
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                super.onError(call, e, i);
                view.getDataFail("网络异常");
            }
        });
    }

    /**
     * Deletes a manager, mirroring addManager apart from the model call.
     */
    public void deleteManager(Map<String, String> params) {
        model.deleteManager(params, new CommonCallback(DataFailCodeResult.class) {
            @Override
            public void onResponse(BaseEntity data, int i) {
                if (data != null) {
                    view.getData(data);
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                super.onError(call, e, i);
                view.getDataFail("网络异常");
            }
        });
    }

    /**
     * Shares group capacity; a null result is dropped silently, as in the other administration
     * methods.
     */
    public void shareGroupCapacity(Map<String, String> params) {
        model.shareGroupCapacity(params, new CommonCallback(DataFailCodeResult.class) {
            @Override
            public void onResponse(BaseEntity data, int i) {
                if (data != null) {
                    view.getData(data);
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                super.onError(call, e, i);
                view.getDataFail("网络异常");
            }
        });
    }
}
