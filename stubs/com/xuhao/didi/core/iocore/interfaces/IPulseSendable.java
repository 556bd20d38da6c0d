/*
 * Stand-in for OkSocket (com.xuhao.didi), which no registry serves: a small TCP client written from what the IM
 * service calls. It connects, writes what each ISendable parses to, reads frames of a 4-byte big-endian length and a
 * body, sends the pulse on a timer and reports each event to the registered listener on the main thread.
 */
package com.xuhao.didi.core.iocore.interfaces;

public interface IPulseSendable extends ISendable {
}
