package com.netease.nim.uikit.common.util.sys;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Stand-in for the NetEase IM UIKit's TimeUtil: message times as lists show them, and date strings read back. */
public class TimeUtil {

    /**
     * Today: "HH:mm"; yesterday: "昨天" (+ " HH:mm" unless abbreviated); this year: "M月d日"; earlier: "yyyy年M月d日"
     * (+ " HH:mm" unless abbreviated).
     */
    public static String getTimeShowString(long milliseconds, boolean abbreviate) {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(milliseconds);
        Calendar today = Calendar.getInstance();
        String clock = new SimpleDateFormat("HH:mm", Locale.CHINA).format(time.getTime());
        String day;
        if (sameDay(time, today)) {
            return clock;
        }
        today.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(time, today)) {
            day = "昨天";
        } else if (time.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            day = new SimpleDateFormat("M月d日", Locale.CHINA).format(time.getTime());
        } else {
            day = new SimpleDateFormat("yyyy年M月d日", Locale.CHINA).format(time.getTime());
        }
        return abbreviate ? day : day + " " + clock;
    }

    /** A "yyyy-MM-dd" date (anything after it is ignored), or null when the text is not one. */
    public static Date getDateFromFormatString(String formatDate) {
        if (formatDate == null) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(formatDate);
        } catch (ParseException e) {
            return null;
        }
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
