/*
 * Logs a doorbell phone number into the third-party account service when run, with no busy guard
 * or caller listener. Each instance keeps its own attempt counter, so separate runnables retry on
 * their own. The subscriber handles response codes and retries as DoorBellLogin2 does, allowing
 * three attempts. The outcome goes out through SubscriberManager.notifyDataArrived. Success sends
 * the user ID, but only when UserTool reports the phone as the logged-in user. Failure sends null.
 */
package com.elridex.doorbell;

import com.libhttp.entity.ThirdPartyLoginResult;
import com.libhttp.http.HttpMethods;
import com.libhttp.http.HttpRegistrant;
import com.libhttp.subscribers.SubscriberListener;
import com.elridex.MyApp;
import com.elridex.doorbell.listener.P2PListener;
import com.elridex.doorbell.listener.SettingListener;
import com.elridex.tool.SubscriberManager;
import com.elridex.tool.UserTool;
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

public class DoorBellLoginRunnable implements Runnable {
    private final String TAG = "DoorBellLoginRunnable";
    /**
     * Reset to 0 on success and on final failure, so a reused instance starts counting again.
     */
    private int mAttemptLoginCount = 0;//尝试登录次数
    private String mPhone;

    public DoorBellLoginRunnable(String phone) {
        mPhone = phone;
    }

    private void loginSimply() {
        Log.e(TAG, ">>>>>>>>>>>>>>>>开始登录门铃服务: " + mPhone);
        SubscriberListener<ThirdPartyLoginResult> subscriberListener = new SubscriberListener<ThirdPartyLoginResult>() {
            @Override
            public void onStart() {
                Log.e(TAG, "门铃登录 onStart,phone=" + mPhone);
            }

            @Override
            public void onNext(ThirdPartyLoginResult resultData) {
                Log.e(TAG, "门铃登录 onNext error_code=" + resultData.getError_code());
                Log.e(TAG, "门铃登录 onNext =" + resultData.toString());
                // String response codes: "0" succeeds, three codes fail at once, and all others go
                // to attemptReLogin.
                switch (resultData.getError_code()) {
                    case "0":
                        loginScs(resultData);
                        break;
                    case "10902011":
                        loginFail();
                        Log.e(TAG, "!!!!!!!!!!!!!!!!!!!!!!门铃登录失败：用户不存在");
                        break;
                    case "10902003":
                        loginFail();
                        Log.e(TAG, "!!!!!!!!!!!!!!!!!!!!!!门铃登录失败：密码错误");
                        break;
                    case "10901050":
                        loginFail();
                        Log.d(TAG, "!!!!!!!!!!!!!!!!!!!!!!门铃登录失败：APP信息(AppID、AppToken、包名等)不正确.");
                        break;
                    default:
                        attemptReLogin();//尝试重新登录
                        break;
                }
            }

            @Override
            public void onError(String error_code, Throwable e) {
                // Errors consume an attempt like unknown codes.
                attemptReLogin();//尝试重新登录
                Log.e(TAG, "门铃登录 onError error_code=" + error_code);
                if (e != null) {
                    Log.e(TAG, "throwable.printStackTrace()= ");
                    e.printStackTrace();
                    Log.e(TAG, "throwable.getMessage()= " + e.getMessage());
                    Writer writer = new StringWriter();
                    PrintWriter printWriter = new PrintWriter(writer);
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
        loginDoorBellServerApi(mPhone, subscriberListener);
    }

    /**
     * 尝试重新登录(最多3次)
     */
    private void attemptReLogin() {
        mAttemptLoginCount += 1;
        // Passes at counts 1 and 2, so three failures in total lead to loginFail.
        if (mAttemptLoginCount < 3) {
            Log.e(TAG, "门铃尝试登录次数:" + mAttemptLoginCount + ",phone=" + mPhone);
            loginSimply();
        } else {
            loginFail();
        }
    }

    private void loginDoorBellServerApi(String phone, SubscriberListener listener) {
        String type = "3";//type 其他app账号体系登录类型(1 手机号; 2 邮箱; 3 工号; 4 客户提供的唯一id号;)
        // App ID with the phone appended forms the account identity.
        String unionID = HttpRegistrant.getInstance().getAPPID() + phone;
        Log.d("dfd", "unionID=" + unionID);
        String token = "";
        String token_valid = "";// 当type为2(邮箱)的时候，必须按照RFC2822的时间规范，即 ddd,MM,yyyy,hh:mm:ss GMT
        String headUrl = "";//U盾头像地址，为空的时候取默认地址
        String thirdType = "3";//标识不同的接入系统模块，默认为 3
        try {
            HttpMethods.getInstance().ThirdLogin(type, unionID, token, headUrl, token_valid, thirdType, listener);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    private void loginScs(ThirdPartyLoginResult resultData) {
        mAttemptLoginCount = 0;
        Log.e(TAG, "门铃登录成功:" + mPhone + "，userId=" + resultData.getUserID());
        // If the phone is not the logged-in user, a success neither connects P2P nor sends any
        // notification.
        if (UserTool.isLoginInUser(mPhone)) {
            connectP2p(resultData);
            // Sent after connectP2p returns, with the same two leading arguments as the failure
            // path but the user ID in place of null.
            SubscriberManager.getInstance().notifyDataArrived(256, 32, resultData.getUserID());
        }
    }

    private void loginFail() {
        mAttemptLoginCount = 0;
        // Null marks failure for subscribers of this notification.
        SubscriberManager.getInstance().notifyDataArrived(256, 32, null);
        Log.d(TAG, "门铃登录失败：" + mPhone);
    }

    private void connectP2p(ThirdPartyLoginResult resultData) {
        // Unlike DoorBellLogin2, it initialises and connects each time without checking the shared
        // connected flag.
        P2PHandler.getInstance().p2pInit(MyApp.get(), P2PListener.getInstance(), new SettingListener());
        // Verify codes must parse as integers, or a NumberFormatException is thrown.
        boolean isScs = P2PHandler.getInstance().p2pConnect(resultData.getUserID(), Integer.parseInt(resultData.getP2PVerifyCode1()), Integer.parseInt(resultData.getP2PVerifyCode2()));
        MyApp.get().mIsConnectedP2p = isScs;
        if (isScs) {
            Log.e(TAG, "connectP2p: 连接p2p成功~");
        } else {
            Log.e(TAG, "connectP2p: 连接p2p失败..");
        }
    }

    @Override
    public void run() {
        loginSimply();
    }
}
