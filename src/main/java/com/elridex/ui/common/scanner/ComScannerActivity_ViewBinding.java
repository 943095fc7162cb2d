/*
 * Butter Knife binding for ComScannerActivity: it fills the scanner view, flashlight icon and
 * gallery button fields from the layout and attaches debouncing click listeners that forward to
 * the flashlight and gallery handlers. unbind clears those fields and listeners, then lets the
 * base binding release its part.
 */
package com.elridex.ui.common.scanner;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elridex.base.BaseActivity_ViewBinding;
import com.mylhyl.zxing.scanner.ScannerView;

import jy9191.com.OceanYy.R;

public class ComScannerActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ComScannerActivity target;

  /**
   * Kept so that unbind can remove the listeners after the activity's fields are nulled.
   */
  private View flashlightView;
  private View galleryView;

  @UiThread
  public ComScannerActivity_ViewBinding(ComScannerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ComScannerActivity_ViewBinding(final ComScannerActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Bound by type only; the scanner view gets no click listener.
    target.mScannerView = Utils.findRequiredViewAsType(source, R.id.scannerView, "field 'mScannerView'", ScannerView.class);
    view = Utils.findRequiredView(source, R.id.iv_scanner_flashlight, "field 'mIvFlashlight' and method 'clickFlashlight'");
    target.mIvFlashlight = Utils.castView(view, R.id.iv_scanner_flashlight, "field 'mIvFlashlight'", ImageView.class);
    flashlightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFlashlight();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_com_include_head_right, "field 'mBtGallery' and method 'clickGallery'");
    target.mBtGallery = Utils.castView(view, R.id.bt_com_include_head_right, "field 'mBtGallery'", Button.class);
    galleryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGallery();
      }
    });
  }

  @Override
  public void unbind() {
    ComScannerActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScannerView = null;
    target.mIvFlashlight = null;
    target.mBtGallery = null;

    flashlightView.setOnClickListener(null);
    flashlightView = null;
    galleryView.setOnClickListener(null);
    galleryView = null;

    super.unbind();
  }
}
