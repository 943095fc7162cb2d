/*
 * Validates a phone number, maps the screen's action type to a numeric request code, and sends a
 * verification-code request through RegisterApi, reporting the outcome to the view. A reply with
 * code 4 triggers a toast, the onWxBindPhoneUnRegistered callback, and a second request with code
 * 2, whose reply then reaches the same result handler. Loading is switched on before the request
 * and switched off in both the success and error consumers.
 */
package com.elridex.ui.register;

import android.text.TextUtils;

import com.elridex.base.BaseException;
import com.elridex.base.BasePresenter;
import com.elridex.data.remote.RegisterApi;
import com.elridex.entity.tool.MjResponse;
import com.elridex.net.http.ErrorConsumer;
import com.elridex.util.Log;
import com.elridex.util.RegularUtil;
import com.elridex.util.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class RegisterPresenter extends BasePresenter<RegisterContract.OnRegisterView> {

    /**
     * Returns true only for a non-empty phone that RegularUtil.isMobile accepts; otherwise it
     * toasts the reason and returns false, so no request is made.
     */
    private boolean checkPhone(String phone) {

        if (TextUtils.isEmpty(phone)) {
            mView.onToast("手机号码不能为空");
        } else {
            if (RegularUtil.isMobile(phone)) {
                return true;
            } else {
                mView.onToast("手机号码格式错误");
            }
        }
        return false;
    }

    public void sendVerificationCode(String phone, int actionType){
        if(checkPhone(phone)){
            mView.onLoading(true);
            // Register maps to 2, forget to 1 and Wx bind to 3; any other type, such as modify
            // password, leaves act at 0.
            int act = 0;
            switch (actionType){
                case RegisterActivity.ACTION_TYPE_REGISTER:
                    act = 2;
                    break;
                case RegisterActivity.ACTION_TYPE_FORGET:
                    act = 1;
                    break;
                case RegisterActivity.ACTION_TYPE_WX_BIND_PHONE:
                    act = 3;
                    break;
            }

            RegisterApi.getInstance().sendVerificationCode(phone,act)
                    .compose(RxSchedulers.applySchedulers())
                    .flatMap(new Function<MjResponse, ObservableSource<MjResponse>>() {
                        @Override
                        public ObservableSource<MjResponse> apply(MjResponse mjResponse) throws Exception {
                            Log.e(TAG, ">>>>>>>>>sendVerificationCode:flatMap:code=" + mjResponse.getCode() + "+,thread=" + Thread.currentThread().getName());
                            // Example: in the Wx bind flow a code 4 reply sets the activity's
                            // unregistered flag. The retried code 2 request is what the subscriber
                            // sees, so a code 1 from it opens the verify screen in
                            // register-with-Wx mode.
                            if (mjResponse.getCode() == 4) {
                                mView.onToast("用户未注册");
                                mView.onWxBindPhoneUnRegistered();
                                return RegisterApi.getInstance().sendVerificationCode(phone, 2).subscribeOn(Schedulers.io());
                            }else {
                                return Observable.just(mjResponse);
                            }
                        }
                    })
                    .compose(RxSchedulers.applySchedulers()).compose(mView.bindToLife())
                    .subscribe(new Consumer<MjResponse>() {
                        @Override
                        public void accept(MjResponse mjResponse) throws Exception {
                            mView.onLoading(false);
                            // Code 1 means the code was sent, and codes 2 and 3 get a toast; any
                            // other code only hides the loading indicator.
                            switch (mjResponse.getCode()) {
                                case 1:
                                    mView.onSendVerificationCodeSuccess();
                                    break;
                                case 2:
                                    mView.onToast("手机号不存在");
                                    break;
                                case 3:
                                    mView.onToast("用户已存在");
                                    break;
                            }
                        }
                    }, new ErrorConsumer<Throwable>() {
                        @Override
                        public void accept(BaseException e) {
                            // The error path also clears loading, so the indicator does not stay
                            // on after a failure.
                            mView.onToast(e.message);
                            mView.onLoading(false);
                        }
                    });
        }
    }

}
