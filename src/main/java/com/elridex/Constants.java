/*
 * App-wide constants: two lists of device type codes, one for what scenes and linkages may select
 * and one for home-page counts, plus the info-server base URL.
 */
package com.elridex;

/**
 * Description:全局常量；服务器消息码见 SMsgConstants
 */
public class Constants extends SMsgConstants {
    // 信息服务器地址，WelcomeActivity 启动时设置，改后需调用 MyApp.clearHttpInstance()
    // 可选择（场景/联动执行）的设备类型、首页统计数量的设备类型，对应 Device.typeInt
    public static final Integer[] SELECT_DEVICE_TYPEINTS = {2, 3, 4, 5, 6, 7};
    /**
     * Holds the selectable types plus 8, 9 and 10, so those types are counted but cannot be
     * selected.
     */
    public static final Integer[] DEVICE_COUNT_TYPEINTS = {2, 3, 4, 5, 6, 7, 8, 9, 10};
    public static String BASE_URL = "http://staticserver.example:8080/SmartCenter-InfoServer/";
}
