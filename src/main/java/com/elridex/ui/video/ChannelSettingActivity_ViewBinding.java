/*
 * Binds the channel screen's list view into its activity on top of the base bindings, and releases
 * it again on unbind. The target reference also marks whether the bindings are still live: unbind
 * nulls it, so a second unbind throws.
 */
package com.elridex.ui.video;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.elridex.base.BaseActivity_ViewBinding;

import jy9191.com.OceanYy.R;

/**
 * Binds the channel list on top of the head bindings.
 */
public class ChannelSettingActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ChannelSettingActivity target;

  @UiThread
  public ChannelSettingActivity_ViewBinding(ChannelSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChannelSettingActivity_ViewBinding(ChannelSettingActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws at bind time if the layout has no view with this id, instead of leaving the field
    // null.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChannelSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    super.unbind();
  }
}
