/*
 * Wires the add button of RoomListEditActivity: the constructor finds llayout_add in the given
 * view, or in the window's decor view, and sends its clicks to clickAdd through a debouncing
 * listener. unbind detaches that listener and then lets the base binding clear its own views.
 */
package com.elridex.ui.room.roomlist;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elridex.base.BaseListActivity_ViewBinding;

import jy9191.com.OceanYy.R;

public class RoomListEditActivity_ViewBinding extends BaseListActivity_ViewBinding {
  private RoomListEditActivity target;

  private View view7f080135;

  @UiThread
  public RoomListEditActivity_ViewBinding(RoomListEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoomListEditActivity_ViewBinding(final RoomListEditActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails when llayout_add is missing; the text names clickAdd for that error.
    view = Utils.findRequiredView(source, R.id.llayout_add, "method 'clickAdd'");
    view7f080135 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAdd();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f080135.setOnClickListener(null);
    view7f080135 = null;

    super.unbind();
  }
}
