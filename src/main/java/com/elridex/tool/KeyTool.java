/*
 * Reads keys through the KeyRepo from RepositoryFactory. A kit counts as logged in only when the
 * most recent key's id equals the given kit id, so a null id or no recent key gives false.
 */
package com.elridex.tool;

import com.elridex.data.KeyRepo;
import com.elridex.data.RepositoryFactory;
import com.elridex.entity.DreamKey;

public class KeyTool {

    public static KeyRepo getKeyRepo() {
        return (KeyRepo) RepositoryFactory.getInstance().getRepo(KeyRepo.class);
    }

    public static DreamKey getRecentKey() {
        return getKeyRepo().getRecentKey();
    }

    public static boolean isLoginInKit(String kitId) {
        if (kitId == null) return false;
        DreamKey dreamKey = getRecentKey();
        if (dreamKey == null) return false;
        return kitId.equals(dreamKey.getKeyId());
    }
}
