/*
 * One row of the tree list: a parent id, a label, and links to its parent and children; its level
 * and visibility are worked out by walking up the parent chain.
 */
package com.code.family.tree.widget.treelistview;

import java.util.ArrayList;
import java.util.List;

/**
 * 树形列表的节点
 */
public class Node {
    private int pId;
    private String name;
    private boolean isExpand = false;
    /**
     * Icon resource id; -1 means no icon, which the adapter sets for leaves.
     */
    private int icon = -1;
    private Node parent;
    private List<Node> children = new ArrayList<>();

    public Node(int pId, String name) {
        this.pId = pId;
        this.name = name;
    }

    public int getpId() {
        return pId;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public Node getParent() {
        return parent;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    public List<Node> getChildren() {
        return children;
    }

    public boolean isLeaf() {
        return children.size() == 0;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }

    /**
     * 层级：根节点为0
     */
    public int getLevel() {
        // Counts the parents up to the root, so a grandchild of a root has level 2.
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    /**
     * 父节点都展开时才显示
     */
    public boolean isParentExpand() {
        // A node is visible only if every ancestor is expanded: with the root expanded and its
        // child collapsed, the grandchild is hidden.
        return parent == null || (parent.isExpand() && parent.isParentExpand());
    }
}
