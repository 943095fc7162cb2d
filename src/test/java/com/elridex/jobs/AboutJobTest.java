/*
 * Runs the about page end to end. The info server is given a newer version with two release notes
 * and an APK body. The page shows the installed version and a new-version marker, the update
 * dialog lists the notes, and confirming it downloads the APK and starts an install intent through
 * the app's file provider. The helpers read a dialog's visible texts in tree order and poll for
 * the next activity started on the application.
 */
package com.elridex.jobs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elridex.AppTest;
import com.elridex.Ui;
import com.elridex.ui.common.about.AboutActivity;
import com.elridex.ui.home.HomeActivity;
import com.elridex.util.FileUtil;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import jy9191.com.OceanYy.R;
import standin.server.InfoServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.elridex.Ui.text;
import static com.elridex.Ui.dialog;

/** Job 16: about (version, update check, APK download). */
public class AboutJobTest extends AppTest {

    @Test
    public void aboutFindsTheNewVersionAndDownloadsIt() throws Exception {
        seedHome();
        HomeActivity home = login(startToLogin(), PHONE, PWD);
        // The bytes count up and wrap every 256 (index 300 holds (byte) 300 = 44), so a truncated
        // or reordered download fails the byte comparison at the end.
        byte[] apk = new byte[5000];
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) i;
        InfoServer.setAppVersion("1.1", 2, apk, "门铃呼叫更快", "修复场景排序");

        AboutActivity about = fromMine(home, R.id.rlayout_about);
        assertEquals("1.0", text(about, R.id.tv_about_version));
        Ui.waitFor(() -> about.findViewById(R.id.tv_about_new_version).getVisibility() == View.VISIBLE);

        Ui.click(about, R.id.rl_about_version);
        View dialog = dialog(about, "UpdateDialogFragment");
        // This is the list's toString. The title and the version share one TextView, joined by a
        // newline; the notes follow in the order given to setAppVersion.
        assertEquals("[更新版本\nV1.1, 更新内容, 门铃呼叫更快, 修复场景排序, 立即更新]", texts(dialog).toString());
        dialog.findViewById(R.id.bt_force_ok).performClick(); // a higher version code: a forced update
        Ui.idle();

        // The install intent is looked up among the activities started on the application, and
        // polled for until it appears.
        Intent install = waitForStarted(about);
        assertEquals("application/vnd.android.package-archive", install.getType());
        String name = about.getString(R.string.app_name) + "_1.1.apk";
        assertEquals("jy9191.com.OceanYy.fileprovider", install.getData().getAuthority());
        assertEquals(name, install.getData().getLastPathSegment());
        File file = new File(FileUtil.getFilePath("SmartCenter/apk/", name));
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }

    // ---------------------------------------------------------------- helpers

    /** The visible texts of a view tree laid out on a phone screen. */
    private static List<String> texts(View v) {
        // The width is exact but the height only bounded, so the dialog takes its natural height,
        // which the layout call then uses.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, v.getMeasuredHeight());
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A hidden or gone view is skipped with its whole subtree, and an empty TextView adds
        // nothing, so the list holds only text a user would see.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static Intent waitForStarted(Activity a) {
        Intent[] i = new Intent[1];
        // The one-element array lets the lambda keep the intent it found, since a captured local
        // must be effectively final.
        Ui.waitFor(() -> (i[0] = shadowOf(a.getApplication()).getNextStartedActivity()) != null);
        return i[0];
    }
}
