/*
 * Stand-in for OkSocket (com.xuhao.didi), which no registry serves: a small TCP client written from what the IM
 * service calls. It connects, writes what each ISendable parses to, reads frames of a 4-byte big-endian length and a
 * body, sends the pulse on a timer and reports each event to the registered listener on the main thread.
 */
package com.xuhao.didi.socket.client.impl.client;

import android.os.Handler;
import android.os.Looper;

import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;
import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.action.SocketActionAdapter;
import com.xuhao.didi.socket.client.sdk.client.connection.AbsReconnectionManager;
import com.xuhao.didi.socket.client.sdk.client.connection.IConnectionManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ConnectionManager implements IConnectionManager {
    public static final String ACTION_CONNECTION_SUCCESS = "action_connection_success";
    public static final String ACTION_CONNECTION_FAILED = "action_connection_failed";
    public static final String ACTION_DISCONNECTION = "action_disconnection";
    public static final String ACTION_READ_COMPLETE = "action_read_complete";
    public static final String ACTION_WRITE_COMPLETE = "action_write_complete";

    private final ConnectionInfo info;
    private final List<SocketActionAdapter> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    /** One thread writes, in the order of the calls; it also runs the pulse timer. */
    private final ScheduledExecutorService writer = Executors.newSingleThreadScheduledExecutor();
    private final PulseManager pulseManager;
    private OkSocketOptions options = new OkSocketOptions.Builder(new OkSocketOptions()).build();
    private volatile Socket socket;
    private volatile boolean connecting;

    public ConnectionManager(ConnectionInfo info) {
        this.info = info;
        this.pulseManager = new PulseManager(this, writer);
    }

    @Override
    public OkSocketOptions getOption() {
        return options;
    }

    @Override
    public IConnectionManager option(OkSocketOptions options) {
        this.options = options;
        return this;
    }

    @Override
    public IConnectionManager registerReceiver(SocketActionAdapter listener) {
        listeners.add(listener);
        return this;
    }

    @Override
    public IConnectionManager unRegisterReceiver(SocketActionAdapter listener) {
        listeners.remove(listener);
        return this;
    }

    @Override
    public synchronized void connect() {
        if (connecting || isConnect()) {
            return;
        }
        connecting = true;
        Thread reader = new Thread(this::run, "oksocket-" + info.getIp() + ":" + info.getPort());
        reader.setDaemon(true);
        reader.start();
    }

    private void run() {
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(info.getIp(), info.getPort()), options.getConnectTimeoutSecond() * 1000);
        } catch (IOException e) {
            connecting = false;
            dispatch(l -> l.onSocketConnectionFailed(info, ACTION_CONNECTION_FAILED, e));
            AbsReconnectionManager reconnection = options.getReconnectionManager();
            if (reconnection != null) {
                reconnection.onSocketConnectionFailed(info, ACTION_CONNECTION_FAILED, e);
            }
            return;
        }
        socket = s;
        connecting = false;
        dispatch(l -> l.onSocketIOThreadStart(ACTION_CONNECTION_SUCCESS));
        dispatch(l -> l.onSocketConnectionSuccess(info, ACTION_CONNECTION_SUCCESS));
        AbsReconnectionManager reconnection = options.getReconnectionManager();
        if (reconnection != null) {
            reconnection.onSocketConnectionSuccess(info, ACTION_CONNECTION_SUCCESS);
        }
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            while (true) {
                byte[] head = new byte[4];
                in.readFully(head);
                // Every frame here has a fixed 4-byte big-endian length header and no limit on the
                // body size, whereas OkSocket takes the header length and body length from the
                // reader protocol set in its options and rejects a body larger than its
                // maxReadDataMB setting.
                byte[] body = new byte[ByteBuffer.wrap(head).getInt()];
                in.readFully(body);
                OriginalData data = new OriginalData(head, body);
                dispatch(l -> l.onSocketReadResponse(info, ACTION_READ_COMPLETE, data));
            }
        } catch (IOException e) {
            lost(e);
        }
    }

    /** Closes the connection after an error and reports it once. */
    void lost(Exception e) {
        Socket s;
        synchronized (this) {
            s = socket;
            socket = null;
        }
        if (s == null) {
            return;
        }
        pulseManager.dead();
        try {
            s.close();
        } catch (IOException ignored) {
        }
        dispatch(l -> l.onSocketIOThreadShutdown(ACTION_DISCONNECTION, e));
        dispatch(l -> l.onSocketDisconnection(info, ACTION_DISCONNECTION, e));
        AbsReconnectionManager reconnection = options.getReconnectionManager();
        if (reconnection != null) {
            reconnection.onSocketDisconnection(info, ACTION_DISCONNECTION, e);
        }
    }

    @Override
    public boolean isConnect() {
        Socket s = socket;
        return s != null && s.isConnected() && !s.isClosed();
    }

    /**
     * Queued: the writer thread takes the bytes when their turn comes, so a sendable changed before then is sent as it
     * is then.
     */
    @Override
    public IConnectionManager send(ISendable sendable) {
        writer.execute(() -> {
            if (write(sendable.parse())) {
                dispatch(l -> l.onSocketWriteResponse(info, ACTION_WRITE_COMPLETE, sendable));
            }
        });
        return this;
    }

    void sendPulse(IPulseSendable pulse) {
        byte[] bytes = pulse.parse();
        writer.execute(() -> {
            if (write(bytes)) {
                dispatch(l -> l.onPulseSend(info, pulse));
            }
        });
    }

    private boolean write(byte[] bytes) {
        Socket s = socket;
        if (s == null) {
            return false;
        }
        try {
            OutputStream out = s.getOutputStream();
            out.write(bytes);
            out.flush();
            return true;
        } catch (IOException e) {
            lost(e);
            return false;
        }
    }

    @Override
    public PulseManager getPulseManager() {
        return pulseManager;
    }

    @Override
    public void disconnect() {
        lost(new IOException("disconnected"));
    }

    private interface Event {
        void on(SocketActionAdapter listener);
    }

    private void dispatch(Event event) {
        main.post(() -> {
            for (SocketActionAdapter listener : listeners) {
                event.on(listener);
            }
        });
    }
}
