/*
 * Walks the linkage pages through creating, switching, editing and deleting rules. It checks both
 * the rules the InfoServer holds for the account's key and the texts in the list. Each page is
 * reached as an ActivityController from go, right after the click that opens it, and is handed
 * back to its parent with save. A wait follows each step that depends on a server reply. The last
 * test changes linkages as another member of the same key through byMember and checks that the
 * list and detail pages already open follow those changes.
 */
package com.elridex.jobs;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.qqtheme.framework.widget.WheelView;

import com.elridex.Ui;
import com.elridex.data.remote.core.LinkageService;
import com.elridex.dialog.dialogfragment.ConfirmDialogFragment;
import com.elridex.entity.Personalized;
import com.elridex.net.http.RetrofitHelper;
import com.elridex.ui.home.HomeActivity;
import com.elridex.ui.linkage.detail.LinkageDetailActivity;
import com.elridex.ui.linkage.list.LinkageListActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import jy9191.com.OceanYy.R;
import standin.server.InfoServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job 12: linkages — list, enable/disable, delete; temperature and time triggers with their actions, saved and edited. */
public class LinkagesJobTest extends ScreenTest {
    /**
     * This is the phone number of the second member, who is bound to the same key in the last
     * test.
     */
    private static final String OTHER = "13800000002";

    @Test
    public void createSwitchEditAndDeleteLinkages() {
        // Devices are given as colon-separated triples. The saved rules show b3a as the sensor's
        // devId, and the device picker also lists a lamp and a curtain.
        HomeActivity home = loginHome("b3a:b3:客厅传感器", "air01:airbox:空调");
        twoScenes(home).get().finish(); // 照明 and 休息 to run
        Ui.click(home, R.id.rlayout_personalized_enter);
        ActivityController<LinkageListActivity> list = go(home);
        // The empty tip shows while the key has no linkages.
        Ui.waitFor(() -> visible(list.get(), R.id.com_llayout_content_empty_tip));

        // room temperature above 26℃: air conditioner heats, lamp on
        ActivityController<LinkageDetailActivity> temp = create(list, R.id.llayout_create_type_temp);
        Ui.click(temp.get(), R.id.iv_com_include_head_right);
        assertEquals("未选择一个触发条件", Ui.toast());
        Ui.click(temp.get(), R.id.llayout_temp_condition_area);
        // Both the sensor and the air conditioner sense temperature, so the popup lists two
        // devices.
        Ui.waitFor(() -> popupRv().getAdapter().getItemCount() == 2);
        // The row order is not fixed, so the names are compared as sets and the sensor's row is
        // found by its index.
        List<String> sensors = names(popupRv(), R.id.tv_name); // the devices that sense temperature
        assertEquals(new HashSet<>(Arrays.asList("空调", "客厅传感器")), new HashSet<>(sensors));
        click(row(popupRv(), sensors.indexOf("客厅传感器")));
        click(popup().findViewById(R.id.tv_compare_gt));
        // Row 16 gives 26℃, and row 10 is later asserted as 20℃. Temperature rows therefore run
        // one degree apart, starting at 10 in row 0.
        click(row((RecyclerView) popup().findViewById(R.id.rv_temp), 16));
        click(popup().findViewById(R.id.bt_dialog_bottom_ok));
        assertEquals("客厅传感器", text(temp.get(), R.id.tv_temp_condition_obj));
        assertEquals(">26℃", text(temp.get(), R.id.tv_temp_condition_action));
        addDevices(temp, "空调", "客厅灯");
        click(row(rv(temp.get(), R.id.recyclerView), 0).findViewById(R.id.iv_switch)); // Cooling -> Heating
        save(list, temp);
        // The list row appears only once the server has accepted the save.
        Ui.waitFor(() -> rows(list.get()) == 1);

        // 07:30 on Monday and Wednesday: run 休息
        ActivityController<LinkageDetailActivity> time = create(list, R.id.llayout_create_type_time);
        // Each wheel starts at 0, so dragging 7 and 30 items gives 07:30.
        drag(time.get().findViewById(R.id.wv_hour), 7);
        drag(time.get().findViewById(R.id.wv_minute), 30);
        Ui.click(time.get(), R.id.iv_com_include_head_right);
        assertEquals("未选择一个重复", Ui.toast());
        Ui.click(time.get(), R.id.llayout_time_condition_week);
        ActivityController<?> week = go(time);
        Ui.click(week.get(), R.id.iv_com_include_head_right);
        assertEquals("未选择一个星期", Ui.toast());
        // Rows 0 and 2 are Monday and Wednesday, which are saved as the week "1,3".
        click(row(rv(week.get(), R.id.recyclerView), 0));
        click(row(rv(week.get(), R.id.recyclerView), 2));
        save(time, week);
        assertEquals("周一,周三", text(time.get(), R.id.tv_time_condition_week));
        Ui.click(time.get(), R.id.llayout_exec_scene);
        ActivityController<?> pick = go(time);
        Ui.waitFor(() -> rows(pick.get()) == 2);
        // Row 1 is 休息, the server's second scene, as the sceneId check below confirms.
        click(row(rv(pick.get(), R.id.recyclerView), 1));
        save(time, pick);
        assertEquals("休息", text(time.get(), R.id.tv_exec_scene_name));
        save(list, time);
        Ui.waitFor(() -> rows(list.get()) == 2);

        List<JsonObject> saved = InfoServer.linkages(KEY);
        JsonObject t = saved.get(0), w = saved.get(1);
        // For the temperature rule: type 1 marks a temperature trigger, sort 1 means greater-than,
        // and state 0 means a new rule starts switched off.
        assertEquals(Arrays.asList(1, 1, 0), Arrays.asList(t.get("type").getAsInt(), t.get("sort").getAsInt(), t.get("state").getAsInt()));
        assertEquals("b3a 26", t.get("devId").getAsString() + " " + t.get("standard").getAsString());
        // commands reads each action as devId:order.
        assertEquals(Arrays.asList("air01:Heating", "lamp01:on"), commands(t));
        assertEquals("07:30 1,3", w.get("time").getAsString() + " " + w.get("week").getAsString());
        assertEquals(InfoServer.scenes(KEY).get(1).get("sceneId"), w.get("sceneId"));
        RecyclerView rv = rv(list.get(), R.id.recyclerView);
        // The room name in parentheses follows the sensor's name, while a time rule shows only its
        // time.
        assertEquals(Arrays.asList("客厅传感器(默认房间)", "07:30"), names(rv, R.id.tv_object));
        assertEquals(Arrays.asList("室温>26℃", "周一,周三"), names(rv, R.id.tv_action));

        // enable, then disable the time linkage
        click(row(rv, 1).findViewById(R.id.iv_switch));
        Ui.waitFor(() -> row(rv, 1).findViewById(R.id.iv_switch).isSelected());
        assertEquals(1, InfoServer.linkages(KEY).get(1).get("state").getAsInt());
        click(row(rv, 1).findViewById(R.id.iv_switch));
        Ui.waitFor(() -> !row(rv, 1).findViewById(R.id.iv_switch).isSelected());
        assertEquals(0, InfoServer.linkages(KEY).get(1).get("state").getAsInt());

        // edit the temperature linkage: below 20℃, lamp dropped
        click(row(rv, 0).findViewById(R.id.content));
        ActivityController<LinkageDetailActivity> edit = go(list);
        // The two rows are the two action devices, the air conditioner and the lamp.
        Ui.waitFor(() -> rows(edit.get()) == 2);
        assertEquals(">26℃", text(edit.get(), R.id.tv_temp_condition_action));
        Ui.click(edit.get(), R.id.llayout_temp_condition_area);
        click(popup().findViewById(R.id.tv_compare_lt));
        click(row((RecyclerView) popup().findViewById(R.id.rv_temp), 10));
        click(popup().findViewById(R.id.bt_dialog_bottom_ok));
        // Row 1 is the lamp, which is dropped from the actions.
        click(row(rv(edit.get(), R.id.recyclerView), 1).findViewById(R.id.bt_delete));
        save(list, edit);
        t = InfoServer.linkages(KEY).get(0);
        // Sort 2 means less-than, and 20 comes from temperature row 10.
        assertEquals("2 20", t.get("sort").getAsString() + " " + t.get("standard").getAsString());
        assertEquals(Arrays.asList("air01:Heating"), commands(t));
        Ui.waitFor(() -> names(rv, R.id.tv_action).get(0).equals("室温<20℃"));

        // delete the time linkage after confirming
        click(row(rv, 1).findViewById(R.id.bt_delete));
        // The delete only happens after the confirm dialog's OK.
        click(dialog(list.get(), ConfirmDialogFragment.class).findViewById(R.id.com_bt_dialog_ok));
        Ui.waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals(1, InfoServer.linkages(KEY).size());

        // the whole-rule overloads make their calls too (a body is not form-encoded)
        LinkageService service = RetrofitHelper.getInstance().getRetrofit().create(LinkageService.class);
        assertNotNull(service.create(new Personalized(), "[]"));
        assertNotNull(service.modifyInfo(new Personalized(), "[]"));
    }

    @Test
    public void switchAndHumidityTriggersAndWhatASaveNeeds() {
        HomeActivity home = loginHome("b3a:b3:客厅传感器", "air01:airbox:空调");
        Ui.click(home, R.id.rlayout_personalized_enter);
        ActivityController<LinkageListActivity> list = go(home);
        Ui.waitFor(() -> visible(list.get(), R.id.com_llayout_content_empty_tip));

        // the curtain switched on turns the lamp on: a trigger device and an action are needed
        ActivityController<LinkageDetailActivity> sw = create(list, R.id.llayout_create_type_switch);
        Ui.click(sw.get(), R.id.iv_com_include_head_right);
        assertEquals("未选择一个触发设备", Ui.toast());
        Ui.click(sw.get(), R.id.llayout_switch_condition_obj);
        ActivityController<?> pick = go(sw);
        // The trigger picker lists four devices, and the curtain is found by its name.
        Ui.waitFor(() -> rows(pick.get()) == 4);
        RecyclerView devices = rv(pick.get(), R.id.recyclerView);
        click(row(devices, names(devices, R.id.tv_device_name).indexOf("窗帘")).findViewById(R.id.llayout_item_body));
        save(sw, pick);
        assertEquals("窗帘", text(sw.get(), R.id.tv_switch_condition_ob));
        // This switches the trigger state to on, which is saved as standard 1 and shown as 触发开关：开.
        Ui.click(sw.get(), R.id.llayout_switch);
        Ui.click(sw.get(), R.id.iv_com_include_head_right);
        // A trigger alone is not enough. A save also needs a scene or a device to run.
        assertEquals("未添加执行场景或执行设备", Ui.toast());
        addDevices(sw, "客厅灯");
        save(list, sw);

        // humidity equal to 60%: the popup wants a device, a comparison and a value; the air conditioner dries
        ActivityController<LinkageDetailActivity> wet = create(list, R.id.llayout_create_type_wet);
        Ui.click(wet.get(), R.id.llayout_temp_condition_area);
        // Only the sensor senses humidity, so the popup lists one device.
        Ui.waitFor(() -> popupRv().getAdapter().getItemCount() == 1);
        assertEquals("湿度", ((TextView) popup().findViewById(R.id.tv_condition_type)).getText().toString());
        // The popup checks its fields in order: device, then comparison, then value. Each missing
        // one is reported with a toast.
        click(popup().findViewById(R.id.bt_dialog_bottom_ok));
        assertEquals("未选择一个设备", Ui.toast());
        click(row(popupRv(), 0));
        click(popup().findViewById(R.id.bt_dialog_bottom_ok));
        assertEquals("未选择一个比较", Ui.toast());
        click(popup().findViewById(R.id.tv_compare_eq));
        click(popup().findViewById(R.id.bt_dialog_bottom_ok));
        assertEquals("未选择一个湿度", Ui.toast());
        // Row 12 of the humidity list gives 60%.
        click(row((RecyclerView) popup().findViewById(R.id.rv_temp), 12));
        click(popup().findViewById(R.id.bt_dialog_bottom_ok));
        assertEquals("=60%", text(wet.get(), R.id.tv_temp_condition_action));
        addDevices(wet, "空调");
        click(row(rv(wet.get(), R.id.recyclerView), 0).findViewById(R.id.iv_switch)); // Dry -> off
        click(row(rv(wet.get(), R.id.recyclerView), 0).findViewById(R.id.iv_switch)); // off -> Dry
        save(list, wet);
        Ui.waitFor(() -> rows(list.get()) == 2);

        List<JsonObject> saved = InfoServer.linkages(KEY);
        // type is joined through JsonElement.toString, which would wrap a string value in quotes.
        // This assertion therefore requires the type to be stored as a number. Type 0 marks a
        // switch trigger.
        assertEquals("0 curtain01 1", saved.get(0).get("type") + " " + saved.get(0).get("devId").getAsString() + " " + saved.get(0).get("standard").getAsString());
        assertEquals(Arrays.asList("lamp01:on"), commands(saved.get(0)));
        // Type 3 marks humidity, and sort 0 means equal-to.
        assertEquals("3 b3a 0 60", saved.get(1).get("type") + " " + saved.get(1).get("devId").getAsString() + " " + saved.get(1).get("sort") + " " + saved.get(1).get("standard").getAsString());
        assertEquals(Arrays.asList("air01:Dry"), commands(saved.get(1)));
        // The air conditioner's command in a linkage carries cmdStr "linkage".
        assertEquals("linkage", saved.get(1).getAsJsonArray("commands").get(0).getAsJsonObject().get("cmdStr").getAsString());
        assertEquals(Arrays.asList("触发开关：开", "湿度=60%"), names(rv(list.get(), R.id.recyclerView), R.id.tv_action));
    }

    @Test
    public void anotherMembersLinkageChangesReachTheOpenPages() throws Exception {
        HomeActivity home = loginHome();
        // The second account is bound to the same key, so its changes apply to the rules the open
        // pages show.
        InfoServer.addAccount(OTHER, PWD);
        InfoServer.bindKey(OTHER, KEY);
        Ui.click(home, R.id.rlayout_personalized_enter);
        ActivityController<LinkageListActivity> list = go(home);
        Ui.waitFor(() -> visible(list.get(), R.id.com_llayout_content_empty_tip));

        // added and switched on elsewhere: the open list shows it
        byMember(OTHER, "personalized/add/personalized", "type", "2", "time", "08:00", "week", "6,7",
                "commands", "[{\"devId\":\"lamp01\",\"type\":\"lamp\",\"order\":\"on\",\"cmdStr\":\"power\"}]");
        Ui.waitFor(() -> rows(list.get()) == 1);
        assertTrue(visible(list.get(), R.id.recyclerView));
        assertEquals(Arrays.asList("08:00"), names(rv(list.get(), R.id.recyclerView), R.id.tv_object));
        String id = InfoServer.linkages(KEY).get(0).get("id").getAsString();
        byMember(OTHER, "personalized/modify/state", "id", id, "state", "1");
        // A state change made elsewhere must reach the open list's switch without any tap.
        Ui.waitFor(() -> row(rv(list.get(), R.id.recyclerView), 0).findViewById(R.id.iv_switch).isSelected());

        // deleted elsewhere while open: the page closes, the list is empty again
        click(row(rv(list.get(), R.id.recyclerView), 0).findViewById(R.id.content));
        ActivityController<LinkageDetailActivity> detail = go(list);
        Ui.waitFor(() -> rows(detail.get()) == 1);
        assertEquals("周六,周日", text(detail.get(), R.id.tv_time_condition_week));
        // The hour wheel's index equals the hour, so 08:00 stands at index 8.
        assertEquals(8, ((WheelView) detail.get().findViewById(R.id.wv_hour)).getSelectedIndex());
        byMember(OTHER, "personalized/delete/personalized", "id", id);
        // Deleting the rule while its page is open closes that page with a toast.
        Ui.waitFor(() -> detail.get().isFinishing());
        assertEquals("当前联动已被删除", Ui.toast());
        // The list is brought back to the front after the detail page closes.
        back(list, detail);
        Ui.waitFor(() -> visible(list.get(), R.id.com_llayout_content_empty_tip));
    }

    /** Opens the new-linkage page of a trigger type from the list's add. */
    private static ActivityController<LinkageDetailActivity> create(ActivityController<LinkageListActivity> list, int type) {
        // The add button opens a popup of trigger types, and the chosen one opens a new-linkage
        // page.
        Ui.click(list.get(), R.id.llayout_add);
        click(popup().findViewById(type));
        return go(list);
    }

    /** Adds devices by their names in the device picker as actions. */
    private static void addDevices(ActivityController<LinkageDetailActivity> page, String... names) {
        Ui.click(page.get(), R.id.llayout_exec_device);
        ActivityController<?> select = go(page);
        RecyclerView devices = rv(select.get(), R.id.recyclerView);
        Ui.waitFor(() -> devices.getAdapter().getItemCount() > 0);
        // Each name must be in the picker's list, because the row is found by its index there.
        for (String n : names) click(row(devices, names(devices, R.id.tv_device_name).indexOf(n)).findViewById(R.id.llayout_item_body));
        save(page, select);
    }

    /** Drags a time wheel up by n items (an item is two lines of its 28sp text) and lets go. */
    private static void drag(View wheel, int n) {
        // One item is 2 × 28sp in pixels. For example, at a density of 1 that is 56 px, so n = 7
        // moves the finger 392 px up.
        float item = 2 * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 28, wheel.getResources().getDisplayMetrics());
        long t = SystemClock.uptimeMillis();
        float y = 200;
        // The gesture is a press at y = 200, then a move and a release 50 and 100 ms later, both n
        // items higher at the same x.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, y - n * item, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, y - n * item, 0));
        Ui.idle();
    }
}
