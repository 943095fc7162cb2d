package com.elridex.jobs;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elridex.AppTest;
import com.elridex.Ui;
import com.elridex.tool.DeviceTool;
import com.elridex.ui.home.HomeActivity;
import com.elridex.ui.scene.detail.SceneDetailActivity;
import com.elridex.ui.scene.list.SceneListActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jy9191.com.OceanYy.R;
import standin.server.CtrlServer;
import standin.server.InfoServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the scene and linkage job tests: screens kept as controllers so that a page goes to the
 * back when it opens another and comes to the front with the other's result, as on a device.
 */
public abstract class ScreenTest extends AppTest {

    /** Logs in to an account with a lamp, a curtain and more devices ("id:type:name"), and waits for the control connection. */
    protected static HomeActivity loginHome(String... devices) {
        seedHome();
        for (String d : devices) {
            // Each entry must have exactly three ":"-separated fields. A name containing ":" would
            // be cut short.
            String[] f = d.split(":");
            InfoServer.addKeyDevice(KEY, f[0], f[1], f[2]);
        }
        HomeActivity home = login(startToLogin(), PHONE, PWD);
        // Scene runs go through the control connection, so the login only counts once the control
        // server sees one client for the phone.
        Ui.waitFor(() -> CtrlServer.clients(PHONE) == 1);
        return home;
    }

    /** From home: the scene list with the scenes 照明 (lamp on, curtain off) and 休息 (lamp off, curtain on). */
    protected static ActivityController<SceneListActivity> twoScenes(HomeActivity home) {
        Ui.click(home, R.id.rlayout_scene_enter);
        ActivityController<SceneListActivity> list = go(home);
        // A freshly seeded account has no scenes, so the list opens on its empty tip.
        Ui.waitFor(() -> visible(list.get(), R.id.com_llayout_content_empty_tip));
        Ui.click(list.get(), R.id.iv_content_empty_add);
        ActivityController<SceneDetailActivity> detail = go(list);
        fillScene(detail, 2, 1);
        save(list, detail);
        Ui.waitFor(() -> rows(list.get()) == 2);
        // With one scene saved, row 1 is the trailing add item.
        click(row(rv(list.get(), R.id.recyclerView), 1)); // the trailing add item
        detail = go(list);
        fillScene(detail, 0, 0);
        save(list, detail);
        Ui.waitFor(() -> rows(list.get()) == 3);
        return list;
    }

    /** On a new scene's page: picks the icon at iconPos, adds the lamp and the curtain, turns off the one at offPos. */
    protected static void fillScene(ActivityController<SceneDetailActivity> detail, int iconPos, int offPos) {
        Ui.click(detail.get(), R.id.iv_scene_icon);
        click(row(popupRv(), iconPos));
        Ui.click(detail.get(), R.id.tv_add);
        ActivityController<Activity> select = go(detail);
        RecyclerView devices = rv(select.get(), R.id.recyclerView);
        Ui.waitFor(() -> devices.getAdapter().getItemCount() > 0);
        List<String> names = names(devices, R.id.tv_device_name);
        // The devices are found by name because the picker's order is not fixed.
        click(row(devices, names.indexOf("客厅灯")).findViewById(R.id.llayout_item_body));
        click(row(devices, names.indexOf("窗帘")).findViewById(R.id.llayout_item_body));
        Ui.click(select.get(), R.id.iv_com_include_head_right);
        back(detail, select);
        // Command rows follow the order of adding: the lamp at 0, the curtain at 1.
        click(row(rv(detail.get(), R.id.recyclerView), offPos).findViewById(R.id.iv_switch));
    }

    /**
     * Another member of the family acting from their own phone: logs in to the info server and posts a
     * form (name, value, ...) to api.
     */
    protected static void byMember(String phone, String api, String... form) throws Exception {
        String base = "http://127.0.0.1:" + InfoServer.PORT + "/SmartCenter-InfoServer/";
        // The password goes as 32 lowercase hex digits of its MD5. %032x keeps leading zeros that
        // BigInteger's own hex text would drop.
        byte[] md5 = MessageDigest.getInstance("MD5").digest(PWD.getBytes(StandardCharsets.UTF_8));
        String pwd = String.format("%032x", new BigInteger(1, md5));
        HttpURLConnection c = (HttpURLConnection) new URL(base + "user/login?phone=" + phone + "&pwd=" + pwd).openConnection();
        // Only the first "name=value" pair of the cookie is sent back; its attributes after ";"
        // are dropped.
        String cookie = c.getHeaderField("Set-Cookie").split(";")[0];
        StringBuilder body = new StringBuilder();
        // The form alternates names and values, so its length must be even. Only the values are
        // URL-encoded.
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        c = (HttpURLConnection) new URL(base + api).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Cookie", cookie);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        // Reading the response is what sends the request. The server marks success with "code":1.
        assertTrue(new String(readAll(c.getInputStream()), StandardCharsets.UTF_8).contains("\"code\":1"));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // read returns -1 at the end of the stream. It cannot return 0 with a non-empty buffer.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Saves a page with the save button of its head and goes back to the page under it. */
    protected static void save(ActivityController<?> under, ActivityController<?> page) {
        Ui.click(page.get(), R.id.iv_com_include_head_right);
        Ui.waitFor(() -> page.get().isFinishing());
        back(under, page);
    }

    /** Waits for from to start an activity; from goes to the back as the system does, the new one comes up. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> ActivityController<T> go(Object from) {
        // from is either a controller or a bare activity such as home, which has no lifecycle to
        // drive.
        Activity a = from instanceof ActivityController ? ((ActivityController<?>) from).get() : (Activity) from;
        final Intent[] intent = new Intent[1];
        // The array lets the lambda keep the intent it saw. Intents with no component are skipped.
        Ui.waitFor(() -> (intent[0] = shadowOf(a).getNextStartedActivity()) != null && intent[0].getComponent() != null);
        // the system takes a moment to bring the new page up before the old one stops
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        if (from instanceof ActivityController) ((ActivityController<?>) from).pause().stop();
        try {
            // The class comes from the intent, so the caller's T is unchecked and must match the
            // page actually started.
            Class<T> cls = (Class<T>) Class.forName(intent[0].getComponent().getClassName());
            ActivityController<T> c = Robolectric.buildActivity(cls, intent[0]).setup();
            Ui.idle();
            return c;
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** The page has finished: its result goes to the page under it, which comes to the front again. */
    protected static void back(ActivityController<?> under, ActivityController<?> page) {
        // The shadow is taken before destroy so that the result code and data can still be read.
        ShadowActivity sc = shadowOf(page.get());
        assertTrue("page still open", page.get().isFinishing());
        page.pause().stop().destroy();
        // The page's own intent goes along with the result so the page under it can match its
        // request.
        shadowOf(under.get()).receiveResult(page.getIntent(), sc.getResultCode(), sc.getResultIntent());
        // The page under is brought back in the system's order: restart, start, resume.
        under.restart().start().resume();
        Ui.idle();
    }

    /**
     * A view missing from the layout counts as not visible.
     */
    protected static boolean visible(Activity a, int id) {
        View v = a.findViewById(id);
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static RecyclerView rv(Activity a, int id) {
        return (RecyclerView) a.findViewById(id);
    }

    protected static int rows(Activity a) {
        return rv(a, R.id.recyclerView).getAdapter().getItemCount();
    }

    /** The content of the popup window on screen. */
    protected static View popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The latest popup may already be dismissed, so it must still be showing.
        assertTrue("no popup shown", p != null && p.isShowing());
        return p.getContentView();
    }

    protected static RecyclerView popupRv() {
        return (RecyclerView) popup().findViewById(R.id.recyclerView);
    }

    /** The item view at a position, scrolled to and laid out as it is on screen. */
    protected static View row(RecyclerView rv, int pos) {
        layout(rv);
        // A view holder exists only for a row that has been laid out, so a row off screen is
        // scrolled to and laid out again.
        if (rv.findViewHolderForAdapterPosition(pos) == null) {
            rv.scrollToPosition(pos);
            layout(rv);
        }
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        assertTrue("no row " + pos, h != null);
        return h.itemView;
    }

    private static void layout(RecyclerView rv) {
        View root = rv.getRootView();
        // Layout runs only when the root has never been sized or a layout was requested. The width
        // is exactly 1080 and the height at most 1920.
        if (root.getWidth() == 0 || rv.isLayoutRequested()) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
    }

    /** The texts of a view in every row of a list. */
    protected static List<String> names(RecyclerView rv, int id) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Every row is fetched through row, scrolling the list as needed.
            l.add(((TextView) row(rv, i).findViewById(id)).getText().toString());
        }
        return l;
    }

    protected static void click(View v) {
        // Idling the looper lets work posted by the click run before the next step.
        v.performClick();
        Ui.idle();
    }

    /** The view of the dialog of that class on screen, after the user took a moment to read it. */
    protected static View dialog(FragmentActivity a, Class<?> cls) {
        // 600 ms of looper time pass before the lookup. A dialog fragment counts only once its
        // view exists.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.getView() != null) return f.getView();
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** Commands as the server keeps them: "devId:order". */
    protected static List<String> commands(JsonObject holder) {
        List<String> l = new ArrayList<>();
        for (JsonElement e : holder.getAsJsonArray("commands")) {
            JsonObject c = e.getAsJsonObject();
            l.add(c.get("devId").getAsString() + ":" + c.get("order").getAsString());
        }
        return l;
    }

    protected static String state(String devId) {
        return DeviceTool.getDeviceRepo().getData2(devId).getState();
    }
}
