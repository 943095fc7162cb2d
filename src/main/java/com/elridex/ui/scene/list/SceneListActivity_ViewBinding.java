/*
 * Binds the three home slot icons and their name labels into SceneListActivity, and wires a
 * debounced click on each icon to the matching clickScene method. The constructor looks up each
 * view by id, fails if one is missing or has the wrong type, and keeps each clickable icon so
 * unbind can detach its listener. unbind clears the activity's fields and listeners and then lets
 * the base binding clear its own; it must be called only once.
 */
package com.elridex.ui.scene.list;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elridex.base.BaseListActivity_ViewBinding;

import jy9191.com.OceanYy.R;

public class SceneListActivity_ViewBinding extends BaseListActivity_ViewBinding {
    private SceneListActivity target;

    /**
     * These clickable icons are kept so that unbind can remove their listeners.
     */
    private View view2131230994;
    private View view2131230995;
    private View view2131230996;

    @UiThread
    public SceneListActivity_ViewBinding(SceneListActivity target) {
        // With no root given, views are looked up under the window's decor view, which holds the
        // whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SceneListActivity_ViewBinding(final SceneListActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_scene0_icon, "field 'mIvSceneIcon0' and method 'clickScene0'");
        target.mIvSceneIcon0 = Utils.castView(view, R.id.iv_scene0_icon, "field 'mIvSceneIcon0'", ImageView.class);
        view2131230994 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickScene0();
            }
        });
        target.mTvSceneName0 = Utils.findRequiredViewAsType(source, R.id.tv_scene0_name, "field 'mTvSceneName0'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_scene1_icon, "field 'mIvSceneIcon1' and method 'clickScene1'");
        target.mIvSceneIcon1 = Utils.castView(view, R.id.iv_scene1_icon, "field 'mIvSceneIcon1'", ImageView.class);
        view2131230995 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickScene1();
            }
        });
        target.mTvSceneName1 = Utils.findRequiredViewAsType(source, R.id.tv_scene1_name, "field 'mTvSceneName1'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_scene2_icon, "field 'mIvSceneIcon2' and method 'clickScene2'");
        target.mIvSceneIcon2 = Utils.castView(view, R.id.iv_scene2_icon, "field 'mIvSceneIcon2'", ImageView.class);
        view2131230996 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickScene2();
            }
        });
        target.mTvSceneName2 = Utils.findRequiredViewAsType(source, R.id.tv_scene2_name, "field 'mTvSceneName2'", TextView.class);
    }

    @Override
    public void unbind() {
        SceneListActivity target = this.target;
        // A second call finds target already null and throws, so unbind can run only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mIvSceneIcon0 = null;
        target.mTvSceneName0 = null;
        target.mIvSceneIcon1 = null;
        target.mTvSceneName1 = null;
        target.mIvSceneIcon2 = null;
        target.mTvSceneName2 = null;
        // Detaching the listeners stops the anonymous listeners, which capture target, from
        // calling into the activity after unbind.
        view2131230994.setOnClickListener(null);
        view2131230994 = null;

        view2131230995.setOnClickListener(null);
        view2131230995 = null;

        view2131230996.setOnClickListener(null);
        view2131230996 = null;
        super.unbind();
    }
}
