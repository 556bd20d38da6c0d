/*
 * Builds random numeric codes from one shared SecureRandom; get6SmallNum uses Math.random instead.
 */
package com.chat.robot.util;

import java.security.SecureRandom;

public class UtilRandom {

    private static final SecureRandom RANDOM = new SecureRandom();


    public static String get4Code(){


        // Yields 1000 to 9999, so always four digits.
        return (RANDOM.nextInt(9000) + 1000)+"";
    }


    /**
     * Digits may start with 0, and a length of 0 gives an empty string.
     */
    public static  String randomNum(int length){ //length为int，用户要求产生字符串的长度
        String str="0123456789";
        StringBuffer sb = new StringBuffer(length);
        for ( int i = 0; i < length; i++ ){
            int number = RANDOM.nextInt(10);
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }


    public static double  get6SmallNum(){

        // Yields 0.000100 to 0.000999.
        return  ((int) (Math.random() * 900 + 100)) / 1000000.0;
    }


    public static String get6Code(){
        // Yields 100000 to 999999, so always six digits.
        return (RANDOM.nextInt(900000) + 100000)+"";
    }
}
