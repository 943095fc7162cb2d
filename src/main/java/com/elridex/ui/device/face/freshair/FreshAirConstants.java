/*
 * String values used as fresh-air commands: import and output name the two wind commands, low, mid
 * and high give the wind level, and the mode values pick auto, hand or one of the two hand
 * variants.
 */
package com.elridex.ui.device.face.freshair;

public class FreshAirConstants {
    // 命令
    public static final String CMD_WIND_C = "import";
    public static final String CMD_WIND_O = "output";

    // 具体风量String
    public static final String ORDER_WIND_LOW = "low";
    public static final String ORDER_WIND_MID = "mid";
    public static final String ORDER_WIND_HIGH = "high";

    // 模式
    public static final String ORDER_MODE_AUTO = "auto";
    public static final String ORDER_MODE_MANUAL = "hand";
    public static final String ORDER_MODE_COLD = "handA";
    public static final String ORDER_MODE_WARM = "handB";
}
