/*
 * Binds the views and the complete-button click of ThirdStepAddActivity with ButterKnife, and
 * clears them again on unbind. The constructor looks up each required view under the given root
 * and assigns it to the activity's fields. unbind nulls those fields and removes the click
 * listener, and it may run only once per binding.
 */
package com.elridex.ui.video.add;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elridex.base.BaseActivity_ViewBinding;

import jy9191.com.OceanYy.R;

public class ThirdStepAddActivity_ViewBinding extends BaseActivity_ViewBinding {

    private ThirdStepAddActivity target;

    private View btCompleteView;

    @UiThread
    public ThirdStepAddActivity_ViewBinding(ThirdStepAddActivity target) {
        // The window's decor view is the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ThirdStepAddActivity_ViewBinding(final ThirdStepAddActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws, naming the field, if the id is missing or its view has another type,
        // so the layout and the fields must stay in step.
        target.mLLayoutProgress = Utils.findRequiredViewAsType(source, R.id.llayout_third_step_add_progress, "field 'mLLayoutProgress'", LinearLayout.class);
        target.mLLayoutComplete = Utils.findRequiredViewAsType(source, R.id.llayout_third_step_add_complete, "field 'mLLayoutComplete'", LinearLayout.class);
        target.mIvDeviceBg = Utils.findRequiredViewAsType(source, R.id.iv_third_step_add_progress_device_bg, "field 'mIvDeviceBg'", ImageView.class);
        target.mTvConnectingWifi = Utils.findRequiredViewAsType(source, R.id.tv_third_step_add_progress_connecting_wifi, "field 'mTvConnectingWifi'", TextView.class);
        target.mTvConnectingWifiCount = Utils.findRequiredViewAsType(source, R.id.tv_third_step_add_progress_connecting_wifi_count, "field 'mTvConnectingWifiCount'", TextView.class);
        target.mTvRigisteringPlatform = Utils.findRequiredViewAsType(source, R.id.tv_third_step_add_progress_registering, "field 'mTvRigisteringPlatform'", TextView.class);
        target.mTvRigisteringPlatformCount = Utils.findRequiredViewAsType(source, R.id.tv_third_step_add_progress_registering_count, "field 'mTvRigisteringPlatformCount'", TextView.class);
        target.mTvBinding = Utils.findRequiredViewAsType(source, R.id.tv_third_step_add_progress_binding, "field 'mTvBinding'", TextView.class);
        target.mTvBindingCount = Utils.findRequiredViewAsType(source, R.id.tv_third_step_add_progress_binding_count, "field 'mTvBindingCount'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.bt_third_step_add_complete, "method 'clickComplete'");
        // Kept so that unbind can remove the listener.
        btCompleteView = view;
        // The debouncing listener drops taps that follow one another too closely, so one tap
        // starts HomeActivity only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickComplete();
            }
        });
    }

    @Override
    public void unbind() {
        ThirdStepAddActivity target = this.target;
        // A second unbind throws because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLLayoutProgress = null;
        target.mLLayoutComplete = null;
        target.mIvDeviceBg = null;
        target.mTvConnectingWifi = null;
        target.mTvConnectingWifiCount = null;
        target.mTvRigisteringPlatform = null;
        target.mTvRigisteringPlatformCount = null;
        target.mTvBinding = null;
        target.mTvBindingCount = null;

        btCompleteView.setOnClickListener(null);
        btCompleteView = null;

        // The base class clears its own bindings last.
        super.unbind();
    }
}
