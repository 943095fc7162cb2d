/*
 * Serves pages of user log entries (LogInfo), with the Execute rows attached to each, either from
 * the UserApi journal endpoint or from a local greenDAO cache. getData chooses the source. A
 * refresh always goes to the server and stores nothing. A history request first reads up to 20
 * cached rows and accepts them only when exactly 20 come back; otherwise it fetches the same range
 * from the server and writes the result into both tables. Execute rows are linked to their log by
 * copying the log's id into Execute's Id field, and cached lists are read back through that field.
 */
package com.elridex.data;

import com.elridex.data.local.db.GreenDaoHelper;
import com.elridex.data.remote.UserApi;
import com.elridex.entity.Execute;
import com.elridex.entity.ExecuteDao;
import com.elridex.entity.LogInfo;
import com.elridex.entity.LogInfoDao;
import com.elridex.entity.tool.MjResponse;
import com.elridex.net.http.ServerException;
import com.elridex.util.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户日志记录的仓库类
 */
public class JournalRepo extends BaseRepo<LogInfoDao, LogInfo, Long> {

    /**
     * DAO for the Execute table, whose Id column holds the id of the owning LogInfo.
     */
    private ExecuteDao mExecuteDao;

    public JournalRepo() {
        mDao = GreenDaoHelper.getInstance().getJournalDao();
        mExecuteDao = GreenDaoHelper
                .getInstance()
                .getDaoSession()
                .getExecuteDao();
    }

    @Override
    protected Long onGetEntityId(LogInfo journal) {
        // The execute time, not getId, is returned as the entity id.
        return journal.getExecuteTime();
    }

    @Override
    protected void onSetName(LogInfo entity, String newName) {

    }

    @Override
    protected Observable<MjResponse<List<LogInfo>>> onGetRemoteDataObservable() {
        return null;
    }

    /**
     * With refresh true, the server page for firstTime, lastTime and type is returned as is, and
     * any code other than 1 is raised as ServerException; nothing is cached on this path.
     */
    public Observable<List<LogInfo>> getData(final boolean refresh, final Long firstTime, final Long lastTime, final Integer type) {
        return refresh
                //若是加载最新数据，则请求服务端获取
                ? UserApi
                .getInstance()
                .getJournal(firstTime, lastTime, type)
                .map(new Function<MjResponse<List<LogInfo>>, List<LogInfo>>() {
                    @Override
                    public List<LogInfo> apply(MjResponse<List<LogInfo>> response) throws Exception {
                        switch (response.getCode()) {
                            case 1:
                                //后台返回data可能为null
                                return response.getData() != null ? response.getData() : new ArrayList<LogInfo>(0);
                            default:
                                throw new ServerException(response.getCode(), response.getMessage());
                        }
                    }
                })
                //若是加载历史数据，则触发从数据库缓存中获取
                : Observable
                .create(new ObservableOnSubscribe<List<LogInfo>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<LogInfo>> emitter) throws Exception {
                        // between includes both ends, so lastTime - 1 leaves out entries stamped
                        // exactly at lastTime; lastTime is unboxed here and must be non-null. Rows
                        // come newest first, at most 20.
                        List<LogInfo> list = mDao.queryBuilder()
                                .where(LogInfoDao.Properties.ExecuteTime.between(
                                        firstTime, lastTime - 1),
                                        LogInfoDao.Properties.LogType.eq(type))
                                .limit(20)
                                .orderDesc(LogInfoDao.Properties.ExecuteTime)
                                .list();
                        // Execute lists are attached only for a full page of 20, since a shorter
                        // page is replaced by the server result in the flatMap below.
                        if (list.size() == 20) {
                            for (int i = 0; i < 20; i++) {
                                List<Execute> executeList = mExecuteDao
                                        .queryBuilder()
                                        .where(ExecuteDao.Properties.Id.eq(list.get(i).getId()))
                                        .list();
                                list.get(i).setExecuteList(executeList);
                                Log.e(TAG, "从数据库缓存获得加载数据i= " + i
                                        + ",execTime=" + list.get(i).getExecuteTime()
                                        + ",execList size=" + executeList.size());
                            }
                        }
                        emitter.onNext(list);
                        emitter.onComplete();
                    }
                })
                .flatMap(new Function<List<LogInfo>, ObservableSource<List<LogInfo>>>() {
                    @Override
                    public ObservableSource<List<LogInfo>> apply(List<LogInfo> list) throws Exception {
                        //从数据库缓存获取的数量若不是20个，则默认为数据库缓存中无数据
                        if (list.size() == 20) {
                            return Observable.just(list);
                        } else {
                            // Fallback example: 12 cached rows in the range mean the server is
                            // asked for the same firstTime, lastTime and type, and its answer, of
                            // whatever size, is emitted instead.
                            return UserApi
                                    .getInstance()
                                    .getJournal(firstTime, lastTime, type)
                                    .map(new Function<MjResponse<List<LogInfo>>, List<LogInfo>>() {
                                        @Override
                                        public List<LogInfo> apply(MjResponse<List<LogInfo>> response) throws Exception {
                                            List<LogInfo> list;
                                            switch (response.getCode()) {
                                                case 1:
                                                    //后台返回data可能为null
                                                    if (response.getData() != null) {
                                                        list = response.getData();
                                                        // Logs are inserted or replaced by key; then every
                                                        // stored Execute for those log ids is deleted before
                                                        // the new ones go in, so refetching a range replaces
                                                        // its executes instead of adding more.
                                                        mDao.insertOrReplaceInTx(list);
                                                        int size = list.size();
                                                        List<String> idList = new ArrayList<>(size);
                                                        for (int i = 0; i < size; i++) {
                                                            idList.add(list.get(i).getId());
                                                        }
                                                        //删除LogInfo表关联的Execute
                                                        mExecuteDao
                                                                .queryBuilder()
                                                                .where(ExecuteDao.Properties.Id.in(idList))
                                                                .buildDelete()
                                                                .executeDeleteWithoutDetachingEntities();
                                                        //更新插入Execute数据
                                                        List<Execute> executes = new ArrayList<>();
                                                        for (int i = 0; i < size; i++) {
                                                            LogInfo logInfo = list.get(i);
                                                            List<Execute> executeList = logInfo.getExecuteList();

                                                            // Logs whose execute list is null contribute no
                                                            // Execute rows.
                                                            if (executeList != null) {
                                                                int count = executeList.size();
                                                                for (int k = 0; k < count; k++) {
                                                                    Execute execute = executeList.get(k);
                                                                    //Execute与LogInfo的外键关联id
                                                                    execute.setId(logInfo.getId());
                                                                }
                                                                executes.addAll(executeList);
                                                            }
                                                        }
                                                        // All executes of the page are inserted in one
                                                        // transaction, after every one has been given its
                                                        // log's id.
                                                        mExecuteDao.insertInTx(executes);
                                                    } else {
                                                        list = new ArrayList<>(0);
                                                    }
                                                    return list;
                                                default:
                                                    throw new ServerException(response.getCode(), response.getMessage());
                                            }
                                        }
                                    });
                        }
                    }
                });
    }
}
