/*
 * Holds the values for one day in the journal's week strip. The setters store them and the getters
 * return them as given, each null until set.
 */
package com.elridex.ui.journal.main;

import java.util.Date;

/**
 * 日志页顶部一周中的一天：日期、星期几的显示文字、几号("06")
 */
public class DateModel {

    private Date date;
    private String dayOfWeek;
    private String dayOfMonth;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public String getDayOfMonth() {
        return dayOfMonth;
    }

    public void setDayOfMonth(String dayOfMonth) {
        this.dayOfMonth = dayOfMonth;
    }
}
