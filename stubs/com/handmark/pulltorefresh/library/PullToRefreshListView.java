/*
 * A ListView that itself reports pulls past its first or last row to an OnRefreshListener2 and
 * draws only the label text at the pulled end, while the library's PullToRefreshListView is a
 * layout that wraps a ListView and slides in a loading header or footer with its label and
 * indicator.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * Stand-in for the PullToRefresh library's PullToRefreshListView (see PullToRefreshBase): a
 * ListView that reports a drag down while it shows its first row's top as a pull-down, and a drag
 * up while it shows its last row's bottom as a pull-up, once the drag is long enough. The label of
 * the pulled end is drawn at that end.
 */
public class PullToRefreshListView extends ListView implements PullToRefreshBase<ListView> {

    private static final int NONE = 0, START = 1, END = 2;
    private static final int PULL = 0, RELEASE = 1, REFRESHING = 2;

    /** Labels by end (START, END) and state (PULL, RELEASE, REFRESHING). */
    private final CharSequence[][] labels = new CharSequence[3][3];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float threshold;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<ListView> listener;
    private float downY;
    private int pulling = NONE;
    private boolean farEnough;
    private int refreshing = NONE;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // A pull counts as far enough at a fixed 64 dp here, while the library compares it with
        // the size of its loading layout.
        threshold = 64 * density;
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(14 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        setWillNotDraw(false);
    }

    @Override
    public void setMode(Mode mode) {
        this.mode = mode;
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener2<ListView> listener) {
        this.listener = listener;
    }

    @Override
    public ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence label) {
                set(PULL, label);
            }

            @Override
            public void setReleaseLabel(CharSequence label) {
                set(RELEASE, label);
            }

            @Override
            public void setRefreshingLabel(CharSequence label) {
                set(REFRESHING, label);
            }

            private void set(int state, CharSequence label) {
                if (includeStart) labels[START][state] = label;
                if (includeEnd) labels[END][state] = label;
            }
        };
    }

    @Override
    public void onRefreshComplete() {
        refreshing = NONE;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                pulling = refreshing != NONE ? NONE
                        : dy > 0 && mode != Mode.PULL_FROM_END && showsStart() ? START
                        : dy < 0 && mode != Mode.PULL_FROM_START && showsEnd() ? END : NONE;
                farEnough = Math.abs(dy) >= threshold;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (pulling != NONE && farEnough) {
                    refreshing = pulling;
                    if (listener != null && pulling == START) listener.onPullDownToRefresh(this);
                    if (listener != null && pulling == END) listener.onPullUpToRefresh(this);
                }
                pulling = NONE;
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                pulling = NONE;
                invalidate();
                break;
        }
        return super.onTouchEvent(event);
    }

    private boolean showsStart() {
        return getChildCount() == 0 || getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop();
    }

    private boolean showsEnd() {
        return getChildCount() == 0 || getLastVisiblePosition() == getCount() - 1
                && getChildAt(getChildCount() - 1).getBottom() <= getHeight() - getPaddingBottom();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int end = pulling != NONE ? pulling : refreshing;
        if (end == NONE) return;
        CharSequence label = labels[end][pulling == NONE ? REFRESHING : farEnough ? RELEASE : PULL];
        if (label == null) return;
        float y = end == START ? paint.getTextSize() * 1.5f : getHeight() - paint.getTextSize();
        canvas.drawText(label.toString(), getWidth() / 2f, y, paint);
    }
}
