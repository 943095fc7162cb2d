package com.elridex.base;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.elridex.AppTest;
import com.elridex.MyApp;
import com.elridex.Ui;
import com.elridex.net.tcp.Netty;
import com.elridex.ui.device.devicelist.DeviceListActivity;
import com.elridex.ui.home.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import jy9191.com.OceanYy.R;
import standin.server.CtrlServer;
import standin.server.InfoServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** BaseActivity on a new control connection: device states are fetched again only after a break of over 30 s. */
public class ReconnectRefreshTest extends AppTest {

    /**
     * The short break has to come first: its reconnect resets the connection before the long
     * break's time is moved back.
     */
    @Test
    public void onlyALongBreakRefreshesTheStates() throws Exception {
        seedHome();
        HomeActivity home = login(startToLogin(), PHONE, PWD);
        Ui.waitFor(() -> CtrlServer.clients(PHONE) == 1);
        // Without this the finished login page stays resumed and would take part in the reconnects
        // below as well.
        stopFinished();
        DeviceListActivity.actionStart(home, 3, -1);
        ActivityController<DeviceListActivity> c = Robolectric.buildActivity(DeviceListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        RecyclerView rv = c.get().findViewById(R.id.recyclerView);
        Ui.waitFor(() -> lampSwitch(rv) != null);

        // a short break: the lamp switched on meanwhile is not fetched again
        CtrlServer.reset();
        // The state is changed only once the app has seen the drop, so the switch can change only
        // through a fetch made on reconnecting.
        Ui.waitFor(() -> !Netty.getInstance().isConnectedServer());
        InfoServer.setDeviceState("lamp01", "1");
        c.pause().resume(); // back on the page: it connects again
        Ui.waitFor(() -> CtrlServer.clients(PHONE) == 1);
        // A fetch that should not happen cannot be waited for, so this gives a wrongly started one
        // time to land before the switch is checked.
        Thread.sleep(500);
        Ui.idle();
        assertFalse(lampSwitch(rv).isSelected());

        // over 30 s: fetched on reconnecting, the list shows it. The break's time is moved back only once
        // the app has recorded it (and shows the break): the channel is inactive a moment before that.
        CtrlServer.reset();
        TextView state = c.get().findViewById(R.id.tv_head_state);
        Ui.waitFor(() -> "连接控制服务失败...".contentEquals(state.getText()));
        // 31000 ms back makes the recorded break 31 s old, just past the 30 s limit, without
        // waiting.
        MyApp.get().lastBreakOffCtrlServerTimeMilli -= 31000;
        c.pause().resume();
        Ui.waitFor(() -> lampSwitch(rv).isSelected());
        assertEquals("更新设备状态成功", Ui.toast());
    }

    /** Stops the pages the app finished, as the system would (Robolectric leaves them resumed). */
    private static void stopFinished() {
        // Copied, because stopping a page moves it out of the list being walked.
        for (Activity a : new ArrayList<>(ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED))) {
            if (a.isFinishing()) {
                ActivityController<?> ac = ReflectionHelpers.getField(shadowOf(a), "controller");
                ac.pause().stop();
            }
        }
    }

    private static View lampSwitch(RecyclerView rv) {
        Ui.idle();
        // Robolectric lays nothing out by itself; measuring on a 1080x2000 screen makes the rows
        // exist as children to search.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 2000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if ("客厅灯".contentEquals(((TextView) row.findViewById(R.id.tv_device_name)).getText())) {
                return row.findViewById(R.id.iv_switch);
            }
        }
        // Null while the row is not bound yet; the waits poll until it is.
        return null;
    }
}
