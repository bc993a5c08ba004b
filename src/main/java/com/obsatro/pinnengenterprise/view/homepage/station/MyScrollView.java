/*
 * A ScrollView that reports how far the finger moved vertically between touching down and lifting.
 * The start point is recorded in both onInterceptTouchEvent and onTouchEvent, and the end point on
 * ACTION_UP. The difference goes through a Handler as the message code, so the listener is called
 * about 5 ms after release on the handler's thread. Scrolling itself is left to the ScrollView.
 */
package com.obsatro.pinnengenterprise.view.homepage.station;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    private static final String TAG = "MyScrollView";

    public MyScrollView(Context context) {
        this(context,null);
    }


    public MyScrollView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //自定义接口、参数表示y轴滑动的距离
    public interface OnScrollListener{
        /**
         * Receives firsty minus lasty, so an upward drag gives a positive value and a downward
         * drag a negative one.
         */
        void onScroll(int scrollY);
    }

    private OnScrollListener onScrollListener;

    //设置监听
    public void setOnScrollListener(OnScrollListener onScrollListener){
        this.onScrollListener = onScrollListener;
    }

    //把滑动距离（消息代码）转交给监听器
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The listener is read when the message is handled, so one set within the 5 ms delay
            // still gets the value; with no listener the distance is dropped.
            if(onScrollListener!=null){
                onScrollListener.onScroll(msg.what);
            }
        }
    };

    //重写OnTouchEvent() 、判断手指动作
    /*
      Action_UP 手指松开时，获取该点的y坐标值（记为y2），然后用两者的差值(y1-y2)对比滚动距离
     */

    float firsty = 0f;
    /**
     * Both values are y positions relative to this view, taken from MotionEvent.getY.
     */
    float lasty = 0f;

    // A down on a clickable child reaches this method but not onTouchEvent, so the start is kept here.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            firsty = ev.getY();
        }
        // Returning the parent's result keeps normal scroll interception; this override only
        // records where the touch started.
        return super.onInterceptTouchEvent(ev);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:{
                firsty = ev.getY();
                Log.i(TAG," firsty = " + firsty);
                break;
            }
            case MotionEvent.ACTION_MOVE:{

                // movey is only logged; the reported distance uses just the down and up points.
                movey = ev.getY();

                Log.i(TAG,"moveY = " + movey);

                break;
            }
            case MotionEvent.ACTION_UP:{

                // Example: down at 400 and up at 150.6 gives 249.4, which the int cast truncates
                // to 249 and posts as the message code.
                lasty = ev.getY();

                Log.i(TAG,"lasty = " + lasty);

                //得到移动的distance，作为消息代码发送
                handler.sendEmptyMessageDelayed((int) (firsty-lasty),5);

                break;

            }


        }

        // The parent runs for every action, so scrolling and flinging behave as in a plain
        // ScrollView.
        return super.onTouchEvent(ev);
    }

    float movey;
}
