package com.chat.robot.model;

/**
 * 推送
 */

public class Push {
}
