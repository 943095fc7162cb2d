/*
 * Attaches DeviceListActivity's room-filter views to its fields on top of the list binding. A tap
 * on the filter bar goes to clickRoomFilter. unbind clears the three fields and the listener, then
 * hands off to the parent, and throws if called again.
 */
package com.elridex.ui.device.devicelist;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elridex.base.BaseListActivity_ViewBinding;

import jy9191.com.OceanYy.R;

/**
 * Binds the room filter bar on top of the list bindings; tapping the bar opens the room list.
 */
public class DeviceListActivity_ViewBinding extends BaseListActivity_ViewBinding {
  private DeviceListActivity target;

  private View rlayoutRoomFilterView;

  @UiThread
  public DeviceListActivity_ViewBinding(DeviceListActivity target) {
    // The decor view covers the whole window, so views in any part of the layout are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceListActivity_ViewBinding(final DeviceListActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // One lookup serves both the field and the click handler, and the view is kept so unbind can
    // remove the listener.
    view = Utils.findRequiredView(source, R.id.rlayout_room_filter, "field 'mRLayoutRoomFilter' and method 'clickRoomFilter'");
    // castView throws if the found view is not a RelativeLayout.
    target.mRLayoutRoomFilter = Utils.castView(view, R.id.rlayout_room_filter, "field 'mRLayoutRoomFilter'", RelativeLayout.class);
    rlayoutRoomFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRoomFilter();
      }
    });
    target.mTvRoomName = Utils.findRequiredViewAsType(source, R.id.tv_room_name, "field 'mTvRoomName'", TextView.class);
    target.mLLayoutRoomFilterAnchor = Utils.findRequiredViewAsType(source, R.id.llayout_room_filter_anchor, "field 'mLLayoutRoomFilterAnchor'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DeviceListActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRLayoutRoomFilter = null;
    target.mTvRoomName = null;
    target.mLLayoutRoomFilterAnchor = null;

    rlayoutRoomFilterView.setOnClickListener(null);
    rlayoutRoomFilterView = null;

    super.unbind();
  }
}
