/*
 * Covers the home page's devices tab and the per-type device list it opens. The tab shows, per
 * type, how many devices are on out of how many there are. The list of one type shows each
 * device's room and can be filtered by room, and a lamp is switched on and off over the control
 * server. A second test checks refusals for an offline device, a viewer role and an offline key.
 * The helpers lay a RecyclerView out on a large fixed screen and read each row's visible texts, so
 * rows are found by the text they show.
 */
package com.elridex.jobs;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elridex.AppTest;
import com.elridex.MyApp;
import com.elridex.Ui;
import com.elridex.data.remote.RoomApi;
import com.elridex.tool.DeviceTool;
import com.elridex.tool.KeyTool;
import com.elridex.ui.device.devicelist.DeviceListActivity;
import com.elridex.ui.device.home.DeviceFragment;
import com.elridex.ui.home.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jy9191.com.OceanYy.R;
import standin.server.CtrlServer;
import standin.server.InfoServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: device counts per type, one type's list, the room filter, switching over the control server. */
public class DeviceJobTest extends AppTest {

    @Test
    public void countsListFilterAndSwitch() {
        seedHome();
        InfoServer.addKeyDevice(KEY, "lamp02", "lamp", "卧室灯");
        HomeActivity first = login(startToLogin(), PHONE, PWD);
        // a bedroom with the second lamp, made as the room pages make it; the next login brings it
        RoomApi.getInstance().createRoom("卧室", null, Collections.singletonList(DeviceTool.getDevice("lamp02"))).blockingFirst();
        // Leaving the account leads to the login page, which Ui.next picks up for the second
        // login.
        MyApp.exitAccount(first, true);
        HomeActivity home = login(Ui.next(first), PHONE, PWD);
        // Waits for the control connection, since the switching below goes over it.
        Ui.waitFor(() -> CtrlServer.clients(PHONE) == 1);

        RecyclerView counts = deviceTab(home);
        // "0/2" reads as lamps switched on out of lamps owned: both lamps start off, and "1/2"
        // follows once one is switched on below.
        assertEquals(Arrays.asList("灯光", "0/2"), rowTexts(counts, "灯光"));
        assertEquals(Arrays.asList("窗帘", "0/1"), rowTexts(counts, "窗帘"));

        DeviceListActivity list = openLamps(home, counts);
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // Each lamp shows with its room: the first in the default room, the second in the bedroom
        // just created.
        assertEquals(Arrays.asList(Arrays.asList("客厅灯", "默认房间"), Arrays.asList("卧室灯", "卧室")), rows(rv));

        // filter by room
        Ui.click(list, R.id.rlayout_room_filter);
        PopupWindow pw = shadowOf(list.getApplication()).getLatestPopupWindow();
        RecyclerView rooms = pw.getContentView().findViewById(R.id.recyclerView);
        row(rooms, "卧室").performClick();
        // The filter is applied once only one row is left.
        Ui.waitFor(() -> rows(rv).size() == 1);
        assertEquals(Arrays.asList("卧室灯", "卧室"), rows(rv).get(0));
        assertEquals("卧室", ((TextView) list.findViewById(R.id.tv_room_name)).getText().toString());

        // switch on: the state the control server sends back shows
        row(rv, "卧室灯").findViewById(R.id.iv_switch).performClick();
        Ui.waitFor(() -> row(rv, "卧室灯").findViewById(R.id.iv_switch).isSelected());
        assertEquals("1", InfoServer.deviceState("lamp02"));
        // The counts tab behind the list updates as well, from 0/2 to 1/2.
        Ui.waitFor(() -> rowTexts(counts, "灯光").contains("1/2"));
        // and off
        row(rv, "卧室灯").findViewById(R.id.iv_switch).performClick();
        Ui.waitFor(() -> !row(rv, "卧室灯").findViewById(R.id.iv_switch).isSelected());
        assertEquals("0", InfoServer.deviceState("lamp02"));
        Ui.waitFor(() -> rowTexts(counts, "灯光").contains("0/2"));
    }

    @Test
    public void refusedCommandsAndOfflineDevices() {
        seedHome();
        InfoServer.addKeyDevice(KEY, "lamp02", "lamp", "卧室灯");
        HomeActivity home = login(startToLogin(), PHONE, PWD);
        Ui.waitFor(() -> CtrlServer.clients(PHONE) == 1);
        DeviceListActivity list = openLamps(home, deviceTab(home));
        RecyclerView rv = list.findViewById(R.id.recyclerView);

        // a device gone off line: marked, and its page is not opened
        InfoServer.setDeviceState("lamp01", null);
        // The offline mark is a suffix on the name, so the row is looked up by the marked text.
        Ui.waitFor(() -> row(rv, "客厅灯(离线)") != null);
        row(rv, "客厅灯(离线)").findViewById(R.id.content).performClick();
        Ui.idle();
        assertEquals("设备离线了", Ui.toast());
        // No activity was started: tapping the offline row only shows the toast.
        assertEquals(null, shadowOf(list).getNextStartedActivity());

        // a viewer may not switch
        InfoServer.setRole(PHONE, KEY, 2);
        row(rv, "卧室灯").findViewById(R.id.iv_switch).performClick();
        // With role 2 the tap only brings the no-permission toast, and the server state stays "0".
        Ui.waitFor(() -> "无权限".equals(Ui.toast()));
        assertEquals("0", InfoServer.deviceState("lamp02"));

        // the key off line: told, and commands are refused
        InfoServer.setRole(PHONE, KEY, 0);
        InfoServer.setKeyOnline(KEY, false);
        Ui.waitFor(() -> "Dream Key离线了".equals(Ui.toast()) && !KeyTool.getRecentKey().getState());
        // Clearing the recorded toasts makes the next wait need a new toast from the switch tap,
        // not the one just shown.
        ShadowToast.reset();
        row(rv, "卧室灯").findViewById(R.id.iv_switch).performClick();
        Ui.waitFor(() -> "Dream Key离线了".equals(Ui.toast()));
        assertEquals("0", InfoServer.deviceState("lamp02"));
        assertTrue(!row(rv, "卧室灯").findViewById(R.id.iv_switch).isSelected());
    }

    /** Opens the devices tab (便捷): its list of counts per type. */
    private static RecyclerView deviceTab(HomeActivity home) {
        // Tab 1 is chosen by clicking the view that holds its custom view.
        TabLayout tabs = home.findViewById(R.id.tabLayout);
        ((View) tabs.getTabAt(1).getCustomView().getParent()).performClick();
        RecyclerView counts = null;
        // The counts list comes from whichever attached fragment is a DeviceFragment; if several
        // match, the last one wins.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof DeviceFragment) counts = f.getView().findViewById(R.id.recyclerView);
        }
        // Copied to a final local so the lambda can capture it.
        final RecyclerView rv = counts;
        Ui.waitFor(() -> row(rv, "灯光") != null);
        return rv;
    }

    /** Taps the lights tile: the list of the two lamps. */
    private static DeviceListActivity openLamps(HomeActivity home, RecyclerView counts) {
        row(counts, "灯光").performClick();
        DeviceListActivity list = Ui.next(home);
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // Waits for both lamps before returning, so callers can read the rows at once.
        Ui.waitFor(() -> rows(rv).size() == 2);
        return list;
    }

    /** The texts of each row of a list, as shown. */
    private static List<List<String>> rows(RecyclerView rv) {
        Ui.idle();
        // An exact 1080 × 4000 layout gives these short lists room to attach a child for every
        // row, which is what the row texts are read from.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        List<List<String>> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            List<String> t = new ArrayList<>();
            texts(rv.getChildAt(i), t);
            out.add(t);
        }
        return out;
    }

    private static View row(RecyclerView rv, String text) {
        List<List<String>> rows = rows(rv);
        // Row texts and children share indexes, since both come from the same laid-out children.
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).contains(text)) return rv.getChildAt(i);
        return null;
    }

    private static List<String> rowTexts(RecyclerView rv, String text) {
        for (List<String> r : rows(rv)) if (r.contains(text)) return r;
        // Returning an empty list rather than null keeps the contains checks in the waits false
        // until the row appears.
        return Collections.emptyList();
    }

    private static void texts(View v, List<String> out) {
        // A gone or invisible subtree is skipped, so hidden texts never match a lookup.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
