package com.elridex.jobs;

import com.elridex.AppTest;
import com.elridex.Ui;
import com.elridex.tool.DeviceTool;
import com.elridex.tool.UserTool;
import com.elridex.ui.home.HomeActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 5: log in with phone and password; the account's data lands in the database. */
public class LoginJobTest extends AppTest {

    @Test
    public void loginOpensHomeAndSavesTheAccount() {
        seedHome();
        HomeActivity home = login(startToLogin(), PHONE, PWD);
        assertTrue(home != null);
        assertEquals(PHONE, UserTool.getUser().getUserPhone());
        assertEquals(2, DeviceTool.getDeviceRepo().getData().size());
        System.out.println("Home: " + Ui.texts(home));
    }
}
