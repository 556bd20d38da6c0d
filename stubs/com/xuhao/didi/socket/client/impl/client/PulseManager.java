/*
 * Stand-in for OkSocket (com.xuhao.didi), which no registry serves: a small TCP client written from what the IM
 * service calls. It connects, writes what each ISendable parses to, reads frames of a 4-byte big-endian length and a
 * body, sends the pulse on a timer and reports each event to the registered listener on the main thread.
 */
package com.xuhao.didi.socket.client.impl.client;

import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Sends the pulse every pulse period while connected; feed() counts the server's answer. Only the timer's pulses
 * count as unanswered: trigger() sends one more at once, as the service does on each message it gets.
 */
public class PulseManager {
    /** Pulses left unanswered before the connection counts as dead. */
    static final int MAX_MISSED = 5;
    private final ConnectionManager manager;
    private final ScheduledExecutorService timer;
    private IPulseSendable sendable;
    private ScheduledFuture<?> task;
    private int missed;

    PulseManager(ConnectionManager manager, ScheduledExecutorService timer) {
        this.manager = manager;
        this.timer = timer;
    }

    public synchronized PulseManager setPulseSendable(IPulseSendable sendable) {
        this.sendable = sendable;
        return this;
    }

    /** Starts the timer: one pulse each period of the options. */
    public synchronized void pulse() {
        dead();
        missed = 0;
        long period = manager.getOption().getPulseFrequency();
        task = timer.scheduleWithFixedDelay(() -> send(true), period, period, TimeUnit.MILLISECONDS);
    }

    /** Sends one pulse now. */
    public void trigger() {
        send(false);
    }

    private void send(boolean counted) {
        IPulseSendable pulse;
        int unanswered;
        synchronized (this) {
            pulse = sendable;
            if (pulse == null || !manager.isConnect()) {
                return;
            }
            unanswered = counted ? ++missed : missed;
        }
        if (unanswered > MAX_MISSED) {
            manager.lost(new java.io.IOException("no answer to " + MAX_MISSED + " pulses"));
        } else {
            manager.sendPulse(pulse);
        }
    }

    public synchronized void feed() {
        missed = 0;
    }

    synchronized void dead() {
        if (task != null) {
            task.cancel(false);
            task = null;
        }
    }
}
