/*
 * Shows a popup that opens with the bottom animation and lists scenes in a four-column grid, each
 * with its icon and name. The tapped Scene goes to the listener together with mCode. The popup
 * fills no data itself; the scenes come through the inherited mList, which the adapter wraps in
 * init.
 */
package com.elridex.dialog.pwindow;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elridex.dialog.pwindow.base.BaseListPWindow;
import com.elridex.dialog.pwindow.base.OnBaseListPWindowListener;
import com.elridex.entity.Scene;
import com.elridex.tool.SceneTool;
import com.elridex.widget.DividerGridItemDecoration;

import jy9191.com.OceanYy.R;

/**
 * 选择场景的列表
 */
public class SelectScenePWindow extends BaseListPWindow<SelectScenePWindow.SelectScenePWindowListener, Scene>
        implements BaseQuickAdapter.OnItemClickListener {

    public interface SelectScenePWindowListener extends OnBaseListPWindowListener<Scene> {
        void onSelectScenePWindow(int code, Scene scene);
    }

    public SelectScenePWindow(Context context) {
        super(context, R.layout.com_view_list_select_pwindow);
    }

    protected void init() {
        super.init();
        mTvTitle.setText("请选择一个场景");
        setAnimationStyle(R.style.BottomDialogAnimation);

        mAdapter = new BaseQuickAdapter<Scene, BaseViewHolder>(R.layout.item_home_room_scenes, mList) {
            @Override
            protected void convert(BaseViewHolder helper, Scene item) {
                // The scene's icon string goes through the same SceneTool.getFastCtrlImage lookup
                // as the keys in SelectSceneIconPWindow, so a key picked there draws the same
                // image here.
                helper.setImageResource(R.id.iv_scene_icon, SceneTool.getFastCtrlImage(item.getIcon()));
                helper.setText(R.id.tv_scene_name, item.getSceneName());
            }
        };
        mAdapter.setOnItemClickListener(this);

        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mRecyclerView.addItemDecoration(new DividerGridItemDecoration(getContext()));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onRefreshing() {

    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Calls onSelectScenePWindow rather than the inherited onListPWindowSelected. It forwards
        // mCode unchanged with the scene and does not pass the grid position.
        mListener.onSelectScenePWindow(mCode, mList.get(position));
        dismiss();
    }
}
