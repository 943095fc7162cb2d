/*
 * Runs the login logic behind LoginActivity. A password login checks the phone and password,
 * hashes the password and posts it to LoginApi. A Wx login sends an authorization request, then
 * trades the returned code for a token and logs in by unionid. UserTool saves each login response,
 * which is then reduced to its integer code, and the subscriber maps that code to a view callback
 * or a toast. For an unbound account, the token kept in mWxToken is used to fetch the Wx profile,
 * and each chain closes the loading dialog on its error path.
 */
package com.elridex.ui.login;

import android.text.TextUtils;

import com.elridex.base.BaseContract;
import com.elridex.base.BaseException;
import com.elridex.base.BasePresenter;
import com.elridex.data.remote.LoginApi;
import com.elridex.entity.tool.LoginResult;
import com.elridex.entity.tool.MjResponse;
import com.elridex.entity.tool.WxToken;
import com.elridex.entity.tool.WxUserInfo;
import com.elridex.net.http.ErrorConsumer;
import com.elridex.tool.UserTool;
import com.elridex.util.MD5Util;
import com.elridex.util.RegularUtil;
import com.elridex.util.RxSchedulers;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import jy9191.com.OceanYy.R;

public class LoginPresenter extends BasePresenter<LoginContract.OnLoginView> {

    /**
     * The application id given to both createWXAPI and registerApp.
     */
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    /**
     * Created once in attachView and reused afterwards; wxLogin uses it without a null check, so
     * attachView must have run first.
     */
    private IWXAPI mWxApi;
    /**
     * Set in the first step of loginByWx and read by getWxUserInfoToBind; it stays null until a
     * token has been received.
     */
    private WxToken mWxToken;

    @Override
    public void attachView(BaseContract.OnBaseView onLoginViewBaseContract) {
        super.attachView(onLoginViewBaseContract);
        if (mWxApi == null) {
            // The attached view is cast to LoginActivity so it can serve as the Context, so
            // attaching any other view type throws ClassCastException.
            mWxApi = WXAPIFactory.createWXAPI((LoginActivity) onLoginViewBaseContract, WX_APP_ID);
            mWxApi.registerApp(WX_APP_ID);
        }
    }

    /**
     * 登录接口
     */
    public void login(final String phone, final String pwd) {
        // The checks short-circuit: an empty or malformed phone shows its toast and returns before
        // the password is checked, so at most one message appears.
        if (!checkPhone(phone) || !checkPwd(pwd)) return;           // 检查手机号、密码
        mView.onLoading(true);


        // The password is sent as the digest from MD5Pwd, while the raw value is kept for the
        // stored user below.
        LoginApi.getInstance().login(phone, MD5Util.MD5Pwd(pwd))
                .map(new Function<MjResponse<LoginResult>, Integer>() {
                    @Override
                    public Integer apply(MjResponse<LoginResult> loginResultMjResponse) throws Exception {
                        // Only a code 1 response that includes a user gets the raw password
                        // attached, but UserTool saves the result for every code, failures
                        // included.
                        if (loginResultMjResponse.getCode() == 1 && loginResultMjResponse.getData() != null
                                && loginResultMjResponse.getData().getUser() != null) {
                            loginResultMjResponse.getData().getUser().setPwd(pwd);
                        }
                        UserTool.saveLoginResult(loginResultMjResponse);
                        return loginResultMjResponse.getCode();
                    }
                })
                .compose(RxSchedulers.<Integer>applySchedulers())
                .compose(mView.<Integer>bindToLife())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer loginResultCode) throws Exception {
                        // The dialog closes before the switch, so a code not listed here, for
                        // example 5, ends with no toast and no navigation.
                        mView.onLoading(false);
                        switch (loginResultCode) {
                            case 1: // 登录成功
                                mView.onLoginSuccess();
                                break;
                            case 2: // 用户名不存在
                                mView.onToast("账号不存在");
                                break;
                            case 3: // 密码错误
                                mView.onToast("密码错误");
                                break;
                            case 11: // 用该用户无登陆钥匙
                                mView.onNoRecentLoginKey();
                                break;
                        }
                    }
                }, new ErrorConsumer<Throwable>() {
                    @Override
                    public void accept(BaseException exception) {
                        mView.onToast(exception.message);
                        mView.onLoading(false);
                    }
                });
    }

    /**
     * 微信登录
     */
    public void wxLogin() {
        // The checks run in order: the app is missing, or its supported API value is zero or less;
        // either one ends with a toast and sends no request.
        if (!mWxApi.isWXAppInstalled()) {
            mView.onToast("请先安装微信客户端");
        } else if (mWxApi.getWXAppSupportAPI() <= 0) {
            mView.onToast("请先升级微信客户端");
        } else {
            // The loading dialog is opened only on this branch; it stays open until LoginActivity
            // handles the authorization result.
            mView.onLoading(true);
            final SendAuth.Req req = new SendAuth.Req();
            // The userinfo scope matches the later getWxUserInfo call, which is made with this
            // login's token.
            req.scope = "snsapi_userinfo";
            req.state = "none";
            mWxApi.sendReq(req);
        }
    }

    /**
     * 微信登录
     *
     * @param wxCode 微信登录凭证码
     */
    public void loginByWx(final String wxCode) {
        // Two requests run in sequence: the code is exchanged for a WxToken, and its unionid then
        // logs in; the token is kept so that an unbound result can fetch the profile.
        LoginApi.getInstance().getWxToken(wxCode)
                .flatMap(new Function<WxToken, ObservableSource<MjResponse<LoginResult>>>() {
                    @Override
                    public ObservableSource<MjResponse<LoginResult>> apply(WxToken wToken) throws Exception {
                        mWxToken = wToken;
                        return LoginApi.getInstance().loginByWx(wToken.getUnionid());
                    }
                })
                .map(new Function<MjResponse<LoginResult>, Integer>() {
                    @Override
                    public Integer apply(MjResponse<LoginResult> loginResultMjResponse) throws Exception {
                        // Unlike the password login, no password is set on the user before it is
                        // saved.
                        UserTool.saveLoginResult(loginResultMjResponse);
                        return loginResultMjResponse.getCode();
                    }
                })
                .compose(RxSchedulers.<Integer>applySchedulers())
                .compose(mView.<Integer>bindToLife())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer loginResultCode) throws Exception {
                        switch (loginResultCode) {
                            case 1: // 登录成功
                                mView.onLoading(false);
                                mView.onLoginSuccess();
                                break;
                            case 2: // 微信帐号未绑定
                                // Code 2 leaves the loading dialog open; getWxUserInfoToBind
                                // closes it when the profile request succeeds or fails.
                                getWxUserInfoToBind();
                                break;
                            case 11: // 用该用户无登陆钥匙
                                mView.onLoading(false);
                                mView.onNoRecentLoginKey();
                                break;
                            // Unlike the password login, any unlisted code here, for example 3,
                            // closes the dialog and shows a generic failure toast.
                            default:
                                mView.onLoading(false);
                                mView.onToast("登录失败");
                                break;
                        }
                    }
                }, new ErrorConsumer<Throwable>() {
                    @Override
                    public void accept(BaseException exception) {
                        mView.onToast(exception.message);
                        mView.onLoading(false);
                    }
                });
    }

    /**
     * 获取微信用户信息
     */
    private void getWxUserInfoToBind() {
        // Checks for the token saved by loginByWx; if it is absent, the flow stops after a toast.
        if (mWxToken == null) {
            mView.onToast("微信未绑定账户。WxToken为空。");
            return;
        }
        LoginApi.getInstance().getWxUserInfo(mWxToken.getAccess_token(), mWxToken.getOpenid())
                .compose(RxSchedulers.<WxUserInfo>applySchedulers())
                .compose(mView.<WxUserInfo>bindToLife())
                .subscribe(new Consumer<WxUserInfo>() {
                    @Override
                    public void accept(WxUserInfo wxUserInfo) throws Exception {
                        mView.onLoading(false);
                        // The profile's unionid, nickname and head image URL become the arguments
                        // for the registration screen.
                        mView.onWxNotBoundAccount(wxUserInfo.getUnionid(), wxUserInfo.getNickname(), wxUserInfo.getHeadimgurl());
                    }
                }, new ErrorConsumer<Throwable>() {
                    @Override
                    public void accept(BaseException exception) {
                        mView.onToast(exception.message);
                        mView.onLoading(false);
                    }
                });
    }

    /**
     * 检查手机号
     */
    private boolean checkPhone(final String phone) {
        String errMsg;
        // TextUtils.isEmpty treats null and the empty string alike, so both get the same message;
        // only a non-empty value reaches RegularUtil.isMobile.
        if (TextUtils.isEmpty(phone)) {
            errMsg = "手机号码不能为空";
        } else if (!RegularUtil.isMobile(phone)) {
            errMsg = "手机号码格式错误";
        } else {
            return true;
        }
        // Each failure shows its message as a toast and returns false, which makes login abort
        // before any request.
        mView.onToast(errMsg);
        return false;
    }

    /**
     * 检查登录密码
     */
    private boolean checkPwd(final String pwd) {
        String errMsg;
        // An empty password and a short one get different messages; for example, a five-character
        // password fails the length check, while six characters pass.
        if (TextUtils.isEmpty(pwd)) {
            errMsg = getContext().getString(R.string.login_check_pwd_null);
        } else if (pwd.length() < 6) {
            errMsg = getContext().getString(R.string.login_check_pwd_len_less);
        } else {
            return true;
        }
        mView.onToast(errMsg);
        return false;
    }
}
