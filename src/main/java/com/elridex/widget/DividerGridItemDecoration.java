/*
 * Grid divider decoration for RecyclerView: getItemOffsets reserves the divider's intrinsic width
 * to the right and height below each cell, except after the last column and row, and onDraw tiles
 * the drawable into whatever gap lies between each child and its decorated bounds. getCell derives
 * a cell's column, span and first or last row from GridLayoutManager, treating any other layout
 * manager as a single column, and subclasses reuse it for their own offsets.
 */
package com.elridex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格分割线：只在相邻的格子之间画分割线（最后一列右侧、最后一行下方不画）。
 * 线宽取分割线图片的固有宽度，线高取固有高度。
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    protected final Drawable mDivider;
    /**
     * Reused for every child in onDraw so drawing allocates no rectangles.
     */
    private final Rect mOuter = new Rect();
    private final Rect mInner = new Rect();

    /**
     * 使用主题的 android:listDivider
     */
    public DividerGridItemDecoration(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    public DividerGridItemDecoration(Context context, int drawableResId) {
        mDivider = ContextCompat.getDrawable(context, drawableResId);
    }

    protected DividerGridItemDecoration(Drawable divider) {
        mDivider = divider;
    }

    protected int getDividerWidth() {
        // A drawable with no intrinsic size reports -1, which is floored to 0 so no negative
        // offset is made.
        return mDivider == null ? 0 : Math.max(mDivider.getIntrinsicWidth(), 0);
    }

    protected int getDividerHeight() {
        return mDivider == null ? 0 : Math.max(mDivider.getIntrinsicHeight(), 0);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view being removed has no adapter position; it gets no offsets.
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        Cell cell = getCell(view, parent, position, state.getItemCount());
        outRect.set(0, 0,
                cell.lastColumn ? 0 : getDividerWidth(),
                cell.lastRow ? 0 : getDividerHeight());
    }

    /**
     * 在每个格子与其装饰边界之间的空白处画分割线图片
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) return;
        for (int i = 0, count = parent.getChildCount(); i < count; i++) {
            View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, mOuter);
            // Translation is added so the divider moves with a child during item animations.
            int tx = Math.round(child.getTranslationX());
            int ty = Math.round(child.getTranslationY());
            mOuter.offset(tx, ty);
            mInner.set(child.getLeft() + tx, child.getTop() + ty, child.getRight() + tx, child.getBottom() + ty);
            // Only right and bottom gaps are made by this class, so the left and top strips are
            // empty and skipped by drawStrip; a subclass that adds left or top offsets gets them
            // painted too.
            drawStrip(c, mOuter.left, mOuter.top, mInner.left, mOuter.bottom);//左
            drawStrip(c, mInner.right, mOuter.top, mOuter.right, mOuter.bottom);//右
            drawStrip(c, mInner.left, mOuter.top, mInner.right, mInner.top);//上
            drawStrip(c, mInner.left, mInner.bottom, mInner.right, mOuter.bottom);//下
        }
    }

    private void drawStrip(Canvas c, int left, int top, int right, int bottom) {
        if (right > left && bottom > top) {
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    /**
     * 格子在网格中的位置
     */
    protected static class Cell {
        int spanCount = 1;
        /* 所在列（第一个 span 的序号） */
        int column;
        int spanSize = 1;
        boolean firstRow;
        boolean lastRow;
        boolean lastColumn;
    }

    protected Cell getCell(View view, RecyclerView parent, int position, int itemCount) {
        Cell cell = new Cell();
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager glm = (GridLayoutManager) lm;
            GridLayoutManager.SpanSizeLookup lookup = glm.getSpanSizeLookup();
            int spanCount = glm.getSpanCount();
            cell.spanCount = spanCount;
            cell.column = lookup.getSpanIndex(position, spanCount);
            cell.spanSize = lookup.getSpanSize(position);
            int row = lookup.getSpanGroupIndex(position, spanCount);
            // The last row is the span group of the last item: with 3 columns and 7 single-span
            // items the groups are 0,0,0,1,1,1,2, so only item 6 is in the last row; an empty
            // adapter gives row 0.
            int lastRow = itemCount > 0 ? lookup.getSpanGroupIndex(itemCount - 1, spanCount) : 0;
            cell.firstRow = row == 0;
            cell.lastRow = row == lastRow;
            // A cell reaching the final span is last: with 4 spans, column 2 and span size 2 gives
            // 4, so no right divider.
            cell.lastColumn = cell.column + cell.spanSize >= spanCount;
        } else {
            // Any other layout manager is treated as one column, so each item is the last column
            // and rows follow positions.
            cell.firstRow = position == 0;
            cell.lastRow = position == itemCount - 1;
            cell.lastColumn = true;
        }
        return cell;
    }
}
