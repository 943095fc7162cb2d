/*
 * Manages the signed-in user's session: it gets repositories from RepositoryFactory, keeps
 * settings in SPreferencesHelper and turns a login response into local state. After a successful
 * login, saveLoginResult clears cached data if the account or key differs from the last login. It
 * then saves the phone and auto-login flag, gives the camera SDK its token, and stores the key,
 * devices, users, rooms, scenes and cameras in their repositories. Most other helpers read or
 * change the cached User returned by getUser, so they assume a user has already been set.
 */
package com.elridex.tool;

import com.elridex.MyApp;
import com.elridex.data.JournalRepo;
import com.elridex.data.RepositoryFactory;
import com.elridex.data.UserRepo;
import com.elridex.data.local.SPreferencesHelper;
import com.elridex.data.remote.UserApi;
import com.elridex.entity.DreamKey;
import com.elridex.entity.User;
import com.elridex.entity.tool.LoginResult;
import com.elridex.entity.tool.MjResponse;
import com.elridex.util.AppExecutors;
import com.elridex.util.Log;
import com.elridex.util.RxSchedulers;
import com.videogo.openapi.EZOpenSDK;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;

import jy9191.com.OceanYy.R;

/**
 * 用户/个人信息管理
 */

public class UserTool {
    private static final String TAG = "UserTool";

    public static UserRepo getUserRepo() {
        return ((UserRepo) RepositoryFactory.getInstance().getRepo(UserRepo.class));
    }

    public static JournalRepo getJournalRepo() {
        return ((JournalRepo) RepositoryFactory.getInstance().getRepo(JournalRepo.class));
    }

    public static User getUser() {
        return getUserRepo().getUser();
    }

    public static boolean isLoginInUser(String userPhone) {
        // A null phone or no cached user counts as not logged in; otherwise the phone must match
        // exactly.
        if (userPhone != null) {
            User user = getUserRepo().getUser();
            if (user != null) {
                return userPhone.equals(user.getUserPhone());
            }
        }
        return false;
    }

    //获取用户选择的语言
    public static String getUserSetLanguageTag() {
        return SPreferencesHelper.getString("SP_USER_SET_LANGUAGE");
    }

    //保存为用户选择的语言
    public static void saveUserSetLanguageTag(String languageTag) {
        SPreferencesHelper.saveString("SP_USER_SET_LANGUAGE", languageTag);
    }

    public static void saveExecSceneRecord(String curSceneRemoteId) {
        // The in-memory user changes at once and the database write is queued on the disk I/O
        // executor. The caller does not block, and getUser shows the new id before it is saved.
        getUser().setExecuteSceneId(curSceneRemoteId);
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                UserTool.getUserRepo().saveUserDataToDb();
            }
        });
    }

    public static void saveLoginResult(MjResponse<LoginResult> mjResponse) {
        // Any code other than 1 turns auto-login off and marks the app as logged out, leaving all
        // repositories untouched.
        if (mjResponse.getCode() != 1) { //code 1 表示登录成功
            //设置为断开状态
            SPreferencesHelper.saveBool("SP_AUTO_LOGIN", false);
            MyApp.get().isLoginSuccess = false;
        } else {
            //没有钥匙或无权限时标记为 code 11
            if (mjResponse.getData().getDreamKey() == null
                    || mjResponse.getData().getUser().getJurisdiction() == 3)
                mjResponse.setCode(11);
            // The user is stored even when the code was lowered to 11, but the session setup below
            // runs only while the code is still 1. getData() must be non-null whenever the code is
            // 1.
            getUserRepo().setUser(mjResponse.getData().getUser());
            if (mjResponse.getCode() == 1) {
                User user = mjResponse.getData().getUser();
                DreamKey key = mjResponse.getData().getDreamKey();

                // Must run before SP_PHONE is overwritten below, because it compares against the
                // phone saved by the previous login.
                clearOtherAccountData(user.getUserPhone(), key.getKeyId());

                MyApp.get().isLoginSuccess = true;
                SPreferencesHelper.saveString("SP_PHONE", user.getUserPhone());
                SPreferencesHelper.saveBool("SP_AUTO_LOGIN", true);
                //避免常用场景列表为空
                if (user.getCommonScenesId() == null)
                    user.setCommonScenesId(new ArrayList<String>());
                // The SDK token is taken from the logged-in user, so each successful login sets it
                // again.
                EZOpenSDK.getInstance().setAccessToken(user.getysToken());

                //保存最近连接的钥匙
                KeyTool.getKeyRepo().setRecentKey(key);
                //保存设备列表
                DeviceTool.getDeviceRepo().save(mjResponse.getData().getDeviceList());

                //保存用户列表
                getUserRepo().save(mjResponse.getData().getUserList());
                //保存房间列表
                RoomTool.getRoomRepo().save(mjResponse.getData().getRoomList());
                //保存场景列表
                SceneTool.getRepo().save(mjResponse.getData().getSceneList());
                //保存摄像头列表
                VideoTool.getRepo().saveInfo(mjResponse.getData().getCameraList());

                MyApp.get().lastBreakOffCtrlServerTimeMilli = System.currentTimeMillis();
            }
        }
    }

    private static void clearOtherAccountData(String phone, String key) {
        // Clears all user data only when both the previous phone and key are stored and either one
        // differs; null arguments or a first login clear nothing. For example, previous phone A
        // with key K followed by a login as A with key L triggers a clear.
        if (phone == null || key == null) return;
        String lastPhone = SPreferencesHelper.getString("SP_PHONE");
        String lastKey = SPreferencesHelper.getString("SP_RECENT_DREAM_KEY");
        if (lastPhone != null && lastKey != null) {
            if (!phone.equals(lastPhone) || !key.equals(lastKey)) {
                RepositoryFactory.getInstance().clearUserData();
            }
        }
    }

    public static int getDefHeadImageResId(Integer jur) {

        // Null and any value outside 0 to 3 use the same image as 2.
        int headImageResId;

        if (jur == null) {
            headImageResId = R.drawable.def_head_image_client;
        } else {
            switch (jur) {
                case 0:
                    headImageResId = R.drawable.def_head_image_parent;
                    break;
                case 1:
                    headImageResId = R.drawable.def_head_image_child;
                    break;
                case 2:
                    headImageResId = R.drawable.def_head_image_client;
                    break;
                case 3:
                    headImageResId = R.drawable.def_head_image_stranger;
                    break;
                default:
                    headImageResId = R.drawable.def_head_image_client;
                    break;
            }
        }
        return headImageResId;
    }


    public static User getCtrlServerLoginInfo() {
        // Writes the recent key's id into the cached user and returns that same instance. Both
        // getUser() and KeyTool.getRecentKey() must be non-null.
        User user = getUser();
        user.setKeyId(KeyTool.getRecentKey().getKeyId());
        return user;
    }

    public static boolean isParentJur() {
        // A null jurisdiction does not count; only 0 returns true.
        Integer jur = getUser().getJurisdiction();
        return jur != null && jur == 0;
    }

    public static void sendDoorbellUserId(final String yzUserId) {
        // The cached user's doorbell id is changed and saved only when the server answers code 1.
        // The subscriber only logs the code, and errors are logged without retry.
        UserApi.getInstance().sendDoorbellUserId(yzUserId).map(new Function<MjResponse, MjResponse>() {
            @Override
            public MjResponse apply(MjResponse response) throws Exception {
                if (response.getCode() == 1) {
                    User user = UserTool.getUser();
                    user.setDoorBellID(yzUserId);
                    UserTool.getUserRepo().update(user);
                }
                return response;
            }
        }).compose(RxSchedulers.<MjResponse>applySchedulers()).subscribe(new Consumer<MjResponse>() {
            @Override
            public void accept(MjResponse mjResponse) throws Exception {
                Log.e(TAG, ">>>>>>>>>>>>>>>>发送门铃用户ID成功？code=" + mjResponse.getCode());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.e(TAG, "!!!!!!!!!!!!!!!!发送门铃用户ID异常", throwable);
            }
        });
    }


}
