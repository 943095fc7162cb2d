/*
 * Carries the latest version reported for the app, plus three flags about the local install. The
 * version name, code and log have getters only, so they are filled by whatever builds the object.
 * The flags start false and change only through their setters.
 */
package com.elridex.update;

import java.util.List;

/**
 * 更新服务器返回的最新版本信息(versionName、versionCode、更新内容log)，
 * 以及检查更新时算出的本地状态：是否需要更新、是否强制更新、安装包是否已下载。
 */
public class ApkUpdateInfo {

    private String versionName;
    private int versionCode;
    /**
     * 更新内容，每条一行
     */
    private List<String> log;

    /**
     * Java serialization skips transient fields, so a restored object reads all three flags as
     * false until they are set again.
     */
    private transient boolean needUpdate;
    private transient boolean forceUpdate;
    private transient boolean apkExist;

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public List<String> getLog() {
        return log;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public boolean isApkExist() {
        return apkExist;
    }

    public void setApkExist(boolean apkExist) {
        this.apkExist = apkExist;
    }
}
