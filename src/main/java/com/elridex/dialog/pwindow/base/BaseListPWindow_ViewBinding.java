/*
 * Fills BaseListPWindow's view fields from an inflated view after the parent binding has filled
 * CommonPopupWindow's, and wires the retry tip's click to clickRetry. unbind undoes this in
 * reverse order, clearing this class's fields and listener before calling the parent.
 */
package com.elridex.dialog.pwindow.base;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ajguan.library.EasyRefreshLayout;

import jy9191.com.OceanYy.R;

public class BaseListPWindow_ViewBinding extends CommonPopupWindow_ViewBinding {
  private BaseListPWindow target;

  private View retryTipView;

  @UiThread
  public BaseListPWindow_ViewBinding(final BaseListPWindow target, View source) {
    super(target, source);

    this.target = target;

    // Optional lookups leave the field null when the id is absent; the RecyclerView lookup is
    // required and throws if it is missing.
    target.mRLayoutContainer = Utils.findOptionalViewAsType(source, R.id.rlayout_list_container, "field 'mRLayoutContainer'", RelativeLayout.class);
    target.mEasyRefreshLayout = Utils.findOptionalViewAsType(source, R.id.easyRefreshLayout, "field 'mEasyRefreshLayout'", EasyRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    // A single lookup gives both the field and the click target; the listener is attached only
    // when the view exists.
    view = source.findViewById(R.id.com_llayout_content_click_retry_tip);
    target.mLLayoutRetryTip = Utils.castView(view, R.id.com_llayout_content_click_retry_tip, "field 'mLLayoutRetryTip'", LinearLayout.class);
    if (view != null) {
      retryTipView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clickRetry();
        }
      });
    }
    target.mLLayoutEmptyTip = Utils.findOptionalViewAsType(source, R.id.com_llayout_content_empty_tip, "field 'mLLayoutEmptyTip'", LinearLayout.class);
    target.mLLayoutLoadingTip = Utils.findOptionalViewAsType(source, R.id.com_llayout_content_load_tip, "field 'mLLayoutLoadingTip'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BaseListPWindow target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRLayoutContainer = null;
    target.mEasyRefreshLayout = null;
    target.mRecyclerView = null;
    target.mLLayoutRetryTip = null;
    target.mLLayoutEmptyTip = null;
    target.mLLayoutLoadingTip = null;

    // Removing the listener stops the retry view from keeping a reference to the unbound window.
    if (retryTipView != null) {
      retryTipView.setOnClickListener(null);
      retryTipView = null;
    }

    // The parent's fields are cleared last, the reverse of the constructor's order.
    super.unbind();
  }
}
