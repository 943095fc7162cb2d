/*
 * Drives the forgot-password flow against InfoServer. An unknown number is refused first. The
 * known number then gets a code, read back with InfoServer.lastSmsCode, and the verify page sets
 * NEW_PWD with it. The run returns to the login page that is already open and checks the account
 * field. It then shows that the old PWD is refused while NEW_PWD opens home.
 */
package com.elridex.jobs;

import android.widget.TextView;

import com.elridex.AppTest;
import com.elridex.Ui;
import com.elridex.ui.home.HomeActivity;
import com.elridex.ui.login.LoginActivity;
import com.elridex.ui.register.RegisterActivity;
import com.elridex.ui.register.VerifyCodeActivity;

import org.junit.Test;

import jy9191.com.OceanYy.R;
import standin.server.InfoServer;

import static com.elridex.jobs.LoginJobTest.backToLogin;
import static com.elridex.jobs.LoginJobTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 4: a forgotten password is replaced through a code from the info server. */
public class ForgetPwdJobTest extends AppTest {
    /**
     * Must differ from PWD, or the wrong-password check at the end could not tell the old password
     * from the new one.
     */
    private static final String NEW_PWD = "654321";

    @Test
    public void newPasswordReplacesTheOldOne() {
        seedHome();
        LoginActivity login = startToLogin();
        Ui.click(login, R.id.tv_login_forget);
        RegisterActivity register = Ui.next(login);
        Ui.type(register, R.id.et_register_phone, "13900000009");
        Ui.click(register, R.id.bt_send_verify_code);
        // waitToast clears the toast once it appears, so the success toast expected later cannot
        // be confused with this refusal.
        waitToast("手机号不存在");

        Ui.type(register, R.id.et_register_phone, PHONE);
        Ui.click(register, R.id.bt_send_verify_code);
        VerifyCodeActivity verify = Ui.next(register);
        // The code is whatever InfoServer recorded for PHONE, so the send click above must come
        // before this read.
        Ui.type(verify, R.id.et_verify_code_code, InfoServer.lastSmsCode(PHONE));
        Ui.type(verify, R.id.et_verify_code_pwd, NEW_PWD);
        Ui.click(verify, R.id.bt_verify_code_ok);
        waitToast("修改成功");
        backToLogin(verify, login);
        assertEquals(PHONE, ((TextView) login.findViewById(R.id.et_login_account)).getText().toString());
        // Both pages opened on the way must be finishing, so going back lands on the original
        // login page and not on a stacked copy.
        assertTrue(register.isFinishing() && verify.isFinishing());

        Ui.type(login, R.id.et_login_pwd, PWD);
        Ui.click(login, R.id.bt_login_login);
        waitToast("密码错误");
        assertTrue(login(login, PHONE, NEW_PWD) instanceof HomeActivity);
    }
}
