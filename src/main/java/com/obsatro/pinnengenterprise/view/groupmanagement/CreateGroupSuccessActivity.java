/*
 * Shows a newly created group. After QueryGroupInfoPresenter returns its details, the screen fills
 * in the header images, name, number, introduction and join rule, and it slides in a panel
 * offering an upgrade or a share. onResume requests the details each time the screen comes back to
 * the front. queryInfoSuccess keeps the join type, introduction and image id for the screens
 * opened from onClick. A success result from the upgrade or share screen slides the panel away,
 * and one HeadImgAdapter over imgIds backs both grids.
 */
package com.obsatro.pinnengenterprise.view.groupmanagement;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.group.GroupInfo;
import com.obsatro.pinnengenterprise.bean.group.GroupItem;
import com.obsatro.pinnengenterprise.net.NetRequest;
import com.obsatro.pinnengenterprise.presenter.groupmanagment.IQueryGroupInfoView;
import com.obsatro.pinnengenterprise.presenter.groupmanagment.QueryGroupInfoPresenter;
import com.obsatro.pinnengenterprise.utils.ToastUtil;
import com.obsatro.pinnengenterprise.utils.customview.LoadingDialog;
import com.obsatro.pinnengenterprise.view.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateGroupSuccessActivity extends BaseActivity implements View.OnClickListener, IQueryGroupInfoView {

    private SimpleDraweeView headBackground, groupImg;
    private TextView upgradeGroup, shareCapacity, groupName, groupNumber, groupWay, groupMsg;
    private TextView hasComplete, giveUp;
    private FrameLayout flWindow;
    /**
     * Image ids shown by the adapter; onActivityResult caps the list at nine.
     */
    private List<String> imgIds = new ArrayList<>();
    private HeadImgAdapter adapter;
    private RelativeLayout rlShowWindow;
    private ImageView imgBack;
    private String groupNo;
    private QueryGroupInfoPresenter queryGroupInfoPresenter;
    private RelativeLayout joinGroupWay, groupIntroduction;
    private RecyclerView memberContent, stationContent;
    private LoadingDialog loadingDialog;
    /**
     * Taken from the last successful query and passed on to the join-way and introduction screens;
     * null until a query succeeds.
     */
    private String joinWay, groupIntro;
    private String imgId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_group_success;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent() != null) {
            groupNo = getIntent().getStringExtra("groupNo");
        }
        super.onCreate(savedInstanceState);
        queryGroupInfoPresenter = new QueryGroupInfoPresenter();
        queryGroupInfoPresenter.onViewAttached(this);
    }

    @Override
    protected void onResume() {
        // Runs on every resume, not only the first, so the details are reloaded after returning
        // from any screen this one opens. queryInfoSuccess or queryInfoFail dismisses the dialog.
        super.onResume();
        showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("groupNo", groupNo);
        queryGroupInfoPresenter.showGroupInfo(map);
    }

    @Override
    protected void initView() {
        // Hides the base layout's title bar and divider; this screen has its own header images and
        // back button.
        rlTitle.setVisibility(View.GONE);
        titleBarLine.setVisibility(View.GONE);
        // Built with groupNo, which onCreate reads before super.onCreate runs initView.
        adapter = new HeadImgAdapter(imgIds, groupNo, this);
        headBackground = findViewById(R.id.head_background);
        groupImg = findViewById(R.id.group_img);
        upgradeGroup = findViewById(R.id.window_upgrade_group);
        shareCapacity = findViewById(R.id.window_share_capacity);
        groupName = findViewById(R.id.group_name);
        groupNumber = findViewById(R.id.group_number);
        groupWay = findViewById(R.id.tv_jion_way);
        groupMsg = findViewById(R.id.group_msg);
        giveUp = findViewById(R.id.window_give_up);
        hasComplete = findViewById(R.id.has_complete);
        upgradeGroup.setOnClickListener(this);
        hasComplete.setOnClickListener(this);
        shareCapacity.setOnClickListener(this);
        giveUp.setOnClickListener(this);
        flWindow = findViewById(R.id.fl_window);

        rlShowWindow = findViewById(R.id.rl_show_window);
        // The panel slides in as soon as the views are bound.
        showWindowAnimation(rlShowWindow);
        imgBack = findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);
        memberContent = findViewById(R.id.member_content);
        stationContent = findViewById(R.id.station_content);
        joinGroupWay = findViewById(R.id.join_group_way);
        joinGroupWay.setOnClickListener(this);
        groupIntroduction = findViewById(R.id.group_introduction);
        groupIntroduction.setOnClickListener(this);
        // Both grids use five columns and share one adapter, so they show the same imgIds list and
        // both refresh on notifyDataSetChanged.
        memberContent.setLayoutManager(new GridLayoutManager(this, 5));
        stationContent.setLayoutManager(new GridLayoutManager(this, 5));
        memberContent.setAdapter(adapter);
        stationContent.setAdapter(adapter);

    }

    private void showWindowAnimation(View view) {
        // Plays pop_top_in over one second; setFillAfter keeps the view at the animation's end
        // state instead of snapping back.
        TranslateAnimation animation = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.pop_top_in);
        animation.setDuration(1000);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    private void hideWindowAnimation(final View view) {
        // Plays pop_top_out and then sets the view GONE, so the panel leaves the layout and stops
        // taking touches instead of only looking hidden.
        TranslateAnimation hideAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.pop_top_out);
        hideAnimation.setDuration(1000);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(hideAnimation);
    }

    public void showLoading() {
        // Creates the dialog on first use and reuses it afterwards.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    public void dismissLoading() {
        // Creates the dialog even when dismissing, so the call always has an object.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.window_upgrade_group:
                // Request code 101 pairs with result code 201 in onActivityResult; the name is
                // read from the label set by the last query.
                Intent upgradeIntent = new Intent(this, UpgradeGroupActivity.class);
                upgradeIntent.putExtra("groupNo", groupNo);
                upgradeIntent.putExtra("groupName", groupName.getText().toString());
                startActivityForResult(upgradeIntent, 101);
                break;

            case R.id.window_share_capacity:
                //进入分享界面
                Intent shareIntent = new Intent(this, GroupShareActivity.class);
                // Request code 103 pairs with result code 203 in onActivityResult.
                shareIntent.putExtra("groupNo", groupNo);
                startActivityForResult(shareIntent, 103);
                break;

            case R.id.window_give_up:
                // Give up, done and back all just close this screen.
                finish();
                break;

            case R.id.has_complete:
                finish();
                break;

            case R.id.img_back:
                finish();
                break;

            case R.id.join_group_way:
                // joinWay holds the last query's value and is null if no query has succeeded yet.
                Intent joinWayIntent = new Intent(this, JoinGroupWayActivity.class);
                joinWayIntent.putExtra("groupNo", groupNo);
                joinWayIntent.putExtra("joinWay", joinWay);
                startActivity(joinWayIntent);
                break;

            case R.id.group_introduction:
                // Passes the stored introduction ('' when none) and the image id so the next
                // screen can show the current values.
                Intent introductionIntent = new Intent(this,GroupIntroductionActivity.class);
                introductionIntent.putExtra("groupNo",groupNo);
                introductionIntent.putExtra("name",groupName.getText().toString());
                introductionIntent.putExtra("msg",groupIntro);
                introductionIntent.putExtra("imgId",imgId);
                startActivity(introductionIntent);
                break;

            default:
                break;
        }
    }


    @Override
    public void getGroupListSuccess(List<GroupItem> groupList) {

    }

    @Override
    public void queryInfoSuccess(BaseEntity groupInfo) {
        dismissLoading();
        // A null result only dismisses the dialog, and a result that is not a GroupInfo is
        // ignored.
        if (groupInfo == null) {
            return;
        }
        if (groupInfo instanceof GroupInfo) {
            GroupInfo info = (GroupInfo) groupInfo;
            imgId = info.getFileId();
            // The fileId goes into the download URL with serviceId 2 and the current time, so each
            // load yields a distinct URI and the image is fetched again rather than taken from
            // cache.
            String imgUrl = NetRequest.IP + "/fileManager/downloadCompleteInmage?fileId=" + info.getFileId() + "&serviceId=2&time=" + System.currentTimeMillis();
            headBackground.setImageURI(Uri.parse(imgUrl));
            groupImg.setImageURI(Uri.parse(imgUrl));
            groupName.setText(info.getGroupName());
            groupNumber.setText(groupNo);
            // An empty introduction is stored as '' for the editor but displayed as a prompt
            // inviting the user to write one.
            groupIntro = TextUtils.isEmpty(info.getGroupIntroDuction()) ? "" : info.getGroupIntroDuction();
            groupMsg.setText(TextUtils.isEmpty(info.getGroupIntroDuction())?"点击填写群组介绍，让大家更了解你的群组。":info.getGroupIntroDuction());
            joinWay = info.getJoinType();
            groupWay.setText(getJoinString(info.getJoinType()));
        }
    }

    @Override
    public void queryInfoFail(String msg) {
        dismissLoading();
        ToastUtil.showMessage(msg);
    }

    private String getJoinString(String joinType) {
        // Maps join codes to labels: '1' admin review, '2' answer a question, '3' no verification;
        // any other code gets the answer-plus-review label.
        if (joinType.equals("1")) {
            return "管理员审核";
        } else if (joinType.equals("2")) {
            return "回答问题";
        } else if (joinType.equals("3")) {
            return "无需验证";
        }
        return "回答问题且审核";

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode == 100) && (resultCode == 200) && (data != null)) {
            // Ids returned for request 100 are appended, then index 9 is removed until nine
            // remain, so the earliest nine are kept. Example: 6 held plus 5 returned makes 11, and
            // two removals leave the first nine.
            imgIds.addAll(data.getStringArrayListExtra("imgIds"));
            while (imgIds.size() > 9) {
                imgIds.remove(9);
            }
            adapter.notifyDataSetChanged();
        } else if (requestCode == 101 && resultCode == 201 && data != null) {
            //升级数额成功
            boolean isSuccess = data.getBooleanExtra("tradeState", false);
            // The panel hides only when the upgrade screen reports tradeState true; otherwise it
            // stays up.
            if (isSuccess) {
                hideWindowAnimation(rlShowWindow);
            }
        } else if (requestCode == 103 && resultCode == 203 && data != null) {
            //分享成功
            boolean isSuccess = data.getBooleanExtra("share", false);
            // The panel hides only when the share screen reports true under the "share" extra.
            if (isSuccess) {
                hideWindowAnimation(rlShowWindow);
            }
        }
    }
}
