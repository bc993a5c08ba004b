/*
 * Hosts ReportFragment in R.id.fl_content with the base title bar hidden, and offers a
 * multi-choice dialog for picking report indicators. The dialog edits a local copy of the flags
 * and writes them back only on confirm, then hands the fragment a new list.
 */
package com.obsatro.pinnengenterprise.view.report;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.bean.report.Indicator;
import com.obsatro.pinnengenterprise.view.BaseActivity;

import java.util.LinkedList;

/**
 * 报表：ReportFragment 自带标题栏；setShowPopupWindow 让用户选择显示的指标（第 0 项为统计时间，总是显示）
 */
public class ReportActivity extends BaseActivity {

    private ReportFragment reportFragment;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {
        hideTitleBar();
        reportFragment = ReportFragment.newInstance();
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content, reportFragment).commit();
    }

    public void setShowPopupWindow(final LinkedList<Indicator> spinnerList) {
        // Index 0 is left out of the dialog, so dialog index i maps to list index i+1; for
        // example, a list of 4 shows 3 items. Math.max keeps an empty list from giving a size of
        // -1.
        final int count = Math.max(0, spinnerList.size() - 1);
        String[] items = new String[count];
        final boolean[] checked = new boolean[count];
        for (int i = 0; i < count; i++) {
            items[i] = spinnerList.get(i + 1).getItem();
            checked[i] = spinnerList.get(i + 1).isChecked();
        }
        new AlertDialog.Builder(this).setTitle(R.string.report_choose_indicators)
                .setMultiChoiceItems(items, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // Only the local array changes here, so cancelling discards the edits.
                        checked[which] = isChecked;
                    }
                })
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        for (int i = 0; i < count; i++) {
                            spinnerList.get(i + 1).setChecked(checked[i]);
                        }
                        // A fresh LinkedList is handed over, but it holds the same Indicator
                        // objects that were just updated.
                        reportFragment.setSpinnerList(new LinkedList<>(spinnerList), true);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
