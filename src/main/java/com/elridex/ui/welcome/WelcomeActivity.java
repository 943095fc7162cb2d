/*
 * Splash screen that requests storage and phone-state permissions and, once they are granted,
 * starts a two-second timer, preloads saved user data when auto-login is on, and checks for an app
 * update. The timer, the update callbacks and the no-network case each set one of the shared flags
 * and then call loginScs. loginScs moves on only when the timer has elapsed and the update has
 * been declined or found unnecessary, and only the first time it finds both. It then opens the
 * guide, home or login page and finishes itself.
 */
package com.elridex.ui.welcome;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;

import com.elridex.Constants;
import com.elridex.MyApp;
import com.elridex.base.BaseActivity;
import com.elridex.data.local.SPreferencesHelper;
import com.elridex.dialog.dialogfragment.BaseDialogFragment;
import com.elridex.tool.DeviceTool;
import com.elridex.tool.KeyTool;
import com.elridex.tool.LinkageTool;
import com.elridex.tool.RoomTool;
import com.elridex.tool.SceneTool;
import com.elridex.tool.UserTool;
import com.elridex.tool.VideoTool;
import com.elridex.ui.guide.GuideActivity;
import com.elridex.ui.home.HomeActivity;
import com.elridex.ui.login.LoginActivity;
import com.elridex.update.ApkUpdateInfo;
import com.elridex.update.UpdateSingleton;
import com.elridex.util.AppExecutors;
import com.elridex.util.AppUtils;
import com.elridex.util.Log;
import com.elridex.util.NetStatus;
import com.elridex.util.RxSchedulers;

import io.reactivex.functions.Consumer;

import jy9191.com.OceanYy.R;

/**
 * 欢迎页
 */
public class WelcomeActivity extends BaseActivity {

    private final int WELCOME_DURATION = 2000; // 欢迎页运行时间
    private boolean mAutoLoginAble = false;    // 是否自动登录
    /**
     * Set only by the timer; it is one of the conditions loginScs waits for.
     */
    private boolean mBeyond2Seconds = false;   // 是否超过欢迎页运行2秒钟
    /**
     * True once no update will happen: there is no network, no new version was found, or the user
     * declined the update dialog.
     */
    private boolean mBlApkUpdateCanceled = false; //软件是否不更新
    /**
     * Guards loginScs so that the timer and a later update callback cannot both start the next
     * screen.
     */
    private boolean mBlHasJump = false;  //是否跳转过

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        AppUtils.setFullScreen(this,true,true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initUI() {
    }

    @Override
    protected void init() {
        MyApp.init();
        // Replaces the shared server address, then drops the cached HTTP instance so later
        // requests are built with the new address.
        Constants.BASE_URL = "http://staticserver.example:8080/SmartCenter-InfoServer/";
        MyApp.clearHttpInstance();


        VideoTool.getRepo().loadCovers();

        // Both permissions are requested together. On denial a tip dialog is shown instead, and
        // the timer is never started from here, so the splash stays until the dialog's listener
        // acts.
        mRxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean grant) throws Exception {
                        if (grant) {
                            grantSuccess();
                        } else if (!isFinishing()) {
                            // Fills the denial tip with the storage permission name, the phone
                            // permission name and the app name, in that order.
                            String msg = String.format(getString(R.string.com_permission_denied_tip), getString(R.string.com_permission_storage), getString(R.string.com_permission_phone), getString(com.libhttp.R.string.app_name));
                            TipDialog().setDesc(msg).setListener(WelcomeActivity.this).show(WelcomeActivity.this);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e(TAG, "mRxPermissions.request: ",throwable);
                    }
                });
    }

    /**
     * The timer starts before the update check, so the two seconds run while the check is in
     * progress.
     */
    private void grantSuccess() {
        MyApp.initYSSdk();
        autoLogin();
        welcomeStart();
        // Without a network the update step counts as finished, so the timer alone triggers the
        // jump.
        if (!NetStatus.isNetworkAvailable(this)){
            mBlApkUpdateCanceled=true;
        }else{
            UpdateSingleton.getInstance().checkUpdate(this, true);
        }
    }

    @Override
    protected void initData() {
    }

    /**
     * 尝试自动登录
     * 如果用户选择了自动登录，则在此加载用户对应的其他模块数据
     */
    private void autoLogin() {
        // Loading starts during the splash so the data can be ready when loginScs later checks
        // whether a user was loaded.
        mAutoLoginAble = SPreferencesHelper.getBool("SP_AUTO_LOGIN");
        if (mAutoLoginAble) {
            String phone = SPreferencesHelper.getString("SP_PHONE");
            UserTool.getUserRepo().load(phone);

            // 获取上次登录的梦屋key并加载
            String lastKey = SPreferencesHelper.getString("SP_RECENT_DREAM_KEY");
            KeyTool.getKeyRepo().load(lastKey);
            // 加载主页数据
            RoomTool.getRoomRepo().load();
            DeviceTool.getDeviceRepo().load();
            SceneTool.getRepo().load();
            LinkageTool.getRepo().load();
        }
    }

    private void welcomeStart() {
        // 延迟跳转
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mBeyond2Seconds=true;
                Log.d(TAG,"执行-postDelayed");
                loginScs();
            }
        }, WELCOME_DURATION);
    }
    /**
     * Called from the timer and from both update callbacks. Only the call that finds both
     * conditions met, with nothing started yet, acts; every other call does nothing.
     */
    private void loginScs(){
        if (!mBlHasJump&&mBlApkUpdateCanceled&&mBeyond2Seconds){
            mBlHasJump=true;
            if (isOpenGuidePage()) {
                Log.d(TAG,"执行跳转到引导页！！！！！！！！");
                // 进入引导页
                GuideActivity.actionStart(WelcomeActivity.this, mAutoLoginAble);
            } else {
                // Auto-login was requested but no user was loaded during the wait. The stored flag
                // is cleared on the disk thread so later launches skip auto-login, and this launch
                // falls through to the login page.
                if (mAutoLoginAble && UserTool.getUser() == null) {
                    // 用户数据未能加载，取消自动登录
                    AppExecutors.getInstance().diskIO().execute(new Runnable() {
                        @Override
                        public void run() {
                            SPreferencesHelper.saveBool("SP_AUTO_LOGIN", false);
                        }
                    });
                    showToast("自动登录失败");
                    mAutoLoginAble = false;
                }
                if (mAutoLoginAble) {
                    Log.d(TAG,"执行跳转到首页！！！！！！！！");
                    // 自动登录
                    startActivity(new Intent(WelcomeActivity.this, HomeActivity.class));
                } else {
                    Log.d(TAG,"执行跳转到登录页面！！！！！！！！");
                    // 没有自动登录，进入登录页
                    startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                }
            }
            // Reached for every destination, so the splash does not remain behind the next screen.
            finish();
        }
    }

    /**
     * Returns true, so the guide opens, when no version is stored or the stored version differs
     * from the second entry of the app info. For example, a stored "1.2" against a current "1.3"
     * gives true. When the app info is null or the versions match, the stored first-use flag
     * decides, and it defaults to true when unset.
     */
    private boolean isOpenGuidePage() {
        // 版本号不一致，则打开引导页
        String appV = SPreferencesHelper.getString("SP_APP_VERSION");
        String[] appInfo = AppUtils.getAppInfo(this);
        if (appV!=null&&(appV==null||appInfo==null||appV.equals(appInfo[1])))
            // 打开新手页（第一次/第一次登录）
            return SPreferencesHelper.getBool("SP_IS_FIRST_USE",true);
        return true;
    }

    @Override
    public void onCheckUpdate(boolean scs, ApkUpdateInfo updateInfo) {
        // A new version was found. The dialog cannot be dismissed and the update flag stays false,
        // so the jump waits for the user's choice in onUpdateDialog.
        if (scs) {
            UpdateDialog().setNewVersionName(updateInfo.getVersionName())
                    .setIsApkExist(updateInfo.isApkExist())
                    .setIsForceUpdate(updateInfo.isForceUpdate())
                    .setUpdateContentList(updateInfo.getLog())
                    .setIsCancelable(false)
                    .setListener(this)
                    .show(this);
        } else {
            // No update is needed, so the gate opens. The jump happens now if the timer has
            // already fired, otherwise when it fires.
            mBlApkUpdateCanceled=true;
            loginScs();
        }
    }

    @Override
    public void onUpdateDialog(BaseDialogFragment dialogFragment, boolean updateNow) {
        super.onUpdateDialog(dialogFragment, updateNow);
        // Only declining continues to the next screen. Choosing to update leaves the gate closed,
        // so the splash stays.
        if (!updateNow) {
            mBlApkUpdateCanceled=true;
            loginScs();
        }
    }
}
