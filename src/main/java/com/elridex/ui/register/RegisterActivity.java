/*
 * Collects a phone number for the flow chosen by the KEY_TYPE extra, asks RegisterPresenter to
 * send a verification code, and on success opens VerifyCodeActivity with this screen's extras plus
 * the phone. The presenter reports back through OnRegisterView, and onWxBindPhoneUnRegistered can
 * fire before onSendVerificationCodeSuccess, so the flag it sets is already in place when the next
 * screen is launched. actionStart fills the extras that are read here and later forwarded.
 */
package com.elridex.ui.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elridex.base.BaseActivity;
import com.elridex.util.Log;

import jy9191.com.OceanYy.R;

public class RegisterActivity extends BaseActivity<RegisterPresenter> implements RegisterContract.OnRegisterView {
    @BindView(R.id.et_register_phone)
    EditText mEtPhone;

    /**
     * Defaults to register when the launching intent has no KEY_TYPE, and is overwritten in
     * initUI.
     */
    private int mActionType = ACTION_TYPE_REGISTER;
    /**
     * Set only by onWxBindPhoneUnRegistered, and only in the Wx bind flow, then passed to
     * VerifyCodeActivity.
     */
    private boolean mIsWxBindPhoneUnRegistered = false;// 微信授权后绑定的手机号是否为未注册的用户

    /**
     * These values are also read by RegisterPresenter and VerifyCodeActivity to pick titles,
     * visible fields and the request to send.
     */
    public static final int ACTION_TYPE_REGISTER = 0;//注册
    public static final int ACTION_TYPE_FORGET = 1;//忘记密码
    public static final int ACTION_TYPE_WX_BIND_PHONE = 2;//微信绑定手机号

    /**
     * initUI here has no case for this value; only VerifyCodeActivity handles it.
     */
    public static final int ACTION_TYPE_MODIFY_PWD = 3;//修改密码

    @Override
    protected int getContentLayout() {
        return R.layout.activity_register;
    }

    @Override
    protected void initUI() {
        mActionType = getIntent().getIntExtra("KEY_TYPE",ACTION_TYPE_REGISTER);
        TextView tvTitle = findViewById(R.id.tv_com_include_head_title);
        switch (mActionType) {
            case ACTION_TYPE_REGISTER:
                tvTitle.setText("注册");
                break;
            case ACTION_TYPE_FORGET:
                tvTitle.setText("忘记密码");
                // The forget-password flow hides the clause row and the back-to-login row.
                findViewById(R.id.llayout_register_clause).setVisibility(View.GONE);
                findViewById(R.id.llayout_register_to_login).setVisibility(View.GONE);
                break;
            case ACTION_TYPE_WX_BIND_PHONE:
                tvTitle.setText("绑定到手机号码");
                break;
        }
    }

    @Override
    protected void init() {
        mPresenter = new RegisterPresenter();
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.bt_send_verify_code)
    void clickSend() {
        // The presenter validates the phone and maps mActionType to its own request code.
        mPresenter.sendVerificationCode(mEtPhone.getText().toString(), mActionType);
    }

    @OnClick(R.id.llayout_register_to_login)
    void clickToLogin() {
        finish();
    }

    @Override
    public void onToast(String content) {
        showToast(content);
    }

    @Override
    public void onSendVerificationCodeSuccess() {
        closeDialog(Activity.RESULT_OK);

        // The phone goes into this activity's own intent so that actionStart copies it along with
        // KEY_TYPE and the Wx extras in one putExtras call.
        getIntent().putExtra("KEY_PHONE", mEtPhone.getText().toString());
        VerifyCodeActivity.actionStart(this,mIsWxBindPhoneUnRegistered,getIntent());
    }

    @Override
    public void onWxBindPhoneUnRegistered() {
        // The flag is honoured only in the Wx bind flow; other flows just log.
        if(mActionType == ACTION_TYPE_WX_BIND_PHONE){
            Log.e(TAG, "onWxBindPhoneUnRegistered: >>>>>>>>>>>>>>>");
            mIsWxBindPhoneUnRegistered = true;
        }else {
            Log.e(TAG, "onWxBindPhoneUnRegistered: !!!!!!!!");
        }

    }


    /**
     * @param phone 手机号
     * @param wxUnionId 微信注册需要
     * @param wxNickName 微信注册需要
     * @param wxHeadImgUrl 微信注册需要
     */
    public static void actionStart(Context context,int type,String phone,String wxUnionId,String wxNickName,String wxHeadImgUrl) {
        // The Wx values may be null in other flows; they travel with the intent to
        // VerifyCodeActivity, which reads them only in the Wx bind flow.
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("KEY_TYPE", type)
                .putExtra("KEY_PHONE",phone)
                .putExtra("KEY_WX_UNION_ID", wxUnionId)
                .putExtra("KEY_WX_NICKNAME",wxNickName)
                .putExtra("KEY_WX_HEAD_IMG_URL", wxHeadImgUrl);
        context.startActivity(intent);
    }
}
