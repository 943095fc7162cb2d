/*
 * Binds each family member to one round avatar image. When the member has a head-image URL, Glide
 * loads it with circle cropping and uses the permission level's default picture as the
 * placeholder. Without a URL, that default picture is set directly.
 */
package com.elridex.ui.me.home;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elridex.entity.User;
import com.elridex.tool.GlideApp;
import com.elridex.tool.UserTool;

import java.lang.ref.WeakReference;
import java.util.List;

import jy9191.com.OceanYy.R;

class FamilyHeadImageAdapter extends BaseQuickAdapter<User, BaseViewHolder> {
    /**
     * The context is held weakly so the adapter does not keep it alive; get() returns null once
     * the context has been collected.
     */
    private WeakReference<Context> contextWeakReference;

    public FamilyHeadImageAdapter(Context context, @Nullable List<User> data) {
        super(R.layout.item_mine_family_head_image, data);
        contextWeakReference = new WeakReference<>(context);
    }

    @Override
    protected void convert(BaseViewHolder helper, User item) {
        // A null URL skips Glide entirely and shows the level-based default image at once.
        if (item.getHeadImage() != null) {
            GlideApp.with(contextWeakReference.get())
                    .load(item.getHeadImage())
                    .circleCrop()
                    .placeholder(UserTool.getDefHeadImageResId(item.getJurisdiction()))
                    .into((ImageView) helper.getView(R.id.iv_item_mine_family_head_image));
        } else {
            helper.setImageResource(R.id.iv_item_mine_family_head_image, UserTool.getDefHeadImageResId(item.getJurisdiction()));
        }
    }
}
