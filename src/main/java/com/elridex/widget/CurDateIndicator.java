/*
 * Draws a full-width track split into equal segments, with a shorter highlight centred in the
 * current segment. setCurrentPosition works out the highlight's start x from the view width and
 * the segment count, then jumps there or animates to it over 200 ms. onDraw reads that shared
 * start x and width on each frame. Call it after layout, because a zero width makes it return
 * without moving the highlight.
 */
package com.elridex.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import jy9191.com.OceanYy.R;

/**
 * 按控件总长度计算出的segWidth为等份的大小，再判断指标应该设置在那一段，设置成该段的中点
 *
 * @Description 当前时期指示器
 */
public class CurDateIndicator extends View {
    private Paint mBgPaint;
    private Paint mIndicatorPaint;

    // 分段数量
    private int mSegmentNumber = 7;
    // 当前位置
    private int mCurrentPosition = 0;

    // 指示器长度,默认40px
    private int mIndicatorWidth = 40;

    // 指示器起始位置
    private int mIndicatorStartX = 0;

    public CurDateIndicator(Context context) {
        this(context, null);
    }

    public CurDateIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CurDateIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mBgPaint = new Paint();
        mBgPaint.setColor(Color.parseColor("#d0d4d4"));
        mBgPaint.setAntiAlias(true);
        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setStrokeCap(Paint.Cap.ROUND);

        mIndicatorPaint = new Paint();
        mIndicatorPaint.setColor(getResources().getColor(R.color.colorPrimaryBlue));
        mIndicatorPaint.setAntiAlias(true);
        mIndicatorPaint.setStyle(Paint.Style.FILL);
        mIndicatorPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The stroke equals the view height, so each line fills the full height; round caps add
        // half the height past each end.
        mBgPaint.setStrokeWidth(getMeasuredHeight());
        mIndicatorPaint.setStrokeWidth(getMeasuredHeight());

        canvas.drawLine(getPaddingLeft(), getHeight() / 2, getWidth() - getPaddingRight(), getHeight() / 2, mBgPaint);
        canvas.drawLine(mIndicatorStartX, getHeight() / 2, mIndicatorStartX + mIndicatorWidth, getHeight() / 2, mIndicatorPaint);
    }

    /**
     * 设置分段数量
     *
     * @param segmentNumber 分段数量
     */
    public void setSegmentNumber(int segmentNumber) {
        // The indicator does not move here; the new count is used by the next setCurrentPosition.
        mSegmentNumber = segmentNumber;
        invalidate();
    }

    /**
     * 设置当前位置并计算开始坐标
     *
     * @param currentPosition 当前位置（从0开始）
     */
    public void setCurrentPosition(int currentPosition, boolean smoothScroll) {
        mCurrentPosition = currentPosition;

        int segWidth = getWidth() / mSegmentNumber;

        // Width below the segment count, e.g. before layout, gives 0; the position is still stored
        // but start x stays unchanged.
        if (segWidth == 0) {
            return;
        }

        // The clamp permanently shrinks mIndicatorWidth, so a later wider segment won't restore
        // it.
        if (mIndicatorWidth > segWidth) {
            mIndicatorWidth = segWidth;
        }

        // E.g. width 700 and 7 segments give segWidth 100; the 40px indicator at position 2 starts
        // at 200 + 30 = 230.
        final int indicatorStartX = mCurrentPosition * segWidth + (segWidth - mIndicatorWidth) / 2;

        if (smoothScroll) {
            // 动画，使指示器成平滑滑动效果
            ValueAnimator animator = ValueAnimator
                    .ofInt(mIndicatorStartX, indicatorStartX).setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mIndicatorStartX = (int) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            mIndicatorStartX = indicatorStartX;
            invalidate();
        }
    }

    /**
     * 获取当前指示器所指向的位置
     *
     * @return 指示器所指向的普通位置
     */
    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    /**
     * 设置指示器的长度
     *
     * @param indicatorWidth 指示器长度
     */
    public void setIndicatorWidth(int indicatorWidth) {
        // This causes no redraw and applies from the next setCurrentPosition, which may shrink it
        // again.
        mIndicatorWidth = indicatorWidth;
    }
}
