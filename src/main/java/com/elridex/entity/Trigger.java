package com.elridex.entity;

/**
 * Declares six protected fields with no methods or constructors.
 */
public class Trigger {
    protected String devId;
    protected Integer sort;
    protected String time;
    protected String standard;
    protected String week;
    protected Integer type;
}
