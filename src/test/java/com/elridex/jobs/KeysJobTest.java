/*
 * Exercises the key list and key add pages against InfoServer and KeyDevice. One test renames,
 * switches and deletes keys, and checks that home data and device control follow the switched key.
 * Another checks refusals for the current key and for an owner with other family members, plus a
 * six-character name cap. The add test goes through network search, a ZXing-generated QR image
 * returned as a gallery pick, and a typed id. Because these pages start one another, Page, open
 * and back build each started activity with its controller and hand results back in lifecycle
 * order.
 */
package com.elridex.jobs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elridex.AppTest;
import com.elridex.Ui;
import com.elridex.entity.Device;
import com.elridex.tool.DeviceTool;
import com.elridex.tool.KeyTool;
import com.elridex.tool.ctrl.CommandTool;
import com.elridex.ui.home.HomeActivity;
import com.elridex.ui.common.scanner.ComScannerActivity;
import com.elridex.ui.key.keyadd.KeyAddActivity;
import com.elridex.ui.key.keylist.KeyListActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;

import java.util.ArrayList;
import java.util.List;

import jy9191.com.OceanYy.R;
import javax.imageio.ImageIO;

import standin.server.InfoServer;
import standin.server.KeyDevice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.elridex.Ui.dialog;

/** Job 13: Dream Keys: list, switch, rename, delete; add by LAN search, QR code and id. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeysJobTest extends AppTest {
    /**
     * Three 40-character ids besides the account's KEY. The add test names each key from its first
     * character, so KEY2 gets a name ending in 1, which the expected row text shows.
     */
    private static final String KEY2 = "1111111111222222222233333333334444444444";
    private static final String KEY3 = "2111111111222222222233333333334444444444";
    /**
     * Contains upper-case letters, so typing it in lower case with spaces around it checks that
     * the add still matches it.
     */
    private static final String KEY4 = "3111111111AAAAAAAAAA33333333334444444444";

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
        // Polls until KeyTool's recent key is KEY2; reading the device repo earlier could still
        // show the first key's devices.
        Ui.waitFor(() -> KEY2.equals(KeyTool.getRecentKey().getKeyId()));
        List<String> devices = new ArrayList<>();
        for (Device d : DeviceTool.getDeviceRepo().getData()) devices.add(d.getName());
        assertEquals("[空调]", devices.toString());
        // and the control connection logs in again on it: its devices obey
        CommandTool.sendDeviceCtrlCmd(DeviceTool.getDevice("air01"), "power", "on");
        // The device's state on InfoServer changes only once the command arrives, so this wait
        // proves control works for KEY2's device.
        Ui.waitFor(() -> "1".equals(InfoServer.deviceState("air01")));

        // delete the first key, no longer the current one
        rowClick(list, 0, R.id.bt_delete);
        dialogClick(list, "ConfirmDialogFragment", R.id.com_bt_dialog_ok);
        Ui.waitFor(() -> rows(list).size() == 1);
        assertEquals(KEY2 + "(老家)", rowText(list, 0));
        assertEquals(1, InfoServer.bindKey(PHONE, KEY)); // the server had unbound it
    }

    @Test
    public void keyAddFindsKeysOnTheNetworkByQrCodeAndById() throws Exception {
        seedHome();
        for (String k : new String[]{KEY2, KEY3, KEY4}) InfoServer.addKey(k, "家" + k.charAt(0));
        KeyDevice.start(KEY);  // already the account's: not offered
        KeyDevice.start(KEY2);
        HomeActivity home = login(startToLogin(), PHONE, PWD);
        ((ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(3);
        Ui.idle();
        Ui.click(home, R.id.rlayout_mine_switch_key);
        // open waits for the started intent and builds the activity itself, so the list is then
        // driven through its controller.
        Page<KeyListActivity> list = open(home);
        Ui.waitFor(() -> rows(list.get()).size() == 1);

        // the LAN search offers the key on the network that the account does not have yet
        Ui.click(list.get(), R.id.iv_com_include_head_right);
        Page<KeyAddActivity> add = open(list.get());
        // The list is paused and stopped as the system would when add covers it. This gives back a
        // real restart to bring it to the front.
        list.c.pause().stop();
        Ui.waitFor(() -> rows(add.get()).size() == 1);
        assertEquals(KEY2 + "(家1)", rowText(add.get(), 0));
        // Adding the row's key finishes the add page; back then passes its result to the list,
        // which reloads to two rows.
        rowClick(add.get(), 0, R.id.bt_item_kit_manage_add);
        Ui.waitFor(() -> add.get().isFinishing());
        assertEquals("添加成功", Ui.toast());
        back(add, list);
        Ui.waitFor(() -> rows(list.get()).size() == 2);

        // a QR code picked from the gallery fills the id
        Ui.click(list.get(), R.id.iv_com_include_head_right);
        Page<KeyAddActivity> add2 = open(list.get());
        list.c.pause().stop();
        Ui.click(add2.get(), R.id.iv_kit_add_manual_scan);
        Ui.grantAll(add2.get());
        Page<ComScannerActivity> scan = open(add2.get());
        add2.c.pause().stop();
        Ui.click(scan.get(), R.id.bt_com_include_head_right);
        // The scanner's header button asks for a picture with ACTION_PICK. The test answers with a
        // file Uri to a generated QR image holding KEY3.
        Intent pick = shadowOf(scan.get()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(scan.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(qrImage(KEY3))));
        Ui.idle();
        // Returning to add2 delivers the scanner's result, which fills the id field with KEY3.
        back(scan, add2);
        assertEquals(KEY3, ((TextView) add2.get().findViewById(R.id.et_kit_add_manual_kit_id)).getText().toString());
        Ui.click(add2.get(), R.id.bt_kit_add_manual_add);
        Ui.waitFor(() -> add2.get().isFinishing());
        back(add2, list);
        Ui.waitFor(() -> rows(list.get()).size() == 3);

        // an id typed by hand: empty refused, unknown refused, then one in lower case
        Ui.click(list.get(), R.id.iv_com_include_head_right);
        Page<KeyAddActivity> add3 = open(list.get());
        Ui.click(add3.get(), R.id.bt_kit_add_manual_add);
        assertEquals("主机编号不能为空", Ui.toast());
        Ui.type(add3.get(), R.id.et_kit_add_manual_kit_id, "ffffffffffffffffffffffffffffffffffffffff");
        Ui.click(add3.get(), R.id.bt_kit_add_manual_add);
        // The all-f id is well formed but unknown to InfoServer, so the refusal comes back from
        // the server; hence a wait instead of a direct toast check.
        Ui.waitFor(() -> "该key家长未注册".equals(Ui.toast()));
        // Surrounding spaces and lower case are accepted: the page still finishes and InfoServer
        // then holds KEY4 for PHONE.
        Ui.type(add3.get(), R.id.et_kit_add_manual_kit_id, " " + KEY4.toLowerCase() + " ");
        Ui.click(add3.get(), R.id.bt_kit_add_manual_add);
        Ui.waitFor(() -> add3.get().isFinishing());
        assertEquals(3, InfoServer.bindKey(PHONE, KEY4)); // already bound
        // Stops the KeyDevice runs started at the top of this test.
        KeyDevice.stop();
    }

    @Test
    public void keyListKeepsTheCurrentKeyAndAnOwnersFamilyAndCutsLongNames() {
        seedHome();
        InfoServer.addKey(KEY2, "老家");
        InfoServer.bindKey(PHONE, KEY2);
        InfoServer.addAccount("13800000002", PWD);
        InfoServer.bindKey("13800000002", KEY2); // KEY2's family has another member
        HomeActivity home = login(startToLogin(), PHONE, PWD);
        KeyListActivity list = fromMine(home, R.id.rlayout_mine_switch_key);
        Ui.waitFor(() -> rows(list).size() == 2);

        // the key in use is not deleted, nor asked about
        rowClick(list, 0, R.id.bt_delete);
        assertEquals("不能删除当前正在使用的主机", Ui.toast());
        assertEquals(null, list.getSupportFragmentManager().findFragmentByTag("ConfirmDialogFragment"));
        // the owner of a family with other members cannot leave it
        rowClick(list, 1, R.id.bt_delete);
        dialogClick(list, "ConfirmDialogFragment", R.id.com_bt_dialog_ok);
        Ui.waitFor(() -> "家长不能被删除".equals(Ui.toast()));
        assertEquals(2, rows(list).size());
        assertEquals(3, InfoServer.bindKey(PHONE, KEY2)); // still bound

        // a key's name is cut to 6 characters
        rowClick(list, 0, R.id.bt_rename);
        dialogType(list, "EditNameDialogFragment", R.id.et_content, "一二三四五六七八");
        // The cap shows in the field right after setText, before OK is pressed: eight characters
        // typed, six kept.
        assertEquals("一二三四五六", ((TextView) dialog(list, "EditNameDialogFragment").findViewById(R.id.et_content)).getText().toString());
        dialogClick(list, "EditNameDialogFragment", R.id.com_bt_dialog_ok);
        Ui.waitFor(() -> rowText(list, 0).equals(KEY + "(一二三四五六)"));
    }

    // ---------------------------------------------------------------- helpers

    /** An activity started for the test with its controller, and the intent that started it. */
    private static final class Page<T extends Activity> {
        /**
         * Controller of the activity built by open; it drives the activity's lifecycle and gives
         * access to the instance.
         */
        ActivityController<T> c;
        /**
         * The intent that started the activity, kept so back can hand the result to the parent
         * under it.
         */
        Intent intent;

        T get() {
            return c.get();
        }
    }

    /** Starts the activity that from started, as the system would. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> Page<T> open(Activity from) throws Exception {
        Page<T> p = new Page<>();
        // Each poll consumes one started intent. An intent without a component, such as an
        // implicit one, is dropped and the next one is read.
        Ui.waitFor(() -> {
            p.intent = shadowOf(from).getNextStartedActivity();
            return p.intent != null && p.intent.getComponent() != null;
        });
        // The class is loaded from the intent's component name and set up with that same intent,
        // so the page's getIntent sees what the caller sent.
        p.c = Robolectric.buildActivity((Class<T>) Class.forName(p.intent.getComponent().getClassName()), p.intent).setup();
        Ui.idle();
        return p;
    }

    /** The finished page's result goes to the page that started it, which comes back to the front. */
    private static void back(Page<?> child, Page<?> parent) {
        // Order mirrors a real back navigation. The child pauses, the parent receives the result
        // while still stopped, then the parent restarts and resumes. Only then is the child
        // stopped and destroyed.
        child.c.pause();
        shadowOf(parent.get()).receiveResult(child.intent, shadowOf(child.get()).getResultCode(),
                shadowOf(child.get()).getResultIntent());
        parent.c.restart().start().resume();
        child.c.stop().destroy();
        Ui.idle();
    }

    /** A PNG file holding the QR code of text. */
    private static File qrImage(String text) throws Exception {
        // ZXing returns a 300 by 300 module matrix for the text.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++) {
            // Set modules become black (0) and clear ones white (0xffffff) in an RGB image, so the
            // scanner sees a normal dark-on-light code.
            for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
        }
        // Written to a temp file because the scanner receives the picture as a file Uri.
        File f = File.createTempFile("qrcode", ".png");
        ImageIO.write(img, "png", f);
        return f;
    }


    /**
     * The window is laid out first, because RecyclerView creates row views only during layout. The
     * list holds only the rows laid out, not every adapter item.
     */
    private static List<View> rows(Activity a) {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        layout(a);
        List<View> l = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) l.add(rv.getChildAt(i));
        return l;
    }

    /**
     * Measures and lays out the decor view at a fixed 1080 by 1920, so rows exist and have bounds
     * without a real screen.
     */
    private static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private static String rowText(Activity a, int pos) {
        // The row's id text, e.g. KEY followed by the key's name in brackets for the seeded first
        // row.
        return ((TextView) rows(a).get(pos).findViewById(R.id.tv_item_kit_manage_box_id)).getText().toString();
    }

    private static void rowClick(Activity a, int pos, int id) {
        // rows is re-read on every call, so pos refers to the layout after the latest change.
        rows(a).get(pos).findViewById(id).performClick();
        Ui.idle();
    }

    /**
     * Text is set straight on the dialog's view, with no key events.
     */
    private static void dialogType(Activity a, String tag, int id, String text) {
        ((TextView) dialog(a, tag).findViewById(id)).setText(text);
    }

    /**
     * The click runs inside the dialog found by its fragment tag.
     */
    private static void dialogClick(Activity a, String tag, int id) {
        dialog(a, tag).findViewById(id).performClick();
        Ui.idle();
    }
}
