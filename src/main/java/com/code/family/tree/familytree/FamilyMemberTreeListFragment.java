/*
 * Shows family member nodes in a ListView through SimpleMemberNodeTreeAdapter. When
 * UrlConfig.IS_UI_TEMP_DATA is set, onActivityCreated first adds eight sample nodes; otherwise the
 * adapter is built over an empty list.
 */
package com.code.family.tree.familytree;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;

import com.code.family.tree.R;
import com.code.family.tree.comm.CommonFragmentOa;
import com.code.family.tree.http.UrlConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 家谱成员列表fragment
 */
public class FamilyMemberTreeListFragment extends CommonFragmentOa {
    @BindView(R.id.lv_content)
    ListView mLvContent;
    /**
     * The inflated layout must contain the lv_content list that the binding looks up.
     */
    @Override
    protected int inflateContentView() {
        return R.layout.fragment_treenode;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        List<FamilyTreeNodeBean> info = new ArrayList<>();
        // Sample nodes are added only under this flag, so otherwise info stays empty and the list
        // shows no rows.
        if(UrlConfig.IS_UI_TEMP_DATA)
        {
            info.add(new FamilyTreeNodeBean(1, 0, "测试1", 100));
            info.add(new FamilyTreeNodeBean(2, 1, "测试2", 100));
            info.add(new FamilyTreeNodeBean(3, 1, "测试3", 100));
            info.add(new FamilyTreeNodeBean(4, 2, "测试4", 100));
            info.add(new FamilyTreeNodeBean(4, 2, "测试4111", 100));
            info.add(new FamilyTreeNodeBean(5, 3, "测试5", 100));
            info.add(new FamilyTreeNodeBean(6, 3, "测试6", 100));
            info.add(new FamilyTreeNodeBean(7, 3, "测试7", 100));
        }
        SimpleMemberNodeTreeAdapter adapter = null;
        // If the adapter constructor throws, the exception is only printed and adapter stays null,
        // so the ListView is given no adapter and shows nothing.
        try
        {
            adapter = new SimpleMemberNodeTreeAdapter<FamilyTreeNodeBean>(mLvContent, getContext() ,
                    info, 10);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        mLvContent.setAdapter(adapter);

    }
}
