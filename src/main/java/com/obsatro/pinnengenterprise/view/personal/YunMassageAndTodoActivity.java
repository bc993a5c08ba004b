/*
 * Shows a message screen with three entries (unread messages, to-do tasks and pending device
 * upgrades), each with a count badge, and opens the matching list screen on tap. Each time the
 * screen resumes, requestData shows a loading dialog and fires three requests through three
 * presenters. All their replies arrive in getData, which tells them apart by the reply's class.
 * The three counts live in fields, so each reply updates only its own count, yet every call
 * redraws all three badges from the latest values. The presenters are created and attached in
 * onCreate, before the first onResume can call requestData.
 */
package com.obsatro.pinnengenterprise.view.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.defect.TodoTaskList;
import com.obsatro.pinnengenterprise.bean.notice.InforMationInfo;
import com.obsatro.pinnengenterprise.bean.notice.InforMationList;
import com.obsatro.pinnengenterprise.bean.update.UpdateCountInfo;
import com.obsatro.pinnengenterprise.presenter.maintaince.patrol.PatrolPresenter;
import com.obsatro.pinnengenterprise.presenter.personal.MyInfoPresenter;
import com.obsatro.pinnengenterprise.presenter.personal.NoticePresenter;
import com.obsatro.pinnengenterprise.utils.LocalData;
import com.obsatro.pinnengenterprise.utils.customview.LoadingDialog;
import com.obsatro.pinnengenterprise.view.BaseActivity;
import com.obsatro.pinnengenterprise.view.maintaince.todotasks.ITodoTaskView;
import com.obsatro.pinnengenterprise.view.maintaince.todotasks.TodoTaskActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YunMassageAndTodoActivity extends BaseActivity implements View.OnClickListener, ITodoTaskView,INoticeView,IMyInfoView {

    private RelativeLayout rlMassageYun;
    private RelativeLayout rlTodoYun;
    private RelativeLayout rlDeviceUp;
    private NoticePresenter noticePresenter;
    /**
     * Counts kept between replies. Each keeps its last value until a reply of its own type
     * replaces it, and starts at 0, so its badge stays hidden until data arrives.
     */
    private int messageNum;
    private int todoNum;
    private TextView tvMessageNumYun;
    private TextView tvTodoNumYun;
    private TextView tvDeviceUp;
    private int deviceUpNum;
    private LoadingDialog loadingDialog;
    private PatrolPresenter patrolPresenter;
    private MyInfoPresenter myInfoPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each presenter is given this activity as its view, so its results come back through
        // getData.
        patrolPresenter = new PatrolPresenter();
        patrolPresenter.onViewAttached(this);
        noticePresenter = new NoticePresenter();
        noticePresenter.onViewAttached(this);
        myInfoPresenter = new MyInfoPresenter();
        myInfoPresenter.onViewAttached(this);
    }

    @Override
    protected void initView() {
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(getResources().getString(R.string.message));
        rlMassageYun = findViewById(R.id.rl_myinfomation_massage_yun);
        rlMassageYun.setOnClickListener(this);
        rlTodoYun = findViewById(R.id.rl_myinfomation_todo_yun);
        rlTodoYun.setOnClickListener(this);
        rlDeviceUp = findViewById(R.id.rl_myinfomation_device_up);
        rlDeviceUp.setOnClickListener(this);
        //消息个数显示
        tvMessageNumYun = findViewById(R.id.tv_message_num_yun);
        tvTodoNumYun = findViewById(R.id.tv_todo_num_yun);
        tvDeviceUp = findViewById(R.id.tv_device_num_yun);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_myinfomation_massage_yun:
                Intent intent = new Intent(this, InforMationActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_myinfomation_todo_yun:
                Intent todoIntent = new Intent(this, TodoTaskActivity.class);
                startActivity(todoIntent);
                break;
            case R.id.rl_myinfomation_device_up:
                Intent deviceUpdateIntent = new Intent(this, DeviceUpdateListActivity.class);
                startActivity(deviceUpdateIntent);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_massage_todo;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the badges refresh after the user comes back from
        // one of the list screens.
        requestData();
    }

    @Override
    public void requestData() {
        // One dialog covers all three requests; dismissLoading runs at the start of getData, so
        // the first reply to arrive closes it.
        showLoading();
        myInfoPresenter.requestTodoUpgradeCount();
        Map<String, String> paramsPatrol = new HashMap<>();
        paramsPatrol.put("page", "1");
        // Asks for the first page with a page size of 1000; the to-do count is the size of the
        // list that page returns.
        paramsPatrol.put("pageSize", "1000");
        if (patrolPresenter != null) {
            patrolPresenter.doRequestProcess(paramsPatrol);
        }
        Map<String, String> paramsMessage = new HashMap<>();
        paramsMessage.put("userId", String.valueOf(LocalData.getInstance().getUserId()));
        paramsMessage.put("msgType", "3");
        paramsMessage.put("page", "1");
        paramsMessage.put("pageSize", "1000");
        // Only messages sent since this moment three days ago are asked for, given as epoch
        // milliseconds.
        paramsMessage.put("sendTime", String.valueOf(getThreeDayAgo()));
        paramsMessage.put("isRead", "2");

        noticePresenter.doRequestInforMationList(paramsMessage);
    }

    @Override
    public void getData(BaseEntity entity) {
        dismissLoading();
        if (entity == null) {
            return;
        }
        if (entity instanceof TodoTaskList) {
            TodoTaskList todoTaskList = (TodoTaskList) entity;
            if (todoTaskList.getList() != null) {
                todoNum = todoTaskList.getList().size();
            }
        } else if (entity instanceof InforMationList) {
            InforMationList inforMationList = (InforMationList) entity;
            List<InforMationInfo> inforMationInfoList = inforMationList.getinfoMationlist();
            if (inforMationInfoList != null) {
                // Counts entries whose read flag is 0; for example, flags 0, 1, 0 give a badge of
                // 2. A null list keeps the previous count.
                int num = 0;
                for (InforMationInfo inforMationInfo : inforMationInfoList) {
                    if (inforMationInfo.getReadflag() == 0) {
                        num++;
                    }
                }
                messageNum = num;
            }
        } else if (entity instanceof UpdateCountInfo) {
            UpdateCountInfo updateInfo = (UpdateCountInfo) entity;
            long todoUpgradeCount = updateInfo.getTodoUpgradeCount();
            // A negative count is ignored; a reply of 0 clears the upgrade badge.
            if (todoUpgradeCount >= 0) {
                deviceUpNum = (int) todoUpgradeCount;
            }
        }

        // A count of 0 hides the badge rather than showing zero.
        if(messageNum != 0){
            tvMessageNumYun.setVisibility(View.VISIBLE);
            tvMessageNumYun.setText(""+messageNum);
        }else{
            tvMessageNumYun.setVisibility(View.GONE);
        }
        if(todoNum != 0){
            tvTodoNumYun.setVisibility(View.VISIBLE);
            tvTodoNumYun.setText(""+todoNum);
        }else{
            tvTodoNumYun.setVisibility(View.GONE);
        }

        if(deviceUpNum != 0){
            tvDeviceUp.setVisibility(View.VISIBLE);
            tvDeviceUp.setText(""+deviceUpNum);
        }else{
            tvDeviceUp.setVisibility(View.GONE);
        }
    }

    @Override
    public void uploadResult(boolean success) {

    }

    /**
     * Moves the current time back three calendar days in the default time zone, keeping the time
     * of day, and returns it as epoch milliseconds.
     */
    private long getThreeDayAgo() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -3);
        Date d = c.getTime();
        return d.getTime();
    }

    /**
     * Builds the dialog on first use and reuses it on later refreshes.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    /**
     * If getData runs before any dialog exists, one is created here just so dismiss can be called
     * on it; later calls reuse it.
     */
    public void dismissLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.dismiss();
            return;
        }
        loadingDialog.dismiss();
    }
}
