/*
 * Backs a personal-page grid with one tile per title: each tile gets its title, icon, a fixed
 * height and, for three titles, a count badge, and a tap opens the screen matched to the title it
 * shows. The caller supplies the titles, icons and height through setList, and the badge counts
 * through the count and customer-data setters. Each setter stores its value and calls
 * notifyDataSetChanged, so the grid redraws from the shared fields. A stored account review status
 * decides two things: the enterprise tile is relabelled until the status is "2", and two tiles are
 * locked until then.
 */
package com.obsatro.pinnengenterprise.view.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.bean.personmanagement.CustomServiceInfo;
import com.obsatro.pinnengenterprise.bean.personmanagement.CustomUserInfo;
import com.obsatro.pinnengenterprise.utils.LocalData;
import com.obsatro.pinnengenterprise.utils.ToastUtil;
import com.obsatro.pinnengenterprise.utils.customview.DialogUtil;
import com.obsatro.pinnengenterprise.view.groupmanagement.GroupListActivity;
import com.obsatro.pinnengenterprise.view.personal.customer.CustomServiceActivity;
import com.obsatro.pinnengenterprise.view.personal.customer.CustomUserActivity;
import com.obsatro.pinnengenterprise.view.stationmanagement.OperationOptionsActivity;
import com.obsatro.pinnengenterprise.view.stationmanagement.StationManagementListActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyInfoGridViewAdapter extends BaseAdapter {

    private Context              context;
    /**
     * Grid entries, keyed by position; getCount and getItem read only this list.
     */
    private List<String>         titleList;
    /**
     * Icon resource ids matched to titleList by index; getView reads photoList.get(position), so
     * it must hold an entry for every title.
     */
    private List<Integer>        photoList;
    private CustomServiceInfo    mCustomServiceInfo;
    private CustomUserInfo       mCustomUserInfo;
    private int                  countUpdate = 0;
    private int                  countTodo   = 0;
    /**
     * One badge count shared by the service and user setters, so the setter called last sets the
     * number shown on the after-sale tile.
     */
    private int                  countCustom = 0;
    /**
     * Height in pixels applied to every tile's item layout; it stays 0 until setList runs.
     */
    private int                  heightView;

    public MyInfoGridViewAdapter(Context context) {
        this.context = context;
        titleList = new ArrayList<>();
        photoList = new ArrayList<>();
        // Seeds one title and no icon, so setList must supply icons before the grid draws position
        // 0.
        titleList.add(context.getResources().getString(R.string.personal_details_core));
    }

    public void setCountUpdate(int count) {
        countUpdate = count;
        notifyDataSetChanged();
    }

    public void setCountTodo(int count) {
        countTodo = count;
        notifyDataSetChanged();
    }

    public void setCustomServiceData(CustomServiceInfo data) {
        mCustomServiceInfo = data;
        // A null argument still clears the stored info but keeps the last count.
        if (mCustomServiceInfo != null) {
            countCustom = mCustomServiceInfo.getMessageTotal();
        }
        notifyDataSetChanged();
    }

    public void setCustomUserData(CustomUserInfo data) {
        mCustomUserInfo = data;
        if (mCustomUserInfo != null) {
            countCustom = mCustomUserInfo.getMessageTotal();
        }
        notifyDataSetChanged();
    }

    public void setList(List<String> titleList, List<Integer> photoList, int heightView) {
        // A null or empty list leaves the current titles in place; titles and icons are replaced
        // independently, but the height is always overwritten.
        if (null != titleList && titleList.size() != 0) {
            this.titleList.clear();
            this.titleList.addAll(titleList);
        }
        if (null != photoList && photoList.size() != 0) {
            this.photoList.clear();
            this.photoList.addAll(photoList);
        }
        this.heightView = heightView;
        notifyDataSetChanged();
    }

    @Override public int getCount() {
        return titleList.size();
    }

    @Override public Object getItem(int position) {
        return titleList.get(position);
    }

    /**
     * The position doubles as the id, so ids have no meaning beyond the current list order.
     */
    @Override public long getItemId(int position) {
        return position;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        GridViewViewHolder holder = null;
        // A new row view is inflated only when the grid has none to reuse; the holder stored as
        // the tag spares the findViewById calls on reuse.
        if (convertView == null) {
            holder = new GridViewViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.info_gridview_item, null);
            holder.ivGridviewPhoto = convertView.findViewById(R.id.iv_info_gridview_photo);
            holder.tvConsultationNumYun = convertView.findViewById(R.id.tv_sale_consultation_num_yun);
            holder.tvGridviewTitle = convertView.findViewById(R.id.tv_info_gridview_title);
            holder.llItem = convertView.findViewById(R.id.ll_info_gridview_item);

            convertView.setTag(holder);
        } else {
            holder = (GridViewViewHolder) convertView.getTag();
        }
        // The cast holds only while the item layout's parent in info_gridview_item is a
        // RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.llItem.getLayoutParams();
        lp.height = heightView;
        holder.llItem.setLayoutParams(lp);
        holder.tvGridviewTitle.setText(titleList.get(position));
        holder.ivGridviewPhoto.setImageResource(photoList.get(position));

        // The label is rewritten after it is set, and the click handler reads the label shown, so
        // the two stay in step; e.g. with status "1" the enterprise tile reads 企业认证 and a tap
        // opens DataAuthenticationActivity instead of CompanyImformationActivity.
        if (context.getResources().getString(R.string.imformation_qiye).equals(holder.tvGridviewTitle.getText().toString())) {
            // 未通过企业认证时，该入口显示为企业认证
            if (!LocalData.getInstance().getAccountReviewStatus().equals("2")) {
                holder.tvGridviewTitle.setText("企业认证");
            }
        }
        if ("会话".equals(holder.tvGridviewTitle.getText().toString())) {
            if (countUpdate != 0) {
                holder.tvConsultationNumYun.setVisibility(View.VISIBLE);
                // The count is joined to an empty string because TextView.setText(int) would treat
                // the number as a string resource id.
                holder.tvConsultationNumYun.setText("" + countUpdate);
            } else {
                holder.tvConsultationNumYun.setVisibility(View.GONE);
            }
        }
        if (context.getResources().getString(R.string.message).equals(holder.tvGridviewTitle.getText().toString())) {
            if (countTodo != 0) {
                holder.tvConsultationNumYun.setVisibility(View.VISIBLE);
                holder.tvConsultationNumYun.setText("" + countTodo);
            } else {
                holder.tvConsultationNumYun.setVisibility(View.GONE);
            }
        }

        if (context.getResources().getString(R.string.tv_after_sale_consultation_yun).equals(holder.tvGridviewTitle.getText().toString())) {
            if (countCustom != 0) {
                holder.tvConsultationNumYun.setVisibility(View.VISIBLE);
                holder.tvConsultationNumYun.setText("" + countCustom);
            } else {
                holder.tvConsultationNumYun.setVisibility(View.GONE);
            }
        }

        // A new listener is set on every getView call, so a reused row never keeps the previous
        // title's action.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action is chosen by the label text in the tapped view, not by position; each
                // check below is a separate if, so every matching branch runs.
                String title = ((TextView) (view.findViewById(R.id.tv_info_gridview_title))).getText().toString();
                if (context.getResources().getString(R.string.personal_details_core).equals(title)) {
                    context.startActivity(new Intent(context, NewChangePersonInfoActivity.class));
                }

                if (context.getResources().getString(R.string.message).equals(title)) {
                    Intent intent = new Intent(context, YunMassageAndTodoActivity.class);
                    context.startActivity(intent);
                }

                if (context.getResources().getString(R.string.tv_after_sale_consultation_yun).equals(title)) {
                    // Any status other than "2" shows a toast and returns before an Intent is
                    // built.
                    if (!LocalData.getInstance().getAccountReviewStatus().equals("2")) {
                        ToastUtil.showMessage("该功能只有通过企业认证才能使用");
                        return;
                    }
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The stored flag picks which screen opens; the info passed along may still be
                    // null if its setter was never called with data.
                    if (LocalData.getInstance().getcustServiceOr()) {
                        bundle.putSerializable("CustomServiceInfo", mCustomServiceInfo);
                        intent.putExtras(bundle);
                        intent.setClass(context, CustomServiceActivity.class);
                    } else {
                        bundle.putSerializable("CustomUserInfo", mCustomUserInfo);
                        intent.putExtras(bundle);
                        intent.setClass(context, CustomUserActivity.class);
                    }
                    context.startActivity(intent);
                }
                if (context.getResources().getString(R.string.station_info).equals(title)) {
                    context.startActivity(new Intent(context, StationManagementListActivity.class));
                }
                if (context.getResources().getString(R.string.create_station_string).equals(title)) {
                    context.startActivity(new Intent(context, OperationOptionsActivity.class));
                }
                if (context.getResources().getString(R.string.tv_master_slave_yun).equals(title)) {
                    if (!LocalData.getInstance().getAccountReviewStatus().equals("2")) {
                        ToastUtil.showMessage("该功能只有通过企业认证才能使用");
                        return;
                    }
                    context.startActivity(new Intent(context, MasterSlaveActivity.class));
                }
                // Checked against a literal, so this tile matches only while its title is exactly
                // 群组.
                if ("群组".equals(title)) {
                    context.startActivity(new Intent(context, GroupListActivity.class));
                }
                if ("会话".equals(title)) {
                    // Both private and group chats are listed, each keyed by the library's type
                    // name with the Boolean set to false.
                    Map<String, Boolean> supportedConversation = new HashMap<>();
                    supportedConversation.put(Conversation.ConversationType.PRIVATE.getName(), false);
                    supportedConversation.put(Conversation.ConversationType.GROUP.getName(), false);

                    RongIM.getInstance().startConversationList(context, supportedConversation);
                }
                if (context.getResources().getString(R.string.imformation_qiye).equals(title)) {
                    context.startActivity(new Intent(context, CompanyImformationActivity.class));
                }
                // This label only comes from the rewrite in getView, so it opens certification
                // with the "dialog" extra set to true.
                if ("企业认证".equals(title)) {
                    Intent intent = new Intent(context, DataAuthenticationActivity.class);
                    intent.putExtra("dialog", true);
                    context.startActivity(intent);
                }
                if (context.getResources().getString(R.string.about).equals(title)) {
                    context.startActivity(new Intent(context, AboutActivity.class));
                }
            }
        });
        return convertView;
    }

    /**
     * Holds the four child views found in one inflated row, kept as that row's tag so getView can
     * reuse them.
     */
    public class GridViewViewHolder {
        private ImageView ivGridviewPhoto;
        private TextView  tvGridviewTitle, tvConsultationNumYun;
        private LinearLayout llItem;
    }

    /**
     * Shows a dialog chosen by review status: "0" offers to start certification, "1" reports that
     * review is under way, and "3" offers to resubmit; any other status shows nothing.
     */
    private void showTips() {
        if (LocalData.getInstance().getAccountReviewStatus().equals("0")) {
            DialogUtil.showChooseDialog(context, "你的账号尚未认证", "企业用户只有通过认证之后才能使用所有功能", "立即认证", "暂不认证", new View.OnClickListener() {
                @Override public void onClick(View view) {
                    context.startActivity(new Intent(context, DataAuthenticationActivity.class));
                }
            });
        } else if (LocalData.getInstance().getAccountReviewStatus().equals("1")) {
            DialogUtil.showErrorMsg(context, "企业认证正在审核");
        } else if (LocalData.getInstance().getAccountReviewStatus().equals("3")) {
            DialogUtil.showChooseDialog(context, "企业认证失败", "企业用户只有通过认证之后才能使用所有功能", "重新提交", "暂不提交", new View.OnClickListener() {
                @Override public void onClick(View view) {
                    Intent intent = new Intent(context, DataAuthenticationActivity.class);
                    // The resubmit path passes false for "dialog", where the grid's certification
                    // tile passes true.
                    intent.putExtra("dialog", false);
                    context.startActivity(intent);
                }
            });
        }
    }
}
