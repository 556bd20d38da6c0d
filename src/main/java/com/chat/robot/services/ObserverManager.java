/*
 * Singleton hub that turns the IM service's per-message callbacks into list-based events for the
 * chat screen's SocketListeners. Creating the instance also registers it with the IM
 * ObserverManager. Events flow in from there, are wrapped where needed, and are fanned out in
 * registration order to each listener in mList. Connection, pulse and reply events pass through
 * the same loop unchanged.
 */
package com.chat.robot.services;

import com.chen.im.entity.Msg;
import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;
import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The chat screen's observers, told in lists. It listens to the IM service's own ObserverManager, so each
 * message, and each message sent that was delivered, reaches them as a list of one.
 */
public class ObserverManager implements com.chen.im.services.SocketListener {
    /**
     * Registered listeners in the order they were added. Because add rejects duplicates, a
     * listener added twice is still called once per event.
     */
    private List<SocketListener> mList=new ArrayList<>();
    private static ObserverManager observerManager;

    public static ObserverManager getInstance() {
        if (observerManager == null) {
            synchronized (ObserverManager.class) {
                if (observerManager == null) {
                    observerManager = new ObserverManager();
                    // Runs only when the instance is first created, so this hub is registered with
                    // the IM side from here just once.
                    com.chen.im.services.ObserverManager.getInstance().add(observerManager);
                }
            }
        }
        return observerManager;
    }

    public void add(SocketListener socketListener) {
        if (!mList.contains(socketListener)) {
            mList.add(socketListener);
        }
    }

    public void remove(SocketListener socketListener) {
        if (mList.contains(socketListener)) {
            mList.remove(socketListener);
        }
    }
    public void onSocketReadResponse(List<Msg> list){
        // Null entries are skipped, and every fan-out method below uses the same loop.
        for (SocketListener s : mList) {
            if (s != null) {
                s.onSocketReadResponse(list);
            }
        }
    }
    public void onSocketConnectionSuccess(Msg info){
        for (SocketListener s : mList) {
            if (s != null) {
                s.onSocketConnectionSuccess(info);
            }
        }
    }
    public void onSocketDisconnection(ConnectionInfo info, String action, Exception e){
        for (SocketListener s : mList) {
            if (s != null) {
                s.onSocketDisconnection(info,action,e);
            }
        }
    }
    public void onSocketConnectionFailed(ConnectionInfo info, String action, Exception e){
        for (SocketListener s : mList) {
            if (s != null) {
                s.onSocketConnectionFailed(info,action,e);
            }
        }
    }
    public void onReturnReadResponse(List<Msg> list){
        for (SocketListener s : mList) {
            if (s != null) {
                s.onReturnReadResponse(list);
            }
        }
    }
    public void onSocketIsReply(int isReply){
        for (SocketListener s : mList) {
            if (s != null) {
                s.onSocketIsReply(isReply);
            }
        }
    }
    public void onPulseSend(ConnectionInfo info, IPulseSendable pulse){
        for (SocketListener s : mList) {
            if (s != null) {
                s.onPulseSend(info,pulse);
            }
        }
    }

    @Override
    public void onSocketReadResponse(Msg msg) {
        // Wraps the single message so screens that handle batches receive the same shape. For
        // example, one incoming Msg becomes a list of size one.
        onSocketReadResponse(Collections.singletonList(msg));
    }

    @Override
    public void onReturnReadResponse(Msg msg) {
        onReturnReadResponse(Collections.singletonList(msg));
    }

    /** A message sent that was delivered comes back as its return; the chat screen times out the others. */
    @Override
    public void onSocketMsgState(Msg msg) {
        // A msg whose state is not 1 is dropped here and reaches no listener at all.
        if (msg.getState() == 1) {
            onReturnReadResponse(Collections.singletonList(msg));
        }
    }

    @Override
    public void onSocketWriteResponse(ConnectionInfo info, String action, ISendable sendable) {
        // Write acknowledgements are forwarded as they arrive, without wrapping.
        for (SocketListener s : mList) {
            if (s != null) {
                s.onSocketWriteResponse(info, action, sendable);
            }
        }
    }
}
