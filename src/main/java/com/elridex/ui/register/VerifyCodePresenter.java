/*
 * Drives the phone verification-code screens: registration, registration with WeChat binding,
 * binding a WeChat account to a phone, changing and resetting the password, and requesting an SMS
 * code. Most public actions first validate input locally, where a failed rule shows a toast and
 * stops before any request. They then hash passwords with MD5Util, call the matching RegisterApi
 * request, map the MjResponse to its integer code, and switch on that code to pick a toast and a
 * view callback. Requests returning LoginResult pass through UserTool.saveLoginResult inside map,
 * so login data is stored before the code reaches the view. Every chain goes through
 * applySchedulers and the view's bindToLife before subscribing.
 */
package com.elridex.ui.register;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.elridex.base.BaseException;
import com.elridex.base.BasePresenter;
import com.elridex.data.remote.RegisterApi;
import com.elridex.entity.tool.LoginResult;
import com.elridex.entity.tool.MjResponse;
import com.elridex.net.http.ErrorConsumer;
import com.elridex.tool.UserTool;
import com.elridex.util.Log;
import com.elridex.util.MD5Util;
import com.elridex.util.RegularUtil;
import com.elridex.util.RxSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import jy9191.com.OceanYy.R;

/**
 * Holds no state of its own. It reaches the view only through mView and reads strings through
 * getContext(), both inherited from BasePresenter.
 */
public class VerifyCodePresenter extends BasePresenter<VerifyCodeContract.OnVerifyCodeView> {

    /**
     * 注册
     */
    public void register(String phone, String pwd, String verifyCode) {
        // The verification code is checked before the password, and && short-circuits, so only the
        // first failing rule produces a toast and nothing is sent. The phone number is passed on
        // unchecked here.
        if (checkVerifyCode(verifyCode) && checkPwd(pwd)) {
            // The loading indicator turns on only after validation passes, so rejected input never
            // leaves it showing. The success and error handlers both turn it off again.
            mView.onLoading(true);
            // Only the MD5Util digest of the password goes to RegisterApi, not the plain value.
            String pwdEncoded = MD5Util.MD5Pwd(pwd);
            RegisterApi.getInstance().register(phone, pwdEncoded, verifyCode)
                    .map(new Function<MjResponse<LoginResult>, Integer>() {
                        @Override
                        public Integer apply(MjResponse<LoginResult> response) throws Exception {
                            //存储登录信息
                            UserTool.saveLoginResult(response);
                            // saveLoginResult runs on every response, whatever its code, before
                            // the code is handed on. The view therefore sees the code only after
                            // the login data has been stored.
                            return response.getCode();
                        }
                    })
                    .compose(RxSchedulers.<Integer>applySchedulers())
                    .compose(mView.<Integer>bindToLife())
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer response) throws Exception {
                            // Loading is cleared before the switch, so codes with no case still
                            // end the spinner, even though they show no toast.
                            mView.onLoading(false);
                            // The Integer is unboxed for the switch. Codes 1 to 3 only show a
                            // toast, while code 11 hands control to onNoRecentLoginKey without
                            // one.
                            switch (response) {
                                case 1:
                                    mView.onToast("注册成功");
                                    break;
                                case 2:
                                    mView.onToast("验证码错误");
                                    break;
                                case 3:
                                    mView.onToast("注册失败");
                                    break;
                                case 11: //无最近登录的key
                                    mView.onNoRecentLoginKey();
                                    break;
                            }
                        }
                    }, new ErrorConsumer<Throwable>() {
                        @Override
                        public void accept(BaseException e) {
                            // ErrorConsumer delivers failures as a BaseException, and its message
                            // is shown as is.
                            mView.onToast(e.message);
                            mView.onLoading(false);
                        }
                    });
        }
    }

    /**
     * 注册（和绑定微信）
     */
    public void registerWithWx(String phone, String pwd, String verifyCode,
                               String unionId, @Nullable String nickName, @Nullable String headImgUrl) {
        // Validation runs in the same order as in register, so a blank or wrong-length code stops
        // before the password is checked.
        if (checkVerifyCode(verifyCode) && checkPwd(pwd)) {
            mView.onLoading(true);
            String pwdEncoded = MD5Util.MD5Pwd(pwd);
            // nickName and headImgUrl may be null and are forwarded unchanged along with the
            // unionId.
            RegisterApi.getInstance().registerWithWx(phone, pwdEncoded, verifyCode, unionId, nickName, headImgUrl)
                    .map(new Function<MjResponse<LoginResult>, Integer>() {
                        @Override
                        public Integer apply(MjResponse<LoginResult> response) throws Exception {
                            //存储登录信息
                            UserTool.saveLoginResult(response);
                            return response.getCode();
                        }
                    })
                    .compose(RxSchedulers.<Integer>applySchedulers())
                    .compose(mView.<Integer>bindToLife())
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer response) throws Exception {
                            // Loading is cleared first for the same reason as in register:
                            // unmatched codes must still end the spinner.
                            mView.onLoading(false);
                            switch (response) {
                                // Codes 1 and 11 share one branch: both show the success toast and
                                // then call onNoRecentLoginKey. In register, by contrast, code 1
                                // only shows a toast.
                                case 1: //注册和绑定都成功
                                case 11: //新账号还没有钥匙（saveLoginResult 把 1 记为 11）
                                    mView.onToast("注册（和绑定微信）成功");
                                    mView.onNoRecentLoginKey();
                                    break;
                                case 2:
                                    mView.onToast("验证码错误");
                                    break;
                                case 3:
                                    mView.onToast("注册失败");
                                    break;
                            }
                        }
                    }, new ErrorConsumer<Throwable>() {
                        @Override
                        public void accept(BaseException e) {
                            mView.onToast(e.message);
                            mView.onLoading(false);
                        }
                    });
        }
    }

    /**
     * 绑定手机
     */
    public void wxBindToPhone(String phone, String verifyCode, String unionId, @Nullable String nickName, @Nullable String headImgUrl) {
        // Binding sends no password, so the verification code is the only input validated.
        if (checkVerifyCode(verifyCode)) {
            mView.onLoading(true);
            RegisterApi.getInstance().wxBindToPhone(phone, verifyCode, unionId, nickName, headImgUrl)
                    .map(new Function<MjResponse<LoginResult>, Integer>() {
                        @Override
                        public Integer apply(MjResponse<LoginResult> response) throws Exception {
                            //存储登录信息
                            UserTool.saveLoginResult(response);
                            return response.getCode();
                        }
                    })
                    .compose(RxSchedulers.<Integer>applySchedulers())
                    .compose(mView.<Integer>bindToLife())
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer integer) throws Exception {
                            mView.onLoading(false);
                            switch (integer) {
                                // Of the actions here, only this one calls onLoginSuccess, on code
                                // 1. The two register actions never call it.
                                case 1:
                                    mView.onToast("绑定成功");
                                    mView.onLoginSuccess();
                                    break;
                                case 2:
                                    mView.onToast("验证码错误");
                                    break;
                                case 3:
                                    mView.onToast("绑定失败");
                                    break;
                                case 11://无最近登录的key
                                    mView.onNoRecentLoginKey();
                                    break;
                            }
                        }
                    }, new ErrorConsumer<Throwable>() {
                        @Override
                        public void accept(BaseException e) {
                            mView.onToast(e.message);
                            mView.onLoading(false);
                        }
                    });
        }
    }

    /**
     * 修改密码（已登录）
     */
    public void modifyPwd(String phone, String oldPwd, String pwd) {
        // The old password is checked first with isOld true, so its toast carries the old-password
        // prefix. The new password is checked only if the old one passes.
        if (checkPwd(oldPwd, true) && checkPwd(pwd, false)) {
            mView.onLoading(true);
            // Both passwords go through MD5Util.MD5Pwd, so only digests are sent.
            String pwdEncoded = MD5Util.MD5Pwd(oldPwd);
            String newPwdEncoded = MD5Util.MD5Pwd(pwd);
            RegisterApi.getInstance().modifyPwd(phone, pwdEncoded, newPwdEncoded)
                    .map(new Function<MjResponse, Integer>() {
                        @Override
                        public Integer apply(MjResponse mjResponse) throws Exception {
                            return mjResponse.getCode();
                        }
                    })
                    .compose(RxSchedulers.<Integer>applySchedulers())
                    .compose(mView.<Integer>bindToLife())
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer integer) throws Exception {
                            mView.onLoading(false);
                            switch (integer) {
                                case 1:
                                    mView.onToast("修改成功");
                                    // onModifyPwdSuccess fires only on code 1. Codes 2 and 3 leave
                                    // the view where it is after their toast.
                                    mView.onModifyPwdSuccess();
                                    break;
                                case 2:
                                    mView.onToast("旧密码错误");
                                    break;
                                case 3:
                                    mView.onToast("修改失败");
                                    break;
                            }
                        }
                    }, new ErrorConsumer<Throwable>() {
                        @Override
                        public void accept(BaseException e) {
                            mView.onToast(e.message);
                            mView.onLoading(false);
                        }
                    });
        }
    }

    /**
     * 检查手机号
     */
    private boolean checkPhone(String phone) {
        // TextUtils.isEmpty treats null and the empty string alike, so both get the empty-number
        // toast. The format is then judged by RegularUtil.isMobile.
        if (TextUtils.isEmpty(phone)) {
            mView.onToast("手机号码不能为空");
            return false;
        }
        if (!RegularUtil.isMobile(phone)) {
            mView.onToast("手机号码格式错误");
            return false;
        }
        return true;
    }

    /**
     * 检查密码
     */
    private boolean checkPwd(String pwd) {
        // A null or empty password fails first. Otherwise a length below 6 fails, so "12345" is
        // rejected and "123456" passes. No upper bound or character rule is applied.
        if (TextUtils.isEmpty(pwd)) {
            mView.onToast(getContext().getString(R.string.login_check_pwd_null));
            return false;
        }
        if (pwd.length() < 6) {
            mView.onToast(getContext().getString(R.string.login_check_pwd_len_less));
            return false;
        }
        return true;
    }

    /**
     * 检查密码（修改密码）
     */
    private boolean checkPwd(String pwd, boolean isOld) {
        // The old or new prefix string is looked up once and prepended to the same two messages
        // that checkPwd(String) uses. The rules are therefore identical for both: non-empty and at
        // least 6 characters.
        String action = getContext().getString(isOld ? R.string.change_check_old_pwd_prefix
                : R.string.change_check_new_pwd_prefix);
        if (TextUtils.isEmpty(pwd)) {
            mView.onToast(action + getContext().getString(R.string.login_check_pwd_null));
            return false;
        }
        if (pwd.length() < 6) {
            mView.onToast(action + getContext().getString(R.string.login_check_pwd_len_less));
            return false;
        }
        return true;
    }

    /**
     * 检查验证码
     */
    private boolean checkVerifyCode(String verifyCode) {
        if (TextUtils.isEmpty(verifyCode)) {
            mView.onToast("验证码不能为空");
            return false;
        }
        // The code must be exactly 4 characters long. Both "123" and "12345" fail here with the
        // same toast.
        if (verifyCode.length() != 4) {
            mView.onToast("验证码不足4位");
            return false;
        }
        return true;
    }

    /**
     * 忘记密码
     */
    public void forgetPwd(String phone, String pwd, String verifyCode) {
        // Checks and hashing match register, but the response carries no LoginResult and nothing
        // is stored.
        if (checkVerifyCode(verifyCode) && checkPwd(pwd)) {
            mView.onLoading(true);
            String pwdEncoded = MD5Util.MD5Pwd(pwd);
            RegisterApi.getInstance().forgetPwd(phone, pwdEncoded, verifyCode)
                    .map(new Function<MjResponse, Integer>() {
                        @Override
                        public Integer apply(MjResponse mjResponse) throws Exception {
                            return mjResponse.getCode();
                        }
                    })
                    .compose(RxSchedulers.<Integer>applySchedulers())
                    .compose(mView.<Integer>bindToLife())
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer integer) throws Exception {
                            // Loading is cleared before the switch, so unmatched codes still end
                            // the spinner.
                            mView.onLoading(false);
                            switch (integer) {
                                case 1:
                                    mView.onToast("修改成功");
                                    mView.onFindPwdSuccess();
                                    break;
                                case 2:
                                    mView.onToast("验证码错误");
                                    break;
                                case 3:
                                    mView.onToast("修改失败");
                                    break;
                            }
                        }
                    }, new Consumer<Throwable>() {
                        // Here failures go to a plain Consumer instead of ErrorConsumer. The view
                        // gets a fixed message, and the throwable is only written to the log under
                        // TAG.
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mView.onToast("请求异常");
                            mView.onLoading(false);
                            Log.e(TAG, "forgetPwd", throwable);
                        }
                    });
        }
    }

    /**
     * 发送验证码(用户是否已注册)
     */
    public void sendVerificationCode(String phone, int type) {
        // type is translated into the act value passed to the API: 0 becomes 2, 1 stays 1, and 2
        // becomes 3. Any other type leaves act at 0, and the request is still sent.
        int act = 0;
        switch (type) {
            case 0:
                act = 2;
                break;
            case 1:
                act = 1;
                break;
            case 2:
                act = 3;
                break;
        }

        // There is no input check and no loading indicator here. The phone is sent as given, and
        // the error handler only shows a toast and logs.
        RegisterApi.getInstance().sendVerificationCode(phone, act)
                .compose(RxSchedulers.<MjResponse>applySchedulers())
                .compose(mView.<MjResponse>bindToLife())
                .subscribe(new Consumer<MjResponse>() {
                    @Override
                    public void accept(MjResponse mjResponse) throws Exception {
                        // Only code 1 calls onSendVerificationCodeSuccess. Codes 2, 3 and 4 show
                        // their toasts, and any other code does nothing.
                        switch (mjResponse.getCode()) {
                            case 1:
                                mView.onToast("发送成功");
                                mView.onSendVerificationCodeSuccess();
                                break;
                            case 2:
                                mView.onToast("手机号不存在");
                                break;
                            case 3:
                                mView.onToast("用户已存在");
                                break;
                            case 4:
                                mView.onToast("用户未注册");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onToast("请求异常");
                        Log.e(TAG, "sendVerificationCode", throwable);
                    }
                });
    }
}
