package com.obsatro.pinnengenterprise.bean.defect;

import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.ServerRet;
import com.obsatro.pinnengenterprise.utils.JSONReader;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 待办任务列表：data 的 list，每项为一个待处理的流程（缺陷、巡检）
 */
public class TodoTaskList extends BaseEntity {

    /**
     * Null until parseJson runs; after that it is never null.
     */
    private List<TodoTask> list;

    @Override
    public boolean parseJson(JSONObject jsonObject) {
        // A new list on every call, so parsing again replaces the earlier tasks instead of
        // appending to them.
        list = new ArrayList<>();
        JSONArray array = jsonObject.optJSONArray("list");
        // The null check sits in the loop condition, so a missing or non-array "list" gives an
        // empty list instead of an exception.
        for (int i = 0; array != null && i < array.length(); i++) {
            // optJSONObject returns null for an element that is not an object, and that null is
            // passed to JSONReader.
            JSONReader jr = new JSONReader(array.optJSONObject(i));
            TodoTask task = new TodoTask();
            task.procName = jr.getString("procName");
            task.procState = jr.getString("procState");
            task.stationName = jr.getString("stationName");
            list.add(task);
        }
        return true;
    }

    @Override
    public boolean fillSimulationData(Object data) {
        // No demo data: this type always reports false here.
        return false;
    }

    @Override
    public void setServerRet(ServerRet ret) {
    }

    public List<TodoTask> getList() {
        return list;
    }

    public static class TodoTask {
        private String procName;
        private String procState;
        private String stationName;

        public String getProcName() {
            return procName;
        }

        /**
         * 流程状态，取值见 IProcState（如 defectHandle）
         */
        public String getProcState() {
            return procState;
        }

        public String getStationName() {
            return stationName;
        }
    }
}
