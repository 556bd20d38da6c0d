package com.chat.robot.ui.dialog;

/**
 * 描述：语音开通vip提示
 */
public class DialogSpeechVip
{
}
