/*
 * Supplies ViewPager pages from a fixed fragment list, handing out fragments by position. It
 * reports zero pages when the list is null.
 */
package com.elridex.tool.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * ViewPager 的 Fragment 适配器；有标题时 TabLayout 从 getPageTitle 取标签
 */
public class MyFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    private final List<? extends Fragment> mFragments;
    private final String[] mTitles;

    public MyFragmentStatePagerAdapter(Context context, FragmentManager fm, List<? extends Fragment> fragments) {
        this(context, fm, fragments, null);
    }

    public MyFragmentStatePagerAdapter(Context context, FragmentManager fm, List<? extends Fragment> fragments, String[] titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Missing titles yield null. With three fragments and two titles, the third tab gets no
        // label, and a null array leaves every tab unlabeled.
        if (mTitles != null && position < mTitles.length) {
            return mTitles[position];
        }
        return null;
    }
}
