/*
 * A ViewPager whose page dragging can be switched off. While it is disabled, it neither intercepts
 * touches from its children nor consumes them, so the user cannot swipe between pages.
 */
package com.elridex.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CsmViewPager extends ViewPager {

    // 是否允许页面被拖动
    private boolean mEnablePage = true;

    public CsmViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mEnablePage ? super.onInterceptTouchEvent(ev) : false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mEnablePage ? super.onTouchEvent(ev) : false;
    }

    /**
     * Only touch dragging is blocked, so pages can still be changed from code.
     */
    public void setEnablePage(boolean enablePage) {
        this.mEnablePage = enablePage;
    }

}
