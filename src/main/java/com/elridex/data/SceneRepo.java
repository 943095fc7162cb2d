/*
 * Keeps scenes keyed by scene id, fetched through SceneApi. delete also removes the scene from the
 * current user's list of common scenes. getData resolves a list of ids from the in-memory map and
 * falls back to one database query when any id is missing.
 */
package com.elridex.data;

import com.elridex.data.local.db.GreenDaoHelper;
import com.elridex.data.remote.SceneApi;
import com.elridex.entity.Scene;
import com.elridex.entity.SceneDao;
import com.elridex.entity.tool.MjResponse;
import com.elridex.tool.CommonTool;
import com.elridex.tool.UserTool;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class SceneRepo extends BaseRepo<SceneDao, Scene, String> {

    public SceneRepo() {
        mDao = GreenDaoHelper.getInstance().getSceneDao();
    }


    @Override
    public void delete(String key) {
        // The base delete runs first. The id is then removed from the user's common scene list,
        // which is changed in place, once, and only if present.
        super.delete(key);
        List<String> homeScenes = UserTool.getUser().getCommonScenesId();
        int pos = CommonTool.getPosInStringList(key, homeScenes);
        if (pos != -1) {
            homeScenes.remove(pos);
        }
    }


    public Observable<List<Scene>> getData(List<String> sceneIds) {
        return Observable.just(sceneIds)
                .map(new Function<List<String>, List<Scene>>() {
                    @Override
                    public List<Scene> apply(List<String> ids) throws Exception {
                        // Example: for ids [a, b, c] with b not cached, the loop stops at b and
                        // ret holds one scene, so it is cleared and the database is asked for all
                        // three. An empty id list returns an empty list without a query.
                        int size = ids.size();
                        List<Scene> ret = new ArrayList<>(3);
                        Scene scene;
                        for (int i = 0; i < size; i++) {
                            scene = mData.get(ids.get(i));
                            if (scene != null) {
                                ret.add(scene);
                            } else {
                                break;
                            }
                        }
                        if (ret.size() != size) {
                            ret.clear();
                            // The result follows the database's order, not the order of ids, and
                            // leaves out ids with no row.
                            List<Scene> list = mDao.queryBuilder()
                                    .where(SceneDao.Properties.SceneId.in(ids))
                                    .list();
                            ret.addAll(list);
                        }

                        return ret;
                    }
                });
    }


    @Override
    protected String onGetEntityId(Scene scene) {
        return scene.getSceneId();
    }

    @Override
    protected void onSetName(Scene scene, String name) {
        scene.setSceneName(name);
    }

    @Override
    protected Observable<MjResponse<List<Scene>>> onGetRemoteDataObservable() {
        return SceneApi.getInstance().getSceneList();
    }

}
