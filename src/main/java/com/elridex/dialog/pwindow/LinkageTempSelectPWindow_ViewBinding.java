/*
 * Binds LinkageTempSelectPWindow's views and click handlers on top of the base list binding. The
 * constructor looks up the value list and the three comparison views, stores them in the window's
 * fields, and routes each click through a debouncing listener to the matching click method. The OK
 * button gets a click handler but no field. unbind clears the window's fields, detaches the four
 * listeners, and then lets the base binding clean up.
 */
package com.elridex.dialog.pwindow;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elridex.dialog.pwindow.base.BaseListPWindow_ViewBinding;

import jy9191.com.OceanYy.R;

/**
  * 描述: 温度列表。
  *
  *
  */
public class LinkageTempSelectPWindow_ViewBinding extends BaseListPWindow_ViewBinding {

    /**
     * Becomes null after unbind, which is how a second unbind is detected.
     */
    private LinkageTempSelectPWindow target;
    /**
     * Each clicked view is kept here so that unbind can remove its listener later.
     */
    private View view2131231286;
    private View view2131231287;
    private View view2131231285;
    private View view2131230795;

    @UiThread
    public LinkageTempSelectPWindow_ViewBinding(final LinkageTempSelectPWindow target, View source) {
        super(target, source);
        this.target = target;

        View view;
        // The findRequired lookups throw if the id is missing from source. The quoted text names
        // the field or method for that error message.
        target.mRvTemp = Utils.findRequiredViewAsType(source, R.id.rv_temp, "field 'mRvTemp'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_compare_gt, "field 'mTvGt' and method 'clickGt'");
        target.mTvGt = Utils.castView(view, R.id.tv_compare_gt, "field 'mTvGt'", TextView.class);
        view2131231286 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickGt();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_compare_lt, "field 'mTvLt' and method 'clickLt'");
        target.mTvLt = Utils.castView(view, R.id.tv_compare_lt, "field 'mTvLt'", TextView.class);
        view2131231287 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickLt();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_compare_eq, "field 'mTvEq' and method 'clickEq'");
        target.mTvEq = Utils.castView(view, R.id.tv_compare_eq, "field 'mTvEq'", TextView.class);
        view2131231285 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickEq();
            }
        });
        // The OK button is looked up only to attach a click handler, so no field on the window is
        // set.
        view = Utils.findRequiredView(source, R.id.bt_dialog_bottom_ok, "method 'clickOk'");
        view2131230795 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickOk();
            }
        });
    }

    /**
     * A second call throws IllegalStateException. Otherwise it clears this subclass's bindings
     * before calling super.unbind.
     */
    @Override
    public void unbind() {
        LinkageTempSelectPWindow target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvTemp = null;
        target.mTvGt = null;
        target.mTvLt = null;
        target.mTvEq = null;

        view2131231286.setOnClickListener(null);
        view2131231286 = null;
        view2131231287.setOnClickListener(null);
        view2131231287 = null;
        view2131231285.setOnClickListener(null);
        view2131231285 = null;
        view2131230795.setOnClickListener(null);
        view2131230795 = null;

        super.unbind();
    }
}
