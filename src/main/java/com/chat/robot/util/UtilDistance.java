/*
 * Computes great-circle distances between longitude/latitude pairs with the haversine formula on
 * the equatorial Earth radius, and turns distance strings in metres into display text.
 * updateDistance instead derives a number from the digits of a time string supplied by UtilTime.
 */
package com.chat.robot.util;

import com.beldetec.common.utils.UtilString;
import com.beldetec.common.utils.UtilTime;

import java.text.DecimalFormat;

public class UtilDistance {

    private static final double EARTH_RADIUS = 6378.137;//赤道半径(单位km)

    /**
     * 返回单位是米
     *
     * @param lng1
     * @param lat1
     * @param lng2
     * @param lat2
     * @return
     */
    public static double getDistanceM(double lng1, double lat1, double lng2, double lat2) {
        double radlat1 = rad(lat1);
        double radlat2 = rad(lat2);
        double a = radlat1 - radlat2;
        double b = rad(lng1) - rad(lng2);
        // Haversine central angle in radians; multiplying by the radius gives kilometres.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) +
                Math.cos(radlat1) * Math.cos(radlat2) * Math.pow(Math.sin(b / 2), 2)));
        // Rounds kilometres to four decimals, then scales to metres. For one degree of latitude:
        // 0.0174533 rad × 6378.137 = 111.3195 km, returned as 111319.5 m.
        s = Math.round(s * EARTH_RADIUS * 10000);
        s = s / 10000 * 1000;
        return s;
    }

    /**
     * 返回单位是公里
     *
     * @param lng1
     * @param lat1
     * @param lng2
     * @param lat2
     * @return
     */
    public static double getDistanceKM(double lng1, double lat1, double lng2, double lat2) {
        double radlat1 = rad(lat1);
        double radlat2 = rad(lat2);
        double a = radlat1 - radlat2;
        double b = rad(lng1) - rad(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) +
                Math.cos(radlat1) * Math.cos(radlat2) * Math.pow(Math.sin(b / 2), 2)));
        s = Math.round(s * EARTH_RADIUS * 10000);
        s = s / 10000;
        // Rounds to one decimal kilometre: the 111.3195 km example becomes round(1113.195) / 10 =
        // 111.3.
        s = Math.round(s * 1000 / 100.0) / 10.0;
        return s;
    }


    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }


    /**
     * 格式化距离，100以内显示"附近"，100~3000，保留2位小数+km,3000以上随机1~4.x的范围
     */
    public static String formatDistance(String distance) {

        if (UtilString.isEmpty(distance)) {
            return "附近";
        }

        // Double.valueOf throws NumberFormatException on non-numeric text.
        Double dis = Double.valueOf(distance);
        if (dis > 3000) {
            // Above 3000 the real value is discarded and a random value in [1, 4) is shown, so the
            // output ranges from 1.00km to 4.00km after rounding.
            double ran = (Math.random() * 3) + 1;
            DecimalFormat df = new DecimalFormat("0.00");
            return df.format(ran) + "km";
        } else if (dis <= 3000 && dis >= 100) {
            // Input is in metres, e.g. 1234 becomes 1.23km.
            double dis_km = dis / 1000;
            DecimalFormat df = new DecimalFormat("0.00");
            return df.format(dis_km) + "km";
        } else if (dis < 100) {
            return "附近";
        } else {
            // Only NaN reaches here, because it fails every comparison above; the input text is
            // returned with m appended.
            return distance + "m";
        }
    }


    /**
     * 格式化距离，100以上保留2位小数+km，10以下显示"附近"，其余显示米
     */
    public static String formatDistance2(String distance) {

        if (UtilString.isEmpty(distance)) {
            return "附近";
        }

        Double dis = Double.valueOf(distance);
        if (dis > 100) {
            double dis_km = dis / 1000;
            DecimalFormat df = new DecimalFormat("0.00");
            return df.format(dis_km) + "km";
        }
        else if (dis < 10) {
            return "附近";
        } else {
            // Covers 10 to 100 inclusive and echoes the original text, so 50.0 gives 50.0m.
            return distance + "m";
        }
    }


    /**
     * 更新距离
     *
     * @return
     */
    public static String updateDistance(int i) {

        // Needs a string of at least 12 digits: characters 0–10 with a 0 appended form the
        // dividend, and characters 4–11 form the divisor. With 123456789012 and i = 1,
        // 123456789010 / 56789012 = 2173 by long division.
        String sp_distance = UtilTime.getTimeDistance();

        Long dis_l_journey = Long.valueOf(sp_distance.substring(0, 11) + "0");
        Integer dis_i_day = Integer.valueOf(sp_distance.substring(4, 12));

        // A zero divisor throws ArithmeticException, and a quotient under four digits makes
        // substring throw.
        Long result = dis_l_journey * i / dis_i_day;

        String substring = result.toString().substring(0, 4);

        Integer integer = Integer.valueOf(substring);

        // The first four digits are scaled down by band: 2173 falls in 1601–3000 and is returned
        // unchanged, while 800 or less leaves 0.
        int dis = 0;
        if (integer > 8000) {
            dis = integer / 4;
        } else if (6000 < integer && integer <= 8000) {
            dis = integer / 3;
        } else if (4000 < integer && integer <= 6000) {
            dis = integer / 2;
        } else if (3000 < integer && integer <= 4000) {
            dis = integer / 2;
        } else if (1600 < integer && integer <= 3000) {
            dis = integer;
        } else if (800 < integer && integer <= 1600) {
            dis = integer;
        }

        return dis + "";
    }
}
