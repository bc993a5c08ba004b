package com.obsatro.pinnengenterprise.utils.customview.DatePiker;

/**
 * 日期选择对话框（报表改用 TimePickerView，这里没有成员被调用）
 */
public class DatePikerDialog {
}
