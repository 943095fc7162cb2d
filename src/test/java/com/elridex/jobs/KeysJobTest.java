package com.elridex.jobs;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elridex.AppTest;
import com.elridex.Ui;
import com.elridex.entity.Device;
import com.elridex.tool.DeviceTool;
import com.elridex.tool.KeyTool;
import com.elridex.ui.home.HomeActivity;
import com.elridex.ui.key.keylist.KeyListActivity;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jy9191.com.OceanYy.R;
import standin.server.InfoServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Job 13: Dream Keys: list, switch, rename, delete; add by LAN search, QR code and id. */
public class KeysJobTest extends AppTest {
    private static final String KEY2 = "1111111111222222222233333333334444444444";

    @Test
    public void keyListSwitchesRenamesAndDeletes() {
        seedHome();
        InfoServer.addKey(KEY2, "老家");
        InfoServer.addKeyDevice(KEY2, "air01", "airbox", "空调");
        InfoServer.bindKey(PHONE, KEY2);
        HomeActivity home = login(startToLogin(), PHONE, PWD);
        KeyListActivity list = fromMine(home, R.id.rlayout_mine_switch_key);
        Ui.waitFor(() -> rows(list).size() == 2);
        assertEquals(KEY + "(我的家)", rowText(list, 0));
        assertEquals(KEY2 + "(老家)", rowText(list, 1));

        // rename the current key: an empty name is refused, then a new one is taken
        rowClick(list, 0, R.id.bt_rename);
        dialogType(list, "EditNameDialogFragment", R.id.et_content, "");
        dialogClick(list, "EditNameDialogFragment", R.id.com_bt_dialog_ok);
        assertEquals("主机名称不能为空", Ui.toast());
        dialogType(list, "EditNameDialogFragment", R.id.et_content, "新家");
        dialogClick(list, "EditNameDialogFragment", R.id.com_bt_dialog_ok);
        Ui.waitFor(() -> rowText(list, 0).equals(KEY + "(新家)"));

        // switch to the other key: the home data is now that key's
        rowClick(list, 1, R.id.content);
        dialogClick(list, "ConfirmDialogFragment", R.id.com_bt_dialog_ok);
        Ui.waitFor(() -> KEY2.equals(KeyTool.getRecentKey().getKeyId()));
        List<String> devices = new ArrayList<>();
        for (Device d : DeviceTool.getDeviceRepo().getData()) devices.add(d.getName());
        assertEquals("[空调]", devices.toString());

        // delete the first key, no longer the current one
        rowClick(list, 0, R.id.bt_delete);
        dialogClick(list, "ConfirmDialogFragment", R.id.com_bt_dialog_ok);
        Ui.waitFor(() -> rows(list).size() == 1);
        assertEquals(KEY2 + "(老家)", rowText(list, 0));
        assertEquals(1, InfoServer.bindKey(PHONE, KEY)); // the server had unbound it
    }

    // ---------------------------------------------------------------- helpers

    /** Opens the "me" tab of home and clicks one of its entries: the page it opens. */
    private static <T extends Activity> T fromMine(HomeActivity home, int entry) {
        ((ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(3);
        Ui.idle();
        Ui.click(home, entry);
        return Ui.next(home);
    }

    private static List<View> rows(Activity a) {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        layout(a);
        List<View> l = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) l.add(rv.getChildAt(i));
        return l;
    }

    private static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private static String rowText(Activity a, int pos) {
        return ((TextView) rows(a).get(pos).findViewById(R.id.tv_item_kit_manage_box_id)).getText().toString();
    }

    private static void rowClick(Activity a, int pos, int id) {
        rows(a).get(pos).findViewById(id).performClick();
        Ui.idle();
    }

    /** The shown dialog's view, after a user's second of reading it. */
    private static View dialog(Activity a, String tag) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        DialogFragment f = (DialogFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(tag);
        assertTrue("no dialog " + tag, f != null && f.getView() != null);
        return f.getView();
    }

    private static void dialogType(Activity a, String tag, int id, String text) {
        ((TextView) dialog(a, tag).findViewById(id)).setText(text);
    }

    private static void dialogClick(Activity a, String tag, int id) {
        dialog(a, tag).findViewById(id).performClick();
        Ui.idle();
    }
}
