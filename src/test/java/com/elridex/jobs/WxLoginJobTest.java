/*
 * Drives WeChat login on the login page without a WeChat client. Each answer is built as a
 * SendAuth.Resp and sent to the app's package through MMessageActV2. The WXEntryActivity it starts
 * is opened and then returned to the login page. Error codes become toasts. A successful code
 * known to WeChatApi leads to one of three paths: registering a new phone, which needs a password;
 * binding a registered phone, which needs only the SMS code; or going straight home when
 * InfoServer already has the union id bound to an account.
 */
package com.elridex.jobs;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;

import com.elridex.AppTest;
import com.elridex.Ui;
import com.elridex.tool.UserTool;
import com.elridex.ui.home.HomeActivity;
import com.elridex.ui.key.keylist.KeyListActivity;
import com.elridex.ui.login.LoginActivity;
import com.elridex.ui.register.RegisterActivity;
import com.elridex.ui.register.VerifyCodeActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import jy9191.com.OceanYy.R;
import jy9191.com.OceanYy.wxapi.WXEntryActivity;
import standin.server.InfoServer;
import standin.server.WeChatApi;

import static com.elridex.jobs.LoginJobTest.backToLogin;
import static com.elridex.jobs.LoginJobTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 6: WeChat log in. WeChat is absent here: its button finds no client, its answer is sent the
 * way the WeChat SDK delivers it, its web API is the stand-in WeChatApi, and the app's registering
 * or binding of a WeChat user runs against the info server.
 */
public class WxLoginJobTest extends AppTest {

    @Test
    public void wechatAnswerReachesTheLoginPage() {
        LoginActivity login = startToLogin();
        Ui.click(login, R.id.iv_login_wx_login);
        // No WeChat client is installed, so the button only shows a tip.
        waitToast("请先安装微信客户端");

        wechatAnswers(-2, null, login);
        waitToast("用户取消");
        wechatAnswers(-4, null, login);
        waitToast("授权被拒绝");
        wechatAnswers(-3, null, login);
        // A code that has no toast of its own is shown with its number, for example -3.
        waitToast("微信授权错误码：-3");
    }

    @Test
    public void wechatUserRegistersANewPhone() {
        // WeChatApi maps the code the app will send to a union id and a nickname.
        WeChatApi.addUser("code-1", "union-1", "微信用户");
        LoginActivity login = startToLogin();
        wechatAnswers(0, "code-1", login);
        VerifyCodeActivity verify = sendCode(login, "15900000003");
        // The password field is shown because this phone has no account yet.
        assertEquals(View.VISIBLE, verify.findViewById(R.id.et_verify_code_pwd).getVisibility());
        // The code typed is the last SMS code InfoServer made for this phone.
        Ui.type(verify, R.id.et_verify_code_code, InfoServer.lastSmsCode("15900000003"));
        Ui.type(verify, R.id.et_verify_code_pwd, PWD);
        Ui.click(verify, R.id.bt_verify_code_ok);
        // A new account goes on to the key list rather than home.
        assertTrue(Ui.next(verify) instanceof KeyListActivity);
        assertEquals("union-1", UserTool.getUser().getUnionId());
        // The new account takes its union id and name from the WeChat user.
        assertEquals("微信用户", UserTool.getUser().getUserName());
    }

    @Test
    public void wechatUserBindsARegisteredPhone() {
        seedHome();
        WeChatApi.addUser("code-2", "union-2", "微信用户");
        LoginActivity login = startToLogin();
        wechatAnswers(0, "code-2", login);
        VerifyCodeActivity verify = sendCode(login, PHONE);
        // a registered phone needs only the code
        assertEquals(View.GONE, verify.findViewById(R.id.et_verify_code_pwd).getVisibility());
        Ui.type(verify, R.id.et_verify_code_code, "1");
        // A one-digit code is refused with a toast before the page goes on.
        Ui.click(verify, R.id.bt_verify_code_ok);
        waitToast("验证码不足4位");
        Ui.type(verify, R.id.et_verify_code_code, InfoServer.lastSmsCode(PHONE));
        Ui.click(verify, R.id.bt_verify_code_ok);
        assertTrue(Ui.next(verify) instanceof HomeActivity);
        assertEquals(PHONE, UserTool.getUser().getUserPhone());
        assertEquals("union-2", UserTool.getUser().getUnionId());
    }

    @Test
    public void wechatUserOfABoundAccountGoesHome() {
        seedHome();
        InfoServer.bindWeChat(PHONE, "union-3");
        WeChatApi.addUser("code-3", "union-3", "微信用户");
        LoginActivity login = startToLogin();
        wechatAnswers(0, "code-3", login);
        // An account whose union id is already bound skips the register and verify pages.
        assertTrue(Ui.next(login) instanceof HomeActivity);
        assertEquals(PHONE, UserTool.getUser().getUserPhone());
    }

    private static VerifyCodeActivity sendCode(LoginActivity login, String phone) {
        // After a successful answer, the login page opens the register page for a phone number.
        RegisterActivity register = Ui.next(login);
        Ui.type(register, R.id.et_register_phone, phone);
        Ui.click(register, R.id.bt_send_verify_code);
        return Ui.next(register);
    }

    /** WeChat's answer to the authorization request, delivered to the app's WXEntryActivity as the SDK's channel does. */
    private static void wechatAnswers(int errCode, String code, LoginActivity login) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "none";
        Bundle bundle = new Bundle();
        // The response is written into the bundle the way the SDK reads it, with the token key
        // added beside it.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        // send only records an intent; starting it here gives the page that handles WeChat's
        // answer.
        Activity entry = Ui.start(shadowOf(app).getNextStartedActivity());
        assertTrue(entry instanceof WXEntryActivity);
        // Brings the login page back with the result of the entry page.
        backToLogin(entry, login);
    }
}
