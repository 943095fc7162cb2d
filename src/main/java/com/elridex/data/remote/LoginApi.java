/*
 * Lazily created singleton for sign-in over the Retrofit LoginService. It offers
 * phone-and-password login, login by unionId, and a two-step Wx exchange: an authorization code is
 * turned into a token, then the token and openId are turned into user info. Each call returns the
 * service observable unchanged, and clearInstance lets getInstance rebuild it.
 */
package com.elridex.data.remote;

import com.elridex.data.remote.core.LoginService;
import com.elridex.entity.tool.LoginResult;
import com.elridex.entity.tool.MjResponse;
import com.elridex.entity.tool.WxToken;
import com.elridex.entity.tool.WxUserInfo;
import com.elridex.net.http.RetrofitHelper;

import io.reactivex.Observable;

public class LoginApi implements OnRequestApi {

    private static LoginApi ourInstance;
    private LoginService mLoginService ;

    public static LoginApi getInstance() {
        if (ourInstance == null) {
            ourInstance = new LoginApi();
        }
        return ourInstance;
    }

    private LoginApi() {
        mLoginService = RetrofitHelper.getInstance().getRetrofit()
                .create(LoginService.class);
    }

    @Override
    public void clearInstance() {
        ourInstance = null;
    }

    public Observable<MjResponse<LoginResult>> login(String phone, String password){
        return mLoginService.login(phone, password);
    }

    public Observable<MjResponse<LoginResult>> loginByWx(String unionId){
        return mLoginService.loginByWx(unionId);
    }

    public Observable<WxToken> getWxToken(String code){
        // The app id and secret are fixed constants and the grant type is always
        // authorization_code, so callers supply only the code.
        return mLoginService.getWxToken("WX_APP_ID_PLACEHOLDER", "WX_APP_SECRET_PLACEHOLDER", code, "authorization_code");
    }

    public Observable<WxUserInfo> getWxUserInfo(String accessToken, String openId){
        return mLoginService.getWxUserInfo(accessToken, openId);
    }
}
