/*
 * Shows one group's name, number, introduction and picture from the intent extras, and lets the
 * user edit and save them unless userType is 3. The title-bar right button's text is the mode
 * flag: "编辑" means read-only, and "保存" means the fields are editable and the picture can be
 * tapped. Tapping the picture opens a slide-up chooser; the album or camera result sets mFilePath,
 * CompressFile shrinks that image in the background and hands it to createGroupPresenter for
 * upload, and uploadResult stores the returned id in picId. Saving sends the form through
 * updateGroupPresenter, and a successful update closes the screen.
 */
package com.obsatro.pinnengenterprise.view.groupmanagement;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.net.NetRequest;
import com.obsatro.pinnengenterprise.presenter.groupmanagment.CreateGroupPresenter;
import com.obsatro.pinnengenterprise.presenter.groupmanagment.ICreateGroupView;
import com.obsatro.pinnengenterprise.presenter.groupmanagment.IUpdateGroupView;
import com.obsatro.pinnengenterprise.presenter.groupmanagment.UpdateGroupPresenter;
import com.obsatro.pinnengenterprise.utils.LocalData;
import com.obsatro.pinnengenterprise.utils.PicUtils;
import com.obsatro.pinnengenterprise.utils.ToastUtil;
import com.obsatro.pinnengenterprise.utils.customview.LoadingDialog;
import com.obsatro.pinnengenterprise.view.BaseActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * 群简介
 */
public class GroupIntroductionActivity extends BaseActivity implements View.OnClickListener, IUpdateGroupView, ICreateGroupView {
    private SimpleDraweeView groupImg;
    private EditText groupName;
    private EditText groupIntroduction;
    private String groupNameString;
    private String groupIntroductionString;
    private InputMethodManager inputMethodManager;
    private String groupNo, imgId;
    private TextView tvGroupNo;
    private LoadingDialog loadingDialog;
    private UpdateGroupPresenter updateGroupPresenter;
    /**
     * Id of the picture uploaded on this screen; it stays null until uploadResult receives a
     * non-empty id, and it is sent as groupPic on save either way.
     */
    private String picId;
    /**
     * Source image that CompressFile reads: getFile sets it before the camera starts, or the
     * gallery query sets it.
     */
    private String mFilePath;

    /**
     * Picture-source overlay, inflated on the first showWindow call and afterwards only shown or
     * hidden.
     */
    private View rlWindow;
    private TextView cancel;
    private TextView albumChoose;
    private TextView cameraChoose;
    private LinearLayout menuBottom;

    private CreateGroupPresenter createGroupPresenter;
    /**
     * Written by CompressFile on its background thread; mCompressPath is then read in
     * onPostExecute.
     */
    private Bitmap imageThumbnail;
    private String mCompressPath;
    /**
     * Defaults to 1 when the extra is absent; the value 3 hides the edit button.
     */
    private int userType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_introduction;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        updateGroupPresenter = new UpdateGroupPresenter();
        updateGroupPresenter.onViewAttached(GroupIntroductionActivity.this);

        createGroupPresenter = new CreateGroupPresenter();
        createGroupPresenter.onViewAttached(GroupIntroductionActivity.this);

        // Extras are read before super.onCreate because BaseActivity's setup calls initView,
        // which reads userType; a missing name or msg becomes "" so setText never gets null.
        if (getIntent() != null) {
            groupNameString = TextUtils.isEmpty(getIntent().getStringExtra("name")) ? "" : getIntent().getStringExtra("name");
            groupIntroductionString = TextUtils.isEmpty(getIntent().getStringExtra("msg")) ? "" : getIntent().getStringExtra("msg");
            groupNo = getIntent().getStringExtra("groupNo");
            imgId = getIntent().getStringExtra("imgId");
            userType = getIntent().getIntExtra("userType", 1);
        }
        super.onCreate(savedInstanceState);
        String imgRes = NetRequest.IP + "/fileManager/downloadCompleteInmage" + "?fileId=" + imgId + "&serviceId=2&time=" + System.currentTimeMillis();
        // The view fields are assigned in initView, so these setText calls are valid only after
        // super.onCreate.
        groupName.setText(groupNameString);
        tvGroupNo.setText(groupNo);
        groupIntroduction.setText(groupIntroductionString);
        groupImg.setImageURI(Uri.parse(imgRes));
    }

    @Override
    protected void initView() {
        // Fields start non-focusable, so the screen opens read-only until the user taps edit.
        tv_title.setText("群组简介");

        tv_right.setText("编辑");
        // Example: userType 3 gives GONE and no way to edit; the default 1 keeps the button
        // visible.
        tv_right.setVisibility(userType == 3 ? View.GONE : View.VISIBLE);
        tv_right.setOnClickListener(this);
        groupImg = findViewById(R.id.group_img);
        groupImg.setOnClickListener(this);
        groupName = findViewById(R.id.group_name);
        groupIntroduction = findViewById(R.id.group_introduction);
        tvGroupNo = findViewById(R.id.group_no);
        canNotInput();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                // The first tap switches the label and unlocks the fields; any later tap, with the
                // label now "保存", saves.
                if (tv_right.getText().toString().equals("编辑")) {
                    tv_right.setText("保存");
                    canInput();
                } else {
                    saveGroupMsg();
                }
                break;
            case R.id.group_img:
                // The picture only opens the chooser in edit mode.
                if (tv_right.getText().toString().equals("保存")) {
                    showWindow();
                }
                break;
            case R.id.cancel:
                hideWindow();
                break;
            case R.id.album_choose:
                Intent intent;
                // Request code 5002 selects the gallery branch in onActivityResult.
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 5002);
                break;
            case R.id.camera_choose:
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 启动系统相机APP
                // getFile records the target path in mFilePath before the camera writes to it;
                // code 5001 later compresses that file.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getFile()));
                startActivityForResult(cameraIntent, 5001); // 使用启动Activity结果的方式来启动系统相机APP
                break;
        }
    }

    /**
     * Creates the dialog lazily on first use and reuses it after that.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    /**
     * Creates a dialog if none exists, so dismiss always has an object to act on.
     */
    public void dismissLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.dismiss();
    }

    /**
     * The loading dialog is shown before validation; an empty name closes it again with a toast.
     */
    private void saveGroupMsg() {
        showLoading();
        groupNameString = groupName.getText().toString();
        groupIntroductionString = groupIntroduction.getText().toString();
        if (!TextUtils.isEmpty(groupNameString)) {
            // userId is turned into a String by concatenating it with an empty string.
            Map params = new HashMap<>();
            params.put("groupNo", groupNo);
            params.put("groupName", groupNameString);
            params.put("groupPic", picId);
            params.put("groupIntroduction", groupIntroductionString);
            params.put("userId", LocalData.getInstance().getUserId() + "");
            updateGroupPresenter.updateGroupInfo(params);
        } else {
            dismissLoading();
            ToastUtil.showMessage("请填写群组名字");
        }
    }

    /**
     * 无法输入
     */
    private void canNotInput() {
        // setFocusable(false) also turns off focus in touch mode, which is why canInput re-enables
        // both flags.
        groupName.setFocusable(false);
        groupIntroduction.setFocusable(false);
        // canInput relies on this field, so canNotInput must run first; initView does that.
        inputMethodManager = (InputMethodManager) this.
                getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(groupIntroduction.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 允许输入
     */
    private void canInput() {
        groupName.setFocusable(true);
        groupName.setFocusableInTouchMode(true);
        groupName.requestFocus();
        // Places the cursor after the last character of the name.
        groupName.setSelection(groupName.getText().toString().length());
        groupIntroduction.setFocusable(true);
        groupIntroduction.setFocusableInTouchMode(true);
        inputMethodManager.showSoftInput(groupName, 0);
    }

    private void showWindow() {
        // Hides the keyboard and locks the fields while the chooser is open; hideWindow unlocks
        // them again when it ends.
        canNotInput();
        if (rlWindow == null) {
            rlWindow = LayoutInflater.from(this).inflate(R.layout.group_introduction_window, null);
            cancel = rlWindow.findViewById(R.id.cancel);
            albumChoose = rlWindow.findViewById(R.id.album_choose);
            cameraChoose = rlWindow.findViewById(R.id.camera_choose);
            menuBottom = rlWindow.findViewById(R.id.menu_bottom);

            cancel.setOnClickListener(this);
            albumChoose.setOnClickListener(this);
            cameraChoose.setOnClickListener(this);
            // Taps on the overlay's backdrop close it the same way Cancel does.
            rlWindow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideWindow();
                }
            });
            FrameLayout.LayoutParams layoutParams =
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // When this activity is embedded in a parent activity, the overlay is added to the
            // parent's content so it covers the whole screen.
            if (getParent() != null){
                getParent().addContentView(rlWindow,layoutParams);
            } else {
                addContentView(rlWindow,layoutParams);
            }
        } else {
            rlWindow.setVisibility(View.VISIBLE);
        }
        bottomAnimation();
    }

    private void hideWindow() {
        // Slides the menu from its place down by its own height over 500 ms; the overlay is hidden
        // only when the slide ends.
        Animation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF,
                0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1f);
        translateAnimation.setDuration(500);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rlWindow.setVisibility(View.GONE);
                // Returns to edit mode once the chooser is gone.
                canInput();
            }
        });
        menuBottom.startAnimation(translateAnimation);
    }

    private void bottomAnimation() {
        // The reverse of hideWindow: the menu starts one own height below its place and slides up.
        Animation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF,
                0f, TranslateAnimation.RELATIVE_TO_SELF, 1f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setDuration(500);
        menuBottom.startAnimation(translateAnimation);
    }

    private File getFile() {
        // The file name is the current time in milliseconds plus "_group.jpg", so each capture
        // gets a new file.
        String photoName = System.currentTimeMillis() + "_group.jpg";
        File file = new File(getDirFile(), photoName);
        mFilePath = file.getAbsolutePath();
        return file;
    }

    /**
     * 获取用于保存相片的目录
     *
     * @return 目录
     */
    private File getDirFile() {
        // Uses the external storage root when it is mounted and the app cache directory otherwise,
        // then appends iCleanPower/Picture/<userId>/user; for user 42 that ends in
        // iCleanPower/Picture/42/user. It returns null if the directory is missing and mkdirs
        // fails.
        StringBuilder builder = new StringBuilder();
        String SDStatus = Environment.getExternalStorageState();
        if (SDStatus.equals(Environment.MEDIA_MOUNTED)) {
            String SDPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            builder.append(SDPath).append(File.separator);
        } else {
            builder.append(getCacheDir().getAbsolutePath()).append(File.separator);
        }
        builder.append("iCleanPower").append(File.separator).append("Picture").append(File.separator);
        builder.append(LocalData.getInstance().getUserId()).append(File.separator).append("user");

        File file = new File(builder.toString());
        if (file.exists()) {
            return file;
        } else {
            if (file.mkdirs()) {
                return file;
            } else {
                return null;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks or captures are ignored, and no loading dialog is shown for them.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 5001:
                    // The camera has already written to mFilePath, so compression can start at
                    // once.
                    new CompressFile().execute();
                    break;
                case 5002:
                    // From here the dialog stays open until uploadResult closes it, or until the
                    // else branch below closes it.
                    showLoading();
                    // 从相册返回的数据
                    Uri uri = data.getData();
                    // The MediaStore DATA column gives the file-system path that CompressFile
                    // needs.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                    // No cursor, no first row or no path column means no path: no compression
                    // runs and the dialog closes.
                    if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(filePathColumn[0]) >= 0) {
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        mFilePath = cursor.getString(columnIndex);
                        cursor.close();
                        new CompressFile().execute();
                    } else {
                        if (cursor != null) {
                            cursor.close();
                        }
                        dismissLoading();
                    }
                    break;
            }
        }
    }

    @Override
    public void createGroupSuccess(String message) {

    }

    @Override
    public void createGroupFail(String message) {

    }

    @Override
    public void updateGroupSuccess(String message) {
        // A successful save closes the screen.
        dismissLoading();
        finish();
    }

    @Override
    public void updateGroupFail(String message) {
        // On failure the screen stays open in edit mode with the typed values kept.
        dismissLoading();
    }

    @Override
    public void uploadResult(String newPicId) {
        dismissLoading();
        if (!TextUtils.isEmpty(newPicId)) {
            String imgRes = NetRequest.IP + "/fileManager/downloadCompleteInmage" + "?fileId=" + newPicId + "&serviceId=2&time=" + System.currentTimeMillis();
            groupImg.setImageURI(Uri.parse(imgRes));
            picId = newPicId;
            // Closes the chooser, and its end listener re-enables input.
            hideWindow();
        }
    }

    /**
     * This callback and the ones that follow have empty bodies, so this screen does not react to
     * them.
     */
    @Override
    public void createOrderFail(String msg) {

    }

    @Override
    public void createOrderSuccess(PayReq result, String outTradeNo) {

    }

    @Override
    public void queryOrderFail(String msg) {

    }

    @Override
    public void queryOrderSuccess(String tradeDescription, String tradeState) {

    }

    @Override
    public void listOfQuestions(JSONArray jsonArray) {

    }

    /**
     * Runs doInBackground off the main thread, then onPostExecute on the main thread, so the
     * compressed path is set before the upload starts.
     */
    private class CompressFile extends AsyncTask<Object, Object, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Object... params) {
            // Passes the source path with 720 and 1080; the saved file's path goes to
            // mCompressPath for onPostExecute.
            imageThumbnail = PicUtils.getImageThumbnail(mFilePath, 720, 1080);
            mCompressPath = PicUtils.saveComprassFile(imageThumbnail, System.currentTimeMillis() + "_user.jpg", "UserInfo", 500);
            // Always returns true, and onPostExecute does not read the value.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            // Only groupNo goes with the upload; the returned picture id comes back through
            // uploadResult.
            Map<String,String> map = new HashMap<>();
            map.put("groupNo",groupNo);
            createGroupPresenter.uploadGroupImg(map,mCompressPath);
        }
    }
}
