package com.elridex.jobs;

import android.app.Activity;
import android.content.Intent;

import com.elridex.AppTest;
import com.elridex.Ui;
import com.elridex.tool.DeviceTool;
import com.elridex.tool.UserTool;
import com.elridex.ui.home.HomeActivity;
import com.elridex.ui.key.keylist.KeyListActivity;
import com.elridex.ui.login.LoginActivity;

import org.junit.Test;
import standin.server.InfoServer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import jy9191.com.OceanYy.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: log in with phone and password; the account's data lands in the database. */
public class LoginJobTest extends AppTest {

    @Test
    public void loginOpensHomeAndSavesTheAccount() {
        seedHome();
        HomeActivity home = login(startToLogin(), PHONE, PWD);
        assertTrue(home != null);
        assertEquals(PHONE, UserTool.getUser().getUserPhone());
        assertEquals(2, DeviceTool.getDeviceRepo().getData().size());
        for (String uri : InfoServer.requestUris()) assertFalse(uri, uri.contains("pwd=")); // the password goes in the body
        System.out.println("Home: " + Ui.texts(home));
    }

    @Test
    public void loginRulesAndAnAccountWithoutKey() {
        InfoServer.addAccount(PHONE, PWD);
        LoginActivity login = startToLogin();
        tryLogin(login, "", PWD, "手机号码不能为空");
        tryLogin(login, "12800000001", PWD, "手机号码格式错误");
        tryLogin(login, PHONE, "12345", "密码长度不能少于6位");
        tryLogin(login, "13800000009", PWD, "账号不存在");
        tryLogin(login, "19900000009", PWD, "账号不存在"); // a newer number range is a phone number too
        tryLogin(login, PHONE, "654321", "密码错误");
        // right password, but no Dream Key bound yet: the key list
        assertTrue(login(login, PHONE, PWD) instanceof KeyListActivity);
    }

    private static void tryLogin(LoginActivity login, String phone, String pwd, String toast) {
        Ui.type(login, R.id.et_login_account, phone);
        Ui.type(login, R.id.et_login_pwd, pwd);
        Ui.click(login, R.id.bt_login_login);
        waitToast(toast);
    }

    /** Waits for the toast, then clears it so the next one is told apart. */
    static void waitToast(String text) {
        Ui.waitFor(() -> text.equals(Ui.toast()));
        ShadowToast.reset();
    }

    /** LoginActivity is singleTask: the app's intent to it reaches the running page through onNewIntent. */
    static void backToLogin(Activity from, LoginActivity login) {
        Intent[] intent = new Intent[1];
        Ui.waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), intent[0].getComponent().getClassName());
        ReflectionHelpers.callInstanceMethod(login, "onNewIntent",
                ReflectionHelpers.ClassParameter.from(Intent.class, intent[0]));
        Ui.idle();
    }
}
