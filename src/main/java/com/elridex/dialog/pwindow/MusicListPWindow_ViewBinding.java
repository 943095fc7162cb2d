/*
 * Wires MusicListPWindow's header back view to clickBack and its refresh icon to clickRefresh
 * through debouncing click listeners, on top of the base list binding. No view fields are set on
 * the window. unbind detaches both listeners and then calls the base unbind. A second unbind
 * throws IllegalStateException.
 */
package com.elridex.dialog.pwindow;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elridex.dialog.pwindow.base.BaseListPWindow_ViewBinding;

import jy9191.com.OceanYy.R;

/**
  * 描述: 音乐Pw。
  *
  *
  */
public class MusicListPWindow_ViewBinding extends BaseListPWindow_ViewBinding {

    private MusicListPWindow target;
    /**
     * The back view and the refresh icon are kept only so that unbind can remove their listeners.
     */
    private View view2131231048;
    private View view2131230928;

    @UiThread
    public MusicListPWindow_ViewBinding(final MusicListPWindow target, View source) {
        super(target, source);
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.llayout_com_include_head_back, "method 'clickBack'");
        view2131231048 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_com_include_head_right, "method 'clickRefresh'");
        view2131230928 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickRefresh();
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view2131231048.setOnClickListener(null);
        view2131231048 = null;
        view2131230928.setOnClickListener(null);
        view2131230928 = null;

        super.unbind();
    }
}
