/*
 * Single ServiceConnection shared through getInstance that, when a SocketService binding
 * completes, unwraps the binder and passes the service object to the registered
 * OnServiceConnectListener. The listener must be set through setOnServiceConnectListener before
 * the bind finishes, since both callbacks call it directly.
 */
package com.chen.im.services;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.beldetec.common.utils.LogUtils;

public class SocketServiceConnection implements ServiceConnection {
    private static SocketServiceConnection socketServiceConnection;
    private OnServiceConnectListener listener;

    private SocketServiceConnection() {
    }

    public static SocketServiceConnection getInstance() {
        if (socketServiceConnection == null) {
            socketServiceConnection = new SocketServiceConnection();
        }
        return socketServiceConnection;
    }

    public void setOnServiceConnectListener(OnServiceConnectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        LogUtils.e("onServiceConnected========>" + name);
        // The cast holds only for a binder of type SocketService.SocketBuild; any other binder
        // fails with ClassCastException.
        SocketService.SocketBuild binder = (SocketService.SocketBuild) service;
        SocketService myService = binder.getMyService();
        listener.onServiceConnected(myService);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        listener.onServiceDisconnected();
    }
}
