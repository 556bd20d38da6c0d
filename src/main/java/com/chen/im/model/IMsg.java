/*
 * Wraps a Msg so the socket client can send it: parse serializes the Msg to JSON with fastjson and
 * frames it as a 4-byte big-endian length followed by the JSON bytes.
 */
package com.chen.im.model;

import com.alibaba.fastjson.JSON;
import com.chen.im.entity.Msg;
import com.xuhao.didi.core.iocore.interfaces.ISendable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

/**
 * 消息
 */

public class IMsg implements ISendable {

    private Msg msg;

    public IMsg(Msg msg) {
        this.msg = msg;
    }

    public IMsg() {

    }

    public Msg getMsg() {
        return msg;
    }

    public void setMsg(Msg msg) {
        this.msg = msg;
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
