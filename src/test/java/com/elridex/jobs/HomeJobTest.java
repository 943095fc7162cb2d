/*
 * Follows home after login. The service intent the login started is run by hand, and CtrlServer
 * then counts one client for PHONE. Each tab is clicked and checked for pager position, title and
 * header icon. Connectivity is switched off and on through the ConnectivityManager shadow plus a
 * broadcast, and the client count follows. A notice pushed by CtrlServer shows a tip dialog and
 * drops the client, and its button leads back to login.
 */
package com.elridex.jobs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.elridex.AppTest;
import com.elridex.Ui;
import com.elridex.dialog.dialogfragment.TipDialogFragment;
import com.elridex.net.tcp.Netty;
import com.elridex.tool.MainService;
import com.elridex.ui.home.HomeActivity;
import com.elridex.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

import jy9191.com.OceanYy.R;
import standin.server.CtrlServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: home after login, its tabs, MainService and the control-server connection. */
public class HomeJobTest extends AppTest {

    @Test
    public void homeTabsServiceAndControlLogin() {
        seedHome();
        HomeActivity home = login(startToLogin(), PHONE, PWD);
        Intent service = shadowOf(home.getApplication()).getNextStartedService();
        assertEquals(MainService.class.getName(), service.getComponent().getClassName());
        // Robolectric does not run a started service by itself, so MainService is built from the
        // captured intent and given one start command.
        Robolectric.buildService(MainService.class, service).create().startCommand(0, 1);
        Ui.waitFor(() -> CtrlServer.clients(PHONE) == 1);
        assertTrue(Netty.getInstance().isConnectedServer());

        TabLayout tabs = home.findViewById(R.id.tabLayout);
        ViewPager pager = home.findViewById(R.id.viewPager);
        View headRight = home.findViewById(R.id.iv_com_include_head_right);
        String[] titles = {"首页", "便捷", "监控", "我的"}; // the room tab shows its room, none chosen yet
        // Even tabs expect the header's right icon visible and odd tabs expect it hidden: i = 2
        // gives true, i = 3 gives false.
        for (int i : new int[]{1, 2, 3, 0}) {
            ((View) tabs.getTabAt(i).getCustomView().getParent()).performClick();
            Ui.idle();
            assertEquals(i, pager.getCurrentItem());
            assertEquals(titles[i], ((TextView) home.findViewById(R.id.tv_com_include_head_title)).getText().toString());
            assertEquals(i % 2 == 0, headRight.getVisibility() == View.VISIBLE);
        }

        // network lost: the connection is dropped; back: it is made again
        setNetwork(home, false);
        Ui.waitFor(() -> CtrlServer.clients(PHONE) == 0);
        // The toast is read once the client count has dropped, so it belongs to the lost-network
        // broadcast.
        assertEquals("无网络", Ui.toast());
        setNetwork(home, true);
        Ui.waitFor(() -> CtrlServer.clients(PHONE) == 1);

        CtrlServer.pushNotice(PHONE, 1);
        Ui.waitFor(() -> tip(home) != null);
        assertEquals("您的账号在异地登录，请注意账号安全。",
                ((TextView) tip(home).getView().findViewById(R.id.tv_tip_msg)).getText().toString());
        Ui.waitFor(() -> CtrlServer.clients(PHONE) == 0);
        tip(home).getView().findViewById(R.id.bt_dialog_bottom_ok).performClick();
        assertTrue(Ui.next(home) instanceof LoginActivity);
    }

    /**
     * Sets a connected Wi-Fi network as active, or null for none. It then broadcasts
     * CONNECTIVITY_ACTION so the app's receivers see the change.
     */
    private static void setNetwork(Activity a, boolean on) {
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        a.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Ui.idle();
    }

    /**
     * Returns the first TipDialogFragment in home's fragment manager, or null while none is
     * attached; the waits poll on this.
     */
    private static TipDialogFragment tip(HomeActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof TipDialogFragment) return (TipDialogFragment) f;
        }
        return null;
    }
}
