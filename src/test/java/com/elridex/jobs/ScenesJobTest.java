/*
 * Runs the scene screens end to end as a user would, reading both the pages and what InfoServer
 * keeps for KEY. Each test but the last starts from twoScenes, which leaves the scene list open
 * with 照明 and 休息 and a trailing 新建场景 add item. Pages are chained with go, save and back, so a page
 * that opens another is stopped and later gets its result, as on a device. Runs, refusals and
 * pushes from the control and info servers are checked through toasts, device states and the local
 * repositories.
 */
package com.elridex.jobs;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elridex.dialog.dialogfragment.ConfirmDialogFragment;
import com.elridex.dialog.dialogfragment.EditNameDialogFragment;
import com.elridex.Ui;
import com.elridex.tool.SceneTool;
import com.elridex.tool.UserTool;
import com.elridex.ui.home.HomeActivity;
import com.elridex.ui.scene.detail.SceneDetailActivity;
import com.elridex.ui.scene.list.SceneListActivity;
import com.elridex.ui.scene.listedit.SceneListEditActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import jy9191.com.OceanYy.R;
import standin.server.InfoServer;

import static org.junit.Assert.assertEquals;

/** Job 11: scenes — list, home scenes, new and edited scenes with icon and device actions, rename, delete, run. */
public class ScenesJobTest extends ScreenTest {
    /**
     * Phone of a second account, added and bound to KEY in the last test so that byMember can
     * change scenes as another family member.
     */
    private static final String OTHER = "13800000002";

    @Test
    public void createScenesPickHomeScenesAndRunOne() throws Exception {
        // twoScenes made 照明 with popup icon 2 and the curtain switched off, then 休息 with icon 0
        // and the lamp switched off.
        ActivityController<SceneListActivity> list = twoScenes(loginHome());
        assertEquals(Arrays.asList("照明", "休息", "新建场景"), names(rv(list.get(), R.id.recyclerView), R.id.tv_scene_name));
        List<JsonObject> scenes = InfoServer.scenes(KEY);
        // The server keeps the popup position plus one: position 2 is stored as "3", and position
        // 4 is stored as "5" further on.
        assertEquals("3", scenes.get(0).get("icon").getAsString());
        // Commands keep the order the devices were picked in, lamp then curtain.
        assertEquals(Arrays.asList("lamp01:on", "curtain01:off"), commands(scenes.get(0)));
        assertEquals(Arrays.asList("lamp01:off", "curtain01:on"), commands(scenes.get(1)));

        // home scenes: slot 0 gets 照明, then 休息 in its place; slot 1 is offered only what is not on the home page
        Ui.click(list.get(), R.id.iv_scene0_icon);
        // The popup lists the scenes alone, without the add item.
        assertEquals(Arrays.asList("照明", "休息"), names(popupRv(), R.id.tv_scene_name));
        click(row(popupRv(), 0));
        Ui.waitFor(() -> text(list.get(), R.id.tv_scene0_name).equals("照明"));
        Ui.click(list.get(), R.id.iv_scene0_icon);
        // With 照明 in slot 0, only 休息 is offered there.
        assertEquals(Arrays.asList("休息"), names(popupRv(), R.id.tv_scene_name));
        click(row(popupRv(), 0));
        Ui.waitFor(() -> text(list.get(), R.id.tv_scene0_name).equals("休息"));
        Ui.click(list.get(), R.id.iv_scene1_icon);
        assertEquals(Arrays.asList("照明"), names(popupRv(), R.id.tv_scene_name));
        click(row(popupRv(), 0));
        Ui.waitFor(() -> text(list.get(), R.id.tv_scene1_name).equals("照明"));
        // Slot 2 was never filled, so it still shows its placeholder.
        assertEquals("选择场景", text(list.get(), R.id.tv_scene2_name));
        String lightId = scenes.get(0).get("sceneId").getAsString();
        String restId = scenes.get(1).get("sceneId").getAsString();
        // The server keeps home scenes in slot order: 休息 in slot 0, then 照明 in slot 1.
        assertEquals(Arrays.asList(restId, lightId), InfoServer.commonScenes(PHONE, KEY));

        // run 照明, then 休息: the devices' new states come back from the control server
        InfoServer.setDeviceState("curtain01", "1");
        // Waiting for the pushed state first means the curtain's later "0" can only come from
        // running 照明.
        Ui.waitFor(() -> "1".equals(state("curtain01")));
        click(row(rv(list.get(), R.id.recyclerView), 0));
        // The toast is checked at once, before any server answer.
        assertEquals("正在执行场景：照明", Ui.toast());
        Ui.waitFor(() -> "1".equals(state("lamp01")) && "0".equals(state("curtain01")));
        assertEquals("1", InfoServer.deviceState("lamp01"));
        Thread.sleep(650); // the screen refuses commands closer than 600 ms
        click(row(rv(list.get(), R.id.recyclerView), 1));
        Ui.waitFor(() -> "0".equals(state("lamp01")) && "1".equals(state("curtain01")));
        // The user records the scene that ran last.
        assertEquals(restId, UserTool.getUser().getExecuteSceneId());
    }

    @Test
    public void renameDeleteAndEditScenes() {
        ActivityController<SceneListActivity> list = twoScenes(loginHome());
        Ui.click(list.get(), R.id.iv_scene0_icon);
        // Putting 休息 on the home page lets the delete at the end show its slot being emptied.
        click(row(popupRv(), 1)); // 休息 on the home page
        Ui.waitFor(() -> text(list.get(), R.id.tv_scene0_name).equals("休息"));
        Ui.click(list.get(), R.id.iv_com_include_head_right);
        ActivityController<SceneListEditActivity> edit = go(list);
        RecyclerView rv = rv(edit.get(), R.id.recyclerView);
        // The edit list has no add item, so two rows mean both scenes are loaded.
        Ui.waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("照明", "休息"), names(rv, R.id.tv_scene_name));

        // rename: an empty name and a taken one are refused, then 阅读
        click(row(rv, 0).findViewById(R.id.bt_rename));
        View dialog = dialog(edit.get(), EditNameDialogFragment.class);
        ((TextView) dialog.findViewById(R.id.et_content)).setText(" ");
        click(dialog.findViewById(R.id.com_bt_dialog_ok));
        assertEquals("场景名称不能为空", Ui.toast());
        ((TextView) dialog.findViewById(R.id.et_content)).setText("休息");
        click(dialog.findViewById(R.id.com_bt_dialog_ok));
        Ui.waitFor(() -> "场景名称已存在".equals(Ui.toast()));
        ((TextView) dialog.findViewById(R.id.et_content)).setText("阅读");
        click(dialog.findViewById(R.id.com_bt_dialog_ok));
        Ui.waitFor(() -> names(rv, R.id.tv_scene_name).get(0).equals("阅读"));
        // The rename reaches the server, where 阅读 is still the first scene.
        assertEquals("阅读", InfoServer.scenes(KEY).get(0).get("sceneName").getAsString());

        // edit 阅读: an empty or taken name and no devices are refused; then 看书 with a new icon and the lamp off
        click(row(rv, 0).findViewById(R.id.content));
        ActivityController<SceneDetailActivity> change = go(edit);
        RecyclerView cmds = rv(change.get(), R.id.recyclerView);
        Ui.waitFor(() -> cmds.getAdapter().getItemCount() == 2);
        // The detail page opens with the scene's name and its two commands.
        assertEquals("阅读", text(change.get(), R.id.et_name));
        Ui.type(change.get(), R.id.et_name, "");
        Ui.click(change.get(), R.id.iv_com_include_head_right);
        assertEquals("场景名称不能为空", Ui.toast());
        Ui.type(change.get(), R.id.et_name, "休息");
        Ui.click(change.get(), R.id.iv_com_include_head_right);
        // This page words the taken-name toast differently from the rename dialog.
        Ui.waitFor(() -> "该名称已存在".equals(Ui.toast()));
        Ui.type(change.get(), R.id.et_name, "看书");
        Ui.click(change.get(), R.id.iv_scene_icon);
        click(row(popupRv(), 4));
        assertEquals("看书", text(change.get(), R.id.et_name));
        // Deleting row 1 before row 0 keeps index 0 on the command that is left.
        click(row(cmds, 1).findViewById(R.id.bt_delete));
        click(row(cmds, 0).findViewById(R.id.bt_delete));
        Ui.click(change.get(), R.id.iv_com_include_head_right);
        // A scene with no commands cannot be saved.
        assertEquals("未添加执行设备", Ui.toast());
        Ui.click(change.get(), R.id.tv_add);
        ActivityController<?> select = go(change);
        Ui.waitFor(() -> rows(select.get()) == 2);
        // The first device offered is the lamp, as the saved lamp01 command shows.
        click(row(rv(select.get(), R.id.recyclerView), 0).findViewById(R.id.llayout_item_body));
        save(change, select);
        // A newly added command starts on, so one tap gives lamp01:off.
        click(row(cmds, 0).findViewById(R.id.iv_switch));
        save(edit, change);
        JsonObject scene = InfoServer.scenes(KEY).get(0);
        assertEquals("看书", scene.get("sceneName").getAsString());
        assertEquals("5", scene.get("icon").getAsString());
        assertEquals(Arrays.asList("lamp01:off"), commands(scene));
        // The local scene repository carries the saved name as well.
        assertEquals("看书", SceneTool.getRepo().getData2(scene.get("sceneId").getAsString()).getSceneName());
        Ui.waitFor(() -> names(rv, R.id.tv_scene_name).contains("看书"));

        // delete 休息 after confirming: it leaves the home page too
        click(row(rv, names(rv, R.id.tv_scene_name).indexOf("休息")).findViewById(R.id.bt_delete));
        // Deletion waits for the confirm dialog.
        click(dialog(edit.get(), ConfirmDialogFragment.class).findViewById(R.id.com_bt_dialog_ok));
        Ui.waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals(1, InfoServer.scenes(KEY).size());
        assertEquals(1, SceneTool.getRepo().getData().size());
        Ui.click(edit.get(), R.id.llayout_com_include_head_back);
        back(list, edit);
        // Deleting 休息 also empties home slot 0 on the list page.
        assertEquals("选择场景", text(list.get(), R.id.tv_scene0_name));
        assertEquals(Arrays.asList(), InfoServer.commonScenes(PHONE, KEY));
        Ui.waitFor(() -> names(rv(list.get(), R.id.recyclerView), R.id.tv_scene_name).equals(Arrays.asList("看书", "新建场景")));
    }

    @Test
    public void aSceneRunIsRefusedWithoutControlRightOrKeyAndWhenTooSoon() throws Exception {
        ActivityController<SceneListActivity> list = twoScenes(loginHome());
        RecyclerView rv = rv(list.get(), R.id.recyclerView);
        // Role 2 is refused a run with 无权限.
        InfoServer.setRole(PHONE, KEY, 2); // view only
        click(row(rv, 0));
        Ui.waitFor(() -> "无权限".equals(Ui.toast()));
        InfoServer.setRole(PHONE, KEY, 0);
        // Once the key goes offline, the app shows 离线 from the push alone, before any click.
        InfoServer.setKeyOnline(KEY, false);
        Ui.waitFor(() -> "Dream Key离线了".equals(Ui.toast()));
        Thread.sleep(650);
        // Clearing toasts makes the next wait see only the toast from this click.
        ShadowToast.reset();
        click(row(rv, 0));
        Ui.waitFor(() -> "Dream Key离线了".equals(Ui.toast()));
        // The refused run sent nothing, and the server's lamp is still off.
        assertEquals("0", InfoServer.deviceState("lamp01"));
        InfoServer.setKeyOnline(KEY, true);
        Ui.waitFor(() -> "Dream Key上线了".equals(Ui.toast()));
        Thread.sleep(650);
        click(row(rv, 0));
        click(row(rv, 1));
        // The second click came within 600 ms of the first and is refused at once, so only 照明
        // runs.
        assertEquals("您操作太频繁了", Ui.toast());
        Ui.waitFor(() -> "1".equals(state("lamp01")));
        assertEquals("1", InfoServer.deviceState("lamp01"));
    }

    @Test
    public void anotherMembersSceneChangesReachTheOpenPages() throws Exception {
        HomeActivity home = loginHome();
        InfoServer.addAccount(OTHER, PWD);
        // With OTHER bound to KEY, OTHER's scene changes are pushed to this user's open pages.
        InfoServer.bindKey(OTHER, KEY);
        Ui.click(home, R.id.rlayout_scene_enter);
        ActivityController<SceneListActivity> list = go(home);
        Ui.waitFor(() -> visible(list.get(), R.id.com_llayout_content_empty_tip));

        // scenes added elsewhere show up in the open (empty) list
        String cmds = "[{\"devId\":\"lamp01\",\"order\":\"on\",\"cmdStr\":\"power\"}]";
        byMember(OTHER, "scene/add/scene", "sceneName", "回家", "icon", "5", "commands", cmds);
        // One scene plus the add item makes two rows, and the empty tip gives way to the list.
        Ui.waitFor(() -> visible(list.get(), R.id.recyclerView) && rows(list.get()) == 2);
        Ui.click(list.get(), R.id.iv_scene0_icon);
        click(row(popupRv(), 0));
        Ui.waitFor(() -> text(list.get(), R.id.tv_scene0_name).equals("回家"));
        byMember(OTHER, "scene/add/scene", "sceneName", "离家", "icon", "7", "commands", cmds);
        Ui.waitFor(() -> rows(list.get()) == 3);
        assertEquals(Arrays.asList("回家", "离家", "新建场景"), names(rv(list.get(), R.id.recyclerView), R.id.tv_scene_name));

        // the home scene deleted elsewhere leaves the list and its home slot
        byMember(OTHER, "scene/delete/scene", "sceneId", InfoServer.scenes(KEY).get(0).get("sceneId").getAsString());
        Ui.waitFor(() -> rows(list.get()) == 2);
        // The home slot falls back to its placeholder.
        Ui.waitFor(() -> text(list.get(), R.id.tv_scene0_name).equals("选择场景"));

        // renamed elsewhere: the edit list shows the new name; deleted elsewhere: its open page closes
        Ui.click(list.get(), R.id.iv_com_include_head_right);
        ActivityController<SceneListEditActivity> edit = go(list);
        // The one scene left is 离家.
        String id = InfoServer.scenes(KEY).get(0).get("sceneId").getAsString();
        byMember(OTHER, "scene/rename/scene", "sceneId", id, "sceneName", "到家");
        // The edit list shows the rename done elsewhere without reopening.
        Ui.waitFor(() -> rows(edit.get()) == 1 && names(rv(edit.get(), R.id.recyclerView), R.id.tv_scene_name).get(0).equals("到家"));
        click(row(rv(edit.get(), R.id.recyclerView), 0).findViewById(R.id.content));
        ActivityController<SceneDetailActivity> detail = go(edit);
        Ui.waitFor(() -> rows(detail.get()) == 1);
        byMember(OTHER, "scene/delete/scene", "sceneId", id);
        Ui.waitFor(() -> detail.get().isFinishing());
        // The toast names the deleted scene by its latest name.
        assertEquals("当前场景[到家]已被删除", Ui.toast());
        back(edit, detail);
        Ui.waitFor(() -> rows(edit.get()) == 0);
        // The local repository also drops the deleted scene.
        assertEquals(0, SceneTool.getRepo().getData().size());
    }
}
