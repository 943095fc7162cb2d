/*
 * Shows a loading dialog with an animated image and an optional caption. mType selects one of two
 * pairs of animation and image view. initUI makes that choice, init sets the caption and whether
 * the dialog can be cancelled, initData starts the animation, and onStop clears it.
 */
package com.elridex.dialog.dialogfragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import jy9191.com.OceanYy.R;

/**
 * 显示自己的加载动画
 *
 */
public class LoadingDialogFragment extends BaseDialogFragment {

    // 默认动画
    public static final int TYPE_LOADING = 0;
    // 视频加载动画
    public static final int TYPE_VIDEO = 1;

    private TextView mTvTitle;
    private ImageView mIvLoading;
    private Animation mAnimation;
    /**
     * This value is read only in initUI, so it must be set before the views are built. Any value
     * other than TYPE_VIDEO falls back to the default pair.
     */
    protected int mType = TYPE_LOADING;

    @Override
    protected int initContentView() {
        return R.layout.fragment_loading_dialog;
    }

    @Override
    protected void initUI(View view) {
        int AnimRes;
        int ivRes;
        switch (mType) {
            // 这里根据类型完善判断
            case TYPE_VIDEO:
                AnimRes = R.anim.anim_dialog_loading_video;
                ivRes = R.id.iv_loading_type_video;
                break;
            case TYPE_LOADING:
            default:
                AnimRes = R.anim.anim_dialog_loading;
                ivRes = R.id.iv_loading_img;
                break;
        }

        // Only the chosen image view is made visible; the other keeps whatever visibility the
        // layout gives it.
        mIvLoading = (ImageView) view.findViewById(ivRes);
        // 显示动画
        mIvLoading.setVisibility(View.VISIBLE);
        mTvTitle = (TextView) view.findViewById(R.id.tv_loading_desc);
        // 加载动画
        mAnimation = AnimationUtils.loadAnimation(getActivity(), AnimRes);
        // 设置动画显示模式:匀速
        mAnimation.setInterpolator(new LinearInterpolator());
    }

    @Override
    protected void init() {
        //加载指示器
        if (mTitle != null) {
            mTvTitle.setText(mTitle);
        } else{
            // Without a title the caption view is hidden entirely. The next call applies the
            // cancelable flag held by the base class.
            mTvTitle.setVisibility(View.GONE);
        }

        // 设置是否能取消弹出框
        setCancelable(mCancelable);
    }

    @Override
    protected void initData() {
        // 开始动画加载
        mIvLoading.startAnimation(mAnimation);
    }

    @Override
    public void onStop() {
        // Clearing the animation on stop halts it while the dialog is not visible.
        super.onStop();
        // 停止动画加载
        mIvLoading.clearAnimation();
    }


}
