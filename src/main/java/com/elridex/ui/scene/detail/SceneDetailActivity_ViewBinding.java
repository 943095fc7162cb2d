/*
 * Connects SceneDetailActivity's annotated fields and click methods to the inflated views, and
 * undoes this in unbind. The constructor looks up the name field and the icon, then attaches
 * debounced click listeners that call clickSelectIcon and clickAddDevice. unbind nulls the fields,
 * detaches both listeners and then lets the base binding clear its own views.
 */
package com.elridex.ui.scene.detail;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elridex.base.BaseListActivity_ViewBinding;

import jy9191.com.OceanYy.R;

public class SceneDetailActivity_ViewBinding extends BaseListActivity_ViewBinding {
  private SceneDetailActivity target;

  private View iconView;
  private View addDeviceView;

  @UiThread
  public SceneDetailActivity_ViewBinding(SceneDetailActivity target) {
    // Without an explicit root view, the activity's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SceneDetailActivity_ViewBinding(final SceneDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    View view = Utils.findRequiredView(source, R.id.iv_scene_icon, "field 'mIvIcon' and method 'clickSelectIcon'");
    target.mIvIcon = Utils.castView(view, R.id.iv_scene_icon, "field 'mIvIcon'", ImageView.class);
    iconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSelectIcon();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add, "method 'clickAddDevice'");
    addDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAddDevice();
      }
    });
  }

  @Override
  public void unbind() {
    SceneDetailActivity target = this.target;
    // A second unbind fails fast, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtName = null;
    target.mIvIcon = null;

    // The two listener views are kept only so their listeners can be removed here.
    iconView.setOnClickListener(null);
    iconView = null;
    addDeviceView.setOnClickListener(null);
    addDeviceView = null;

    super.unbind();
  }
}
