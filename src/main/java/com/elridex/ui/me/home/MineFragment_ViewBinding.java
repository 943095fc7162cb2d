/*
 * Connects MineFragment's annotated fields and click handlers to its inflated layout. The
 * constructor looks up each required view, stores it in the matching fragment field, and attaches
 * debounced click listeners that call the fragment's handler methods. unbind reverses all of this.
 * It clears the fragment's view fields and removes every listener so the views no longer refer
 * back to the fragment. It can run only once per binding.
 */
package com.elridex.ui.me.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jy9191.com.OceanYy.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * A null target marks the binding as already cleared.
   */
  private MineFragment target;

  /**
   * Each view field below keeps one clickable view so unbind can detach its listener later.
   */
  private View view2131231070;

  private View view2131231069;

  private View view2131231184;

  private View view2131231170;

  private View view2131231171;

  private View view2131231157;

  private View view2131231165;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // A missing view, or one of the wrong type, fails here with an error that uses the given
    // description to name the field.
    target.mIvHeadImage = Utils.findRequiredViewAsType(source, R.id.iv_mine_head_image, "field 'mIvHeadImage'", ImageView.class);
    target.mTvCurrentLanguage = Utils.findRequiredViewAsType(source, R.id.tv_mine_current_language, "field 'mTvCurrentLanguage'", TextView.class);
    target.mTvJur = Utils.findRequiredViewAsType(source, R.id.tv_mine_jur, "field 'mTvJur'", TextView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_mine_user_name, "field 'mTvUserName'", TextView.class);
    target.mTvKeyName = Utils.findRequiredViewAsType(source, R.id.tv_mine_key_name, "field 'mTvKeyName'", TextView.class);
    target.mTvKeyState = Utils.findRequiredViewAsType(source, R.id.tv_mine_key_state, "field 'mTvKeyState'", TextView.class);
    target.mTvCurrentVersion = Utils.findRequiredViewAsType(source, R.id.tv_mine_current_version, "field 'mTvCurrentVersion'", TextView.class);
    target.mRvFamilyHeadImage = Utils.findRequiredViewAsType(source, R.id.rv_family_head_image, "field 'mRvFamilyHeadImage'", RecyclerView.class);
    // Click targets are only looked up and stored; they are not assigned to fragment fields.
    view = Utils.findRequiredView(source, R.id.llayout_mine_personal, "method 'clickPersonal'");
    view2131231070 = view;
    // The debouncing listener ignores a repeat click until the main thread has handled the
    // previous one, so a double tap opens the next screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPersonal();
      }
    });
    view = Utils.findRequiredView(source, R.id.llayout_mine_family, "method 'clickFamily'");
    view2131231069 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFamily();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlayout_to_journal, "method 'clickJournal'");
    view2131231184 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickJournal();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlayout_mine_switch_key, "method 'clickSwitchKey'");
    view2131231170 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSwitchKey();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlayout_mine_switch_language, "method 'clickLanguage'");
    view2131231171 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLanguage();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlayout_about, "method 'clickAbout'");
    view2131231157 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAbout();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlayout_feedback, "method 'clickFeedback'");
    view2131231165 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFeedback();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes the check above fail for any later call.
    this.target = null;

    // Nulling the fragment's view fields lets the destroyed view hierarchy be released.
    target.mIvHeadImage = null;
    target.mTvCurrentLanguage = null;
    target.mTvJur = null;
    target.mTvUserName = null;
    target.mTvKeyName = null;
    target.mTvKeyState = null;
    target.mTvCurrentVersion = null;
    target.mRvFamilyHeadImage = null;

    // Each listener is removed before its field is cleared, because the anonymous listeners hold a
    // reference to the fragment.
    view2131231070.setOnClickListener(null);
    view2131231070 = null;
    view2131231069.setOnClickListener(null);
    view2131231069 = null;
    view2131231184.setOnClickListener(null);
    view2131231184 = null;
    view2131231170.setOnClickListener(null);
    view2131231170 = null;
    view2131231171.setOnClickListener(null);
    view2131231171 = null;
    view2131231157.setOnClickListener(null);
    view2131231157 = null;
    view2131231165.setOnClickListener(null);
    view2131231165 = null;
  }
}
