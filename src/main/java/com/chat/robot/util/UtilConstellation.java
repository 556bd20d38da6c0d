/*
 * Maps a dash-separated date string to a zodiac sign name from its month and day fields.
 */
package com.chat.robot.util;

public class UtilConstellation {

    /**
     * Expects at least three dash-separated numeric fields, month second and day third; fewer
     * parts throw ArrayIndexOutOfBoundsException and non-numbers throw NumberFormatException. Each
     * month switches sign at a cutoff day, e.g. month 3 with day 21 gives 白羊座 and day 20 gives
     * 双鱼座. Days are not range-checked, and a month outside 1–12 returns null.
     */
    public static String getConstellation(String date) {
        String[] split = date.split("-");
        Integer month = Integer.valueOf(split[1]);
        Integer day = Integer.valueOf(split[2]);

        switch (month) {
            case 1:
                return day >= 20 ? "水瓶座" : "摩羯座";
            case 2:
                return day >= 19 ? "双鱼座" : "水瓶座";
            case 3:
                return day >= 21 ? "白羊座" : "双鱼座";
            case 4:
                return day >= 20 ? "金牛座" : "白羊座";
            case 5:
                return day >= 21 ? "双子座" : "金牛座";
            case 6:
                return day >= 22 ? "巨蟹座" : "双子座";
            case 7:
                return day >= 23 ? "狮子座" : "巨蟹座";
            case 8:
                return day >= 23 ? "处女座" : "狮子座";
            case 9:
                return day >= 23 ? "天秤座" : "处女座";
            case 10:
                return day >= 24 ? "天蝎座" : "天秤座";
            case 11:
                return day >= 23 ? "射手座" : "天蝎座";
            case 12:
                return day >= 22 ? "摩羯座" : "射手座";
        }
        return null;
    }
}
