/*
 * Heartbeat payload for the socket client, framed exactly like IMsg: a 4-byte big-endian byte
 * count, then the fastjson text of msg. setUserid builds a type-0 Msg only while msg is still
 * null, so after setMsg, or on a second setUserid call, the existing message and its id stay
 * unchanged.
 */
package com.chen.im.model;

import com.alibaba.fastjson.JSON;
import com.chen.im.entity.BaseMsg;
import com.chen.im.entity.Msg;
import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

public class PulseData implements IPulseSendable {

    /**
     * 心跳
     */
     private BaseMsg msg;

    public void setUserid(int id){
        if(msg==null){
            msg=new Msg();
            ((Msg)msg).setType(0);
            ((Msg)msg).setUserid(id);
        }
    }
    public void setMsg(BaseMsg msg) {
        this.msg = msg;
    }

    public BaseMsg getMsg() {
        return msg;
    }

    @Override
    public byte[] parse() {
        String msgStr = JSON.toJSONString(msg);
        byte[] body = msgStr.getBytes(Charset.defaultCharset());
        ByteBuffer bb = ByteBuffer.allocate(4 + body.length);
        //默认是大端模式
        bb.order(ByteOrder.BIG_ENDIAN);
        //设置包头
        bb.putInt(body.length);
        //消息体
        bb.put(body);
        return bb.array();
    }

}
