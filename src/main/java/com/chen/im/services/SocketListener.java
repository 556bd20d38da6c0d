/*
 * Callback contract for socket events that ObserverManager relays to each registered
 * implementation: message events hand over a Msg, connection events hand over the ConnectionInfo,
 * an action string and the exception, and pulse events hand over the heartbeat sent.
 */
package com.chen.im.services;

import com.chen.im.entity.Msg;
import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;
import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;

/**
 * 被观察
 */

public interface SocketListener{
     void onSocketReadResponse(Msg msg);

     void onSocketConnectionSuccess(Msg msg);

    void onSocketDisconnection(ConnectionInfo info, String action, Exception e);

    void onSocketConnectionFailed(ConnectionInfo info, String action, Exception e);

     void onReturnReadResponse(Msg msg);

    void onSocketIsReply(int isReply);
    void onPulseSend(ConnectionInfo info, IPulseSendable data);
    void onSocketWriteResponse(ConnectionInfo info, String action, ISendable isendable);
    void onSocketMsgState(Msg msg);
}
