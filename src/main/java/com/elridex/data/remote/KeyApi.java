/*
 * Lazily created singleton that forwards DreamKey requests to the Retrofit KeyService. List,
 * delete, decode and add return the service observable directly. Switch and rename are first
 * passed through Utils.handleResponse, so only those two get whatever extra handling it applies.
 * clearInstance drops the cached instance for the next getInstance to rebuild.
 */
package com.elridex.data.remote;

import com.elridex.data.remote.core.KeyService;
import com.elridex.entity.DreamKey;
import com.elridex.entity.tool.LoginResult;
import com.elridex.entity.tool.MjResponse;
import com.elridex.net.http.RetrofitHelper;

import io.reactivex.Observable;

import java.util.List;

public class KeyApi implements OnRequestApi {
    private static KeyApi ourInstance;
    private KeyService mKeyService;

    public static KeyApi getInstance() {
        if (ourInstance == null) {
            ourInstance = new KeyApi();
        }
        return ourInstance;
    }

    private KeyApi() {
        mKeyService = RetrofitHelper.getInstance().getRetrofit().create(KeyService.class);
    }

    @Override
    public void clearInstance() {
        ourInstance = null;
    }

    public Observable<MjResponse<List<DreamKey>>> getDreamKeyList() {
        return mKeyService.getDreamKeyList();
    }

    public Observable<MjResponse> deleteDreamKey(String dreamKey) {
        return mKeyService.deleteDreamKey(dreamKey);
    }

    /**
     * Sends several key strings in one request and gets back the matching DreamKey objects.
     */
    public Observable<MjResponse<List<DreamKey>>> decodeDreamKey(List<String> dreamKeys) {
        return mKeyService.decodeDreamKey(dreamKeys);
    }

    public Observable<MjResponse> addDreamKey(String dreamKey) {
        return mKeyService.addDreamKey(dreamKey);
    }

    /**
     * Switching answers with a LoginResult, the same payload type that login returns.
     */
    public Observable<MjResponse<LoginResult>> switchDreamKey(String dreamKey) {
        return Utils.handleResponse(mKeyService.switchDreamKey(dreamKey));
    }

    public Observable<MjResponse> modifyDreamKeyName(String dreamKey, String dreamKeyName) {
        return Utils.handleResponse(mKeyService.modifyDreamKeyName(dreamKey, dreamKeyName));
    }
}
