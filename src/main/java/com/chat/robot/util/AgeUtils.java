/*
 * Works out whole years of age from a birth date, lowering the year difference by one when this
 * year's birthday is still ahead.
 */
package com.chat.robot.util;

import java.util.Calendar;
import java.util.Date;

public class AgeUtils {
    public static int getAgeFromBirthTime(Date birthTime) {
        // A null date gives 0.
        if (birthTime != null) {
            // 得到当前时间的年、月、日
            Calendar cal = Calendar.getInstance();
            int yearNow = cal.get(Calendar.YEAR);
            int monthNow = cal.get(Calendar.MONTH) + 1;
            int dayOfMonthNow = cal.get(Calendar.DATE);

            cal.setTime(birthTime);
            int yearBirth = cal.get(Calendar.YEAR);
            int monthBirth = cal.get(Calendar.MONTH) + 1;
            int dayOfMonthBirth = cal.get(Calendar.DATE);

            // 用当前年月日减去生日年月日

            int yearMinus = yearNow - yearBirth;
            int monthMinus = monthNow - monthBirth;
            int dayOfMonthMinus = dayOfMonthNow - dayOfMonthBirth;

            int age = yearMinus;// 先大致赋值
            // A birth in this year or a later year gives 0.
            if (yearMinus <= 0) {// 选了未来的年份, or this year
                return 0;
            }

            // Example: years apart 24, same month, today's day 10 against birth day 15;
            // dayOfMonthMinus is -5, so the age is 23.
            if (monthMinus < 0) {// 选了未来的月份
                age = age - 1;
            } else if (monthMinus == 0 && dayOfMonthMinus < 0) {// 同月份的，选了未来的天数
                age = age - 1;
            }
            return age;
        }
        return 0;

    }

}
