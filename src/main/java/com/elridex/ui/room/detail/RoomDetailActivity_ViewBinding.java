/*
 * Connects RoomDetailActivity's views and click handlers: et_name and iv_room_bg are looked up and
 * cast into the activity's fields. Debouncing click listeners are attached, with iv_room_bg and
 * rlayout_select_room_bg both calling clickSelectRoomBg and tv_add calling clickAddDevice. unbind
 * reverses all of this, clearing the fields and listeners before the base class unbinds.
 */
package com.elridex.ui.room.detail;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elridex.base.BaseListActivity_ViewBinding;

import jy9191.com.OceanYy.R;

public class RoomDetailActivity_ViewBinding extends BaseListActivity_ViewBinding {
  private RoomDetailActivity target;

  /**
   * The clicked views are kept so that unbind can remove their listeners.
   */
  private View ivRoomBgView;

  private View rlayoutSelectRoomBgView;

  private View tvAddView;

  @UiThread
  public RoomDetailActivity_ViewBinding(RoomDetailActivity target) {
    // The window's decor view is used as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoomDetailActivity_ViewBinding(final RoomDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    // findRequiredView fails if the id is missing from the layout, and its message names the field
    // and method that needed it.
    view = Utils.findRequiredView(source, R.id.iv_room_bg, "field 'mIvRoomBg' and method 'clickSelectRoomBg'");
    target.mIvRoomBg = Utils.castView(view, R.id.iv_room_bg, "field 'mIvRoomBg'", ImageView.class);
    ivRoomBgView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap will not start the
    // picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSelectRoomBg();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlayout_select_room_bg, "method 'clickSelectRoomBg'");
    rlayoutSelectRoomBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSelectRoomBg();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add, "method 'clickAddDevice'");
    tvAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAddDevice();
      }
    });
  }

  @Override
  public void unbind() {
    RoomDetailActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtName = null;
    target.mIvRoomBg = null;

    ivRoomBgView.setOnClickListener(null);
    ivRoomBgView = null;
    rlayoutSelectRoomBgView.setOnClickListener(null);
    rlayoutSelectRoomBgView = null;
    tvAddView.setOnClickListener(null);
    tvAddView = null;

    // The base unbind runs last, after this class has released its own bindings.
    super.unbind();
  }
}
