/*
 * Works out one visibility state from three inputs: resumed, not hidden and the ViewPager
 * user-visible hint. Each change becomes a single callback. The four triggers all go through
 * dispatchSupportVisible, which compares against the cached flag, so a repeated report does
 * nothing. onLazyInitView runs once, just before the first onSupportVisible, and gets the Bundle
 * saved in onCreate.
 */
package com.elridex.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * Fragment的最底层基类：提供 RxLifecycle 绑定(bindToLifecycle)和可见性回调。
 * <p>
 * 可见 = 已resume、未隐藏(hide/show)且 userVisibleHint 为 true(ViewPager中的当前页)。
 * 第一次可见时先回调 onLazyInitView(只回调一次)，再回调 onSupportVisible；
 * 变为不可见时回调 onSupportInvisible。
 */
public class SupportFragment extends RxFragment {

    /**
     * 当前是否对用户可见
     */
    private boolean mIsSupportVisible;
    /**
     * 是否已做过懒加载
     */
    private boolean mIsLazyInited;
    /**
     * Kept so the lazy init, which may run well after onCreate, can still see the restored state.
     */
    private Bundle mSavedInstanceState;
    /**
     * Tied to the main looper, so the posted resume check runs on the UI thread once the current
     * onResume chain has returned.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * resume 时的可见分发：等子类的 onResume(如 BaseFragment 绑定 presenter)做完后再执行
     */
    private final Runnable mResumeVisible = new Runnable() {
        @Override
        public void run() {
            // Checked again because the fragment may have been hidden or paused between the post
            // and the run.
            if (isResumed() && isShowingToUser()) {
                dispatchSupportVisible(true);
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted rather than called, so subclass work in onResume that comes after
        // super.onResume() is done before onSupportVisible fires.
        mHandler.post(mResumeVisible);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops a resume check that has not run yet, so a quick resume then pause never reports
        // visible after the pause.
        mHandler.removeCallbacks(mResumeVisible);
        dispatchSupportVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // While not resumed, changes are only recorded by the framework; the next onResume check
        // picks them up.
        if (isResumed()) {
            dispatchSupportVisible(!hidden && getUserVisibleHint());
        }
    }

    /**
     * ViewPager切换页面时调用
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            dispatchSupportVisible(isVisibleToUser && !isHidden());
        }
    }

    private boolean isShowingToUser() {
        return !isHidden() && getUserVisibleHint();
    }

    private void dispatchSupportVisible(boolean visible) {
        // Duplicate reports stop here. For example, a pause while already invisible produces no
        // onSupportInvisible.
        if (visible == mIsSupportVisible) {
            return;
        }
        mIsSupportVisible = visible;
        if (visible) {
            if (!mIsLazyInited) {
                // Set before the callback, so onLazyInitView runs only once even if it changes
                // visibility itself.
                mIsLazyInited = true;
                onLazyInitView(mSavedInstanceState);
            }
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
    }

    /**
     * 第一次对用户可见时调用一次，适合做懒加载
     */
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    /**
     * 对用户可见时调用
     */
    public void onSupportVisible() {
    }

    /**
     * 对用户不可见时调用
     */
    public void onSupportInvisible() {
    }
}
