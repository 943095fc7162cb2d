/*
 * Small helpers for selection and visibility. Each loop sets the state of every view passed in, so
 * at most one view ends up selected or visible, and none does if the chosen view is not in the
 * list.
 */
package com.elridex.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 界面通用工具
 */
public class CommonUtils {

    private CommonUtils() {
    }

    /**
     * 刷新选中项变化前后的两个位置；位置小于 0 的跳过，相同位置只刷新一次
     */
    public static void notifyItemChanged(int lastPos, int pos, RecyclerView.Adapter adapter) {
        // For example, moving from 2 to 5 refreshes 2 and then 5; reselecting 5 refreshes 5 once;
        // a first selection with lastPos -1 refreshes only pos.
        if (lastPos >= 0 && lastPos != pos) {
            adapter.notifyItemChanged(lastPos);
        }
        if (pos >= 0) {
            adapter.notifyItemChanged(pos);
        }
    }

    /**
     * 一组 view 中只选中 selectedView
     */
    public static void setViewsSingleSelected(View selectedView, View... views) {
        for (View view : views) {
            view.setSelected(view == selectedView);
        }
    }

    /**
     * 一组 view 中只显示 visibleView，其余 GONE
     */
    public static void setViewsSingleVisible(View visibleView, View... views) {
        for (View view : views) {
            view.setVisibility(view == visibleView ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 全部取消选中
     */
    public static void setViewsUnselected(View... views) {
        for (View view : views) {
            view.setSelected(false);
        }
    }
}
