/*
 * Returns true for a null or zero-size list, otherwise false.
 */
package com.chat.robot.util;

import java.util.List;

public class UtilList {

    public static boolean isEmpty(List<?> list) {
        if (list == null || list.size() == 0) {
            return true;
        } else {
            return false;
        }
    }
}
