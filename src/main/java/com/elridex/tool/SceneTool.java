/*
 * Collects static helpers for scenes: repository lookup, a three-field copy, mapping a
 * quick-control icon code to a default name or a drawable, checking the user's last executed
 * scene, building power-on commands, and a placeholder add entry. Icon codes are numeric strings:
 * "1" to "12" map to named presets, and SCENE_ADD_ICON "13" is the add entry, which
 * getFastCtrlImage maps to com_list_empty_add.
 */
package com.elridex.tool;

import com.elridex.MyApp;
import com.elridex.data.RepositoryFactory;
import com.elridex.data.SceneRepo;
import com.elridex.entity.Command;
import com.elridex.entity.Device;
import com.elridex.entity.Scene;

import java.util.ArrayList;
import java.util.List;

import jy9191.com.OceanYy.R;

public class SceneTool {
    /**
     * Set as the icon by createSceneAdd.
     */
    private static final String SCENE_ADD_ICON = "13";

    public static SceneRepo getRepo() {
        return (SceneRepo) RepositoryFactory.getInstance().getRepo(SceneRepo.class);
    }

    public static Scene getScene(String id) {
        return getRepo().getData2(id);
    }

    /**
     * profile用
     *
     * @param origin
     * @return
     */
    public static Scene getCopy(Scene origin) {
        // Copies only id, icon and name into a new Scene; every other field keeps the Scene
        // default.
        if (origin == null) {
            return null;
        }
        Scene scene = new Scene();
        scene.setSceneId(origin.getSceneId());
        scene.setIcon(origin.getIcon());
        scene.setSceneName(origin.getSceneName());
        return scene;
    }

    /**
     * 快捷名称
     *
     * @param fastCtrlImg
     * @return
     */
    public static String getFastCtrlAddDefaultName(String fastCtrlImg) {
        String fastCtrlAddDefaultName = null;
        // A null code gets the same name as code "1".
        if (fastCtrlImg == null) {
            return MyApp.get().getString(R.string.convenient_def_rest);
        }

        // Non-numeric codes throw NumberFormatException. The switch is on code minus 1, so "3"
        // lands in case 2, the lighting name; codes outside 1 to 12, including 0 and 13, fall to
        // the unknown name.
        int fastCtrl = Integer.parseInt(fastCtrlImg);
        switch (fastCtrl - 1) {
            case 0:
                fastCtrlAddDefaultName = MyApp.get().getString(R.string.convenient_def_rest);
                break;
            case 1:
                fastCtrlAddDefaultName = MyApp.get().getString(R.string.convenient_def_meeting);
                break;
            case 2:
                fastCtrlAddDefaultName = MyApp.get().getString(R.string.convenient_def_lighting);
                break;
            case 3:
                fastCtrlAddDefaultName = MyApp.get().getString(R.string.convenient_def_yoga);
                break;
            case 4:
                fastCtrlAddDefaultName = MyApp.get().getString(R.string.convenient_def_return_home);
                break;
            case 5:
                fastCtrlAddDefaultName = MyApp.get().getString(R.string.convenient_def_housework);
                break;
            case 6:
                fastCtrlAddDefaultName = MyApp.get().getString(R.string.convenient_def_leave_home);
                break;
            case 7:
                fastCtrlAddDefaultName = MyApp.get().getString(R.string.convenient_def_get_up);
                break;
            case 8:
                fastCtrlAddDefaultName = MyApp.get().getString(R.string.convenient_def_sleep);
                break;
            case 9:
                fastCtrlAddDefaultName = MyApp.get().getString(R.string.convenient_def_meal);
                break;
            case 10:
                fastCtrlAddDefaultName = MyApp.get().getString(R.string.convenient_def_entertainment);
                break;
            case 11:
                fastCtrlAddDefaultName = MyApp.get().getString(R.string.convenient_def_movement);
                break;
            default:
                fastCtrlAddDefaultName = MyApp.get().getString(R.string.com_unknown);
                break;
        }
        return fastCtrlAddDefaultName;
    }

    /**
     * 最近运行
     *
     * @param sceneId
     * @return
     */
    public static boolean isRecentExecScene(String sceneId) {
        if (sceneId != null) {
            // UserTool.getUser() must return a user here; a null scene id or no executed scene id
            // gives false.
            String executeSceneId = UserTool.getUser().getExecuteSceneId();
            if (executeSceneId != null) {
                return sceneId.equals(executeSceneId);
            }
        }
        return false;
    }

    /**
     * @param deviceList
     * @return set多个动作
     */
    public static List<Command> create(List<Device> deviceList) {
        // One power-on command per device, in list order; an empty list yields an empty list, and
        // deviceList must not be null.
        List<Command> commandList = new ArrayList<>();
        int size = deviceList.size();
        for (int i = 0; i < size; i++) {
            Command deviceCommand = new Command();
            deviceCommand.setDevId(deviceList.get(i).getId());
            deviceCommand.setType(deviceList.get(i).getType());
            deviceCommand.setOrder("on");
            deviceCommand.setCmdStr("power");
            commandList.add(deviceCommand);
        }
        return commandList;
    }

    /**
     * 快捷图标
     *
     * @param fastCtrImg
     * @return
     */
    public static int getFastCtrlImage(String fastCtrImg) {
        // Null, or any number outside 1 to 13, keeps the unknown-device drawable; non-numeric
        // codes throw NumberFormatException from Integer.valueOf.
        int fastCtrlImg = R.drawable.device_unknown;
        if (fastCtrImg == null) {
            return fastCtrlImg;
        }
        switch (Integer.valueOf(fastCtrImg)) {
            case 1:
                fastCtrlImg = R.drawable.selector_fast_ctrl_img_1;
                break;
            case 2:
                fastCtrlImg = R.drawable.selector_fast_ctrl_img_2;
                break;
            case 3:
                fastCtrlImg = R.drawable.selector_fast_ctrl_img_3;
                break;
            case 4:
                fastCtrlImg = R.drawable.selector_fast_ctrl_img_4;
                break;
            case 5:
                fastCtrlImg = R.drawable.selector_fast_ctrl_img_5;
                break;
            case 6:
                fastCtrlImg = R.drawable.selector_fast_ctrl_img_6;
                break;
            case 7:
                fastCtrlImg = R.drawable.selector_fast_ctrl_img_7;
                break;
            case 8:
                fastCtrlImg = R.drawable.selector_fast_ctrl_img_8;
                break;
            case 9:
                fastCtrlImg = R.drawable.selector_fast_ctrl_img_9;
                break;
            case 10:
                fastCtrlImg = R.drawable.selector_fast_ctrl_img_10;
                break;
            case 11:
                fastCtrlImg = R.drawable.selector_fast_ctrl_img_11;
                break;
            case 12:
                fastCtrlImg = R.drawable.selector_fast_ctrl_img_12;
                break;
            case 13:
                fastCtrlImg = R.drawable.com_list_empty_add;
                break;
        }
        return fastCtrlImg;
    }

    public static Scene createSceneAdd(String sceneName) {
        Scene scene = new Scene();
        // The fixed id "000" marks the add entry.
        scene.setSceneId("000");
        scene.setIcon(SCENE_ADD_ICON);
        scene.setSceneName(sceneName);
        return scene;
    }
}
