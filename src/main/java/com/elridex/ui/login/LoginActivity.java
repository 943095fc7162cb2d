/*
 * Login screen that fills the account and password fields from the stored user, passes password
 * and Wx login requests to LoginPresenter, and moves on according to the presenter's callbacks.
 * Success opens home, a missing login key opens the key list, and an unbound Wx account opens
 * registration. The two actionStart methods put a KEY_ACT extra on the intent. When that intent is
 * delivered to onNewIntent, it either finishes a Wx authorization or refills the phone field. The
 * presenter shows and hides a single loading dialog through onLoading.
 */
package com.elridex.ui.login;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.elridex.Constants;
import com.elridex.MyApp;
import com.elridex.base.BaseActivity;
import com.elridex.entity.User;
import com.elridex.tool.UserTool;
import com.elridex.ui.home.HomeActivity;
import com.elridex.ui.key.keylist.KeyListActivity;
import com.elridex.ui.register.RegisterActivity;
import com.elridex.util.ActivityCollector;
import com.elridex.util.AppExecutors;
import com.elridex.util.AppUtils;
import com.elridex.util.Log;

import java.util.concurrent.TimeUnit;

import jy9191.com.OceanYy.R;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginContract.OnLoginView {

    /**
     * Values of the KEY_ACT extra that onNewIntent acts on; callers of actionStart pass one of
     * them as act.
     */
    public static final int NEW_INTENT_ACT_RET_WX_CODE = 0;
    public static final int NEW_INTENT_ACT_FIND_PWD_SUCCESS = 1;

    /**
     * Result codes expected in the KEY_CODE extra of a Wx authorization result; if KEY_CODE is
     * missing, onNewIntent falls back to ERR_USER_CANCEL.
     */
    private final int ERR_OK = 0;       // 用户同意
    private final int ERR_AUTH_DENIED = -4;     // 用户拒绝授权
    private final int ERR_USER_CANCEL = -2;     // 用户取消

    @BindView(R.id.et_login_account)
    EditText mEtPhone;
    @BindView(R.id.et_login_pwd)
    EditText mEtPwd;

    /**
     * The same code is given when the dialog is shown and when it is closed, so the close call
     * names the dialog that onLoading(true) opened.
     */
    private final int DIALOG_CODE_TIP_LOGINING = 256;


    @Override
    protected int getContentLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void initUI() {
    }

    /**
     * Resets the session flags, asks ActivityCollector to finish the tracked activities except
     * this class, creates the presenter, then prefills the fields.
     */
    @Override
    protected void init() {
        // 重置标志
        MyApp.get().isCurUserLoginElsewhere = false;
        MyApp.get().isCurUserRemoved = false;
        MyApp.get().isCurUserJurNone = false;
        MyApp.get().isCurUserJurChanged = false;

        ActivityCollector.getInstance().finishAllExcept(getClass());
        // The click handlers call mPresenter without a null check, so it must exist before any of
        // them runs.
        mPresenter = new LoginPresenter();

        // 获取登录信息，并填充到输入框
        User user = UserTool.getUser();
        if (user != null) {
            mEtPhone.setText(user.getUserPhone());
            // A stored user can still have a null phone; the guard keeps length() from throwing,
            // and when the phone is not null the cursor is placed after its last character.
            if (user.getUserPhone() != null) {
                mEtPhone.setSelection(user.getUserPhone().length());
            }
            // Puts the stored password back in its field, so pressing login again sends it through
            // the presenter's validation and hashing.
            mEtPwd.setText(user.getPwd());
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing KEY_ACT gives -1 and the intent is ignored; a value matching neither case also
        // has no effect.
        int actType = intent.getIntExtra("KEY_ACT", -1);
        if (actType != -1) {
            switch (actType) {
                case NEW_INTENT_ACT_RET_WX_CODE:
                    // A missing KEY_CODE counts as a user cancel, which closes the loading dialog
                    // and shows the cancel toast.
                    onGetWxCodeComplete(intent.getIntExtra("KEY_CODE", ERR_USER_CANCEL), intent.getStringExtra("KEY_VERIFY_CODE"));
                    break;
                case NEW_INTENT_ACT_FIND_PWD_SUCCESS:
                    // Finishes the other tracked activities again and refills only the phone; the
                    // password field keeps whatever it held.
                    ActivityCollector.getInstance().finishAllExcept(LoginActivity.class);
                    mEtPhone.setText(intent.getStringExtra("KEY_PHONE"));
                    break;
            }
        }
    }

    /**
     * 微信获取微信授权码code回调处理
     */
    private void onGetWxCodeComplete(int errorCode, final String wxCode) {
        // Any non-OK result closes the dialog opened by wxLogin; on OK the dialog stays open
        // because loginByWx closes it when its chain ends.
        if (errorCode != ERR_OK) {
            onLoading(false);
        }
        switch (errorCode) {
            case ERR_OK:
                // loginByWx runs 200 ms later on the executor from scheduleEx, not directly on the
                // thread that delivered the intent.
                AppExecutors.getInstance().scheduleEx().schedule(new Runnable() {
                    @Override
                    public void run() {
                        mPresenter.loginByWx(wxCode);
                    }
                }, 200, TimeUnit.MILLISECONDS);
                break;
            case ERR_USER_CANCEL:
                showToast("用户取消");
                break;
            case ERR_AUTH_DENIED:
                showToast("授权被拒绝");
                break;
            default:
                // Any other code, for example -3, shows this toast with the raw value appended.
                showToast("微信授权错误码：" + errorCode);
                break;
        }
    }

    @OnClick(R.id.bt_login_login)
    void clickLogin() {
        // The raw text goes to the presenter unchecked; its checkPhone and checkPwd reject bad
        // input with a toast before any request is sent.
        String phone = mEtPhone.getText().toString();
        String pwd = mEtPwd.getText().toString();
        mPresenter.login(phone, pwd);
    }

    @OnClick(R.id.tv_login_forget)
    void clickForget() {
        // Opens RegisterActivity in mode 1 with all-null extras; onWxNotBoundAccount opens the
        // same screen in mode 2 with the Wx profile.
        RegisterActivity.actionStart(this, 1, null, null, null, null);
    }

    // 长按切换服务器地址：本地 -> 正式 -> 测试 -> 本地
    @OnLongClick(R.id.tv_login_forget)
    boolean longClickForget(){
        // A BASE_URL matching none of the three cases is left unchanged, but it is still logged
        // and the HTTP instance is still cleared.
        switch (Constants.BASE_URL) {
            case "http://192.168.3.34:80/SmartCenter-InfoServer/":
                Constants.BASE_URL = "http://release.example:8080/SmartCenter-InfoServer/";
                showToast("设置为正式服务IP");
                break;
            case "http://203.0.113.10:80/SmartCenter-InfoServer/":
                Constants.BASE_URL = "http://192.168.3.34:80/SmartCenter-InfoServer/";
                showToast("设置为本地服务IP");
                break;
            case "http://release.example:8080/SmartCenter-InfoServer/":
                Constants.BASE_URL = "http://203.0.113.10:80/SmartCenter-InfoServer/";
                showToast("设置为测试服务IP");
                break;
        }
        Log.e(TAG, ">>>>>>>>>>>>>>>>BASE_URL: " + Constants.BASE_URL);
        // Clears the cached HTTP instance after BASE_URL changes, so a later request can build one
        // with the new address.
        MyApp.clearHttpInstance();
        // Returning true consumes the long press, so clickForget does not also fire.
        return true;
    }

    @OnClick(R.id.tv_login_register)
    void clickRegister() {
        startActivity(new Intent(this, RegisterActivity.class));
    }

    @OnClick(R.id.iv_login_wx_login)
    void clickWxLogin() {
        // The presenter checks that the Wx app is installed and supports the API before sending
        // the authorization request.
        mPresenter.wxLogin();
    }

    @OnClick(R.id.tv_login_experience)
    void clickExperience() {
    }

    @OnClick(R.id.tv_login_app_language)
    void clickAppLanguage() {
    }

    /**
     * Toast提示
     */
    @Override
    public void onToast(String content) {
        showToast(content);
    }

    @Override
    public void onLoading(boolean isLoading) {
        if (isLoading) {
            // login and wxLogin call this with true before their requests; the presenter calls it
            // with false on its result and error paths.
            LoadingDialog().setCode(DIALOG_CODE_TIP_LOGINING).setTitle("正在登录中...").show(this);
        } else {
            closeDialog(DIALOG_CODE_TIP_LOGINING);
        }
    }

    /**
     * 其他界面启动本界面
     */
    public static void actionStart(Context context, int act, int errCode, String wxCode) {
        // Carries a Wx authorization result: act picks the branch in onNewIntent, errCode becomes
        // KEY_CODE and wxCode becomes KEY_VERIFY_CODE.
        Intent i = new Intent(context, LoginActivity.class);
        i.putExtra("KEY_ACT", act);
        i.putExtra("KEY_CODE", errCode);
        i.putExtra("KEY_VERIFY_CODE", wxCode);
        context.startActivity(i);
    }

    /**
     * 其他界面启动本界面
     */
    public static void actionStart(Context context, int act, String phone) {
        // Pairs with NEW_INTENT_ACT_FIND_PWD_SUCCESS, whose branch in onNewIntent reads KEY_PHONE
        // into the account field.
        Intent i = new Intent(context, LoginActivity.class);
        i.putExtra("KEY_ACT", act);
        i.putExtra("KEY_PHONE", phone);
        context.startActivity(i);
    }

    @Override
    public void onLoginSuccess() {
        // Reached when the server returned code 1, after UserTool has already saved the login
        // result.
        AppUtils.startActivity(this, HomeActivity.class, true);
    }

    @Override
    public void onNoRecentLoginKey() {
        // Reached for server code 11 from either login path; opens the key list with argument 0.
        KeyListActivity.actionStart(this, 0);
    }

    @Override
    public void onWxNotBoundAccount(String unionId, String nickname, String wxHeadUrl) {
        // Reached after a Wx login returned code 2 and the Wx profile was fetched; its three
        // values go to registration in mode 2.
        RegisterActivity.actionStart(this, 2, null, unionId, nickname, wxHeadUrl);
    }
}
