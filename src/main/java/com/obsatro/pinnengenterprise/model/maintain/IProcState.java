/*
 * Holds the string values for the states and steps of the defect and inspection processes.
 */
package com.obsatro.pinnengenterprise.model.maintain;

public interface IProcState {
    String TAKEOVER = "takeover";
    String DEFECT = "defect";
    String INSPECT = "inspect";
    String SENDBACK="back";
    String SUBMIT="submit";

    //新增缺陷巡检抹零时当天已完成
    String DEFECT_TODAY_FINISHED="today_finished";
    /**
     * INSPECT_FINISHED and DEFECT_FINISHED share the value "finished", so the raw string alone
     * cannot tell which of them it came from.
     */
    String INSPECT_FINISHED="finished";
    String DEFECT_FINISHED="finished";
    String DEFECT_ABORT="giveup";

    //缺陷--创建、移交、确认、处理
    String DEFECT_WRITE ="defectWrite";

    String INSPECT_CREATE = "createInspect";
    String DEFECT_CONFIRMING="defectConfirm";
    String DEFECT_HANDLING ="defectHandle";

    //巡检--开始、执行、结束
    String INSPECT_START="startInspect";
    String INSPECT_EXCUTE="excuteInspect";
    String INSPECT_CONFIRM ="confirmInspect";



}
