/*
 * Lazily created singleton for scenes over the Retrofit SceneService. createScene and modifyInfo
 * take a Scene, use Gson to turn its command list into JSON, and send it with the icon and name.
 * The remaining calls forward ids and names directly. replace and getTaskList pass through
 * Utils.handleResponse, and the rest return the service observable unchanged.
 */
package com.elridex.data.remote;

import com.google.gson.Gson;
import com.elridex.data.remote.core.SceneService;
import com.elridex.entity.Command;
import com.elridex.entity.Scene;
import com.elridex.entity.tool.MjResponse;
import com.elridex.net.http.RetrofitHelper;

import io.reactivex.Observable;

import java.util.List;

public class SceneApi implements OnRequestApi {
    private static SceneApi ourInstance;
    private SceneService mService;

    public static SceneApi getInstance() {
        if (ourInstance == null) {
            ourInstance = new SceneApi();
        }
        return ourInstance;
    }

    private SceneApi() {
        mService = RetrofitHelper.getInstance().getRetrofit()
                .create(SceneService.class);
    }

    @Override
    public void clearInstance() {
        ourInstance = null;
    }

    public Observable<MjResponse<Scene>> createScene(Scene scene) {
        // Stays null unless the list has at least one command, so a null or empty list sends null
        // rather than "[]". Two commands, for example, give a JSON array of two objects.
        String commandsJson = null;
        if(scene.getCommandList() != null && scene.getCommandList().size() > 0){
            Gson gson = new Gson();
            commandsJson = gson.toJson(scene.getCommandList());
        }
        return mService.createScene(scene.getIcon(), scene.getSceneName(), commandsJson);
    }

    public Observable<MjResponse<Scene>> modifyInfo(Scene scene) {
        // Uses the same rule as createScene: a null or empty command list is sent as null,
        // otherwise as a JSON array.
        String commandsJson = null;
        if(scene.getCommandList() != null && scene.getCommandList().size() > 0){
            Gson gson = new Gson();
            commandsJson = gson.toJson(scene.getCommandList());
        }
        // sceneId chooses which scene is updated; the icon, name and commands go with it.
        return mService.modifyInfo(scene.getSceneId(), scene.getIcon(), scene.getSceneName(), commandsJson);
    }

    public Observable<MjResponse> modifyName(String sceneId, String sceneName){
        return mService.modifyName(sceneId, sceneName);
    }

    public Observable<MjResponse> deleteScene(String sceneId){
        return mService.deleteScene(sceneId);
    }

    /**
     * Takes the scene and the device whose task is removed from that scene.
     */
    public Observable<MjResponse> removeTask(String sceneId, String deviceId){
        return mService.removeTask(sceneId, deviceId);
    }

    /**
     * Takes the id of the scene being replaced first, then the id of its replacement.
     */
    public Observable<MjResponse> replace(String oldSceneId, String sceneId){
        return Utils.handleResponse(mService.replace(oldSceneId, sceneId));
    }

    public Observable<MjResponse<List<Scene>>> getSceneList(){
        return mService.getSceneList();
    }

    public Observable<MjResponse<List<Command>>> getTaskList(String sceneId){
        return Utils.handleResponse(mService.getTaskList(sceneId));
    }

    public Observable<MjResponse<Scene>> getBaseInfo(String sceneId){
        return mService.getBaseInfo(sceneId);
    }

}
