// Stands in for WheelView of the AndroidPicker library (cn.qqtheme.framework): a vertical list
// picker drawing a few items around the selected one between two divider lines; dragging moves
// the items and releasing settles on the nearest one, which becomes the selected index.
// Set up in code only: no XML attributes.
package cn.qqtheme.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {

    /** Items drawn: the selected one in the middle and this many minus one around it. */
    private static final int VISIBLE_ITEMS = 5;

    private final List<String> mItems = new ArrayList<>();
    private int mSelectedIndex;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float mDownY;
    /** Finger offset in px while dragging, relative to the selected item. */
    private float mDragOffset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(Color.BLACK);
        mDividerPaint.setColor(Color.LTGRAY);
        mDividerPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        setTextSize(16);
    }

    /** Text size in sp. */
    public void setTextSize(float sp) {
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                getResources().getDisplayMetrics()));
        requestLayout();
        invalidate();
    }

    public void setTextColor(int color) {
        mTextPaint.setColor(color);
        invalidate();
    }

    public void setDividerColor(int color) {
        mDividerPaint.setColor(color);
        invalidate();
    }

    public void setItems(List<String> items, int index) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        setSelectedIndex(index);
    }

    /** Selects the item at index; an index outside the items is ignored. */
    public void setSelectedIndex(int index) {
        if (index >= 0 && index < mItems.size()) {
            mSelectedIndex = index;
            mDragOffset = 0;
            invalidate();
        }
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    private float itemHeight() {
        return mTextPaint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (String item : mItems) {
            textWidth = Math.max(textWidth, mTextPaint.measureText(item));
        }
        int width = (int) textWidth + getPaddingLeft() + getPaddingRight() + (int) mTextPaint.getTextSize();
        int height = (int) (itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, mDividerPaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, mDividerPaint);

        int baseAlpha = mTextPaint.getAlpha();
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float baselineShift = -(fm.ascent + fm.descent) / 2;
        int half = VISIBLE_ITEMS / 2 + 1;
        int shown = indexAt(mDragOffset);
        for (int i = shown - half; i <= shown + half; i++) {
            if (i < 0 || i >= mItems.size()) {
                continue;
            }
            float y = centerY + (i - mSelectedIndex) * itemHeight - mDragOffset;
            float distance = Math.abs(y - centerY) / itemHeight;
            // Items fade with their distance from the middle.
            mTextPaint.setAlpha((int) (baseAlpha * Math.max(0.2f, 1 - distance * 0.35f)));
            canvas.drawText(mItems.get(i), centerX, y + baselineShift, mTextPaint);
        }
        mTextPaint.setAlpha(baseAlpha);
    }

    /** Item that sits in the middle when the items are moved by offset px. */
    private int indexAt(float offset) {
        int index = mSelectedIndex + Math.round(offset / itemHeight());
        return Math.max(0, Math.min(index, mItems.size() - 1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mItems.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up brings later items into the middle.
                float offset = mDownY - event.getY();
                float min = -mSelectedIndex * itemHeight();
                float max = (mItems.size() - 1 - mSelectedIndex) * itemHeight();
                mDragOffset = Math.max(min, Math.min(offset, max));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // This stub snaps straight to the nearest item on release, unlike the library's
                // WheelView, which keeps scrolling after a fling and animates the settle.
                int index = indexAt(mDragOffset);
                mDragOffset = 0;
                mSelectedIndex = index;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
