/*
 * Builds absolute paths under the external storage root and deletes single files there. Building a
 * path never touches the disk, so createFilePath has to make the parent directory before anything
 * is written.
 */
package com.elridex.util;

import android.os.Environment;

import java.io.File;

/**
 * 文件路径工具：文件都存放在外部存储根目录下
 */
public class FileUtil {

    /**
     * 摄像头封面目录，封面文件名为 "设备序列号.png"
     */
    private static final String DIR_MONITOR_COVER = "SmartCenter/Video/Ys/Cover/";

    private FileUtil() {
    }

    /**
     * 外部存储中的路径（不创建目录）
     *
     * @param dir      相对外部存储根目录的目录，如 "SmartCenter/apk/"
     * @param fileName 文件名；为 null 时返回目录路径
     */
    public static String getFilePath(String dir, String fileName) {
        StringBuilder sb = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath());
        // dir is appended as given, and a separator is added before fileName only if dir lacks
        // one; for example, "docs" and "a.txt" give root/docs/a.txt.
        sb.append(File.separator).append(dir);
        if (fileName != null) {
            if (!dir.endsWith(File.separator)) {
                sb.append(File.separator);
            }
            sb.append(fileName);
        }
        return sb.toString();
    }

    /**
     * 摄像头封面文件路径
     */
    public static String getMonitorCoverFilePath(String id) {
        return getFilePath(DIR_MONITOR_COVER, id + ".png");
    }

    /**
     * 确保文件所在目录存在
     *
     * @return 目录存在或创建成功
     */
    public static boolean createFilePath(String filePath) {
        File parent = new File(filePath).getParentFile();
        // An existing directory counts as success without calling mkdirs; a path with no parent
        // returns false.
        return parent != null && (parent.isDirectory() || parent.mkdirs());
    }

    /**
     * 删除文件
     *
     * @return 删除成功（文件本来不存在也算成功）
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        return !file.exists() || file.delete();
    }
}
