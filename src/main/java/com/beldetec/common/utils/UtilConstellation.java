/*
 * Maps a dash-separated date string to a Chinese zodiac sign name by its month and a per-month
 * cutoff day: days on or after the cutoff get the next sign, earlier days keep the current one.
 */
package com.beldetec.common.utils;

public class UtilConstellation {

    public static String getConstellation(String date) {
        // Month and day come from the second and third parts, so the input needs at least three
        // numeric parts or indexing or parsing throws; the day is never range-checked.
        String[] dates = date.split("-");
        Integer month = Integer.parseInt(dates[1]);
        Integer day = Integer.parseInt(dates[2]);
        String str = null;
        // For 2000-03-21, month 3 and day 21 meet the cutoff of 21 and give 白羊座, while 2000-03-20
        // gives 双鱼座; a month outside 1–12 leaves str null.
        switch (month) {
            case 1:
                str = day >= 20 ? "水瓶座" : "摩羯座";
                break;
            case 2:
                str = day >= 19 ? "双鱼座" : "水瓶座";
                break;
            case 3:
                str = day >= 21 ? "白羊座" : "双鱼座";
                break;
            case 4:
                str = day >= 20 ? "金牛座" : "白羊座";
                break;
            case 5:
                str = day >= 21 ? "双子座" : "金牛座";
                break;
            case 6:
                str = day >= 22 ? "巨蟹座" : "双子座";
                break;
            case 7:
                str = day >= 23 ? "狮子座" : "巨蟹座";
                break;
            case 8:
                str = day >= 23 ? "处女座" : "狮子座";
                break;
            case 9:
                str = day >= 23 ? "天秤座" : "处女座";
                break;
            case 10:
                str = day >= 24 ? "天蝎座" : "天秤座";
                break;
            case 11:
                str = day >= 23 ? "射手座" : "天蝎座";
                break;
            case 12:
                str = day >= 22 ? "摩羯座" : "射手座";
                break;
            default:
                break;
        }
        return str;
    }
}
