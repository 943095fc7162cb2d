/*
 * Checks how the app starts. After a login that saved auto-login, a fresh start through
 * WelcomeActivity with all permissions granted lands on HomeActivity, and the user and devices are
 * read back from the database. If the requested permissions are denied, a tip dialog is shown and
 * no page follows. restart closes the screens and clears the repositories, so nothing held in
 * memory from the login can make the check pass.
 */
package com.elridex.jobs;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.elridex.AppTest;
import com.elridex.MyApp;
import com.elridex.Ui;
import com.elridex.data.RepositoryFactory;
import com.elridex.tool.DeviceTool;
import com.elridex.tool.UserTool;
import com.elridex.ui.home.HomeActivity;
import com.elridex.ui.welcome.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import jy9191.com.OceanYy.R;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: after a successful login (auto-login saved) the next start goes straight to home. */
public class StartJobTest extends AppTest {

    @Test
    public void savedLoginStartsAtHome() {
        seedHome();
        login(startToLogin(), PHONE, PWD);

        Activity page = restart();

        assertTrue(page.getClass().getSimpleName(), page instanceof HomeActivity);
        // the account and its devices come back from the database
        assertEquals(PHONE, UserTool.getUser().getUserPhone());
        // restart dropped the repository objects, so these two devices were loaded again from the
        // database.
        assertEquals(2, DeviceTool.getDeviceRepo().getData().size());
    }

    @Test
    public void deniedPermissionsStopTheStartWithATip() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowActivity.PermissionsRequest req = shadowOf(welcome).getLastRequestedPermission();
        // Every requested permission is answered as denied, in the same order as the request.
        int[] denied = new int[req.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        welcome.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, denied);
        Ui.idle();
        TextView tip = ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip_msg);
        assertTrue(tip.getText().toString(), tip.getText().toString().startsWith("缺少必要权限（存储、电话）"));
        // no page follows the welcome page
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next;
        // Every started intent is drained, and none may name a component, since that would be a
        // page opened after the denial.
        while ((next = shadowOf(welcome).getNextStartedActivity()) != null) {
            assertNull(next.getComponent());
        }
    }

    /** A new start of the app: its screens closed, its repositories read again from the database. */
    static Activity restart() {
        MyApp.exitApp();
        // The repositories are cleared after the screens close, so the next reads go to the
        // database.
        RepositoryFactory.getInstance().clearInstance();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Granting every permission lets the welcome page go on past its permission step.
        Ui.grantAll(welcome);
        return Ui.next(welcome);
    }
}
