/*
 * Tests the me tab and its pages against InfoServer and CtrlServer. These cover family roles,
 * doorbell binding and member deletion; nickname, head image, password change and logout; the
 * tab's summary and entry targets; the journal's week strip and paged logs; owner hand-over; and
 * password-change refusals. Setup that another phone would do goes straight to InfoServer through
 * serverPost. It logs in with the MD5 of the password, keeps the session cookie and posts a form,
 * asserting a reply code of 1. Lists are read through rows and rowTexts, which lay the window out
 * at a fixed size so RecyclerView rows exist.
 */
package com.elridex.jobs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.elridex.AppTest;
import com.elridex.Ui;
import com.elridex.data.local.db.GreenDaoHelper;
import com.elridex.tool.DeviceTool;
import com.elridex.tool.MainService;
import com.elridex.tool.SceneTool;
import com.elridex.tool.UserTool;
import com.elridex.tool.ctrl.CommandTool;
import com.elridex.ui.journal.list.JournalListFragment;
import com.elridex.ui.journal.main.JournalActivity;
import com.elridex.ui.home.HomeActivity;
import com.elridex.ui.login.LoginActivity;
import com.elridex.ui.me.family.FamilyActivity;
import com.elridex.ui.me.personal.PersonalActivity;
import com.elridex.ui.register.VerifyCodeActivity;
import com.p2p.core.P2PHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import jy9191.com.OceanYy.R;
import standin.server.CtrlServer;
import standin.server.InfoServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.elridex.Ui.text;
import static com.elridex.Ui.dialog;

/** Jobs 14 and 15: the "me" tab, the family members, the personal page and the journal. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeJobTest extends AppTest {
    /**
     * Extra family members used by seedFamily.
     */
    private static final String PHONE2 = "13800000002";
    private static final String PHONE3 = "13800000003";
    /**
     * The same id is passed as the int 7000001 to DoorbellJobTest.notification, so the two must
     * stay equal.
     */
    private static final String BELL = "7000001";

    /** The seeded home with two more members who may only view. */
    private static void seedFamily() {
        seedHome();
        InfoServer.addAccount(PHONE2, PWD);
        // Both extra accounts bind the seeded KEY, so the family page lists three members: the
        // owner and two more under one view-only header.
        InfoServer.bindKey(PHONE2, KEY);
        InfoServer.addAccount(PHONE3, PWD);
        InfoServer.bindKey(PHONE3, KEY);
    }

    @Test
    public void familyChangesRolesDoorbellAlarmAndDeletesAMember() throws Exception {
        seedFamily();
        InfoServer.addKeyDevice(KEY, BELL, "doorbell", "门铃");
        InfoServer.setDevicePwd(BELL, "8899");
        InfoServer.addKeyDevice(KEY, "lock01", "door", "门锁");
        // Linked on the server as the owner before the app logs in, as another phone would do.
        serverPost(PHONE, PWD, "device/binding/door", "doorId=lock01&doorbellId=" + BELL);
        // the third member's phone gets the doorbell's calls
        serverPost(PHONE3, PWD, "user/record/doorbell_id", "doorbellId=7100003");
        // The owner turns the doorbell alarm on for PHONE3, so both the recorded id and the flag
        // exist before login.
        serverPost(PHONE, PWD, "user/modify/doorbellalarm", "userPhone=" + PHONE3 + "&doorbellalarm=true");
        P2PHandler.registerDevice(BELL, "8899", "7100003");
        HomeActivity home = login(startToLogin(), PHONE, PWD);
        Ui.waitFor(() -> UserTool.getUser().getDoorBellID() != null); // the doorbell account logged in
        FamilyActivity family = fromMine(home, R.id.llayout_mine_family);
        // Five rows: two role headers plus three members, in the order rowTexts shows below.
        Ui.waitFor(() -> rows(family).size() == 5);
        assertEquals("[主人, " + PHONE + ", 仅查看, " + PHONE2 + ", " + PHONE3 + "]", rowTexts(family).toString());

        // a member who never logged in has no doorbell account to bind
        rowClick(family, 3, R.id.iv_item_family_bind_door);
        assertEquals("该用户未登录过一次系统， 暂无法绑定。", dialogText(family, "TipDialogFragment", R.id.tv_tip_msg));
        // the owner gets the doorbell's calls
        rowClick(family, 1, R.id.iv_item_family_bind_door);
        Ui.waitFor(() -> ShadowToast.showedToast("绑定成功"));

        // the second member may control; no role picked is refused
        rowClick(family, 3, R.id.bt_item_family_grant);
        // The grant picker is a popup window, so it is found through the application shadow's
        // latest popup, not the fragment manager.
        View grant = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        grant.findViewById(R.id.com_bt_dialog_ok).performClick();
        assertEquals("未选择一个权限", Ui.toast());
        grant.findViewById(R.id.llayout_view_family_grant_jur_child).performClick();
        grant.findViewById(R.id.com_bt_dialog_ok).performClick();
        // After the grant PHONE2 sits under its own header, so the list grows to six rows and
        // PHONE3 moves to index 5, the row used next.
        Ui.waitFor(() -> rowTexts(family).toString().equals("[主人, " + PHONE + ", 可控制, " + PHONE2 + ", 仅查看, " + PHONE3 + "]"));

        // the third loses every role: their calls stop, the owner's stay
        rowClick(family, 5, R.id.bt_item_family_grant);
        grant = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        grant.findViewById(R.id.llayout_view_family_grant_jur_stranger).performClick();
        grant.findViewById(R.id.com_bt_dialog_ok).performClick();
        Ui.waitFor(() -> ShadowToast.showedToast("取消绑定成功"));
        // Started by hand because Robolectric does not start services itself; it is destroyed once
        // the press has been checked.
        ServiceController<MainService> service = Robolectric.buildService(MainService.class).create().startCommand(0, 1);
        P2PHandler.pressDoorbell(BELL);
        DoorbellJobTest.notification(7000001);
        service.destroy();

        // the third is deleted
        rowClick(family, 5, R.id.bt_item_family_delete);
        dialogClick(family, "ConfirmDialogFragment", R.id.com_bt_dialog_ok);
        Ui.waitFor(() -> !rowTexts(family).contains(PHONE3));

        // what the server now holds, as a freshly opened page shows it
        FamilyActivity again = fromMine(home, R.id.llayout_mine_family);
        Ui.waitFor(() -> rows(again).size() == 4);
        assertEquals("[主人, " + PHONE + ", 可控制, " + PHONE2 + "]", rowTexts(again).toString());
        // Row 1, the owner, keeps the bind icon selected, so dropping PHONE3's roles left the
        // owner's binding in place.
        assertTrue(rows(again).get(1).findViewById(R.id.iv_item_family_bind_door).isSelected());
    }

    @Test
    public void personalChangesNicknameHeadImageAndPasswordThenLogsOut() throws Exception {
        seedHome();
        HomeActivity home = login(startToLogin(), PHONE, PWD);
        PersonalActivity personal = fromMine(home, R.id.llayout_mine_personal);

        // nickname: an empty one is refused
        Ui.click(personal, R.id.rlayout_personal_nickname);
        // A single space is refused as empty, so the name is checked after trimming.
        dialogType(personal, "EditNameDialogFragment", R.id.et_content, " ");
        dialogClick(personal, "EditNameDialogFragment", R.id.com_bt_dialog_ok);
        assertEquals("昵称不能为空", Ui.toast());
        dialogType(personal, "EditNameDialogFragment", R.id.et_content, "小明");
        dialogClick(personal, "EditNameDialogFragment", R.id.com_bt_dialog_ok);
        Ui.waitFor(() -> "小明".equals(((TextView) personal.findViewById(R.id.tv_personal_name)).getText().toString()));

        // head image picked from the gallery, uploaded
        Ui.click(personal, R.id.iv_mine_head_image);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_head_image_select_gallery).performClick();
        // Choosing the gallery starts an activity for result; the test answers with a file Uri to
        // a generated picture.
        Intent pick = shadowOf(personal).getNextStartedActivityForResult().intent;
        File picture = picture();
        shadowOf(personal).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Ui.waitFor(() -> UserTool.getUser().getHeadImage() != null);
        // The stored head image is a URL. Its bytes are fetched and compared with the picked file,
        // so the upload must keep the file byte for byte.
        try (InputStream in = new URL(UserTool.getUser().getHeadImage()).openStream()) {
            assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(picture.toPath()), readAll(in)));
        }

        // password: a short new one is refused, then changed; the account is logged out
        Ui.click(personal, R.id.rlayout_personal_modify_pwd);
        VerifyCodeActivity pwd = Ui.next(personal);
        Ui.type(pwd, R.id.et_verify_code_old_pwd, PWD);
        Ui.type(pwd, R.id.et_verify_code_pwd, "654");
        Ui.click(pwd, R.id.bt_verify_code_ok);
        assertEquals("新密码长度不能少于6位", Ui.toast());
        Ui.type(pwd, R.id.et_verify_code_pwd, "654321");
        Ui.click(pwd, R.id.bt_verify_code_ok);
        // A successful change ends on the login page, not back on the personal page.
        LoginActivity login = Ui.next(pwd);
        assertEquals("修改成功", Ui.toast());

        // the old password no longer opens the account, the new one does, with the new name
        Ui.type(login, R.id.et_login_account, PHONE);
        Ui.type(login, R.id.et_login_pwd, PWD);
        Ui.click(login, R.id.bt_login_login);
        Ui.waitFor(() -> "密码错误".equals(Ui.toast()));
        home = login(login, PHONE, "654321");
        // The nickname set earlier is still the user's after logging in with the new password.
        assertEquals("小明", UserTool.getUser().getUserName());

        // log out: back to the login page, off the control server
        PersonalActivity personal2 = fromMine(home, R.id.llayout_mine_personal);
        Ui.click(personal2, R.id.bt_exit_account);
        dialogClick(personal2, "ConfirmDialogFragment", R.id.com_bt_dialog_ok);
        LoginActivity out = Ui.next(personal2);
        assertEquals(PHONE, text(out, R.id.et_login_account));
        Ui.waitFor(() -> CtrlServer.clients(PHONE) == 0);
        startToLogin(); // the app started again asks to log in
    }

    @Test
    public void mineShowsTheUserAndFamilyAndOpensEachEntry() {
        seedFamily();
        HomeActivity home = login(startToLogin(), PHONE, PWD);
        ((ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(3);
        Ui.idle();
        RecyclerView heads = home.findViewById(R.id.rv_family_head_image);
        // The family head strip has one entry per seeded member, three, once its adapter is set.
        Ui.waitFor(() -> heads.getAdapter() != null && heads.getAdapter().getItemCount() == 3);
        assertEquals(PHONE, text(home, R.id.tv_mine_user_name));
        assertEquals("主人", text(home, R.id.tv_mine_jur));
        assertEquals("我的家", text(home, R.id.tv_mine_key_name));
        assertEquals("设备在线", text(home, R.id.tv_mine_key_state));
        // Each click must start exactly one activity, read right after it. The expected names
        // follow this same order.
        int[] entries = {R.id.llayout_mine_personal, R.id.llayout_mine_family, R.id.rlayout_to_journal,
                R.id.rlayout_mine_switch_key, R.id.rlayout_about, R.id.rlayout_feedback};
        List<String> opened = new ArrayList<>();
        for (int entry : entries) {
            Ui.click(home, entry);
            // The short class name can keep a leading package part, such as
            // ".ui.me.family.FamilyActivity", so only the text after the last dot is kept.
            String cls = shadowOf(home).getNextStartedActivity().getComponent().getShortClassName();
            opened.add(cls.substring(cls.lastIndexOf('.') + 1));
        }
        assertEquals("[PersonalActivity, FamilyActivity, JournalActivity, KeyListActivity, AboutActivity, FeedbackActivity]",
                opened.toString());
    }

    @Test
    public void journalShowsTheWeekAndADaysLogsFromTheServerAndTheDatabase() throws Exception {
        seedHome();
        // The scene and its two commands are created on the server before login, so the app's
        // scene repo holds it as item 0.
        serverPost(PHONE, PWD, "scene/add/scene", "icon=1&sceneName=" + URLEncoder.encode("离家", "UTF-8")
                + "&commands=" + URLEncoder.encode("[{\"devId\":\"lamp01\",\"cmdStr\":\"power\",\"order\":\"off\"},"
                + "{\"devId\":\"curtain01\",\"cmdStr\":\"power\",\"order\":\"off\"}]", "UTF-8"));
        HomeActivity home = login(startToLogin(), PHONE, PWD);
        // Commands are sent only once CtrlServer counts the app's control connection.
        Ui.waitFor(() -> CtrlServer.clients(PHONE) == 1);
        // a scene run, then 21 device commands: one more than a page
        CommandTool.sendSceneExecCmd(SceneTool.getRepo().getData().get(0).getSceneId());
        // i % 2 alternates the lamp: i = 0 on, i = 1 off, through i = 19 off; with the curtain
        // command this gives 21 device logs.
        for (int i = 0; i < 20; i++) CommandTool.sendDeviceCtrlCmd(DeviceTool.getDevice("lamp01"), "power", i % 2 == 0 ? "on" : "off");
        CommandTool.sendDeviceCtrlCmd(DeviceTool.getDevice("curtain01"), "power", "on");
        // Waits on the last command sent.
        Ui.waitFor(() -> "1".equals(InfoServer.deviceState("curtain01")));

        JournalActivity journal = fromMine(home, R.id.rlayout_to_journal);
        RecyclerView week = journal.findViewById(R.id.recyclerView);
        // The week strip has 7 day items; layout is forced afterwards so their child views can be
        // read.
        Ui.waitFor(() -> week.getAdapter().getItemCount() == 7);
        layout(journal);
        // seven days ending with the one shown, today
        String today = text(journal, R.id.tv_date);
        Calendar day = Calendar.getInstance();
        // The pattern includes the angle brackets that wrap the date text.
        day.setTime(new SimpleDateFormat("<yyyy-MM-dd>", Locale.US).parse(today));
        // Child 6, the last, is the shown day; its weekday label must match the Chinese short
        // weekday of that date.
        assertEquals(new SimpleDateFormat("EEE", Locale.CHINA).format(day.getTime()), ((TextView) week.getChildAt(6).findViewById(R.id.tv_day_of_week)).getText().toString());
        // Six days back gives child 0's day of month, shown with two digits, e.g. day 3 as 03.
        day.add(Calendar.DAY_OF_MONTH, -6);
        assertEquals(String.format(Locale.US, "%02d", day.get(Calendar.DAY_OF_MONTH)), ((TextView) week.getChildAt(0).findViewById(R.id.tv_day_of_month)).getText().toString());
        assertTrue(week.getChildAt(6).findViewById(R.id.tv_day_of_month).isSelected());

        // today's device log: the newest page of 20 from the server, then the 21st through the database
        JournalListFragment devices = page(journal, 0);
        Ui.waitFor(() -> logCount(devices) == 20);
        // Row 0 is the newest log, the curtain command sent last.
        assertEquals("打开 (APP)|窗帘|" + PHONE, logRow(devices, 0));
        swipeUp(devices);
        Ui.waitFor(() -> logCount(devices) == 21);
        assertEquals("打开 (APP)|客厅灯|" + PHONE, logRow(devices, 20));
        // After the second page loads, the journal table holds exactly one row: the single entry
        // that page added.
        assertEquals(1, GreenDaoHelper.getInstance().getJournalDao().loadAll().size());
        swipeUp(devices);
        // With nothing left, the next swipe only shows the no-more-data toast.
        assertEquals("无更多数据了", Ui.toast());

        // today's scene log, opened to its two actions
        ((ViewPager) journal.findViewById(R.id.viewPager)).setCurrentItem(1);
        Ui.idle();
        JournalListFragment scenes = page(journal, 1);
        Ui.waitFor(() -> logCount(scenes) == 1);
        assertEquals("执行|离家|" + PHONE, logRow(scenes, 0));
        // Clicking the scene row opens a nested list of the scene's commands; two were posted, so
        // two are expected.
        logRowView(scenes, 0).performClick();
        Ui.idle();
        RecyclerView detail = logRowView(scenes, 0).findViewById(R.id.recyclerView);
        assertEquals(2, detail.getAdapter().getItemCount());

        // the day before holds nothing, and asks no more
        week.getChildAt(5).performClick();
        // Child 5 is the day before; the scenes page shows its empty tip once that day's load
        // returns nothing.
        Ui.waitFor(() -> scenes.getView().findViewById(R.id.com_llayout_content_empty_tip).getVisibility() == View.VISIBLE);
        assertTrue(week.getChildAt(5).findViewById(R.id.tv_day_of_month).isSelected());
        // Reset first so the next check sees this swipe's toast, not the one left from the device
        // list.
        ShadowToast.reset();
        swipeUp(scenes);
        assertEquals("无更多数据了", Ui.toast());
    }

    @Test
    public void familyHandsTheOwnerRoleOverOnlyWhenConfirmed() {
        seedFamily();
        HomeActivity home = login(startToLogin(), PHONE, PWD);
        FamilyActivity family = fromMine(home, R.id.llayout_mine_family);
        Ui.waitFor(() -> rows(family).size() == 5);
        // Row 3 stays PHONE2 on both passes because the cancelled first pass leaves the list
        // unchanged; only the confirmed pass hands over the owner role.
        for (boolean confirm : new boolean[]{false, true}) {
            rowClick(family, 3, R.id.bt_item_family_grant);
            View grant = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            grant.findViewById(R.id.llayout_view_family_grant_jur_parent).performClick();
            grant.findViewById(R.id.com_bt_dialog_ok).performClick();
            dialogClick(family, "ConfirmDialogFragment", confirm ? R.id.com_bt_dialog_ok : R.id.com_bt_dialog_cancel);
        }
        // the member is the owner now, the user may control
        Ui.waitFor(() -> rowTexts(family).toString().equals("[主人, " + PHONE2 + ", 可控制, " + PHONE + ", 仅查看, " + PHONE3 + "]"));
        // The app's own user record changes too, not only the family list.
        assertEquals(Integer.valueOf(1), UserTool.getUser().getJurisdiction());
    }

    @Test
    public void passwordChangeChecksBothPasswordsAndTheOldOne() throws Exception {
        seedHome();
        HomeActivity home = login(startToLogin(), PHONE, PWD);
        PersonalActivity personal = fromMine(home, R.id.llayout_mine_personal);
        Ui.click(personal, R.id.rlayout_personal_modify_pwd);
        VerifyCodeActivity pwd = Ui.next(personal);
        // Each case is old password, new password and the expected toast. The last has valid
        // lengths but a wrong old password, so it needs the server's answer.
        String[][] cases = {
                {"", "654321", "旧密码不能为空"},
                {"12345", "654321", "旧密码长度不能少于6位"},
                {PWD, "", "新密码不能为空"},
                {"000000", "654321", "旧密码错误"},
        };
        for (String[] c : cases) {
            Ui.type(pwd, R.id.et_verify_code_old_pwd, c[0]);
            Ui.type(pwd, R.id.et_verify_code_pwd, c[1]);
            Ui.click(pwd, R.id.bt_verify_code_ok);
            Ui.waitFor(() -> c[2].equals(Ui.toast()));
        }
        // still the old password, still logged in
        HttpURLConnection c = post("user/login", "phone=" + PHONE + "&pwd=" + md5(PWD), null);
        try (InputStream in = c.getInputStream()) {
            assertTrue(new String(readAll(in), StandardCharsets.UTF_8).contains("\"code\":1"));
        }
        // One client for PHONE: the app's control connection is still open.
        assertEquals(1, CtrlServer.clients(PHONE));
    }

    // ---------------------------------------------------------------- helpers

    private static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The journal's list page of one type (0 devices, 1 scenes, 2 linkages). */
    private static JournalListFragment page(JournalActivity journal, int type) {
        // Throws rather than returning null, so a missing page fails at once with its type.
        for (Fragment f : journal.getSupportFragmentManager().getFragments()) {
            if (f instanceof JournalListFragment && f.getArguments().getInt("KEY_TYPE") == type) return (JournalListFragment) f;
        }
        throw new AssertionError("no page " + type);
    }

    private static int logCount(JournalListFragment page) {
        return ((RecyclerView) page.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    /** The row at pos, scrolled into view. */
    private static View logRowView(JournalListFragment page, int pos) {
        RecyclerView rv = page.getView().findViewById(R.id.recyclerView);
        // The row is scrolled to and laid out first, because findViewHolderForAdapterPosition
        // returns null for a row that is not laid out.
        rv.scrollToPosition(pos);
        layout(page.getActivity());
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static String logRow(JournalListFragment page, int pos) {
        View row = logRowView(page, pos);
        // Joins action, object and executor with "|", the form the journal assertions expect, e.g.
        // an action, a device name and PHONE.
        return ((TextView) row.findViewById(R.id.tv_action)).getText() + "|" + ((TextView) row.findViewById(R.id.tv_object)).getText()
                + "|" + ((TextView) row.findViewById(R.id.tv_executor)).getText();
    }

    /** A finger pushes the list up at its end: load more. */
    private static void swipeUp(JournalListFragment page) {
        // The last row is scrolled into view first, so the list is at its end when the drag
        // starts.
        if (logCount(page) > 0) logRowView(page, logCount(page) - 1);
        View refresh = page.getView().findViewById(R.id.easyRefreshLayout);
        long t = SystemClock.uptimeMillis();
        // A 150 ms drag at x 500 from y 1500 up to 200: down, two moves, up. The upward pull at
        // the list's end asks for more.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 1500, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 500, 1000, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 500, 200, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 500, 200, 0));
        Ui.idle();
    }

    /** A small PNG picture file. */
    private static File picture() throws Exception {
        // A 64 by 64 gradient: red is x * 4 and blue y * 4, so at most 252 (0xfc) each, staying
        // inside one colour byte.
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) img.setRGB(x, y, x * 4 << 16 | y * 4);
        }
        File f = File.createTempFile("head", ".png");
        ImageIO.write(img, "png", f);
        return f;
    }

    /**
     * Same fixed 1080 by 1920 layout as layout(), so RecyclerView has laid out its children before
     * they are read.
     */
    private static List<View> rows(Activity a) {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        List<View> l = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) l.add(rv.getChildAt(i));
        return l;
    }

    /** Each row's first text: the role of a group header, the phone of a member. */
    private static List<String> rowTexts(Activity a) {
        List<String> l = new ArrayList<>();
        for (View row : rows(a)) {
            // Header rows have no account view, so the row itself is read as a TextView, giving
            // the role name.
            TextView t = row.findViewById(R.id.tv_item_family_account);
            l.add((t != null ? t : (TextView) row).getText().toString());
        }
        return l;
    }

    private static void rowClick(Activity a, int pos, int id) {
        rows(a).get(pos).findViewById(id).performClick();
        Ui.idle();
    }

    private static String dialogText(Activity a, String tag, int id) {
        return ((TextView) dialog(a, tag).findViewById(id)).getText().toString();
    }

    private static void dialogType(Activity a, String tag, int id, String text) {
        ((TextView) dialog(a, tag).findViewById(id)).setText(text);
    }

    private static void dialogClick(Activity a, String tag, int id) {
        dialog(a, tag).findViewById(id).performClick();
        Ui.idle();
    }

    /** What another phone of the account does on the info server: logs in and posts a form. */
    private static void serverPost(String phone, String pwd, String api, String form) throws Exception {
        HttpURLConnection login = post("user/login", "phone=" + phone + "&pwd=" + md5(pwd), null);
        // Keeps only the name=value pair before the first ";", dropping cookie attributes.
        String cookie = login.getHeaderField("Set-Cookie").split(";")[0];
        // The login response is closed before the form post, which reuses its session through the
        // cookie.
        login.getInputStream().close();
        HttpURLConnection c = post(api, form, cookie);
        try (InputStream in = c.getInputStream()) {
            String body = new String(readAll(in), StandardCharsets.UTF_8);
            // The body is the failure message, so a refused post shows the server's reply.
            assertTrue(body, body.contains("\"code\":1"));
        }
    }

    private static HttpURLConnection post(String api, String form, String cookie) throws Exception {
        // Each request goes to InfoServer on the loopback address at InfoServer.PORT, under the
        // same path prefix.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + InfoServer.PORT
                + "/SmartCenter-InfoServer/" + api).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (cookie != null) c.setRequestProperty("Cookie", cookie);
        // The form is written as UTF-8; the caller then reads the response, which completes the
        // request.
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return c;
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] b = new byte[4096];
        // Reads until read returns -1 at the end of the stream.
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }

    private static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            // Each byte is masked to 0..255 and printed as two lower-case hex digits, e.g. byte -1
            // as "ff", giving 32 characters for the 16-byte digest.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
