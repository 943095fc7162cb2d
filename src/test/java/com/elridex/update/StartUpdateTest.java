package com.elridex.update;

import android.support.v4.app.Fragment;

import com.elridex.AppTest;
import com.elridex.Ui;
import com.elridex.ui.guide.GuideActivity;
import com.elridex.ui.welcome.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import jy9191.com.OceanYy.R;
import standin.server.InfoServer;

import static org.junit.Assert.assertTrue;

/** The start's update check: a newer version is offered on the welcome page; put off, the start goes on. */
public class StartUpdateTest extends AppTest {

    @Test
    public void aNewerVersionPutOffLetsTheStartGoOn() {
        // Same version code as installed, so the dialog offers a cancel button rather than forcing
        // the update.
        InfoServer.setAppVersion("1.0.1", 1, new byte[100], "小修");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Ui.grantAll(welcome);
        Fragment[] f = new Fragment[1];
        // The fragment is found before its view exists, so this waits for both.
        Ui.waitFor(() -> (f[0] = welcome.getSupportFragmentManager().findFragmentByTag("UpdateDialogFragment")) != null
                && f[0].getView() != null);
        f[0].getView().findViewById(R.id.bt_cancel).performClick();
        Ui.idle();
        assertTrue(Ui.next(welcome) instanceof GuideActivity); // a first start goes on to the guide
    }
}
