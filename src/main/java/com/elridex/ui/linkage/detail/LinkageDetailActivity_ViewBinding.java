/*
 * Binds the linkage detail screen's views to fields on the activity and routes clicks on six views
 * to its click handlers, on top of the bindings made by the base list binding. The constructor
 * looks up each view in the source root, which defaults to the activity's decor view, and casts it
 * to the field's type. It keeps a reference to each clickable view so that unbind can remove its
 * listener later. unbind may run only once: it clears this binding's target, nulls the activity's
 * view fields, detaches every listener and then lets the base class clean up.
 */
package com.elridex.ui.linkage.detail;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.qqtheme.framework.widget.WheelView;

import com.elridex.base.BaseListActivity_ViewBinding;

import jy9191.com.OceanYy.R;

public class LinkageDetailActivity_ViewBinding extends BaseListActivity_ViewBinding {
  /**
   * Holds the bound activity until unbind. A null value marks the bindings as cleared and is what
   * makes a second unbind fail.
   */
  private LinkageDetailActivity target;

  /**
   * Each of the six clickable views is kept here only so unbind can remove its click listener.
   */
  private View viewTempCondition;

  private View viewSwitch;

  private View viewSwitchConditionObj;

  private View viewTimeConditionWeek;

  private View viewExecScene;

  private View viewExecDevice;

  @UiThread
  public LinkageDetailActivity_ViewBinding(LinkageDetailActivity target) {
    // Uses the window's decor view as the root, so the view lookups search the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LinkageDetailActivity_ViewBinding(final LinkageDetailActivity target, View source) {
    // The base binding runs first and binds the list views shared with the base activity.
    super(target, source);

    this.target = target;

    target.mLLayoutSwitchArea = Utils.findRequiredViewAsType(source, R.id.llayout_switch_condition_area, "field 'mLLayoutSwitchArea'", LinearLayout.class);
    View view;
    // A single lookup serves both the field and the click handler. The description names both, so
    // an error for a missing view mentions each use.
    view = Utils.findRequiredView(source, R.id.llayout_temp_condition_area, "field 'mLLayoutTempArea' and method 'clickTempCondition'");
    target.mLLayoutTempArea = Utils.castView(view, R.id.llayout_temp_condition_area, "field 'mLLayoutTempArea'", LinearLayout.class);
    viewTempCondition = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so a quick double tap does not
    // call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTempCondition();
      }
    });
    // findRequiredViewAsType throws if the id is missing from the layout or the view has the wrong
    // class. A mismatched layout therefore fails here at binding time, not at first use.
    target.mLLayoutTimeArea = Utils.findRequiredViewAsType(source, R.id.llayout_time_condition_area, "field 'mLLayoutTimeArea'", LinearLayout.class);
    target.mTvTempFeel = Utils.findRequiredViewAsType(source, R.id.tv_temp_feel, "field 'mTvTempFeel'", TextView.class);
    target.mTvTempConditionObj = Utils.findRequiredViewAsType(source, R.id.tv_temp_condition_obj, "field 'mTvTempConditionObj'", TextView.class);
    target.mTvTempConditionAction = Utils.findRequiredViewAsType(source, R.id.tv_temp_condition_action, "field 'mTvTempConditionAction'", TextView.class);
    target.mTvSwitchConditionObj = Utils.findRequiredViewAsType(source, R.id.tv_switch_condition_ob, "field 'mTvSwitchConditionObj'", TextView.class);
    target.mIvSwitchConditionSwitch = Utils.findRequiredViewAsType(source, R.id.iv_switch_condition_switch, "field 'mIvSwitchConditionSwitch'", ImageView.class);
    target.mRLayoutTimeSelectArea = Utils.findRequiredViewAsType(source, R.id.rlayout_time_select_area, "field 'mRLayoutTimeSelectArea'", RelativeLayout.class);
    target.mWvHour = Utils.findRequiredViewAsType(source, R.id.wv_hour, "field 'mWvHour'", WheelView.class);
    target.mWvMinute = Utils.findRequiredViewAsType(source, R.id.wv_minute, "field 'mWvMinute'", WheelView.class);
    target.mTvTimeConditionWeek = Utils.findRequiredViewAsType(source, R.id.tv_time_condition_week, "field 'mTvTimeConditionWeek'", TextView.class);
    target.mTvExecSceneName = Utils.findRequiredViewAsType(source, R.id.tv_exec_scene_name, "field 'mTvExecSceneName'", TextView.class);
    // From here on the views only get click handlers and have no field on the activity, so this
    // binding holds the only reference to each.
    view = Utils.findRequiredView(source, R.id.llayout_switch, "method 'clickSwitch'");
    viewSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSwitch();
      }
    });
    view = Utils.findRequiredView(source, R.id.llayout_switch_condition_obj, "method 'clickSwitchConditionObj'");
    viewSwitchConditionObj = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSwitchConditionObj();
      }
    });
    view = Utils.findRequiredView(source, R.id.llayout_time_condition_week, "method 'clickTimeConditionWeek'");
    viewTimeConditionWeek = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTimeConditionWeek();
      }
    });
    view = Utils.findRequiredView(source, R.id.llayout_exec_scene, "method 'clickExecScene'");
    viewExecScene = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickExecScene();
      }
    });
    view = Utils.findRequiredView(source, R.id.llayout_exec_device, "method 'clickExecDevice'");
    viewExecDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickExecDevice();
      }
    });
  }

  @Override
  public void unbind() {
    LinkageDetailActivity target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding onto its views after unbind.
    target.mLLayoutSwitchArea = null;
    target.mLLayoutTempArea = null;
    target.mLLayoutTimeArea = null;
    target.mTvTempFeel = null;
    target.mTvTempConditionObj = null;
    target.mTvTempConditionAction = null;
    target.mTvSwitchConditionObj = null;
    target.mIvSwitchConditionSwitch = null;
    target.mRLayoutTimeSelectArea = null;
    target.mWvHour = null;
    target.mWvMinute = null;
    target.mTvTimeConditionWeek = null;
    target.mTvExecSceneName = null;

    // Removing the listeners drops the views' references to the anonymous listeners, each of which
    // captures the activity.
    viewTempCondition.setOnClickListener(null);
    viewTempCondition = null;
    viewSwitch.setOnClickListener(null);
    viewSwitch = null;
    viewSwitchConditionObj.setOnClickListener(null);
    viewSwitchConditionObj = null;
    viewTimeConditionWeek.setOnClickListener(null);
    viewTimeConditionWeek = null;
    viewExecScene.setOnClickListener(null);
    viewExecScene = null;
    viewExecDevice.setOnClickListener(null);
    viewExecDevice = null;

    // The base cleanup runs last, after this class has released its own views.
    super.unbind();
  }
}
