/*
 * Callback that receives the family member the user picked in the tree.
 */
package com.code.family.tree.widget.familytree;

/**
 * 家谱中点击某个成员的回调
 */
public interface OnFamilySelectListener {
    void onFamilySelect(FamilyBean family);
}
