package com.elridex.entity.tool;

/**
 * A value for a selection list: an int value with an optional display name (e.g. a day of the
 * week, or a temperature threshold).
 */
public class Bean {
    private String name;
    private int valueInt;

    /**
     * With this constructor the name stays null, so display code must handle a null name.
     */
    public Bean(int valueInt) {
        this.valueInt = valueInt;
    }

    public Bean(String name, int valueInt) {
        this.name = name;
        this.valueInt = valueInt;
    }

    public String getName() {
        return name;
    }

    public int getValueInt() {
        return valueInt;
    }
}
