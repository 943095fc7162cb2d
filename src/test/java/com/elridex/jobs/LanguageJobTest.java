package com.elridex.jobs;

import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.elridex.AppTest;
import com.elridex.MyApp;
import com.elridex.Ui;
import com.elridex.ui.home.HomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jy9191.com.OceanYy.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 24: the me tab's language picker switches the app's texts, and the choice holds at the next start. */
public class LanguageJobTest extends AppTest {

    /**
     * The picks go English, Chinese, then English again, so the last pick is the one that has to
     * survive the restart.
     */
    @Test
    public void englishIsPickedOnTheMeTabAndKeptAtTheNextStart() {
        seedHome();
        HomeActivity home = login(startToLogin(), PHONE, PWD);
        pick(home, R.id.tv_language_select_english);
        assertEquals(Arrays.asList("Rooms", "Devices", "Cameras", "Me"), tabs(home));
        pick(home, R.id.tv_language_select_chinese);
        assertEquals(Arrays.asList("房间", "便捷", "监控", "我的"), tabs(home));
        pick(home, R.id.tv_language_select_english);

        // a new process: the phone's own language, the app not set up yet
        RuntimeEnvironment.setQualifiers("zh-rCN");
        // With sInited cleared, the restart runs the app's setup again as a new process would, so
        // the language is read afresh and not kept in memory.
        ReflectionHelpers.setStaticField(MyApp.class, "sInited", false);
        HomeActivity again = (HomeActivity) StartJobTest.restart();
        // The phone is set to zh-rCN, yet the tabs are English, so the language came from the
        // stored pick.
        assertEquals(Arrays.asList("Rooms", "Devices", "Cameras", "Me"), tabs(again));
    }

    /** Me tab, language row, then a row of the picker. */
    private static void pick(HomeActivity home, int row) {
        clickMine(home, R.id.rlayout_mine_switch_language);
        // The picker is a popup window, so its rows are found through the application's latest
        // popup, not through the activity.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(row).performClick();
        Ui.idle();
    }

    private static List<String> tabs(HomeActivity home) {
        TabLayout tabs = home.findViewById(R.id.tabLayout);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Each tab's title is read from its custom view's tv_home_tab text.
            l.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_home_tab)).getText().toString());
        }
        return l;
    }
}
