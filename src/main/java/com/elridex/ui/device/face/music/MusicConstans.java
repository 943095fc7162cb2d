/*
 * String constants the music presenter passes as command names and arguments to sendCmd and
 * sendCmd2. The Cmd group names commands, and the Order group holds orders or argument values. The
 * effect orders "00" to "05" are two-digit forms of the effect numbers that OnMusicView.onEffect
 * receives. For example, classic is 0 and "00", and rock is 2 and "02".
 */
package com.elridex.ui.device.face.music;

public class MusicConstans {
    /**
     * ************************************** *
     * ****************** Cmd ***************** *
     * ************************************** *
     */

    public static final String CMD_GET = "get";

    public static final String CMD_SPECIFIC = "specific";

    public static final String CMD_SWITCH_MUSIC = "switch_music";

    public static final String CMD_PLAY = "play";

    public static final String CMD_PROGRESS = "progress";

    /**
     * The presenter sends this command with ORDER_READ as its argument to make the device reread
     * its song list.
     */
    public static final String CMD_HEAVY_REFRESH = "readsonglist";
    /**
     * CMD_MODE and ORDER_MODEL share the value "model"; the presenter's mode switch sends
     * ORDER_MODEL.
     */
    public static final String CMD_MODE = "model";

    public static final String CMD_EFFECT = "effect";


    /**
     * ************************************** *
     * ****************** Order *************** *
     * ************************************** *
     */

    public static final String ORDER_READ = "read";

    public static final String ORDER_PLAY = "play";

    public static final String ORDER_EFFECT = "effect";

    public static final String ORDER_SRC = "src";

    public static final String ORDER_NEXT = "next";

    public static final String ORDER_PREV = "prev";

    public static final String ORDER_MODEL = "model";

    /**
     * inc and dec are each sent as the first sendCmd argument with a null value, so every volume
     * click moves the volume by one device step.
     */
    public static final String ORDER_INC = "inc";

    public static final String ORDER_DEC = "dec";
    public static final String ORDER_PAUSE = "pause";

    public static final String ORDER_EFFECT_CLASSIC = "00";

    public static final String ORDER_EFFECT_MODERN = "01";

    public static final String ORDER_EFFECT_ROCK = "02";

    public static final String ORDER_EFFECT_POP = "03";

    public static final String ORDER_EFFECT_DANCE = "04";

    public static final String ORDER_EFFECT_RAW = "05";


    private final String CMD_VOICE = "voice";
}
