/*
 * Robolectric tests for the room screens, driven through the Ui helper while the info server is
 * seeded beforehand. The http helper plays a second family phone: it posts forms straight to the
 * info server with its own session cookie, creating rooms and scenes the app must then show.
 * Robolectric does not bring a parent screen back when a child finishes, so back and comeBack
 * replay pause, result delivery and resume by hand after each screen closes. Each test finishes by
 * reading the server's state back through RoomTool and DeviceTool, or by polling the server, and
 * comparing it with what the UI did.
 */
package com.elridex.jobs;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.elridex.AppTest;
import com.elridex.Ui;
import com.elridex.entity.Room;
import com.elridex.tool.DeviceTool;
import com.elridex.tool.RoomTool;
import com.elridex.ui.device.devicelist.DeviceListActivity;
import com.elridex.ui.home.HomeActivity;
import com.elridex.ui.room.detail.RoomDetailActivity;
import com.elridex.ui.room.roomlist.RoomListActivity;
import com.elridex.ui.room.roomlist.RoomListEditActivity;
import com.elridex.ui.scene.list.SceneListActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jy9191.com.OceanYy.R;
import standin.server.InfoServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.elridex.Ui.text;
import static com.elridex.Ui.item;

/** Job 8: rooms — the room home page, switching rooms, adding, renaming and deleting rooms, a room's devices. */
public class RoomsJobTest extends AppTest {

    @Test
    public void addRenameAndDeleteRooms() {
        // The later checks on lamp01 and curtain01 depend on the devices seedHome puts on the
        // server.
        seedHome();
        HomeActivity home = login(startToLogin(), PHONE, PWD);
        Ui.click(home, R.id.iv_com_include_head_right);
        RoomListActivity list = Ui.next(home);
        Ui.click(list, R.id.iv_com_include_head_right);
        RoomListEditActivity edit = Ui.next(list);

        // a new room with both devices, then one without any
        RoomDetailActivity detail = newRoom(edit);
        // The name is checked before the background, so an empty form reports the name first.
        Ui.click(detail, R.id.iv_com_include_head_right);
        assertEquals("房间名称不能为空", Ui.toast());
        Ui.type(detail, R.id.et_name, "客厅");
        Ui.click(detail, R.id.iv_com_include_head_right);
        assertEquals("房间图片未选择", Ui.toast());
        // Background position pos is saved as room_bg_(pos+1).png: position 1 here is checked as
        // room_bg_2.png below.
        pickBackground(detail, 1);
        Ui.click(detail, R.id.tv_add);
        Activity select = Ui.next(detail);
        // Ticks the first two devices in the picker; the confirm button then finishes the picker
        // with its result.
        clickInItem(rv(select), 0, R.id.llayout_item_body);
        clickInItem(rv(select), 1, R.id.llayout_item_body);
        Ui.click(select, R.id.iv_com_include_head_right);
        // The picker has finished, so its result is handed to the detail page by hand before its
        // list is counted.
        back(detail, select);
        assertEquals(2, rv(detail).getAdapter().getItemCount());
        save(edit, detail);

        detail = newRoom(edit);
        Ui.type(detail, R.id.et_name, "卧室");
        pickBackground(detail, 2);
        save(edit, detail);
        // The edit list reloads asynchronously after each save, so it is polled rather than read
        // at once.
        Ui.waitFor(() -> rv(edit).getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("客厅", "卧室"), itemTexts(rv(edit), R.id.tv_room_name));
        // the server refuses a second room of the same name; the page stays
        RoomDetailActivity again = newRoom(edit);
        Ui.type(again, R.id.et_name, "卧室");
        // Any background will do here; only the duplicate name should cause the refusal.
        pickBackground(again, 0);
        Ui.click(again, R.id.iv_com_include_head_right);
        Ui.waitFor(() -> "房间名称已存在".equals(Ui.toast()));
        // A refused save leaves the page open rather than finishing it.
        assertFalse(again.isFinishing());
        // Nothing else closes the page or resumes the edit list, so both are done here.
        again.finish();
        comeBack(edit);

        // rename the first: an empty name and a taken one are refused
        clickInItem(rv(edit), 0, R.id.bt_rename);
        editName("");
        assertEquals("房间名称不能为空", Ui.toast());
        // "卧室" is the second room's name, so renaming the first to it must be refused.
        editName("卧室");
        assertEquals("房间名称已存在", Ui.toast());
        editName("大客厅");
        Ui.waitFor(() -> "大客厅".equals(itemTexts(rv(edit), R.id.tv_room_name).get(0)));

        // delete the second
        clickInItem(rv(edit), 1, R.id.bt_delete);
        // Confirms the delete dialog that bt_delete opened.
        dialogClick(R.id.com_bt_dialog_ok);
        Ui.waitFor(() -> rv(edit).getAdapter().getItemCount() == 1);

        // the server holds the same: one room besides the default one, with both devices
        List<Room> rooms = RoomTool.getRoomRepo().getRooms(true).blockingFirst();
        // Index 0 is the default room; index 1 is the renamed living room.
        assertEquals(2, rooms.size());
        Room room = rooms.get(1);
        assertEquals("大客厅", room.getRoomName());
        assertTrue(room.getBackground().endsWith("room_bg_2.png"));
        // Refreshes the device repository first so getDevice reads the room ids the server now
        // holds.
        DeviceTool.getDeviceRepo().refresh().blockingFirst();
        assertEquals(room.getRoomId(), DeviceTool.getDevice("lamp01").getRoomId());
        assertEquals(room.getRoomId(), DeviceTool.getDevice("curtain01").getRoomId());
    }

    @Test
    public void homeShowsTheCurrentRoomAndSwitchesRooms() throws Exception {
        // All data is seeded through http before login, so home shows it on its first load.
        seedHome();
        InfoServer.addKeyDevice(KEY, "env01", "b3", "环境");
        // Home shows t 24.6 as "24" and h 55.2 as "55": the decimal part is dropped, while tvoc
        // 0.3 keeps its decimal.
        InfoServer.setDeviceInfo("env01", "{\"t\":24.6,\"h\":55.2,\"pm\":35,\"co2\":480,\"tvoc\":0.3}");
        InfoServer.addKeyDevice(KEY, "lamp02", "lamp", "吊灯");
        // another phone of the family made two rooms and two home scenes
        String[] session = {null};
        // The password goes over the wire as its MD5 hex digest.
        http(session, "user/login", "phone", PHONE, "pwd", md5(PWD));
        http(session, "room/add/room", "roomName", "客厅", "devices",
                "[{\"id\":\"lamp01\"},{\"id\":\"lamp02\"},{\"id\":\"env01\"}]");
        http(session, "room/add/room", "roomName", "卧室", "devices", "[{\"id\":\"curtain01\"}]");
        for (String name : new String[]{"回家", "离家"}) {
            // Each scene switches lamp01, on for "回家" and off for "离家"; its returned sceneId is
            // then posted to scene/modify/commonscene.
            String id = http(session, "scene/add/scene", "sceneName", name, "icon", "1", "commands",
                    "[{\"devId\":\"lamp01\",\"cmdStr\":\"power\",\"order\":\"" + (name.equals("回家") ? "on" : "off") + "\"}]")
                    .getAsJsonObject("data").get("sceneId").getAsString();
            http(session, "scene/modify/commonscene", "sceneId", id);
        }

        HomeActivity home = login(startToLogin(), PHONE, PWD);
        RecyclerView scenes = home.findViewById(R.id.rv_scenes), devices = home.findViewById(R.id.rv_device);
        // Three scene items: the two home scenes plus the trailing add-scene entry.
        Ui.waitFor(() -> devices.getAdapter().getItemCount() > 0 && scenes.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("回家", "离家", "选择场景"), itemTexts(scenes, R.id.tv_scene_name));
        assertEquals("客厅", title(home));
        assertEquals("24", text(home, R.id.tv_sensor_value_temp));
        assertEquals("55", text(home, R.id.tv_sensor_value_wet));
        assertEquals("35", text(home, R.id.tv_sensor_value_pm));
        assertEquals("480", text(home, R.id.tv_sensor_value_co2));
        assertEquals("0.3", text(home, R.id.tv_sensor_value_tvoc));
        Ui.waitFor(() -> "本地".equals(text(home, R.id.tv_weather_city)));
        assertEquals("35", text(home, R.id.tv_weather_air));
        // Counts read on/total: two lamps in this room, none on; curtain01 is in the bedroom, so
        // the curtain row shows no count.
        assertEquals("0/2", count(devices, "灯光"));
        assertEquals("", count(devices, "窗帘"));
        // a type with no device here, one with two (their list), the add-scene entry (the scene list)
        clickItem(devices, names(devices).indexOf("窗帘"));
        assertEquals("未有该设备，赶快去购买吧~", Ui.toast());
        clickItem(devices, names(devices).indexOf("灯光"));
        // getNextStartedActivity checks which screen was asked for without starting it.
        assertEquals(DeviceListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        clickItem(scenes, 2);
        assertEquals(SceneListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // a home scene runs on the control server: the lamp comes on
        clickItem(scenes, 0);
        assertEquals("正在执行场景：回家", Ui.toast());
        // After the toast the lamp count changes only once the new state arrives, hence the wait.
        Ui.waitFor(() -> "1/2".equals(count(devices, "灯光")));
        assertEquals("1", InfoServer.deviceState("lamp01"));
        // the sensor reports a new reading
        InfoServer.setDeviceInfo("env01", "{\"t\":26.1}");
        // Polled until the new reading of 26.1 shows, truncated, as "26".
        Ui.waitFor(() -> "26".equals(text(home, R.id.tv_sensor_value_temp)));

        // switch to the bedroom
        Ui.click(home, R.id.iv_com_include_head_right);
        RoomListActivity list = Ui.next(home);
        Ui.waitFor(() -> rv(list).getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("客厅", "卧室"), itemTexts(rv(list), R.id.tv_room_name));
        // The room currently shown at home is marked by the selected state of its name.
        assertTrue(item(rv(list), 0).findViewById(R.id.tv_room_name).isSelected());
        clickItem(list, 1);
        // Hands the room list's result to home, which then switches to the bedroom.
        back(home, list);
        Ui.waitFor(() -> "0/1".equals(count(devices, "窗帘")));
        assertEquals("卧室", title(home));
        // "--" stands in the sensor fields when the room holds no sensor.
        assertEquals("--", text(home, R.id.tv_sensor_value_temp));
        assertEquals("", count(devices, "灯光"));
        // the server keeps the room the user is in
        Ui.waitFor(() -> http(session, "user/refresh/familyinfo").getAsJsonObject("data")
                .getAsJsonObject("user").get("lastIntoRoomId").getAsInt() == 2);
    }

    @Test
    public void roomDetailAddsMovesRenamesAndRemovesDevices() throws Exception {
        seedHome();
        InfoServer.addKeyDevice(KEY, "env01", "b3", "环境");
        InfoServer.addKeyDevice(KEY, "lamp02", "lamp", "吊灯");
        String[] session = {null};
        http(session, "user/login", "phone", PHONE, "pwd", md5(PWD));
        // Living room holds lamp01 and env01, the bedroom curtain01; lamp02 is left in no room.
        http(session, "room/add/room", "roomName", "客厅", "devices", "[{\"id\":\"lamp01\"},{\"id\":\"env01\"}]");
        http(session, "room/add/room", "roomName", "卧室", "devices", "[{\"id\":\"curtain01\"}]");

        HomeActivity home = login(startToLogin(), PHONE, PWD);
        Ui.click(home, R.id.iv_com_include_head_right);
        RoomListActivity list = Ui.next(home);
        Ui.click(list, R.id.iv_com_include_head_right);
        RoomListEditActivity edit = Ui.next(list);
        Ui.waitFor(() -> rv(edit).getAdapter().getItemCount() == 2);
        // Tapping the row body opens the room in edit mode, unlike llayout_add, which opens a
        // blank page.
        clickInItem(rv(edit), 0, R.id.content);
        RoomDetailActivity detail = Ui.next(edit);
        assertEquals("编辑房间", title(detail));
        assertEquals("客厅", text(detail, R.id.et_name));
        Ui.waitFor(() -> rv(detail).getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("客厅灯", "环境"), itemTexts(rv(detail), R.id.tv_device_name));

        // add the lamp that is in no room yet
        Ui.click(detail, R.id.tv_add);
        Activity select = Ui.next(detail);
        // Only lamp02 is offered, as every other device already belongs to a room.
        Ui.waitFor(() -> rv(select).getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("吊灯"), itemTexts(rv(select), R.id.tv_device_name));
        Ui.click(select, R.id.iv_com_include_head_right);
        // Confirming with nothing ticked is refused with a toast.
        assertEquals("未选择设备", Ui.toast());
        clickInItem(rv(select), 0, R.id.llayout_item_body);
        Ui.click(select, R.id.iv_com_include_head_right);
        Ui.waitFor(select::isFinishing);
        back(detail, select);
        Ui.waitFor(() -> rv(detail).getAdapter().getItemCount() == 3);

        // move the first lamp to the bedroom: the only other room offered
        clickInItem(rv(detail), 0, R.id.bt_transfer);
        // The move button opens a popup listing target rooms; the latest popup is fetched from the
        // shadow application.
        Ui.waitFor(() -> popup() != null && popup().isShowing());
        RecyclerView rooms = popup().getContentView().findViewById(R.id.recyclerView);
        // The room being edited is left out of the targets.
        assertEquals(Arrays.asList("卧室"), itemTexts(rooms, R.id.tv_room_name));
        clickItem(rooms, 0);
        Ui.waitFor(() -> rv(detail).getAdapter().getItemCount() == 2);

        // rename a device (an empty name is refused), take the sensor out of the room
        assertEquals(Arrays.asList("吊灯", "环境"), itemTexts(rv(detail), R.id.tv_device_name));
        // After the move, index 0 is lamp02 ("吊灯"), so this rename applies to lamp02.
        clickInItem(rv(detail), 0, R.id.bt_rename);
        editName("");
        assertEquals("设备名称不能为空", Ui.toast());
        editName("落地灯");
        Ui.waitFor(() -> itemTexts(rv(detail), R.id.tv_device_name).contains("落地灯"));
        // Index 1 is env01; removing it takes it out of every room, hence room id 0 below.
        clickInItem(rv(detail), 1, R.id.bt_remove);
        Ui.waitFor(() -> rv(detail).getAdapter().getItemCount() == 1);

        // a new background, then a new name saved on leaving
        pickBackground(detail, 3);
        Ui.type(detail, R.id.et_name, "");
        // Leaving the page is what saves it, so the empty name is caught here rather than by a
        // save button.
        detail.onBackPressedSupport();
        assertEquals("房间名称不能为空", Ui.toast());
        Ui.type(detail, R.id.et_name, "书房");
        detail.onBackPressedSupport();
        Ui.waitFor(detail::isFinishing);
        assertEquals("保存成功", Ui.toast());

        // what the server holds now
        List<Room> all = RoomTool.getRoomRepo().getRooms(true).blockingFirst();
        assertEquals("书房", all.get(1).getRoomName());
        // Background position 3 maps to room_bg_4.png.
        assertTrue(all.get(1).getBackground().endsWith("room_bg_4.png"));
        DeviceTool.getDeviceRepo().refresh().blockingFirst();
        // lamp01 now sits in room 2, the bedroom; lamp02 in room 1, the renamed study; env01 in 0,
        // no room.
        assertEquals(Integer.valueOf(2), DeviceTool.getDevice("lamp01").getRoomId());
        assertEquals(Integer.valueOf(1), DeviceTool.getDevice("lamp02").getRoomId());
        assertEquals("落地灯", DeviceTool.getDevice("lamp02").getName());
        assertEquals(Integer.valueOf(0), DeviceTool.getDevice("env01").getRoomId());
    }

    /** The room shown at home is deleted: home moves on to the next room, then, with none left, to all devices. */
    @Test
    public void homeMovesOnWhenItsRoomIsDeleted() throws Exception {
        seedHome();
        String[] session = {null};
        http(session, "user/login", "phone", PHONE, "pwd", md5(PWD));
        http(session, "room/add/room", "roomName", "客厅", "devices", "[{\"id\":\"lamp01\"}]");
        http(session, "room/add/room", "roomName", "卧室", "devices", "[{\"id\":\"curtain01\"}]");
        HomeActivity home = login(startToLogin(), PHONE, PWD);
        RecyclerView devices = home.findViewById(R.id.rv_device);
        // lamp01 is the only lamp here, so the count reads "0/1".
        Ui.waitFor(() -> "0/1".equals(count(devices, "灯光")));
        assertEquals("客厅", title(home));

        Ui.click(home, R.id.iv_com_include_head_right);
        RoomListActivity list = Ui.next(home);
        Ui.click(list, R.id.iv_com_include_head_right);
        RoomListEditActivity edit = Ui.next(list);
        Ui.waitFor(() -> rv(edit).getAdapter().getItemCount() == 2);
        // Index 0 is the living room, the one home is showing.
        clickInItem(rv(edit), 0, R.id.bt_delete);
        dialogClick(R.id.com_bt_dialog_ok);
        Ui.waitFor(() -> rv(edit).getAdapter().getItemCount() == 1);
        // The list screens stay open; home is only paused and resumed, with no result, and the
        // edit list is still used afterwards.
        comeBack(home);
        Ui.waitFor(() -> "卧室".equals(title(home)));
        Ui.waitFor(() -> "0/1".equals(count(devices, "窗帘")));
        assertEquals("", count(devices, "灯光"));

        clickInItem(rv(edit), 0, R.id.bt_delete);
        dialogClick(R.id.com_bt_dialog_ok);
        Ui.waitFor(() -> rv(edit).getAdapter().getItemCount() == 0);
        comeBack(home);
        // With no rooms left home lists every device, so both lamp and curtain read "0/1".
        Ui.waitFor(() -> "0/1".equals(count(devices, "灯光")));
        assertEquals("首页", title(home));
        assertEquals("0/1", count(devices, "窗帘"));
        // every device counts here: one switched from another phone shows at once
        InfoServer.setDeviceState("lamp01", "1");
        Ui.waitFor(() -> "1/1".equals(count(devices, "灯光")));
    }

    private static RoomDetailActivity newRoom(RoomListEditActivity edit) {
        // llayout_add opens a blank room page.
        Ui.click(edit, R.id.llayout_add);
        return Ui.next(edit);
    }

    private static void pickBackground(Activity detail, int pos) {
        Ui.click(detail, R.id.rlayout_select_room_bg);
        Activity bg = Ui.next(detail);
        // The picker offers exactly four backgrounds, so pos runs from 0 to 3.
        Ui.waitFor(() -> rv(bg).getAdapter().getItemCount() == 4);
        clickItem(bg, pos);
        back(detail, bg);
    }

    private static void save(Activity edit, Activity detail) {
        // Saves through the header button, waits until the page finishes, then hands its result to
        // the edit list.
        Ui.click(detail, R.id.iv_com_include_head_right);
        Ui.waitFor(detail::isFinishing);
        back(edit, detail);
    }

    // ------------------------------------------------------------------ helpers

    private static String title(Activity a) {
        return text(a, R.id.tv_com_include_head_title);
    }

    /** The count shown on the home page's row of a device type. */
    private static String count(RecyclerView devices, String typeName) {
        // typeName must be one of the rows; otherwise indexOf gives -1 and get throws.
        return itemTexts(devices, R.id.tv_device_count).get(names(devices).indexOf(typeName));
    }

    private static List<String> names(RecyclerView devices) {
        return itemTexts(devices, R.id.tv_device_name);
    }

    /** A form POST to the info server as another phone of the family; session[0] keeps its cookie. */
    private static JsonObject http(String[] session, String api, String... form) throws IOException {
        // Addresses the info server on the loopback interface at its PORT.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + InfoServer.PORT
                + "/SmartCenter-InfoServer/" + api).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // No cookie is sent until a login response has set one.
        if (session[0] != null) c.setRequestProperty("Cookie", session[0]);
        StringBuilder body = new StringBuilder();
        // form holds name/value pairs; ("phone", p, "pwd", h) becomes phone=p&pwd=h, with only the
        // values URL-encoded.
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        // Reading a response header completes the request after the body is written.
        String cookie = c.getHeaderField("Set-Cookie");
        // Keeps only the name=value part before the first ';', dropping attributes such as Path.
        if (cookie != null) session[0] = cookie.split(";")[0];
        try (InputStream in = c.getInputStream()) {
            JsonObject res = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            // Code 1 is taken as success; the api path is the failure message, so a failing call
            // names its endpoint.
            assertEquals(api, 1, res.get("code").getAsInt());
            return res;
        }
    }

    private static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            // Masking with 0xff keeps each byte in 0..255, so every byte becomes two lower-case
            // hex digits and the digest becomes 32 characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static View dialog() {
        // Both the rename and the delete confirmations are read from the latest dialog's decor
        // view.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static void dialogClick(int id) {
        dialog().findViewById(id).performClick();
        // Ui.idle runs after the click, before the caller checks the result.
        Ui.idle();
    }

    /** Types into the open name dialog and confirms, a moment after it opened (it raises the keyboard after 0.5 s). */
    private static void editName(String name) {
        // 600 ms passes the keyboard delay with 100 ms to spare, so the dialog has settled before
        // its text is set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ((TextView) dialog().findViewById(R.id.et_content)).setText(name);
        dialogClick(R.id.com_bt_dialog_ok);
    }

    private static List<String> itemTexts(RecyclerView rv, int id) {
        List<String> out = new ArrayList<>();
        // Reads the view with the given id from each adapter position in order; every such view
        // must be a TextView.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            out.add(((TextView) item(rv, i).findViewById(id)).getText().toString());
        }
        return out;
    }

    private static RecyclerView rv(Activity a) {
        // Each list screen in these tests holds its list under the id recyclerView.
        return (RecyclerView) a.findViewById(R.id.recyclerView);
    }

    private static void clickItem(Activity a, int pos) {
        clickItem(rv(a), pos);
    }

    private static void clickItem(RecyclerView rv, int pos) {
        item(rv, pos).performClick();
        Ui.idle();
    }

    private static void clickInItem(RecyclerView rv, int pos, int id) {
        item(rv, pos).findViewById(id).performClick();
        Ui.idle();
    }

    /** The screens above it closed: the activity comes back to the front. */
    private static void comeBack(Activity a) {
        Instrumentation ins = InstrumentationRegistry.getInstrumentation();
        // Pause and then resume, with no result, as when covering screens close.
        ins.callActivityOnPause(a);
        ins.callActivityOnResume(a);
        Ui.idle();
    }

    /** The child finished: the parent gets its result and comes back to the front. */
    private static void back(Activity parent, Activity child) {
        // The child must already be finishing before its result is handed over.
        assertTrue(child.isFinishing());
        ShadowActivity sc = shadowOf(child);
        Instrumentation ins = InstrumentationRegistry.getInstrumentation();
        ins.callActivityOnPause(parent);
        // Hands over the child's starting intent, result code and result intent between the pause
        // and the resume, in the same order as a real return.
        shadowOf(parent).receiveResult(child.getIntent(), sc.getResultCode(), sc.getResultIntent());
        ins.callActivityOnResume(parent);
        Ui.idle();
    }
}
