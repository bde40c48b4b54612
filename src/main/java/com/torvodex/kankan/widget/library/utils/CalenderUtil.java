/*
 * Takes an epoch-millisecond time and returns the month or the day of month, both in the device's
 * default time zone.
 */
package com.torvodex.kankan.widget.library.utils;

import java.util.Calendar;

/**
 * 从毫秒时间取月、日
 */
public class CalenderUtil {

    /**
     * @return 月份 1-12
     */
    public static int getMonthByCustomTime(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        // Calendar.MONTH is 0 for January, so adding 1 gives 1 for January and 12 for December.
        return calendar.get(Calendar.MONTH) + 1;
    }

    public static int getDayOfMonthByCustomTime(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }
}
