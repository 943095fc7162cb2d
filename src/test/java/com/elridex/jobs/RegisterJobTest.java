/*
 * Drives the sign-up screens from the login page and checks each refusal in turn: an existing
 * phone, a wrong verification code, then a five-character password. A correct code with a
 * six-character password lands a keyless account on the key list, and after a key is bound on the
 * info server a fresh start logs that account into home.
 */
package com.elridex.jobs;

import com.elridex.AppTest;
import com.elridex.Ui;
import com.elridex.tool.UserTool;
import com.elridex.ui.home.HomeActivity;
import com.elridex.ui.key.keylist.KeyListActivity;
import com.elridex.ui.login.LoginActivity;
import com.elridex.ui.register.RegisterActivity;
import com.elridex.ui.register.VerifyCodeActivity;

import org.junit.Test;

import jy9191.com.OceanYy.R;
import standin.server.InfoServer;

import static com.elridex.jobs.LoginJobTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 3: register with phone, the code the info server sent and a password; the account then logs in. */
public class RegisterJobTest extends AppTest {
    private static final String NEW_PHONE = "15900000002";
    private static final String NEW_PWD = "654321";

    @Test
    public void registerCreatesAnAccountThatLogsIn() {
        // Registers PHONE up front, so the first send-code attempt must hit the user-exists toast.
        InfoServer.addAccount(PHONE, PWD);
        LoginActivity login = startToLogin();
        Ui.click(login, R.id.tv_login_register);
        RegisterActivity register = Ui.next(login);
        Ui.type(register, R.id.et_register_phone, PHONE);
        Ui.click(register, R.id.bt_send_verify_code);
        waitToast("用户已存在");

        Ui.type(register, R.id.et_register_phone, NEW_PHONE);
        Ui.click(register, R.id.bt_send_verify_code);
        VerifyCodeActivity verify = Ui.next(register);
        String code = InfoServer.lastSmsCode(NEW_PHONE);
        // Types a code sure to differ from the one sent: if the server sent "0000" this types
        // "1111", otherwise "0000".
        Ui.type(verify, R.id.et_verify_code_code, "0000".equals(code) ? "1111" : "0000");
        Ui.type(verify, R.id.et_verify_code_pwd, NEW_PWD);
        Ui.click(verify, R.id.bt_verify_code_ok);
        waitToast("验证码错误");
        Ui.type(verify, R.id.et_verify_code_code, code);
        // Five characters, one short of the six-character minimum.
        Ui.type(verify, R.id.et_verify_code_pwd, "12345");
        Ui.click(verify, R.id.bt_verify_code_ok);
        waitToast("密码长度不能少于6位");
        Ui.type(verify, R.id.et_verify_code_pwd, NEW_PWD);
        Ui.click(verify, R.id.bt_verify_code_ok);
        // a new account has no Dream Key yet
        assertTrue(Ui.next(verify) instanceof KeyListActivity);
        assertEquals(NEW_PHONE, UserTool.getUser().getUserPhone());

        // the account exists: once a key is bound to it, a new start logs it in
        InfoServer.addKey(KEY, "我的家");
        // Binding a key is what lets the login below reach home rather than the key list.
        InfoServer.bindKey(NEW_PHONE, KEY);
        assertTrue(login((LoginActivity) StartJobTest.restart(), NEW_PHONE, NEW_PWD) instanceof HomeActivity);
    }
}
