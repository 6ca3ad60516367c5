/*
 * Node data built in one constructor call from an id, a parent id, a label and a count. The id,
 * pId and label fields carry the TreeNodeId, TreeNodePid and TreeNodeLabel annotations from the
 * treelistview package, while num has none. No field has a getter.
 */
package com.code.family.tree.familytree;

import com.code.family.tree.widget.treelistview.TreeNodeId;
import com.code.family.tree.widget.treelistview.TreeNodeLabel;
import com.code.family.tree.widget.treelistview.TreeNodePid;

/**
 * 家谱成员树的节点数据
 */
public class FamilyTreeNodeBean {
    @TreeNodeId
    private int id;
    @TreeNodePid
    private int pId;
    @TreeNodeLabel
    private String label;
    private int num; //成员数量

    public FamilyTreeNodeBean(int id, int pId, String label, int num) {
        this.id = id;
        this.pId = pId;
        this.label = label;
        this.num = num;
    }
}
