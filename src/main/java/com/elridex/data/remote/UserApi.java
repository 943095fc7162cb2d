/*
 * Lazily created singleton for account-level requests over the Retrofit UserService: profile
 * edits, user listing and removal, weather, journal entries, feedback, permissions and doorbell
 * settings. Most calls forward their arguments unchanged. modifyHeadImage first builds a multipart
 * body from a File, and getUsers and deleteUser pass through Utils.handleResponse. clearInstance
 * drops the cached instance so getInstance creates a new one.
 */
package com.elridex.data.remote;

import com.elridex.data.remote.core.UserService;
import com.elridex.entity.LogInfo;
import com.elridex.entity.tool.LoginResult;
import com.elridex.entity.tool.MjResponse;
import com.elridex.entity.tool.MjWeather;
import com.elridex.net.http.RetrofitHelper;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UserApi implements OnRequestApi {
    private static final String TAG = "UserApi";

    private static UserApi ourInstance;
    private UserService mUserService ;

    public static UserApi getInstance() {
        if (ourInstance == null) {
            ourInstance = new UserApi();
        }
        return ourInstance;
    }

    private UserApi() {
        mUserService = RetrofitHelper.getInstance().getRetrofit()
                .create(UserService.class);
    }

    @Override
    public void clearInstance() {
        ourInstance = null;
    }

    public Observable<MjResponse> modifyName(String userPhone, String userName){
        return mUserService.modifyName(userPhone, userName);
    }

    public Observable<MjResponse<String>> modifyHeadImage(File file){
        // The body is typed multipart/form-data and OkHttp reads the File only when the request is
        // written, so the file must still exist at that time.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The part is named "file" and keeps the local file name; for example, head.jpg on disk is
        // uploaded as a part named file with filename head.jpg.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        return mUserService.modifyHeadImage(body);
    }

    public Observable<MjResponse<LoginResult>> getUsers(){
        return Utils.handleResponse(mUserService.getUsers());
    }

    public Observable<MjResponse<MjWeather>> getWeather(){
        return mUserService.getWeather();
    }

    /**
     * The time bounds and the type filter are boxed, so each can be forwarded as null.
     */
    public Observable<MjResponse<List<LogInfo>>> getJournal(Long firstTime, Long lastTime, Integer types){
        return mUserService.getJournal(firstTime, lastTime, types);
    }

    public Observable<MjResponse> commitFeedback(int types, String content){
        return mUserService.commitFeedback(types, content);
    }

    /**
     * jur is an int code forwarded unchanged.
     */
    public Observable<MjResponse> modifyJur(String phone, int jur){
        return mUserService.modifyJur(phone, jur);
    }

    public Observable<MjResponse> deleteUser(String deletePhone){
        return Utils.handleResponse(mUserService.deleteUser(deletePhone));
    }

    public Observable<MjResponse> sendDoorbellUserId(String doorbellUserId){
        return mUserService.sendDoorbellUserId(doorbellUserId);
    }

    public Observable<MjResponse> modifyIsDoorBellAlarm(String userPhone, boolean isDoorBellAlarm){
        return mUserService.modifyIsDoorBellAlarm(userPhone, isDoorBellAlarm);
    }

    /**
     * roomId is boxed, so null can be forwarded.
     */
    public Observable<MjResponse> modifyHomeRoom(Integer roomId){
        return  mUserService.modifyHomeRoom(roomId);
    }

}
