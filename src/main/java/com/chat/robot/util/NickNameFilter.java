/*
 * Declares a class with no fields or methods.
 */
package com.chat.robot.util;

public class NickNameFilter {
}
