/*
 * Lazily created singleton for Personalized linkage rules over the Retrofit LinkageService. create
 * and modifyInfo flatten a Personalized into separate fields and use Gson to turn its commands
 * list into JSON text. Three shortcut creators pass a fixed type code and null for the fields that
 * type does not use. delete and getInfo go through Utils.handleResponse, and the other calls
 * return the service observable as is.
 */
package com.elridex.data.remote;

import com.google.gson.Gson;
import com.elridex.data.remote.core.LinkageService;
import com.elridex.entity.Personalized;
import com.elridex.entity.tool.MjResponse;
import com.elridex.net.http.RetrofitHelper;

import io.reactivex.Observable;

import java.util.List;

public class LinkageApi implements OnRequestApi {
    private static LinkageApi ourInstance;
    private LinkageService mService;

    public static LinkageApi getInstance() {
        if (ourInstance == null) {
            ourInstance = new LinkageApi();
        }
        return ourInstance;
    }

    private LinkageApi() {
        mService = RetrofitHelper.getInstance().getRetrofit()
                .create(LinkageService.class);
    }

    @Override
    public void clearInstance() {
        ourInstance = null;
    }

    public Observable<MjResponse> delete(String id){
        return Utils.handleResponse(mService.delete(id));
    }

    public Observable<MjResponse> modifyState(String id, Integer state){
        return mService.modifyState(id, state);
    }

    public Observable<MjResponse<Personalized>> modifyInfo(Personalized personalized){
        Gson gson = new Gson();
        // The id is sent as an extra first argument, and after it the fields follow the same order
        // as in create. A null commands list is sent as the JSON text "null", because that is what
        // Gson produces for null.
        return mService.modifyInfo(personalized.getId(), personalized.getType(), personalized.getDevId(), personalized.getSort(), personalized.getStandard(), personalized.getTime(), personalized.getWeek(), personalized.getSceneId(), gson.toJson(personalized.getCommands()));
    }

    public Observable<MjResponse<Personalized>> create(Personalized personalized){
        Gson gson = new Gson();
        return mService.create(personalized.getType(), personalized.getDevId(), personalized.getSort(), personalized.getStandard(), personalized.getTime(), personalized.getWeek(), personalized.getSceneId(), gson.toJson(personalized.getCommands()));
    }

    /**
     * Type 0 sends devId, standard, sceneId and commands and leaves sort, time and week null. Here
     * commands must already be JSON text.
     */
    public Observable<MjResponse<Personalized>> createSwitchType(String devId, String standard, String sceneId, String commands){
        return mService.create(0, devId, null, standard, null, null, sceneId, commands);
    }

    /**
     * Type 1 sends the same fields as type 0, plus condition in the sort slot.
     */
    public Observable<MjResponse<Personalized>> createTempType(String devId, Integer condition, String standard, String sceneId, String commands){
        return mService.create(1, devId, condition, standard, null, null, sceneId, commands);
    }

    /**
     * Type 2 needs no device: only time, week, sceneId and commands are sent, while devId, sort
     * and standard are null.
     */
    public Observable<MjResponse<Personalized>> createTimeType(String time, String week, String sceneId, String commands){
        return mService.create(2, null, null, null, time, week, sceneId, commands);
    }

    public Observable<MjResponse<List<Personalized>>> getList(){
        return mService.getList();
    }

    public Observable<MjResponse<Personalized>> getInfo(String id){
        return Utils.handleResponse(mService.getInfo(id));
    }
}
