/*
 * The group number and vip flag come from the launching intent and are passed on to the settings
 * screen; initView reads the title, capacity line and unread count from the same intent. showTab
 * marks one tab selected and swaps a newly created fragment into fl_group_tab on each switch, so
 * no tab keeps its fragment between switches. Any child result of 200 finishes the activity,
 * whatever its request code.
 */
package com.obsatro.pinnengenterprise.view.groupmanagement;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.view.BaseActivity;

/**
 * 一个群组：成员（GroupMemberFragment）、加群申请（ApplyMessageFragment）与群聊（ConversationFragmentEx）三页，
 * groupChat 为 true 时先显示群聊；标题栏"设置"进入群组设置；在设置中退出群组后关闭
 */
public class GroupTabActivity extends BaseActivity implements View.OnClickListener {
    private String groupNo;
    private boolean vip;
    private TextView tabMember;
    private TextView tabApply;
    private TextView tabChat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so they are already set for any code that call runs.
        groupNo = getIntent().getStringExtra("groupNo");
        vip = getIntent().getBooleanExtra("vip", false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_tab;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        tv_title.setText(intent.getStringExtra("groupName"));
        tv_right.setText(R.string.setting);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);
        // A share of 0 shows stations used out of the station limit, otherwise share used out of
        // share; e.g. stationNumUsed 3 and stationNum 10 fill the station string with 3 and 10.
        int share = intent.getIntExtra("share", 0);
        ((TextView) findViewById(R.id.tv_capacity)).setText(share == 0
                ? getString(R.string.group_station_capacity, intent.getIntExtra("stationNumUsed", 0), intent.getIntExtra("stationNum", 0))
                : getString(R.string.group_share_capacity, intent.getIntExtra("shareUsed", 0), share));
        tabMember = findViewById(R.id.tab_member);
        tabApply = findViewById(R.id.tab_apply);
        int unRead = intent.getIntExtra("unRead", 0);
        // The unread count appears in the label only when it is above zero.
        tabApply.setText(unRead > 0 ? getString(R.string.group_apply_unread, unRead) : getString(R.string.group_apply));
        tabMember.setOnClickListener(this);
        tabApply.setOnClickListener(this);
        tabChat = findViewById(R.id.tab_chat);
        tabChat.setOnClickListener(this);
        showTab(intent.getBooleanExtra("groupChat", false) ? tabChat : tabMember);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                Intent intent = new Intent(this, GroupSettingActivity.class);
                intent.putExtra("groupNo", groupNo);
                intent.putExtra("vip", vip);
                // Request code 1; onActivityResult closes this screen when the settings return
                // 200.
                startActivityForResult(intent, 1);
                break;
            case R.id.tab_member:
            case R.id.tab_apply:
            case R.id.tab_chat:
                showTab(v);
                break;
        }
    }

    private void showTab(View tab) {
        tabMember.setSelected(tab == tabMember);
        tabApply.setSelected(tab == tabApply);
        tabChat.setSelected(tab == tabChat);
        Fragment fragment;
        if (tab == tabChat) {
            ConversationFragmentEx chat = new ConversationFragmentEx();
            // Conversation address for this group, built from the package name with groupNo as
            // targetId.
            chat.setUri(Uri.parse("rong://" + getPackageName() + "/conversation/group?targetId=" + groupNo));
            fragment = chat;
        } else {
            fragment = tab == tabMember ? GroupMemberFragment.newInstance(groupNo) : ApplyMessageFragment.newInstance(groupNo);
        }
        // replace drops the previous tab's fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_group_tab, fragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200：已退出该群组
        if (resultCode == 200) {
            finish();
        }
    }
}
