/*
 * Base for the app's activities: it builds each screen in a fixed order and routes server and
 * connection events from onDataArrived into per-category hooks. It also forces a logout with a tip
 * dialog when the signed-in account is removed, becomes a stranger, logs in elsewhere or has its
 * password changed. onResume attaches the presenter and subscribes to SubscriberManager, and
 * onStop detaches and unsubscribes, so events reach only a visible activity. Pending account
 * changes are read from flags on MyApp in onResume and handled there. Dialogs come from
 * DialogFactory, and each dialog's code leads back to onTipOk.
 */
package com.elridex.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.elridex.MyApp;
import com.elridex.SMsgConstants;
import com.elridex.dialog.dialogfragment.BaseDialogFragment;
import com.elridex.dialog.dialogfragment.ChangePwdDialogFragment;
import com.elridex.dialog.dialogfragment.ConfirmDialogFragment;
import com.elridex.dialog.dialogfragment.DialogFactory;
import com.elridex.dialog.dialogfragment.EditNameDialogFragment;
import com.elridex.dialog.dialogfragment.ExplainDialogFragment;
import com.elridex.dialog.dialogfragment.LoadingDialogFragment;
import com.elridex.dialog.dialogfragment.TipDialogFragment;
import com.elridex.dialog.dialogfragment.UpdateDialogFragment;
import com.elridex.dialog.dialogfragment.interfaze.ConfirmDialogListener;
import com.elridex.dialog.dialogfragment.interfaze.EditNameDialogListener;
import com.elridex.dialog.dialogfragment.interfaze.OnTipOkListener;
import com.elridex.dialog.dialogfragment.interfaze.OnUpdateDialogListener;
import com.elridex.entity.Device;
import com.elridex.entity.Personalized;
import com.elridex.entity.Room;
import com.elridex.entity.Scene;
import com.elridex.entity.User;
import com.elridex.net.tcp.Netty;
import com.elridex.tool.ConnectTool;
import com.elridex.tool.SubscriberManager;
import com.elridex.tool.TextTool;
import com.elridex.tool.UserTool;
import com.elridex.ui.device.devicelist.DeviceListActivity;
import com.elridex.ui.home.HomeActivity;
import com.elridex.ui.key.keylist.KeyListActivity;
import com.elridex.ui.login.LoginActivity;
import com.elridex.ui.welcome.WelcomeActivity;
import com.elridex.update.ApkUpdateInfo;
import com.elridex.update.OnCheckUpdateListener;
import com.elridex.update.UpdateSingleton;
import com.elridex.util.ActivityCollector;
import com.elridex.util.AppUtils;
import com.elridex.util.Log;
import com.elridex.util.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

import jy9191.com.OceanYy.R;

/**
 * Activity的基类
 */

public abstract class BaseActivity<P extends BasePresenter> extends SupportActivity implements IDataArrived, BaseContract.OnBaseView,
        EditNameDialogListener<EditNameDialogFragment>, ConfirmDialogListener<ConfirmDialogFragment>, BGASwipeBackHelper.Delegate,
        View.OnClickListener, OnTipOkListener, OnUpdateDialogListener, OnCheckUpdateListener {

    protected final String TAG = getClass().getSimpleName();
    /**
     * Codes for the four forced-logout tips; onTipOk matches them to open the login screen, so
     * they must differ from the -1 used by other tips.
     */
    private static final int CODE_USER_DELETED = 0x0200;//用户被删除
    private static final int CODE_USER_JUR_NONE = 0x0201;//用户变更为陌生人
    private static final int CODE_USER_LOGIN_ELSEWHERE = 0x0202;//用户在异地登录
    private static final int CODE_USER_PWD_CHANGED = 0x0203;//密码被修改

    /**
     * Set by the subclass and may stay null; onResume and onStop check it, but handleRetClient
     * calls it without a check for results 17 and 22.
     */
    protected P mPresenter;

    protected @Nullable
    @BindView(R.id.rlayout_com_include_head)
    RelativeLayout mRLayoutHead;
    protected @Nullable
    @BindView(R.id.iv_com_include_head_right)
    ImageView mIvHeadRight;
    protected @Nullable
    @BindView(R.id.tv_com_include_head_title)
    TextView mTvTitle;//标题内容
    protected @Nullable
    @BindView(R.id.pb_com_include_head)
    ProgressBar mPbLoading;

    //头部栏的加载状态
    protected @Nullable
    @BindView(R.id.llayout_head_title)
    LinearLayout mLLayoutHeadTitle;//普通布局
    protected @Nullable
    @BindView(R.id.llayout_head_state)
    LinearLayout mLLayoutHeadState;//状态布局
    protected @Nullable
    @BindView(R.id.pb_head_state)
    ProgressBar mPbHeadState;//状态布局进度条
    protected @Nullable
    @BindView(R.id.tv_head_state)
    TextView mTvHeadState;//状态布局文字

    protected RxPermissions mRxPermissions;

    protected BGASwipeBackHelper mSwipeBackHelper;

    /***********与Fragment有关*************/
    protected List<BaseFragment> mFragmentList = null;

    //是否已首次加载数据
    private boolean mIsInitDataOnce;

    /**
     * Set while connecting to the control server (results 20 and 21) and cleared only on a
     * successful result 22; onResume replays it into onLoginIng so the header state survives
     * leaving and returning.
     */
    protected boolean mIsLoginingOrConnecting = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters: the swipe helper exists before super.onCreate, views are bound after
        // setContentView so initUI can use the @BindView fields, and mRxPermissions exists only
        // from init onward, not in initUI.
        initSwipeBackFinish();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置为竖屏
        super.onCreate(savedInstanceState);
        ActivityCollector.getInstance().addActivity(this);
        setContentView(getContentLayout());
        beforeInitUI();
        initUI();
        beforeInit();
        init();
        Log.e(TAG, ">>>>>>>>>>>>>>task=" + getTaskId());
    }

    /**
     * 实例化控件之前的操作，绑定控件
     */
    private void beforeInitUI() {
        ButterKnife.bind(this);
    }

    private void beforeInit() {
        // Created after initUI, so subclasses can use it in init and later but not in initUI.
        mRxPermissions = new RxPermissions(this);
    }

    /**
     * 激活界面，方便获取数据
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Pending flags are checked in a fixed priority: removal, login elsewhere, stranger,
        // password change. Only the first one set is handled, and then presenter attach,
        // subscription, data loading and the update check are all skipped.
        if (MyApp.get().isCurUserRemoved) {
            handleRetUser(SMsgConstants.USER_OUT, UserTool.getUser());
        } else if (MyApp.get().isCurUserLoginElsewhere) {
            handleRetServerNotice(SMsgConstants.USER_REQUEST_LOGIN_ELSEWHERE);
        } else if (MyApp.get().isCurUserJurNone) {
            handleRetUser(SMsgConstants.USER_MODIFY_JUR, UserTool.getUser());
        } else if (MyApp.get().isCurUserPwdChanged) {
            // The user is null here; the USER_PWD_CHANGED branch of handleRetUser never reads it.
            handleRetUser(SMsgConstants.USER_PWD_CHANGED, null);
        } else {
            if (MyApp.get().isCurUserJurChanged) {
                // A role change other than to stranger only shows a tip, so resume then goes on
                // normally.
                handleRetUser(SMsgConstants.USER_MODIFY_JUR, UserTool.getUser());
            }
            onLoginIng(mIsLoginingOrConnecting);
            if (mPresenter != null) {
                mPresenter.attachView(this);
            }
            SubscriberManager.getInstance().subscribe(this);
            // initDataFirst runs on the first full resume of this instance and initDataExceptFirst
            // on each later one; initData follows either every time.
            if (!mIsInitDataOnce) {
                mIsInitDataOnce = true;
                initDataFirst();
            } else {
                initDataExceptFirst();
            }
            initData();

            ConnectTool.isLoginScsButDiscardCtrlServer(false);
            // WelcomeActivity gets no update check; the listener registered here is cleared in
            // onStop.
            if (getClass() != WelcomeActivity.class) {
                UpdateSingleton.getInstance().checkUpdate(this, false);
            }
        }
    }

    /**
     * 首次加载数据
     */
    protected void initDataFirst() {

    }

    /**
     * 非首次加载数据
     */
    protected void initDataExceptFirst() {

    }

    /**
     * 侧滑关闭Activity
     */
    private void initSwipeBackFinish() {
        mSwipeBackHelper = new BGASwipeBackHelper(this, this);

        // 设置滑动返回是否可用
        mSwipeBackHelper.setSwipeBackEnable(true);
        // 设置是否仅仅跟踪左侧边缘的滑动返回
        mSwipeBackHelper.setIsOnlyTrackingLeftEdge(true);
        // 设置是否是微信滑动返回样式
        mSwipeBackHelper.setIsWeChatStyle(true);
        // 设置阴影资源 id
        mSwipeBackHelper.setShadowResId(R.drawable.bga_sbl_shadow);
        // 设置是否显示滑动返回的阴影效果
        mSwipeBackHelper.setIsNeedShowShadow(true);
        // 设置阴影区域的透明度是否根据滑动的距离渐变
        mSwipeBackHelper.setIsShadowAlphaGradient(true);
        // 设置触发释放后自动滑动返回的阈值
        mSwipeBackHelper.setSwipeBackThreshold(0.3f);
    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    public void onSwipeBackLayoutSlide(float slideOffset) {
    }

    @Override
    public void onSwipeBackLayoutCancel() {
    }

    @Override
    public void onSwipeBackLayoutExecuted() {
        // The swipe finished past the threshold, so the helper now closes the activity.
        mSwipeBackHelper.swipeBackward();
    }

    /**
     * 初始化
     */
    protected abstract void init();

    /**
     * 实例化控件
     */
    protected abstract void initUI();

    /**
     * 获取数据
     */
    protected abstract void initData();

    /**
     * 加载布局
     */
    protected abstract int getContentLayout();

    /**
     * 接收到数据回调
     *
     * @param code   数据码
     * @param result 结果码
     * @param data   数据对象
     */
    @Override
    public void onDataArrived(int code, int result, Object data) {
        // The code picks the category and the result picks the sub-type within it. The data is
        // cast to that category's entity type, and a different type throws ClassCastException. The
        // user case casts without a null check, yet handleRetUser reads operateUser in two
        // branches.
        switch (code) {
            case SMsgConstants.USER_MESSAGE://用户消息
                handleRetUser(result, (User) data);
                break;
            // 256 is the connection-state category; its results are handled in handleRetClient.
            case 256://客户端连接状态
                handleRetClient(result, data);
                break;
            case SMsgConstants.SCENE_MESSAGE://情景模式状态变更
                handleRetScene(result, data != null ? (Scene) data : null);
                break;
            case SMsgConstants.PERSONALIZED_MESSAGE://捷控状态变化
                handleRetLinkage(result, (data != null ? (Personalized) data : null));
                break;
            case SMsgConstants.DEVICE_MESSAGE://设备状态变更
                handleRetDevice(result, (data != null ? (Device) data : null));
                break;
            case SMsgConstants.ROOM_MESSAGE://房间状态变更
                handleRetRoom(result, (data != null ? (Room) data : null));
                break;
            /***************服务器消息***************/
            case SMsgConstants.CODE_SERVER_NOTICE://服务器消息
                handleRetServerNotice(result);
                break;
            default:
                break;
        }
    }

    /**
     * 服务器消息处理
     *
     * @param result 消息码
     */
    private void handleRetServerNotice(int result) {
        // Both login-elsewhere results clear the pending flag so onResume will not repeat them,
        // log out, and show a non-cancelable tip whose OK opens login. An unlisted result such as
        // 0x05 shows "控制错误码：5".
        switch (result) {
            case SMsgConstants.USER_REQUEST_LOGIN_ELSEWHERE://账户在异地登录
            case SMsgConstants.USER_REQUEST_LOGIN_ERR://账户在其他设备登录，本机被挤掉
                MyApp.get().isReadyBackToLogin = true;
                MyApp.get().isCurUserLoginElsewhere = false;
                MyApp.exitAccount(this, false);
                TipDialog()
                        .setCode(CODE_USER_LOGIN_ELSEWHERE)
                        .setIsCancelable(false)
                        .setDesc("您的账号在异地登录，请注意账号安全。")
                        .setListener(this)
                        .show(this);
                break;
            case SMsgConstants.CONTROL_JUR_INVALID:// 控制权限无效
                showToast("无权限");
                break;
            case SMsgConstants.CONVENIENT_REQUEST_ERR:// 捷控操作失败
                showToast("捷控操作失败");
                break;
            case SMsgConstants.KIT_HAVE_BEEN_REMOVED:// 用户不在该家庭中
                showToast("控制服务：用户不在该家庭中");
                break;
            case SMsgConstants.NOTICE_DEVICE_ALL_OFFLINE://Key离线
                showToast("Dream Key离线了");
                break;
            case SMsgConstants.NOTICE_DEVICE_CTRL_FAIL://控制失败
                showToast("控制失败");
                break;
            case SMsgConstants.BOX_GO_ONLINE: //Key上线
                showToast("Dream Key上线了");
                break;
            default:
                showToast("控制错误码：" + result);
                break;
        }
    }

    /**
     * 用户操作处理
     *
     * @param result 消息码
     */
    protected void handleRetUser(int result, User operateUser) {
        switch (result) {
            case SMsgConstants.USER_MODIFY_JUR://用户权限变更
                // Acts only when the changed user is the one logged in; changes to anyone else are
                // ignored. operateUser must be non-null here.
                if (UserTool.isLoginInUser(operateUser.getUserPhone())) {
                    // Jurisdiction 3 ends the session. Any other value only shows the new role
                    // from TextTool in a tip with code -1, which onTipOk ignores.
                    if (operateUser.getJurisdiction() == 3) {//变更为陌生人
                        MyApp.get().isReadyBackToLogin = true;
                        MyApp.get().isCurUserJurNone = false;
                        MyApp.exitAccount(this, false);
                        TipDialog()
                                .setCode(CODE_USER_JUR_NONE)
                                .setIsCancelable(false)
                                .setDesc("您的账号已变更为陌生人")
                                .setListener(this)
                                .show(this);
                    } else {
                        MyApp.get().isCurUserJurChanged = false;
                        TipDialog()
                                .setCode(-1)
                                .setDesc("您的账号已变更为" + TextTool.getJurText(this, operateUser.getJurisdiction()))
                                .show(this);
                    }
                }
                break;
            case SMsgConstants.USER_OUT://用户离开家庭
                // Ignored unless the removed user is the logged-in one; each such case clears
                // isCurUserRemoved before logging out.
                if (UserTool.isLoginInUser(operateUser.getUserPhone())) {
                    MyApp.get().isReadyBackToLogin = true;
                    MyApp.get().isCurUserRemoved = false;
                    MyApp.exitAccount(this, false);
                    TipDialog()
                            .setCode(CODE_USER_DELETED)
                            .setDesc("您的账号已从该家庭移除")
                            .setListener(this)
                            .show(this);
                }
                break;
            case SMsgConstants.USER_PWD_CHANGED://被挤下线，密码修改
                // Applies to the current account without checking any user, which is why onResume
                // can pass null.
                MyApp.get().isReadyBackToLogin = true;
                MyApp.get().isCurUserPwdChanged = false;
                MyApp.exitAccount(this, false);
                TipDialog()
                        .setCode(CODE_USER_PWD_CHANGED)
                        .setIsCancelable(false)
                        .setDesc("您的密码已被修改，请重新登录")
                        .setListener(this)
                        .show(this);
                break;
            default:
                break;
        }
    }

    /**
     * 捷控状态变更处理
     *
     * @param result 消息码
     */
    protected void handleRetLinkage(int result, Personalized pLinkage) {

    }

    /**
     * 情景模式状态变更处理
     *
     * @param result 消息码
     */
    protected void handleRetScene(int result, Scene scene) {
    }

    /**
     * 房间状态变更处理
     *
     * @param result 消息码
     */
    protected void handleRetRoom(int result, Room room) {
    }

    /**
     * 设备状态变更处理
     *
     * @param result 消息码
     */
    protected void handleRetDevice(int result, Device device) {

    }

    /**
     * 连接服务器状态处理
     */
    protected void handleRetClient(int result, Object data) {
        switch (result) {
            case 16://无网络
                // Losing the network also closes the Netty connection, so a later result 17 starts
                // from a clean state.
                Netty.getInstance().disconnect();//断开
                showToast("无网络");
                break;
            case 17://网络已连接
                // Reconnects only while the app is in the foreground and a user is logged in.
                // Before a successful login it repeats auto-login through the presenter; after one
                // it only reopens the Netty connection.
                if (SubscriberManager.getInstance().isAppForeground() && MyApp.get().isLoginIn) {
                    if (!MyApp.get().isLoginSuccess) {
                        mPresenter.autoLogin();
                    } else {
                        Netty.getInstance().connect();//尝试连接
                    }
                }
                break;
            case 20:
            case 21://正在连接
                // Both 20 and 21 mark the activity as connecting and switch the home header to its
                // state layout.
                mIsLoginingOrConnecting = true;
                onLoginIng(true);
                if (mTvHeadState != null) {
                    mTvHeadState.setText("正在连接控制服务端...");
                }
                break;
            case 22://连接控制服务器已结束
                // data carries the outcome as a Boolean; null data leaves every state unchanged.
                if (data != null) {
                    boolean scs = (boolean) data;
                    Log.e(TAG, ">>>>>>>>>>>>>>>>>>: " + (scs ? "连接控制服务成功" : "连接控制服务失败..."));
                    if (scs) {
                        mIsLoginingOrConnecting = false;
                        onLoginIng(false);
                        if (mTvHeadState != null) {
                            mTvHeadState.setText("正在登录...");
                        }
                        // Refreshes only if the control server was lost more than 30 whole seconds
                        // ago. A break 45 s ago gives 45 > 30 and refreshes; one 30.9 s ago gives
                        // 30 after integer division and does not.
                        if (((System.currentTimeMillis() - MyApp.get().lastBreakOffCtrlServerTimeMilli) / 1000) > 30) {
                            mPresenter.refreshData();
                        }
                    } else {
                        // On failure mIsLoginingOrConnecting stays true, so the header keeps its
                        // state layout.
                        if (mTvHeadState != null) {
                            mTvHeadState.setText("连接控制服务失败...");
                        }
                    }
                }

                break;
            case 32://门铃用户ID
                // Sends the id only if the current user has no doorbell id yet, or one shorter
                // than 3 chars, and the received id is longer than 2. With a stored null, "1234"
                // is sent and "12" is not.
                if (data != null && (UserTool.getUser().getDoorBellID() == null || UserTool.getUser().getDoorBellID().length() < 3)) {
                    String operateId = (String) data;
                    if (operateId.length() > 2) {
                        UserTool.sendDoorbellUserId(operateId);
                    }
                }
                break;
            case 34://刷新设备状态结果
                // This unboxes data without a null check, so this result must carry a Boolean.
                boolean refreshScs = (boolean) data;
                if (refreshScs) {
                    showToast("更新设备状态成功");
                    // Of the activities, only DeviceListActivity reloads its data after a
                    // successful refresh.
                    if (getClass() == DeviceListActivity.class) {
                        initData();
                    }
                    Log.e(TAG, ">>>>>>>>>>>>>>长时间息屏后打开，更新设备状态成功");
                } else {
                    showToast("自动刷新设备状态失败，请在首页设备页手动下拉刷新");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressedSupport() {
        // 未在滑动时才执行返回
        if (!mSwipeBackHelper.isSliding()) {
            // Back presses during a slide are ignored; otherwise the helper handles going back.
            mSwipeBackHelper.backward();
        }
    }

    /**
     * 停止前的清理资源操作
     */
    @Override
    protected void onStop() {
        // Reverses onResume's subscribe and attach, so events stop once the activity is hidden;
        // this runs even after a resume that skipped them.
        super.onStop();
        UpdateSingleton.getInstance().clearListener(this);
        SubscriberManager.getInstance().unSubscribe(this);
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with addActivity in onCreate.
        ActivityCollector.getInstance().removeActivity(this);
    }

    public void onBackClick(View view) {
        // Runs the same swipe-helper path as the hardware back key.
        onBackPressedSupport();
    }

    /**
     * Optional binding, since a layout may lack the right header icon; the default does nothing.
     */
    @Optional
    @OnClick(R.id.iv_com_include_head_right)
    protected void clickHeadRight() {
    }

    protected <T extends View> T getViewById(int viewId) {
        // Unchecked cast: asking for the wrong view type fails with ClassCastException where the
        // result is used.
        return (T) findViewById(viewId);
    }

    protected <T extends View> T getViewById(View view, int viewId) {
        return (T) view.findViewById(viewId);
    }

    /**
     * Toast
     *
     * @param content 显示内容
     */
    @Override
    public void onToast(String content) {
        showToast(content);
    }

    @Override
    public void onHead(String head) {
    }

    @Override
    public void onLoading(boolean yes) {
        if (yes) {
            LoadingDialog().show(this);
        } else {
            // Code -1 closes the loading dialog, which is shown without a code.
            closeDialog(-1);
        }
    }

    @Override
    public <T> LifecycleTransformer<T> bindToLife() {
        return bindToLifecycle();
    }

    @Override
    public void onLoginIng(boolean yes) {
        // Only HomeActivity swaps layouts, and there both must be bound, because this check passes
        // when just one is.
        if (mLLayoutHeadTitle != null || mLLayoutHeadState != null) {
            if (getClass() == HomeActivity.class) {
                mLLayoutHeadState.setVisibility(yes ? View.VISIBLE : View.GONE);
                mLLayoutHeadTitle.setVisibility(yes ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    public void onAutoLoginComplete(boolean scs, int failFlag, String failText) {
        // Fragments get the result before the activity acts on it.
        if (mFragmentList != null) {
            for (int i = 0, size = mFragmentList.size(); i < size; i++) {
                mFragmentList.get(i).onAutoLoginComplete(scs, failFlag, failText);
            }
        }
        if (scs) {
            showToast("自动登录成功");
            onLoginIng(false);
            initData();
        } else {
            // failFlag 0 shows the reason and logs out with true; failFlag 1 logs out with false
            // and opens KeyListActivity with 0; any other value does nothing here.
            if (failFlag == 0) {
                showToast("自动登录失败：" + failText);
                MyApp.exitAccount(this, true);
            } else if (failFlag == 1) {
                MyApp.exitAccount(this, false);
                KeyListActivity.actionStart(this, 0);
            }
        }
    }

    protected void showToast(String content) {
        ToastUtils.showToast(this, content);
    }

    /**
     * 获取编辑名称对话框
     */
    public EditNameDialogFragment EditNameDialog() {
        return DialogFactory.getInstance().EditNameDialog();
    }

    /**
     * 获取确认对话框
     */
    public ConfirmDialogFragment ConfirmDialog() {
        return DialogFactory.getInstance().ConfirmDialog();
    }

    /**
     * 获取正在加载对话框
     */
    public LoadingDialogFragment LoadingDialog() {
        return DialogFactory.getInstance().LoadingDialog();
    }

    /**
     * 获取提示对话框
     */
    public TipDialogFragment TipDialog() {
        return DialogFactory.getInstance().TipDialog();
    }

    /**
     * 获取升级对话框
     */
    public UpdateDialogFragment UpdateDialog() {
        return DialogFactory.getInstance().UpdateDialog();
    }

    /**
     * 获取修改密码对话框
     */
    public ChangePwdDialogFragment ChangePwdDialog() {
        return DialogFactory.getInstance().ChangePwdDialog();
    }

    /**
     * 获取说明对话框
     */
    public ExplainDialogFragment ExplainDialog() {
        return DialogFactory.getInstance().ExplainDialog();
    }

    /**
     * 关闭对话框
     */
    public void closeDialog(int code) {
        DialogFactory.getInstance().closeDialog(code);
    }

    /**
     * 更新语言
     */
    public void updateLanguage() {

    }

    @Override
    public boolean onEditNameDone(EditNameDialogFragment dialogFragment, String newName) {
        return false;
    }

    @Override
    public void onSelectDone(ConfirmDialogFragment dialogFragment, boolean ok) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onTipOk(BaseDialogFragment dialogFragment) {
        // Only the forced-logout codes lead to LoginActivity; tips with other codes, such as the
        // -1 role-change tip, just close.
        switch (dialogFragment.getCode()) {
            case CODE_USER_DELETED:
            case CODE_USER_JUR_NONE:
            case CODE_USER_LOGIN_ELSEWHERE:
            case CODE_USER_PWD_CHANGED:
                MyApp.get().isReadyBackToLogin = false;
                //跳转到登录页
                AppUtils.startActivity(this, LoginActivity.class, true);
                break;
        }
    }

    /**
     * Time of the last accepted operation, shared by both overloads of isOperationLimited.
     */
    private long mLastCmdSendTime = 0L;

    public boolean isOperationLimited() {
        return isOperationLimited(false);
    }

    public boolean isOperationLimited(boolean onlyCheckJur) {
        long curTime = System.currentTimeMillis();
        // Window of 600 ms from the last accepted call, and rejected calls do not move it.
        // Accepted at 1000, a call at 1400 is limited (400 < 600), but one at 1700 passes (700).
        if ((curTime - mLastCmdSendTime) < 600) {
            Log.e(TAG, "isOperationLimited: 操作太频繁了。。。");
            showToast("您操作太频繁了");
            return true;
        }
        mLastCmdSendTime = curTime;
        return false;
    }

    @Override
    public void onUpdateDialog(BaseDialogFragment dialogFragment, boolean update) {
        if (update) {
            // Starts the download or install only when the user accepted the update.
            UpdateSingleton.getInstance().startUpdate();
        }
    }

    @Override
    public void onCheckUpdate(boolean hasNewVersion, ApkUpdateInfo apkUpdateInfo) {
        // apkUpdateInfo is read only when a newer version exists.
        if (hasNewVersion) {
            UpdateDialog()
                    .setNewVersionName(apkUpdateInfo.getVersionName())
                    .setIsApkExist(apkUpdateInfo.isApkExist())
                    .setIsForceUpdate(apkUpdateInfo.isForceUpdate())
                    .setUpdateContentList(apkUpdateInfo.getLog())
                    .setListener(this)
                    .show(this);
        }
    }
}
