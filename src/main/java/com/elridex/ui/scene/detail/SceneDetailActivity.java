/*
 * Screen for creating or editing a scene: a name, an icon and a list of device commands, each
 * toggled on or off. The edit flag and scene id come from the launching intent (see actionStart).
 * init then builds the adapter over mList, loads the existing scene or a fresh one with icon "1",
 * and hands the scene to SceneDetailPresenter. Devices are added through SelectDeviceActivity and
 * come back in onActivityResult. Tapping save validates the input and calls the presenter, whose
 * success callback closes the screen, and handleRetScene also closes it when the edited scene is
 * reported removed.
 */
package com.elridex.ui.scene.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elridex.base.BaseListActivity;
import com.elridex.dialog.pwindow.SelectSceneIconPWindow;
import com.elridex.entity.Command;
import com.elridex.entity.Device;
import com.elridex.entity.Scene;
import com.elridex.tool.DeviceTool;
import com.elridex.tool.LinkageTool;
import com.elridex.tool.SceneTool;
import com.elridex.tool.TextTool;
import com.elridex.ui.device.select.SelectDeviceActivity;

import java.util.ArrayList;

import jy9191.com.OceanYy.R;

public class SceneDetailActivity extends BaseListActivity<SceneDetailPresenter,Command>
        implements SceneDetailContract.OnSceneDetailView, SelectSceneIconPWindow.SceneIconPWindowListener {

    @BindView(R.id.et_name) EditText mEtName;
    @BindView(R.id.iv_scene_icon) ImageView mIvIcon;

    private Scene mScene;
    private String mSceneId;
    /**
     * Request code for the device picker; onActivityResult matches it to accept the returned
     * devices.
     */
    private final int RQ_CODE_SELECT_DEVICE = 0;

    private SelectSceneIconPWindow mSelectSceneIconPWindow;

    /**
     * Set once in initUI from the intent and then read by init, initDataFirst, saving, icon
     * selection and handleRetScene, so initUI must run before all of them.
     */
    private boolean mIsEditMode;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_scene_detail;
    }

    @Override
    protected void initUI() {
        super.initUI();
        mIsEditMode = getIntent().getBooleanExtra("KEY_BOOLEAN_1",false);
        // The id is read only in edit mode; in add mode mSceneId stays null, which handleRetScene
        // tolerates because it checks mIsEditMode first.
        if (mIsEditMode) mSceneId = getIntent().getStringExtra("KEY_ID");
        mTvTitle.setText(mIsEditMode ? "编辑场景" : "新增场景");
        mIvHeadRight.setVisibility(View.VISIBLE);
        mIvHeadRight.setImageResource(R.drawable.com_save);
    }

    @Override
    protected void init() {
        super.init();
        // Only an existing scene has commands stored remotely, so pull-to-refresh is offered just
        // in edit mode.
        mEasyRefreshLayout.setEnablePullToRefresh(mIsEditMode);
        initRvAsListUI(true,true);
        mAdapter = new BaseQuickAdapter<Command, BaseViewHolder>(R.layout.item_scene_exec_list,mList) {
            @Override
            protected void convert(BaseViewHolder helper, Command item) {
                helper.setImageResource(R.id.iv_device_icon, DeviceTool.getDeviceImage(item.getType(), false));
                helper.setText(R.id.tv_device_name, TextTool.getDeviceName(SceneDetailActivity.this,item.getDevId()));
                helper.setText(R.id.tv_room_name, TextTool.getRoomName(item.getDevId()));
                // The switch shows as selected only for the exact order "on"; any other value
                // renders as off.
                helper.getView(R.id.iv_switch).setSelected(item.getOrder().equals("on"));
                helper.addOnClickListener(R.id.content).addOnClickListener(R.id.iv_switch).addOnClickListener(R.id.bt_delete);
            }
        };
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.bindToRecyclerView(mRecyclerView);

        if (mIsEditMode) {
            // Edit mode starts from SceneTool's stored scene for mSceneId and fills the name field
            // and icon from it through updateUI.
            mScene = SceneTool.getCopy(SceneTool.getScene(mSceneId));
            updateUI(mScene);
        }else {
            mScene = new Scene();
            // A new scene defaults to icon "1" until the user picks one in the icon window.
            mScene.setIcon("1");
        }
        mScene.setCommandList(mList);
        // The presenter is built last, after mScene has its command list, because save and
        // getListData read the scene passed here.
        mPresenter = new SceneDetailPresenter(mScene);
    }

    @Override
    protected void initDataFirst() {
        super.initDataFirst();
        // Add mode has nothing to fetch, so the first load happens only when editing.
        if (mIsEditMode) mPresenter.getListData(true);
    }

    @OnClick(R.id.iv_scene_icon)
    void clickSelectIcon() {
        if (mSelectSceneIconPWindow == null) {
            mSelectSceneIconPWindow = new SelectSceneIconPWindow(this);
            mSelectSceneIconPWindow.setListener(this);
        }
        mSelectSceneIconPWindow.showAtLocation(getViewById(android.R.id.content), Gravity.CENTER, 0, 0);
    }

    @OnClick(R.id.tv_add)
    void clickAddDevice() {
        // The ids of the commands already in the list go to the picker, along with the request
        // code that onActivityResult matches.
        SelectDeviceActivity.actionStartForResult(this, RQ_CODE_SELECT_DEVICE,1,"", LinkageTool.getIds(mList));
    }

    @Override
    protected void clickHeadRight() {
        super.clickHeadRight();
        String name = mEtName.getText().toString().trim();
        // Checks run in order: empty name first, then the name is written into the scene before
        // the empty-command check, so a save rejected for having no devices still leaves the typed
        // name on mScene.
        if (TextUtils.isEmpty(name)) {
            showToast("场景名称不能为空");
        }else {
            mScene.setSceneName(name);
            if (mScene.getCommandList().size() == 0) {
                showToast("未添加执行设备");
            }else {
                mPresenter.save(mIsEditMode);
            }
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
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        Command command = mList.get(position);
        switch (view.getId()) {
            case R.id.content:case R.id.iv_switch:
                // Tapping the row or the switch flips the order; "on" becomes "off" and anything
                // else becomes "on".
                command.setOrder(command.getOrder().equals("on") ? "off" : "on");
                mAdapter.notifyItemChanged(position);
                break;
            case R.id.bt_delete:
                // Removing from mList and then notifying just that position keeps the adapter's
                // animation in step with the data.
                mList.remove(position);
                mAdapter.notifyItemRemoved(position);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case RQ_CODE_SELECT_DEVICE:
                    ArrayList<Device> deviceList = data.getParcelableArrayListExtra("KEY_LIST");
                    // Captured before addAll so the inserted range starts at the old end: with 3
                    // commands and 2 picked devices, items are notified from position 3 with count
                    // 2.
                    int posStart = mList.size();
                    mList.addAll(SceneTool.create(deviceList));
                    mAdapter.notifyItemRangeInserted(posStart,deviceList.size());
                    // Clearing the empty and loading tips matters in add mode, where no list load
                    // runs to clear them.
                    emptyTip(false);
                    loadingTip(false);
                    break;
            }
        }
    }

    /**
     * Writes the same two extra keys that initUI reads; the id is only used when isEditMode is
     * true.
     */
    public static void actionStart(Context context, String id, boolean isEditMode) {
        Intent intent = new Intent(context, SceneDetailActivity.class);
        intent.putExtra("KEY_ID", id);
        intent.putExtra("KEY_BOOLEAN_1", isEditMode);
        context.startActivity(intent);
    }

    @Override
    public void onListPWindowRefresh() {

    }

    @Override
    public void onListPWindowLoadMore() {

    }

    @Override
    public void onListPWindowSelected(int position, String data) {
        mScene.setIcon(data);
        mIvIcon.setImageResource(SceneTool.getFastCtrlImage(data));
        // When editing, the icon's default name only fills an empty name field; when adding, every
        // icon pick replaces the name with that icon's default.
        if (mIsEditMode) {
            if (TextUtils.isEmpty(mEtName.getText().toString().trim()))
                mEtName.setText(SceneTool.getFastCtrlAddDefaultName(data));
        }else mEtName.setText(SceneTool.getFastCtrlAddDefaultName(data));
    }

    @Override
    public void onModifyInfoSuccess() {
        finish();
    }

    @Override
    protected void handleRetScene(int act, Scene scene) {
        super.handleRetScene(act, scene);
        // Only events for the scene open in edit mode matter here; act 3 shows a toast with the
        // scene's name and closes the screen.
        if (mIsEditMode && mSceneId.equals(scene.getSceneId())) {
            // 删除
            switch (act) {
                case 3:
                    showToast("当前场景["+mScene.getSceneName()+"]已被删除");
                    finish();
                    break;
            }
        }
    }

    private void updateUI(Scene scene) {
        if (scene != null) {
            mEtName.setText(scene.getSceneName());
            // Puts the cursor after the last character; a null name gives position 0.
            mEtName.setSelection(scene.getSceneName() == null ? 0 : scene.getSceneName().length());
            mIvIcon.setImageResource(SceneTool.getFastCtrlImage(scene.getIcon()));
        }
    }
}
