/*
 * Hands out one shared instance of each repository class, creating it on first request and caching
 * it in a map. clearUserData wipes every repository created so far, then the database user data.
 * clearInstance drops the factory, so the next getInstance starts with an empty cache.
 */
package com.elridex.data;

import com.elridex.data.local.db.GreenDaoHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RepositoryFactory {

    private static RepositoryFactory ourInstance;

    public static RepositoryFactory getInstance() {
        if (ourInstance == null) {
            ourInstance = new RepositoryFactory();
        }
        return ourInstance;
    }

    private Map<Class, BaseRepo> mRepos = new HashMap<>();

    private RepositoryFactory() {
    }

    /**
     * Example: the first getRepo(RoomRepo.class) builds and stores a RoomRepo, and later calls
     * return that same object. For a class not listed in createRepo the result is null, and that
     * null is stored as well.
     */
    public BaseRepo getRepo(Class clazz) {
        BaseRepo repository = mRepos.get(clazz);
        if (repository == null) {
            mRepos.put(clazz, (repository = createRepo(clazz)));
        }
        return repository;
    }

    private BaseRepo createRepo(Class clazz) {
        return clazz == DeviceRepo.class ? new DeviceRepo()
                : clazz == UserRepo.class ? new UserRepo()
                : clazz == KeyRepo.class ? new KeyRepo()
                : clazz == RoomRepo.class ? new RoomRepo()
                : clazz == SceneRepo.class ? new SceneRepo()
                : clazz == JournalRepo.class ? new JournalRepo()
                : clazz == LinkageRepo.class ? new LinkageRepo()
                : clazz == CameraRepo.class ? new CameraRepo()
                : null;
    }


    public void clearUserData() {
        // Walks a copy of the cached repositories. Repositories never requested through getRepo
        // are not cleared here.
        List<BaseRepo> list = new ArrayList<>(mRepos.values());
        int size = list.size();
        for (int i = 0; i < size; i++) {
            list.get(i).clear();
        }
        GreenDaoHelper.getInstance().clearUserData();
    }

    /**
     * Repositories already handed out stay alive in their callers.
     */
    public void clearInstance() {
        ourInstance = null;
    }
}
