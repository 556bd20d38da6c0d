/*
 * Stand-in for OkSocket (com.xuhao.didi), which no registry serves: a small TCP client written from what the IM
 * service calls. It connects, writes what each ISendable parses to, reads frames of a 4-byte big-endian length and a
 * body, sends the pulse on a timer and reports each event to the registered listener on the main thread.
 */
package com.xuhao.didi.socket.client.sdk.client;

import com.xuhao.didi.socket.client.sdk.client.connection.AbsReconnectionManager;

public class OkSocketOptions {
    private long pulseFrequency = 5000;
    private int connectTimeoutSecond = 10;
    private AbsReconnectionManager reconnectionManager;

    public long getPulseFrequency() {
        return pulseFrequency;
    }

    public int getConnectTimeoutSecond() {
        return connectTimeoutSecond;
    }

    public AbsReconnectionManager getReconnectionManager() {
        return reconnectionManager;
    }

    public static class Builder {
        private final OkSocketOptions options = new OkSocketOptions();

        public Builder(OkSocketOptions from) {
            options.pulseFrequency = from.pulseFrequency;
            options.connectTimeoutSecond = from.connectTimeoutSecond;
            options.reconnectionManager = from.reconnectionManager;
        }

        public Builder setPulseFrequency(long millis) {
            options.pulseFrequency = millis;
            return this;
        }

        public Builder setConnectTimeoutSecond(int seconds) {
            options.connectTimeoutSecond = seconds;
            return this;
        }

        public Builder setReconnectionManager(AbsReconnectionManager manager) {
            options.reconnectionManager = manager;
            return this;
        }

        public OkSocketOptions build() {
            return options;
        }
    }
}
