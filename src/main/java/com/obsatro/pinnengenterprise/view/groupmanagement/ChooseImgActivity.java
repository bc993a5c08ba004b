/*
 * Lets the user choose a group image, either from the gallery or a bundled default, compresses it
 * to a file and uploads it through CreateGroupPresenter. The gallery route resolves the picked
 * content URI to a file path, compresses it in a background AsyncTask, previews the result and
 * uploads it. The default route compresses on the UI thread and uploads directly. Both routes end
 * in uploadResult, which returns the uploaded image id and the local compressed path to the
 * caller, or shows a toast when the id is empty. mFilePath and mCompressPath are shared across
 * these steps and overwritten on each pick.
 */
package com.obsatro.pinnengenterprise.view.groupmanagement;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.presenter.groupmanagment.CreateGroupPresenter;
import com.obsatro.pinnengenterprise.presenter.groupmanagment.ICreateGroupView;
import com.obsatro.pinnengenterprise.utils.LocalData;
import com.obsatro.pinnengenterprise.utils.PicUtils;
import com.obsatro.pinnengenterprise.utils.ToastUtil;
import com.obsatro.pinnengenterprise.utils.customview.LoadingDialog;
import com.obsatro.pinnengenterprise.view.BaseActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Of the ICreateGroupView callbacks, only uploadResult does anything here; the others have empty
 * bodies.
 */
public class ChooseImgActivity extends BaseActivity implements View.OnClickListener, ICreateGroupView {
    private LinearLayout menuBottom;
    private TextView albumChoose, defaultChoose, cancel;
    private LoadingDialog loadingDialog;
    private ImageView showImg;
    private String mFilePath;
    private String mCompressPath;
    private Bitmap imageThumbnail;

    private CreateGroupPresenter createGroupPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createGroupPresenter = new CreateGroupPresenter();
        // The presenter reports back through this activity's ICreateGroupView callbacks, which for
        // this screen means uploadResult.
        createGroupPresenter.onViewAttached(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_img;
    }

    @Override
    protected void initView() {
        rlTitle.setVisibility(View.GONE);
        titleBarLine.setVisibility(View.GONE);
        menuBottom = findViewById(R.id.menu_bottom);
        albumChoose = findViewById(R.id.album_choose);
        albumChoose.setOnClickListener(this);
        defaultChoose = findViewById(R.id.default_choose);
        defaultChoose.setOnClickListener(this);
        cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        showImg = findViewById(R.id.show_img);

        bottomAnimation();
    }

    private void bottomAnimation() {
        // Slides the bottom menu up from one of its own heights below its place to its place over
        // 500 ms; setFillAfter keeps it at the end position.
        Animation animationRe = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f);
        animationRe.setFillAfter(true);
        animationRe.setDuration(500);
        menuBottom.startAnimation(animationRe);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.album_choose:
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request code 5002 is matched in onActivityResult to recognise this pick.
                startActivityForResult(intent, 5002);
                break;
            case R.id.default_choose:
                //默认选择图片
                chooseDefaultImg();
                break;
            case R.id.cancel:
                finish();
                break;
        }
    }

    private void chooseDefaultImg() {
        showLoading();
        // getFile overwrites mFilePath with a new timestamped path in the per-user picture folder.
        getFile();
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.group_default_img);
        // Compression runs on the UI thread here, unlike the gallery route, which uses
        // CompressFile.
        mCompressPath = PicUtils.saveComprassFile(bitmap, System.currentTimeMillis() + "_user.jpg", "UserInfo", 500);
        Map<String, String> parameter = new HashMap<>();
        parameter.put("groupNo", "");
        // groupNo is sent as an empty value, so the upload is not tied to an existing group.
        createGroupPresenter.uploadGroupImg(parameter, mCompressPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled picks, other request codes and empty results are ignored before the loading
        // dialog is shown.
        if (resultCode != RESULT_OK || requestCode != 5002 || null == data) {
            return;
        }
        showLoading();
        Uri uri = data.getData();
        // The MediaStore DATA column holds the on-disk path of the picked image.
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, filePathColumn,
                null, null, null);
        if (null != cursor) {
            // Only the first row is read, since a single pick yields one image.
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            mFilePath = cursor.getString(columnIndex);
            cursor.close();
            // The task reads mFilePath, which was set just above, so this order matters.
            new CompressFile().execute();
        }
    }

    public void showLoading() {
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    /**
     * Creates the dialog if none exists, so dismiss always has an instance to act on, for example
     * when uploadResult arrives before any showLoading.
     */
    public void dismissLoading() {
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.dismiss();
    }

    /**
     * 获取图片文件
     */
    private File getFile() {
        // Current milliseconds plus "_group.jpg", so calls made at different times get distinct
        // names.
        String fileName = System.currentTimeMillis() + "_group.jpg";
        File folder = getDirFile();
        File picFile = new File(folder, fileName);
        mFilePath = picFile.getAbsolutePath();
        return picFile;
    }

    private File getDirFile() {
        // Uses the external storage root when it is mounted and the app cache directory otherwise,
        // then appends a folder per stored user id.
        String dataPath = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED) ? Environment
                .getExternalStorageDirectory().getAbsolutePath() : getCacheDir()
                .getAbsolutePath();
        dataPath += File.separator + "iCleanPower" + File.separator + "Picture" + File.separator + LocalData.getInstance().getUserId() + File.separator + "user";
        File datafile = new File(dataPath);
        if (!datafile.exists()) {
            if (!datafile.mkdirs()) {
                // Returns null when the folder cannot be created. getFile then passes null as the
                // parent, and File treats the name alone as a relative path.
                return null;
            }
        }
        return datafile;
    }

    @Override
    public void createGroupSuccess(String groupNo) {

    }

    @Override
    public void createGroupFail(String message) {

    }

    @Override
    public void uploadResult(String imgId) {
        dismissLoading();
        // A null or empty imgId counts as failure: loading is dismissed, a toast is shown and the
        // activity stays open.
        if (!TextUtils.isEmpty(imgId)) {
            Intent intent = new Intent();
            intent.putExtra("imgId", imgId);
            intent.putExtra("imgLocalPath", mCompressPath);
            // Result code 200 is used, not RESULT_OK, so the caller must check for 200 to read the
            // imgId and imgLocalPath extras.
            setResult(200, intent);
            finish();
        } else {
            ToastUtil.showMessage("上传图片失败");
        }
    }

    @Override
    public void createOrderSuccess(PayReq req, String outTradeNo) {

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

    /**
     * Does the scaling and compression off the UI thread, exchanging paths with the activity
     * through the outer fields mFilePath and mCompressPath.
     */
    private class CompressFile extends AsyncTask<Object, Object, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Object... params) {
            // Scales the picked image to a thumbnail bounded by 720 by 1080 before saving.
            imageThumbnail = PicUtils.getImageThumbnail(mFilePath, 720, 1080);
            mCompressPath = PicUtils.saveComprassFile(imageThumbnail, System.currentTimeMillis() + "_user.jpg", "UserInfo", 500);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Decodes the saved compressed file for the preview, then uploads that same file with
            // an empty parameter map, which carries no groupNo key, unlike the default route.
            Bitmap bitmap = BitmapFactory.decodeFile(mCompressPath);
            showImg.setImageBitmap(bitmap);
            createGroupPresenter.uploadGroupImg(new HashMap<String, String>(), mCompressPath);
        }
    }
}
