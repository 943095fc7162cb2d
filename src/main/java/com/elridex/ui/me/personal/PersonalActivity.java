/*
 * Shows the signed-in user's phone, name and head image, and lets the user change the nickname,
 * change the head image by camera or gallery, reset the password, or log out. Clicks open dialogs
 * or a bottom popup, and those dialogs call back into this activity, which hands edits to
 * PersonalPresenter. The presenter answers through onModifyNameSuccess and
 * onModifyHeadImageSuccess, which update the user from UserTool, the views and the modified flag.
 * A head image is captured or picked, cropped square and compressed, and then takeSuccess uploads
 * the compressed file.
 */
package com.elridex.ui.me.personal;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.LubanOptions;
import com.jph.takephoto.model.TResult;
import com.elridex.MyApp;
import com.elridex.dialog.dialogfragment.ConfirmDialogFragment;
import com.elridex.dialog.dialogfragment.EditNameDialogFragment;
import com.elridex.dialog.pwindow.base.CommonPopupWindow;
import com.elridex.entity.User;
import com.elridex.tool.GlideApp;
import com.elridex.tool.UserTool;
import com.elridex.ui.common.scanner.BaseTakePhotoActivity;
import com.elridex.ui.register.VerifyCodeActivity;
import com.elridex.util.FileUtil;

import io.reactivex.functions.Consumer;

import java.io.File;

import jy9191.com.OceanYy.R;

/**
 * 个人中心
 *
 */
public class PersonalActivity extends BaseTakePhotoActivity<PersonalPresenter> implements PersonalContract.OnPersonalView {
    @BindView(R.id.iv_mine_head_image)
    ImageView mIvHeadImage;
    @BindView(R.id.tv_personal_phone)
    TextView mTvPhone;
    @BindView(R.id.tv_personal_name)
    TextView mTvName;
    /**
     * Drives back handling: while true, swipe-back is off and a back press calls finish directly.
     * Each success callback sets it true.
     */
    private boolean mIsUserInfoModifyed = true;
    private CommonPopupWindow mSelectHeadImageWayPWindow;
    private User mUser;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_personal;
    }

    @Override
    protected void initUI() {

    }

    @Override
    protected void init() {
        // mPresenter is assigned here, so init must run before any click or dialog callback
        // reaches the presenter.
        mPresenter = new PersonalPresenter();
        mUser = UserTool.getUserRepo().getUser();
        mTvPhone.setText(String.format(getString(R.string.personal_account), mUser.getUserPhone()));
        mTvName.setText(mUser.getUserName());
        mTvTitle.setText("个人中心");
        String headUrl = UserTool.getUser().getHeadImage();
        // With no head image URL, a default image chosen from the user's jurisdiction value is
        // shown. Otherwise Glide loads the URL cropped to a circle.
        if (headUrl != null) {
            GlideApp.with(this).load(headUrl).circleCrop().into(mIvHeadImage);
        } else {
            mIvHeadImage.setImageResource(UserTool.getDefHeadImageResId(UserTool.getUser().getJurisdiction()));
        }
    }

    @Override
    protected void initData() {
    }

    @OnClick(R.id.bt_exit_account)
    void clickExitAccount() {
        ConfirmDialog().setDesc("确认退出当前账号？").setListener(this/*这里要得到点击结果是通过Listener回调回来，所以必须设置*/).show(this);
    }

    @OnClick(R.id.iv_mine_head_image)
    void clickHeadImage() {
        showSelectHeadImageWayPWindow();
    }

    @OnClick(R.id.rlayout_personal_nickname)
    void clickNickName() {
        // The dialog is prefilled with the current name and reports the edit through
        // onEditNameDone.
        EditNameDialog().setTitle("修改昵称").setOldName(UserTool.getUserRepo().getUser().getUserName()).setListener(this)
                .show(this);
    }

    // 点击重设密码
    @OnClick(R.id.rlayout_personal_modify_pwd)
    void clickModifyPwd() {
        Intent intent = new Intent();
        // The extras carry the type value 3 and the current phone number to the verification
        // screen.
        intent.putExtra("KEY_TYPE", 3)
                .putExtra("KEY_PHONE", UserTool.getUserRepo().getUser().getUserPhone());
        VerifyCodeActivity.actionStart(this, false, intent);
    }

    @Override
    public boolean onEditNameDone(EditNameDialogFragment dialogFragment, String newName) {
        // An empty or null name only shows a toast and returns false. Any other name starts the
        // request and returns true before the server has answered.
        if (TextUtils.isEmpty(newName)) {
            showToast("昵称不能为空");
            return false;
        } else {
            mPresenter.modifyName(newName);
            return true;
        }
    }

    @Override
    public void onSelectDone(ConfirmDialogFragment dialogFragment, boolean ok) {
        // The super call runs for both answers, but only a confirmed choice logs the account out.
        super.onSelectDone(dialogFragment, ok);
        if (ok) {
            MyApp.exitAccount(this, true);
        }
    }

    @Override
    public void onModifyNameSuccess(String name) {
        // Marks the info as modified, which switches back handling to finish(), then stores the
        // confirmed name and shows it.
        mIsUserInfoModifyed = true;
        UserTool.getUser().setUserName(name);
        mTvName.setText(name);
    }

    @Override
    public void onModifyHeadImageSuccess(String headImageUrl) {
        mIsUserInfoModifyed = true;
        UserTool.getUser().setHeadImage(headImageUrl);
        GlideApp.with(this).load(headImageUrl).circleCrop().into(mIvHeadImage);
    }

    @Override
    public boolean isSupportSwipeBack() {
        /*资料修改之后，此时禁用滑动返回！*/
        return !mIsUserInfoModifyed;
    }

    @Override
    public void onBackPressedSupport() {
        // Once the flag is set, a back press skips the base handling and just finishes the
        // activity.
        if (mIsUserInfoModifyed) {
            finish();
        } else {
            super.onBackPressedSupport();
        }
    }

    /**
     * 头像图片的来源有如下：
     * 1. 从相机里面选择；
     * 2. 从相册里面选择；
     */
    private View.OnClickListener mHeadImageSelectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_head_image_select_camera:
                    // The capture starts only when the permission is granted, and the popup is dismissed
                    // right away without waiting for the permission result.
                    mRxPermissions.request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean grant) throws Exception {
                            if (grant) {
                                // Compression is set up before each capture so that takeSuccess
                                // can read a compressed path.
                                configCompress(getTakePhoto()).onPickFromCaptureWithCrop(getImageUri(), getCropOptions());
                            }
                        }
                    });
                    mSelectHeadImageWayPWindow.dismiss();
                    break;
                case R.id.tv_head_image_select_gallery:
                    // No break follows, so this case runs on into the cancel case and the popup is
                    // dismissed as well.
                    configCompress(getTakePhoto()).onPickFromGalleryWithCrop(getImageUri(), getCropOptions());
                case R.id.tv_head_image_select_cancel:
                    mSelectHeadImageWayPWindow.dismiss();
                    break;
                default:
            }
        }
    };

    /**
     * 显示修改头像方式
     */
    private void showSelectHeadImageWayPWindow() {
        // The popup is built once and reused. Its three rows share mHeadImageSelectListener, which
        // tells them apart by view id.
        if (mSelectHeadImageWayPWindow == null) {
            // 这个一次性的初始化，可以统管统管所有控件
            mSelectHeadImageWayPWindow = new CommonPopupWindow(this, R.layout.view_head_image_select) {
                @Override
                public void initUI(View contentView) {
                    PersonalActivity.this.getViewById(contentView, R.id.tv_head_image_select_camera).setOnClickListener(mHeadImageSelectListener);
                    PersonalActivity.this.getViewById(contentView, R.id.tv_head_image_select_gallery).setOnClickListener(mHeadImageSelectListener);
                    PersonalActivity.this.getViewById(contentView, R.id.tv_head_image_select_cancel).setOnClickListener(mHeadImageSelectListener);
                }
            };
            // A ratio of 1 makes the popup as wide as the screen, and it is anchored to the bottom
            // of the content view.
            mSelectHeadImageWayPWindow.setWidthOfScreenRatio(1f);
            mSelectHeadImageWayPWindow.setAnimationStyle(R.style.BottomDialogAnimation);
        }
        mSelectHeadImageWayPWindow.showAtLocation(getViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 配置压缩图片信息
     */
    private TakePhoto configCompress(TakePhoto takePhoto) {
        // Luban output is capped at 120 by 120 with a max size of 20 * 1024 = 20480 in Luban's own
        // unit. The raw file is kept, and a progress bar shows while compressing.
        int maxSize = 20 * 1024;
        int width = 120;
        int height = 120;
        boolean showProgressBar = true;
        boolean enableRawFile = true;
        CompressConfig config;
        LubanOptions option = new LubanOptions.Builder().setMaxHeight(height).setMaxWidth(width).setMaxSize(maxSize).create();
        config = CompressConfig.ofLuban(option);
        config.enableReserveRaw(enableRawFile);
        takePhoto.onEnableCompress(config, showProgressBar);
        return takePhoto;
    }

    /**
     * 存储图片的uri
     */
    private Uri getImageUri() {
        // Camera and gallery both write to this one fixed file, so each new pick replaces the
        // previous temporary head image. The path is prepared before the Uri is built.
        File file = new File(FileUtil.getFilePath("SmartCenter/temp/", "headImage.png"));
        FileUtil.createFilePath(file.getAbsolutePath());
        return Uri.fromFile(file);
    }

    /**
     * 图片裁切配置参数
     */
    private CropOptions getCropOptions() {
        CropOptions.Builder builder = new CropOptions.Builder();
        // A 1:1 aspect ratio makes the crop square to match the 120 by 120 limit, and
        // setWithOwnCrop(false) turns off the library's own crop screen.
        builder.setAspectX(1).setAspectY(1);
        builder.setWithOwnCrop(false);
        return builder.create();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        // Every failure in the take flow ends in the same generic toast after the base handling.
        showToast("抱歉，获得图片失败");
    }

    /**
     * 得到图片后上传压缩后的头像
     */
    @Override
    public void takeSuccess(TResult result) {
        // The compressed path, not the original, is uploaded. It exists because configCompress ran
        // before the pick.
        mPresenter.modifyHeadImage(new File(result.getImage().getCompressPath()));
    }
}
