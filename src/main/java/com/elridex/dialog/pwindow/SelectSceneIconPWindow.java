/*
 * Shows a popup that opens with the bottom animation and holds a four-column grid of twelve scene
 * icons. It returns the chosen icon key to the listener. The keys are the strings "1" to "12",
 * added to the inherited mList during init before the adapter wraps it.
 */
package com.elridex.dialog.pwindow;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elridex.dialog.pwindow.base.BaseListPWindow;
import com.elridex.dialog.pwindow.base.OnBaseListPWindowListener;
import com.elridex.tool.SceneTool;
import com.elridex.widget.DividerGridItemDecoration;

import jy9191.com.OceanYy.R;

/**
 * Description: 场景图标列表
 */
public class SelectSceneIconPWindow extends BaseListPWindow<SelectSceneIconPWindow.SceneIconPWindowListener, String>
        implements BaseQuickAdapter.OnItemClickListener {

    public interface SceneIconPWindowListener extends OnBaseListPWindowListener<String> {
    }

    public SelectSceneIconPWindow(Context context) {
        super(context, R.layout.com_view_list_select_pwindow);
    }

    protected void init() {
        super.init();
        setAnimationStyle(R.style.BottomDialogAnimation);
        // Keys are built from i + 1, so i = 0 gives "1" and i = 11 gives "12". Each key is both
        // what SceneTool.getFastCtrlImage draws in the grid and what the listener receives.
        for (int i = 0; i < 12; i++) {
            mList.add(String.valueOf(i + 1));
        }

        mAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_select_scene_icon, mList) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setImageResource(R.id.iv_icon, SceneTool.getFastCtrlImage(item));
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
        // Reports the grid index and its key together, for example position 4 with "5".
        mListener.onListPWindowSelected(position, mList.get(position));
        dismiss();
    }
}
