/*
 * Turns an epoch-millisecond time into a short label relative to the device's current local time,
 * using one Calendar for now and one for the given moment. The calendar year is compared first,
 * then the day-of-year gap picks today, yesterday or month-day, and any other year gets the full
 * date.
 */
package com.qualelix.one.tool;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 聊天/消息列表的时间文字：今天 "HH:mm"，昨天 "昨天 HH:mm"，今年 "MM-dd HH:mm"，更早 "yyyy-MM-dd HH:mm"。
 */
public class TimeUtils {

    public static String getTimeString(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(millis);
        Date date = new Date(millis);
        if (now.get(Calendar.YEAR) == time.get(Calendar.YEAR)) {
            // The gap is only measured inside one calendar year, so a time from 31 December viewed
            // on 1 January gets the full yyyy-MM-dd form rather than "yesterday", and a later time
            // this year gives a negative gap and the MM-dd form.
            int days = now.get(Calendar.DAY_OF_YEAR) - time.get(Calendar.DAY_OF_YEAR);
            if (days == 0) {
                return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
            } else if (days == 1) {
                return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
            }
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }
}
