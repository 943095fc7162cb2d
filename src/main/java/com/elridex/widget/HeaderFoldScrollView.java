/*
 * NestedScrollView that folds a header before its nested scrolling child moves: upward pre-scrolls
 * and flings are taken by this view until its scroll offset reaches the header height, after which
 * the default nested handling applies. The header height must be set in pixels first; at the
 * default 0 nothing is intercepted.
 */
package com.elridex.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 可折叠头部的滚动布局：内部列表向上滑动时，先把本布局滚动到头部完全折叠（滚动距离 = 头部高度），
 * 剩余的距离再交给列表；列表到顶后继续下拉时由本布局展开头部（NestedScrollView 默认处理）。
 */
public class HeaderFoldScrollView extends NestedScrollView {

    private int mHeaderHeight;

    public HeaderFoldScrollView(Context context) {
        super(context);
    }

    public HeaderFoldScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderFoldScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置可折叠头部的高度（px）
     */
    public void setHeaderHeight(int headerHeight) {
        mHeaderHeight = headerHeight;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        if (dy > 0 && getScrollY() < mHeaderHeight) {
            // Only the part still needed to fold is consumed: header 300, scrollY 250 and dy 80
            // fold 50 and leave 30 for the child.
            int fold = Math.min(dy, mHeaderHeight - getScrollY());
            scrollBy(0, fold);
            consumed[1] = fold;
        } else {
            super.onNestedPreScroll(target, dx, dy, consumed, type);
        }
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // The older touch-only callback is routed through the typed one so both paths fold the
        // same way.
        onNestedPreScroll(target, dx, dy, consumed, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // 头部未折叠完时向上快速滑动，由本布局惯性滚动去折叠头部
        if (velocityY > 0 && getScrollY() < mHeaderHeight) {
            // Returning true keeps the child from starting its own fling.
            fling((int) velocityY);
            return true;
        }
        return super.onNestedPreFling(target, velocityX, velocityY);
    }
}
