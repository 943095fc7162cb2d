// Stands in for EasyRefreshLayout of the EasyRefreshLayout library: a container around one
// scrolling child (usually a RecyclerView). Pulling down while the child is at its top starts a
// refresh, pushing up while it is at its end starts a load-more (LoadModel.COMMON_MODEL); the
// EasyEvent listeners are told, and refreshComplete / loadMoreComplete end the states.
// Set up in code only: no XML attributes.
package com.ajguan.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Only a layout inflated from XML gets a content view: onFinishInflate takes the first child, then
 * adds a text header and footer at index 0, and until then every offset or animation call does
 * nothing. A vertical move that passes the touch slop and outweighs the horizontal one fixes the
 * drag mode, and the content follows through setTranslationY. Releasing past mTriggerDistance sets
 * the refreshing or loading flag and calls each EasyEvent on a copy of the list. While either flag
 * is set no new drag starts, until refreshComplete or loadMoreComplete animates the content back
 * to zero.
 */
public class EasyRefreshLayout extends FrameLayout {

    public interface EasyEvent {
        void onLoadMore();

        void onRefreshing();
    }

    private static final int NONE = 0;
    private static final int PULL = 1;
    private static final int PUSH = 2;

    private final List<EasyEvent> mEvents = new ArrayList<>();
    private final int mTouchSlop;
    /** Distance the content must be pulled (or pushed) to start a refresh (or load-more). */
    private final int mTriggerDistance;

    private View mContentView;
    private TextView mHeaderView;
    private TextView mFooterView;

    private boolean mEnablePullToRefresh = true;
    private LoadModel mLoadModel = LoadModel.COMMON_MODEL;
    private boolean mRefreshing;
    private boolean mLoadingMore;

    private float mDownX;
    private float mDownY;
    private int mDragMode = NONE;
    private ValueAnimator mAnimator;

    public EasyRefreshLayout(Context context) {
        this(context, null);
    }

    public EasyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContentView = getChildAt(0);

        mHeaderView = new TextView(getContext());
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderView.setText("下拉刷新");
        addView(mHeaderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, mTriggerDistance, Gravity.TOP));

        mFooterView = new TextView(getContext());
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setText("加载中...");
        addView(mFooterView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, mTriggerDistance, Gravity.BOTTOM));

        showOffset(0);
    }

    public void addEasyEvent(EasyEvent event) {
        mEvents.add(event);
    }

    public void setLoadMoreModel(LoadModel loadModel) {
        mLoadModel = loadModel;
    }

    public void setEnablePullToRefresh(boolean enable) {
        mEnablePullToRefresh = enable;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * Shows the refreshing state, sliding the content down over duration ms. The caller starts
     * its own load; EasyEvent.onRefreshing is not called.
     */
    public void autoRefresh(long duration) {
        if (mRefreshing || mLoadingMore) {
            return;
        }
        mRefreshing = true;
        mHeaderView.setText("正在刷新...");
        animateTo(mTriggerDistance, duration);
    }

    /** Ends a refresh: the content slides back to its place. */
    public void refreshComplete() {
        mRefreshing = false;
        mHeaderView.setText("下拉刷新");
        animateTo(0, 200);
    }

    /** Ends a load-more: the footer hides again. */
    public void loadMoreComplete() {
        mLoadingMore = false;
        animateTo(0, 200);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragMode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                mDragMode = dragModeFor(ev.getX() - mDownX, ev.getY() - mDownY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragMode = NONE;
                break;
        }
        return mDragMode != NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragMode = NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (mDragMode == NONE) {
                    mDragMode = dragModeFor(ev.getX() - mDownX, dy);
                }
                if (mDragMode == PULL) {
                    // Resistance: the content follows at half the finger distance.
                    showOffset(Math.max(0f, Math.min(dy / 2, mTriggerDistance * 2)));
                } else if (mDragMode == PUSH) {
                    showOffset(Math.min(0f, Math.max(dy / 2, -mTriggerDistance)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int mode = mDragMode;
                mDragMode = NONE;
                float offset = mContentView == null ? 0 : mContentView.getTranslationY();
                if (mode == PULL) {
                    if (offset >= mTriggerDistance && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        mRefreshing = true;
                        mHeaderView.setText("正在刷新...");
                        animateTo(mTriggerDistance, 150);
                        for (EasyEvent event : new ArrayList<>(mEvents)) {
                            event.onRefreshing();
                        }
                    } else {
                        animateTo(0, 150);
                    }
                } else if (mode == PUSH) {
                    if (-offset >= mTriggerDistance && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        mLoadingMore = true;
                        animateTo(-mTriggerDistance, 0);
                        for (EasyEvent event : new ArrayList<>(mEvents)) {
                            event.onLoadMore();
                        }
                    } else {
                        animateTo(0, 150);
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /** PULL or PUSH when this vertical move should move the content, else NONE. */
    private int dragModeFor(float dx, float dy) {
        if (mContentView == null || mRefreshing || mLoadingMore
                || Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return NONE;
        }
        if (dy > 0 && mEnablePullToRefresh && !mContentView.canScrollVertically(-1)) {
            return PULL;
        }
        if (dy < 0 && mLoadModel == LoadModel.COMMON_MODEL && !mContentView.canScrollVertically(1)) {
            return PUSH;
        }
        return NONE;
    }

    private void animateTo(float offset, long duration) {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        if (mContentView == null) {
            return;
        }
        float from = mContentView.getTranslationY();
        if (duration <= 0 || from == offset) {
            showOffset(offset);
            return;
        }
        mAnimator = ValueAnimator.ofFloat(from, offset);
        mAnimator.setDuration(duration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                showOffset((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    /** Moves the content by offset px: down reveals the header, up reveals the footer. */
    private void showOffset(float offset) {
        if (mContentView == null) {
            return;
        }
        mContentView.setTranslationY(offset);
        mHeaderView.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        mFooterView.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        if (offset > 0 && !mRefreshing) {
            mHeaderView.setText(offset >= mTriggerDistance ? "释放刷新" : "下拉刷新");
        }
    }
}
