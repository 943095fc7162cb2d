package com.elridex.jobs;

import android.app.Activity;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        assertEquals(2, DeviceTool.getDeviceRepo().getData().size());
    }

    /** A new start of the app: its screens closed, its repositories read again from the database. */
    static Activity restart() {
        MyApp.exitApp();
        RepositoryFactory.getInstance().clearInstance();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Ui.grantAll(welcome);
        return Ui.next(welcome);
    }
}
