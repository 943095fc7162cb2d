package com.elridex;

/**
 * Description:全局常量；服务器消息码见 SMsgConstants
 */
public class Constants extends SMsgConstants {
    // 信息服务器地址，WelcomeActivity 启动时设置，改后需调用 MyApp.clearHttpInstance()
    public static String BASE_URL = "http://staticserver.example:8080/SmartCenter-InfoServer/";
}
