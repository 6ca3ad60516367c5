/*
 * Links members of a flat list into parent and child chains by matching parent ids against ids,
 * through one shared instance.
 */
package com.code.family.tree.myfamilytree;

import com.code.family.tree.widget.familytree.FamilyBean;

import java.util.ArrayList;
import java.util.List;

public class FtUtils {

    private static FtUtils instnces = new FtUtils();

    public static FtUtils getInstance() {
        return instnces;
    }

    public void getParents(List<FamilyBean> alldata, FamilyBean proFt) {
        getParent(alldata, proFt);
    }

    private  void getParent(List<FamilyBean> alldata, FamilyBean proFt) {
        // A parent id of 0 ends the walk; each matching member is set as parent and its own parent
        // is then looked up.
        if (proFt.getParentId() != 0) {
            for (FamilyBean ft : alldata) {
                if (String.valueOf(proFt.getParentId()).equals(ft.getId())) {
                    proFt.setParent(ft);
                    getParent(alldata, ft);
                }
            }
        }
    }


    public void getChildren(List<FamilyBean> alldata, FamilyBean proFt) {
        // All matches share this list, which is set on proFt after each addition before recursing
        // into the child; with no match proFt's children are left unchanged.
        List<FamilyBean> childen = new ArrayList<>();
        for (FamilyBean ft : alldata) {
            if (String.valueOf(ft.getParentId()).equals(proFt.getId())) {
                childen.add(ft);
                proFt.setChildren(childen);
                getChildren(alldata, ft);
            }
        }
    }
}
