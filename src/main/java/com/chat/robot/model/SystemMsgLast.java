/*
 * Pairs one SystemMsg with an int num; msg is null until assigned.
 */
package com.chat.robot.model;

public class SystemMsgLast {
    public SystemMsg msg;
    public int num;
}
