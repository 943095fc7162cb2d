/*
 * The second step of the register, forgot-password, Wx-bind and modify-password flows. It shows
 * the phone from the incoming extras, takes a code and passwords, and sends them to the
 * VerifyCodePresenter call that matches KEY_TYPE. A countdown disables the resend link when the
 * screen starts and after each successful resend, and onDestroy disposes it.
 * KEY_IS_PHONE_UNREGISTERED, set by RegisterActivity, switches Wx bind between registering a new
 * account with a password and binding an existing one with the code alone. Success callbacks lead
 * to the login, home or key list screens, or exit the account.
 */
package com.elridex.ui.register;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elridex.MyApp;
import com.elridex.base.BaseActivity;
import com.elridex.ui.home.HomeActivity;
import com.elridex.ui.key.keylist.KeyListActivity;
import com.elridex.ui.login.LoginActivity;
import com.elridex.util.AppUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import jy9191.com.OceanYy.R;

public class VerifyCodeActivity extends BaseActivity<VerifyCodePresenter> implements VerifyCodeContract.OnVerifyCodeView {

    @BindView(R.id.tv_verify_code_phone)
    TextView mTvPhone;
    @BindView(R.id.tv_register_get_verify_code)
    TextView mTvGetVerifyCode;
    @BindView(R.id.et_verify_code_code)
    EditText mEtVerifyCode;
    @BindView(R.id.et_verify_code_old_pwd)
    EditText mEtOldPwd;
    @BindView(R.id.et_verify_code_pwd)
    EditText mEtPwd;
    @BindView(R.id.bt_verify_code_ok)
    Button mBtOk;
    /**
     * Countdown length in seconds: take(TIMEOUT + 1) emits 0 through 59, so the label counts down
     * from 59 to 1 before the link is re-enabled.
     */
    private final int TIMEOUT = 59;
    /**
     * Kept so that stopTimer can dispose the running countdown when the activity is destroyed.
     */
    private Disposable mGetVerifyCodeDisposable;
    private String mPhone;
    private int mActionType = RegisterActivity.ACTION_TYPE_REGISTER;
    private boolean mIsWxBindPhoneUnRegistered = false;// 微信授权后绑定的手机号是否为未注册的用户

    @Override
    protected int getContentLayout() {
        return R.layout.activity_send_verify_code;
    }

    @Override
    protected void initUI() {
        mActionType = getIntent().getIntExtra("KEY_TYPE", RegisterActivity.ACTION_TYPE_REGISTER);
        mPhone = getIntent().getStringExtra("KEY_PHONE");
        mIsWxBindPhoneUnRegistered = getIntent().getBooleanExtra("KEY_IS_PHONE_UNREGISTERED", false);
        // FORMAT_PHONE_SHOW is declared further down, but as an instance field initializer it is
        // set at construction, before initUI runs.
        mTvPhone.setText(String.format(FORMAT_PHONE_SHOW, mPhone));
        TextView tvTitle = findViewById(R.id.tv_com_include_head_title);
        switch (mActionType) {
            case RegisterActivity.ACTION_TYPE_REGISTER:
                tvTitle.setText("注册");
                break;
            case RegisterActivity.ACTION_TYPE_FORGET:
                tvTitle.setText("忘记密码");
                mBtOk.setText("完成");
                break;
            case RegisterActivity.ACTION_TYPE_WX_BIND_PHONE:
                tvTitle.setText("绑定到手机号码");
                mBtOk.setText("绑定");
                // A phone that is already registered is bound with the code alone, so the password
                // field is hidden.
                if(!mIsWxBindPhoneUnRegistered){
                    mEtPwd.setVisibility(View.GONE);
                }
                break;
            // Modify password needs no code, so the phone label, resend link and code field are
            // hidden and the old-password field is shown; mPhone is still passed to modifyPwd.
            case RegisterActivity.ACTION_TYPE_MODIFY_PWD:
                tvTitle.setText("修改密码");
                mTvPhone.setVisibility(View.GONE);
                mTvGetVerifyCode.setVisibility(View.GONE);
                mEtVerifyCode.setVisibility(View.GONE);
                mBtOk.setText("修改");
                mEtOldPwd.setVisibility(View.VISIBLE);
                mEtPwd.setHint("请输入6-32位新密码");
                break;
        }
    }

    @Override
    protected void init() {
        mPresenter = new VerifyCodePresenter();
        // The countdown starts at once, because reaching this screen means a code has just been
        // sent.
        startTimer();
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.tv_register_get_verify_code)
    void clickGetVerifyCodeAgain() {
        int actionType = mActionType;
        if (mActionType == RegisterActivity.ACTION_TYPE_WX_BIND_PHONE && mIsWxBindPhoneUnRegistered) {//微信绑定的手机号未注册，获取验证码应该是注册的
            actionType = RegisterActivity.ACTION_TYPE_REGISTER;
        }
        mPresenter.sendVerificationCode(mPhone, actionType);
    }

    @OnClick(R.id.bt_verify_code_ok)
    void clickOk() {
        switch (mActionType) {
            case RegisterActivity.ACTION_TYPE_REGISTER:
                mPresenter.register(mPhone, mEtPwd.getText().toString(), mEtVerifyCode.getText().toString());
                break;
            case RegisterActivity.ACTION_TYPE_FORGET:
                mPresenter.forgetPwd(mPhone, mEtPwd.getText().toString(), mEtVerifyCode.getText().toString());
                break;
            case RegisterActivity.ACTION_TYPE_WX_BIND_PHONE:
                if (mIsWxBindPhoneUnRegistered) {// 未注册需要注册并绑定，以下使用注册接口
                    mPresenter.registerWithWx(
                            mPhone,
                            mEtPwd.getText().toString(),
                            mEtVerifyCode.getText().toString(),
                            getIntent().getStringExtra("KEY_WX_UNION_ID"),
                            getIntent().getStringExtra("KEY_WX_NICKNAME"),
                            getIntent().getStringExtra("KEY_WX_HEAD_IMG_URL"));
                } else {
                    // An existing account is bound with the code and the Wx extras only, which
                    // matches the hidden password field.
                    mPresenter.wxBindToPhone(
                            mPhone,
                            mEtVerifyCode.getText().toString(),
                            getIntent().getStringExtra("KEY_WX_UNION_ID"),
                            getIntent().getStringExtra("KEY_WX_NICKNAME"),
                            getIntent().getStringExtra("KEY_WX_HEAD_IMG_URL"));
                }
                break;
            case RegisterActivity.ACTION_TYPE_MODIFY_PWD:
                mPresenter.modifyPwd(mPhone, mEtOldPwd.getText().toString(), mEtPwd.getText().toString());
                break;
        }
    }

    @Override
    public void onToast(String content) {
        showToast(content);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTimer();
    }

    /**
     * @param isWxBindPhoneUnRegistered 微信绑定的手机号是否未注册
     * @param src                       参数
     */
    public static void actionStart(Context context, boolean isWxBindPhoneUnRegistered, Intent src) {
        Intent intent = new Intent(context, VerifyCodeActivity.class);
        intent.putExtra("KEY_IS_PHONE_UNREGISTERED", isWxBindPhoneUnRegistered);
        // Copies every extra from src, including KEY_TYPE, KEY_PHONE and the Wx fields, after the
        // flag has been set, so a same-named key in src would replace it.
        intent.putExtras(src);
        context.startActivity(intent);
    }

    /**
     * 【定时获取验证码】
     */
    private void startTimer() {
        // The link stays disabled until the last tick, so no resend can be requested during the
        // wait.
        mTvGetVerifyCode.setEnabled(false);
        mGetVerifyCodeDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .take(TIMEOUT + 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Example: at aLong = 0 the label reads 59 seconds; at aLong = 59 the
                        // difference is 0, so the link is enabled and relabelled.
                        if (TIMEOUT - aLong == 0) {
                            mTvGetVerifyCode.setEnabled(true);
                            mTvGetVerifyCode.setText("重新获取");
                        } else {
                            // The first tick arrives after one second, so until then the label
                            // keeps its earlier text.
                            mTvGetVerifyCode.setText(new StringBuffer().append(TIMEOUT - aLong).append("秒"));
                        }

                    }
                });
    }

    /**
     * Does nothing when no countdown is held; clearing the field makes a later call skip dispose.
     */
    private void stopTimer() {
        if (mGetVerifyCodeDisposable != null) {
            mGetVerifyCodeDisposable.dispose();
            mGetVerifyCodeDisposable = null;
        }
    }

    private final String FORMAT_PHONE_SHOW = "输入我们发送到+86 %s的验证码";

    @Override
    public void onSendVerificationCodeSuccess() {
        // Restarts the countdown after a resend succeeds.
        startTimer();
    }

    @Override
    public void onFindPwdSuccess() {
        // Returns to the login screen with the phone once the password has been reset.
        LoginActivity.actionStart(this,1,mPhone);
    }

    @Override
    public void onModifyPwdSuccess() {
        // After a password change, the current account is exited.
        MyApp.exitAccount(this,true);
    }

    @Override
    public void onLoginSuccess() {
        AppUtils.startActivity(this, HomeActivity.class, true);
    }

    @Override
    public void onNoRecentLoginKey() {
        KeyListActivity.actionStart(this, 0);
    }
}
