/*
 * Connects four views of the playback screen to click handlers on the activity and disconnects
 * them again on unbind. The constructor finds each view by id in the given source view, keeps it
 * in a field, and sets a debouncing click listener that forwards to one activity method. unbind
 * nulls the activity reference and removes every listener, and it may run only once per instance.
 */
package com.elridex.ui.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jy9191.com.OceanYy.R;

public class PlayBackActivity_ViewBinding implements Unbinder {
  private PlayBackActivity target;

  /**
   * These views are held only so unbind can detach their listeners; the activity gets no field for
   * them.
   */
  private View ivPlayBackDateLastView;
  private View ivPlayBackDateNextView;
  private View ivPlayBackAnswerView;
  private View tvPlayBackDateView;

  @UiThread
  public PlayBackActivity_ViewBinding(final PlayBackActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the quoted text names this
    // binding in that error.
    view = Utils.findRequiredView(source, R.id.iv_play_back_date_last, "method 'clickPlayBackDateLast'");
    ivPlayBackDateLastView = view;
    // The debouncing listener ignores rapid repeat clicks, so one quick double tap does not run
    // the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPlayBackDateLast();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play_back_date_next, "method 'clickPlayBackDateNext'");
    ivPlayBackDateNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPlayBackDateNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play_back_answer, "method 'clickPlayBackAnswer'");
    ivPlayBackAnswerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPlayBackAnswer();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_play_back_date, "method 'clickSelectDate'");
    tvPlayBackDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSelectDate();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Each listener captures the activity, so it is removed before the view reference is dropped.
    ivPlayBackDateLastView.setOnClickListener(null);
    ivPlayBackDateLastView = null;
    ivPlayBackDateNextView.setOnClickListener(null);
    ivPlayBackDateNextView = null;
    ivPlayBackAnswerView.setOnClickListener(null);
    ivPlayBackAnswerView = null;
    tvPlayBackDateView.setOnClickListener(null);
    tvPlayBackDateView = null;
  }
}
