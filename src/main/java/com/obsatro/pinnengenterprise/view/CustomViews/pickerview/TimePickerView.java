/*
 * Dialog with one NumberPicker per enabled Calendar field, from year down to second, that edits a
 * single Calendar and hands its time to OnTimeSelectListener on confirm. Builder holds every
 * setting; the constructor copies its type array and builds the wheels in FIELDS order. Each wheel
 * change goes through setField, which updates the Calendar, and then showDate, which clamps it to
 * the builder's start and end and resets every wheel's range and value. Submit applies all wheel
 * values again before calling the listener, and both buttons then dismiss the dialog.
 */
package com.obsatro.pinnengenterprise.view.CustomViews.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.obsatro.pinnengenterprise.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择器：setType 的年、月、日、时、分、秒各一个滚轮（以 Calendar 的字段为 tag），
 * 可选范围为 setRangDate 的起止时间；确定时把所选时间交给 OnTimeSelectListener 并关闭
 */
public class TimePickerView extends Dialog implements View.OnClickListener {

    /**
     * Index i here matches index i in the builder's type, labels and xOffsets arrays, so each of
     * those must have six entries.
     */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Builder builder;
    private final boolean[] type;
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
    private final Calendar date = Calendar.getInstance();

    private TimePickerView(Builder builder) {
        super(builder.context);
        this.builder = builder;
        // Cloned, so later changes to the array passed to setType do not add or remove wheels
        // here.
        type = builder.type.clone();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pickerview_time);
        setCanceledOnTouchOutside(builder.outSideCancelable);
        TextView title = findViewById(R.id.tvTitle);
        title.setText(builder.titleText);
        title.setTextColor(builder.titleColor);
        TextView submit = findViewById(R.id.btnSubmit);
        submit.setText(builder.submitText);
        submit.setTextColor(builder.submitColor);
        submit.setOnClickListener(this);
        TextView cancel = findViewById(R.id.btnCancel);
        cancel.setText(builder.cancelText);
        cancel.setTextColor(builder.cancelColor);
        cancel.setOnClickListener(this);
        LinearLayout timePicker = findViewById(R.id.timepicker);
        for (int i = 0; i < FIELDS.length; i++) {
            if (!type[i]) {
                continue;
            }
            final String label = builder.labels[i];
            // Calendar.MONTH runs from 0 to 11, so the month wheel shows value plus one, e.g. 0 as
            // "01"; the stored value stays zero-based.
            final int offset = i == 1 ? 1 : 0;
            wheels[i] = new NumberPicker(builder.context);
            wheels[i].setTag(FIELDS[i]);
            wheels[i].setTranslationX(builder.xOffsets[i]);
            // Keeps the picker's text field from taking focus, so values change only by scrolling.
            wheels[i].setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            wheels[i].setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return String.format("%02d", value + offset) + label;
                }
            });
            // NumberPicker.setTextColor exists only from API 29, so older devices keep the default
            // color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                wheels[i].setTextColor(builder.textColorCenter);
            }
            final int field = FIELDS[i];
            wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    setField(field, newVal);
                }
            });
            timePicker.addView(wheels[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        // Starts at the current time, clamped into the range.
        setDate(Calendar.getInstance());
    }

    /**
     * 滚轮定位到给定时间（超出范围时取范围的端点）
     */
    public void setDate(Calendar calendar) {
        date.setTimeInMillis(calendar.getTimeInMillis());
        showDate();
    }

    public void setOnDismissListener(
            final com.obsatro.pinnengenterprise.view.CustomViews.pickerview.listener.OnDismissListener listener) {
        super.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The custom listener receives this dialog as its argument.
                listener.onDismiss(TimePickerView.this);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmit && builder.listener != null) {
            int[] values = new int[FIELDS.length];
            for (int i = 0; i < FIELDS.length; i++) {
                // All wheel values are read before any is applied, because each setField calls
                // showDate, which may reset the ranges and values of wheels not yet read; a field
                // without a wheel keeps its current value.
                values[i] = wheels[i] == null ? date.get(FIELDS[i]) : wheels[i].getValue();
            }
            for (int i = 0; i < FIELDS.length; i++) {
                setField(FIELDS[i], values[i]);
            }
            builder.listener.onTimeSelect(date.getTime(), v);
        }
        // Cancel and submit both close the dialog; submit without a listener only closes it.
        dismiss();
    }

    /**
     * 一个滚轮转动：改该字段，日超出新月份的天数时取月末
     */
    private void setField(int field, int value) {
        Calendar next = (Calendar) date.clone();
        // Day is set to 1 before the field, so a lenient Calendar cannot roll into the next month;
        // e.g. Jan 31 with the month set to February becomes Feb 1, then day min(31, 28) gives Feb
        // 28 in a non-leap year.
        next.set(Calendar.DAY_OF_MONTH, 1);
        next.set(field, value);
        if (field != Calendar.DAY_OF_MONTH) {
            next.set(Calendar.DAY_OF_MONTH, Math.min(date.get(Calendar.DAY_OF_MONTH), next.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        date.setTimeInMillis(next.getTimeInMillis());
        showDate();
    }

    private void showDate() {
        // An out-of-range time snaps to the range end it passed, including that end's time of day.
        if (date.before(builder.startDate)) {
            date.setTimeInMillis(builder.startDate.getTimeInMillis());
        } else if (date.after(builder.endDate)) {
            date.setTimeInMillis(builder.endDate.getTimeInMillis());
        }
        for (int i = 0; i < FIELDS.length; i++) {
            if (wheels[i] == null) {
                continue;
            }
            int field = FIELDS[i];
            // Year bounds come from the range; other fields use the actual limits for the current
            // date, e.g. day 1 to 29 in February 2024, so months and days outside the range can
            // still be chosen and are then clamped.
            wheels[i].setMinValue(field == Calendar.YEAR ? builder.startDate.get(Calendar.YEAR) : date.getActualMinimum(field));
            wheels[i].setMaxValue(field == Calendar.YEAR ? builder.endDate.get(Calendar.YEAR) : date.getActualMaximum(field));
            wheels[i].setValue(date.get(field));
            wheels[i].setWrapSelectorWheel(builder.cyclic);
        }
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private String titleText = "";
        private String submitText;
        private String cancelText;
        private int titleColor = Color.BLACK;
        private int submitColor = 0xFF1E88E5;
        private int cancelColor = 0xFF1E88E5;
        private int textColorCenter = Color.BLACK;
        /**
         * Calendars passed to setRangDate are kept by reference and read on every change.
         */
        private Calendar startDate;
        private Calendar endDate;
        private boolean outSideCancelable = true;
        private boolean cyclic;
        private String[] labels = {"", "", "", "", "", ""};
        /**
         * All six fields are shown by default.
         */
        private boolean[] type = {true, true, true, true, true, true};
        private int[] xOffsets = new int[6];

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
            submitText = context.getString(android.R.string.ok);
            cancelText = context.getString(android.R.string.cancel);
            startDate = Calendar.getInstance();
            // set(year, month, day) keeps the current hour, minute and second, so the default
            // bounds carry the time of day at which the builder was made.
            startDate.set(1900, Calendar.JANUARY, 1);
            endDate = Calendar.getInstance();
            endDate.set(2100, Calendar.DECEMBER, 31);
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        public Builder setSubmitColor(int submitColor) {
            this.submitColor = submitColor;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        public Builder setOutSideCancelable(boolean outSideCancelable) {
            this.outSideCancelable = outSideCancelable;
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public Builder setSubmitText(String submitText) {
            this.submitText = submitText;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setTextXOffset(int year, int month, int day, int hours, int mins, int seconds) {
            xOffsets = new int[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
