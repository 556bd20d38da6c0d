/*
 * Declares no fields or methods, so instances hold no state and do nothing.
 */
package com.chen.im.sqlite;

public class DbMsgAdapter {
}
