/*
 * Stand-in for OkSocket (com.xuhao.didi), which no registry serves: a small TCP client written from what the IM
 * service calls. It connects, writes what each ISendable parses to, reads frames of a 4-byte big-endian length and a
 * body, sends the pulse on a timer and reports each event to the registered listener on the main thread.
 */
package com.xuhao.didi.socket.client.sdk.client.connection;

import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;

/** Told of each connection event, so that it can decide when to connect again. */
public abstract class AbsReconnectionManager {
    public abstract void onSocketDisconnection(ConnectionInfo info, String action, Exception e);

    public abstract void onSocketConnectionSuccess(ConnectionInfo info, String action);

    public abstract void onSocketConnectionFailed(ConnectionInfo info, String action, Exception e);
}
