/*
 * Binds ScannerActivity's scanner view and flashlight icon from the source view after the base
 * binding has run. Taps on the icon are routed to clickFlashlight through a debounced listener.
 * unbind nulls both activity fields and the listener, then lets the base class clear its own
 * bindings. A second call throws because target is already null.
 */
package com.elridex.ui.video.add;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elridex.base.BaseActivity_ViewBinding;
import com.mylhyl.zxing.scanner.ScannerView;

import jy9191.com.OceanYy.R;

public class ScannerActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ScannerActivity target;

  private View ivScannerFlashlightView;

  @UiThread
  public ScannerActivity_ViewBinding(ScannerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScannerActivity_ViewBinding(final ScannerActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mScannerView = Utils.findRequiredViewAsType(source, R.id.scannerView, "field 'mScannerView'", ScannerView.class);
    // One view serves as both the mIvFlashlight field and the click target. castView fails with
    // the given description if it is not an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_scanner_flashlight, "field 'mIvFlashlight' and method 'clickFlashlight'");
    target.mIvFlashlight = Utils.castView(view, R.id.iv_scanner_flashlight, "field 'mIvFlashlight'", ImageView.class);
    ivScannerFlashlightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFlashlight();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    // A local copy keeps the activity reachable for nulling its fields after this.target is
    // cleared.
    ScannerActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mScannerView = null;
    target.mIvFlashlight = null;

    // Clearing the listener releases the anonymous class's reference to the activity.
    ivScannerFlashlightView.setOnClickListener(null);
    ivScannerFlashlightView = null;

    super.unbind();
  }
}
