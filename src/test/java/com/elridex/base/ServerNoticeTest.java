package com.elridex.base;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.elridex.AppTest;
import com.elridex.MyApp;
import com.elridex.Ui;
import com.elridex.dialog.dialogfragment.TipDialogFragment;
import com.elridex.net.tcp.Netty;
import com.elridex.ui.home.HomeActivity;
import com.elridex.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import jy9191.com.OceanYy.R;
import standin.server.CtrlServer;
import standin.server.InfoServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** User messages the control server pushes (DataDecode -> BaseActivity): which end the session (each return to login leaves it open), and those that come while the app is away. */
public class ServerNoticeTest extends AppTest {

    @Test
    public void userMessagesEndTheSessionOrOnlyTell() {
        seedHome();
        LoginActivity login = startToLogin();
        HomeActivity home = loginConnected(login);
        stopFinished();

        // the password changed while the app is away: told when it comes back
        ActivityController<?> away = controller(home);
        // Home is stopped before the push so the message comes while the app is in the background.
        away.pause().stop();
        CtrlServer.pushUser(PHONE, 4);
        // The flag is the only sign the message arrived; no tip may show until home comes back.
        Ui.waitFor(() -> MyApp.get().isCurUserPwdChanged);
        assertNull(tip(home));
        away.restart().resume();
        Ui.idle();
        assertEquals("您的密码已被修改，请重新登录", tipText(home));
        // The password change also drops the control connection.
        assertFalse(Netty.getInstance().isConnectedServer());
        login = backToLogin(home);

        // a role change to viewer only tells the user; the session goes on
        HomeActivity h = loginConnected(login);
        // The back end holds the new role before the push, so a role the app reads then is already
        // the new one.
        InfoServer.setRole(PHONE, KEY, 2);
        CtrlServer.pushUser(PHONE, 1);
        // h is reassigned below, so the lambda needs a final copy.
        final HomeActivity h1 = h;
        Ui.waitFor(() -> tip(h1) != null);
        assertEquals("您的账号已变更为仅查看", tipText(h));
        clickOk(h);
        assertNull(shadowOf(h).getNextStartedActivity());
        assertTrue(Netty.getInstance().isConnectedServer());

        // removed from the family, made a stranger: connection dropped, tip, login page
        int[][] pushes = {{2, 2}, {1, 3}}; // {act, role the back end holds}
        String[] texts = {"您的账号已从该家庭移除", "您的账号已变更为陌生人"};
        for (int i = 0; i < pushes.length; i++) {
            // The first round reuses the session the viewer change left open.
            if (i > 0) h = loginConnected(login);
            InfoServer.setRole(PHONE, KEY, pushes[i][1]);
            CtrlServer.pushUser(PHONE, pushes[i][0]);
            final HomeActivity shown = h;
            Ui.waitFor(() -> tip(shown) != null);
            assertEquals(texts[i], tipText(h));
            // The server's count reaching 0 shows the app dropped the connection itself.
            Ui.waitFor(() -> CtrlServer.clients(PHONE) == 0);
            login = backToLogin(h);
        }
    }

    /** OK on the tip opens the login page; home, finished, is destroyed as the system does, and the login page stays. */
    private static LoginActivity backToLogin(HomeActivity home) {
        clickOk(home);
        LoginActivity login = Ui.next(home);
        // Home is destroyed as the system would, so a page left behind cannot answer later pushes.
        controller(home).pause().stop().destroy();
        assertFalse(login.isFinishing());
        return login;
    }

    /** Stops the pages the app finished, as the system would (Robolectric leaves them resumed and subscribed). */
    private static void stopFinished() {
        for (Activity a : new ArrayList<>(ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED))) {
            // Copied, because stopping a page moves it out of the list being walked.
            if (a.isFinishing()) controller(a).pause().stop();
        }
    }

    private static ActivityController<?> controller(Activity a) {
        // The shadow keeps the controller that built the activity only in a private field, read
        // here by reflection.
        return ReflectionHelpers.getField(shadowOf(a), "controller");
    }

    private static HomeActivity loginConnected(LoginActivity login) {
        HomeActivity home = login(login, PHONE, PWD);
        Ui.waitFor(() -> CtrlServer.clients(PHONE) == 1);
        return home;
    }

    private static void clickOk(HomeActivity a) {
        tip(a).getView().findViewById(R.id.bt_dialog_bottom_ok).performClick();
        Ui.idle();
    }

    private static String tipText(HomeActivity a) {
        return ((TextView) tip(a).getView().findViewById(R.id.tv_tip_msg)).getText().toString();
    }

    private static TipDialogFragment tip(HomeActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof TipDialogFragment) return (TipDialogFragment) f;
        }
        // Null while no tip is shown; callers poll until one appears.
        return null;
    }
}
