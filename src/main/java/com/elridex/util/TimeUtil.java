/*
 * Day-boundary and same-day helpers over java.util.Calendar, plus a clock-time formatter, all in
 * the device's default time zone and locale; isSelectedDateValid builds on getDateBeginOrEnd to
 * cap a picked date at the end of today.
 */
package com.elridex.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class TimeUtil {

    /**
     * 日期显示格式，参考 2018-03-06
     */
    public static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd";

    private TimeUtil() {
    }

    /**
     * 某天的开始或结束时刻
     *
     * @param date 日期
     * @param flag 0：当天 00:00:00.000；其它：当天 23:59:59.999
     */
    public static Calendar getCalendarBeginOrEnd(Date date, int flag) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Any non-zero flag picks the end of the day, so 1 and -1 both give 23:59:59.999.
        if (flag == 0) {
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        } else {
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            calendar.set(Calendar.MILLISECOND, 999);
        }
        return calendar;
    }

    /**
     * 同 {@link #getCalendarBeginOrEnd(Date, int)}，返回 Date
     */
    public static Date getDateBeginOrEnd(Date date, int flag) {
        return getCalendarBeginOrEnd(date, flag).getTime();
    }

    /**
     * 时分秒，参考 08:05:09
     */
    public static String getHMS(long timeMillis) {
        // A new SimpleDateFormat per call, since instances are not thread-safe; the time is shown
        // in the default zone.
        return new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date(timeMillis));
    }

    /**
     * 两个日期是否为同一天；任一为 null 时不相等
     */
    public static boolean isDateEqual(Date date1, Date date2) {
        if (date1 == null || date2 == null) return false;
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date1);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(date2);
        // Year plus day-of-year identifies a calendar day, so 23:59 and 00:01 of the next day
        // differ while two times on one day match.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 选择的日期是否有效：不能晚于今天
     */
    public static boolean isSelectedDateValid(Date date) {
        // Compared against the end of today, any time today counts as valid and only later days
        // fail.
        return date != null && !date.after(getDateBeginOrEnd(new Date(), 1));
    }
}
