// Stand-in for the doorbell account server SDK's requests (com.libhttp.http.HttpMethods). The account
// server is not served here, so its accounts are kept in this process: a third-party login with a union
// id opens (on first use) and returns that id's account, whose user id and P2P verify codes stay the
// same on every later login. The answer goes to the SubscriberListener before ThirdLogin returns.
package com.libhttp.http;

import com.libhttp.entity.ThirdPartyLoginResult;
import com.libhttp.subscribers.SubscriberListener;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class HttpMethods {
    static final String CODE_OK = "0";
    static final String CODE_USER_NOT_EXIST = "10902011";

    private static final HttpMethods INSTANCE = new HttpMethods();

    /** Accounts by union id. */
    private final Map<String, ThirdPartyLoginResult> mAccounts = new HashMap<>();
    private final SecureRandom mRandom = new SecureRandom();
    private int mNextUserId = 10000001;

    public static HttpMethods getInstance() {
        return INSTANCE;
    }

    /**
     * Logs in with an account of another system (type 1 phone, 2 email, 3 staff number, 4 unique id);
     * unionID names the account.
     */
    public void ThirdLogin(String type, String unionID, String token, String headUrl, String tokenValid, String thirdType,
                           SubscriberListener<ThirdPartyLoginResult> listener)
            throws UnsupportedEncodingException, NoSuchAlgorithmException {
        listener.onStart();
        ThirdPartyLoginResult result;
        synchronized (mAccounts) {
            if (unionID == null || unionID.length() == 0) {
                result = new ThirdPartyLoginResult(CODE_USER_NOT_EXIST, null, null, null);
            } else {
                result = mAccounts.get(unionID);
                if (result == null) {
                    result = new ThirdPartyLoginResult(CODE_OK, String.valueOf(mNextUserId++),
                            String.valueOf(mRandom.nextInt(Integer.MAX_VALUE)), String.valueOf(mRandom.nextInt(Integer.MAX_VALUE)));
                    mAccounts.put(unionID, result);
                }
            }
        }
        listener.onNext(result);
    }

    /** Whether userId is an account of this server with these P2P verify codes (what the P2P network checks). */
    public boolean isP2PAccountValid(String userId, int verifyCode1, int verifyCode2) {
        synchronized (mAccounts) {
            for (ThirdPartyLoginResult a : mAccounts.values()) {
                if (a.getUserID().equals(userId)
                        && a.getP2PVerifyCode1().equals(String.valueOf(verifyCode1))
                        && a.getP2PVerifyCode2().equals(String.valueOf(verifyCode2))) {
                    return true;
                }
            }
            return false;
        }
    }
}
