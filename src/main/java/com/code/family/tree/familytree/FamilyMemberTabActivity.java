/*
 * Hosts a two-tab screen for browsing family members, one tab by member count and one by regional
 * distribution, on the shared top-tab base activity. The surname culture arrives as JSON in the
 * launching intent and is parsed before the base setup runs. Two radio buttons are kept in step
 * with the selected tab in both directions.
 */
package com.code.family.tree.familytree;

import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.code.family.tree.R;
import com.code.family.tree.comm.activity.BaseTabTopActivity;
import com.code.family.tree.culture.SurnameCulture;
import com.code.family.tree.widget.viewbadger.RadioBadgeView;
import com.evmelin.appdevcore.utils.KeyBoardUtils;

/**
 *
 * 家谱成员tab页面
 */
public class FamilyMemberTabActivity extends BaseTabTopActivity implements View.OnClickListener, TabHost.OnTabChangeListener{
    /**
     * Tab labels also serve as the tab ids that onTabChanged compares against, and the label at
     * each index pairs with the fragment class at the same index in mTabClassArray.
     */
    private  static  String [] mTextviewArray = { "成员数量", "地区分布"};

    private static Class<?>[] mTabClassArray = new Class<?>[]{
            FamilyMemberNumListFragment.class,
            FamilyMemberLocationListFragment.class
    };
    @BindView(R.id.rbtnLeft)
    RadioBadgeView mRbtnLeft;
    @BindView(R.id.rbtnRight)
    RadioBadgeView mRbtnRight;

    public SurnameCulture currentCulture;//当前的姓氏文化信息
    @Override
    public void onCreate(Bundle savedInstanceState) {
        //重建时恢复的页面在super.onCreate中就读取它
        currentCulture = JSON.parseObject(getIntent().getStringExtra("data"),SurnameCulture.class);
        super.onCreate(savedInstanceState);
        setTabBarContentView(R.layout.activity_family_member_tab);
        ButterKnife.bind(this);
        initControls();
        setTitle("浏览家谱");
    }

    private void initControls() {

        initTabs(mTabClassArray,mTextviewArray);
    }

    /**
     * Static flag that is true between onResume and onPause, so other code can check whether this
     * screen is in front.
     */
    public static boolean isForeground = false;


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

    @Override
    public void tabSingleClick(int current) { //点击了页面的单选按钮
        super.tabSingleClick(current);
        // Maps the clicked radio button to a tab index: left selects tab 0 and right selects tab
        // 1. Any other id changes nothing here.
        switch (current){

            case R.id.rbtnLeft:
                tabChange(0);
                break;
            case R.id.rbtnRight:
                tabChange(1);
                break;

        }
    }


    /**
     * 切换到某个tab
     * @param tag
     */
    @Override
    public void tabChange(int tag){
        super.tabChange(tag);
    }

    /**
     * tab切换
     * @param id
     */
    @Override
    public void onTabChanged(String id) {
        super.onTabChanged(id);
        // Reverse direction of tabSingleClick: whenever the tab changes, the matching radio button
        // is checked, so the buttons mirror the visible tab.
        if(id.equals(mTextviewArray[0])){
            mRbtnLeft.setChecked(true);
        }else if(id.equals(mTextviewArray[1])){
            mRbtnRight.setChecked(true);
        }
        // Any open soft keyboard is closed on every tab switch.
        KeyBoardUtils.closeKeybordWhenOpen(FamilyMemberTabActivity.this);
    }
}
