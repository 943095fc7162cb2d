/*
 * Drives the app's doorbell and door-lock screens under Robolectric against local info and control
 * servers. It checks Wi-Fi set-up, doorbell passwords, incoming-call notifications and the player,
 * and binding a door lock to a doorbell. Each test seeds server data with seedHome or seedDoors,
 * logs in, and then walks the screens through the shared Ui helpers. rows and row read
 * RecyclerView children after forcing a layout. Call tests connect a second family member over a
 * socket with otherPhone and start MainService by hand with startService, both before
 * pressDoorbell. The static sOther and sService they fill are closed by stopPhones after each
 * test.
 */
package com.elridex.jobs;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elridex.AppTest;
import com.elridex.Ui;
import com.elridex.tool.DeviceTool;
import com.elridex.tool.MainService;
import com.elridex.tool.UserTool;
import com.elridex.ui.device.devicelist.DeviceListActivity;
import com.elridex.ui.device.doorbell.DoorBellPlayActivity;
import com.elridex.ui.device.doorbell.DoorbellBindActivity;
import com.elridex.ui.device.doorbell.DoorbellNetActivity;
import com.elridex.ui.device.doorbell.DoorbellNetConfigActivity;
import com.elridex.ui.device.doorlock.bind.DoorLockBindActivity;
import com.elridex.ui.home.HomeActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mediatek.elian.ElianNative;
import com.p2p.core.P2PHandler;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jy9191.com.OceanYy.R;
import standin.server.CtrlServer;
import standin.server.InfoServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.elridex.Ui.text;
import static com.elridex.Ui.dialog;

/**
 * Job 21, doorbell: Wi-Fi set-up, the doorbell account logged in with the app's, calls rung, answered, handled
 * elsewhere; job 22, a door lock bound to a doorbell.
 */
public class DoorbellJobTest extends AppTest {
    /**
     * Phone number of the second family member; seedDoors adds it with the same password and key,
     * and otherPhone logs it in over the control socket.
     */
    private static final String OTHER = "13800000002";

    @Test
    public void wifiNameAndPasswordReachTheDoorbell() throws Exception {
        seedHome();
        HomeActivity home = login(startToLogin(), PHONE, PWD);
        // 2437 MHz lies in the 2.4 GHz band, so the net screen shows the SSID instead of the 5 GHz
        // refusal checked in aFiveGigahertzOrUnseenNetworkIsNotSent.
        onWifi("HomeWifi", 2437, "[WPA2-PSK-CCMP][ESS]");
        // opened directly (a doorbell's row opens it, see the password test)
        DoorbellBindActivity bind = Ui.start(new Intent(home, DoorbellBindActivity.class));
        Ui.click(bind, R.id.iv_com_include_head_right);
        DoorbellNetActivity net = Ui.next(bind);
        // Grants every permission the screen asked for, so it can go on to read the Wi-Fi state
        // set up by onWifi.
        Ui.grantAll(net);
        assertEquals("HomeWifi", text(net, R.id.tv_doorbell_net_ssid));

        Ui.click(net, R.id.bt_aty_bottom_ok); // no password typed
        assertEquals("Wifi密码不能为空", Ui.toast());
        Ui.type(net, R.id.et_doorbell_net_wifi_pwd, "pass1234");
        Ui.click(net, R.id.bt_aty_bottom_ok);
        DoorbellNetConfigActivity config = Ui.next(net);
        Ui.click(config, R.id.bt_aty_bottom_ok);
        // The config screen hands ElianNative the SSID, the password and an auth mode taken from
        // the scan capabilities, and ElianNative keeps the last values it was given.
        assertTrue(ElianNative.isSending());
        assertEquals("HomeWifi", ElianNative.getLastSsid());
        assertEquals("pass1234", ElianNative.getLastPassword());
        assertEquals(0x07, ElianNative.getLastAuthMode()); // WPA2-PSK

        // The UDP packet from doorbellOnline carries id 1234567; the screen shows it in the result
        // text and stops the broadcast.
        doorbellOnline(1234567);
        Ui.waitFor(() -> text(config, R.id.tv_doorbell_net_config_result).equals("配置成功：1234567"));
        assertFalse(ElianNative.isSending());
        dialog(config, "ConfirmDialogFragment").findViewById(R.id.com_bt_dialog_ok).performClick(); // back to the doorbells
        Ui.idle();
        assertTrue(config.isFinishing());
        // The config result code is passed to net by hand, as the system would do on return; net
        // then finishes with RESULT_OK.
        shadowOf(net).receiveResult(config.getIntent(), shadowOf(config).getResultCode(), null);
        assertTrue(net.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(net).getResultCode());
    }

    @Test
    public void aDoorbellRowOpensItsPageWhereItsPasswordIsCheckedAndChanged() {
        seedDoors();
        HomeActivity home = login(startToLogin(), PHONE, PWD);
        // getDoorBellID becomes non-null once the doorbell account has logged in, and only then
        // can a device be registered against it.
        Ui.waitFor(() -> UserTool.getUser().getDoorBellID() != null);
        // The doorbell's own password, 888888, matches the one seedDoors stores on the server, so
        // the old-password check accepts it.
        P2PHandler.registerDevice("1234567", "888888", UserTool.getUser().getDoorBellID());
        ((ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(1);
        Ui.idle();
        // Page 1 of the home pager lists device types; the 门铃 row opens the list of doorbells,
        // which has two rows from seedDoors.
        row(home, R.id.recyclerView, R.id.tv_device_type, "门铃").performClick();
        DeviceListActivity bells = Ui.next(home);
        Ui.waitFor(() -> rows(bells, R.id.recyclerView).size() == 2);
        row(bells, R.id.recyclerView, R.id.tv_device_name, "前门铃").findViewById(R.id.content).performClick();
        DoorbellBindActivity bind = Ui.next(bells);
        Ui.waitFor(() -> rows(bind, R.id.recyclerView).size() == 2);
        // Rows on the bind page are found by doorbell id, here 1234567 for the front doorbell.
        View front = row(bind, R.id.recyclerView, R.id.tv_item_doorbell_bind_doorbell, "1234567");

        front.findViewById(R.id.tv_item_doorbell_bind_pwd).performClick();
        View pwd = dialog(bind, "ChangePwdDialogFragment");
        // Each case is old password, new password and expected toast: an empty old password and a
        // wrong one are refused, and only the right one, 888888, changes the password to 999999.
        for (String[] c : new String[][]{{"", "", "当前门铃密码不能为空"}, {"111111", "", "当前门铃密码错误!"},
                {"888888", "999999", "修改密码成功"}}) {
            ((TextView) pwd.findViewById(R.id.et_old_pwd)).setText(c[0]);
            ((TextView) pwd.findViewById(R.id.et_new_pwd)).setText(c[1]);
            pwd.findViewById(R.id.com_bt_dialog_ok).performClick();
            Ui.waitFor(() -> c[2].equals(Ui.toast()));
        }
        // After the success toast the local device repo holds the new password.
        assertEquals("999999", DeviceTool.getDeviceRepo().getData2("1234567").getPwd());
        // the incoming-call notification's sound (MainService) is a raw resource
        assertEquals("raw", home.getResources().getResourceTypeName(2131558401));
    }

    @Test
    public void aFiveGigahertzOrUnseenNetworkIsNotSent() throws Exception {
        // Two cases. A 5180 MHz network, in the 5 GHz band, is refused on the net screen itself. A
        // 2412 MHz open network that is connected but missing from the scan passes the net screen
        // and is refused on the config screen.
        seedHome();
        HomeActivity home = login(startToLogin(), PHONE, PWD);
        onWifi("Fast5G", 5180, "[WPA2-PSK-CCMP][ESS]");
        DoorbellNetActivity net = Ui.start(new Intent(home, DoorbellNetActivity.class));
        Ui.grantAll(net);
        // For a 5 GHz network the SSID label shows the refusal text in place of the name, and OK
        // only toasts, even with a password typed.
        assertEquals("抱歉，不支持当前的5GWiFi", text(net, R.id.tv_doorbell_net_ssid));
        Ui.type(net, R.id.et_doorbell_net_wifi_pwd, "pass1234");
        Ui.click(net, R.id.bt_aty_bottom_ok);
        assertEquals("请先连接一个有效的WiFi", Ui.toast());

        onWifi("Attic", 2412, "[ESS]");
        // Clearing the scan list after onWifi leaves Attic as the connection's SSID but not in the
        // scan, so the config screen's toast names Attic and nothing is sent.
        shadowOf((WifiManager) home.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                .setScanResults(new ArrayList<ScanResult>()); // not in the last scan
        DoorbellNetActivity net2 = Ui.start(new Intent(home, DoorbellNetActivity.class));
        Ui.grantAll(net2);
        Ui.type(net2, R.id.et_doorbell_net_wifi_pwd, "pass1234");
        Ui.click(net2, R.id.bt_aty_bottom_ok);
        DoorbellNetConfigActivity config = Ui.next(net2);
        Ui.click(config, R.id.bt_aty_bottom_ok);
        assertEquals("请先连接WiFi:Attic", Ui.toast());
        assertFalse(ElianNative.isSending());
    }

    @Test
    public void aCallOpensThePlayerWhichAnswersAndHangsUp() throws Exception {
        // Order matters: the other phone connects before login so it is on the key when the call
        // is relayed, and startService comes after login because it takes the service intent the
        // app has started by then.
        seedDoors();
        BufferedReader other = otherPhone();
        HomeActivity home = login(startToLogin(), PHONE, PWD);
        startService(home);
        Ui.waitFor(() -> UserTool.getUser().getDoorBellID() != null); // doorbell account logged in, its id recorded
        P2PHandler.registerDevice("1234567", "888888", UserTool.getUser().getDoorBellID());

        // Pressing the doorbell posts a notification whose id is the doorbell id as a number and
        // whose text names the door lock bound to it, 前门锁.
        P2PHandler.pressDoorbell("1234567");
        Notification n = notification(1234567);
        assertEquals("前门锁 有访客呼叫", n.extras.getString(Notification.EXTRA_TEXT));
        // The player is built from the intent saved in the notification's PendingIntent, as a tap
        // would start it.
        ActivityController<DoorBellPlayActivity> c = Robolectric.buildActivity(DoorBellPlayActivity.class,
                shadowOf(n.contentIntent).getSavedIntent()).setup(); // the user taps it
        DoorBellPlayActivity play = c.get();
        Ui.waitFor(() -> "当前观看人数：1".equals(text(play, R.id.tv_door_bell_play_visit_number)));
        assertEquals("前门锁", text(play, R.id.tv_com_include_head_title));
        // Once this phone answers, the other phone gets a code 50, act 9 message naming the
        // doorbell and this phone's number; relayed skips any other messages on the way.
        JsonObject handled = relayed(other, 50, 9); // the other phones drop the call
        assertEquals("1234567", handled.get("doorBellID").getAsString());
        assertEquals(PHONE, handled.get("userPhone").getAsString());

        Ui.click(play, R.id.iv_door_bell_portrait_speak); // talk to the visitor
        Ui.grantAll(play);
        assertEquals(View.VISIBLE, play.findViewById(R.id.iv_door_bell_speaking).getVisibility());
        Ui.click(play, R.id.iv_door_bell_key); // let the visitor in
        dialog(play, "ConfirmDialogFragment").findViewById(R.id.com_bt_dialog_ok).performClick();
        // Opening the lock from the player sets door01's state on the info server to "1", since
        // door01 is the lock bound to 1234567.
        Ui.waitFor(() -> "1".equals(InfoServer.deviceState("door01")));
        play.onBackPressed(); // hang up
        // The first player goes through pause, stop and destroy, so the second player below starts
        // with it gone.
        c.pause().stop().destroy();

        // the doorbell is free again: watching it from the door lock list plays at once
        ((ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(1);
        Ui.idle();
        // Watching from the door lock list goes through the 门锁 type row and then the 前门锁 row;
        // player() catches the activity that row starts.
        row(home, R.id.recyclerView, R.id.tv_device_type, "门锁").performClick();
        DeviceListActivity locks = Ui.next(home);
        row(locks, R.id.recyclerView, R.id.tv_device_name, "前门锁").findViewById(R.id.content).performClick();
        ActivityController<DoorBellPlayActivity> w = player(locks);
        Ui.waitFor(() -> "当前观看人数：1".equals(text(w.get(), R.id.tv_door_bell_play_visit_number)));
        w.get().onBackPressed();
        w.pause().stop().destroy();
    }

    @Test
    public void anOfflineDoorbellOrAChangedPasswordIsNotPlayed() {
        // door03 is bound to doorbell 3333333, which is never registered with P2PHandler; doorbell
        // 1234567 is registered with 000000 while the server still holds 888888.
        seedDoors();
        InfoServer.addKeyDevice(KEY, "door03", "door", "车库锁");
        InfoServer.addKeyDevice(KEY, "3333333", "doorbell", "车库门铃");
        InfoServer.setDevicePwd("3333333", "333333");
        InfoServer.bindDoor("door03", "3333333"); // never on line
        HomeActivity home = login(startToLogin(), PHONE, PWD);
        Ui.waitFor(() -> UserTool.getUser().getDoorBellID() != null);
        P2PHandler.registerDevice("1234567", "000000", UserTool.getUser().getDoorBellID()); // changed on the doorbell

        // Each case is the door lock id passed as KEY_DEVICE_ID and the tip the player shows: 离线
        // for the unregistered doorbell, 设备密码错误 for the password mismatch. Neither case shows the
        // retry tip.
        for (String[] c : new String[][]{{"door03", "离线"}, {"door01", "设备密码错误"}}) {
            ActivityController<DoorBellPlayActivity> p = Robolectric.buildActivity(DoorBellPlayActivity.class,
                    new Intent(home, DoorBellPlayActivity.class).putExtra("KEY_DEVICE_ID", c[0])).setup();
            Ui.waitFor(() -> c[1].equals(text(p.get(), R.id.tv_video_tip_loading)));
            assertEquals(View.GONE, p.get().findViewById(R.id.com_llayout_content_click_retry_tip).getVisibility());
            p.get().onBackPressed();
            p.pause().stop().destroy();
        }
    }

    @Test
    public void aCallHandledOnAnotherPhoneStopsRinging() throws Exception {
        // Three doorbells ring: 5555555 with no door lock, 7654321 bound to door02 by seedDoors,
        // and 2222222 bound to door05.
        seedDoors();
        InfoServer.addKeyDevice(KEY, "5555555", "doorbell", "侧门铃"); // bound to no door lock
        InfoServer.addKeyDevice(KEY, "door05", "door", "侧门锁");
        InfoServer.addKeyDevice(KEY, "2222222", "doorbell", "院门铃");
        InfoServer.setDevicePwd("2222222", "222222");
        InfoServer.bindDoor("door05", "2222222");
        // The other phone is needed here only as a connection: its reader goes unused, and the
        // answer is written straight to sOther.
        otherPhone();
        HomeActivity home = login(startToLogin(), PHONE, PWD);
        startService(home);
        Ui.waitFor(() -> UserTool.getUser().getDoorBellID() != null);
        String me = UserTool.getUser().getDoorBellID();
        P2PHandler.registerDevice("7654321", "666666", me);
        P2PHandler.registerDevice("5555555", "555555", me);
        P2PHandler.registerDevice("2222222", "222222", me);

        // (the app keeps a doorbell's call a minute: this test rings the back door, the other one the front door)
        P2PHandler.pressDoorbell("5555555");
        P2PHandler.pressDoorbell("7654321");
        P2PHandler.pressDoorbell("2222222");
        // FLAG_INSISTENT makes Android repeat the notification's sound, so it marks a call that is
        // still ringing.
        assertTrue((notification(7654321).flags & Notification.FLAG_INSISTENT) != 0); // rings until handled
        assertTrue((notification(2222222).flags & Notification.FLAG_INSISTENT) != 0);
        assertNull(notifications().getNotification(5555555)); // no door lock of the family has it

        // the other member answers the back door on their phone
        sOther.getOutputStream().write(("{\"code\":50,\"act\":9,\"data\":{\"userPhone\":\"" + OTHER
                + "\",\"doorBellID\":\"7654321\"}}\n").getBytes(StandardCharsets.UTF_8));
        // The line written just above is a code 50, act 9 hand-off from OTHER for 7654321. The app
        // then reposts that notification with only FLAG_AUTO_CANCEL set and keeps its text.
        Ui.waitFor(() -> notification(7654321).flags == Notification.FLAG_AUTO_CANCEL); // quiet now
        assertEquals("后门锁 有访客呼叫", notification(7654321).extras.getString(Notification.EXTRA_TEXT));

        // nobody answers the yard door: half a minute on, it stops ringing too (CallCheckRunnable)
        long end = System.currentTimeMillis() + 40000;
        // Polls every 200 ms for up to 40 s and runs the main looper each round, since the yard
        // doorbell is quieted about 30 s after the ring. Past the deadline the test fails with
        // "still ringing".
        while (notification(2222222).flags != Notification.FLAG_AUTO_CANCEL) {
            assertTrue("still ringing", System.currentTimeMillis() < end);
            Ui.idle();
            Thread.sleep(200);
        }
        // The reposted notification names 侧门锁 (door05), the lock bound to 2222222.
        assertEquals("侧门锁 有访客呼叫", notification(2222222).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void aDoorLockIsBoundToADoorbellAndUnbound() {
        // Both door locks start unbound, so the bind page lists both doorbells as free.
        seedDoors();
        InfoServer.bindDoor("door01", null);
        InfoServer.bindDoor("door02", null);
        HomeActivity home = login(startToLogin(), PHONE, PWD);
        // the device list's "绑定门铃" of a door lock opens it
        DeviceListActivity.actionStart(home, 8, -1);
        DeviceListActivity list = Ui.next(home);
        Ui.waitFor(() -> rows(list, R.id.recyclerView).size() == 2);
        View lockRow = null;
        // Keeps the last row whose name starts with 前门锁; that row's swipe button opens
        // DoorLockBindActivity for the lock.
        for (View row : rows(list, R.id.recyclerView)) {
            if (((TextView) row.findViewById(R.id.tv_device_name)).getText().toString().startsWith("前门锁")) lockRow = row;
        }
        lockRow.findViewById(R.id.bt_swipe_item).performClick();
        DoorLockBindActivity lock = Ui.next(list);
        assertEquals("前门锁", text(lock, R.id.tv_name));
        assertEquals("[前门铃, 后门铃]", names(rows(lock, R.id.recyclerView)).toString());

        // With no doorbell selected, OK only shows a toast.
        Ui.click(lock, R.id.bt_aty_bottom_ok);
        assertEquals("未选择一个门铃", Ui.toast());
        // Row 1 is 后门铃 (doorbell 7654321), by the order asserted above.
        rows(lock, R.id.recyclerView).get(1).performClick();
        Ui.click(lock, R.id.bt_aty_bottom_ok);
        Ui.waitFor(() -> "解绑".equals(text(lock, R.id.bt_aty_bottom_ok)));
        // The binding is stored both ways, on the server and in the local device repo, and the
        // button then offers 解绑.
        assertEquals("7654321", InfoServer.deviceBindId("door01"));
        assertEquals("door01", InfoServer.deviceBindId("7654321"));
        assertEquals("7654321", DeviceTool.getDeviceRepo().getData2("door01").getBindId());
        assertEquals("door01", DeviceTool.getDeviceRepo().getData2("7654321").getBindId());
        assertTrue(rows(lock, R.id.recyclerView).get(1).findViewById(R.id.tv_device_name).isSelected());

        // Clicking the same button again unbinds, clears all four links and turns the label back
        // to 绑定.
        Ui.click(lock, R.id.bt_aty_bottom_ok); // unbind
        Ui.waitFor(() -> "绑定".equals(text(lock, R.id.bt_aty_bottom_ok)));
        assertNull(InfoServer.deviceBindId("door01"));
        assertNull(InfoServer.deviceBindId("7654321"));
        assertNull(DeviceTool.getDeviceRepo().getData2("door01").getBindId());
        assertNull(DeviceTool.getDeviceRepo().getData2("7654321").getBindId());
    }

    @Test
    public void doorbellsBoundElsewhereAreListedApart() {
        seedDoors(); // door01 - 1234567, door02 - 7654321
        InfoServer.addKeyDevice(KEY, "door03", "door", "车库锁");
        HomeActivity home = login(startToLogin(), PHONE, PWD);
        // door03 has no doorbell and both doorbells are bound to other locks, so its free list is
        // empty and both appear under rv_binded.
        DoorLockBindActivity free = Ui.start(new Intent(home, DoorLockBindActivity.class).putExtra("KEY_DEVICE_ID", "door03"));
        assertEquals("[]", names(rows(free, R.id.recyclerView)).toString());
        assertEquals("[前门铃, 后门铃]", names(rows(free, R.id.rv_binded)).toString());

        // For door01, its own doorbell stays in the main list, marked selected, and only the other
        // lock's doorbell moves to rv_binded.
        DoorLockBindActivity bound = Ui.start(new Intent(home, DoorLockBindActivity.class).putExtra("KEY_DEVICE_ID", "door01"));
        assertEquals("[前门铃]", names(rows(bound, R.id.recyclerView)).toString());
        assertEquals("[后门铃]", names(rows(bound, R.id.rv_binded)).toString());
        assertTrue(rows(bound, R.id.recyclerView).get(0).findViewById(R.id.tv_device_name).isSelected());
        assertEquals("解绑", text(bound, R.id.bt_aty_bottom_ok));
    }

    // ---------------------------------------------------------------- helpers

    /** The rows of a list, laid out on a phone screen. */
    private static List<View> rows(Activity a, int listId) {
        // RecyclerView adds child views only during layout, so the decor view is measured and laid
        // out at 1080×1920 first. Only rows attached at that size are returned, in child order.
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        RecyclerView rv = a.findViewById(listId);
        List<View> l = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) l.add(rv.getChildAt(i));
        return l;
    }

    /** The row of a list whose view textId shows the text. */
    private static View row(Activity a, int listId, int textId, String text) {
        // Returns the first match and throws an AssertionError when no row shows the text; every
        // row needs a TextView under textId.
        for (View r : rows(a, listId)) {
            if (text.equals(((TextView) r.findViewById(textId)).getText().toString())) return r;
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Reads each row's tv_device_name in row order, so whole lists can be compared as strings such
     * as "[前门铃, 后门铃]".
     */
    private static List<String> names(List<View> rows) {
        List<String> l = new ArrayList<>();
        for (View r : rows) l.add(((TextView) r.findViewById(R.id.tv_device_name)).getText().toString());
        return l;
    }

    /** Two door locks, each bound to a doorbell with its password; a second member in the family. */
    private static void seedDoors() {
        // Pairs used throughout: door01 前门锁 with 1234567 前门铃 (password 888888), and door02 后门锁
        // with 7654321 后门铃 (666666). OTHER joins the same key with the same password.
        seedHome();
        InfoServer.addKeyDevice(KEY, "door01", "door", "前门锁");
        InfoServer.addKeyDevice(KEY, "door02", "door", "后门锁");
        InfoServer.addKeyDevice(KEY, "1234567", "doorbell", "前门铃");
        InfoServer.addKeyDevice(KEY, "7654321", "doorbell", "后门铃");
        InfoServer.setDevicePwd("1234567", "888888");
        InfoServer.setDevicePwd("7654321", "666666");
        InfoServer.bindDoor("door01", "1234567");
        InfoServer.bindDoor("door02", "7654321");
        InfoServer.addAccount(OTHER, PWD);
        InfoServer.bindKey(OTHER, KEY);
    }

    /**
     * Static so the helpers can fill them and stopPhones can close them; a test holds at most one
     * other phone and one service.
     */
    private static Socket sOther;
    private static ServiceController<MainService> sService;

    /** What the system does when the app goes: the service ends, the other phone hangs up. */
    @After
    public void stopPhones() throws Exception {
        // Setting the fields to null after closing stops a later test that does not use them from
        // closing them a second time.
        if (sService != null) sService.destroy();
        if (sOther != null) sOther.close();
        sService = null;
        sOther = null;
    }

    /** The other member's phone, connected to the control server on the same key. */
    private static BufferedReader otherPhone() throws Exception {
        // Reads on the socket time out after 10 s, so otherPhone and relayed throw instead of
        // hanging when no message arrives.
        Socket s = new Socket("127.0.0.1", CtrlServer.PORT);
        s.setSoTimeout(10000);
        s.getOutputStream().write(("{\"code\":1,\"act\":0,\"data\":{\"userPhone\":\"" + OTHER + "\",\"keyId\":\"" + KEY
                + "\"}}\n").getBytes(StandardCharsets.UTF_8));
        sOther = s;
        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
        // The server's first reply to the code 1, act 0 login must carry code 1 as well.
        assertEquals(1, JsonParser.parseString(in.readLine()).getAsJsonObject().get("code").getAsInt());
        return in;
    }

    /** The data of the next message with this code and act the other phone gets. */
    private static JsonObject relayed(BufferedReader other, int code, int act) throws Exception {
        // Reads one JSON line per message and returns the data object of the first whose code and
        // act both match, discarding the rest.
        while (true) {
            JsonObject m = JsonParser.parseString(other.readLine()).getAsJsonObject();
            if (m.get("code").getAsInt() == code && m.get("act").getAsInt() == act) return m.getAsJsonObject("data");
        }
    }

    /** Starts the service the app asked for, as the system would. */
    private static MainService startService(Activity a) {
        // Takes the next service start the application recorded, so it has to be called after the
        // app asks for MainService.
        Intent i = shadowOf(a.getApplication()).getNextStartedService();
        assertEquals(MainService.class.getName(), i.getComponent().getClassName());
        // startCommand(0, 1) passes no flags and start id 1; the controller is kept in sService
        // for stopPhones to destroy.
        sService = Robolectric.buildService(MainService.class, i).create().startCommand(0, 1);
        return sService.get();
    }

    /** The doorbell player the activity opened, started as the system would. */
    private static ActivityController<DoorBellPlayActivity> player(Activity from) {
        // A one-slot array lets the lambda keep the intent it polls for, since a lambda cannot
        // assign a local variable.
        Intent[] i = new Intent[1];
        Ui.waitFor(() -> (i[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(DoorBellPlayActivity.class.getName(), i[0].getComponent().getClassName());
        return Robolectric.buildActivity(DoorBellPlayActivity.class, i[0]).setup();
    }

    /** The notification posted under this id, once there. */
    static Notification notification(int id) {
        // Waits until the id is posted, then reads it again, so callers get the current
        // notification, which may be a later repost under the same id.
        Ui.waitFor(() -> notifications().getNotification(id) != null);
        return notifications().getNotification(id);
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** The phone is on a Wi-Fi network the scan sees at this frequency (MHz) and security. */
    private static void onWifi(String ssid, int frequency, String capabilities) {
        // Sets up an active, connected TYPE_WIFI network, the connection's SSID, and a one-entry
        // scan list with a fixed BSSID, -40 dBm, and the given capabilities and frequency. Callers
        // may replace the scan list afterwards.
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wm).setConnectionInfo(info);
        ScanResult scan = ShadowScanResult.newInstance(ssid, "02:00:00:00:00:01", capabilities, -40, frequency);
        shadowOf(wm).setScanResults(Arrays.asList(scan));
    }

    /** The doorbell joined the network and reports it (cmd 1, its id) to the phone's port 9988. */
    private static void doorbellOnline(int id) throws Exception {
        ByteBuffer b = ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(1).putInt(id).putInt(0).putInt(7).putInt(0);
        try (DatagramSocket s = new DatagramSocket()) {
            s.send(new DatagramPacket(b.array(), 20, InetAddress.getByName("127.0.0.1"), 9988));
        }
    }

}
