/*
 * Feeds a pager a fixed set of fragments and their titles, both held as arrays and looked up by
 * the pager's position index.
 */
package com.code.family.tree.comm;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class MTFragmentPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private String[] titles;
    private Fragment[] pages;

    public MTFragmentPagerAdapter(FragmentManager fm, Context context, String[] titles, Fragment[] pages) {
        super(fm);
        this.context = context;
        this.titles = titles;
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        return pages[position];
    }

    @Override
    public int getCount() {
        // A null pages array yields zero pages rather than failing.
        return pages == null ? 0 : pages.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexed by the same position as pages, so titles needs at least as many entries as
        // pages.
        return titles[position];
    }

}
