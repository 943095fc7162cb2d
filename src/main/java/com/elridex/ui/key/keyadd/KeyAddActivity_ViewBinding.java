/*
 * Connects KeyAddActivity's annotated fields and click methods to views under a root view, using
 * ButterKnife's helpers. The constructor resolves four required views into the activity's fields,
 * then wraps each of four clickable views in a debouncing listener that calls clickScan,
 * clickManualAdd, clickManualSwitch or clickSearchSwitch. Those clickable views are held here so
 * unbind can detach their listeners and clear the activity's fields, after which the base binding
 * unbinds its own fields.
 */
package com.elridex.ui.key.keyadd;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jph.takephoto.R;
import com.elridex.base.BaseListActivity_ViewBinding;
import com.elridex.widget.CsmScrollView;

public class KeyAddActivity_ViewBinding extends BaseListActivity_ViewBinding {
  /**
   * Non-null while bound; unbind sets it to null and uses that to detect a second call.
   */
  private KeyAddActivity target;

  private View view2131230968;

  private View view2131230806;

  private View view2131231066;

  private View view2131231068;

  @UiThread
  public KeyAddActivity_ViewBinding(KeyAddActivity target) {
    // With no root given, the activity window's decor view serves as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KeyAddActivity_ViewBinding(final KeyAddActivity target, View source) {
    // The base binding runs first and binds the fields declared by the base list activity.
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup fails with an exception if the view is absent or of the wrong type.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", CsmScrollView.class);
    target.mRLayoutManualContent = Utils.findRequiredViewAsType(source, jy9191.com.OceanYy.R.id.rlayout_kit_add_manual_content, "field 'mRLayoutManualContent'", RelativeLayout.class);
    target.mLLayoutSearchContent = Utils.findRequiredViewAsType(source, jy9191.com.OceanYy.R.id.llayout_kit_add_search_content, "field 'mLLayoutSearchContent'", LinearLayout.class);
    target.mEtKitId = Utils.findRequiredViewAsType(source, jy9191.com.OceanYy.R.id.et_kit_add_manual_kit_id, "field 'mEtKitId'", EditText.class);
    view = Utils.findRequiredView(source, jy9191.com.OceanYy.R.id.iv_kit_add_manual_scan, "method 'clickScan'");
    view2131230968 = view;
    // Debouncing drops repeated clicks in quick succession, so a fast double tap starts the
    // scanner or the add request only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickScan();
      }
    });
    view = Utils.findRequiredView(source, jy9191.com.OceanYy.R.id.bt_kit_add_manual_add, "method 'clickManualAdd'");
    view2131230806 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickManualAdd();
      }
    });
    view = Utils.findRequiredView(source, jy9191.com.OceanYy.R.id.llayout_kit_add_manual_switch, "method 'clickManualSwitch'");
    view2131231066 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickManualSwitch();
      }
    });
    view = Utils.findRequiredView(source, jy9191.com.OceanYy.R.id.llayout_kit_add_search_switch, "method 'clickSearchSwitch'");
    view2131231068 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSearchSwitch();
      }
    });
  }

  @Override
  public void unbind() {
    KeyAddActivity target = this.target;
    // A second unbind throws instead of running the cleanup twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScrollView = null;
    target.mRLayoutManualContent = null;
    target.mLLayoutSearchContent = null;
    target.mEtKitId = null;

    // Removing the listeners breaks their hold on the activity, which each anonymous listener
    // keeps through its captured target.
    view2131230968.setOnClickListener(null);
    view2131230968 = null;
    view2131230806.setOnClickListener(null);
    view2131230806 = null;
    view2131231066.setOnClickListener(null);
    view2131231066 = null;
    view2131231068.setOnClickListener(null);
    view2131231068 = null;

    super.unbind();
  }
}
