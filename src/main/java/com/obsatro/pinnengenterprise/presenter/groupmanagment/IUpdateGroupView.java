/*
 * View callbacks for updating a group, plus delivery of a question list as a raw JSONArray.
 */
package com.obsatro.pinnengenterprise.presenter.groupmanagment;

import org.json.JSONArray;

public interface IUpdateGroupView {
    void updateGroupSuccess(String data);

    void updateGroupFail(String message);

    void listOfQuestions(JSONArray jsonArray);
}
