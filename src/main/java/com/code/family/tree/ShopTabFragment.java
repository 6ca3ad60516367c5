/*
 * Shows one ViewPager page per goods category, with TabLayout titles taken from the cached
 * category list. onCreate turns the cached categories into name and id menu items, and
 * onActivityCreated attaches a pager adapter that makes a shop index fragment for each item's id.
 * The tabs come from the pager's page titles.
 */
package com.code.family.tree;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.code.family.tree.bean.JpMenuItem;
import com.code.family.tree.bean.resp.RespShopType;
import com.code.family.tree.comm.CommonFragmentOa;
import com.code.family.tree.fragment.ShopIndexNormalFragment;
import com.code.family.tree.util.CacheSpUtil;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class ShopTabFragment extends CommonFragmentOa {

    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    private List<JpMenuItem> jpMenuItems = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared first so a recreated fragment does not append a second copy of the categories;
        // if there is no cache, the list stays empty and the pager has no pages.
        jpMenuItems.clear();
        RespShopType bean = CacheSpUtil.getGoodTypes(getContext());
        if (bean != null && bean.getData() != null) {
            for (RespShopType.DataBean data : bean.getData()) {
                jpMenuItems.add(new JpMenuItem(data.getName(), data.getId()));
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    private void loadData() {
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getChildFragmentManager(),
                getActivity());
        mViewPager.setAdapter(adapter);
        // Tabs are built from the adapter's page titles, so the adapter must be set on the pager
        // first.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 新建的PagerAdapter的适配器
     */
    class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        private Context context;
        /**
         * Read once when the adapter is built; later changes to jpMenuItems do not change the page
         * count.
         */
        public final int COUNT = jpMenuItems.size();

        public MyFragmentPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            // Position indexes jpMenuItems directly; each page gets the category id as a string
            // and false for the second flag.
            JpMenuItem model = jpMenuItems.get(position);
            return ShopIndexNormalFragment
                    .newInstance(String.valueOf(model.getId()), false);
        }

        @Override
        public int getCount() {
            return COUNT;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            JpMenuItem menuItem = jpMenuItems.get(position);
            return menuItem.getName();
        }
    }

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_article_tab;
    }


}
