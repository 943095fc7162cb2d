/*
 * Opens each kind of device control page from the home page's device list and checks that taps
 * change both what the info server records and what the page shows. The covered faces are lamp and
 * curtain switching with renaming and offline refusal, air conditioner temperature, wind and mode
 * pickers, floor heating limits with fresh-air intake and exhaust pickers, and music playback with
 * volume, effect, loop mode and the song list. Each test seeds the home and adds any extra devices
 * with their info JSON before logging in. Pickers and the song list are read from the latest popup
 * window, the name editor from the latest dialog.
 */
package com.elridex.jobs;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elridex.AppTest;
import com.elridex.Ui;
import com.elridex.tool.DeviceTool;
import com.elridex.ui.home.HomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import jy9191.com.OceanYy.R;
import standin.server.InfoServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.elridex.Ui.text;
import static com.elridex.Ui.item;

/**
 * Job 10: the device control faces, opened from the home page. Each command goes out through
 * CommandTool to the control server; the state it reports back (DataDecode) shows on the face.
 */
public class DeviceFacesJobTest extends AppTest {

    @Test
    public void lampAndCurtainSwitchOverTheControlServer() {
        seedHome();
        HomeActivity home = login(startToLogin(), PHONE, PWD);

        // The lamp face is titled with the device's own name, not the type name that was tapped.
        Activity lamp = openFace(home, "灯光");
        assertEquals("客厅灯", text(lamp, R.id.tv_com_include_head_title));
        // Waits for the first reported state, off, before any command goes out.
        Ui.waitFor(() -> selected(lamp, R.id.iv_simple_device_power_off));
        Ui.click(lamp, R.id.iv_simple_device_power_on);
        Ui.waitFor(() -> selected(lamp, R.id.iv_simple_device_power_on));
        assertFalse(selected(lamp, R.id.iv_simple_device_power_off));
        // Switching on also selects the background image, and the server now holds state "1".
        assertTrue(selected(lamp, R.id.iv_simple_device_bg));
        assertEquals("1", InfoServer.deviceState("lamp01"));
        Ui.click(lamp, R.id.iv_simple_device_power_off);
        // Both the server state and the page are waited for together, since either may lag the
        // other.
        Ui.waitFor(() -> "0".equals(InfoServer.deviceState("lamp01")) && selected(lamp, R.id.iv_simple_device_power_off));
        // renamed from its face (an empty name is refused)
        Ui.click(lamp, R.id.iv_com_include_head_right);
        // The empty try comes first, so the refusal toast is checked before the rename that
        // succeeds.
        editName("");
        assertEquals("设备名称不能为空", Ui.toast());
        editName("主灯");
        Ui.waitFor(() -> "主灯".equals(text(lamp, R.id.tv_com_include_head_title)));
        // The new name reaches the device cache as well as the title.
        assertEquals("主灯", DeviceTool.getDevice("lamp01").getName());

        Activity curtain = openFace(home, "窗帘");
        Ui.click(curtain, R.id.iv_simple_device_power_on);
        Ui.waitFor(() -> selected(curtain, R.id.iv_simple_device_power_on));
        Ui.click(curtain, R.id.iv_simple_device_power_pause);
        Ui.waitFor(() -> selected(curtain, R.id.iv_simple_device_power_pause));
        assertFalse(selected(curtain, R.id.iv_simple_device_power_on));
        // Pause is recorded on the server as state "2" and clears the on button.
        assertEquals("2", InfoServer.deviceState("curtain01"));
        // the curtain loses its link: the face refuses to send
        InfoServer.setDeviceState("curtain01", null);
        // A null state on the server takes the curtain off line, and the title gains the offline
        // mark.
        Ui.waitFor(() -> text(curtain, R.id.tv_com_include_head_title).contains("离线"));
        Ui.click(curtain, R.id.iv_simple_device_power_on);
        assertEquals("设备离线了", Ui.toast());
    }

    @Test
    public void airConditionerTemperatureWindModeAndSweep() {
        seedHome();
        // Added before login, with info giving a set point of 29, a reading of 28, cooling, low
        // wind and no sweep.
        InfoServer.addKeyDevice(KEY, "air01", "airbox", "空调");
        InfoServer.setDeviceInfo("air01", "{\"setT\":29,\"nowT\":28,\"model\":\"Cooling\",\"wind\":\"L\",\"swing\":\"0\"}");
        HomeActivity home = login(startToLogin(), PHONE, PWD);

        Activity air = openFace(home, "空调");
        // While the unit is off, the set temperature shows "--" and temperature taps are refused
        // with a toast.
        Ui.waitFor(() -> "--".equals(text(air, R.id.tv_air_set_temp)));
        Ui.click(air, R.id.iv_air_temp_add);
        assertEquals("请先开机", Ui.toast());
        Ui.click(air, R.id.iv_device_face_switch);
        // Switching on shows the set point from the info JSON, 29, and the reading, 28, as extra
        // text.
        Ui.waitFor(() -> "29℃".equals(text(air, R.id.tv_air_set_temp)));
        assertEquals("当前温度：28℃", text(air, R.id.tv_device_face_extra));
        assertTrue(selected(air, R.id.iv_device_face_switch));

        Ui.click(air, R.id.iv_air_temp_add);
        // 29 + 1 = 30 is taken. The next tap would give 31 and is refused with the
        // highest-temperature toast, so 30 is the upper bound here.
        Ui.waitFor(() -> "30℃".equals(text(air, R.id.tv_air_set_temp)));
        Ui.click(air, R.id.iv_air_temp_add);
        assertEquals("已是最高设定温度", Ui.toast());

        Ui.click(air, R.id.llayout_air_wind_tip);
        View wind = popup().getContentView();
        // The wind picker opens with low selected, matching "wind":"L".
        assertTrue(wind.findViewById(R.id.llayout_air_wind_low).isSelected());
        wind.findViewById(R.id.llayout_air_wind_high).performClick();
        Ui.waitFor(() -> wind.findViewById(R.id.llayout_air_wind_high).isSelected());
        assertFalse(wind.findViewById(R.id.llayout_air_wind_low).isSelected());
        // The picker's view is kept in wind and tapped again after the mode changes.
        wind.findViewById(R.id.bt_dialog_bottom_ok).performClick();

        Ui.click(air, R.id.llayout_air_mode_tip);
        View mode = popup().getContentView();
        mode.findViewById(R.id.llayout_air_mode_sweep_on).performClick();
        // Sweep and mode are both chosen in the same picker. Choosing dry clears cold, the mode
        // the info JSON started with.
        Ui.waitFor(() -> mode.findViewById(R.id.llayout_air_mode_sweep_on).isSelected());
        mode.findViewById(R.id.llayout_air_mode_dry).performClick();
        Ui.waitFor(() -> mode.findViewById(R.id.llayout_air_mode_dry).isSelected());
        assertFalse(mode.findViewById(R.id.llayout_air_mode_cold).isSelected());
        // no wind speed in dry mode
        wind.findViewById(R.id.llayout_air_wind_low).performClick();
        // The tap on the kept wind view after dry is refused, and the server still holds the high
        // wind chosen earlier.
        assertEquals("当前模式下不能调节风速", Ui.toast());
        assertTrue(InfoServer.deviceInfo("air01").contains("\"wind\":\"H\""));
    }

    @Test
    public void floorHeatingAndFreshAir() {
        seedHome();
        InfoServer.addKeyDevice(KEY, "floor01", "veiga", "地暖");
        // Floor heating starts at a set point of 34 with an indoor reading of 20.
        InfoServer.setDeviceInfo("floor01", "{\"setT\":34,\"indoorT\":20}");
        InfoServer.addKeyDevice(KEY, "fresh01", "nather", "新风");
        // Fresh air starts on, with intake and exhaust both at level 1 and a room reading of 22.
        InfoServer.setDeviceInfo("fresh01", "{\"state\":\"1\",\"importWin\":1,\"outWin\":1,\"nowT\":22}");
        HomeActivity home = login(startToLogin(), PHONE, PWD);

        Activity floor = openFace(home, "地暖");
        Ui.click(floor, R.id.iv_device_face_switch);
        Ui.waitFor(() -> "34℃".equals(text(floor, R.id.tv_air_set_temp)));
        assertEquals("当前温度：20℃", text(floor, R.id.tv_device_face_extra));
        Ui.click(floor, R.id.iv_air_temp_add);
        // 34 + 1 = 35 is taken and a further tap refused, so 35 is this face's upper bound, five
        // above the air conditioner's 30.
        Ui.waitFor(() -> "35℃".equals(text(floor, R.id.tv_air_set_temp)));
        Ui.click(floor, R.id.iv_air_temp_add);
        assertEquals("已是最高设定温度", Ui.toast());
        Ui.click(floor, R.id.iv_air_temp_less);
        Ui.waitFor(() -> "34℃".equals(text(floor, R.id.tv_air_set_temp)));
        Ui.click(floor, R.id.iv_device_face_switch);
        // Switched off again, the set point shows "--" and the server state is "0".
        Ui.waitFor(() -> "--".equals(text(floor, R.id.tv_air_set_temp)));
        assertEquals("0", InfoServer.deviceState("floor01"));

        Activity fresh = openFace(home, "新风");
        Ui.click(fresh, R.id.iv_device_face_switch);
        // After switching on, the mode shows as auto and the intake at low, the face's text for
        // level 1 from the info JSON.
        Ui.waitFor(() -> "自动".equals(text(fresh, R.id.tv_fresh_air_face_mode)));
        assertEquals("低风", text(fresh, R.id.tv_fresh_air_face_wind_c));
        assertEquals("当前室温：22℃", text(fresh, R.id.tv_device_face_extra));
        // the intake and the exhaust have a picker each
        Ui.click(fresh, R.id.rlayout_wind_c);
        popup().getContentView().findViewById(R.id.llayout_air_wind_high).performClick();
        Ui.waitFor(() -> "强风".equals(text(fresh, R.id.tv_fresh_air_face_wind_c)));
        // Changing the intake leaves the exhaust at low, and changing the exhaust below leaves the
        // intake at high: each picker sets only its own side.
        assertEquals("低风", text(fresh, R.id.tv_fresh_air_face_wind_o));
        Ui.click(fresh, R.id.rlayout_wind_o);
        popup().getContentView().findViewById(R.id.llayout_air_wind_mid).performClick();
        Ui.waitFor(() -> "中风".equals(text(fresh, R.id.tv_fresh_air_face_wind_o)));
        assertEquals("强风", text(fresh, R.id.tv_fresh_air_face_wind_c));
        Ui.click(fresh, R.id.rlayout_mode);
        popup().getContentView().findViewById(R.id.llayout_nather_mode_warm).performClick();
        // The warm choice in the mode picker shows on the face as the spring-and-autumn mode.
        Ui.waitFor(() -> "春秋".equals(text(fresh, R.id.tv_fresh_air_face_mode)));
    }

    @Test
    public void musicPlayerAndItsSongList() {
        seedHome();
        InfoServer.addKeyDevice(KEY, "music01", "hope", "音响");
        InfoServer.addSong("music01", "s1", "晴天", "周", 269);
        InfoServer.addSong("music01", "s2", "稻香", "周", 223);
        InfoServer.addSong("music01", "s3", "七里香", "周", 299);
        // Volume 5 is the starting point for the one-step rise checked below; loop mode 1 becomes
        // 2 after one tap of the mode button.
        InfoServer.setDeviceInfo("music01", "{\"volume\":5,\"loopMode\":1,\"effect\":0}");
        HomeActivity home = login(startToLogin(), PHONE, PWD);

        // a phone in a zone half an hour off UTC still shows a song's length as it is
        TimeZone zone = TimeZone.getDefault();
        // Only opening the face runs under the shifted zone, and finally puts the default back so
        // a failed open cannot leave later code in it.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        Activity music;
        try {
            music = openFace(home, "音乐");
        } finally {
            TimeZone.setDefault(zone);
        }
        // The song shows "--" until the player is switched on, then the first song with its singer
        // and length.
        Ui.waitFor(() -> "--".equals(text(music, R.id.tv_music_name)));
        Ui.click(music, R.id.iv_device_face_switch);
        Ui.waitFor(() -> "晴天".equals(text(music, R.id.tv_music_name)));
        assertEquals("周", text(music, R.id.tv_music_singer));
        // 269 s = 4 × 60 + 29, shown as 04:29 even though the face was opened in the shifted zone.
        assertEquals("04:29", text(music, R.id.tv_music_time_end));
        // the face counts the seconds on between the player's reports
        Ui.waitFor(() -> !"00:00".equals(text(music, R.id.tv_music_time_begin)));
        Ui.click(music, R.id.iv_music_next);
        Ui.waitFor(() -> "稻香".equals(text(music, R.id.tv_music_name)));
        Ui.click(music, R.id.iv_music_sound_add);
        // One tap of the volume button moves the seek bar from 5 to 6.
        Ui.waitFor(() -> ((SeekBar) music.findViewById(R.id.sb_music_sound)).getProgress() == 6);
        Ui.click(music, R.id.llayout_music_effect_rock);
        Ui.waitFor(() -> selected(music, R.id.llayout_music_effect_rock));
        assertFalse(selected(music, R.id.llayout_music_effect_classic));
        Ui.click(music, R.id.iv_music_mode);
        Ui.waitFor(() -> InfoServer.deviceInfo("music01").contains("\"loopMode\":2"));

        // the song list: pick the third
        Ui.click(music, R.id.iv_music_list);
        RecyclerView songs = popup().getContentView().findViewById(R.id.recyclerView);
        // The songs are listed in the order they were added on the server.
        assertEquals(Arrays.asList("晴天", "稻香", "七里香"), itemTexts(songs, R.id.item_tv_music_name));
        // Index 2 is the third song. The face moves to it and the server keeps the player on, with
        // state "1".
        item(songs, 2).performClick();
        Ui.waitFor(() -> "七里香".equals(text(music, R.id.tv_music_name)));
        assertEquals("1", InfoServer.deviceState("music01"));
    }

    // ------------------------------------------------------------------ helpers

    /** Taps the home page's row of a device type (one device of it): its control face opens. */
    private static Activity openFace(HomeActivity home, String typeName) {
        RecyclerView devices = home.findViewById(R.id.rv_device);
        // Waits until the type is listed, then taps the item at the index of its name in the
        // adapter's order.
        Ui.waitFor(() -> itemTexts(devices, R.id.tv_device_name).contains(typeName));
        item(devices, itemTexts(devices, R.id.tv_device_name).indexOf(typeName)).performClick();
        Ui.idle();
        // The face is the activity the home page started next.
        return Ui.next(home);
    }

    /** Types into the open name dialog and confirms, a moment after it opened (it raises the keyboard after 0.5 s). */
    private static void editName(String name) {
        // 600 ms clears the keyboard delay with 100 ms to spare before the dialog's views are
        // touched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The name dialog is taken as the most recently shown dialog.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((TextView) dialog.findViewById(R.id.et_content)).setText(name);
        dialog.findViewById(R.id.com_bt_dialog_ok).performClick();
        Ui.idle();
    }

    private static boolean selected(Activity a, int id) {
        return a.findViewById(id).isSelected();
    }

    private static PopupWindow popup() {
        // The application's shadow records the latest popup across all pages, so this returns
        // whichever picker or list was opened last.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static List<String> itemTexts(RecyclerView rv, int id) {
        List<String> out = new ArrayList<>();
        // The loop runs over the adapter's item count, so the result holds one text per item, in
        // adapter order.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            out.add(((TextView) item(rv, i).findViewById(id)).getText().toString());
        }
        return out;
    }

}
