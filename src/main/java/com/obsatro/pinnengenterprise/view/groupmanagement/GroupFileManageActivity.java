/*
 * Sets up the group files screen: it titles the page, finds the search field, the file list and
 * the pull-to-refresh layout, and listens for the keyboard's search action on the field.
 */
package com.obsatro.pinnengenterprise.view.groupmanagement;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.view.BaseActivity;

public class GroupFileManageActivity extends BaseActivity {

    private EditText etSearch;
    private RecyclerView groupFileList;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_file_manage;
    }

    @Override
    protected void initView() {
        tv_title.setText("群文件");
        etSearch = findViewById(R.id.et_search);
        groupFileList = findViewById(R.id.group_file_list);
        swipeRefreshLayout = findViewById(R.id.swiperefresh);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either the IME search action or any key-down event from the field counts;
                // returning true consumes it, and false leaves other editor actions to default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    String content = etSearch.getText().toString();
                    return true;
                }
                return false;
            }
        });
    }
}
