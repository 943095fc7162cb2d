/*
 * Base for dialogs that are set up with chained setters and then shown. When the view is created,
 * the layout from initContentView is inflated, the cancelable setting is applied, and then initUI
 * and init run in that order. init therefore sees both the bound views and the fields set earlier.
 * On every onStart the window gets a transparent background, a width of mWidthRatio times the
 * screen width and wrap-content height, and then initData runs. show registers the dialog with
 * DialogFactory and onDismiss removes it.
 */
package com.elridex.dialog.dialogfragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.elridex.dialog.dialogfragment.interfaze.BaseDialogListener;
import com.elridex.util.ScreenUtils;

/**
 * 对话框基类。
 * <p>
 * 用法：DialogFactory 创建对话框，链式设置 code、标题、描述、按钮文字、是否可取消、监听、附带数据，
 * 最后 show(activity)。显示中的对话框登记在 DialogFactory 里，可按 code 关闭或查询。
 *
 * @param <T> 子类自身的类型，链式 setter 返回它
 * @param <L> 监听器类型
 */
public abstract class BaseDialogFragment<T extends BaseDialogFragment, L extends BaseDialogListener> extends DialogFragment {

    /**
     * The runtime subclass's simple name, also used as the fragment tag in show, so two dialogs of
     * the same class share a tag.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * 对话框唯一标识，默认 -1
     */
    protected int mCode = -1;
    protected String mTitle;
    protected String mDesc;
    protected String mOkText;
    protected String mCancelText;
    /**
     * 点击返回键或窗口外是否可关闭，默认可以
     */
    protected boolean mCancelable = true;
    /**
     * 窗口宽度占屏幕宽度的比例
     */
    protected float mWidthRatio = 0.8F;
    protected L mListener;
    /**
     * 附带数据，回调时取回
     */
    protected Object mData;
    protected Object mData2;

    /**
     * 布局资源
     */
    protected abstract int initContentView();

    /**
     * 实例化控件
     */
    protected abstract void initUI(View view);

    /**
     * 用设置好的参数初始化控件
     */
    protected abstract void init();

    /**
     * 每次显示(onStart)时加载数据
     */
    protected abstract void initData();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme and only removes the title area.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false, so the dialog attaches the view itself.
        View view = inflater.inflate(initContentView(), container, false);
        // 子类可在 init 中再改(如强制更新不可取消)
        setCancelable(mCancelable);
        initUI(view);
        init();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() or its window can be null, and then sizing is skipped but initData still
        // runs.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            // Example: a screen 1080 px wide with ratio 0.8 gives 864 px; the cast truncates any
            // fraction.
            params.width = (int) (ScreenUtils.getScreenWidth(getContext()) * mWidthRatio);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        // Runs on every onStart, for example again after returning from the background, and always
        // after the window is sized.
        initData();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Unregistering here covers every way of closing: buttons, back key, or outside touch when
        // cancelable.
        DialogFactory.getInstance().removeShowingDialog(this);
    }

    /**
     * 显示对话框
     */
    public void show(FragmentActivity activity) {
        // Registered before the show transaction commits, so the factory can find the dialog by
        // code right away.
        DialogFactory.getInstance().addShowingDialog(this);
        show(activity.getSupportFragmentManager(), TAG);
    }

    protected <V extends View> V getViewById(View view, int viewId) {
        // Unchecked cast; asking for the wrong view type fails with ClassCastException where the
        // caller assigns the result.
        return (V) view.findViewById(viewId);
    }

    public T setCode(int code) {
        mCode = code;
        // Unchecked; chaining works only when the subclass passes its own type as T.
        return (T) this;
    }

    public int getCode() {
        return mCode;
    }

    public T setTitle(String title) {
        mTitle = title;
        return (T) this;
    }

    public T setDesc(String desc) {
        mDesc = desc;
        return (T) this;
    }

    public T setOkText(String okText) {
        mOkText = okText;
        return (T) this;
    }

    public T setCancelText(String cancelText) {
        mCancelText = cancelText;
        return (T) this;
    }

    public T setIsCancelable(boolean cancelable) {
        mCancelable = cancelable;
        return (T) this;
    }

    public T setListener(L listener) {
        mListener = listener;
        return (T) this;
    }

    public T setData(Object data) {
        mData = data;
        return (T) this;
    }

    public Object getData() {
        return mData;
    }

    public T setData2(Object data2) {
        mData2 = data2;
        return (T) this;
    }

    public Object getData2() {
        return mData2;
    }
}
