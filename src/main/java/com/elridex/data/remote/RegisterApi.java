/*
 * Lazily created singleton for registration and password flows over the Retrofit RegisterService.
 * One set of constants gives the reason a verification code is sent. The other set chooses between
 * plain registration and registration with a Wx binding. Both register variants share one service
 * call and differ only in the action code and the three Wx fields, which plain registration sends
 * as null.
 */
package com.elridex.data.remote;

import com.elridex.data.remote.core.RegisterService;
import com.elridex.entity.tool.LoginResult;
import com.elridex.entity.tool.MjResponse;
import com.elridex.net.http.RetrofitHelper;

import io.reactivex.Observable;

public class RegisterApi implements OnRequestApi {

    /**
     * Values for the act argument of sendVerificationCode, forwarded unchanged.
     */
    public static final int VERIFICATIOIN_CODE_ACT_FORGET = 1;
    public static final int VERIFICATIOIN_CODE_ACT_REGISTER = 2;
    public static final int VERIFICATIOIN_CODE_ACT_WX_BIND_PHONE = 3;

    /**
     * Sent as the first argument by register and registerWithWx. Values 1 and 2 also appear in the
     * verification-code set, but this is a separate list.
     */
    public static final int REGISTER_ACT = 1;
    public static final int REGISTER_ACT_WX_BIND_PHONE = 2;


    private static RegisterApi ourInstance;
    private RegisterService mRegisterService ;

    public static RegisterApi getInstance() {
        if (ourInstance == null) {
            ourInstance = new RegisterApi();
        }
        return ourInstance;
    }

    private RegisterApi() {
        mRegisterService = RetrofitHelper.getInstance().getRetrofit()
                .create(RegisterService.class);
    }

    @Override
    public void clearInstance() {
        ourInstance = null;
    }

    public Observable<MjResponse> sendVerificationCode(String phone, int act){
        return mRegisterService.sendVerificationCode(phone, act);
    }

    public Observable<MjResponse<LoginResult>> register(String phone, String password, String verifyCode){
        return mRegisterService.register(REGISTER_ACT, phone, password, verifyCode, null, null, null);
    }

    public Observable<MjResponse<LoginResult>> registerWithWx(String phone, String password, String verifyCode, String unionId, String nickName, String headImgUrl){
        return mRegisterService.register(REGISTER_ACT_WX_BIND_PHONE, phone, password, verifyCode, unionId, nickName, headImgUrl);
    }

    /**
     * Binds to a phone with only a verification code and no password, through its own service
     * call.
     */
    public Observable<MjResponse<LoginResult>> wxBindToPhone(String phone, String verifyCode, String unionId, String nickName, String headImgUrl){
        return mRegisterService.wxBindToPhone(phone, verifyCode, unionId ,nickName, headImgUrl);
    }

    public Observable<MjResponse> forgetPwd(String phone, String password, String verifyCode){
        return mRegisterService.forgetPwd(phone, password, verifyCode);
    }

    /**
     * Needs the old password as well as the new one, unlike forgetPwd, which takes a verification
     * code instead.
     */
    public Observable<MjResponse> modifyPwd(String phone, String oldPwd, String newPwd){
        return mRegisterService.modifyPwd(phone, oldPwd, newPwd);
    }
}
