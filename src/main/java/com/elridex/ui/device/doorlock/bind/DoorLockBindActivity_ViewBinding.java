/*
 * Fills DoorLockBindActivity's name text, bound list and bottom button from the source view, after
 * the list binding has done its own lookups, and sends button taps to clickOk. unbind nulls these
 * fields, detaches the button listener and then calls the parent's unbind.
 */
package com.elridex.ui.device.doorlock.bind;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elridex.base.BaseListActivity_ViewBinding;

import jy9191.com.OceanYy.R;

/**
 * Binds the lock name, the bound-doorbell list and the bottom button on top of the list bindings.
 */
public class DoorLockBindActivity_ViewBinding extends BaseListActivity_ViewBinding {
  private DoorLockBindActivity target;

  private View btAtyBottomOkView;

  @UiThread
  public DoorLockBindActivity_ViewBinding(DoorLockBindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DoorLockBindActivity_ViewBinding(final DoorLockBindActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mRvBinded = Utils.findRequiredViewAsType(source, R.id.rv_binded, "field 'mRvBinded'", RecyclerView.class);
    // The button view is found once for both the field and the click, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.bt_aty_bottom_ok, "field 'mBtOk' and method 'clickOk'");
    target.mBtOk = Utils.castView(view, R.id.bt_aty_bottom_ok, "field 'mBtOk'", Button.class);
    btAtyBottomOkView = view;
    // Debouncing drops a repeat tap that arrives before the previous one has been handled, so a
    // double tap does not run clickOk twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOk();
      }
    });
  }

  @Override
  public void unbind() {
    DoorLockBindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mRvBinded = null;
    target.mBtOk = null;

    btAtyBottomOkView.setOnClickListener(null);
    btAtyBottomOkView = null;

    super.unbind();
  }
}
