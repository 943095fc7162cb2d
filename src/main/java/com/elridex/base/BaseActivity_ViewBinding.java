/*
 * Binds the header views of a BaseActivity layout into the activity's fields and wires the right
 * header icon to clickHeadRight, and unbind undoes both. Each lookup is optional, so a layout
 * without a header leaves those fields null instead of failing. The target field doubles as the
 * flag that tells whether the bindings are still live.
 */
package com.elridex.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jy9191.com.OceanYy.R;

public class BaseActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private BaseActivity target;

  /**
   * Held only so unbind can remove the listener set below; stays null when the layout has no right
   * header icon.
   */
  private View headRightView;

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target) {
    // Searches the whole window, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseActivity_ViewBinding(final BaseActivity target, View source) {
    this.target = target;

    target.mRLayoutHead = Utils.findOptionalViewAsType(source, R.id.rlayout_com_include_head, "field 'mRLayoutHead'", RelativeLayout.class);
    target.mLLayoutHeadTitle = Utils.findOptionalViewAsType(source, R.id.llayout_head_title, "field 'mLLayoutHeadTitle'", LinearLayout.class);
    target.mTvTitle = Utils.findOptionalViewAsType(source, R.id.tv_com_include_head_title, "field 'mTvTitle'", TextView.class);
    target.mPbLoading = Utils.findOptionalViewAsType(source, R.id.pb_com_include_head, "field 'mPbLoading'", ProgressBar.class);
    target.mLLayoutHeadState = Utils.findOptionalViewAsType(source, R.id.llayout_head_state, "field 'mLLayoutHeadState'", LinearLayout.class);
    target.mTvHeadState = Utils.findOptionalViewAsType(source, R.id.tv_head_state, "field 'mTvHeadState'", TextView.class);
    target.mPbHeadState = Utils.findOptionalViewAsType(source, R.id.pb_head_state, "field 'mPbHeadState'", ProgressBar.class);
    // Found directly rather than through findOptionalViewAsType because the same View is needed
    // both for the field and for the click listener.
    View view = source.findViewById(R.id.iv_com_include_head_right);
    target.mIvHeadRight = Utils.castView(view, R.id.iv_com_include_head_right, "field 'mIvHeadRight'", ImageView.class);
    if (view != null) {
      headRightView = view;
      // The debouncing listener drops rapid repeat taps, so a double tap does not run
      // clickHeadRight twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clickHeadRight();
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseActivity target = this.target;
    // A second unbind on the same instance fails here rather than clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRLayoutHead = null;
    target.mLLayoutHeadTitle = null;
    target.mTvTitle = null;
    target.mPbLoading = null;
    target.mLLayoutHeadState = null;
    target.mTvHeadState = null;
    target.mPbHeadState = null;
    target.mIvHeadRight = null;

    // Removing the listener drops the anonymous class's reference to target, so the view no longer
    // holds the activity.
    if (headRightView != null) {
      headRightView.setOnClickListener(null);
      headRightView = null;
    }
  }
}
