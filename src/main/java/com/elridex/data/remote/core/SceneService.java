/*
 * Retrofit interface for scenes and their command lists. Creation and full edits send the icon,
 * the name and a command set serialized into one commands String, and get back the resulting
 * Scene. The smaller calls rename, delete, swap a common scene, fetch base info or commands, and
 * remove one device's command from a scene.
 */
package com.elridex.data.remote.core;

import com.elridex.entity.Command;
import com.elridex.entity.Scene;
import com.elridex.entity.tool.MjResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 描述  ${场景接口}
 */
public interface SceneService {

    /**
     * Resends every scene property, commands included, whereas modifyName below changes only the
     * name.
     */
    @FormUrlEncoded
    @POST("scene/modify/scene")
    Observable<MjResponse<Scene>> modifyInfo(@Field("sceneId") String sceneId,
                                             @Field("icon") String icon,
                                             @Field("sceneName") String sceneName,
                                             @Field("commands") String commands);

    @FormUrlEncoded
    @POST("scene/add/scene")
    Observable<MjResponse<Scene>> createScene(@Field("icon") String icon,
                                              @Field("sceneName") String sceneName,
                                              @Field("commands") String commands);

    /**
     * Posts both the id being swapped out and its replacement in a single request.
     */
    @FormUrlEncoded
    @POST("scene/modify/commonscene")
    Observable<MjResponse> replace(@Field("oldSceneId") String oldSceneId,
                                   @Field("sceneId") String sceneId);

    @GET("scene/refres/scene_list")
    Observable<MjResponse<List<Scene>>> getSceneList();


    @FormUrlEncoded
    @POST("scene/delete/scene")
    Observable<MjResponse> deleteScene(@Field("sceneId") String sceneId);


    @FormUrlEncoded
    @POST("scene/rename/scene")
    Observable<MjResponse> modifyName(@Field("sceneId") String sceneId, @Field("sceneName") String sceneName);


    /**
     * The scene id goes in the query string and the result is parsed as a list of Command objects.
     */
    @GET("scene/get/commandlist")
    Observable<MjResponse<List<Command>>> getTaskList(@Query("sceneId") String sceneId);

    @GET("scene/get/base_info")
    Observable<MjResponse<Scene>> getBaseInfo(@Query("sceneId") String sceneId);

    /**
     * Keyed by sceneId plus deviceId, so it targets that device's entry within the scene rather
     * than a command id.
     */
    @FormUrlEncoded
    @POST("scene/remove/command")
    Observable<MjResponse> removeTask(@Field("sceneId") String sceneId, @Field("deviceId") String deviceId);
}
