/*
 * Receives the bound SocketService from SocketServiceConnection, and the later disconnect notice.
 */
package com.chen.im.services;

public interface OnServiceConnectListener {
    void onServiceConnected(SocketService myService);
    void onServiceDisconnected();
}
