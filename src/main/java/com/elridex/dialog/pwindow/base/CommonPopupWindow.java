/*
 * Wraps a focusable PopupWindow, sized to wrap content with a transparent background and
 * outside-touch dismissal, and dims the host activity while it is shown. The constructor runs
 * beforeInitUI, inflation, initUI, ButterKnife binding and init in that order. These hooks run
 * inside the superclass constructor, before subclass field initializers, so a subclass field with
 * an initializer overwrites whatever a hook assigned to it. Each show calls beforeShow to dim the
 * host window. The internal dismiss listener restores full brightness and then calls the caller's
 * listener.
 */
package com.elridex.dialog.pwindow.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.elridex.util.ToastUtils;

import jy9191.com.OceanYy.R;

/**
 * 弹窗基类，内部持有一个 PopupWindow。
 * <p>
 * 构造时依次：beforeInitUI(传入的Intent，可为null) -> 加载布局 -> initUI(布局) -> ButterKnife绑定 -> init()。
 * 显示时把所在Activity的窗口调暗到 mOutsideAlpha，关闭(包括点击窗口外关闭)时恢复；第一次显示前回调 onShowFirst。
 * <p>
 * 不直接继承 PopupWindow：框架里还有一个隐藏的 showAtLocation(IBinder, ...)，
 * 调用方传入泛型的 getViewById(...) 时两个重载会产生歧义。
 *
 * @param <L> 监听器类型
 */
public abstract class CommonPopupWindow<L extends OnBasePWindowListener> {

    /**
     * 弹窗背景(可选)，点击关闭弹窗
     */
    @Nullable
    @BindView(R.id.flayout_pwindow_bg)
    FrameLayout mFLayoutBg;
    /**
     * 标题(可选)
     */
    @Nullable
    @BindView(R.id.tv_title)
    protected TextView mTvTitle;

    protected L mListener;
    /**
     * 区分同一监听下的不同请求
     */
    protected int mCode;
    /**
     * 数据已准备好，可以显示
     */
    protected boolean mIsReadyShow;

    private Context mContext;
    private PopupWindow mPopupWindow;
    private PopupWindow.OnDismissListener mOnDismissListener;
    private Object mData;
    /**
     * 显示时背后Activity窗口的透明度，1为不变暗
     */
    private float mOutsideAlpha = 0.5F;
    private boolean mIsShowed;

    public CommonPopupWindow(Context context, int layoutRes) {
        // Passes a null Intent, so beforeInitUI must handle null.
        this(context, layoutRes, null);
    }

    public CommonPopupWindow(Context context, int layoutRes, Intent data) {
        mContext = context;
        beforeInitUI(data);
        // Inflated with no parent, so the root layout's own size params are ignored; the size
        // comes from the PopupWindow or from setWidth and setHeight.
        setup(LayoutInflater.from(context).inflate(layoutRes, null));
    }

    public CommonPopupWindow(Context context, View contentView) {
        mContext = context;
        beforeInitUI(null);
        setup(contentView);
    }

    private void setup(View contentView) {
        // Focusable true, so the popup takes input focus and the back key closes it.
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Always restores 1, whatever mOutsideAlpha was, so the host window ends up fully
                // visible after any dismissal.
                setActivityAlpha(1F);
                if (mOnDismissListener != null) {
                    mOnDismissListener.onDismiss();
                }
            }
        });
        initUI(contentView);
        // Bound after initUI. The two @Nullable fields stay null when the layout lacks those ids.
        ButterKnife.bind(this, contentView);
        init();
    }

    /**
     * 加载布局前，取出传入的数据
     *
     * @param data 构造时传入的Intent，可为null
     */
    protected void beforeInitUI(Intent data) {
    }

    /**
     * 实例化控件
     */
    public abstract void initUI(View contentView);

    /**
     * 绑定控件之后的初始化
     */
    protected void init() {
    }

    /**
     * 第一次显示之前调用
     */
    protected void onShowFirst() {
    }

    @Optional
    @OnClick(R.id.flayout_pwindow_bg)
    void clickBg() {
        dismiss();
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        beforeShow();
        mPopupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void showAsDropDown(View anchor) {
        beforeShow();
        mPopupWindow.showAsDropDown(anchor);
    }

    private void beforeShow() {
        // onShowFirst runs once per instance, before the first show of either kind.
        if (!mIsShowed) {
            mIsShowed = true;
            onShowFirst();
        }
        // Dimming is applied before the popup appears; setOutsideAlpha(1F) turns it off.
        setActivityAlpha(mOutsideAlpha);
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    private void setActivityAlpha(float alpha) {
        // With a non-Activity context there is no window to dim, so both dimming and restoring are
        // skipped.
        if (mContext instanceof Activity) {
            Window window = ((Activity) mContext).getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = alpha;
            window.setAttributes(params);
        }
    }

    public void setListener(L listener) {
        mListener = listener;
    }

    public void setCode(int code) {
        mCode = code;
    }

    public boolean isReadyShow() {
        return mIsReadyShow;
    }

    /**
     * 附带数据，回调时用 getData 取回
     */
    public void setData(Object data) {
        mData = data;
    }

    public Object getData() {
        return mData;
    }

    /**
     * 关闭时回调(在恢复背后窗口亮度之后)
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    /**
     * 点击窗口外是否关闭，默认关闭
     */
    public void setOutsideTouchable(boolean touchable) {
        // Passing false keeps the popup open on outside touches; tapping the background view still
        // dismisses it through clickBg.
        mPopupWindow.setOutsideTouchable(touchable);
    }

    public void setAnimationStyle(int animationStyle) {
        mPopupWindow.setAnimationStyle(animationStyle);
    }

    public void setWidth(int width) {
        mPopupWindow.setWidth(width);
    }

    public void setHeight(int height) {
        mPopupWindow.setHeight(height);
    }

    /**
     * 显示时背后窗口的透明度(0~1)，1为不变暗
     */
    public void setOutsideAlpha(float alpha) {
        mOutsideAlpha = alpha;
    }

    /**
     * 宽度为屏幕宽度的 ratio 倍
     */
    public void setWidthOfScreenRatio(float ratio) {
        // Example: a screen 1080 px wide with ratio 0.9 gives a width of 972 px.
        setWidth((int) (mContext.getResources().getDisplayMetrics().widthPixels * ratio));
    }

    /**
     * 高度为屏幕高度的 ratio 倍
     */
    public void setHeightOfScreenRatio(float ratio) {
        setHeight((int) (mContext.getResources().getDisplayMetrics().heightPixels * ratio));
    }

    public Context getContext() {
        return mContext;
    }

    protected void showToast(String content) {
        ToastUtils.showToast(mContext, content);
    }
}
