/*
 * Runs one third-party login for a doorbell phone number through a single shared instance, and
 * reports the outcome once to the listener given to login(). login() stores the request in fields
 * and starts an asynchronous HttpMethods call. Its subscriber sorts each response code into
 * success, final failure or retry. Retries reuse the stored phone until three attempts have
 * failed. loginScs and loginFail both reset the attempt count and busy state, invoke the listener
 * and drop it. On success for a main account, it also opens the P2P connection once, guarded by
 * the shared MyApp flag.
 */
package com.elridex.doorbell;

import com.libhttp.entity.ThirdPartyLoginResult;
import com.libhttp.http.HttpMethods;
import com.libhttp.http.HttpRegistrant;
import com.libhttp.subscribers.SubscriberListener;
import com.elridex.MyApp;
import com.elridex.doorbell.listener.P2PListener;
import com.elridex.doorbell.listener.SettingListener;
import com.elridex.util.Log;
import com.p2p.core.P2PHandler;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.security.NoSuchAlgorithmException;

/**
 * 接听或者拨打门铃时登录
 * 处理的接口响应码
 * 0	接口调用成功
 * 10902011	用户信息不存在
 * 10902003	密码错误
 * 10901050	APP信息(AppID、AppToken、包名等)不正确.
 * 其他响应码会尝试重新登录
 */

public class DoorBellLogin2 {
    private final String TAG = "DoorBellLogin2";
    private final int STATE_FREE = 0;
    private final int STATE_BUSY = 1;
    /**
     * Set to BUSY by login() and back to FREE only in loginScs or loginFail, so a second login()
     * during a pending request is rejected.
     */
    private int mLoginState = STATE_FREE;
    /**
     * Counts failed attempts within the current login, and goes back to 0 on success or final
     * failure.
     */
    private int mAttemptLoginCount = 0;//尝试登录次数
    private OnDoorBellLoginListener mListener;
    private String mPhone;
    /**
     * Keeps the latest response of any code, stored before the code is examined.
     */
    private ThirdPartyLoginResult mLoginResult;
    /**
     * Only when true does a successful login also start the P2P connection.
     */
    private boolean mIsMainAccount = false;
    private static DoorBellLogin2 INSTANCE;

    /**
     * Called at most once per accepted login(), because the field holding it is cleared after the
     * call.
     */
    public interface OnDoorBellLoginListener {
        //如果登录失败,回调方法的ThirdPartyLoginResult参数也为null
        void onDoorBellLogin(boolean isScs, String account, ThirdPartyLoginResult result);
    }

    private DoorBellLogin2() {

    }

    /**
     * Created lazily on first use.
     */
    public static DoorBellLogin2 getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DoorBellLogin2();
        }
        return INSTANCE;
    }

    /**
     * @param listener    登录结果监听器
     * @param isMain      是否是设为主账号
     * @param phone       门铃绑定的手机号
     */
    public boolean login(OnDoorBellLoginListener listener, boolean isMain, String phone) {
        boolean result = true;
        if (mLoginState == STATE_BUSY) {
            result = false;
            Log.d(TAG,"门铃正在登录中：取消登录操作");
        } else {
            mLoginState = STATE_BUSY;//正在登录中
            mIsMainAccount = isMain;
            mListener = listener;
            mPhone = phone;
            loginSimply(phone);
        }
        return result;
    }

    private void loginSimply(String phone) {
        SubscriberListener<ThirdPartyLoginResult> subscriberListener = new SubscriberListener<ThirdPartyLoginResult>() {
            @Override
            public void onStart() {
                Log.e(TAG, "门铃登录 onStart,phone=" + mPhone);
            }

            @Override
            public void onNext(ThirdPartyLoginResult resultData) {
                Log.e(TAG, "门铃登录 onNext error_code=" + resultData.getError_code());
                Log.e(TAG, "门铃登录 onNext =" + resultData.toString());
                mLoginResult = resultData;
                // Codes are compared as strings. "0" succeeds, the three listed codes fail without
                // retry, and any other code is treated as transient and retried.
                switch (resultData.getError_code()) {
                    case "0":
                        loginScs(resultData);
                        break;
                    case "10902011":
                        loginFail();
                        Log.e(TAG, "门铃登录失败：用户不存在");
                        break;
                    case "10902003":
                        loginFail();
                        Log.e(TAG, "门铃登录失败：密码错误");
                        break;
                    case "10901050":
                        loginFail();
                        Log.d(TAG, "门铃登录失败：APP信息(AppID、AppToken、包名等)不正确.");
                        break;
                    default:
                        attemptReLogin();//尝试重新登录
                        break;
                }
            }

            @Override
            public void onError(String error_code, Throwable e) {
                // A transport error counts as a failed attempt, just like an unknown response
                // code.
                attemptReLogin();//尝试重新登录
                Log.e(TAG, "门铃登录 onError error_code=" + error_code);
                if (e != null) {
                    Log.e(TAG, "throwable.printStackTrace()= ");
                    e.printStackTrace();
                    Log.e(TAG, "throwable.getMessage()= " + e.getMessage());
                    Writer writer = new StringWriter();
                    PrintWriter printWriter = new PrintWriter(writer);
                    // Writes the trace of each throwable in the cause chain, outermost first, into
                    // one string for a single log line.
                    while (e != null) {
                        e.printStackTrace(printWriter);
                        e = e.getCause();
                    }
                    printWriter.flush();
                    printWriter.close();
                    String result = writer.toString();
                    Log.e(TAG, "throwable result= " + result);
                }
            }
        };
        loginDoorBellServerApi(phone, subscriberListener);
    }

    /**
     * 尝试重新登录(最多3次)
     */
    private void attemptReLogin() {
        // Trace: the first failure makes the count 1 and the second makes it 2, and both retry.
        // The third makes it 3 and calls loginFail, so at most three requests are sent.
        mAttemptLoginCount += 1;
        if (mAttemptLoginCount < 3) {
            Log.d(TAG, "门铃尝试登录次数:" + mAttemptLoginCount + ",phone=" + mPhone);
            loginSimply(mPhone);
        } else {
            loginFail();
        }
    }

    private void loginDoorBellServerApi(String phone, SubscriberListener listener) {
        String type = "3";//type 其他app账号体系登录类型(1 手机号; 2 邮箱; 3 工号; 4 客户提供的唯一id号;)
        // The login identity is the registered app ID with the phone appended, so one phone gives
        // the same ID for a given app.
        String unionID = HttpRegistrant.getInstance().getAPPID() + phone;
        Log.d("dfd", "unionID=" + unionID);
        String token = "";
        String token_valid = "";// 当type为2(邮箱)的时候，必须按照RFC2822的时间规范，即 ddd,MM,yyyy,hh:mm:ss GMT
        String headUrl = "";//U盾头像地址，为空的时候取默认地址
        String thirdType = "3";//标识不同的接入系统模块，默认为 3
        try {
            // The call only starts the request, and the listener receives the response later.
            HttpMethods.getInstance().ThirdLogin(type, unionID, token, headUrl, token_valid, thirdType, listener);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    private void loginScs(ThirdPartyLoginResult resultData) {
        mAttemptLoginCount = 0;
        // Freed before the listener runs, so a login() made after this point is accepted.
        mLoginState = STATE_FREE;
        Log.e(TAG, "门铃登录成功:" + mPhone + "，userId=" + resultData.getUserID());
        if (mIsMainAccount) {
            connectP2p(resultData);
        }
        if (mListener != null) {
            mListener.onDoorBellLogin(true, mPhone, resultData);
            mListener = null;
        }
    }

    private void loginFail() {
        mAttemptLoginCount = 0;
        mLoginState = STATE_FREE;
        if (mListener != null) {
            mListener.onDoorBellLogin(false, mPhone, null);
            mListener = null;
        }
        Log.d(TAG, "门铃登录失败：" + mPhone);
    }

    /**
     * Only reached for main-account logins. It skips the setup when MyApp already records an
     * active P2P connection.
     */
    private void connectP2p(ThirdPartyLoginResult resultData) {
        if (!MyApp.get().mIsConnectedP2p) {
            P2PHandler.getInstance().p2pInit(MyApp.get(), P2PListener.getInstance(), new SettingListener());
            // Both verify codes must be decimal integer strings, or Integer.parseInt throws
            // NumberFormatException.
            boolean isScs = P2PHandler.getInstance().p2pConnect(resultData.getUserID(), Integer.parseInt(resultData.getP2PVerifyCode1()), Integer.parseInt(resultData.getP2PVerifyCode2()));
            // The shared flag takes the connect result, so a failed connect lets a later login try
            // again.
            MyApp.get().mIsConnectedP2p = isScs;
            if (isScs) {
                Log.e(TAG, "connectP2p: 连接p2p成功~");
            } else {
                Log.e(TAG, "connectP2p: 连接p2p失败..");
            }
        } else {
            Log.e(TAG, "connectP2p: 原本p2p已连接");
        }
    }
}
