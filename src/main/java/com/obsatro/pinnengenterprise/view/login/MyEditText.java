/*
 * An EditText that shows a clear icon at its right edge while it has text. Tapping the icon
 * empties the field and tells an optional listener. A text watcher keeps the icon in step with the
 * content, and the touch handler treats a release over the right padding area as a tap on the
 * icon.
 */
package com.obsatro.pinnengenterprise.view.login;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 有内容时右侧显示清除按钮的输入框，清除后通知 EditTextContentChange
 */
public class MyEditText extends EditText {

    public interface EditTextContentChange {
        void clearEditTextContent(View editText);
    }

    private EditTextContentChange editTextContentChange;
    private final Drawable clearDrawable;

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearDrawable = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // Bounds are set here because setCompoundDrawables, unlike the intrinsic-bounds variant,
        // draws nothing for a drawable with empty bounds.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showClear(s.length() > 0);
            }
        });
        // Hidden at first, since the field starts empty unless text is set later, which the
        // watcher then handles.
        showClear(false);
    }

    public void setEditTextContentChange(EditTextContentChange editTextContentChange) {
        this.editTextContentChange = editTextContentChange;
    }

    private void showClear(boolean show) {
        Drawable[] drawables = getCompoundDrawables();
        // Only the right slot, index 2, is changed; the left, top and bottom drawables from the
        // layout are kept.
        setCompoundDrawables(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The icon counts as tapped only on release, only while it is shown, and only right of the
        // text area; with width 600 and total right padding 80, any x above 520 clears.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            // Setting empty text fires the watcher, which hides the icon again.
            setText("");
            if (editTextContentChange != null) {
                editTextContentChange.clearEditTextContent(this);
            }
            // The release is consumed so it does not also move the cursor or raise the keyboard.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
