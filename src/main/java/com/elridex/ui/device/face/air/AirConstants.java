/*
 * Holds the strings the presenter sends to the device: a CMD_* value names the setting and an
 * ORDER_* value gives the fan-speed or mode choice.
 */
package com.elridex.ui.device.face.air;

public class AirConstants {
    //风速
    public static final String ORDER_WIND_AUTO = "Auto";
    public static final String ORDER_WIND_HIGH = "High";
    public static final String ORDER_WIND_MID = "Mid";
    public static final String ORDER_WIND_LOW = "Low";
    //工作模式
    public static final String ORDER_MODE_COLD = "Cooling";
    public static final String ORDER_MODE_AUTO = "Auto";
    public static final String ORDER_MODE_WIND = "Fan";
    public static final String ORDER_MODE_HOT = "Heating";
    public static final String ORDER_MODE_DRY = "Dry";
    //命令
    public static final String CMD_WIND = "flow";
    public static final String CMD_MODE = "opt";
    public static final String CMD_SWEEP = "upDown";
    public static final String CMD_DESIRE = "desire";
}
