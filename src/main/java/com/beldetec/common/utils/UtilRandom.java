/*
 * Generates random numeric codes and a small random fraction from Math.random.
 */
package com.beldetec.common.utils;

public class UtilRandom {

    /**
     * 生成4位随机数
     */
    public static String get4Code() {
        // Math.random()*9000 truncates to 0–8999, so adding 1000 gives 1000–9999, always four
        // digits.
        return ((int) (Math.random() * 9000) + 1000) + "";
    }

    /**
     * @param digits 生成随机数的长度
     */
    public static String randomNum(int digits) {
        // StringBuffer字符串变量，长度可变
        StringBuffer sb = new StringBuffer(digits);
        // 循环将字符添加到sb中
        for (int i = 0; i < digits; i++) {
            // Math.random()随机获得0到1的double数
            // *10获得一个范围[0,10),(int)转化为整型
            double random = Math.random() * 10;
            // Each digit is drawn on its own, so the result can start with 0, and digits of 0
            // gives an empty string.
            sb.append((int) (random));
        }
        // 返回生成的长度为digits的字符串
        return sb.toString();
    }

    public static double get6SmallNum() {
        // Gives 100–999, so the result lies between 0.0001 and 0.000999.
        int i = (int) (Math.random() * 900 + 100);
        return i / 1000000.00;
    }

    /**
     * 生成6位随机数
     */
    public static String get6Code() {
        return ((int) (Math.random() * 900000) + 100000) + "";
    }

}
