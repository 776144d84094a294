/*
 * Formats timestamps with SimpleDateFormat, using the Chinese locale and the device's default time
 * zone.
 */
package com.qualelix.one.tool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间戳按给定格式转成文字。
 */
public class OATimeUtils {

    public static String getTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * 服务端给的时间戳文字：10 位是秒，13 位是毫秒；空值按 0 处理。
     */
    public static String getTime(String time, String pattern) {
        long value = 0;
        if (time != null && time.trim().length() > 0) {
            // Text that is not a number throws NumberFormatException. Any length up to 10 counts
            // as seconds: "1700000000" becomes 1700000000000 ms.
            value = Long.parseLong(time.trim());
            if (time.trim().length() <= 10) value = value * 1000L;
        }
        return getTime(value, pattern);
    }
}
