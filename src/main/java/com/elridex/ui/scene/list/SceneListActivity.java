/*
 * Shows the user's scenes in a four-column grid that ends with an add tile, above three home scene
 * slots that each hold one chosen scene. initData has the presenter fill the slots from stored ids
 * and fetch the remote list, and the presenter answers through onHomeSceneUpdate and
 * onRefreshComplete. Tapping a slot opens a popup of scenes not yet in any slot, and a pick goes
 * to the presenter's replace, which redraws that slot. Tapping a grid item runs the scene and
 * moves the highlight. handleRetScene keeps the grid in step after scenes are added or deleted.
 */
package com.elridex.ui.scene.list;

import android.support.v7.widget.GridLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elridex.base.BaseListActivity;
import com.elridex.dialog.pwindow.SelectScenePWindow;
import com.elridex.entity.Scene;
import com.elridex.tool.CommonTool;
import com.elridex.tool.SceneTool;
import com.elridex.tool.UserTool;
import com.elridex.tool.ctrl.CommandTool;
import com.elridex.ui.scene.detail.SceneDetailActivity;
import com.elridex.ui.scene.listedit.SceneListEditActivity;
import com.elridex.util.AppUtils;
import com.elridex.util.CommonUtils;

import java.util.Collections;
import java.util.List;

import jy9191.com.OceanYy.R;

public class SceneListActivity extends
        BaseListActivity<SceneListPresenter, Scene>
        implements SceneListContract.OnSceneListView,
        SelectScenePWindow.SelectScenePWindowListener {

    @BindView(R.id.iv_scene0_icon)
    ImageView mIvSceneIcon0;
    @BindView(R.id.tv_scene0_name)
    TextView mTvSceneName0;

    @BindView(R.id.iv_scene1_icon)
    ImageView mIvSceneIcon1;
    @BindView(R.id.tv_scene1_name)
    TextView mTvSceneName1;

    @BindView(R.id.iv_scene2_icon)
    ImageView mIvSceneIcon2;
    @BindView(R.id.tv_scene2_name)
    TextView mTvSceneName2;

    private SelectScenePWindow mSelectScenePWindow;

    /**
     * Slot indexes for the three home positions; each one is passed to the popup as its code and
     * comes back through onSelectScenePWindow and onHomeSceneUpdate.
     */
    private final int POS_SELECT_SCENE0 = 0;
    private final int POS_SELECT_SCENE1 = 1;
    private final int POS_SELECT_SCENE2 = 2;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_scene_list;
    }

    @Override
    protected void initUI() {
        super.initUI();
        mTvTitle.setText("场景模式");
        mIvHeadRight.setVisibility(View.VISIBLE);
        setContentEmptyAddLayoutShow();
        setContentEmptyAddImageSize(834, 460);
        mTvContentEmptyAdd.setText("新建场景模式");
        mTvEmptyTip.setText("让场景温馨您的生活");
    }

    @Override
    protected void init() {
        super.init();

        mPresenter = new SceneListPresenter();

        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mAdapter = new BaseQuickAdapter<Scene, BaseViewHolder>(R.layout.item_scene_list, mList) {
            @Override
            protected void convert(BaseViewHolder helper, Scene item) {
                helper.setImageResource(R.id.iv_scene_icon, SceneTool.getFastCtrlImage(item.getIcon()));
                // A cell's icon is marked selected when it shows the most recently run scene, so
                // redrawing a cell is what moves the highlight.
                helper.getView(R.id.iv_scene_icon).setSelected(SceneTool.isRecentExecScene(item.getSceneId()));
                helper.setText(R.id.tv_scene_name, item.getSceneName());
            }
        };
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // The home slots are drawn first from stored ids, and then the full list is asked for from
        // the remote source.
        mPresenter.getHomeScenes();
        mPresenter.getSceneList(true);
    }

    @Override
    protected void clickHeadRight() {
        super.clickHeadRight();
        AppUtils.startActivity(this, SceneListEditActivity.class, false);
    }

    @OnClick(R.id.iv_scene0_icon)
    void clickScene0() {
        showSelectSceneDialog(POS_SELECT_SCENE0);
    }

    @OnClick(R.id.iv_scene1_icon)
    void clickScene1() {
        showSelectSceneDialog(POS_SELECT_SCENE1);
    }

    @OnClick(R.id.iv_scene2_icon)
    void clickScene2() {
        showSelectSceneDialog(POS_SELECT_SCENE2);
    }

    @Override
    public void onRefreshComplete(List<Scene> data) {
        super.onRefreshComplete(data);
        // 添加
        if (mList.size() > 0) {
            mList.add(SceneTool.createSceneAdd("新建场景"));
            mAdapter.notifyItemInserted(mList.size() - 1);
        }
    }

    @Override
    protected void onRefreshing() {
        // 刷新场景列表
        mPresenter.getSceneList(true);
    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        Scene scene = mList.get(position);
        // A scene id of "000" opens a blank detail screen instead of sending a run command.
        if (scene.getSceneId().equals("000")) {
            // 添加
            SceneDetailActivity.actionStart(this, null, false);
        } else {
            // 执行
            if (isOperationLimited()) {
                return;
            }
            showToast("正在执行场景：" + scene.getSceneName());
            // The position of the previously run scene must be read before the new record is
            // saved; both cells are then redrawn, so the old one loses its highlight and the
            // tapped one gains it.
            int lastPos = CommonTool.getPosInSceneList(UserTool.getUser().getExecuteSceneId(), mList);
            UserTool.saveExecSceneRecord(scene.getSceneId());
            CommonUtils.notifyItemChanged(lastPos, position, mAdapter);
            CommandTool.sendSceneExecCmd(scene.getSceneId());
        }
    }

    @Override
    protected void onClickEmptyContentAdd() {
        super.onClickEmptyContentAdd();
        SceneDetailActivity.actionStart(this, null, false);
    }

    /**
     * Opens the popup for one home slot, offering only scenes that are not already placed in a
     * home slot.
     */
    private void showSelectSceneDialog(int code) {
        // 未加载出来的提示
        if (mList.size() == 0) {
            showToast("未准备好数据，请稍后~");
            return;
        }

        if (mSelectScenePWindow == null) {
            mSelectScenePWindow = new SelectScenePWindow(this);
            mSelectScenePWindow.setListener(this);
        }
        // The trailing add tile is taken off so it is not offered, then put back at the end; the
        // empty check above keeps this remove from failing on an empty list.
        Scene addItem = mList.remove(mList.size() - 1);
        mSelectScenePWindow.setData(mPresenter.filterHomeScene(mList));
        mList.add(addItem);
        mSelectScenePWindow.setCode(code);
        mSelectScenePWindow.showAtLocation(getViewById(android.R.id.content),
                Gravity.CENTER, 0, 0);
    }

    @Override
    public void onListPWindowRefresh() {
    }

    @Override
    public void onListPWindowLoadMore() {
    }

    @Override
    public void onListPWindowSelected(int position, Scene t) {
    }

    @Override
    public void onSelectScenePWindow(int code, Scene scene) {
        // The presenter swaps the id held in that slot and reports back through onHomeSceneUpdate.
        mPresenter.replace(code, scene.getSceneId());
    }

    @Override
    public void onHomeSceneUpdate(int code, Scene scene) {
        // Ends the loading state. A null scene resets the slot to the add image and its prompt
        // text.
        closeDialog(-1);
        if (scene != null) {
            getIvSceneIcon(code).setImageResource(SceneTool.getFastCtrlImage(scene.getIcon()));
            getTvSceneName(code).setText(scene.getSceneName());
        } else {
            getIvSceneIcon(code).setImageResource(R.drawable.com_list_empty_add);
            getTvSceneName(code).setText("选择场景");
        }
    }

    /**
     * Any code other than 1 or 2, including -1, resolves to slot 0; getTvSceneName uses the same
     * mapping.
     */
    private ImageView getIvSceneIcon(int code) {
        ImageView iv;
        switch (code) {
            case POS_SELECT_SCENE1:
                iv = mIvSceneIcon1;
                break;
            case POS_SELECT_SCENE2:
                iv = mIvSceneIcon2;
                break;
            case POS_SELECT_SCENE0:
            default:
                iv = mIvSceneIcon0;
                break;
        }
        return iv;
    }

    private TextView getTvSceneName(int code) {
        TextView tv;
        switch (code) {
            case POS_SELECT_SCENE1:
                tv = mTvSceneName1;
                break;
            case POS_SELECT_SCENE2:
                tv = mTvSceneName2;
                break;
            case POS_SELECT_SCENE0:
            default:
                tv = mTvSceneName0;
                break;
        }
        return tv;
    }

    @Override
    protected void handleRetScene(int opType, Scene data) {
        super.handleRetScene(opType, data);
        switch (opType) {
            //新增场景成功
            case 2:
                // An empty list has no add item yet: it is built as a refresh builds it.
                if (mList.isEmpty()) {
                    onRefreshComplete(Collections.singletonList(data));
                    break;
                }
                // Inserting at size - 1 keeps the add tile last: with [A, B, add], C goes in at 2,
                // giving [A, B, C, add], so the new item is announced at 2 and the tile, now at 3,
                // is redrawn.
                mList.add(mList.size() - 1, data);
                mAdapter.notifyItemInserted(mList.size() - 2);
                mAdapter.notifyItemChanged(mList.size() - 1);
                break;

            //删除场景成功
            case 3:
                // The position is found by id in the grid list and is handed, along with the
                // adapter, to CommonTool.listRemove.
                int pos = CommonTool.getPosInSceneList(data.getSceneId(), mList);
                CommonTool.listRemove(mList, mAdapter, pos);
                break;
        }
    }

}
