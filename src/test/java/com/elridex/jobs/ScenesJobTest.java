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
import com.elridex.tool.SceneTool;
import com.elridex.ui.home.HomeActivity;
import com.elridex.ui.scene.detail.SceneDetailActivity;
import com.elridex.ui.scene.list.SceneListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import com.elridex.tool.UserTool;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jy9191.com.OceanYy.R;
import standin.server.CtrlServer;
import standin.server.InfoServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 11: scenes — list, home scenes, create/edit with icon and device actions, rename, delete, run. */
public class ScenesJobTest extends AppTest {

    @Test
    public void createScenesPickHomeScenesAndRunOne() throws Exception {
        HomeActivity home = loginHome();
        Ui.click(home, R.id.rlayout_scene_enter);
        ActivityController<SceneListActivity> list = go(home);
        Ui.waitFor(() -> visible(list.get(), R.id.com_llayout_content_empty_tip));

        // 照明: lamp on, curtain off (from the empty list's add); the empty name is refused first
        Ui.click(list.get(), R.id.iv_content_empty_add);
        ActivityController<SceneDetailActivity> detail = go(list);
        Ui.click(detail.get(), R.id.iv_com_include_head_right);
        assertEquals("场景名称不能为空", Ui.toast());
        fillScene(detail, 2, 1);
        assertEquals("照明", text(detail.get(), R.id.et_name));
        save(list, detail);
        // 休息: lamp off, curtain on (from the list's trailing add item)
        Ui.waitFor(() -> rows(list.get()) == 2);
        click(row(rv(list.get(), R.id.recyclerView), 1));
        detail = go(list);
        fillScene(detail, 0, 0);
        save(list, detail);
        Ui.waitFor(() -> rows(list.get()) == 3);
        assertEquals(Arrays.asList("照明", "休息", "新建场景"), names(rv(list.get(), R.id.recyclerView), R.id.tv_scene_name));
        List<JsonObject> scenes = InfoServer.scenes(KEY);
        assertEquals("3", scenes.get(0).get("icon").getAsString());
        assertEquals(Arrays.asList("lamp01:on", "curtain01:off"), commands(scenes.get(0)));
        assertEquals(Arrays.asList("lamp01:off", "curtain01:on"), commands(scenes.get(1)));

        // home scenes: slot 0 gets 休息, slot 1 is offered only what is not on the home page yet
        Ui.click(list.get(), R.id.iv_scene0_icon);
        assertEquals(Arrays.asList("照明", "休息"), names(popupRv(), R.id.tv_scene_name));
        click(row(popupRv(), 1));
        Ui.waitFor(() -> text(list.get(), R.id.tv_scene0_name).equals("休息"));
        Ui.click(list.get(), R.id.iv_scene1_icon);
        assertEquals(Arrays.asList("照明"), names(popupRv(), R.id.tv_scene_name));
        click(row(popupRv(), 0));
        Ui.waitFor(() -> text(list.get(), R.id.tv_scene1_name).equals("照明"));
        assertEquals("选择场景", text(list.get(), R.id.tv_scene2_name));
        String lightId = scenes.get(0).get("sceneId").getAsString();
        String restId = scenes.get(1).get("sceneId").getAsString();
        assertEquals(Arrays.asList(restId, lightId), InfoServer.commonScenes(PHONE, KEY));

        // run 照明, then 休息: the devices' new states come back from the control server
        InfoServer.setDeviceState("curtain01", "1");
        Ui.waitFor(() -> "1".equals(state("curtain01")));
        click(row(rv(list.get(), R.id.recyclerView), 0));
        assertEquals("正在执行场景：照明", Ui.toast());
        Ui.waitFor(() -> "1".equals(state("lamp01")) && "0".equals(state("curtain01")));
        assertEquals("1", InfoServer.deviceState("lamp01"));
        Thread.sleep(650); // the screen refuses commands closer than 600 ms
        click(row(rv(list.get(), R.id.recyclerView), 1));
        Ui.waitFor(() -> "0".equals(state("lamp01")) && "1".equals(state("curtain01")));
        assertEquals(restId, UserTool.getUser().getExecuteSceneId());
    }

    // ------------------------------------------------------------------ helpers

    private static HomeActivity loginHome() {
        seedHome();
        HomeActivity home = login(startToLogin(), PHONE, PWD);
        Ui.waitFor(() -> CtrlServer.clients(PHONE) == 1);
        return home;
    }

    /** On a new scene's page: picks the icon at iconPos, adds both devices, turns off the one at offPos. */
    private static void fillScene(ActivityController<SceneDetailActivity> detail, int iconPos, int offPos) {
        Ui.click(detail.get(), R.id.iv_scene_icon);
        click(row(popupRv(), iconPos));
        Ui.click(detail.get(), R.id.tv_add);
        ActivityController<Activity> select = go(detail);
        RecyclerView devices = rv(select.get(), R.id.recyclerView);
        Ui.waitFor(() -> devices.getAdapter().getItemCount() == 2);
        click(row(devices, 0).findViewById(R.id.llayout_item_body));
        click(row(devices, 1).findViewById(R.id.llayout_item_body));
        Ui.click(select.get(), R.id.iv_com_include_head_right);
        back(detail, select);
        click(row(rv(detail.get(), R.id.recyclerView), offPos).findViewById(R.id.iv_switch));
    }

    /** Saves the scene page and goes back to the list page. */
    private static void save(ActivityController<?> list, ActivityController<SceneDetailActivity> detail) {
        Ui.click(detail.get(), R.id.iv_com_include_head_right);
        Ui.waitFor(() -> detail.get().isFinishing());
        back(list, detail);
    }

    private static List<String> commands(JsonObject scene) {
        List<String> l = new ArrayList<>();
        for (JsonElement e : scene.getAsJsonArray("commands")) {
            JsonObject c = e.getAsJsonObject();
            l.add(c.get("devId").getAsString() + ":" + c.get("order").getAsString());
        }
        return l;
    }

    private static String state(String devId) {
        return DeviceTool.getDeviceRepo().getData2(devId).getState();
    }

    private static int rows(Activity a) {
        return rv(a, R.id.recyclerView).getAdapter().getItemCount();
    }

    /** The texts of a view in every row of a list. */
    private static List<String> names(RecyclerView rv, int id) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            l.add(((TextView) row(rv, i).findViewById(id)).getText().toString());
        }
        return l;
    }

    /** Waits for from to start an activity; from goes to the back as the system does, the new one comes up. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> ActivityController<T> go(Object from) {
        Activity a = from instanceof ActivityController ? ((ActivityController<?>) from).get() : (Activity) from;
        final Intent[] intent = new Intent[1];
        Ui.waitFor(() -> (intent[0] = shadowOf(a).getNextStartedActivity()) != null && intent[0].getComponent() != null);
        if (from instanceof ActivityController) ((ActivityController<?>) from).pause().stop();
        try {
            Class<T> cls = (Class<T>) Class.forName(intent[0].getComponent().getClassName());
            ActivityController<T> c = Robolectric.buildActivity(cls, intent[0]).setup();
            Ui.idle();
            return c;
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** The child has finished: its result goes to the parent, which comes to the front again. */
    private static void back(ActivityController<?> parent, ActivityController<?> child) {
        ShadowActivity sc = shadowOf(child.get());
        assertTrue("child still open", child.get().isFinishing());
        child.pause().stop().destroy();
        shadowOf(parent.get()).receiveResult(child.getIntent(), sc.getResultCode(), sc.getResultIntent());
        parent.restart().start().resume();
        Ui.idle();
    }

    private static boolean visible(Activity a, int id) {
        View v = a.findViewById(id);
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static RecyclerView rv(Activity a, int id) {
        return (RecyclerView) a.findViewById(id);
    }

    /** The recycler view of the popup window on screen. */
    private static RecyclerView popupRv() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("no popup shown", p != null && p.isShowing());
        return (RecyclerView) p.getContentView().findViewById(R.id.recyclerView);
    }

    /** The item view at a position, the list laid out first as it is on screen. */
    private static View row(RecyclerView rv, int pos) {
        View root = rv.getRootView();
        if (root.getWidth() == 0 || rv.isLayoutRequested()) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        assertTrue("no row " + pos, h != null);
        return h.itemView;
    }

    private static void click(View v) {
        v.performClick();
        Ui.idle();
    }
}
