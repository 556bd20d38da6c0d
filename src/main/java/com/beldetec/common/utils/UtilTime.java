package com.beldetec.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class UtilTime {
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /** Now, as yyyy-MM-dd HH:mm:ss. */
    public static String getTime() {
        return getTimeMilliSecond(System.currentTimeMillis());
    }

    /** That moment (milliseconds since the epoch), as yyyy-MM-dd HH:mm:ss. */
    public static String getTimeMilliSecond(long millis) {
        return new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date(millis));
    }

    /** Whole years from that birthday to today. */
    public static int getAgeByBirth(Date birthday) {
        Calendar now = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        int monthNow = now.get(Calendar.MONTH);
        int monthBirth = birth.get(Calendar.MONTH);
        if (monthNow < monthBirth
                || (monthNow == monthBirth && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /**
     * How long ago that time (yyyy-MM-dd HH:mm:ss) was: 刚刚, N分钟前, N小时前, N天前, N月前 or N年前; the text itself
     * when it can't be read.
     */
    public static String getTimeRange(String time) {
        Date date;
        try {
            date = new SimpleDateFormat(PATTERN, Locale.CHINA).parse(time);
        } catch (Exception e) {
            return time == null ? "" : time;
        }
        long minutes = Math.max(0, (System.currentTimeMillis() - date.getTime()) / 60000);
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 60 * 24) {
            return minutes / 60 + "小时前";
        } else if (minutes < 60 * 24 * 30) {
            return minutes / (60 * 24) + "天前";
        } else if (minutes < 60 * 24 * 365) {
            return minutes / (60 * 24 * 30) + "月前";
        }
        return minutes / (60 * 24 * 365) + "年前";
    }

    /** Now as yyyyMMddHHmm (12 digits), the clock that the distances shown to a user follow. */
    public static String getTimeDistance() {
        return new SimpleDateFormat("yyyyMMddHHmm", Locale.CHINA).format(new Date());
    }
}
