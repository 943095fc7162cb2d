package com.elridex;

import android.app.Activity;

import com.elridex.ui.guide.GuideActivity;
import com.elridex.ui.welcome.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;

/**
 * The app's start: the launcher activity with MyApp, the stand-in servers up, permissions granted,
 * the welcome delay let pass; prints the page it lands on.
 */
public class AppStartTest extends AppTest {

    @Test
    public void startLandsOnGuideOnFirstUse() {
        // setup() runs create, start and resume, as a real launch would.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Ui.grantAll(welcome);
        Activity page = Ui.next(welcome);
        System.out.println("Landed on " + page.getClass().getSimpleName() + ": " + Ui.texts(page));
        // The servers are reset before each test and nothing is seeded, so a first start is
        // expected to reach the guide.
        assertTrue(page instanceof GuideActivity);
    }
}
