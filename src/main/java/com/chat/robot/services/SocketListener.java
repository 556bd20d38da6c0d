/*
 * Contract for chat-side observers of the socket: connect success, disconnect and failure with
 * action and exception, incoming messages and delivered returns as lists, heartbeat pulses, raw
 * writes and an integer reply flag. ObserverManager fans each event out to registered
 * implementers.
 */
package com.chat.robot.services;

import com.chen.im.entity.Msg;
import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;
import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;

import java.util.List;

public interface SocketListener {
    public void onSocketConnectionSuccess(Msg info);

    public void onSocketDisconnection(ConnectionInfo info, String action, Exception e);

    public void onSocketConnectionFailed(ConnectionInfo info, String action, Exception e);

    public void onSocketReadResponse(List<Msg> list);

    public void onPulseSend(ConnectionInfo info, IPulseSendable pulseSendable);

    public void onSocketWriteResponse(ConnectionInfo info, String action, ISendable sendable);

    public void onReturnReadResponse(List<Msg> list);

    void onSocketIsReply(int isReply);

}
