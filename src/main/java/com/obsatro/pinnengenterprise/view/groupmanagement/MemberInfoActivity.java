/*
 * Shows one group member's profile: display name, role label, phone number and avatar. Everything
 * comes from intent extras except the avatar, which is loaded from the server by user id. The chat
 * entry opens a private RongIM conversation with that member and is hidden when the member is the
 * logged-in user. Tapping the phone row asks for confirmation. It then places the call, requests
 * the CALL_PHONE permission, or sends the user to the app's settings. A later grant is handled in
 * onRequestPermissionsResult.
 */
package com.obsatro.pinnengenterprise.view.groupmanagement;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.net.NetRequest;
import com.obsatro.pinnengenterprise.utils.LocalData;
import com.obsatro.pinnengenterprise.view.BaseActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

public class MemberInfoActivity extends BaseActivity  implements View.OnClickListener{
    private String nameStr;
    /**
     * Role code from the extras. 1 and 2 get their own labels. 3, which is the default when the
     * extra is absent, and any other value get the ordinary-member label.
     */
    private int userType;
    private String userId;
    private String telPhone;
    private TextView address;
    private TextView email;
    private TextView phone;
    private TextView name;
    private TextView tvChart;
    private SimpleDraweeView draweeView;
    private TextView tvName;
    private LinearLayout llPhone;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if(getIntent()!=null){
            nameStr = getIntent().getStringExtra("name");
            userId = getIntent().getStringExtra("userId");
            telPhone = getIntent().getStringExtra("phone");
            userType = getIntent().getIntExtra("userType",3);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tv_title.setText("个人资料");
        name = findViewById(R.id.name);
        tvName = findViewById(R.id.tv_name);
        address = findViewById(R.id.address);
        phone = findViewById(R.id.phone);
        email = findViewById(R.id.email);
        tvChart = findViewById(R.id.tv_chart);
        tvChart.setOnClickListener(this);
        llPhone = findViewById(R.id.ll_phone);
        llPhone.setOnClickListener(this);
        draweeView = findViewById(R.id.head_img);

        // The role branch below overwrites this text, so name shows the role label while tvName
        // shows the member's name.
        name.setText(nameStr);
        if(userType == 1){
            name.setText("群主");
        }else if(userType == 2){
            name.setText("管理员");
        }else{
            name.setText("普通成员");
        }
        phone.setText(telPhone);
        tvName.setText(nameStr);
        // The image is evicted from Fresco's cache before loading, so each visit fetches the
        // current image for this URL rather than a cached copy.
        String url = NetRequest.IP + "/user/getImage?userId=" + userId;
        Fresco.getImagePipeline().evictFromCache(Uri.parse(url));
        draweeView.setImageURI(Uri.parse(url));
        // userId is parsed as an integer to compare it with the logged-in user's id. Chatting with
        // oneself is not offered.
        if(Integer.valueOf(userId) == LocalData.getInstance().getUserId()){
            tvChart.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_chart:
                RongIM.getInstance().startConversation(this, Conversation.ConversationType.PRIVATE, userId, nameStr);//聊天
                break;
            case R.id.ll_phone:
                showCallPhoneDialog(telPhone);
                break;
        }
    }

    /**
     * 显示是否拨打电话的对话框
     */
    private void showCallPhoneDialog(final String phoneString) {

        // The cancel button only closes the dialog. The call button acts only when the number is
        // non-empty.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.hint));
        builder.setMessage(getString(R.string.current_number)+phoneString);
        builder.setNegativeButton(getString(R.string.cancel_defect), null);
        builder.setPositiveButton(R.string.call, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!TextUtils.isEmpty(phoneString)) {
                    // Without the permission, there are two paths. If the system says a rationale
                    // should be shown, a toast explains and the app's settings page opens.
                    // Otherwise the permission is requested with code 1, and the call waits for
                    // onRequestPermissionsResult.
                    if(ContextCompat.checkSelfPermission(MemberInfoActivity.this,Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED){
                        if(ActivityCompat.shouldShowRequestPermissionRationale(MemberInfoActivity.this, Manifest.permission.CALL_PHONE)){
                            Toast.makeText(MemberInfoActivity.this,R.string.shouquan,Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package",getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        }else {
                            ActivityCompat.requestPermissions(MemberInfoActivity.this,new String[]{Manifest.permission.CALL_PHONE},1);
                        }
                    }else {
                        CallPhone(phoneString);
                    }

                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is the call prompt; a grant places the call that was asked for.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // telPhone is the same number the dialog was opened with, since onClick passes it in.
            CallPhone(telPhone);
        }
    }

    /**
     * ACTION_CALL dials at once, without the dialer's confirmation, which is why CALL_PHONE must
     * be granted first.
     */
    private void CallPhone(String phoneString) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phoneString));
        startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_member_info;
    }
}
