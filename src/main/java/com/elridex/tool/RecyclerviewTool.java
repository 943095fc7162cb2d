/*
 * Attaches a scroll listener that drives a floating section header above a RecyclerView from the
 * items currently under it. On each scroll the top item sets the header text from its content
 * description, and sets the button's selected state by whether its type tag is a key of the map.
 * When the item just below the header has a plain tag equal to TAG_HAVE_SUSPEND_HEADER, the header
 * shifts upward with the scroll so that item pushes it out, and it snaps back to zero translation
 * when out of range.
 */
package com.elridex.tool;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Map;

import jy9191.com.OceanYy.R;

public class RecyclerviewTool {
    /**
     * Values for an item's plain view tag; only TAG_HAVE_SUSPEND_HEADER is checked here, and each
     * item probed below the header must carry an Integer tag for the cast to unbox.
     */
    public static final int TAG_FIRST_SUSPEND_HEADER = 0;
    public static final int TAG_HAVE_SUSPEND_HEADER = 1;
    public static final int TAG_NO_SUSPEND_HEADER = 2;

    /**
     * 无粘性悬浮头部
     *
     * @param recyclerView
     * @param typeSelectMap
     */
    public static void addSuspendItemHandler(final RecyclerView recyclerView, final TextView mTvSuspendHeader,
                                             final Button cbSuspendHeader, final Map typeSelectMap) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Item under point (5, 5), the top row of the list; an item without a content
                // description leaves the header unchanged.
                View firstItemView = recyclerView.findChildViewUnder(5, 5);
                if (firstItemView != null && firstItemView.getContentDescription() != null) {
                    mTvSuspendHeader.setText(firstItemView.getContentDescription());
                    // Any item with a content description must also hold an Integer under
                    // R.id.tag_type_int.
                    int typeInt = (int) firstItemView.getTag(R.id.tag_type_int);
                    cbSuspendHeader.setSelected(typeSelectMap.containsKey(typeInt));
                }
                // Probes just below the header's measured height to find the item about to reach
                // it.
                View underItemView = recyclerView.findChildViewUnder(3, mTvSuspendHeader.getMeasuredHeight() + 1);
                if (underItemView != null && ((int) underItemView.getTag()) == TAG_HAVE_SUSPEND_HEADER) {
                    int top = underItemView.getTop();
                    int fakeSuspendHeight = mTvSuspendHeader.getHeight();
                    float translationY = mTvSuspendHeader.getTranslationY();
                    if (dy > 0) {//手随上滑动
                        // Scrolling up: with header height 40, translation 0, dy 10 and item top
                        // 30 the translation becomes -10; once it is below -40 or the item's top
                        // reaches 0, it snaps back to 0.
                        if (translationY >= -fakeSuspendHeight && top > 0) {
                            translationY = translationY - dy;
                            mTvSuspendHeader.setTranslationY(translationY);
                        } else {
                            mTvSuspendHeader.setTranslationY(0f);
                        }
                    } else {//往下滑
                        // Scrolling down (dy not positive) moves the header back toward 0:
                        // translation -10 with dy -6 gives -4, which is kept; with dy -15 it would
                        // be 5, so it is reset to 0.
                        translationY = translationY - dy;
                        if (translationY <= 0) {
                            mTvSuspendHeader.setTranslationY(translationY);
                        } else {
                            mTvSuspendHeader.setTranslationY(0f);
                        }
                    }
                }

            }
        });
    }
}
