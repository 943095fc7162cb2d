// Stands in for EasySwipeMenuLayout of the EasySwipeMenuLayout library: a list row whose first
// child is the content and whose second child is a menu lying right of it; swiping the row left
// reveals the menu, swiping right (or resetStatus) hides it again.
// No XML attributes: the children are told apart by their order (content first, menu second).
package com.guanaj.easyswipemenulibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * The menu is laid out just past the row's right edge and revealed by scrolling the whole layout
 * horizontally, kept between 0 and the menu's measured width. A drag is taken only when the
 * horizontal move passes the touch slop and outweighs the vertical one. Once dragging, the parent
 * is told not to intercept, so a surrounding list cannot take the gesture.
 */
public class EasySwipeMenuLayout extends ViewGroup {

    private final int mTouchSlop;
    private boolean mCanLeftSwipe = true;

    private float mDownX;
    private float mDownY;
    private int mDownScrollX;
    private boolean mDragging;

    public EasySwipeMenuLayout(Context context) {
        this(context, null);
    }

    public EasySwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Whether a left swipe may reveal the menu. */
    public void setCanLeftSwipe(boolean canLeftSwipe) {
        mCanLeftSwipe = canLeftSwipe;
        if (!canLeftSwipe) {
            resetStatus();
        }
    }

    /** Hides the menu: the row shows its content only. */
    public void resetStatus() {
        mDragging = false;
        scrollTo(0, 0);
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private View menu() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int menuWidth() {
        View menu = menu();
        return menu == null || menu.getVisibility() == GONE ? 0 : menu.getMeasuredWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = content();
        int width = 0;
        int height = 0;
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            width = content.getMeasuredWidth();
            height = content.getMeasuredHeight();
        }
        width = resolveSize(width, widthMeasureSpec);
        height = resolveSize(height, heightMeasureSpec);
        if (content != null) {
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        View menu = menu();
        if (menu != null) {
            LayoutParams lp = menu.getLayoutParams();
            int menuWidthSpec = lp.width >= 0
                    ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
            menu.measure(menuWidthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        View content = content();
        if (content != null) {
            content.layout(0, 0, width, height);
        }
        View menu = menu();
        if (menu != null) {
            menu.layout(width, 0, width + menu.getMeasuredWidth(), height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownScrollX = getScrollX();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                mDragging = startsDrag(ev.getX() - mDownX, ev.getY() - mDownY);
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownScrollX = getScrollX();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    mDragging = startsDrag(ev.getX() - mDownX, ev.getY() - mDownY);
                }
                if (mDragging) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    int x = (int) (mDownScrollX - (ev.getX() - mDownX));
                    scrollTo(Math.max(0, Math.min(x, menuWidth())), 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    // Settles open when more than half of the menu shows, else closed.
                    scrollTo(getScrollX() > menuWidth() / 2 ? menuWidth() : 0, 0);
                }
                mDragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private boolean startsDrag(float dx, float dy) {
        if (Math.abs(dx) <= mTouchSlop || Math.abs(dx) <= Math.abs(dy)) {
            return false;
        }
        // Left opens (when allowed), right closes an open menu.
        return dx < 0 ? mCanLeftSwipe && menuWidth() > 0 : getScrollX() > 0;
    }
}
