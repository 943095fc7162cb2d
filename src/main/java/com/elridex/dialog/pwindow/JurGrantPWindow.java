/*
 * A centered popup lets the user pick one of four permission levels, coded 0 to 3, and reports the
 * pick to a listener. Before it shows, showAtLocation hides the row for the level passed in, so
 * that level cannot be chosen again, and clears every selection mark. Tapping a row moves the
 * visible mark to that row. On OK, getSelectJur turns the visible mark back into a code and hands
 * it to the listener. The popup closes only when the listener returns true. Cancel closes it
 * without any callback.
 */
package com.elridex.dialog.pwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elridex.dialog.pwindow.base.CommonPopupWindow;
import com.elridex.dialog.pwindow.base.OnBasePWindowListener;
import com.elridex.util.CommonUtils;

import jy9191.com.OceanYy.R;

/**
 * 权限提示框
 */
public class JurGrantPWindow extends CommonPopupWindow<JurGrantPWindow.OnJurGrantListener> implements View.OnClickListener {

    /**
     * Rows in code order 0 parent, 1 child, 2 client, 3 stranger. The tag image of the same name
     * marks the row that is currently chosen.
     */
    private LinearLayout mLLayoutParent;
    private LinearLayout mLLayoutChild;
    private LinearLayout mLLayoutClient;
    private LinearLayout mLLayoutStranger;
    private ImageView mIvParentTag;
    private ImageView mIvChildTag;
    private ImageView mIvClientTag;
    private ImageView mIvStrangerTag;

    public JurGrantPWindow(Context context) {
        super(context, R.layout.view_family_grant_jur);
    }

    @Override
    public void initUI(View contentView) {
        // showAtLocation and onClick use these fields, so this lookup has to run before either of
        // them.
        mLLayoutParent = (LinearLayout) contentView.findViewById(R.id.llayout_view_family_grant_jur_parent);
        mLLayoutChild = (LinearLayout) contentView.findViewById(R.id.llayout_view_family_grant_jur_child);
        mLLayoutClient = (LinearLayout) contentView.findViewById(R.id.llayout_view_family_grant_jur_client);
        mLLayoutStranger = (LinearLayout) contentView.findViewById(R.id.llayout_view_family_grant_jur_stranger);

        mIvParentTag = (ImageView) contentView.findViewById(R.id.iv_view_family_grant_jur_tag_parent);
        mIvChildTag = (ImageView) contentView.findViewById(R.id.iv_view_family_grant_jur_tag_child);
        mIvClientTag = (ImageView) contentView.findViewById(R.id.iv_view_family_grant_jur_tag_client);
        mIvStrangerTag = (ImageView) contentView.findViewById(R.id.iv_view_family_grant_jur_tag_stranger);

        // All six clickable views share the single onClick dispatcher below.
        mLLayoutParent.setOnClickListener(this);
        mLLayoutChild.setOnClickListener(this);
        mLLayoutClient.setOnClickListener(this);
        mLLayoutStranger.setOnClickListener(this);
        contentView.findViewById(R.id.com_bt_dialog_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.com_bt_dialog_ok).setOnClickListener(this);
    }

    /**
     * Unboxes jur in the switch. Values 0 to 3 hide the matching row, and any other value leaves
     * all four rows visible.
     */
    public void showAtLocation(View parent, Integer jur){
        mLLayoutParent.setVisibility(View.VISIBLE);
        mLLayoutChild.setVisibility(View.VISIBLE);
        mLLayoutClient.setVisibility(View.VISIBLE);
        mLLayoutStranger.setVisibility(View.VISIBLE);

        // Every show starts with no mark visible, so a choice made during an earlier show never
        // carries over into the next one.
        mIvParentTag.setVisibility(View.GONE);
        mIvChildTag.setVisibility(View.GONE);
        mIvClientTag.setVisibility(View.GONE);
        mIvStrangerTag.setVisibility(View.GONE);
        switch(jur){
            case 0:
                mLLayoutParent.setVisibility(View.GONE);
                break;
            case 1:
                mLLayoutChild.setVisibility(View.GONE);
                break;
            case 2:
                mLLayoutClient.setVisibility(View.GONE);
                break;
            case 3:
                mLLayoutStranger.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // The 0, 0 offsets with CENTER gravity place the popup in the middle of the parent window.
        super.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.llayout_view_family_grant_jur_parent:
                // The first argument is the tapped row's tag, and the other four are every tag.
                // The result on OK depends on which tags end up visible after this call.
                CommonUtils.setViewsSingleVisible(mIvParentTag, mIvParentTag, mIvChildTag, mIvClientTag, mIvStrangerTag);
                break;
            case R.id.llayout_view_family_grant_jur_child:
                CommonUtils.setViewsSingleVisible(mIvChildTag, mIvParentTag, mIvChildTag, mIvClientTag, mIvStrangerTag);
                break;
            case R.id.llayout_view_family_grant_jur_client:
                CommonUtils.setViewsSingleVisible(mIvClientTag, mIvParentTag, mIvChildTag, mIvClientTag, mIvStrangerTag);
                break;
            case R.id.llayout_view_family_grant_jur_stranger:
                CommonUtils.setViewsSingleVisible(mIvStrangerTag, mIvParentTag, mIvChildTag, mIvClientTag, mIvStrangerTag);
                break;
            case R.id.com_bt_dialog_cancel:
                dismiss();
                break;
            case R.id.com_bt_dialog_ok:
                // If no row was tapped, getSelectJur returns null and the listener receives null.
                // A false return keeps the popup open so the user can change the choice.
                if(mListener.onJurGrantResult(getSelectJur())){
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

    // 确定选择后的回调 - 选择的用户权限
    public interface OnJurGrantListener extends OnBasePWindowListener{
        /**
         * Receives 0 to 3, or null when nothing is marked. Return true to close the popup.
         */
        boolean onJurGrantResult(Integer jur);
    }

    /**
     * Checks the tags in the order parent, child, client, stranger and returns the code of the
     * first visible one. For example, if only the client tag is visible, the result is 2. If none
     * is visible, the result is null.
     */
    private Integer getSelectJur(){
        return mIvParentTag.getVisibility() == View.VISIBLE ? Integer.valueOf(0) : mIvChildTag.getVisibility() == View.VISIBLE ? Integer.valueOf(1) :
                mIvClientTag.getVisibility() == View.VISIBLE ? Integer.valueOf(2) : mIvStrangerTag.getVisibility() == View.VISIBLE ? Integer.valueOf(3) : null;
    }


}
