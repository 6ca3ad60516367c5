/*
 * Builds a tree from any data objects through annotated fields and shows it as a flat ListView
 * list. The constructor reads id, parent id and label by reflection into Node objects and links
 * each node to the node whose id equals its parent id. It stores all nodes depth-first, starting
 * from each root, and marks nodes above defaultExpandLevel as expanded. mNodes holds only the
 * nodes whose ancestors are all expanded, and clicking a row toggles that node and rebuilds
 * mNodes.
 */
package com.code.family.tree.widget.treelistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 树形ListView的Adapter：数据类用@TreeNodeId、@TreeNodePid、@TreeNodeLabel标注字段，点击有子节点的行展开/收起
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * 全部节点（按树的先序排列）
     */
    protected List<Node> mAllNodes = new ArrayList<>();
    /**
     * 当前显示的节点
     */
    protected List<Node> mNodes = new ArrayList<>();

    public TreeListViewAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel) throws IllegalArgumentException, IllegalAccessException {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        List<Node> nodes = convertToNodes(datas);
        for (Node node : nodes) {
            if (node.getParent() == null) {
                addNode(node, defaultExpandLevel);
            }
        }
        filterVisibleNodes();
        // Replaces any item click listener already set on the list.
        mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                expandOrCollapse(position);
            }
        });
    }

    private List<Node> convertToNodes(List<T> datas) throws IllegalAccessException {
        List<Node> nodes = new ArrayList<>();
        Map<Integer, Node> nodeById = new HashMap<>();
        for (T t : datas) {
            int id = -1;
            int pId = -1;
            String label = null;
            // Only fields declared on the data class itself are read, not inherited ones; an
            // annotated id or parent id field must be readable as an int.
            for (Field f : t.getClass().getDeclaredFields()) {
                f.setAccessible(true);
                if (f.getAnnotation(TreeNodeId.class) != null) {
                    id = f.getInt(t);
                } else if (f.getAnnotation(TreeNodePid.class) != null) {
                    pId = f.getInt(t);
                } else if (f.getAnnotation(TreeNodeLabel.class) != null) {
                    label = String.valueOf(f.get(t));
                }
            }
            Node node = new Node(pId, label);
            nodes.add(node);
            // With duplicate ids the first node keeps the id, so later nodes with that id cannot
            // become parents.
            if (!nodeById.containsKey(id)) {
                nodeById.put(id, node);
            }
        }
        for (Node node : nodes) {
            Node parent = nodeById.get(node.getpId());
            // A parent id that matches no id, such as -1, leaves the node as a root; so does a
            // node that names itself as its parent.
            if (parent != null && parent != node) {
                node.setParent(parent);
                parent.getChildren().add(node);
            }
        }
        return nodes;
    }

    private void addNode(Node node, int defaultExpandLevel) {
        mAllNodes.add(node);
        // With defaultExpandLevel 1, only roots start expanded, so roots and their children are
        // visible.
        if (node.getLevel() < defaultExpandLevel) {
            node.setExpand(true);
        }
        for (Node child : node.getChildren()) {
            addNode(child, defaultExpandLevel);
        }
    }

    private void filterVisibleNodes() {
        mNodes.clear();
        for (Node node : mAllNodes) {
            // Icons are refreshed for all nodes, shown or not, so each one reflects its current
            // state.
            node.setIcon(node.isLeaf() ? -1 : (node.isExpand() ? android.R.drawable.arrow_down_float : android.R.drawable.arrow_up_float));
            if (node.isParentExpand()) {
                mNodes.add(node);
            }
        }
    }

    /**
     * 展开或收起
     */
    public void expandOrCollapse(int position) {
        // position indexes the visible list, not mAllNodes.
        Node n = mNodes.get(position);
        if (n != null && !n.isLeaf()) {
            n.setExpand(!n.isExpand());
            filterVisibleNodes();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Node node = mNodes.get(position);
        // The subclass's row padding is then replaced: 30 pixels per level on the left, so level 2
        // starts 60 pixels in.
        convertView = getConvertView(node, position, convertView, parent);
        // 按层级缩进
        convertView.setPadding(node.getLevel() * 30, 3, 3, 3);
        return convertView;
    }

    public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);
}
