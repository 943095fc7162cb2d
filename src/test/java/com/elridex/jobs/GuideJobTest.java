/*
 * Covers the first-run guide. The welcome page leads to a three-page pager. Its first page ignores
 * taps, its last page opens login, and a restart then skips the guide. A second test logs in, then
 * raises versionName through the Robolectric package-manager shadow, so the next start behaves as
 * after an update. The guide shows again, and its skip control goes straight to home because the
 * login is kept.
 */
package com.elridex.jobs;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.elridex.AppTest;
import com.elridex.Ui;
import com.elridex.ui.guide.GuideActivity;
import com.elridex.ui.home.HomeActivity;
import com.elridex.ui.login.LoginActivity;
import com.elridex.ui.welcome.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import jy9191.com.OceanYy.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: the guide's pages on first use, then login; the guide comes back after an update. */
public class GuideJobTest extends AppTest {

    @Test
    public void lastPageOpensLoginAndTheGuideShowsOnce() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Ui.grantAll(welcome);
        GuideActivity guide = Ui.next(welcome);
        ViewPager pager = guide.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());

        // the first pages are only looked at
        View first = pager.findViewWithTag(0);
        // performClick returns false when no click listener handled the tap, so the first page has
        // none and starts nothing.
        assertFalse(first.performClick());
        assertNull(shadowOf(guide).getNextStartedActivity());
        pager.setCurrentItem(1);
        pager.setCurrentItem(2);
        Ui.idle();
        pager.findViewWithTag(2).performClick();
        Ui.idle();
        assertTrue(Ui.next(guide) instanceof LoginActivity);

        // the next start skips the guide
        assertTrue(StartJobTest.restart() instanceof LoginActivity);
    }

    @Test
    public void updatedAppShowsTheGuideAgainAndSkipKeepsTheLogin() {
        seedHome();
        login(startToLogin(), PHONE, PWD);
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        // Editing the mutable package info makes the next start see a different version name than
        // the one recorded at the first run.
        info.versionName = "2.0";

        Activity guide = StartJobTest.restart();
        // The same restart that skipped the guide in the first test must show it here, only
        // because the version changed.
        assertTrue(guide instanceof GuideActivity);
        Ui.click(guide, R.id.tv_guide_pass);
        assertTrue(Ui.next(guide) instanceof HomeActivity);
    }
}
