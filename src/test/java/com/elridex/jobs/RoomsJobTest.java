package com.elridex.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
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
import com.elridex.ui.home.HomeActivity;
import com.elridex.ui.room.detail.RoomDetailActivity;
import com.elridex.ui.room.roomlist.RoomListActivity;
import com.elridex.ui.room.roomlist.RoomListEditActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jy9191.com.OceanYy.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: rooms — the room home page, switching rooms, adding, renaming and deleting rooms, a room's devices. */
public class RoomsJobTest extends AppTest {

    @Test
    public void addRenameAndDeleteRooms() {
        seedHome();
        HomeActivity home = login(startToLogin(), PHONE, PWD);
        Ui.click(home, R.id.iv_com_include_head_right);
        RoomListActivity list = Ui.next(home);
        Ui.click(list, R.id.iv_com_include_head_right);
        RoomListEditActivity edit = Ui.next(list);

        // a new room with both devices, then one without any
        RoomDetailActivity detail = newRoom(edit);
        Ui.click(detail, R.id.iv_com_include_head_right);
        assertEquals("房间名称不能为空", Ui.toast());
        Ui.type(detail, R.id.et_name, "客厅");
        Ui.click(detail, R.id.iv_com_include_head_right);
        assertEquals("房间图片未选择", Ui.toast());
        pickBackground(detail, 1);
        Ui.click(detail, R.id.tv_add);
        Activity select = Ui.next(detail);
        clickInItem(rv(select), 0, R.id.llayout_item_body);
        clickInItem(rv(select), 1, R.id.llayout_item_body);
        Ui.click(select, R.id.iv_com_include_head_right);
        back(detail, select);
        assertEquals(2, rv(detail).getAdapter().getItemCount());
        save(edit, detail);

        detail = newRoom(edit);
        Ui.type(detail, R.id.et_name, "卧室");
        pickBackground(detail, 2);
        save(edit, detail);
        Ui.waitFor(() -> rv(edit).getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("客厅", "卧室"), itemTexts(rv(edit), R.id.tv_room_name));

        // rename the first: an empty name and a taken one are refused
        clickInItem(rv(edit), 0, R.id.bt_rename);
        editName("");
        assertEquals("房间名称不能为空", Ui.toast());
        editName("卧室");
        assertEquals("房间名称已存在", Ui.toast());
        editName("大客厅");
        Ui.waitFor(() -> "大客厅".equals(itemTexts(rv(edit), R.id.tv_room_name).get(0)));

        // delete the second
        clickInItem(rv(edit), 1, R.id.bt_delete);
        dialogClick(R.id.com_bt_dialog_ok);
        Ui.waitFor(() -> rv(edit).getAdapter().getItemCount() == 1);

        // the server holds the same: one room besides the default one, with both devices
        List<Room> rooms = RoomTool.getRoomRepo().getRooms(true).blockingFirst();
        assertEquals(2, rooms.size());
        Room room = rooms.get(1);
        assertEquals("大客厅", room.getRoomName());
        assertTrue(room.getBackground().endsWith("room_bg_2.png"));
        DeviceTool.getDeviceRepo().refresh().blockingFirst();
        assertEquals(room.getRoomId(), DeviceTool.getDevice("lamp01").getRoomId());
        assertEquals(room.getRoomId(), DeviceTool.getDevice("curtain01").getRoomId());
    }

    private static RoomDetailActivity newRoom(RoomListEditActivity edit) {
        Ui.click(edit, R.id.llayout_add);
        return Ui.next(edit);
    }

    private static void pickBackground(Activity detail, int pos) {
        Ui.click(detail, R.id.rlayout_select_room_bg);
        Activity bg = Ui.next(detail);
        Ui.waitFor(() -> rv(bg).getAdapter().getItemCount() == 4);
        clickItem(bg, pos);
        back(detail, bg);
    }

    private static void save(Activity edit, Activity detail) {
        Ui.click(detail, R.id.iv_com_include_head_right);
        Ui.waitFor(detail::isFinishing);
        back(edit, detail);
    }

    // ------------------------------------------------------------------ helpers

    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static void dialogClick(int id) {
        dialog().findViewById(id).performClick();
        Ui.idle();
    }

    private static void editName(String name) {
        ((TextView) dialog().findViewById(R.id.et_content)).setText(name);
        dialogClick(R.id.com_bt_dialog_ok);
    }

    private static List<String> itemTexts(RecyclerView rv, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            out.add(((TextView) item(rv, i).findViewById(id)).getText().toString());
        }
        return out;
    }

    private static RecyclerView rv(Activity a) {
        return (RecyclerView) a.findViewById(R.id.recyclerView);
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

    private static void clickItem(Activity a, int pos) {
        item(rv(a), pos).performClick();
        Ui.idle();
    }

    private static void clickInItem(RecyclerView rv, int pos, int id) {
        item(rv, pos).findViewById(id).performClick();
        Ui.idle();
    }

    /** The child finished: the parent gets its result and comes back to the front. */
    private static void back(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        ShadowActivity sc = shadowOf(child);
        Instrumentation ins = InstrumentationRegistry.getInstrumentation();
        ins.callActivityOnPause(parent);
        shadowOf(parent).receiveResult(child.getIntent(), sc.getResultCode(), sc.getResultIntent());
        ins.callActivityOnResume(parent);
        Ui.idle();
    }
}
