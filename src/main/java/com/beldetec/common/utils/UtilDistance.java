/*
 * Turns distance strings in metres into display text and computes great-circle distances between
 * longitude/latitude pairs with the haversine formula over a 6378.137 km radius. The format
 * methods parse with Double.valueOf, so non-numeric input throws, while empty input returns 附近
 * first.
 */
package com.beldetec.common.utils;

import java.text.DecimalFormat;

public class UtilDistance {
    private static final double EARTH_RADIUS = 6378.137;    //地球半径

    /**
     * Above 100 m shows kilometres with two decimals, e.g. "1500" gives "1.50km"; below 10 gives
     * 附近; 10 to 100 echoes the input with m appended.
     */
    public static String formatDistance2(String distance) {

        if (UtilString.isEmpty(distance)) {
            return "附近";
        }
        Double aDouble = Double.valueOf(distance);
        if (aDouble > 100) {
            String format = new DecimalFormat("0.00").format(aDouble / 1000);
            return format + "km";
        } else if (aDouble < 10) {
            return "附近";
        } else {
            return distance + "m";
        }

    }

    /**
     * journey is the first 11 characters of the time string plus a trailing 0, and day is the
     * characters at indices 4 to 11. The first four digits of journey*num/day are then bucketed.
     * The string needs at least 12 digits and the quotient at least four digits, or substring or
     * parsing throws. A leading 5000 falls in 4000–6000 and gives 2500, and 800 or less gives 0.
     */
    public static String updateDistance(int num) {
        String timeDistance = UtilTime.getTimeDistance();
        String substring = timeDistance.substring(0, 11);
        long journey = Long.valueOf(substring + "0");
        int day = Integer.valueOf(timeDistance.substring(4, 12));
        long result = journey * num / day;
        String firstFour = ("" + result).substring(0, 4);
        Integer integer = Integer.valueOf(firstFour);
        int dis = 0;
        if (integer > 8000) {
            dis = integer / 4;
        } else if (6000 < integer && integer <= 8000) {
            dis = integer / 3;
        } else if (4000 < integer && integer <= 6000) {
            dis = integer / 2;
        } else if (3000 < integer && integer <= 4000) {//3000~4000
            dis = integer / 2;
        } else if (1600 < integer && integer <= 3000) {//1600~3000
            dis = integer;
        } else if (800 < integer && integer <= 1600) {//800~1600
            dis = integer;
        }


        return dis + "";
    }

    /**
     * 格式化距离
     */
    public static String formatDistance(String distance) {
        if (UtilString.isEmpty(distance)) {
            return "附近";
        }
        Double aDouble = Double.valueOf(distance);
        // Above 3000 m the text is a random value from 1.00 to 4.00km, not taken from the input;
        // 100 to 3000 m converts to kilometres with two decimals; below 100 gives 附近.
        if (aDouble > 3000) {
            double v = ((Math.random() * 3) + 1);
            String format = new DecimalFormat("0.00").format(v);
            return format + "km";
        } else if (aDouble <= 3000 && aDouble >= 100) {
            String format = new DecimalFormat("0.00").format(aDouble / 1000);
            return format + "km";
        } else if (aDouble < 100) {
            return "附近";
        } else {
            return distance + "m";
        }
    }

    /**
     * 根据两点间经纬度坐标（double值），计算两点间距离，单位为KM
     *
     * @param lng1 点1经度
     * @param lat1 点1纬度
     * @param lng2 点2经度
     * @param lat2 点2纬度
     * @return 两点间距离，保留一位小数
     */
    public static double getDistanceKM(double lng1, double lat1, double lng2, double lat2) {
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        double a = radLat1 - radLat2;
        double b = rad(lng1) - rad(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) +
                Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        // Scaling by 10000 and rounding keeps kilometres to four decimals. The later steps convert
        // to metres and round to hundreds, so 1234.5 m gives round(12.345)=12, then 1.2 km.
        s = s * EARTH_RADIUS * 10000;
        s = Math.round(s);
        double me = s / 10000;
        me = me * 1000;
        me = Math.round(me / 100);
        me = me / 10;
        return me;
    }

    /**
     * Same haversine steps as getDistanceKM, but returns metres rounded only at the four-decimal
     * kilometre step, that is to 0.1 m.
     */
    public static double getDistanceM(double lng1, double lat1, double lng2, double lat2) {
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        double a = radLat1 - radLat2;
        double b = rad(lng1) - rad(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) +
                Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS * 10000;
        s = Math.round(s);
        double me = s / 10000;
        me = me * 1000;
        return me;
    }

    /*** 转化为弧度(rad)*/
    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }

}
