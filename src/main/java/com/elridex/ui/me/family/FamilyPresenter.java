/*
 * Loads family members from the user repository and regroups them into sections headed by
 * permission level. It also sends server requests that change a member's permission level or
 * doorbell-alarm flag, or remove the member. Each request's mapping step writes the change into
 * the local user repository only when the response code is 1. The step then returns that code, the
 * schedulers are switched and the stream is bound to the view's lifecycle. The subscriber turns
 * the code into a success callback or a toast, so the local cache is already updated when the view
 * hears of success.
 */
package com.elridex.ui.me.family;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.elridex.base.BaseException;
import com.elridex.base.BaseListPresenter;
import com.elridex.data.remote.UserApi;
import com.elridex.entity.User;
import com.elridex.entity.tool.FamilyJur;
import com.elridex.entity.tool.MjResponse;
import com.elridex.net.http.ErrorConsumer;
import com.elridex.tool.UserTool;
import com.elridex.util.Log;
import com.elridex.util.RxSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class FamilyPresenter extends BaseListPresenter<FamilyContract.OnFamilyView, User> {
    @Override
    public void getListData(boolean isloadMore) {
        // This method never calls onLoading(false); the only later signals are onRefreshComplete
        // or onRefreshFail.
        mView.onLoading(true);
        UserTool.getUserRepo().getUsers(isloadMore).
                map(new Function<List<User>, List<MultiItemEntity>>() {
                    @Override
                    public List<MultiItemEntity> apply(List<User> users) throws Exception {
                        // A header is added before a user whenever the user's permission level
                        // differs from the previous user's. For example, levels [0, 1, 1, 2] give
                        // [Jur0, U0, Jur1, U1, U2, Jur2, U3]. The input must already be grouped by
                        // level, since [1, 2, 1] would give three headers. An empty list gives an
                        // empty result.
                        List<MultiItemEntity> ret = new ArrayList<>();
                        int size = users.size();
                        for (int i = 0; i < size; ++i) {
                            // The first user always opens a section, because there is no previous
                            // user to compare with.
                            if (i == 0) {
                                ret.add(new FamilyJur(users.get(i).getJurisdiction()));
                                ret.add(users.get(i));
                            } else if (!users.get(i).getJurisdiction().equals(users.get(i - 1).getJurisdiction())) {
                                ret.add(new FamilyJur(users.get(i).getJurisdiction()));
                                ret.add(users.get(i));
                            } else {
                                ret.add(users.get(i));
                            }
                        }
                        return ret;
                    }
                }).compose(RxSchedulers.applySchedulers())
                .compose(mView.<List<MultiItemEntity>>bindToLife())
                .subscribe(new Consumer<List<MultiItemEntity>>() {
                    @Override
                    public void accept(List<MultiItemEntity> list) throws Exception {
                        mView.onRefreshComplete(list);
                    }
                }, new ErrorConsumer<Throwable>() {
                    @Override
                    public void accept(BaseException e) {
                        // Shows the message carried by the BaseException, then tells the view the
                        // refresh failed.
                        mView.onToast(e.message);
                        mView.onRefreshFail();
                    }
                });

    }

    /**
     * Asks the server to set the member's permission level to jur. On code 1 the cached member
     * record is rewritten, and when jur is 0 the signed-in user's record is rewritten as well.
     */
    public void modifyJur(final String phone, final int jur) {
        mView.onOperationLoading(true);
        UserApi.getInstance().modifyJur(phone, jur)
                .map(new Function<MjResponse, Integer>() {
                    @Override
                    public Integer apply(MjResponse response) throws Exception {
                        if (response.getCode() == 1) {
                            // The member may not be cached locally; in that case the local write
                            // is skipped, but the server result is still reported.
                            User user = UserTool.getUserRepo().getData2(phone);
                            if (user != null) {
                                user.setJurisdiction(jur);
                                UserTool.getUserRepo().update(user);
                            }
                            //目标权限改为0时，当前用户的权限改为1
                            if (jur == 0) {
                                // Reuses the local variable for the signed-in user's own record,
                                // which is saved with level 1.
                                user = UserTool.getUser();
                                user.setJurisdiction(1);
                                UserTool.getUserRepo().update(user);
                            }
                        }
                        // The code is returned on every path, so the subscriber decides between
                        // success and failure; codes other than 1 make no local writes.
                        return response.getCode();
                    }
                }).compose(RxSchedulers.applySchedulers())
                .compose(mView.<Integer>bindToLife())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer code) throws Exception {
                        // The operation spinner is cleared first, whatever the code, and it is
                        // also cleared in the error handler.
                        mView.onOperationLoading(false);
                        if (code == 1) {
                            mView.onModifyJurSuccess(phone, jur);
                        } else {
                            mView.onToast("修改用户权限失败");
                        }
                    }
                }, new ErrorConsumer<Throwable>() {
                    @Override
                    public void accept(BaseException e) {
                        mView.onOperationLoading(false);
                        mView.onToast(e.message);
                    }
                });
    }

    /**
     * Unlike the other two requests, this one never toggles the operation-loading indicator.
     */
    public void modifyIsDoorBellAlarm(final String userPhone, final boolean isDoorBellAlarm) {
        UserApi.getInstance()
                .modifyIsDoorBellAlarm(userPhone, isDoorBellAlarm)
                .map(new Function<MjResponse, Integer>() {
                    @Override
                    public Integer apply(MjResponse response) throws Exception {
                        // Only code 1 updates the cached member's alarm flag; other codes leave
                        // the cache as it was.
                        if (response.getCode() == 1) {
                            User user = UserTool.getUserRepo().getData2(userPhone);
                            if (user != null) {
                                user.setDoorBellAlarm(isDoorBellAlarm);
                                UserTool.getUserRepo().update(user);
                            }
                        }
                        return response.getCode();
                    }
                })
                .compose(RxSchedulers.<Integer>applySchedulers())
                .compose(mView.<Integer>bindToLife())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer code) throws Exception {
                        if (code == 1) {
                            mView.onModifyIsDoorBellAlarmSuccess(userPhone, isDoorBellAlarm);
                        } else {
                            mView.onToast("修改用户绑定呼叫失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onToast("请求异常");
                        Log.e(TAG, "deleteUser", throwable);
                    }
                });
    }

    @Override
    public void modifyName(User user, String newName) {

    }

    /**
     * Removes the member on the server, keyed by phone number. On code 1 the member is also
     * deleted from the local repository before the view is told.
     */
    @Override
    public void delete(User user) {
        mView.onOperationLoading(true);
        final String phone = user.getUserPhone();
        UserApi.getInstance().deleteUser(phone)
                .map(new Function<MjResponse, Integer>() {
                    @Override
                    public Integer apply(MjResponse response) throws Exception {
                        if (response.getCode() == 1) {
                            UserTool.getUserRepo().delete(phone);
                        }
                        return response.getCode();
                    }
                })
                .compose(RxSchedulers.<Integer>applySchedulers())
                .compose(mView.<Integer>bindToLife())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer code) throws Exception {
                        mView.onOperationLoading(false);
                        // Codes other than 1 only clear the spinner: no callback fires and no
                        // toast is shown.
                        if (code == 1) {
                            mView.onDeleteUserSuccess(phone);
                        }
                    }
                }, new ErrorConsumer<Throwable>() {
                    @Override
                    public void accept(BaseException e) {
                        mView.onToast(e.message);
                        mView.onOperationLoading(false);
                    }
                });
    }

}
