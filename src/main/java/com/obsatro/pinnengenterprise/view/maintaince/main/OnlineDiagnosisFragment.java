package com.obsatro.pinnengenterprise.view.maintaince.main;

import android.support.v4.app.Fragment;

/**
 * 在线诊断页（只有选择状态被用到）
 */
public class OnlineDiagnosisFragment extends Fragment {

    /**
     * 所选电站是否为全部电站
     */
    public static boolean isAllSelect;
}
