/*
 * Butter Knife binding for FeedbackActivity: it looks up each view by id, fails if one is missing
 * or of the wrong type, stores it in the activity's fields, and attaches debouncing click
 * listeners that forward to click0, click1, click2 and clickCommit. It keeps its own references to
 * the clickable views so that unbind can detach their listeners after the activity's fields are
 * cleared.
 */
package com.elridex.ui.common.feedback;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elridex.base.BaseActivity_ViewBinding;

import jy9191.com.OceanYy.R;

public class FeedbackActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by unbind; a null value marks the binding as already released.
   */
  private FeedbackActivity target;

  private View problemView;
  private View adviceView;
  private View otherView;
  private View commitView;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // With no source view given, the window's decor view is searched, so every id must be in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    // Lets BaseActivity_ViewBinding bind its part before this class binds FeedbackActivity's
    // fields.
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_type_problem, "field 'mTvTypeProb' and method 'click0'");
    target.mTvTypeProb = Utils.castView(view, R.id.tv_type_problem, "field 'mTvTypeProb'", TextView.class);
    problemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click0();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_type_advice, "field 'mTvTypeAdvice' and method 'click1'");
    target.mTvTypeAdvice = Utils.castView(view, R.id.tv_type_advice, "field 'mTvTypeAdvice'", TextView.class);
    adviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click1();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_type_other, "field 'mTvTypeOther' and method 'click2'");
    target.mTvTypeOther = Utils.castView(view, R.id.tv_type_other, "field 'mTvTypeOther'", TextView.class);
    otherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click2();
      }
    });
    target.mTvLimit = Utils.findRequiredViewAsType(source, R.id.tv_limit, "field 'mTvLimit'", TextView.class);
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", EditText.class);
    // The commit button is only wired to clickCommit; no field in the activity holds it.
    view = Utils.findRequiredView(source, R.id.bt_aty_bottom_ok, "method 'clickCommit'");
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCommit();
      }
    });
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    // Calling unbind twice throws instead of failing on the views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTypeProb = null;
    target.mTvTypeAdvice = null;
    target.mTvTypeOther = null;
    target.mTvLimit = null;
    target.mEtContent = null;

    problemView.setOnClickListener(null);
    problemView = null;
    adviceView.setOnClickListener(null);
    adviceView = null;
    otherView.setOnClickListener(null);
    otherView = null;
    commitView.setOnClickListener(null);
    commitView = null;

    // The parent binding is released after this class's own views.
    super.unbind();
  }
}
