/*
 * Adapts a tree of domain nodes to a ListView, showing only the nodes currently visible under the
 * expand state. The constructor builds the sorted node list from the data with defaultExpandLevel,
 * filters the visible nodes into mNodes and routes list item clicks to expandOrCollapse.
 * getConvertView binds each row: the icon expands or collapses the node, while label taps and taps
 * on rows without an icon pass the node and its position in mNodes to an optional
 * OnTreeNodeClickListener.
 */
package com.obsatro.pinnengenterprise.view.personmanagement;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obsatro.pinnengenterprise.MyApplication;
import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.utils.customview.treeview.Node;
import com.obsatro.pinnengenterprise.utils.customview.treeview.TreeHelper;
import com.obsatro.pinnengenterprise.utils.customview.treeview.TreeListViewAdapter;

import java.util.List;

/**
 * @ClassName DomainTreeAdapter
 * @Description Domain模块树状结构适配器
 */
public class DomainTreeAdapter<T> extends TreeListViewAdapter<T> {

    /**
     * Tree节点点击回调
     */
    private OnTreeNodeClickListener onTreeNodeClickListener;

    /**
     * Optional; while it is null, label and row taps are ignored, but expand and collapse still
     * work.
     */
    public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
        this.onTreeNodeClickListener = onTreeNodeClickListener;
    }


    /**
     * 构造方法
     */
    public DomainTreeAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel) throws IllegalArgumentException, IllegalAccessException {
        // After super, the fields are assigned again here: all nodes sorted with
        // defaultExpandLevel, then only the visible ones in mNodes, which list positions index
        // into.
        super(mTree, context, datas, defaultExpandLevel);
        mContext = context;
        originalDatas = datas;
        mAllNodes = TreeHelper.getSortedNodes(datas, defaultExpandLevel);
        mNodes = TreeHelper.filterVisibleNode(mAllNodes);
        mInflater = LayoutInflater.from(mContext);

        // Tapping a row that lets clicks through to the list toggles that node.
        mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                expandOrCollapse(position);
            }

        });
    }


    @Override
    public View getConvertView(Node node, final int position, View convertView, ViewGroup parent) {
        // Rows are recycled through the ViewHolder tag; every listener is bound again on each call
        // so that the captured position matches the row now shown.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listitem_domain_tree, parent,
                    false);
            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) convertView
                    .findViewById(R.id.id_treenode_icon);
            viewHolder.label = (TextView) convertView
                    .findViewById(R.id.id_treenode_label);

            viewHolder.box = convertView.findViewById(R.id.id_treenode_checkbox);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandOrCollapse(position);
            }
        });

        // An icon value of -1 marks a node with no icon: the icon is hidden, and the row's own
        // click listener sends the node to the callback instead of toggling it.
        if (node.getIcon() == -1) {
            viewHolder.icon.setVisibility(View.INVISIBLE);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTreeNodeClickListener != null) {
                        onTreeNodeClickListener.onClick(mNodes.get(position), position);
                    }
                }
            });
        } else {
            // A recycled leaf row drops its listener, so the list's item click expands this node.
            convertView.setOnClickListener(null);
            convertView.setClickable(false);
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.icon.setImageResource(node.getIcon());


        }
        // This exact node name is replaced by the localized topdomain string; any other name is
        // shown as it is.
        if ("Msg.&topdomain".equals(node.getName())) {
            viewHolder.label.setText(MyApplication.getContext().getString(R.string.topdomain));
        } else {
            viewHolder.label.setText(node.getName());
        }
        // Label taps always go to the callback, whether or not the node has an icon.
        viewHolder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTreeNodeClickListener != null) {
                    onTreeNodeClickListener.onClick(mNodes.get(position), position);
                }
            }
        });
        return convertView;
    }

    private final class ViewHolder {
        ImageView icon;
        TextView label;
        CheckBox box;
    }

    /**
     * 树节点单击回调接口
     */
    public interface OnTreeNodeClickListener {
        /**
         * Receives the tapped node from mNodes and its visible position.
         */
        void onClick(Node node, int position);
    }

}
