package com.obsatro.pinnengenterprise.view.groupmanagement;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.bean.group.MemberEntity;
import com.obsatro.pinnengenterprise.view.BaseActivity;
import com.obsatro.pinnengenterprise.view.CustomViews.GroupIndexView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a fixed local list of 50 sample members. No request is made and nothing is submitted.
 */
public class AddMemberToGroupActivity extends BaseActivity{

    private GroupIndexView groupIndexView;
    private List<MemberEntity> memberEntities = new ArrayList<>();
    private MemberListAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_member_to_group;
    }

    @Override
    protected void initView() {
        // Data is filled before setAdapterAndData, so the view gets a complete list at once.
        initData();
        adapter = new MemberListAdapter();
        tv_title.setText("添加群成员");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("完成");
        groupIndexView = findViewById(R.id.group_index_view);
        groupIndexView.setAdapterAndData(adapter, memberEntities);
    }

    private void initData() {
       memberEntities.clear();
       // Builds five groups, A to E, of ten entries each. Every group label reads 10 people
       // whatever its actual size.
       for (int i = 0; i < 50; i++) {
            MemberEntity entity = new MemberEntity();
            if (i < 10){
                entity.setGroupName("A("+ 10 + "人)");
            }else if(i < 20){
                entity.setGroupName("B("+ 10 + "人)");
            }else if(i < 30){
                entity.setGroupName("C("+ 10 + "人)");
            }else if(i < 40){
                entity.setGroupName("D("+ 10 + "人)");
            }else if(i < 50){
                entity.setGroupName("E("+ 10 + "人)");
            }
            entity.setName("uuuuu" + i);
            memberEntities.add(entity);
        }
    }

    class MemberListAdapter extends RecyclerView.Adapter<MemberListAdapter.MemberViewHolder>{

        @Override
        public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_list, parent, false);
            return new MemberViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MemberViewHolder holder, int position) {
            holder.name.setText(memberEntities.get(position).getName());
            holder.role.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.name.setTextColor(getResources().getColor(R.color.danzhan_color));
        }

        @Override
        public int getItemCount() {
            // Fixed at 50, so it only matches while initData builds exactly 50 entries. Any other
            // size would throw or hide rows.
            return 50;
        }

        class MemberViewHolder extends RecyclerView.ViewHolder{

            public TextView name;
            public TextView role;
            public CheckBox checkBox;

            public MemberViewHolder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.name);
                role = itemView.findViewById(R.id.role);
                checkBox = itemView.findViewById(R.id.cb_choose);
            }
        }
    }
}
