/*
 * Sends nickname and head image changes to the server through UserApi and reports the results to
 * the bound view. Each request is composed with the shared schedulers and the view's lifecycle
 * binding. The response code then picks the outcome: 1 calls the view's success callback, 2 shows
 * a failure toast, and any other code does nothing. Errors show a generic toast and are logged.
 */
package com.elridex.ui.me.personal;

import com.elridex.base.BasePresenter;
import com.elridex.data.remote.UserApi;
import com.elridex.entity.tool.MjResponse;
import com.elridex.tool.UserTool;
import com.elridex.util.Log;
import com.elridex.util.RxSchedulers;

import io.reactivex.functions.Consumer;

import java.io.File;

/**
 * 这个名字空间是“修改个人信息”范围内
 *
 */
public class PersonalPresenter extends BasePresenter<PersonalContract.OnPersonalView> {
    /**
     * 修改昵称
     *
     * @param userName
     */
    public void modifyName(final String userName) {
        // The name is sent together with the current user's phone. On success the view gets the
        // name that was sent, not a value from the response.
        UserApi.getInstance().modifyName(UserTool.getUser().getUserPhone(), userName)
                .compose(RxSchedulers.<MjResponse>applySchedulers())
                .compose(mView.<MjResponse>bindToLife())
                .subscribe(new Consumer<MjResponse>() {
                    @Override
                    public void accept(MjResponse mjResponse) throws Exception {
                        // For example, code 3 matches no case, so no toast appears and the screen
                        // keeps its old name.
                        switch (mjResponse.getCode()) {
                            case 1:
                                mView.onModifyNameSuccess(userName);
                                break;
                            case 2:
                                mView.onToast("修改失败");
                                break;
                            default:
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onToast("请求异常");
                        Log.e(TAG, "modifyName", throwable);
                    }
                });
    }

    /**
     * 修改头像
     *
     * @param headImage
     */
    public void modifyHeadImage(File headImage) {
        // Only the file is sent. On success, the response data string is handed to the view as the
        // new head image URL.
        UserApi.getInstance().modifyHeadImage(headImage)
                .compose(RxSchedulers.<MjResponse<String>>applySchedulers())
                .compose(mView.<MjResponse<String>>bindToLife())
                .subscribe(new Consumer<MjResponse<String>>() {
                    @Override
                    public void accept(MjResponse<String> mjResponse) throws Exception {
                        switch (mjResponse.getCode()) {
                            case 1:
                                mView.onModifyHeadImageSuccess(mjResponse.getData());
                                break;
                            case 2:
                                mView.onToast("上传头像失败");
                                break;
                            default:
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onToast("请求异常");
                        Log.e(TAG, "modifyName", throwable);
                    }
                });
    }
}
