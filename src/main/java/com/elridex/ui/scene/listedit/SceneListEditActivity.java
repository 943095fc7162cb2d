/*
 * Scene management screen: it lists scenes and lets the user rename, delete or open each one. Data
 * comes from SceneListEditPresenter, which fills mList through the base list callbacks. Row clicks
 * open either an edit-name dialog or a confirm dialog, and the dialogs call back into this
 * activity, which forwards the request to the presenter. The presenter then reports success
 * through onModifyNameSuccess or onDeleteSuccess, and those methods update the list and adapter.
 * handleRetScene applies scene changes that arrive through the base class, using action codes.
 */
package com.elridex.ui.scene.listedit;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elridex.base.BaseListActivity;
import com.elridex.dialog.dialogfragment.ConfirmDialogFragment;
import com.elridex.dialog.dialogfragment.EditNameDialogFragment;
import com.elridex.entity.Scene;
import com.elridex.tool.CommonTool;
import com.elridex.tool.SceneTool;
import com.elridex.ui.scene.detail.SceneDetailActivity;

import jy9191.com.OceanYy.R;

/**
 * 场景列表管理
 */

public class SceneListEditActivity extends BaseListActivity<SceneListEditPresenter, Scene>
        implements SceneListEditContract.OnSceneListEditView

{


    @Override
    protected int getContentLayout() {
        return R.layout.activity_room_list_edit;
    }

    @Override
    protected void initUI() {
        super.initUI();
        mTvTitle.setText("场景管理");
        ((TextView) getViewById(R.id.tv_add)).setText("添加场景");
    }

    @Override
    protected void init() {
        super.init();

        // The presenter must exist before initData calls getListData on it.
        mPresenter = new SceneListEditPresenter();

        initRvAsListUI(true, true);

        // Each row shows the scene name and registers clicks on its content, rename and delete
        // views, and all three reach onItemChildClick.
        mAdapter = new BaseQuickAdapter<Scene, BaseViewHolder>(R.layout.item_scene_list_edit, mList) {
            @Override
            protected void convert(BaseViewHolder helper, Scene item) {
                helper.setText(R.id.tv_scene_name, item.getSceneName());
                helper.addOnClickListener(R.id.content)
                        .addOnClickListener(R.id.bt_rename)
                        .addOnClickListener(R.id.bt_delete);
            }
        };

        mAdapter.setOnItemChildClickListener(this);
        mAdapter.bindToRecyclerView(mRecyclerView);

    }

    @Override
    protected void initData() {
        super.initData();

        // The first load passes false, while pull-to-refresh passes true; the flag goes straight
        // to the scene repository's getData.
        mPresenter.getListData(false);
    }

    @OnClick(R.id.llayout_add)
    void clickAdd() {
        SceneDetailActivity.actionStart(this, null, false);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        Scene scene = mList.get(position);
        switch (view.getId()) {
            case R.id.bt_rename:
                EditNameDialog()
                        .setTitle("修改场景名称")
                        .setOldName(scene.getSceneName())
                        .setOldAsHint(false)
                        .setListener(this)
                        .setData(scene)
                        .show(this);
                break;
            case R.id.bt_delete:
                // Scenes with isDefault equal to 1 cannot be deleted, so the confirm dialog is
                // never shown for them.
                if (scene.getIsDefault() == 1) {
                    showToast("默认场景不可删除");
                } else {
                    // The scene and its row position are stored on the dialog so onSelectDone can
                    // delete that scene on confirm or reset that row on cancel.
                    ConfirmDialog().setDesc("确认删除场景:" + scene.getSceneName())
                            .setListener(this).setData(scene).setData2(position).show(this);
                }
                break;
            case R.id.content:
                SceneDetailActivity.actionStart(this, scene.getSceneId(), true);
                break;
        }
    }

    @Override
    protected void onRefreshing() {

        mPresenter.getListData(true);
    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    public void onModifyNameSuccess(Scene scene, String newName) {
        super.onModifyNameSuccess(scene, newName);
        // The row is looked up again by scene id, and -1 means the scene is no longer in mList, so
        // nothing is refreshed.
        int pos = CommonTool.getPosInSceneList(scene.getSceneId(), mList);
        if (pos != -1)
            mAdapter.notifyItemChanged(pos);
        closeDialog(-1);
    }

    @Override
    public void onDeleteSuccess(Scene scene) {
        super.onDeleteSuccess(scene);
        // Removing from both mList and the adapter keeps them in step, so only the deleted row is
        // animated out.
        int pos = CommonTool.getPosInSceneList(scene.getSceneId(), mList);
        if (pos != -1) {
            mList.remove(pos);
            mAdapter.notifyItemRemoved(pos);
        }

    }

    @Override
    public boolean onEditNameDone(EditNameDialogFragment dialogFragment, String newName) {
        // A null or empty name is rejected with a toast; otherwise the scene stored on the dialog
        // is renamed through the presenter.
        if (TextUtils.isEmpty(newName)) {
            showToast("场景名称不能为空");
        } else {
            Scene scene = (Scene) dialogFragment.getData();
            mPresenter.modifyName(scene, newName);
        }
        return false;
    }

    @Override
    public void onSelectDone(ConfirmDialogFragment dialogFragment, boolean ok) {
        super.onSelectDone(dialogFragment, ok);
        if (ok) {
            Scene scene = (Scene) dialogFragment.getData();
            mPresenter.delete(scene);
        } else {
            Integer pos = (Integer) dialogFragment.getData2();
            // On cancel, the row at the position stored in data2 is reset through
            // CommonTool.resetItem.
            CommonTool.resetItem(mAdapter, pos);
        }
    }

    @Override
    protected void handleRetScene(int action, Scene scene) {
        super.handleRetScene(action, scene);
        // Action 1 rebinds the matching row. Action 2 inserts the scene as read back from
        // SceneTool by id. Action 3 removes the row found by id.
        switch (action) {
            case 1://编辑
                int pos1 = CommonTool.getPosInSceneList(scene.getSceneId(), mList);
                if (pos1 != -1) {
                    mAdapter.notifyItemChanged(pos1);
                }
                break;
            case 2://添加
                CommonTool.listInsert(mList, mAdapter, SceneTool.getScene(scene.getSceneId()));
                break;
            case 3://删除
                int pos3 = CommonTool.getPosInSceneList(scene.getSceneId(), mList);
                CommonTool.listRemove(mList, mAdapter, pos3);
                break;
        }
    }
}
