/*
 * Binds the popup-window views for RoomListPWindow. The superclass constructor binds the shared
 * popup views first, then the room RecyclerView is bound here. unbind clears this field before
 * delegating up.
 */
package com.elridex.dialog.pwindow;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.elridex.dialog.pwindow.base.CommonPopupWindow_ViewBinding;

import jy9191.com.OceanYy.R;

/**
 * Binds the room grid on top of the CommonPopupWindow bindings done by super.
 */
public class RoomListPWindow_ViewBinding extends CommonPopupWindow_ViewBinding {
  private RoomListPWindow target;

  @UiThread
  public RoomListPWindow_ViewBinding(RoomListPWindow target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the layout has no such id or the view is not a RecyclerView; the string names the
    // field in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RoomListPWindow target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    super.unbind();
  }
}
