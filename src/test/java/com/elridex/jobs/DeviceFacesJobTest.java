package com.elridex.jobs;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elridex.AppTest;
import com.elridex.Ui;
import com.elridex.ui.home.HomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jy9191.com.OceanYy.R;
import standin.server.InfoServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 10: the device control faces, opened from the home page. Each command goes out through
 * CommandTool to the control server; the state it reports back (DataDecode) shows on the face.
 */
public class DeviceFacesJobTest extends AppTest {

    @Test
    public void lampAndCurtainSwitchOverTheControlServer() {
        seedHome();
        HomeActivity home = login(startToLogin(), PHONE, PWD);

        Activity lamp = openFace(home, "灯光");
        assertEquals("客厅灯", text(lamp, R.id.tv_com_include_head_title));
        Ui.waitFor(() -> selected(lamp, R.id.iv_simple_device_power_off));
        Ui.click(lamp, R.id.iv_simple_device_power_on);
        Ui.waitFor(() -> selected(lamp, R.id.iv_simple_device_power_on));
        assertFalse(selected(lamp, R.id.iv_simple_device_power_off));
        assertTrue(selected(lamp, R.id.iv_simple_device_bg));
        assertEquals("1", InfoServer.deviceState("lamp01"));
        Ui.click(lamp, R.id.iv_simple_device_power_off);
        Ui.waitFor(() -> "0".equals(InfoServer.deviceState("lamp01")) && selected(lamp, R.id.iv_simple_device_power_off));

        Activity curtain = openFace(home, "窗帘");
        Ui.click(curtain, R.id.iv_simple_device_power_on);
        Ui.waitFor(() -> selected(curtain, R.id.iv_simple_device_power_on));
        Ui.click(curtain, R.id.iv_simple_device_power_pause);
        Ui.waitFor(() -> selected(curtain, R.id.iv_simple_device_power_pause));
        assertFalse(selected(curtain, R.id.iv_simple_device_power_on));
        assertEquals("2", InfoServer.deviceState("curtain01"));
        // the curtain loses its link: the face refuses to send
        InfoServer.setDeviceState("curtain01", null);
        Ui.waitFor(() -> text(curtain, R.id.tv_com_include_head_title).contains("离线"));
        Ui.click(curtain, R.id.iv_simple_device_power_on);
        assertEquals("设备离线了", Ui.toast());
    }

    // ------------------------------------------------------------------ helpers

    /** Taps the home page's row of a device type (one device of it): its control face opens. */
    private static Activity openFace(HomeActivity home, String typeName) {
        RecyclerView devices = home.findViewById(R.id.rv_device);
        Ui.waitFor(() -> itemTexts(devices, R.id.tv_device_name).contains(typeName));
        item(devices, itemTexts(devices, R.id.tv_device_name).indexOf(typeName)).performClick();
        Ui.idle();
        return Ui.next(home);
    }

    private static boolean selected(Activity a, int id) {
        return a.findViewById(id).isSelected();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static List<String> itemTexts(RecyclerView rv, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            out.add(((TextView) item(rv, i).findViewById(id)).getText().toString());
        }
        return out;
    }

    private static View item(RecyclerView rv, int pos) {
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        if (h == null) {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 1920);
            h = rv.findViewHolderForAdapterPosition(pos);
        }
        return h.itemView;
    }
}
