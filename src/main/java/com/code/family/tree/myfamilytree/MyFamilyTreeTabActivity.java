/*
 * Hosts a two-tab screen whose tabs show the tree fragment and the member list fragment. onCreate
 * sets the layout, binds the two radio buttons and builds the tabs from the parallel title and
 * class arrays. A button click switches the tab by index. Each tab change checks the matching
 * button and closes the keyboard. A static flag records whether the screen is in the foreground.
 */
package com.code.family.tree.myfamilytree;

import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.code.family.tree.R;
import com.code.family.tree.comm.activity.BaseTabTopActivity;
import com.code.family.tree.culture.SurnameCulture;
import com.code.family.tree.widget.viewbadger.RadioBadgeView;
import com.evmelin.appdevcore.utils.KeyBoardUtils;

public class MyFamilyTreeTabActivity extends BaseTabTopActivity implements
                                                     View.OnClickListener,
                                                     TabHost.OnTabChangeListener {
    /**
     * The titles also serve as tab ids, since onTabChanged matches tabId against them. Their order
     * must match mTabClassArray.
     */
    private static String[] mTextviewArray = {"家族", "成员"};// 标题
    private static Class<?>[] mTabClassArray = {
            FtMyFamilyTreeFragment.class,
            FamilyMyMemberListFragment.class
    };
    public static boolean isForeground = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTabBarContentView(R.layout.activity_family_member_tab);
        // Binding must come after setTabBarContentView so that the radio buttons exist. Until
        // then, mRbtnLeft and mRbtnRight are null.
        ButterKnife.bind(this);
        initControls();
        setTitle("我的家谱");
        mRbtnLeft.setText(mTextviewArray[0]);
        mRbtnRight.setText(mTextviewArray[1]);
    }

    private void initControls() {
        initTabs(mTabClassArray,mTextviewArray);
    }



    public SurnameCulture currentCulture;
    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    @BindView(R.id.rbtnLeft)
    RadioBadgeView mRbtnLeft;
    @BindView(R.id.rbtnRight)
    RadioBadgeView mRbtnRight;

    @Override
    public void tabSingleClick(int resID) {
        super.tabSingleClick(resID);
        switch (resID) {
            // The left button opens tab 0 and the right button opens tab 1. Any other id reaches
            // only the superclass.
            case R.id.rbtnLeft:
                tabChange(0);
                break;
            case R.id.rbtnRight:
                tabChange(1);
                break;
        }
    }

    @Override
    public void tabChange(int index) {
        super.tabChange(index);
    }

    @Override
    public void onTabChanged(String tabId) {
        super.onTabChanged(tabId);
        if (tabId.equals(mTextviewArray[0])) {
            mRbtnLeft.setChecked(true);
        } else if (tabId.equals(mTextviewArray[1])) {
            mRbtnRight.setChecked(true);
        }
        KeyBoardUtils.closeKeybordWhenOpen(this);//关闭键盘
    }
}
