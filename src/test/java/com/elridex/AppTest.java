package com.elridex;

import android.app.Activity;

import com.elridex.ui.guide.GuideActivity;
import com.elridex.ui.login.LoginActivity;
import com.elridex.ui.welcome.WelcomeActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jy9191.com.OceanYy.R;
import standin.server.CtrlServer;
import standin.server.InfoServer;

/**
 * Base of the job tests: the stand-in servers up and empty, the app driven from its start as a
 * user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String PHONE = "13800000001";
    protected static final String PWD = "123456";
    protected static final String KEY = "0123456789abcdef0123456789abcdef01234567";

    /**
     * Servers start once per class, and all tests in the class share them.
     */
    @BeforeClass
    public static void startServers() throws Exception {
        InfoServer.start();
        CtrlServer.start();
    }

    @AfterClass
    public static void stopServers() {
        CtrlServer.stop();
        InfoServer.stop();
    }

    @Before
    public void resetServers() {
        // Emptied before every test, so no account, key or device carries over between tests.
        InfoServer.reset();
        CtrlServer.reset();
    }

    /** An account bound to a Dream Key that has a lamp and a curtain attached. */
    protected static void seedHome() {
        InfoServer.addKey(KEY, "我的家");
        InfoServer.addKeyDevice(KEY, "lamp01", "lamp", "客厅灯");
        InfoServer.addKeyDevice(KEY, "curtain01", "curtain", "窗帘");
        // The account is created after its key and devices, and is then bound to that key.
        InfoServer.addAccount(PHONE, PWD);
        InfoServer.bindKey(PHONE, KEY);
    }

    /** Starts the app from its launcher, grants what it asks, passes the guide: the login page. */
    protected static LoginActivity startToLogin() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Ui.grantAll(welcome);
        Activity page = Ui.next(welcome);
        // The guide appears only on some starts, so it is passed only when it shows.
        if (page instanceof GuideActivity) {
            Ui.click(page, R.id.tv_guide_pass);
            page = Ui.next(page);
        }
        // Throws ClassCastException if the start lands anywhere other than login.
        return (LoginActivity) page;
    }

    /** Opens the "me" tab of home and clicks one of its entries: the page it opens. */
    protected static <T extends Activity> T fromMine(com.elridex.ui.home.HomeActivity home, int entry) {
        clickMine(home, entry);
        // Waits for whatever page the clicked entry starts.
        return Ui.next(home);
    }

    /** Opens the "me" tab of home and clicks one of its entries. */
    protected static void clickMine(com.elridex.ui.home.HomeActivity home, int entry) {
        ((android.support.v4.view.ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(3);
        // Pager index 3 is taken as the "me" tab. Idling lets that page attach before the entry
        // view is looked up.
        Ui.idle();
        Ui.click(home, entry);
    }

    /** Logs in on the login page and returns the page that opens (home on success). */
    protected static <T extends Activity> T login(LoginActivity login, String phone, String pwd) {
        Ui.type(login, R.id.et_login_account, phone);
        Ui.type(login, R.id.et_login_pwd, pwd);
        Ui.click(login, R.id.bt_login_login);
        // Returns whatever page opens next. If a failed login opens nothing, Ui.next times out.
        return Ui.next(login);
    }
}
