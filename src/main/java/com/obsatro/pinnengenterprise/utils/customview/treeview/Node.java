/*
 * Holds one tree node's id, parent id and label, plus links filled in later: TreeHelper sets the
 * parent and children, and both TreeHelper and the adapter set the expand flag. Level and
 * visibility are not stored. They are computed on each call by walking up the parent chain, so
 * they stay current after any expand change.
 */
package com.obsatro.pinnengenterprise.utils.customview.treeview;

import com.obsatro.pinnengenterprise.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 树的一个节点：id 与 pid 取自数据的同名字段，name 为显示的名称
 */
public class Node {
    private final String id;
    private final String pid;
    private final String name;
    private Node parent;
    /**
     * getChildren returns this list itself, and TreeHelper appends to it directly.
     */
    private final List<Node> children = new ArrayList<>();
    private boolean isExpand;

    public Node(String id, String pid, String name) {
        this.id = id;
        this.pid = pid;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * 展开或折叠的图标；没有下级时为 -1
     */
    public int getIcon() {
        // A leaf gives -1 instead of a drawable id, whatever its expand flag says.
        if (children.isEmpty()) {
            return -1;
        }
        return isExpand ? R.drawable.domain_zd_icon : R.drawable.domain_zk_icon;
    }

    String getId() {
        return id;
    }

    String getPid() {
        return pid;
    }

    Node getParent() {
        return parent;
    }

    void setParent(Node parent) {
        this.parent = parent;
    }

    List<Node> getChildren() {
        return children;
    }

    boolean isExpand() {
        return isExpand;
    }

    void setExpand(boolean expand) {
        isExpand = expand;
    }

    int getLevel() {
        // Recursion up the parent chain: a root is 0 and its grandchild is 2, with the cost
        // growing with depth.
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    /**
     * 各级上级都已展开
     */
    boolean isVisible() {
        // A child keeps its own expand flag while hidden, so collapsing any ancestor hides its
        // whole subtree, and expanding that ancestor again restores the subtree as it was.
        return parent == null || parent.isExpand() && parent.isVisible();
    }
}
