/*
 * Integer codes for server messages. The category codes near the end arrive as the code argument
 * of onDataArrived, and the grouped sub-type codes arrive as its result. So a value such as 0x01
 * means something different in each group and is read only against its category.
 */
package com.elridex;

/**
 * Description:服务器消息常量
 */

public class SMsgConstants {
    //设备状态变更
    public static final int DEVICE_MODIFY_ROOM = 0x01;	//设备所属房间变更
    public static final int DEVICE_DELETE = 0x02;
    public static final int DEVICE_ADD_DOOR = 0x03; //添加门锁设备
    public static final int DEVICE_BINDING_DOORBELL = 0x04;

    /**
     * Continues the device group after 0x04; values inside one group must stay distinct, since
     * only the group separates them from other groups.
     */
    public static final int DEVICES_MODIFY_ROOM = 0x05;	//多个设备所属房间变更

    //用户操作类型
    public static final int USER_MODIFY_JUR = 0x01;
    public static final int USER_OUT = 0x02;
    public static final int USER_BIND_DOORBELL_CALL_STATE_CHANGE = 0x03;
    public static final int USER_PWD_CHANGED = 0x04;
    public static final int CONTROL_JUR_INVALID = 0x09; //控制权限无效
    public static final int CONVENIENT_REQUEST_ERR = 0x11; //捷控操作失败

    /**
     * Server-notice results are not in numeric order (0x1A, 0x10, 0x16, 0x23);
     * handleRetServerNotice matches each one and shows any other value as a raw error number.
     */
    public static final int KIT_HAVE_BEEN_REMOVED = 0x1A; //用户不在该家庭中
    public static final int NOTICE_DEVICE_CTRL_FAIL = 0x10; //控制失败
    public static final int NOTICE_DEVICE_ALL_OFFLINE = 0x16;
    public static final int BOX_GO_ONLINE = 0x23;//有设备上线了

    /*捷控操作类型*/
    public static final int PERSONALIZED_ADD = 0x01;
    public static final int PERSONALIZED_UPDATE = 0x02;
    public static final int PERSONALIZED_DELETE = 0x03;
    public static final int PERSONALIZED_STATE = 0x04;

    /*情景模式操作类型*/
    public static final int SCENE_MESSAGE_UPDATE = 0x01;
    public static final int SCENE_MESSAGE_ADD = 0x02;
    public static final int SCENE_MESSAGE_DELETE = 0x03;

    //房间操作类型
    public static final int ROOM_ADD_MESSAGE = 0x01;
    public static final int ROOM_UPDATE_MESSAGE = 0x02;
    public static final int ROOM_RENAME_MESSAGE = 0x03;
    public static final int ROOM_DELETE_MESSAGE = 0x04;
    public static final int ROOM_ENVIRONMENT_CHANGE = 0x05;	//房间的温度、湿度变更

    //服务器消息
    public static final int CODE_HEART = 0x00;	//心跳
    public static final int CODE_USER = 0x01;
    public static final int CODE_COMMAND = 0x10;
    public static final int CODE_SCENE = 0x18;
    /**
     * Of this group, only CODE_SERVER_NOTICE is used as a category in BaseActivity.onDataArrived.
     */
    public static final int CODE_SERVER_NOTICE = 0x20;
    //账户在其他设备登录消息
    public static final int USER_REQUEST_LOGIN_ERR = 0x01;	//账户在其他设备登录，本机被挤掉
    /**
     * Same value as CODE_HEART but read only as a server-notice result; it and
     * USER_REQUEST_LOGIN_ERR end the session the same way.
     */
    public static final int USER_REQUEST_LOGIN_ELSEWHERE = 0x0;

    public static final int USER_CLIENT_RAW_OPERATION = 0x09;

    //上传结果
    public static final int HTTP_RS_CODE_SUCCESS = 0x01;
    public static final int HTTP_RS_CODE_FAIL = 0x02;

    /**
     * Category codes, each distinct (0x30 to 0x35); they pick which entity type onDataArrived
     * casts its data to.
     */
    public static final int DEVICE_MESSAGE = 0x35;//设备信息
    public static final int PERSONALIZED_MESSAGE = 0x33;
    public static final int USER_MESSAGE = 0x32;
    public static final int SCENE_MESSAGE = 0x30;  //情景模式
    public static final int ROOM_MESSAGE = 0x34;  //房间
}
