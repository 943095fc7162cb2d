/*
 * Base for presenter-backed fragments: it inflates and binds its layout once, then drives the
 * subclass hooks in a fixed order. onCreateView caches the view and runs binding, initUI and init.
 * Each onResume attaches the presenter, subscribes to SubscriberManager and runs either the
 * first-time or the later data hooks, then initData; onStop undoes the subscription and the
 * attach. Subscribed changes arrive in onDataArrived and go to typed handleRet methods. mPresenter
 * is never assigned here, so subclasses set it, and every presenter call is skipped while it is
 * null.
 */
package com.elridex.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.elridex.entity.Device;
import com.elridex.entity.Personalized;
import com.elridex.entity.Room;
import com.elridex.entity.Scene;
import com.elridex.entity.User;
import com.elridex.tool.SubscriberManager;
import com.elridex.ui.device.home.DeviceFragment;
import com.elridex.ui.room.home.RoomFragment;
import com.elridex.util.Log;
import com.elridex.util.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle2.LifecycleTransformer;

public abstract class BaseFragment<P extends BasePresenter> extends SupportFragment implements IDataArrived, BaseContract.OnBaseView {
    /**
     * Uses the runtime subclass's simple name, so log lines name the concrete fragment rather than
     * BaseFragment.
     */
    protected final String TAG = getClass().getSimpleName();
    protected P mPresenter;
    /**
     * Created in beforeInit from the host activity, so it stays null until onCreateView has run
     * once.
     */
    protected RxPermissions mRxPermissions;
    private View mView;
    private boolean mIsInitDataOnce;//是否已经初始化过一次数据

    protected abstract int getContentLayout();

    protected abstract void initUI(View rootView);

    protected abstract void init();

    /**
     * @description 最好不要直接将数据初始化操作全部放到这里，可以将部分不常变化的数据放到构造方法中去初始化
     */
    protected void initData() {
        if (mPresenter != null) {
            mPresenter.initData();
        }
    }

    public void updateLanguage() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate: ");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated only while mView is null and is returned on later calls, so
        // binding, initUI and init run once per fragment instance even when the view is asked for
        // again.
        if (mView == null) {
            mView = inflater.inflate(getContentLayout(), null);
            Log.e(TAG, "onCreateView: ");
            // Binding comes before initUI so bound fields are already set when the subclass reads
            // them; beforeInit then sets mRxPermissions before init runs.
            beforeInitUI(mView);
            initUI(mView);
            beforeInit();
            init();
        }

        return mView;
    }

    private void beforeInitUI(View rootView) {
        ButterKnife.bind(this, rootView);
    }

    private void beforeInit() {
        mRxPermissions = new RxPermissions(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume: ");
        // Attached and subscribed on each resume and released in onStop, so the subscription spans
        // onResume to onStop.
        if (mPresenter != null) {
            mPresenter.attachView(this);//当fragment进本到前台后开启订阅
        }
        SubscriberManager.getInstance().subscribe(this);
        // The first resume runs the initDataFirst hooks and every later resume runs
        // initDataExceptFirst, presenter before fragment in both cases; initData follows on every
        // resume.
        if (!mIsInitDataOnce) {
            mIsInitDataOnce = true;
            if (mPresenter != null) {
                mPresenter.initDataFirst();
            }
            initDataFirst();
        } else {
            if (mPresenter != null) {
                mPresenter.initDataExceptFirst();
            }
            initDataExceptFirst();
        }

        initData();
    }

    protected void initDataFirst() {
    }

    protected void initDataExceptFirst() {
    }

    /**
     * 按数据类型分发订阅到的数据变化
     *
     * @param type
     * @param act
     * @param object
     */
    @Override
    public void onDataArrived(int type, final int act, Object object) {
        // Matches the type code by value and casts object to that branch's entity, so an object of
        // another class throws ClassCastException; unknown codes are ignored.
        switch (type) {
            case 48:
                handleRetScene(act, (Scene) object);
                break;
            case 50:
                handleRetUser(act, (User) object);
                break;
            case 51:
                handleRetLinkage(act, (Personalized) object);
                break;
            case 52:
                handleRetRoom(act, (Room) object);
                break;
            case 53:
                handleRetDevice(act, (Device) object);
                break;
            case 256:
                handleRetClient(act, object);
                break;
            default:
                break;
        }
    }

    /**
     * 用户改变数据返回
     *
     * @param act
     * @param user
     */
    protected void handleRetUser(int act, User user) {

    }

    /**
     * 联动改变数据返回
     *
     * @param act
     * @param linkage
     */
    protected void handleRetLinkage(int act, Personalized linkage) {

    }

    /**
     * 场景改变数据返回
     *
     * @param act
     * @param scene
     */
    protected void handleRetScene(int act, Scene scene) {

    }

    /**
     * 房间改变数据（修改名字,删除，添加）返回
     *
     * @param act
     * @param room
     */
    protected void handleRetRoom(int act, Room room) {

    }

    /**
     * 设备改变数据（修改名字,删除，添加）返回
     *
     * @param act
     * @param device
     */
    protected void handleRetDevice(int act, Device device) {

    }

    /**
     * 客户端修改接口返回
     *
     * @param act
     * @param object
     */
    protected void handleRetClient(int act, Object object) {
        // Act 34 carries a Boolean; initData is rerun only when it is true and this object's class
        // is exactly RoomFragment or DeviceFragment, so subclasses of those do not match.
        switch (act) {
            case 34:
                boolean refreshSuccess = (Boolean) object;
                if (refreshSuccess) {
                    if (getClass() == RoomFragment.class || getClass() == DeviceFragment.class) {
                        initData();
                    }
                }
                break;
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e(TAG, "onStop: ");
        SubscriberManager.getInstance().unSubscribe(this);
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }


    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

    }

    public void onVisible() {
        Log.e(TAG, ">>>>>>>>>>>onVisible: ");
    }

    public void onInVisible() {
        Log.e(TAG, ">>>>>>>>>>>onInVisible: ");
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();

    }

    protected void showToast(String content) {
        ToastUtils.showToast(getActivity(), content);
    }

    @Override
    public void onToast(String content) {
        showToast(content);
    }

    @Override
    public void onHead(String title) {

    }

    @Override
    public void onLoading(boolean isLoading) {

    }

    @Override
    public <T> LifecycleTransformer<T> bindToLife() {
        // Returns bindToLifecycle's transformer under the name the BaseContract view declares.
        return bindToLifecycle();
    }

    @Override
    public void onLoginIng(boolean isStartLogin) {

    }

    @Override
    public void onAutoLoginComplete(boolean isLoginSuccess, int failFlag, String msg) {
        if (isLoginSuccess) {
            // Reloads only on success and only when SubscriberManager reports this fragment
            // active; any other fragment waits for its next onResume, which calls initData anyway.
            if (SubscriberManager.getInstance().isAtyOrFragActive(this)) {
                Log.d(TAG, ">>>>>>>>>onAutoLoginComplete: 自动登录成功且该片段已订阅消息，开始回调初始化数据");
                initData();
            }
        }
    }

    /**
     * The no-argument form passes false for isHttpOperation.
     */
    public boolean isOperationLimited(){
        return isOperationLimited(false);
    }
    public boolean isOperationLimited(boolean isHttpOperation){
        // Delegates to the host when it is a BaseActivity; any other host, or none (a null
        // getActivity() fails instanceof), gives false.
        if (getActivity() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) getActivity();
            return activity.isOperationLimited(isHttpOperation);
        }
        return false;
    }

}
