package com.elridex.update;

/**
 * Update-check callback; scs is false both with no update and on failure, where updateInfo is
 * null.
 */
public interface OnCheckUpdateListener {

    /**
     * 检查更新的结果
     *
     * @param scs         是否有新版本需要更新
     * @param updateInfo  请求成功的信息
     */
    void onCheckUpdate(boolean scs, ApkUpdateInfo updateInfo);
}
