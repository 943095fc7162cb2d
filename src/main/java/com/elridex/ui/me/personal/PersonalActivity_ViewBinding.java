/*
 * Wires PersonalActivity's views and click handlers to a view tree and clears them again on
 * unbind. The constructor looks up each required view by id, fills the three view fields, and
 * attaches debounced listeners that forward to the four click methods. The clickable views are
 * kept so unbind can remove their listeners. unbind nulls the target first, so a second call
 * throws, and then it releases the fields and listeners before the base class unbinds.
 */
package com.elridex.ui.me.personal;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elridex.base.BaseActivity_ViewBinding;

import jy9191.com.OceanYy.R;

public class PersonalActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PersonalActivity target;

  private View headImageView;
  private View exitAccountView;
  private View nickNameView;
  private View modifyPwdView;

  @UiThread
  public PersonalActivity_ViewBinding(PersonalActivity target) {
    // With no source given, the window's decor view is searched, so the content layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalActivity_ViewBinding(final PersonalActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The head image is both a bound field and a click target, so one looked-up view serves both.
    view = Utils.findRequiredView(source, R.id.iv_mine_head_image, "field 'mIvHeadImage' and method 'clickHeadImage'");
    target.mIvHeadImage = Utils.castView(view, R.id.iv_mine_head_image, "field 'mIvHeadImage'", ImageView.class);
    headImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHeadImage();
      }
    });
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_personal_phone, "field 'mTvPhone'", TextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_personal_name, "field 'mTvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_exit_account, "method 'clickExitAccount'");
    exitAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickExitAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlayout_personal_nickname, "method 'clickNickName'");
    nickNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNickName();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlayout_personal_modify_pwd, "method 'clickModifyPwd'");
    modifyPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickModifyPwd();
      }
    });
  }

  @Override
  public void unbind() {
    PersonalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvHeadImage = null;
    target.mTvPhone = null;
    target.mTvName = null;

    // Removing the listeners means these views no longer point back to the activity after unbind.
    headImageView.setOnClickListener(null);
    headImageView = null;
    exitAccountView.setOnClickListener(null);
    exitAccountView = null;
    nickNameView.setOnClickListener(null);
    nickNameView = null;
    modifyPwdView.setOnClickListener(null);
    modifyPwdView = null;

    super.unbind();
  }
}
