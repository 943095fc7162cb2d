/*
 * Binds the live-view screen's widgets. The base binding handles the shared views first. This
 * class then assigns five widget fields on the activity and attaches debouncing click listeners
 * that forward play, sound, quality, full-screen and playback-date actions to activity methods.
 * unbind reverses this: it clears the activity fields, detaches and drops each listened view, and
 * finally calls the base unbind. Each instance can be unbound once; a later call throws.
 */
package com.elridex.ui.video;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elridex.base.BaseActivity_ViewBinding;
import com.elridex.widget.CsmViewPager;
import com.elridex.widget.timeAxis.CsmTimeAxisLayout;

import jy9191.com.OceanYy.R;

public class RealPlayActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Typed reference used to reach this screen's fields and handlers. It is nulled on unbind to
   * mark the binding as cleared.
   */
  private RealPlayActivity target;

  /**
   * Listened views are kept here only so unbind can remove their listeners.
   */
  private View tvPlayBackDateView;
  private View ivRealPlayPlayView;
  private View ivRealPlayPauseStateView;
  private View ivRealPlaySoundView;
  private View tvRealPlayQualityView;
  private View tvRealPlayQualityHighView;
  private View tvRealPlayQualityMidView;
  private View tvRealPlayQualityLowView;
  private View ivRealPlayFullScreenView;
  private View ivPlayBackDateLastView;
  private View ivPlayBackDateNextView;
  private View ivPlayBackAnswerView;

  @UiThread
  public RealPlayActivity_ViewBinding(RealPlayActivity target) {
    // Searches ids against the window's decor view, which covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RealPlayActivity_ViewBinding(final RealPlayActivity target, View source) {
    // Base bindings run first, before any of this screen's lookups.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or if the view is not a CsmViewPager.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", CsmViewPager.class);
    // One lookup serves two purposes: the view is stored on the activity and also made clickable.
    // castView checks separately that it is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_play_back_date, "field 'mTvPlayBackDate' and method 'clickSelectDate'");
    target.mTvPlayBackDate = Utils.castView(view, R.id.tv_play_back_date, "field 'mTvPlayBackDate'", TextView.class);
    tvPlayBackDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSelectDate();
      }
    });
    target.mCsmTimeAxisLayout = Utils.findRequiredViewAsType(source, R.id.csmTimeAxisLayout, "field 'mCsmTimeAxisLayout'", CsmTimeAxisLayout.class);
    target.mLLayoutContentEmptyTip = Utils.findRequiredViewAsType(source, R.id.com_llayout_content_empty_tip2, "field 'mLLayoutContentEmptyTip'", LinearLayout.class);
    target.mLLayoutPlayBackDateArea = Utils.findRequiredViewAsType(source, R.id.llayout_play_back_date_area, "field 'mLLayoutPlayBackDateArea'", LinearLayout.class);
    // The play button and the pause-state view both call clickPlay, so either one leads to the
    // same handler.
    view = Utils.findRequiredView(source, R.id.iv_real_play_play, "method 'clickPlay'");
    ivRealPlayPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPlay();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_real_play_pause_state, "method 'clickPlay'");
    ivRealPlayPauseStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPlay();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_real_play_sound, "method 'clickSound'");
    ivRealPlaySoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSound();
      }
    });
    // clickQuality is bound to the quality label. The high, mid and low options below map to
    // clickQuality1, clickQuality2 and clickQuality3, in that order.
    view = Utils.findRequiredView(source, R.id.tv_real_play_quality, "method 'clickQuality'");
    tvRealPlayQualityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickQuality();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_real_play_quality_high, "method 'clickQuality1'");
    tvRealPlayQualityHighView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickQuality1();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_real_play_quality_mid, "method 'clickQuality2'");
    tvRealPlayQualityMidView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickQuality2();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_real_play_quality_low, "method 'clickQuality3'");
    tvRealPlayQualityLowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickQuality3();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_real_play_full_screen, "method 'clickFullScreen'");
    ivRealPlayFullScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFullScreen();
      }
    });
    // The playback-date controls bind to the same handler names as in the playback screen's
    // binding.
    view = Utils.findRequiredView(source, R.id.iv_play_back_date_last, "method 'clickPlayBackDateLast'");
    ivPlayBackDateLastView = view;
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
  }

  @Override
  public void unbind() {
    RealPlayActivity target = this.target;
    // The field is copied to a local and nulled before the activity fields are cleared. A null
    // field means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields leaves the activity holding no views after unbinding.
    target.mViewPager = null;
    target.mTvPlayBackDate = null;
    target.mCsmTimeAxisLayout = null;
    target.mLLayoutContentEmptyTip = null;
    target.mLLayoutPlayBackDateArea = null;

    // Each listener captures the activity, so it is removed before the view reference is dropped.
    tvPlayBackDateView.setOnClickListener(null);
    tvPlayBackDateView = null;
    ivRealPlayPlayView.setOnClickListener(null);
    ivRealPlayPlayView = null;
    ivRealPlayPauseStateView.setOnClickListener(null);
    ivRealPlayPauseStateView = null;
    ivRealPlaySoundView.setOnClickListener(null);
    ivRealPlaySoundView = null;
    tvRealPlayQualityView.setOnClickListener(null);
    tvRealPlayQualityView = null;
    tvRealPlayQualityHighView.setOnClickListener(null);
    tvRealPlayQualityHighView = null;
    tvRealPlayQualityMidView.setOnClickListener(null);
    tvRealPlayQualityMidView = null;
    tvRealPlayQualityLowView.setOnClickListener(null);
    tvRealPlayQualityLowView = null;
    ivRealPlayFullScreenView.setOnClickListener(null);
    ivRealPlayFullScreenView = null;
    ivPlayBackDateLastView.setOnClickListener(null);
    ivPlayBackDateLastView = null;
    ivPlayBackDateNextView.setOnClickListener(null);
    ivPlayBackDateNextView = null;
    ivPlayBackAnswerView.setOnClickListener(null);
    ivPlayBackAnswerView = null;

    // Base unbind runs last, after all of this screen's bindings have been released.
    super.unbind();
  }
}
