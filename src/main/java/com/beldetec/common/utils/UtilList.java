/*
 * Treats a null list and a list of size zero alike as empty; any other list gives false.
 */
package com.beldetec.common.utils;

import java.util.List;

public class UtilList {
    public static boolean isEmpty(List<?> list) {
        if (list == null) {
            return true;
        }
        if (list.size() == 0) {
            return true;
        }
        return false;
    }
}
