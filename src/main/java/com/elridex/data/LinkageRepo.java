/*
 * Stores linkage rules as Personalized records keyed by their id, with the list fetched through
 * LinkageApi and single records fetched on demand. updateState edits the cached copy and writes it
 * back to the database.
 */
package com.elridex.data;

import com.elridex.data.local.db.GreenDaoHelper;
import com.elridex.data.remote.LinkageApi;
import com.elridex.entity.Personalized;
import com.elridex.entity.PersonalizedDao;
import com.elridex.entity.tool.MjResponse;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

public class LinkageRepo extends BaseRepo<PersonalizedDao, Personalized, String> {

    public LinkageRepo() {
        mDao = GreenDaoHelper.getInstance().getPersonalizedDao();
    }

    /**
     * Only records already present in mData are changed. A null key or state, or an id not in the
     * map, does nothing.
     */
    public void updateState(String key, Integer state) {
        if (key != null && state != null) {
            Personalized linkage = mData.get(key);
            if (linkage != null) {
                linkage.setState(state);
                mDao.update(linkage);
            }
        }
    }

    /**
     * Unwraps the response data without looking at its code, so callers get whatever getData
     * holds.
     */
    public Observable<Personalized> getInfo(String id) {
        return LinkageApi.getInstance().getInfo(id)
                .map(new Function<MjResponse<Personalized>, Personalized>() {
                    @Override
                    public Personalized apply(MjResponse<Personalized> personalizedMjResponse) throws Exception {
                        return personalizedMjResponse.getData();
                    }
                });
    }


    @Override
    protected String onGetEntityId(Personalized entity) {
        return entity.getId();
    }

    /**
     * Left empty, so a rename through the base class does not change a Personalized record.
     */
    @Override
    protected void onSetName(Personalized entity, String name) {
    }

    @Override
    protected Observable<MjResponse<List<Personalized>>> onGetRemoteDataObservable() {
        return LinkageApi.getInstance().getList();
    }
}
