/*
 * Base activity for chat screens that gives empty defaults for socket, service and chat-click
 * callbacks, so subclasses override only the ones they handle. onCreate registers the activity
 * with the shared ObserverManager and onDestroy unbinds the service connection, if any, and
 * removes it again. It also keeps a per-user sync time in the "SP_CHAT" preferences, stores a
 * coin-reduce record as JSON, and builds order numbers.
 */
package com.chen.im.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.chen.im.entity.Msg;
import com.chen.im.listener.OnChatClickListener;
import com.chen.im.model.CoinReduce;
import com.chen.im.services.ObserverManager;
import com.chen.im.services.OnServiceConnectListener;
import com.chen.im.services.SocketListener;
import com.chen.im.services.SocketService;
import com.chen.im.services.SocketServiceConnection;
import com.beldetec.common.activity.BaseNetActivity;
import com.beldetec.common.utils.UtilRandom;
import com.beldetec.common.utils.UtilString;
import com.beldetec.common.utils.UtilTime;
import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;
import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;

public class BaseIMActivity extends BaseNetActivity
        implements SocketListener, OnServiceConnectListener, OnChatClickListener {

    /**
     * Left null unless a subclass sets it; onDestroy unbinds only a non-null connection.
     */
    public SocketServiceConnection connection;

    /**
     * Like the other callback overrides here, this body is empty and exists for subclasses to
     * override.
     */
    @Override
    public void onReturnReadResponse(Msg msg) {

    }

    @Override
    public void onSocketIsReply(int isReply) {

    }

    @Override
    public void onResendMsg(int position) {

    }

    @Override
    public void onSocketMsgState(Msg msg) {

    }

    @Override
    public void onSocketWriteResponse(
            ConnectionInfo info, String action, ISendable data) {

    }

    /**
     * Pulse.
     *
     * @param info  the info
     * @param pulse the pulse
     */
    @Override
    public void onPulseSend(
            ConnectionInfo info, IPulseSendable pulse) {

    }

    @Override
    public void onSocketConnectionSuccess(Msg msg) {

    }

    @Override
    public void onSocketDisconnection(
            ConnectionInfo info, String action, Exception e) {

    }

    @Override
    public void onSocketConnectionFailed(
            ConnectionInfo info, String action, Exception e) {

    }

    @Override
    public void onSocketReadResponse(Msg msg) {

    }


    @Override
    public void onServiceConnected(SocketService socketService) {

    }

    @Override
    public void onServiceDisconnected() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must stay paired with the remove call in onDestroy so the manager does not hold a
        // destroyed activity.
        ObserverManager.getInstance().add(this);
    }

    @Override
    protected void onDestroy() {
        // Unbinding happens before deregistration and before super.onDestroy tears the activity
        // down.
        if (connection != null) {
            unbindService(connection);
        }
        ObserverManager.getInstance().remove(this);
        super.onDestroy();
    }

    @Override
    public void onAddressListener(int position) {

    }

    @Override
    public void onAudioListener(int position) {

    }

    @Override
    public void onPicListener(int position) {

    }

    @Override
    public void onDynamicsListener(int position) {

    }

    @Override
    public void onRTCListener(int position) {

    }

    /**
     * mSp is opened lazily; the key ends with the logged-in user's id, so each user has a separate
     * value, and "" comes back when none was saved.
     */
    public String getImSyncTime() {
        if (mSp == null) {
            mSp = getSharedPreferences("SP_CHAT", Context.MODE_PRIVATE);
        }

        return mSp.getString("sp_im_sync_time_" + getLoginUser().getId(), "");
    }
    public void setImSyncTime(){
        if (mSp == null) {
            mSp = getSharedPreferences("SP_CHAT", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor edit = mSp.edit();
        // commit writes synchronously, so a following getImSyncTime sees the new value.
        edit.putString("sp_im_sync_time_" + getLoginUser().getId(),UtilTime.getTime());
        edit.commit();
    }

    public CoinReduce getCoinReduce() {
        // Reads from the base preferences, a different store from "SP_CHAT".
        String   json= getBaseSharedPreferences().getString("SP_COIN_REDUCE", "");
        if (!UtilString.isEmpty(json)){
            // Returns null when nothing was saved or the saved string is empty; otherwise fastjson
            // parses it into a CoinReduce.
            return JSON.parseObject(json, CoinReduce.class);
        } else {
            return null;
        }
    }
   /**
    * Stores the string as given, with no parsing, so getCoinReduce can fail later on text that is
    * not valid JSON.
    */
   public void saveCoinReduce(String json){
        SharedPreferences.Editor edit = getBaseSharedPreferences().edit();
        edit.putString("SP_COIN_REDUCE", json);
        edit.commit();
   }

    @Override
    public void onRightHeadListener(int position) {

    }

    @Override
    public void onQuestionListener(int position, String text) {

    }

    public String  getOrderNum() {
        long timeMillis = System.currentTimeMillis();
        String randomNum = UtilRandom.get6Code();
        // Joins the millis and the random code as text: 1000 and "123456" give "1000123456".
        return timeMillis + randomNum;
         }

    @Override
    public void onLeftHeadListener(int position) {

    }

}
