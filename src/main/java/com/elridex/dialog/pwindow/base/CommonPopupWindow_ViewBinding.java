/*
 * Binds CommonPopupWindow's optional background frame and title from an inflated view and routes
 * background clicks to clickBg. unbind clears both fields and the listener, and throws on a second
 * call.
 */
package com.elridex.dialog.pwindow.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jy9191.com.OceanYy.R;

public class CommonPopupWindow_ViewBinding implements Unbinder {
  private CommonPopupWindow target;

  private View bgView;

  @UiThread
  public CommonPopupWindow_ViewBinding(final CommonPopupWindow target, View source) {
    this.target = target;

    View view;
    // The background frame is optional; when it is absent both the field and the click listener
    // stay unset.
    view = source.findViewById(R.id.flayout_pwindow_bg);
    target.mFLayoutBg = Utils.castView(view, R.id.flayout_pwindow_bg, "field 'mFLayoutBg'", FrameLayout.class);
    if (view != null) {
      bgView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clickBg();
        }
      });
    }
    target.mTvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  /**
   * Subclass bindings must call this, as BaseListPWindow_ViewBinding does at the end of its own
   * unbind.
   */
  @CallSuper
  @Override
  public void unbind() {
    CommonPopupWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFLayoutBg = null;
    target.mTvTitle = null;

    if (bgView != null) {
      bgView.setOnClickListener(null);
      bgView = null;
    }
  }
}
