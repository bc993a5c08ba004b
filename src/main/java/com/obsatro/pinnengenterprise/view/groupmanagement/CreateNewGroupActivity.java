/*
 * Collects a display picture and a name for a new group and hands them to CreateGroupPresenter to
 * create it. Tapping the picture opens ChooseImgActivity. A result with code 200 stores the
 * returned image id and reloads the preview from the server's download URL. Submitting checks the
 * id and name, shows a loading dialog and passes groupPic, groupName and userId to the presenter.
 * The presenter answers through createGroupSuccess or createGroupFail, and each of them closes the
 * dialog.
 */
package com.obsatro.pinnengenterprise.view.groupmanagement;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.net.NetRequest;
import com.obsatro.pinnengenterprise.presenter.groupmanagment.CreateGroupPresenter;
import com.obsatro.pinnengenterprise.presenter.groupmanagment.ICreateGroupView;
import com.obsatro.pinnengenterprise.utils.LocalData;
import com.obsatro.pinnengenterprise.utils.ToastUtil;
import com.obsatro.pinnengenterprise.utils.customview.LoadingDialog;
import com.obsatro.pinnengenterprise.view.BaseActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.HashMap;
import java.util.Map;

public class CreateNewGroupActivity extends BaseActivity implements View.OnClickListener, ICreateGroupView{

    private SimpleDraweeView groupImg;
    private TextView submit;
    private EditText groupName;
    /**
     * Set only from a picker result and null until then, which makes submitMessage stop at its
     * first check.
     */
    private String imgId;
    private CreateGroupPresenter createGroupPresenter;
    private String imgLocalPath;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createGroupPresenter = new CreateGroupPresenter();
        createGroupPresenter.onViewAttached(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_new_group;
    }

    @Override
    protected void initView() {
        tv_title.setText("编辑群资料");
        groupImg = findViewById(R.id.edit_group_img);
        groupImg.setOnClickListener(this);
        submit = findViewById(R.id.submit);
        submit.setOnClickListener(this);
        groupName = findViewById(R.id.et_group_name);

        Uri uri = Uri.parse("res://com.obsatro.pinnengenterprise/" +
                R.mipmap.icon_ic_power_meter);
                groupImg.setImageURI(uri);
    }

    @Override
    public void onClick(View v) {
        // Only the picture and the submit button register this listener; any other id falls
        // through and does nothing.
        switch (v.getId()){
            case R.id.edit_group_img:
                Intent intent = new Intent(CreateNewGroupActivity.this, ChooseImgActivity.class);
                startActivityForResult(intent, 100);
                break;
            case R.id.submit:
                submitMessage();
                break;
        }
    }

    /**
     * 提交群信息
     */
    private void submitMessage() {
        String name = groupName.getText().toString();
        // The image is checked before the name, so when both are missing only the picture prompt
        // is shown.
        if(TextUtils.isEmpty(imgId)){
            ToastUtil.showMessage("请选择群组展示图片");
            return;
        }
        if(TextUtils.isEmpty(name)){
            ToastUtil.showMessage("请填写群组名称");
            return;
        }
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("groupPic", imgId);
        params.put("groupName", name);
        // The user id is turned into a string by concatenating it with an empty string, because
        // the params map holds only strings.
        params.put("userId", LocalData.getInstance().getUserId()+"");
        createGroupPresenter.createGroup(params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The requestCode is not compared, so any child result that carries code 200 and data
        // updates the picture.
        if(resultCode == 200 && data != null) {
            imgId = data.getStringExtra("imgId");
            imgLocalPath = data.getStringExtra("imgLocalPath");
            // The current time in milliseconds makes each URL differ, so Fresco fetches the image
            // again instead of reusing a cached copy for the same fileId.
            String url = NetRequest.IP + "/fileManager/downloadCompleteInmage?fileId=" + imgId + "&serviceId=2&time=" +
                    System.currentTimeMillis();
            groupImg.setImageURI(Uri.parse(url));
        }
    }

    @Override
    public void createOrderSuccess(PayReq payReq, String orderNo) {

    }

    @Override
    public void createOrderFail(String message) {

    }

    @Override
    public void queryOrderSuccess(String tradeDescription, String tradeState) {

    }

    @Override
    public void queryOrderFail(String message) {

    }

    @Override
    public void uploadResult(String result) {

    }

    public void showLoading(){
        // The dialog is built once on first use and reused by later submits.
        if(loadingDialog == null){
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    public void dismissLoading(){
        if(loadingDialog == null){
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.dismiss();
    }

    @Override
    public void createGroupSuccess(String id) {
        dismissLoading();
        // When the returned id is empty, the dialog closes but the form stays open with no
        // message; otherwise the id is passed on as "groupNo" and this screen finishes, so Back
        // does not return to the filled form.
        if(!TextUtils.isEmpty(id)){
            Intent intent = new Intent(CreateNewGroupActivity.this, CreateGroupSuccessActivity.class);
            intent.putExtra("groupNo", id);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void createGroupFail(String message) {
        dismissLoading();
        // Server code "2007" asks to upgrade the group the user has first; any other failure says
        // the group was not created.
        if("2007".equals(message)) {
            ToastUtil.showMessage("请先升级已有群组");
        } else {
            ToastUtil.showMessage("创建群组失败");
        }
    }
}
