/*
 * Shows the user's keys in a swipeable list and lets the user add, rename, delete or switch to a
 * key, handing each network action to KeyListPresenter and applying the results to mList and the
 * adapter in the view callbacks it gets back. The "KEY_TYPE" extra picks one of two modes:
 * straight after login (no back button, other activities finished, switching opens HomeActivity)
 * or while logged in (the current key is marked, cannot be switched to or deleted, and switching
 * reconnects Netty). The tapped row's index is kept in mReadySwitchPos so the dialog callbacks can
 * find the same item later. Adding goes through KeyAddActivity with request code 11, and a
 * successful result triggers a reload on the next initData call.
 */
package com.elridex.ui.key.keylist;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;
import com.elridex.base.BaseListActivity;
import com.elridex.dialog.dialogfragment.ConfirmDialogFragment;
import com.elridex.dialog.dialogfragment.EditNameDialogFragment;
import com.elridex.entity.DreamKey;
import com.elridex.net.tcp.Netty;
import com.elridex.tool.CommonTool;
import com.elridex.tool.KeyTool;
import com.elridex.ui.home.HomeActivity;
import com.elridex.ui.key.keyadd.KeyAddActivity;
import com.elridex.ui.video.list.VideoListFragment;
import com.elridex.util.ActivityCollector;
import com.elridex.util.AppUtils;

import java.util.List;

import jy9191.com.OceanYy.R;

public class KeyListActivity extends BaseListActivity<KeyListPresenter, DreamKey> implements BaseQuickAdapter.OnItemChildClickListener, KeyListContract.OnKeyListView {

    /**
     * Values of the "KEY_TYPE" extra; FROM_LOGIN is also the default when the extra is absent.
     */
    public static final int ACTION_TYPE_FROM_LOGIN = 0;
    public static final int ACTION_TYPE_FROM_LOGIN_IN = 1;
    /**
     * Index into mList of the last row whose child view was clicked, read later by onEditNameDone,
     * onSelectDone and resetItemSwipe; -1 until the first click.
     */
    private int mReadySwitchPos = -1;
    private int mActionType = ACTION_TYPE_FROM_LOGIN;
    /**
     * Set by onActivityResult when KeyAddActivity returns RESULT_OK, consumed and cleared by
     * initData.
     */
    private boolean mIsAddSuccess;
    private MainAdapter mAdapter;
    /**
     * Codes stamped on each confirm dialog so onSelectDone can tell a delete confirmation from a
     * switch confirmation.
     */
    private final int DIALOG_CODE_CONFIRM_DELETE_KEY = 0x100;
    private final int DIALOG_CODE_CONFIRM_SWITCH_KEY = 0x101;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_list;
    }

    @Override
    protected void initUI() {

        mActionType = getIntent().getIntExtra("KEY_TYPE", ACTION_TYPE_FROM_LOGIN);
        if (mActionType == ACTION_TYPE_FROM_LOGIN) {
            // In login mode the back button is hidden, because back sends the task to the
            // background instead of returning to a previous screen.
            findViewById(R.id.llayout_com_include_head_back).setVisibility(View.GONE);
        }
        mIvHeadRight.setVisibility(View.VISIBLE);
        mIvHeadRight.setImageResource(R.drawable.com_add2_black);
    }

    @Override
    protected void init() {
        super.init();

        if (mActionType == ACTION_TYPE_FROM_LOGIN) {
            // Leaves this list as the only tracked activity, so the user must choose a key before
            // continuing.
            ActivityCollector.getInstance().finishAllExcept(KeyListActivity.class);
        }
        mPresenter = new KeyListPresenter();
        TextView tvTitle = findViewById(R.id.tv_com_include_head_title);
        tvTitle.setText(getString(R.string.kit_manage_title));

        // The adapter is built over mList itself, so whatever the base class and the callbacks
        // below put into mList is what the rows show once the adapter is notified.
        mAdapter = new MainAdapter(mList);
        mAdapter.setFromLogin(mActionType == ACTION_TYPE_FROM_LOGIN);

        if (mActionType == ACTION_TYPE_FROM_LOGIN_IN) {
            // Marks the recent key as the one currently logged in, which enables its selection
            // mark and rename button.
            mAdapter.setLoginInKey(KeyTool.getRecentKey().getKeyId());
        }
        mAdapter.setOnItemChildClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        // A zero change duration makes notifyItemChanged, for example after a rename, redraw the
        // row without a cross-fade.
        mRecyclerView.getItemAnimator().setChangeDuration(0);

        // Binding to the RecyclerView is what lets getViewByPosition find a row's swipe layout
        // later to close its menu.
        mAdapter.bindToRecyclerView(mRecyclerView);
    }

    @Override
    protected void initDataFirst() {
        super.initDataFirst();
        mPresenter.getListData(true);
    }

    @Override
    protected void initData() {
        // A reload happens only once after a successful add; otherwise returning to this screen
        // leaves the list as it is.
        if (mIsAddSuccess) {
            mIsAddSuccess = false;
            mEasyRefreshLayout.autoRefresh(5000);
            mPresenter.getListData(true);
        }
    }

    @OnClick(R.id.iv_com_include_head_right)
    void clickAdd() {
        // Request code 11 must match the check in onActivityResult; the current list is passed to
        // the add screen.
        KeyAddActivity.actionStart(this, 11, mList);
    }

    @Override
    public void onRefreshComplete(List<DreamKey> data) {
        super.onRefreshComplete(data);
        // The whole list is redrawn after the base class has taken the new data.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onRefreshing() {
        mPresenter.getListData(true);
    }

    /**
     * Intentionally empty: the list is only ever reloaded as a whole through getListData(true).
     */
    @Override
    protected void onLoadMore() {

    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
        // In login mode, back also moves the task to the background after the base handling.
        if (mActionType == ACTION_TYPE_FROM_LOGIN) {
            moveTaskToBack(false);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        DreamKey item = mList.get(position);
        // The position is stored before any dialog opens, since the dialog callbacks receive only
        // the dialog, not the row.
        mReadySwitchPos = position;
        switch (view.getId()) {
            case R.id.content:
                // While logged in, tapping the current key does nothing; in login mode every row
                // asks for confirmation before switching.
                if (!(mActionType == ACTION_TYPE_FROM_LOGIN_IN && KeyTool.isLoginInKit(item.getKeyId()))) {
                    ConfirmDialog().setCode(DIALOG_CODE_CONFIRM_SWITCH_KEY).setDesc(getString(R.string.kit_manage_confirm_switch))
                            .setListener(this)
                            .show(this);
                }
                break;
            case R.id.bt_rename:
                // Rename starts from the existing name and caps input at 6 characters; the adapter
                // shows this button only on the current key's row.
                EditNameDialog()
                        .setTitle(getString(R.string.kit_manage_modify_kit_name_title))
                        .setOldName(item.getKeyName())
                        .setInputMaxLength(6)
                        .setListener(this)
                        .show(this);
                break;
            case R.id.bt_delete:
                if (!(mActionType == ACTION_TYPE_FROM_LOGIN_IN && KeyTool.isLoginInKit(item.getKeyId()))) {
                    ConfirmDialog().setCode(DIALOG_CODE_CONFIRM_DELETE_KEY)
                            .setDesc(String.format(getString(R.string.kit_manage_confirm_delete), item.getKeyName() == null ? item.getKeyId() : item.getKeyName()))
                            .setListener(this)
                            .show(this);
                } else {
                    // The current key cannot be deleted, so the swiped-open menu is closed and a
                    // toast explains why.
                    EasySwipeMenuLayout itemView = (EasySwipeMenuLayout) mAdapter.getViewByPosition(position, R.id.easySwipeMenuLayout);
                    itemView.resetStatus();
                    showToast(getString(R.string.kit_manage_fail_to_delete_current));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 11) {
            mIsAddSuccess = true;
        }
    }

    @Override
    public boolean onEditNameDone(EditNameDialogFragment dialogFragment, String newName) {
        // Returning false keeps the dialog open after an empty name so the user can retry; a valid
        // name closes it while the request runs.
        boolean canDismiss = true;
        if (TextUtils.isEmpty(newName)) {
            showToast(getString(R.string.kit_manage_modify_kit_name_limit_none));
            canDismiss = false;
        } else {
            DreamKey item = mList.get(mReadySwitchPos);
            mPresenter.modifyName(item, newName);
        }
        return canDismiss;
    }

    @Override
    public void onSelectDone(ConfirmDialogFragment dialogFragment, boolean isCertain) {
        // On confirmation the dialog code picks the action for the stored row; a cancelled switch
        // needs no cleanup, but a cancelled delete must close the open swipe menu.
        super.onSelectDone(dialogFragment, isCertain);
        if (isCertain) {
            DreamKey item = mList.get(mReadySwitchPos);
            switch (dialogFragment.getCode()) {
                case DIALOG_CODE_CONFIRM_SWITCH_KEY:
                    mPresenter.switchDreamKey(item.getKeyId());
                    break;
                case DIALOG_CODE_CONFIRM_DELETE_KEY:
                    mPresenter.delete(item);
                    break;
            }
        } else {
            switch (dialogFragment.getCode()) {
                case DIALOG_CODE_CONFIRM_DELETE_KEY:
                    resetItemSwipe();
                    break;
            }
        }
    }

    private void resetItemSwipe() {
        // Skips the reset when no row has been clicked yet.
        if (mReadySwitchPos != -1){
            EasySwipeMenuLayout itemView = (EasySwipeMenuLayout) mAdapter.getViewByPosition(mReadySwitchPos, R.id.easySwipeMenuLayout);
            itemView.resetStatus();
        }
    }

    @Override
    public void onDeleteKeySuccess(String keyId) {
        // The key is found by id rather than by mReadySwitchPos, and nothing changes if it is no
        // longer in mList (-1).
        int pos = CommonTool.getPosInKeyList(keyId, mList);
        if (pos != -1) {
            mList.remove(pos);
            mAdapter.notifyItemRemoved(pos);
        }
    }

    @Override
    public void onSwitchKeySuccess(String keyId) {
        if (mActionType == ACTION_TYPE_FROM_LOGIN) {
            // In login mode a successful switch leads straight to the home screen.
            AppUtils.startActivity(this, HomeActivity.class, true);
        } else {
            // While logged in, the new key is marked in place, the video list is flagged to
            // refresh, and the Netty connection is dropped.
            mAdapter.setLoginInKey(keyId);
            VideoListFragment.sIsAutoRefreshData = true;
            Netty.getInstance().disconnect(true);
        }
    }

    @Override
    public void onModifyKeyNameSuccess(String keyId, String newKeyName) {
        int pos = CommonTool.getPosInKeyList(keyId, mList);
        if (pos != -1) {
            DreamKey item = mList.get(pos);
            item.setKeyName(newKeyName);
            mAdapter.notifyItemChanged(pos);
        }
    }

    @Override
    public void onSwitchedKeyNoJur(String keyId) {


    }

    @Override
    public void onOperationLoading(boolean isLoading) {
        super.onOperationLoading(isLoading);
    }

    /**
     * Renders each DreamKey row; mLoginInKey identifies the logged-in key, and setting it redraws
     * every row.
     */
    private static class MainAdapter extends BaseQuickAdapter<DreamKey, BaseViewHolder> {

        /**
         * Id then name, e.g. id "A1" and name "Home" give "A1(Home)".
         */
        private final String FORMAT_NAME = "%s(%s)";
        private boolean isFromLogin = false;
        private String mLoginInKey = null;

        public MainAdapter(@Nullable List<DreamKey> data) {
            super(R.layout.item_kit_manage_list, data);
        }

        public void setFromLogin(boolean fromLogin) {
            isFromLogin = fromLogin;
        }

        @Override
        protected void convert(BaseViewHolder helper, DreamKey item) {

            if (item.getKeyName()!=null){
                helper.setText(R.id.tv_item_kit_manage_box_id, String.format(FORMAT_NAME, item.getKeyId(),item.getKeyName()));
            }else {
                helper.setText(R.id.tv_item_kit_manage_box_id, item.getKeyId());
            }


            TextView tvState = helper.getView(R.id.tv_item_kit_manage_box_state);
            // The label and the icon's selected state both follow getState, so online and offline
            // rows differ in text and image.
            tvState.setText(item.getState() ? "在线" : "离线");
            helper.getView(R.id.iv_item_kit_manage_box).setSelected(item.getState());
            // The selection mark is shown on the logged-in key and hidden elsewhere, but only
            // outside login mode and once a logged-in key is known.
            if (!isFromLogin && mLoginInKey != null) {
                helper.getView(R.id.iv_item_kit_manage_box_sel).setVisibility(mLoginInKey.equals(item.getKeyId()) ? View.VISIBLE : View.GONE);
            }
            // 登录key才能重命名
            helper.setGone(R.id.bt_rename, !(mLoginInKey == null || !mLoginInKey.equals(item.getKeyId())));
            // These three child clicks are what reach onItemChildClick.
            helper.addOnClickListener(R.id.content).addOnClickListener(R.id.bt_rename).addOnClickListener(R.id.bt_delete);
        }

        public void setLoginInKey(String key) {
            mLoginInKey = key;
            // 刷新界面
            notifyDataSetChanged();
        }
    }

    /**
     * Starts the list in the given mode, one of the two ACTION_TYPE constants.
     */
    public static void actionStart(Activity activity, int actionType) {
        Intent intent=new Intent(activity, KeyListActivity.class);
        intent.putExtra("KEY_TYPE", actionType);
        activity.startActivity(intent);
    }
}
