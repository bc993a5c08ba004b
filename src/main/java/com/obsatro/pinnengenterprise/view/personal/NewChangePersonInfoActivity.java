/*
 * Profile screen that loads the current user's details through MyInfoPresenter on every resume and
 * fills four text rows with them. Tapping a row opens an editor with values taken from the last
 * loaded userInfo, so the name and email editors do nothing until that load has returned. Tapping
 * the avatar opens the system image picker. onActivityResult turns the chosen Uri into a file path
 * and hands it to the presenter for upload. The avatar is reloaded from its server URL after its
 * cache entry is evicted.
 */
package com.obsatro.pinnengenterprise.view.personal;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.personmanagement.HeaherImagePathBean;
import com.obsatro.pinnengenterprise.bean.user.info.UserInfo;
import com.obsatro.pinnengenterprise.net.NetRequest;
import com.obsatro.pinnengenterprise.presenter.personal.MyInfoPresenter;
import com.obsatro.pinnengenterprise.utils.LocalData;
import com.obsatro.pinnengenterprise.utils.SysUtils;
import com.obsatro.pinnengenterprise.utils.ToastUtil;
import com.obsatro.pinnengenterprise.view.BaseActivity;

import java.util.HashMap;

/**
 * 个人资料：头像、用户名、登录名、手机号、邮箱，点击各项进入修改；点击头像选择图片上传
 */
public class NewChangePersonInfoActivity extends BaseActivity<MyInfoPresenter> implements IMyInfoView, View.OnClickListener {

    /**
     * Request code that onActivityResult checks to recognise the picker's reply.
     */
    private static final int PICK_PICTURE = 1;

    private CircleImageView ivHead;
    private TextView tvUserName, tvLoginName, tvPhone, tvEmail;
    /**
     * Null until the first UserInfo response arrives; the guards in onClick and openNameEditor
     * depend on that.
     */
    private UserInfo userInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_change_person_info;
    }

    @Override
    protected MyInfoPresenter setPresenter() {
        return new MyInfoPresenter();
    }

    @Override
    protected void initView() {
        tv_title.setText(R.string.personal_details_core);
        ivHead = findViewById(R.id.iv_head);
        tvUserName = findViewById(R.id.tv_user_name);
        tvLoginName = findViewById(R.id.tv_login_name);
        tvPhone = findViewById(R.id.tv_phone);
        tvEmail = findViewById(R.id.tv_email);
        int[] clickable = {R.id.iv_head, R.id.tv_user_name, R.id.tv_login_name, R.id.tv_phone, R.id.tv_email,
                R.id.tv_change_pwd, R.id.tv_change_info};
        for (int id : clickable) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestData();
    }

    @Override
    public void requestData() {
        HashMap<String, String> params = new HashMap<>();
        // The user id comes from LocalData and is turned into a string by concatenation.
        params.put("userid", LocalData.getInstance().getUserId() + "");
        presenter.doRequestUserInfo(params);
        // The avatar is refreshed together with the details, so an image changed elsewhere shows
        // up on return.
        showHead();
    }

    /**
     * 头像取自服务器，先清除缓存的旧图
     */
    private void showHead() {
        Uri uri = Uri.parse(NetRequest.IP + "/user/getImage?userId=" + LocalData.getInstance().getUserId());
        // Fresco caches by Uri, and this URL is the same for a given user, so without eviction a
        // newly uploaded image would keep showing the old one.
        Fresco.getImagePipeline().evictFromCache(uri);
        ivHead.setImageURI(uri);
    }

    @Override
    public void getData(BaseEntity data) {
        if (data instanceof UserInfo) {
            // The inner getUserInfo holds the fields; it is stored so that row taps can pass the
            // current values on.
            userInfo = ((UserInfo) data).getUserInfo();
            tvUserName.setText(getString(R.string.profile_user_name, userInfo.getUserName()));
            tvLoginName.setText(getString(R.string.profile_login_name, userInfo.getLoginName()));
            tvPhone.setText(getString(R.string.profile_phone, userInfo.getTel()));
            tvEmail.setText(getString(R.string.profile_email, userInfo.getMail()));
        } else if (data instanceof HeaherImagePathBean) {
            // A HeaherImagePathBean response reloads the avatar from the server.
            showHead();
        }
    }

    @Override
    public void uploadResult(boolean success) {
        ToastUtil.showMessage(getString(success ? R.string.upload_head_success : R.string.upload_head_fail));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head:
                // The picked image comes back in onActivityResult under PICK_PICTURE.
                startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), PICK_PICTURE);
                break;
            case R.id.tv_user_name:
                // One editor serves both names, and the tag tells it which one is being changed.
                openNameEditor("userName");
                break;
            case R.id.tv_login_name:
                openNameEditor("loginName");
                break;
            case R.id.tv_phone:
                SysUtils.startActivity(this, ChangeUserPhoneActivity.class);
                break;
            case R.id.tv_email:
                // Ignored without notice until the user info has loaded.
                if (userInfo != null) {
                    startActivity(new Intent(this, ChangeEmailAddrActivity.class).putExtra("current_email_addr", userInfo.getMail()));
                }
                break;
            case R.id.tv_change_pwd:
                SysUtils.startActivity(this, ChangePwsActivity.class);
                break;
            case R.id.tv_change_info:
                SysUtils.startActivity(this, ChangePersonInfoActivity.class);
                break;
        }
    }

    private void openNameEditor(String tag) {
        if (userInfo == null) {
            return;
        }
        Intent intent = new Intent(this, ChangeUserNameYunActivity.class);
        intent.putExtra("tag", tag);
        // All four current values are passed, whichever one is being edited.
        intent.putExtra("userName", userInfo.getUserName());
        intent.putExtra("loginName", userInfo.getLoginName());
        intent.putExtra("phone", userInfo.getTel());
        intent.putExtra("eMail", userInfo.getMail());
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without a Uri is ignored.
        if (requestCode == PICK_PICTURE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("userid", LocalData.getInstance().getUserId() + "");
            presenter.uploadAttachment(picturePath(data.getData()), params);
        }
    }

    /**
     * 所选图片的文件路径（file: 地址直接取路径，图库的 content: 地址查询其文件）
     */
    private String picturePath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // try-with-resources closes the cursor; a null cursor or an empty result falls back to the
        // Uri's own path.
        try (Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : uri.getPath();
        }
    }
}
