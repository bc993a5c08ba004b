/*
 * Shows the account's notices in a plain text list backed by NoticePresenter. requestData loads
 * the list in one call, and getData dispatches on the response type. A list replaces the rows, a
 * single notice opens a dialog, and a successful ResultInfo triggers a reload. The notices field
 * and the adapter rows are filled in the same order, so a tapped row position maps straight to a
 * notice id.
 */
package com.obsatro.pinnengenterprise.view.personal;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.ResultInfo;
import com.obsatro.pinnengenterprise.bean.notice.InforMationInfo;
import com.obsatro.pinnengenterprise.bean.notice.InforMationList;
import com.obsatro.pinnengenterprise.presenter.personal.NoticePresenter;
import com.obsatro.pinnengenterprise.utils.Utils;
import com.obsatro.pinnengenterprise.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知消息：账号的通知列表（未读的标出），点击查看内容，右上角全部标为已读
 */
public class InforMationActivity extends BaseActivity<NoticePresenter> implements INoticeView {

    private ArrayAdapter<String> adapter;
    /**
     * Kept in the same order as the adapter rows and replaced whole on each list response, so it
     * stays empty until the first list arrives.
     */
    private List<InforMationInfo> notices = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain_list;
    }

    @Override
    protected NoticePresenter setPresenter() {
        return new NoticePresenter();
    }

    @Override
    protected void initView() {
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText("通知消息");
        tv_right.setText("全部已读");
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.doRequestMarkMessage();
            }
        });
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = findViewById(R.id.lv_plain_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes notices directly, which relies on the adapter having been
                // filled from this same list.
                presenter.doRequestNoticeContent(notices.get(position).getId());
            }
        });
        requestData();
    }

    @Override
    public void requestData() {
        // Fixed arguments 1 and 1000; the list is fetched in this single request and is never
        // paged further.
        presenter.doRequestNoticeList(1, 1000);
    }

    @Override
    public void getData(BaseEntity entity) {
        // A null inner list is ignored and leaves the old rows in place; a null or failed entity
        // matches no branch and changes nothing.
        if (entity instanceof InforMationList && ((InforMationList) entity).getinfoMationlist() != null) {
            notices = ((InforMationList) entity).getinfoMationlist();
            adapter.clear();
            for (InforMationInfo notice : notices) {
                // A readflag of 0 adds the unread prefix, so a row looks like "[未读] title", a line
                // break, and the time from Utils.getFormatTimeMMDDHHMM; any other flag shows only
                // the title and time.
                adapter.add((notice.getReadflag() == 0 ? "[未读] " : "") + notice.getTitle() + "\n"
                        + Utils.getFormatTimeMMDDHHMM(notice.getSendTime()));
            }
        } else if (entity instanceof InforMationInfo && entity.isSuccess()) {
            InforMationInfo notice = (InforMationInfo) entity;
            new AlertDialog.Builder(this).setTitle(notice.getTitle()).setMessage(notice.getContent())
                    .setPositiveButton(android.R.string.ok, null).show();
        } else if (entity instanceof ResultInfo && entity.isSuccess()) {
            // A successful ResultInfo follows the mark-all-read request, and reloading redraws the
            // rows so they reflect the new read flags.
            requestData();
        }
    }
}
