/*
 * Shared ServiceConnection that unwraps the bound SocketService from its SocketBuild binder and
 * hands it to a single OnServiceConnectListener.
 */
package com.chat.robot.services;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.beldetec.common.utils.LogUtils;

public class SocketServiceConnection implements ServiceConnection {
    private OnServiceConnectListener listener;
    private static SocketServiceConnection socketServiceConnection;
    private SocketServiceConnection(){

    }
    public static SocketServiceConnection getInstance() {
        if (socketServiceConnection == null) {
                socketServiceConnection = new SocketServiceConnection();
        }
        return socketServiceConnection;
    }
    /**
     * Only one listener is kept, so each call replaces the previous one. It must be set before the
     * service connects, because both callbacks call it without a null check.
     */
    public void setOnServiceConnectListener(OnServiceConnectListener l ) {
        listener=l;
    }
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        LogUtils.e("onServiceConnected========>" + name);
        // The cast holds only when the binder comes from SocketService running in the same
        // process.
        SocketService myService = ((SocketService.SocketBuild) service).getMyService();
        listener.onServiceConnected(myService);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        listener.onServiceDisconnected();

    }
}
