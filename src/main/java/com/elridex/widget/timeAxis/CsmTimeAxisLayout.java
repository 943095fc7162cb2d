/*
 * FrameLayout that creates its time axis view in code and fills itself with it, exposing the view
 * and forwarding the listener so callers need not look it up.
 */
package com.elridex.widget.timeAxis;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 时间轴容器：内含一个铺满的 {@link CsmTimeAxisView}（在布局文件中不需要再放子控件）
 */
public class CsmTimeAxisLayout extends FrameLayout {

    private final CsmTimeAxisView mTimeAxisView;

    public CsmTimeAxisLayout(Context context) {
        this(context, null);
    }

    public CsmTimeAxisLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CsmTimeAxisLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Built with only the context, so attributes set on this layout are not passed to the
        // axis.
        mTimeAxisView = new CsmTimeAxisView(context);
        addView(mTimeAxisView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public CsmTimeAxisView getTimeAxisView() {
        return mTimeAxisView;
    }

    public void setListener(CsmTimeAxisView.OnCsmTimeAxisListener listener) {
        mTimeAxisView.setListener(listener);
    }
}
