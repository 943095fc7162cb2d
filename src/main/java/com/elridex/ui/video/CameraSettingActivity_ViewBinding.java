/*
 * Connects CameraSettingActivity's annotated fields and click handlers to the views in its layout,
 * and releases them in unbind. The constructor looks up four views by id and assigns them directly
 * into the activity's package-visible fields. It then attaches debouncing click listeners to four
 * more views that forward to the activity's handlers. Each listener view is kept so unbind can
 * detach its listener. unbind works once; a second call throws because the target has already been
 * cleared.
 */
package com.elridex.ui.video;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elridex.base.BaseActivity_ViewBinding;

import jy9191.com.OceanYy.R;

public class CameraSettingActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CameraSettingActivity target;

  private View storageView;
  private View nvrChannelsView;
  private View nameView;
  private View deleteView;

  @UiThread
  public CameraSettingActivity_ViewBinding(CameraSettingActivity target) {
    // The one-argument form binds against the activity window's decor view, so lookups search the
    // whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CameraSettingActivity_ViewBinding(final CameraSettingActivity target, View source) {
    super(target, source);

    this.target = target;

    // A required lookup fails if the id is missing or has the wrong type, and names the field in
    // its message.
    target.mTvStorageState = Utils.findRequiredViewAsType(source, R.id.tv_camera_setting_storage_state, "field 'mTvStorageState'", TextView.class);
    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.tv_camera_setting_cover, "field 'mIvCover'", ImageView.class);
    target.mTvCameraName = Utils.findRequiredViewAsType(source, R.id.tv_camera_setting_name, "field 'mTvCameraName'", TextView.class);
    target.mPbFormatStorageProgress = Utils.findRequiredViewAsType(source, R.id.pb_format_storage_progress, "field 'mPbFormatStorageProgress'", ProgressBar.class);
    View view;
    // The storage and channel rows are both bound even though initUI hides one of them, since a
    // hidden view is still found by id.
    view = Utils.findRequiredView(source, R.id.llayout_camera_setting_storage, "method 'clickFormatStorage'");
    storageView = view;
    // The debouncing listener ignores a click that follows another too quickly, so a double tap
    // does not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFormatStorage();
      }
    });
    view = Utils.findRequiredView(source, R.id.llayout_camera_setting_nvr_channels, "method 'clickChannelSetting'");
    nvrChannelsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickChannelSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.llayout_camera_setting_name, "method 'clickChangeName'");
    nameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickChangeName();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_camera_setting_delete, "method 'clickBtDelete'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtDelete();
      }
    });
  }

  @Override
  public void unbind() {
    CameraSettingActivity target = this.target;
    // Clearing target first makes a repeated unbind fail here instead of touching released fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvStorageState = null;
    target.mIvCover = null;
    target.mTvCameraName = null;
    target.mPbFormatStorageProgress = null;

    // Listeners are removed so these views no longer hold references to the activity.
    storageView.setOnClickListener(null);
    storageView = null;
    nvrChannelsView.setOnClickListener(null);
    nvrChannelsView = null;
    nameView.setOnClickListener(null);
    nameView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;

    // The base binding is released last, after this class's own fields.
    super.unbind();
  }
}
