/*
 * Told when the bound SocketService instance becomes available and when that binding is lost.
 */
package com.chat.robot.services;

public interface OnServiceConnectListener {
    public void onServiceConnected(SocketService myService);

    public void onServiceDisconnected();
}
