/*
 * Connects AboutActivity's fields and its version-row click to views found under a source view,
 * and undoes that in unbind. The parent binding runs first in the constructor and last in unbind,
 * and unbind may run only once.
 */
package com.elridex.ui.common.about;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elridex.base.BaseActivity_ViewBinding;

import jy9191.com.OceanYy.R;

/**
 * Binds the version texts and device list, and the version row that starts an update check.
 */
public class AboutActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AboutActivity target;

  private View rlAboutVersionView;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // Uses the window's decor view, so the ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // A missing id or a wrong view type throws at bind time, and the quoted text names the field
    // in that error.
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_about_version, "field 'mTvVersion'", TextView.class);
    target.mTvNewVersionTip = Utils.findRequiredViewAsType(source, R.id.tv_about_new_version, "field 'mTvNewVersionTip'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_about_version, "method 'clickVersion'");
    rlAboutVersionView = view;
    // The debouncing listener ignores a repeat click that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVersion();
      }
    });
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvVersion = null;
    target.mTvNewVersionTip = null;
    target.mRecyclerView = null;

    // The listener holds the activity, so it is detached as well as the stored view being dropped.
    rlAboutVersionView.setOnClickListener(null);
    rlAboutVersionView = null;

    super.unbind();
  }
}
