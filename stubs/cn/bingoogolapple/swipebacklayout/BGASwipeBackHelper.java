// Stands in for BGASwipeBackHelper of the BGASwipeBackLayout library: lets the user close an
// activity by dragging its content to the right (from the left edge when so set). Once the
// activity has its layout, the helper moves the content into a layout that follows the drag;
// releasing past the threshold tells the Delegate, which finishes through swipeBackward().
package cn.bingoogolapple.swipebacklayout;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

public class BGASwipeBackHelper {

    public interface Delegate {
        /** Whether this activity may be closed by a swipe at all. */
        boolean isSupportSwipeBack();

        /** The content moved; slideOffset runs from 0 (in place) to 1 (fully out). */
        void onSwipeBackLayoutSlide(float slideOffset);

        /** The drag was released before the threshold; the content went back. */
        void onSwipeBackLayoutCancel();

        /** The drag was released past the threshold; the activity should close. */
        void onSwipeBackLayoutExecuted();
    }

    private final Activity mActivity;
    private final Delegate mDelegate;
    private SwipeBackLayout mLayout;

    private boolean mSwipeBackEnable = true;
    private boolean mIsOnlyTrackingLeftEdge = true;
    private int mShadowResId;
    private boolean mIsNeedShowShadow = true;
    private boolean mIsShadowAlphaGradient = true;
    private float mSwipeBackThreshold = 0.3f;

    /** Call before the activity's super.onCreate; the content is wrapped once the activity starts. */
    public BGASwipeBackHelper(Activity activity, Delegate delegate) {
        mActivity = activity;
        mDelegate = delegate;
        final Application application = activity.getApplication();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity a) {
                if (a == mActivity && mLayout == null) {
                    attach();
                }
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == mActivity) {
                    application.unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        });
    }

    /** Moves the children of the activity's content frame into the swipe layout. */
    private void attach() {
        ViewGroup contentParent = (ViewGroup) mActivity.findViewById(android.R.id.content);
        if (contentParent == null) {
            return;
        }
        mLayout = new SwipeBackLayout(mActivity);
        while (contentParent.getChildCount() > 0) {
            View child = contentParent.getChildAt(0);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            contentParent.removeViewAt(0);
            mLayout.addView(child, lp);
        }
        contentParent.addView(mLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public BGASwipeBackHelper setSwipeBackEnable(boolean swipeBackEnable) {
        mSwipeBackEnable = swipeBackEnable;
        return this;
    }

    /** true: only a drag starting at the left edge closes the activity; false: anywhere. */
    public BGASwipeBackHelper setIsOnlyTrackingLeftEdge(boolean isOnlyTrackingLeftEdge) {
        mIsOnlyTrackingLeftEdge = isOnlyTrackingLeftEdge;
        return this;
    }

    /**
     * The style in which the previous activity moves along; here the previous activity is not
     * drawn, so this has no effect.
     */
    public BGASwipeBackHelper setIsWeChatStyle(boolean isWeChatStyle) {
        return this;
    }

    /** Drawable drawn left of the moving content. */
    public BGASwipeBackHelper setShadowResId(@DrawableRes int shadowResId) {
        mShadowResId = shadowResId;
        return this;
    }

    public BGASwipeBackHelper setIsNeedShowShadow(boolean isNeedShowShadow) {
        mIsNeedShowShadow = isNeedShowShadow;
        return this;
    }

    /** true: the shadow fades as the content moves out. */
    public BGASwipeBackHelper setIsShadowAlphaGradient(boolean isShadowAlphaGradient) {
        mIsShadowAlphaGradient = isShadowAlphaGradient;
        return this;
    }

    /** Part of the width (0..1) the content must be moved for a release to close the activity. */
    public BGASwipeBackHelper setSwipeBackThreshold(float threshold) {
        mSwipeBackThreshold = threshold;
        return this;
    }

    /** Whether the content is being dragged right now. */
    public boolean isSliding() {
        return mLayout != null && mLayout.mSliding;
    }

    /** Back without a swipe: hides the keyboard and finishes the activity. */
    public void backward() {
        hideKeyboard();
        mActivity.finish();
    }

    /** Back after a swipe: the content is already out, so it finishes without a transition. */
    public void swipeBackward() {
        hideKeyboard();
        mActivity.finish();
        mActivity.overridePendingTransition(0, 0);
    }

    private void hideKeyboard() {
        View focus = mActivity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }

    /** Holds the activity's content and moves it right while the user drags. */
    private class SwipeBackLayout extends FrameLayout {
        private final int mTouchSlop;
        private final int mEdgeSize;
        private final int mShadowWidth;
        private float mDownX;
        private float mDownY;
        private boolean mTracking;
        boolean mSliding;
        private float mSlideOffset;

        SwipeBackLayout(Context context) {
            super(context);
            mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            float density = getResources().getDisplayMetrics().density;
            mEdgeSize = (int) (20 * density);
            mShadowWidth = (int) (10 * density);
            setWillNotDraw(false);
        }

        private boolean canSwipe() {
            return mSwipeBackEnable && mDelegate.isSupportSwipeBack();
        }

        private void down(MotionEvent ev) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mTracking = canSwipe() && (!mIsOnlyTrackingLeftEdge || mDownX <= mEdgeSize);
            mSliding = false;
        }

        private boolean startsSlide(MotionEvent ev) {
            float dx = ev.getX() - mDownX;
            return mTracking && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    down(ev);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!mSliding && startsSlide(ev)) {
                        mSliding = true;
                    }
                    break;
            }
            return mSliding;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    down(ev);
                    return mTracking;
                case MotionEvent.ACTION_MOVE:
                    if (!mSliding && startsSlide(ev)) {
                        mSliding = true;
                    }
                    if (mSliding) {
                        slideTo(Math.max(0f, Math.min(ev.getX() - mDownX, getWidth())));
                    }
                    return mTracking;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mSliding) {
                        mSliding = false;
                        if (ev.getActionMasked() == MotionEvent.ACTION_UP && mSlideOffset >= mSwipeBackThreshold) {
                            slideTo(getWidth());
                            mDelegate.onSwipeBackLayoutExecuted();
                        } else {
                            slideTo(0);
                            mDelegate.onSwipeBackLayoutCancel();
                        }
                    }
                    mTracking = false;
                    return true;
            }
            return super.onTouchEvent(ev);
        }

        private void slideTo(float x) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setTranslationX(x);
            }
            mSlideOffset = getWidth() == 0 ? 0 : x / getWidth();
            invalidate();
            mDelegate.onSwipeBackLayoutSlide(mSlideOffset);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            if (mSlideOffset <= 0 || !mIsNeedShowShadow || mShadowResId == 0) {
                return;
            }
            Drawable shadow = ContextCompat.getDrawable(getContext(), mShadowResId);
            if (shadow == null) {
                return;
            }
            int right = (int) (mSlideOffset * getWidth());
            shadow.setBounds(right - mShadowWidth, 0, right, getHeight());
            shadow.setAlpha(mIsShadowAlphaGradient ? (int) (255 * (1 - mSlideOffset)) : 255);
            shadow.draw(canvas);
        }
    }
}
