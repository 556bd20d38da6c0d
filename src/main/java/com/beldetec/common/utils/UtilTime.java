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
}
