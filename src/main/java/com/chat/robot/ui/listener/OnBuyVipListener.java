package com.chat.robot.ui.listener;

/**
 * The buy button of a row of the VIP types.
 */
public interface OnBuyVipListener {
    void buy(int position);
}
