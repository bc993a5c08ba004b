/*
 * Holds one report column as its array position and name, plus two flags that both start false;
 * only checked can be read back, while defaultChecked has a setter but no getter here.
 */
package com.obsatro.pinnengenterprise.bean.report;

import java.io.Serializable;

/**
 * 报表的一个指标（列）：index 为指标数组中的位置，item 为名称，checked 为是否显示
 */
public class Indicator implements Serializable {

    private int index;
    private String item;
    private boolean checked;
    private boolean defaultChecked;

    public Indicator(int index, String item) {
        this.index = index;
        this.item = item;
    }

    public int getIndex() {
        return index;
    }

    public String getItem() {
        return item;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Independent of checked: setChecked never changes this field, and neither setter copies one
     * flag into the other.
     */
    public void setDefaultChecked(boolean defaultChecked) {
        this.defaultChecked = defaultChecked;
    }
}
