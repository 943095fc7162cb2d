/*
 * Single-choice scene picker, started for a result and optionally given a preselected id under
 * KEY_ID. Scenes load through SelectScenePresenter. mSelectedId and mSelectedMap track the choice,
 * and convert reads the map to mark the chosen row. The save icon in the header returns the chosen
 * id, or null, and finishes.
 */
package com.elridex.ui.scene.select;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elridex.base.BaseListActivity;
import com.elridex.entity.Scene;
import com.elridex.tool.CommonTool;
import com.elridex.tool.SceneTool;

import java.util.HashMap;
import java.util.Map;

import jy9191.com.OceanYy.R;

public class SelectSceneActivity extends BaseListActivity<SelectScenePresenter, Scene>
        implements SelectSceneContract.OnSelectSceneView {
    private String mSelectedId;
    /**
     * Holds at most one entry, the selected id as both key and value; convert checks it to set
     * each row's selected state.
     */
    private Map<String, String> mSelectedMap = new HashMap<>();

    @Override
    protected int getContentLayout() {
        return R.layout.activity_list;
    }

    @Override
    protected void initUI() {
        super.initUI();
        mTvTitle.setText("选择场景");
        mIvHeadRight.setVisibility(View.VISIBLE);
        mIvHeadRight.setImageResource(R.drawable.com_save);
    }

    @Override
    protected void init() {
        super.init();

        mPresenter = new SelectScenePresenter();
        // The preselected id is read before the adapter is built, so the first bind already marks
        // it.
        mSelectedId = getIntent().getStringExtra("KEY_ID");
        if (mSelectedId != null)
            mSelectedMap.put(mSelectedId, mSelectedId);

        initRvAsListUI(true, true);

        mAdapter = new BaseQuickAdapter<Scene, BaseViewHolder>(R.layout.item_select_scene, mList) {
            @Override
            protected void convert(BaseViewHolder helper, Scene item) {
                helper.setImageResource(R.id.iv_scene_icon, SceneTool.getFastCtrlImage(item.getIcon()))
                        .setText(R.id.tv_scene_name, item.getSceneName());
                helper.getView(R.id.iv_is_selected).setSelected(mSelectedMap.get(item.getSceneId()) != null);

            }
        };
        mAdapter.setOnItemClickListener(this);
        mAdapter.bindToRecyclerView(mRecyclerView);
    }

    @Override
    protected void initDataFirst() {
        super.initDataFirst();
        mPresenter.getListData(false);
    }

    @Override
    protected void onRefreshing() {
        mPresenter.getListData(false);
    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        Scene scene = mList.get(position);
        // Tapping the selected row clears the choice. Otherwise the previous row is unmarked and
        // the tapped one is marked. For example, if "a" at position 0 is selected and the user
        // taps "b" at 2, then "a" is removed, row 0 refreshes, "b" is stored and row 2 refreshes.
        if (mSelectedId != null && mSelectedId.equals(scene.getSceneId())) {
            mSelectedId = null;
            mSelectedMap.remove(scene.getSceneId());
            mAdapter.notifyItemChanged(position);
        } else {
            //前一个选中的取消
            if (mSelectedId != null) {
                mSelectedMap.remove(mSelectedId);
                int pos = CommonTool.getPosInSceneList(mSelectedId, mList);
                if (pos != -1)
                    mAdapter.notifyItemChanged(pos);
            }
            mSelectedId = scene.getSceneId();
            mSelectedMap.put(scene.getSceneId(), scene.getSceneId());
            mAdapter.notifyItemChanged(position);

        }
    }

    @Override
    protected void clickHeadRight() {
        super.clickHeadRight();

        // The result carries KEY_ID even when nothing is selected, in which case its value is
        // null.
        Intent data=new Intent();
        data.putExtra("KEY_ID",mSelectedId);
        setResult(RESULT_OK,data);
        finish();
    }

    /**
     * KEY_ID is added only for a non-null sceneId, which matches the null check in init.
     */
    public static void actionStartForResult(AppCompatActivity context, int reqCode, String sceneId) {
        Intent intent = new Intent(context, SelectSceneActivity.class);
        if (sceneId != null)
            intent.putExtra("KEY_ID", sceneId);
        context.startActivityForResult(intent, reqCode);
    }
}
