/*
 * Stand-in for OkSocket (com.xuhao.didi), which no registry serves: a small TCP client written from what the IM
 * service calls. It connects, writes what each ISendable parses to, reads frames of a 4-byte big-endian length and a
 * body, sends the pulse on a timer and reports each event to the registered listener on the main thread.
 */
package com.xuhao.didi.socket.client.sdk;

import com.xuhao.didi.socket.client.impl.client.ConnectionManager;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.connection.IConnectionManager;

import java.util.HashMap;
import java.util.Map;

public class OkSocket {
    private static final Map<ConnectionInfo, IConnectionManager> managers = new HashMap<>();

    /** The one connection of that ConnectionInfo, made on the first call. */
    public static synchronized IConnectionManager open(ConnectionInfo info) {
        IConnectionManager manager = managers.get(info);
        if (manager == null) {
            manager = new ConnectionManager(info);
            managers.put(info, manager);
        }
        return manager;
    }
}
