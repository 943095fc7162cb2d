/*
 * Shows prebuilt views as pager pages. A page is attached to the container when needed and
 * detached when dropped, while the list keeps every view for reuse.
 */
package com.elridex.tool.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager 的 View 适配器：每页是列表中现成的一个 View
 */
public class ViewViewPagerAdapter extends PagerAdapter {

    private final List<View> mViews;

    public ViewViewPagerAdapter(List<View> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity check works because instantiateItem returns the view itself as the page
        // key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
