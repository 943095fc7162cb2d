/*
 * Equal-spacing grid decoration that keeps the parent's Cell calculation and drawing but replaces
 * the offsets; with no drawable the gaps stay transparent because the parent's onDraw then draws
 * nothing.
 */
package com.elridex.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import jy9191.com.OceanYy.R;

/**
 * 网格间距：格子四周（含外边缘）都留出相同的间距，且每列宽度相等，
 * 例如 2 列时一行有 3 个间距。间距在水平方向取分割线图片的固有宽度，竖直方向取固有高度。
 */
public class DividerGridItemDecoration2 extends DividerGridItemDecoration {

    private final int mSpaceH;
    private final int mSpaceV;

    /**
     * 透明间距，大小为 R.dimen.common_blank_nor
     */
    public DividerGridItemDecoration2(Context context) {
        super((Drawable) null);
        mSpaceH = mSpaceV = (int) context.getResources().getDimension(R.dimen.common_blank_nor);
    }

    public DividerGridItemDecoration2(Context context, int drawableResId) {
        super(context, drawableResId);
        mSpaceH = getDividerWidth();
        mSpaceV = getDividerHeight();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        Cell cell = getCell(view, parent, position, state.getItemCount());
        int n = cell.spanCount;
        // 每列分摊 (n + 1) 个间距：左边 = 间距 - 列号 * 间距 / n，右边 = (列尾 + 1) * 间距 / n
        int left = mSpaceH - cell.column * mSpaceH / n;
        int right = (cell.column + cell.spanSize) * mSpaceH / n;
        // Only the first row gets a top gap; every cell gets a bottom gap, which also forms the
        // outer bottom edge.
        outRect.set(left, cell.firstRow ? mSpaceV : 0, right, mSpaceV);
    }
}
