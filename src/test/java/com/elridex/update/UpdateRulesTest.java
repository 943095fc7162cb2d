package com.elridex.update;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.elridex.AppTest;
import com.elridex.Ui;
import com.elridex.ui.common.about.AboutActivity;
import com.elridex.ui.home.HomeActivity;
import com.elridex.util.FileUtil;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import jy9191.com.OceanYy.R;
import standin.server.InfoServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Update check rules (one test: UpdateSingleton keeps the application it was made with): a version of the same
 * code is offered, not forced, and may be put off; a downloaded APK is installed without downloading it again;
 * the installed version is no update.
 */
public class UpdateRulesTest extends AppTest {

    @Test
    public void offeredPutOffDownloadedOnceAndNoneForTheInstalledVersion() throws Exception {
        seedHome();
        HomeActivity home = login(startToLogin(), PHONE, PWD);
        // Filled with 7 so its bytes differ from the all-zero array served later.
        byte[] apk = new byte[3000];
        Arrays.fill(apk, (byte) 7);
        InfoServer.setAppVersion("1.2", 1, apk, "小修");
        ((ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(3);
        Ui.idle();
        Ui.click(home, R.id.rlayout_about);
        AboutActivity about = Ui.next(home);
        Ui.waitFor(() -> about.findViewById(R.id.tv_about_new_version).getVisibility() == View.VISIBLE);

        View dialog = askForUpdate(about);
        assertEquals(View.GONE, dialog.findViewById(R.id.bt_force_ok).getVisibility()); // same version code
        dialog.findViewById(R.id.bt_cancel).performClick(); // later
        Ui.idle();
        // The download target is named from the app name and the offered version, under the
        // SmartCenter/apk/ folder; putting the update off must not create it.
        File file = new File(FileUtil.getFilePath("SmartCenter/apk/", about.getString(R.string.app_name) + "_1.2.apk"));
        assertFalse(file.exists());

        askForUpdate(about).findViewById(R.id.bt_ok).performClick();
        Ui.idle();
        // The installer intent points at the downloaded file, and the file holds exactly the
        // served bytes.
        assertEquals(file.getName(), installed(about).getData().getLastPathSegment());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));

        byte[] other = new byte[3000];
        InfoServer.setAppVersion("1.2", 1, other, "小修");
        dialog = askForUpdate(about);
        // With the file already there, the button offers to install now, and the bytes now served,
        // which differ from the file, are not fetched.
        assertEquals("现在安装", ((TextView) dialog.findViewById(R.id.bt_ok)).getText().toString());
        dialog.findViewById(R.id.bt_ok).performClick();
        Ui.idle();
        assertEquals(file.getName(), installed(about).getData().getLastPathSegment());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath())); // not fetched again

        // Version 1.0 stands for the installed one, so tapping the row hides the new-version mark
        // and opens no dialog.
        InfoServer.setAppVersion("1.0", 1, apk); // what is installed
        Ui.click(about, R.id.rl_about_version);
        Ui.waitFor(() -> about.findViewById(R.id.tv_about_new_version).getVisibility() == View.GONE);
        assertNull(about.getSupportFragmentManager().findFragmentByTag("UpdateDialogFragment"));
    }

    /** Taps the version row: the update dialog that opens. */
    private static View askForUpdate(AboutActivity about) {
        // Waits out a dialog left from the previous step so the lookup below cannot return the
        // dismissed one.
        Ui.waitFor(() -> about.getSupportFragmentManager().findFragmentByTag("UpdateDialogFragment") == null);
        Ui.click(about, R.id.rl_about_version);
        Fragment[] f = new Fragment[1];
        Ui.waitFor(() -> (f[0] = about.getSupportFragmentManager().findFragmentByTag("UpdateDialogFragment")) != null
                && f[0].getView() != null);
        return f[0].getView();
    }

    /** The installer the app opens. */
    private static Intent installed(AboutActivity about) {
        Intent[] i = new Intent[1];
        // getNextStartedActivity takes intents off Robolectric's queue, so each call sees the next
        // launch. The array lets the lambda hand the intent out.
        Ui.waitFor(() -> (i[0] = shadowOf(about.getApplication()).getNextStartedActivity()) != null);
        assertEquals("application/vnd.android.package-archive", i[0].getType());
        return i[0];
    }
}
