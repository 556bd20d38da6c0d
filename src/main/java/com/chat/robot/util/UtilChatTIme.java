package com.chat.robot.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The time over a group of chat messages: HH:mm today, 昨天 HH:mm yesterday, else MM-dd HH:mm (yyyy-MM-dd HH:mm in
 * another year).
 */
public class UtilChatTIme {
    public static String getNewChatTime(long millis) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar now = Calendar.getInstance();
        Date date = new Date(millis);
        if (then.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
        }
        int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        String time = new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        if (days == 0) {
            return time;
        } else if (days == 1) {
            return "昨天 " + time;
        }
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
    }
}
