/*
 * A ScrollView whose scrolling can be switched off at runtime. While it is disabled, both touch
 * interception and touch handling return false, so touches go on to its children or are left
 * unconsumed.
 */
package com.elridex.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CsmScrollView extends ScrollView {

    /**
     * Starts enabled, and a change takes effect from the next touch event.
     */
    private boolean mIsScrollEnable = true;

    public CsmScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mIsScrollEnable ? super.onInterceptTouchEvent(ev) : false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mIsScrollEnable ? super.onTouchEvent(ev) : false;
    }

    public void setScrollEnable(boolean enable) {
        mIsScrollEnable = enable;
    }

}
