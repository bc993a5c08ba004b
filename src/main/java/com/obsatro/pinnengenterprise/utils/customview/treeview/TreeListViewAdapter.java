/*
 * Adapts a list of data objects into a ListView that shows a collapsible tree. The constructor
 * builds the full pre-order node list once through TreeHelper and derives the visible list from
 * it. expandOrCollapse flips one node's flag, recomputes the visible list from the full list and
 * notifies the view. Subclasses supply each row through getConvertView, and getView then indents
 * that row by its depth.
 */
package com.obsatro.pinnengenterprise.utils.customview.treeview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * 树形 ListView 的适配器：只列出可见的节点，expandOrCollapse 展开或折叠一个节点
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> originalDatas;
    /**
     * 全部节点（先序）与其中可见的节点；位置指可见节点的下标
     */
    protected List<Node> mAllNodes;
    protected List<Node> mNodes;
    protected LayoutInflater mInflater;

    /**
     * Throws IllegalArgumentException when a data class lacks an id, pid or name field.
     */
    public TreeListViewAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel) throws IllegalArgumentException, IllegalAccessException {
        mContext = context;
        originalDatas = datas;
        mAllNodes = TreeHelper.getSortedNodes(datas, defaultExpandLevel);
        mNodes = TreeHelper.filterVisibleNode(mAllNodes);
        mInflater = LayoutInflater.from(context);
    }

    /**
     * 展开或折叠第 position 个可见节点（没有下级的节点不变）
     */
    public void expandOrCollapse(int position) {
        Node node = mNodes.get(position);
        if (!node.getChildren().isEmpty()) {
            node.setExpand(!node.isExpand());
            // Rebuilding from mAllNodes rather than editing mNodes is what brings back descendants
            // whose own expand flags were kept while they were hidden.
            mNodes = TreeHelper.filterVisibleNode(mAllNodes);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in the visible list, so they shift whenever a node above expands or
        // collapses.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Node node = mNodes.get(position);
        View view = getConvertView(node, position, convertView, parent);
        // 按层级缩进
        int indent = Math.round(20 * mContext.getResources().getDisplayMetrics().density);
        // At density 3 the step is 60 px, so a level-2 node gets 120 px of left padding. The
        // padding is set on every bind, so a recycled view never keeps its previous depth.
        view.setPadding(node.getLevel() * indent, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        return view;
    }

    /**
     * position counts within the visible list, and the returned view is indented afterwards by
     * getView.
     */
    public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);
}
