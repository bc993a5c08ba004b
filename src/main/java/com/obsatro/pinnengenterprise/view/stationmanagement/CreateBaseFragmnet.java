/*
 * Base for the wizard pages: it inflates the subclass layout and supplies small input helpers that
 * show a toast when a check fails.
 */
package com.obsatro.pinnengenterprise.view.stationmanagement;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obsatro.pinnengenterprise.bean.stationmagagement.CreateStationArgs;
import com.obsatro.pinnengenterprise.utils.ToastUtil;

/**
 * 建站向导的一页：显示 getLayoutId() 的输入框；validateAndSetArgs 检查本页输入，通过时写入 args 并返回 true，
 * 否则提示第一个不合格的输入并返回 false
 */
public abstract class CreateBaseFragmnet extends Fragment {

    protected abstract int getLayoutId();

    public abstract boolean validateAndSetArgs(CreateStationArgs args);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    /**
     * 输入框 id 的内容（去掉首尾空白）
     */
    protected String textOf(int id) {
        // Valid only after onCreateView, because getView returns null before then.
        return ((EditText) getView().findViewById(id)).getText().toString().trim();
    }

    /**
     * 为空时提示 msgId
     */
    protected boolean notEmpty(String value, int msgId) {
        // textOf has already trimmed the input, so a whitespace-only field counts as empty.
        if (value.isEmpty()) {
            ToastUtil.showMessage(msgId);
            return false;
        }
        return true;
    }

    /**
     * 不是大于 0 的数时提示 msgId
     */
    protected boolean positive(String value, int msgId) {
        try {
            // Text such as "abc", "0" or "-2" fails, while "1e3" passes as 1000; NaN also fails,
            // because the comparison is false.
            if (Double.parseDouble(value) > 0) {
                return true;
            }
        } catch (NumberFormatException e) {
            // 提示见下
        }
        ToastUtil.showMessage(msgId);
        return false;
    }
}
