/*
 * Process-wide fan-out point for socket events: listeners register with add, and each on* method
 * forwards its arguments to every non-null registered SocketListener in the order they were added.
 * All methods share the one mList of the single instance returned by getInstance, so a listener
 * keeps receiving events until remove or removeAll drops it.
 */
package com.chen.im.services;

import com.chen.im.entity.Msg;
import com.beldetec.common.utils.UtilList;
import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理
 */

public class ObserverManager {
    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static ObserverManager observerManager;
    private List<SocketListener> mList=new ArrayList<>();

    public static ObserverManager getInstance() {
        if (observerManager == null) {
            synchronized (ObserverManager.class) {
                if (observerManager == null) {
                    observerManager = new ObserverManager();
                }
            }
        }
        return observerManager;
    }


    /**
     * contains uses equals, so two distinct but equal listeners count as one, and adding a
     * listener that is already present does nothing.
     */
    public void add(SocketListener observerListener) {
        if(!mList.contains(observerListener)){
            mList.add(observerListener);
        }
    }

    /**
     * Removing an absent listener does nothing; because add never stores duplicates, one remove
     * drops the listener fully.
     */
    public void remove(SocketListener observerListener) {
        if(mList.contains(observerListener)){
            mList.remove(observerListener);
        }
    }

    public void removeAll() {
        if(!UtilList.isEmpty(mList)){
            mList.clear();
        }
    }

    /**
     * Dispatch runs on the caller's thread over the live list; a callback that calls add or remove
     * on this manager alters mList mid-loop, which the ArrayList iterator rejects with
     * ConcurrentModificationException.
     */
    public void onSocketReadResponse(Msg msg){
        for (SocketListener item : mList) {
            if (item != null) {
                item.onSocketReadResponse(msg);
            }
        }
    }
    public void onSocketConnectionSuccess(Msg msg){
        for (SocketListener item : mList) {
            if (item != null) {
                item.onSocketConnectionSuccess(msg);
            }
        }
    }
    public void onSocketDisconnection(ConnectionInfo info, String action, Exception e){
        for (SocketListener item : mList) {
            if (item != null) {
                item.onSocketDisconnection(info,action,e);
            }
        }
    }
    public void onSocketConnectionFailed(ConnectionInfo info, String action, Exception e){
        for (SocketListener item : mList) {
            if (item != null) {
                item.onSocketConnectionFailed(info,action,e);
            }
        }
    }
    public void onReturnReadResponse(Msg msg){
        for (SocketListener item : mList) {
            if (item != null) {
                item.onReturnReadResponse(msg);
            }
        }
    }
    public void onSocketIsReply(int isReply){
        for (SocketListener item : mList) {
            if (item != null) {
                item.onSocketIsReply(isReply);
            }
        }
    }
    public void onPulseSend(ConnectionInfo info, IPulseSendable data){
        for (SocketListener item : mList) {
            if (item != null) {
                item.onPulseSend(info,data);
            }
        }
    }
    public void onSocketMsgState(Msg msg){
        for (SocketListener item : mList) {
            if (item != null) {
                item.onSocketMsgState(msg);
            }
        }
    }
}
