/*
 * Turns a list of plain data objects into tree Nodes by reading their id, pid and name fields
 * through reflection. It links each node to its parent by matching pid against id, then flattens
 * the trees in pre-order with the initial expand flags set. filterVisibleNode then takes from that
 * flat list the nodes whose ancestors are all expanded, keeping the pre-order; this is the list
 * the adapter shows.
 */
package com.obsatro.pinnengenterprise.utils.customview.treeview;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 把带 id、pid、name 字段的数据排成树
 */
public class TreeHelper {

    /**
     * 按树的先序排好的全部节点；层级小于 defaultExpandLevel 的节点展开
     */
    public static <T> List<Node> getSortedNodes(List<T> datas, int defaultExpandLevel) throws IllegalArgumentException, IllegalAccessException {
        List<Node> nodes = new ArrayList<>();
        for (T data : datas) {
            // Each field is read through toString, so a numeric id and a string pid compare as
            // text; a null field stays null.
            nodes.add(new Node(field(data, "id"), field(data, "pid"), field(data, "name")));
        }
        // Pairwise scan, quadratic in the number of items. A node whose pid matches no id becomes
        // a root. If several nodes share an id, a child is added under each of them, but only the
        // last one stays its parent. Nodes in a cycle all get parents and no root, so they never
        // reach the sorted list.
        for (Node node : nodes) {
            for (Node other : nodes) {
                if (other != node && node.getId().equals(other.getPid())) {
                    other.setParent(node);
                    node.getChildren().add(other);
                }
            }
        }
        List<Node> sorted = new ArrayList<>();
        // Roots keep their input order, and each node's children keep the order they had in datas.
        for (Node node : nodes) {
            if (node.getParent() == null) {
                addNode(sorted, node, defaultExpandLevel);
            }
        }
        return sorted;
    }

    /**
     * 可见的节点：上级都已展开
     */
    public static List<Node> filterVisibleNode(List<Node> nodes) {
        List<Node> visible = new ArrayList<>();
        for (Node node : nodes) {
            if (node.isVisible()) {
                visible.add(node);
            }
        }
        return visible;
    }

    private static void addNode(List<Node> sorted, Node node, int defaultExpandLevel) {
        sorted.add(node);
        // E.g. defaultExpandLevel 1 expands only the roots, so roots and their direct children are
        // visible; 0 expands nothing.
        node.setExpand(node.getLevel() < defaultExpandLevel);
        for (Node child : node.getChildren()) {
            addNode(sorted, child, defaultExpandLevel);
        }
    }

    private static String field(Object data, String name) throws IllegalAccessException {
        try {
            // getDeclaredField searches only the object's own class, so a field declared in a
            // superclass is not found and ends as IllegalArgumentException.
            Field field = data.getClass().getDeclaredField(name);
            field.setAccessible(true);
            Object value = field.get(data);
            return value == null ? null : value.toString();
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException(data.getClass().getName() + " has no field " + name);
        }
    }
}
