/*
 * Lets the user look up groups by number and open one. The search box's editor action sends the
 * typed text to SearchGroupPresenter, which reports back through getData or getDataFail. getData
 * refills groupItems, the list that SearchAdapter reads for every row, and redraws the list.
 * Tapping a row starts ShowGroupMsgActivity with that row's GroupItem, and the back label only
 * finishes the screen.
 */
package com.obsatro.pinnengenterprise.view.groupmanagement;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.bean.group.GroupItem;
import com.obsatro.pinnengenterprise.net.NetRequest;
import com.obsatro.pinnengenterprise.presenter.groupmanagment.ISearchGroupView;
import com.obsatro.pinnengenterprise.presenter.groupmanagment.SearchGroupPresenter;
import com.obsatro.pinnengenterprise.utils.ToastUtil;
import com.obsatro.pinnengenterprise.view.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：搜索群组
 */

public class GroupSearchActivity extends BaseActivity implements View.OnClickListener, ISearchGroupView {
    private TextView tvLeft;
    /**
     * Owned by the activity and read by SearchAdapter on every bind and count. It is only changed
     * in getData, which always calls notifyDataSetChanged right after, so the adapter's count and
     * rows stay in step with it.
     */
    private List<GroupItem> groupItems = new ArrayList<>();
    private RecyclerView groupList;
    private SearchAdapter adapter;
    private EditText searchView;
    private String groupNo;

    private SearchGroupPresenter searchGroupPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created after super.onCreate, so initView, which the base class calls
        // from there, cannot use it.
        searchGroupPresenter = new SearchGroupPresenter();
        searchGroupPresenter.onViewAttached(this);
    }

    @Override
    protected void initView() {
        rlTitle.setVisibility(View.GONE);
        titleBarLine.setVisibility(View.GONE);
        tvLeft = findViewById(R.id.tv_back);

        tvLeft.setOnClickListener(this);
        searchView = findViewById(R.id.et_search);
        // Runs for whatever editor action the keyboard sends. An empty box sends no request and
        // leaves the previous results on screen. Returning false leaves the action unconsumed, so
        // the default handling for that action still takes place.
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String query = GroupSearchActivity.this.searchView.getText().toString();
                if (!TextUtils.isEmpty(query)) {
                    searchGroup(query);
                }
                return false;
            }
        });
        groupList = findViewById(R.id.group_list);
        adapter = new SearchAdapter();
        groupList.setLayoutManager(new LinearLayoutManager(this));
        groupList.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }

    /**
     * Wraps the query as the single request parameter groupNo. The result comes back through
     * getData or getDataFail rather than as a return value.
     */
    private void searchGroup(String groupNo) {
        Map<String, String> map = new HashMap<>();
        map.put("groupNo", groupNo);
        searchGroupPresenter.searchGroup(map);
    }

    /**
     * Replaces rather than appends, so each search shows only its own results. A null list leaves
     * the screen empty; for example, 3 earlier results become 0 rows.
     */
    @Override
    public void getData(List<GroupItem> itemList) {
        groupItems.clear();
        if (itemList != null) {
            groupItems.addAll(itemList);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getDataFail(String msg) {
        ToastUtil.showMessage(msg);
    }

    /**
     * Reads groupItems from the enclosing activity directly, so positions are indexes into that
     * list.
     */
    class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.SearchViewHolder> {
        @Override
        public SearchAdapter.SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SearchAdapter.SearchViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_group, parent, false));
        }

        @Override
        public void onBindViewHolder(SearchAdapter.SearchViewHolder holder, int position) {
            final GroupItem item = groupItems.get(position);
            // The current time in the query string makes the URL differ on every bind, so an image
            // cache keyed by URL loads the picture again instead of reusing an old copy. The
            // fileId is the group's picture id.
            String uri = NetRequest.IP + "/fileManager/downloadCompleteInmage?fileId=" + item.getGroupPic() + "&serviceId=2&time="
                    + System.currentTimeMillis();
            holder.groupImg.setImageURI(Uri.parse(uri));
            // Shows the name with the number in brackets; for example, name Alpha and number 1001
            // give Alpha(1001).
            holder.groupName.setText(item.getGroupName() + "(" + item.getGroupNo() + ")");
            // An empty or null introduction falls back to a fixed placeholder saying no
            // introduction exists yet.
            holder.groupMsg.setText(TextUtils.isEmpty(item.getGroupIntroduction()) ? "暂无简介" : item.getGroupIntroduction());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // item is final, so the listener keeps the GroupItem of this bind. Passing it
                    // as an extra requires GroupItem to be Serializable or Parcelable, and it
                    // travels under the key entity.
                    Intent intent = new Intent(GroupSearchActivity.this, ShowGroupMsgActivity.class);
                    intent.putExtra("entity", item);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return groupItems.size();
        }

        class SearchViewHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView groupImg;
            TextView groupName;
            TextView groupMsg;

            public SearchViewHolder(View itemView) {
                super(itemView);
                groupImg = itemView.findViewById(R.id.group_img);
                groupName = itemView.findViewById(R.id.group_name);
                groupMsg = itemView.findViewById(R.id.group_msg);
            }
        }
    }
}
