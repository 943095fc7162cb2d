/*
 * Holds the logged-in user in memory and keeps the local user table in line with the server's user
 * list. setUser and load replace the current user, save rewrites the table around that user, and
 * getUsers returns users sorted by jurisdiction from either the server or the database. Because
 * save keeps the current user's row and object, that user's local fields survive each sync.
 * Jurisdiction and doorbell alarm are the exceptions, since they are taken from the server.
 */
package com.elridex.data;

import com.elridex.data.local.db.GreenDaoHelper;
import com.elridex.data.remote.UserApi;
import com.elridex.entity.User;
import com.elridex.entity.UserDao;
import com.elridex.entity.tool.LoginResult;
import com.elridex.entity.tool.MjResponse;
import com.elridex.tool.CommonTool;
import com.elridex.util.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class UserRepo extends BaseRepo<UserDao, User, String> {

    /**
     * Starts as an empty User, so getUser returns a non-null object before any setUser or load.
     */
    private User mUser = new User();

    public UserRepo() {
        mDao = GreenDaoHelper.getInstance().getUserDao();
    }

    public User getUser() {
        return mUser;
    }


    /**
     * A user without a password inherits the current one, so a refreshed profile with a null
     * password keeps the stored password.
     */
    public void setUser(User user) {
        if(user.getPwd() == null && this.mUser.getPwd() != null){
            user.setPwd(this.mUser.getPwd());
        }
        this.mUser = user;
        mDao.insertOrReplaceInTx(user);// 总是需要更新的
    }


    /**
     * Clears the last-entered room only when it equals the given id. The change stays in memory
     * until saveUserDataToDb or setUser writes it.
     */
    public void deleteRoom(Integer roomId) {

        if (roomId != null && mUser.getLastIntoRoomId() != null && mUser.getLastIntoRoomId().equals(roomId)) {
            mUser.setLastIntoRoomId(null);
        }
    }


    @Override
    protected String onGetEntityId(User user) {
        return user.getUserPhone();
    }

    @Override
    protected void onSetName(User user, String name) {
        user.setUserName(name);
    }

    /**
     * Reshapes the login-style response into a list response, copying the code and message and
     * taking the user list from its data.
     */
    @Override
    protected Observable<MjResponse<List<User>>> onGetRemoteDataObservable() {
        return UserApi.getInstance().getUsers()
                .map(new Function<MjResponse<LoginResult>, MjResponse<List<User>>>() {
                    @Override
                    public MjResponse<List<User>> apply(MjResponse<LoginResult> response) throws Exception {
                        MjResponse<List<User>> ret = new MjResponse<>();
                        ret.setCode(response.getCode());
                        ret.setMessage(response.getMessage());
                        ret.setData(response.getData().getUserList());
                        return ret;
                    }
                });
    }

    @Override
    public void save(List<User> users) {
        Log.e(TAG, "保存用户列表时，当前登录用户为: " + mUser.getUserPhone());
        // Order matters here. Rows for other phones are deleted first so the current user's row
        // survives, then the server's copy of the current user is swapped for mUser. Example: the
        // server returns [A, B] and the current user is B. The table keeps B, B's permissions come
        // from the server, and the list becomes [A, mUser].
        mDao.queryBuilder()
                .where(UserDao.Properties.UserPhone.notEq(mUser.getUserPhone()))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();

        // 这里的ID 一定要是当前用户的ID 不然可能会导致当前数据为空的
        int pos = CommonTool.getPosInUserList(mUser.getUserPhone(), users);
        if (pos != -1) {
            User serverUser = users.remove(pos);
            mUser.setJurisdiction(serverUser.getJurisdiction());
            mUser.setDoorBellAlarm(serverUser.getDoorBellAlarm());
            users.add(mUser);
        }

        // mData is rebuilt from scratch, keyed by phone, so users missing from the server list
        // disappear from memory as well as from the table.
        mData.clear();
        if (users != null) {
            for (User user : users) {
                mData.put(user.getUserPhone(), user);
            }
            mDao.insertOrReplaceInTx(users);
        }

    }

    public void saveUserDataToDb() {
        if (mUser != null) {
            mDao.insertOrReplaceInTx(mUser);
        }
    }

    /**
     * Runs on an io thread and returns at once, so getUser keeps returning the previous user until
     * the query finishes.
     */
    public void load(String phone) {
        Observable.just(phone)
                .map(new Function<String, User>() {
                    @Override
                    public User apply(String userPhone) throws Exception {
                        User user = mDao.queryBuilder()
                                .where(UserDao.Properties.UserPhone.eq(userPhone))
                                .build()
                                .unique();
                        // A null scene list is replaced with an empty one, so later code can add
                        // to it.
                        if (user.getCommonScenesId() == null) {
                            user.setCommonScenesId(new ArrayList<>(0));
                        }
                        mUser = user;
                        return user;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<User>() {
                    @Override
                    public void accept(User user) throws Exception {
                        Log.e(TAG, "加载完成: " + user);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e(TAG, "加载异常", throwable);
                    }
                });
    }
    public Observable<List<User>> getUsers(boolean remote) {
        return getUsers(remote, -1);
    }

    /**
     * A num of -1 means no limit; otherwise at most num users are returned. On the remote path, a
     * code other than 1 yields an empty list, not an error.
     */
    public Observable<List<User>> getUsers(boolean remote, final int num) {
        return checkRemote(remote)
                ? UserApi.getInstance().getUsers()
                .map(new Function<MjResponse<LoginResult>, List<User>>() {
                    @Override
                    public List<User> apply(MjResponse<LoginResult> response) throws Exception {
                        List<User> ret = new ArrayList<>(0);
                        switch (response.getCode()) {
                            case 1:
                                ret = response.getData().getUserList();
                                // The saved list is not returned directly. Reading back from the
                                // table gives the rows sorted by ascending jurisdiction.
                                save(ret);
                                if (num != -1) {
                                    ret = mDao.queryBuilder().orderAsc(UserDao.Properties.Jurisdiction).limit(num).list();
                                } else {
                                    ret = mDao.queryBuilder().orderAsc(UserDao.Properties.Jurisdiction).list();
                                }
                                break;
                        }
                        return ret;
                    }
                })
                : Observable.create(new ObservableOnSubscribe<List<User>>() {
            @Override
            public void subscribe(ObservableEmitter<List<User>> e) throws Exception {
                QueryBuilder<User> userQueryBuilder = mDao.queryBuilder().orderAsc(UserDao.Properties.Jurisdiction);
                if (num != -1) {
                    userQueryBuilder.limit(num);
                }
                e.onNext(userQueryBuilder.list());
                e.onComplete();
            }
        });
    }

}
