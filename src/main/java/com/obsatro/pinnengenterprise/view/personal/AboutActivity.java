/*
 * Shows the about screen: logo, app name and version, a list of help and clause entries, a
 * push-service switch and, for one account name, an account-cancel button. An AboutPresenter is
 * created and attached in onCreate, asked for the system version on every resume, and detached in
 * onDestroy; its result comes back through getSystemVersionData. The list content is the items
 * array of string resource ids chosen in initView. StringAdapter reads that array, so it must be
 * set before the adapter is attached. onItemClick maps list positions to screens in the same order
 * as items.
 */
package com.obsatro.pinnengenterprise.view.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obsatro.pinnengenterprise.MyApplication;
import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.personmanagement.SystemVersionBean;
import com.obsatro.pinnengenterprise.presenter.personal.AboutPresenter;
import com.obsatro.pinnengenterprise.service.PushService;
import com.obsatro.pinnengenterprise.utils.LocalData;
import com.obsatro.pinnengenterprise.utils.SysUtils;
import com.obsatro.pinnengenterprise.utils.ToastUtil;
import com.obsatro.pinnengenterprise.utils.Utils;
import com.obsatro.pinnengenterprise.utils.customview.DialogUtil;
import com.obsatro.pinnengenterprise.view.BaseActivity;
import com.obsatro.pinnengenterprise.view.login.LoginActivity;
import com.obsatro.pinnengenterprise.view.login.ProtectionClauseNewActivity;
import com.obsatro.pinnengenterprise.view.login.UseClauseNewActivity;

/**
 * Describe:关于界面
 */
public class AboutActivity extends BaseActivity implements IAboutView, AdapterView.OnItemClickListener {

    private TextView aboutName, aboutVersionCode, cancel;
    private ListView listView;
    private ImageView aboutIv;
    /**
     * String resource ids shown in the list; an entry's index here is the position onItemClick
     * receives.
     */
    private int[] items;
    private String versionCode;
    /**
     * Login name that makes the cancel button visible; the same literal is stored when an account
     * is cancelled.
     */
    public static final String forbiddenUsername = "sample_account";
    private SwitchCompat switchPush;
    private SystemVersionBean systemVersionBean;
    private AboutPresenter aboutPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        aboutPresenter = new AboutPresenter();
        aboutPresenter.onViewAttached(this);
    }

    /**
     * 初始化界面
     */
    @Override
    protected void initView() {
        tv_title.setText(getString(R.string.about));
        tv_left.setText(getString(R.string.back));
        tv_right.setVisibility(View.GONE);
        switchPush = findViewById(R.id.switch_push);
        cancel = findViewById(R.id.cancel);

        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Huawei users get three entries (help, protection clause, use clause) and others get only
        // help, so positions 1 and 2 in onItemClick occur only for Huawei users.
        if (LocalData.getInstance().getIsHuaWeiUser()) {
            //华为用户显示的listview
            items = new int[]{R.string.help, R.string.protection_clause, R.string.use_item};
        } else {
            //非华为用户显示的listview
            items = new int[]{R.string.help};
        }
        listView = findViewById(R.id.listView_about);
        aboutIv = findViewById(R.id.about_app_iv);
        // The enterprise build shows a different logo resource.
        if (MyApplication.isEnterprise) {
            aboutIv.setImageResource(R.mipmap.logo_yun_pre);
        } else {
            aboutIv.setImageResource(R.mipmap.logo);
        }
        aboutName = findViewById(R.id.about_app_name);
        aboutVersionCode = findViewById(R.id.about_app_version);
        listView.setAdapter(new StringAdapter());
        listView.setOnItemClickListener(this);

        versionCode = Utils.getLocalVersionName(MyApplication.getContext());
        aboutVersionCode.setText(versionCode);
        aboutName.setText(Utils.getAppName(this));

        // Toggling starts or stops PushService. The switch's starting state isn't set here, so it
        // need not match whether the service is running.
        switchPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                Intent intent = new Intent(AboutActivity.this, PushService.class);
                if (isChecked) {
                    startService(intent);
                } else {
                    stopService(intent);
                }
            }
        });

        // Requires a non-null stored login name, since equals is called on it; the cancel button
        // stays hidden for every other name.
        if (LocalData.getInstance().getLoginName().equals(forbiddenUsername)) {//注销账户的逻辑
            cancel.setVisibility(View.VISIBLE);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming stores the account name as forbidden, stops services, finishes all
                // open activities, clears the guide, auto-login and login flags, opens
                // LoginActivity, and sends the logout request through the presenter last.
                DialogUtil.showChooseDialog(AboutActivity.this, "警告", "注销后账号不可恢复！", "确定", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //註銷賬號功能的判斷
                        LocalData.getInstance().setForbiddenUsername("sample_account");
                        ToastUtil.showToastMsg(AboutActivity.this, "您的账户已注销！");
                        //停止服务
                        MyApplication.getApplication().stopServices();
                        MyApplication.getApplication().finishAllActivity();
                        //数据清空
                        LocalData.getInstance().setIsShowGuide(false);
                        LocalData.getInstance().setAutomaticLogin(false);
                        LocalData.getInstance().setIsLogin(false);
                        SysUtils.startActivity(AboutActivity.this, LoginActivity.class);

                        aboutPresenter.doRequestLoginOut();
                    }
                });
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions follow the order of the items array chosen in initView.
        switch (position) {
            case 0:
                //功能手册
                startActivity(new Intent(this, HelpActivity.class));
                break;
            case 1:
                //隐私保护条款
                SysUtils.startActivity(this, ProtectionClauseNewActivity.class);

                break;
            case 2:
                //使用条款软件许可协议
                SysUtils.startActivity(this, UseClauseNewActivity.class);
                break;
        }
    }

    @Override
    public void getData() {

        // Called from onResume, so the version is requested again each time the screen returns to
        // the foreground.
        aboutPresenter.doGetSystemVersion();


    }

    @Override
    public void getSystemVersionData(BaseEntity data) {
        // The cast requires the presenter to pass a SystemVersionBean; any other BaseEntity type
        // would throw ClassCastException.
        systemVersionBean = ((SystemVersionBean) data).getSystemVersionBean();

        if (systemVersionBean != null) {
            systemVersionBean.getMainVersion();
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        aboutPresenter.onViewDetached();
    }

    /**
     * Adapter over items: each row's text is the string resource at that position, and the item id
     * is the position itself.
     */
    class StringAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewholder;
            final View view;
            // New rows inflate simple_item and keep their TextView in a ViewHolder tag. Recycled
            // rows reuse that holder, so findViewById runs only once per row view.
            if (convertView == null) {
                viewholder = new ViewHolder();
                view = View.inflate(AboutActivity.this, R.layout.simple_item, null);
                viewholder.textView = view.findViewById(R.id.content);
                view.setTag(viewholder);
            } else {
                view = convertView;
                viewholder = (ViewHolder) view.getTag();
            }
            viewholder.textView.setText(items[position]);
            return view;
        }
    }

    class ViewHolder {
        TextView textView;
    }
}
