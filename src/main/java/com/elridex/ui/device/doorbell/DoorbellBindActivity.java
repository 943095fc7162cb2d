/*
 * Shows the doorbell devices stored in the local repository and lets the user verify or change a
 * doorbell's password over the P2P channel. Refreshing needs Wi-Fi. The header's right button
 * opens the network setup screen for a result, and a RESULT_OK from it reloads the list. Password
 * handling takes two steps: onChangePwdDone stores the entered passwords and sends a check, then
 * EventBus delivers PwdOperationResult events to handlePwdOperResult. That method either saves the
 * verified password, or sends the change request and saves the new password when its own result
 * arrives. mCurOperationDevice, mOldPwd and mNewPwd carry the state between these calls.
 */
package com.elridex.ui.device.doorbell;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elridex.base.BaseListActivity;
import com.elridex.base.BasePresenter;
import com.elridex.dialog.dialogfragment.ChangePwdDialogFragment;
import com.elridex.dialog.dialogfragment.interfaze.OnChangePwdDialogListener;
import com.elridex.doorbell.bean.PwdOperationResult;
import com.elridex.entity.Device;
import com.elridex.tool.DeviceTool;
import com.elridex.util.Log;
import com.elridex.util.NetStatus;
import com.elridex.util.RxSchedulers;
import com.p2p.core.P2PHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import io.reactivex.functions.Consumer;

import jy9191.com.OceanYy.R;

public class DoorbellBindActivity extends BaseListActivity<BasePresenter, Device> implements BaseQuickAdapter.OnItemChildClickListener
        , OnChangePwdDialogListener<ChangePwdDialogFragment> {
    /**
     * Request code for the network setup screen; onActivityResult reloads the list only for a
     * RESULT_OK under this code.
     */
    private final int RQ_CODE_NETWORK_CONFIG_RESULT = 0;
    private Device mCurOperationDevice;//当前操作的门铃
    private String mOldPwd;//当前门铃的密码(输入)
    /**
     * Null means the pending check is a plain verification; a value means a change request follows
     * a successful check.
     */
    private String mNewPwd;//新密码

    @Override
    protected int getContentLayout() {
        return R.layout.activity_list;
    }


    @Override
    protected void initUI() {
        mTvTitle.setText("配置门铃");
        mIvHeadRight.setVisibility(View.VISIBLE);

    }

    @Override
    protected void init() {
        super.init();
        initRvAsListUI(true, true);
        // Each row shows the device id, and the bind label depends on whether bindId is null. The
        // password and bind labels are registered as child click targets, so taps on them reach
        // onItemChildClick with the row position.
        mAdapter = new BaseQuickAdapter<Device, BaseViewHolder>(R.layout.item_doorbell_bind, mList) {
            @Override
            protected void convert(BaseViewHolder helper, Device item) {
                helper.setText(R.id.tv_item_doorbell_bind_doorbell, item.getId());
                if (item.getBindId() != null) {
                    helper.setText(R.id.tv_item_doorbell_bind_bind, "解绑");
                } else {
                    helper.setText(R.id.tv_item_doorbell_bind_bind, "绑定");
                }
                helper.addOnClickListener(R.id.tv_item_doorbell_bind_pwd)
                        .addOnClickListener(R.id.tv_item_doorbell_bind_bind);
            }
        };
        mAdapter.setOnItemChildClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        // Registers for password results; onDestroy undoes this registration.
        initObserver();
    }

    @Override
    protected void initDataFirst() {
        super.initDataFirst();
        refreshList();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RQ_CODE_NETWORK_CONFIG_RESULT && resultCode == RESULT_OK) {
            refreshList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * If a refresh is already running this does nothing, so repeated calls do not start a second
     * query at the same time.
     */
    private void refreshList() {
        if (!mEasyRefreshLayout.isRefreshing()) {
            mEasyRefreshLayout.autoRefresh(500);
            getLocalDevice();
        }
    }

    @Override
    protected void clickHeadRight() {
        super.clickHeadRight();
        // Without Wi-Fi only a cancelable tip is shown and the setup screen is not opened.
        if (!NetStatus.isWiFi(this)) {
            TipDialog().setDesc("请在局域网环境下使用")
                    .setIsCancelable(true)
                    .setListener(this)
                    .show(this);
        } else {
            startActivityForResult(new Intent(this, DoorbellNetActivity.class), RQ_CODE_NETWORK_CONFIG_RESULT);
        }
    }

    @Override
    protected void onRefreshing() {
        super.onRefreshing();
        if (NetStatus.isWiFi(this)) {
            getLocalDevice();
        } else {
            TipDialog().setDesc("请在局域网环境下使用")
                    .setIsCancelable(true)
                    .setListener(this)
                    .show(this);
            // Ends the pull gesture at once, because no query was started to finish it.
            mEasyRefreshLayout.refreshComplete();
        }
    }


    private void getLocalDevice() {
        //typeInt 9 为门铃，房间 -1 为全部
        DeviceTool.getDeviceRepo().getDevices(9, -1)
                .compose(RxSchedulers.<List<Device>>applySchedulers())
                .compose(this.<List<Device>>bindToLife())
                .subscribe(new Consumer<List<Device>>() {
                    @Override
                    public void accept(List<Device> devices) throws Exception {
                        onRefreshComplete(devices);
                    }
                });
    }

    private void initObserver() {
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPwdOperationResult(PwdOperationResult pwdOperationResult) {
        handlePwdOperResult(pwdOperationResult);
    }

    private void handlePwdOperResult(PwdOperationResult pwdOperationResult) {
        Log.d(TAG, "handlePwdOperResult,msgId:" + pwdOperationResult.getMsgId() + ",result:" + pwdOperationResult.getResult() + ",deviceId:" + pwdOperationResult.getDeviceId());
        // Within each flag, result 9997 is taken as success, 9998 shows a network message and 9999
        // a wrong-password message. Any other result is ignored and leaves the dialog open.
        if (pwdOperationResult.getFlag() == 1) {//验证密码结果
            switch (pwdOperationResult.getResult()) {
                case 9997:
                    Log.d(TAG, "旧密码正确");
                    if (mNewPwd == null) {//验证密码成功后无需修改密码
                        setDoorBellPwdScs(mCurOperationDevice.getId(), mOldPwd);
                        showToast("输入密码正确~");
                        closeDialog(Activity.RESULT_OK);
                    } else {//验证密码成功 发送修改密码请求
                        Log.d(TAG, "发送修改密码");
                        // The old and new passwords are both passed through EntryPassword, and the
                        // plain new password is passed twice as well. The device's reply comes
                        // back later as a flag 0 event.
                        P2PHandler.getInstance().setDevicePassword(mCurOperationDevice.getId(),
                                P2PHandler.getInstance().EntryPassword(mOldPwd),
                                P2PHandler.getInstance().EntryPassword(mNewPwd),
                                mNewPwd, mNewPwd);
                    }
                    break;
                case 9998:
                    showToast("网络不佳");
                    break;
                case 9999:
                    showToast("当前门铃密码错误!");
                    break;
            }
        } else if (pwdOperationResult.getFlag() == 0) {//修改密码结果
            switch (pwdOperationResult.getResult()) {
                case 9997:
                    // The new password is stored locally only after the device reports success, so
                    // a failed change keeps the old stored value.
                    setDoorBellPwdScs(mCurOperationDevice.getId(), mNewPwd);
                    Log.d(TAG, "修改密码成功~");
                    showToast("修改密码成功");
                    closeDialog(Activity.RESULT_OK);
                    break;
                case 9998:
                    showToast("网络不佳");
                    break;
                case 9999:
                    showToast("修改密码失败,当前门铃密码错误!");
                    break;
            }
        }
    }


    /**
     * Looks up the stored device by id and writes the password into it. If the repository has no
     * device with that id, nothing is saved.
     */
    private void setDoorBellPwdScs(String deviceId, String pwd) {
        Device device = DeviceTool.getDeviceRepo().getData2(deviceId);
        if (device != null) {
            device.setPwd(pwd);
            DeviceTool.getDeviceRepo().update(device);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Saves the tapped row's device. Every later password result is applied to this device
        // until another row is tapped.
        mCurOperationDevice = mList.get(position);
        switch (view.getId()) {
            case R.id.tv_item_doorbell_bind_pwd:
                ChangePwdDialog().setTitle("修改门铃密码").setIsPwd().setListener(this).show(this);
                break;
            case R.id.tv_item_doorbell_bind_bind:
                break;
        }
    }

    @Override
    public boolean onChangePwdDone(ChangePwdDialogFragment dialogFragment, String oldPwd, String newPwd) {
        // The current password is required; an empty new password means the entry is only
        // verified.
        if (TextUtils.isEmpty(oldPwd)) {
            showToast("当前门铃密码不能为空");
        } else {
            // Both fields are reset on every attempt, so a new password left from an earlier
            // attempt cannot turn a plain verification into a change.
            mOldPwd = null;
            mOldPwd = oldPwd;
            mNewPwd = null;
            if (!TextUtils.isEmpty(newPwd)) {
                mNewPwd = newPwd;
                showToast("请稍后，正在修改密码");
            } else {
                showToast("请稍后，正在验证密码");
            }
            //验证密码
            P2PHandler.getInstance().checkPassword(mCurOperationDevice.getId(),
                    P2PHandler.getInstance().EntryPassword(oldPwd));
        }
        return false;
    }
}
