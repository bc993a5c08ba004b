/*
 * Shows a bottom popup, three quarters of the screen tall, with five preset capacities and a
 * free-entry field, and hands the chosen number to a listener when the confirm text is tapped. The
 * presets are multiples of a value that getMinNumber rounds up from minNumber. Preset clicks, the
 * text watcher and setMinNumber all write the shared chooseNumber, and confirm reads it. The
 * constructor already runs setMinNumber(0), so the presets start at 100 to 500. showPopupwindow
 * must supply a listener before confirm is tapped, because confirm calls it directly.
 */
package com.obsatro.pinnengenterprise.view.groupmanagement;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChooseNumberPopupWindow implements View.OnClickListener {
    private Context mContext;
    private PopupWindow popupWindow;
    private TextView textSure;
    private TextView textTips;
    private FrameLayout frameLayout1, frameLayout2, frameLayout3, frameLayout4, frameLayout5;
    private List<FrameLayout> frameLayoutList = new ArrayList<>();

    private ImageView rightImg1, rightImg2, rightImg3, rightImg4, rightImg5;
    private List<ImageView> imageViewList = new ArrayList<>();

    private EditText inputNum;
    private TextView textNum1, textNum2, textNum3, textNum4, textNum5;
    private List<TextView> textViewList = new ArrayList<>();

    private String chooseNumber;
    private OnChooseFinishListener onChooseFinishListener;
    private InputMethodManager mInputMethodManager;
    /**
     * Lower bound for confirm, which only accepts values strictly greater than it; it starts at 0
     * until setMinNumber changes it.
     */
    private int minNumber = 0;

    public interface OnChooseFinishListener {
        void onChooseFinish(String chooseNumber);
    }

    public ChooseNumberPopupWindow(Context mContext) {
        this.mContext = mContext;
        init();
    }

    /**
     * While the popup is showing, the call returns early without replacing the listener; a null
     * listener keeps the one given earlier.
     */
    public void showPopupwindow(View view, OnChooseFinishListener onChooseFinishListener) {
        if (popupWindow.isShowing()) {
            return;
        }
        if (onChooseFinishListener != null) {
            this.onChooseFinishListener = onChooseFinishListener;
        }
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss(){
        popupWindow.dismiss();
    }

    /**
     * Builds the views once and collects the five frames, tick images and labels into lists, so
     * that index i in each list refers to the same preset.
     */
    private void init() {
        mInputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = LayoutInflater.from(mContext).inflate(R.layout.popuwindow_choose_number, null);
        int rate = 3;
        // Three quarters of the screen height, e.g. 1920 px gives 1920 * 3 / 4 = 1440 px.
        int selectWindowHeight = (int) (getScreenHeight() * 1.0f * rate / 4);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, selectWindowHeight);
        // The popup has to take focus, or the EditText inside it cannot receive keyboard input.
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.popup_window_animation_card);
        textSure = view.findViewById(R.id.text_sure);
        textTips = view.findViewById(R.id.text_tips);
        textSure.setOnClickListener(this);
        frameLayout1 = view.findViewById(R.id.frame_num1);
        frameLayout2 = view.findViewById(R.id.frame_num2);
        frameLayout3 = view.findViewById(R.id.frame_num3);
        frameLayout4 = view.findViewById(R.id.frame_num4);
        frameLayout5 = view.findViewById(R.id.frame_num5);
        frameLayoutList.add(frameLayout1);
        frameLayoutList.add(frameLayout2);
        frameLayoutList.add(frameLayout3);
        frameLayoutList.add(frameLayout4);
        frameLayoutList.add(frameLayout5);
        frameLayout1.setOnClickListener(this);
        frameLayout2.setOnClickListener(this);
        frameLayout3.setOnClickListener(this);
        frameLayout4.setOnClickListener(this);
        frameLayout5.setOnClickListener(this);
        rightImg1 = view.findViewById(R.id.right_img1);
        rightImg2 = view.findViewById(R.id.right_img2);
        rightImg3 = view.findViewById(R.id.right_img3);
        rightImg4 = view.findViewById(R.id.right_img4);
        rightImg5 = view.findViewById(R.id.right_img5);
        imageViewList.add(rightImg1);
        imageViewList.add(rightImg2);
        imageViewList.add(rightImg3);
        imageViewList.add(rightImg4);
        imageViewList.add(rightImg5);
        textNum1 = view.findViewById(R.id.text_num1);
        textNum2 = view.findViewById(R.id.text_num2);
        textNum3 = view.findViewById(R.id.text_num3);
        textNum4 = view.findViewById(R.id.text_num4);
        textNum5 = view.findViewById(R.id.text_num5);
        textViewList.add(textNum1);
        textViewList.add(textNum2);
        textViewList.add(textNum3);
        textViewList.add(textNum4);
        textViewList.add(textNum5);
        inputNum = view.findViewById(R.id.input_num);
        inputNum.setOnClickListener(this);
        // The field starts non-focusable, so a tap reaches onClick (input_num) instead of focusing
        // it; onClick grants focus and opens the keyboard.
        inputNum.setFocusable(false);
        inputNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {//EditText焦点变化监听事件
                String currentNum = inputNum.getText().toString();
                if (hasFocus) {//获取焦点
                    // Text formatted on focus loss ends in the two-character unit "电站", so
                    // focusing strips it and puts the cursor at the end, e.g. "250电站" becomes
                    // "250".
                    if (currentNum.length() > 2) {
                        inputNum.setText(currentNum.substring(0, currentNum.length() - 2));
                        inputNum.setSelection(currentNum.length() - 2);
                    }else {
                        inputNum.setHint("");
                    }
                } else {
                    // On focus loss, a number above minNumber is shown with the unit, e.g. "250"
                    // becomes "250电站" when the minimum is 0; anything else clears the field and
                    // restores the hint.
                    if (!TextUtils.isEmpty(currentNum) && Integer.valueOf(currentNum) > minNumber) {
                        inputNum.setText(Integer.valueOf(currentNum) + "电站");
                    } else {
                        inputNum.setText("");
                        if(minNumber == 0){
                            inputNum.setHint("其他数额");
                        }else {
                            inputNum.setHint("大于"+minNumber+"的数额");
                        }
                    }
                }
            }
        });
        // Rejects a keystroke when the field holds only ".", when a "0" is typed into an empty
        // field, or when the field already has more than three characters; returning null accepts
        // the input as typed.
        inputNum.setFilters(new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        //判断是否为0
                        if (dest.toString().equals(".")) {
                            return "";
                        } else if (source.equals("0") && TextUtils.isEmpty(dest)) {
                            return "";
                        } else if (dest.length() > 3) {
                            return "";
                        }
                        return null;
                    }
                }
        });
        inputNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text ending in "电站" comes from the focus-loss formatting, not from typing, so
                // chooseNumber is only taken from raw digits. Erasing the number brings back the
                // default that setMinNumber chose, as the tip says nothing is chosen.
                if (!TextUtils.isEmpty(s) && !s.toString().contains("电站")) {
                    chooseNumber = s.toString();
                    textTips.setText(String.format(Locale.CHINA, "已选择“启明云托管升级群组容量%1$s电站”", chooseNumber));
                } else {
                    if (TextUtils.isEmpty(s)) {
                        chooseNumber = String.valueOf(getMinNumber(minNumber));
                    }
                    textTips.setText("请选择容量");
                }
            }
        });
        // Runs last because it clears inputNum, which fires the watcher above, and fills the
        // preset labels. Both must already be set up.
        setMinNumber(minNumber);

    }

    /**
     * Labels the presets as multiples of the rounded minimum, e.g. min 150 rounds to 200, giving
     * 200, 400, 600, 800 and 1000 电站, and chooseNumber defaults to "200".
     */
    public void setMinNumber(int minNumber) {
        this.minNumber = minNumber;
        //重新设置限制数额后初始化输入框
        inputNum.setText("");
        if(minNumber == 0){
            inputNum.setHint("其他数额");
        }else {
            inputNum.setHint("大于"+minNumber+"的数额");
        }
        for (int i = 0; i < textViewList.size(); i++) {
            textViewList.get(i).setText(String.valueOf(getMinNumber(minNumber) * (i + 1)) + "电站");
        }
        chooseNumber = String.valueOf(getMinNumber(minNumber));
    }

    /**
     * 获取屏幕高度
     */
    private int getScreenHeight() {
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        // Height in pixels of the default display, used only to size the popup.
        return wm.getDefaultDisplay().getHeight();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_sure:
                // chooseNumber holds digits only, taken from a preset label with the unit stripped
                // or from raw typed text, so it can be parsed here.
                if (Integer.valueOf(chooseNumber) > minNumber) {
                    onChooseFinishListener.onChooseFinish(chooseNumber);
                    dismiss();
                } else {
                    ToastUtil.showMessage("请输入大于" + minNumber + "的数额");
                }
                break;
            case R.id.frame_num1:
                // Selection runs before chooseNumber and the tip are set. Any text change caused
                // by leaving the input field then cannot overwrite them.
                setChooseIndex(0);
                // Each preset's value is its label without the unit, e.g. "300电站" gives "300".
                chooseNumber = textNum1.getText().toString().replace("电站", "");
                textTips.setText(String.format(Locale.CHINA, "已选择“启明云托管升级群组容量%1$s电站”", chooseNumber));
                break;
            case R.id.frame_num2:
                setChooseIndex(1);
                chooseNumber = textNum2.getText().toString().replace("电站", "");
                textTips.setText(String.format(Locale.CHINA, "已选择“启明云托管升级群组容量%1$s电站”", chooseNumber));
                break;
            case R.id.frame_num3:
                setChooseIndex(2);
                chooseNumber = textNum3.getText().toString().replace("电站", "");
                textTips.setText(String.format(Locale.CHINA, "已选择“启明云托管升级群组容量%1$s电站”", chooseNumber));
                break;
            case R.id.frame_num4:
                setChooseIndex(3);
                chooseNumber = textNum4.getText().toString().replace("电站", "");
                textTips.setText(String.format(Locale.CHINA, "已选择“启明云托管升级群组容量%1$s电站”", chooseNumber));
                break;
            case R.id.frame_num5:
                setChooseIndex(4);
                chooseNumber = textNum5.getText().toString().replace("电站", "");
                textTips.setText(String.format(Locale.CHINA, "已选择“启明云托管升级群组容量%1$s电站”", chooseNumber));
                break;
            case R.id.input_num:
                // Index 5 matches no preset, so every frame is drawn unselected and the keyboard
                // is not hidden, unlike for preset indices.
                setChooseIndex(5);
                inputNum.setFocusable(true);
                inputNum.setFocusableInTouchMode(true);
                inputNum.requestFocus();
                inputNum.findFocus();
                mInputMethodManager.showSoftInput(inputNum, InputMethodManager.SHOW_FORCED);
                break;
            case R.id.activity_create_group:
                inputNum.setFocusable(false);
                break;
        }
    }

    /**
     * Draws the frame at chooseIndex with the selected background and white text and every other
     * frame with the plain one and black text. Indices below 5 also take focusability from the
     * input field and hide the keyboard.
     */
    private void setChooseIndex(int chooseIndex){
        if(chooseIndex < 5){
            clearFocusable();
        }
        for (int i = 0; i < frameLayoutList.size(); i++) {
            if (i == chooseIndex) {
                frameLayoutList.get(i).setBackground(mContext.getResources().getDrawable(R.drawable.operation_create_station));
                textViewList.get(i).setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                frameLayoutList.get(i).setBackground(mContext.getResources().getDrawable(R.drawable.operation_back_home));
                textViewList.get(i).setTextColor(mContext.getResources().getColor(R.color.black));
            }
        }
    }

    private void clearFocusable() {
        inputNum.setFocusable(false);
        // The keyboard is hidden only while an input method is active.
        if (mInputMethodManager.isActive()) {
            mInputMethodManager.hideSoftInputFromWindow(inputNum.getWindowToken(), 0);
        }
    }

    /**
     * Rounds up to the next step. Values 0 to 99 give 100, 100 to 199 give 200, 200 to 499 give
     * 500 and 500 to 999 give 1000; 1000 and above are returned unchanged, e.g. 1500 gives 1500.
     * Below 1000 the result is always greater than min.
     */
    private int getMinNumber(int min) {
        int rounded = 100;
        if (min < 100) {
            rounded = 100;
        } else if (min < 200) {
            rounded = 200;
        } else if (min < 500) {
            rounded = 500;
        } else if (min < 1000) {
            rounded = 1000;
        }else {
            rounded = min;
        }
        return rounded;
    }

}
