/*
 * Hosts the order screens as two swipeable tabs, "All" and "Awaiting payment", each backed by its
 * own order fragment. onCreateView binds the tab layout and pager, and onViewCreated then wires
 * them through MyFragmentPagerAdapter. It opens on the tab given by the host activity's showIndex
 * extra.
 */
package com.code.family.tree.shop;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.code.family.tree.R;
import com.google.android.material.tabs.TabLayout;
import com.evmelin.appdevcore.common.BaseFragment;

public class MyOrderTabFragment extends BaseFragment {


    /**
     * The tab titles. Their count also fixes how many pages the pager has.
     */
    private static final String[] pages = {"全部", "待付款"};
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    Unbinder unbinder;
    private int showIndex = 0;

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_my_tushu_tab;
    }

    @Override
    protected void initContainerView() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The child fragment manager is used because the pages are fragments nested inside this
        // fragment.
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getChildFragmentManager(), getActivity());
        viewPager.setAdapter(adapter);
        // setupWithViewPager builds one tab per page and labels it from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setVisibility(View.VISIBLE);
        // The starting tab comes from the host activity's intent, defaulting to 0, the All tab.
        showIndex = getActivity().getIntent().getIntExtra("showIndex", 0);
        viewPager.setCurrentItem(showIndex);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, contentView);
        // unbinder keeps the binding that onDestroyView releases. The views are bound here, before
        // onViewCreated uses them.
        unbinder = ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /*
     * Viewpager 的适配器
     * */
    class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        public final int COUNT = pages.length;
        private Context context;

        public MyFragmentPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 and 1 match the two titles in pages, and getCount keeps the pager from
            // asking for any other position.
            if (position == 0) return new MyAllOrderFragment();
            if (position == 1) return new MyNoPayOrderFragment();
            return null;
        }

        @Override
        public int getCount() {
            return COUNT;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pages[position];
        }
    }
}
