/*
 * Frames a Msg for the socket. parse writes it as JSON with fastjson, encodes it in the platform
 * default charset, and prefixes a 4-byte big-endian length.
 */
package com.chat.robot.model;

import com.alibaba.fastjson.JSON;
import com.chen.im.entity.Msg;
import com.xuhao.didi.core.iocore.interfaces.ISendable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

/**
 * 发送
 */

public class IMsg implements ISendable {
    /**
     * 消息
     */
    private Msg msg;

    public IMsg() {
    }

    public IMsg(Msg msg) {
        this.msg = msg;
    }

    public Msg getMsg() {
        return msg;
    }

    public void setMsg(Msg msg) {
        this.msg = msg;
    }

    @Override
    public byte[] parse() {
        byte[] bodyBytes;
        String reqs = JSON.toJSONString(msg);
        bodyBytes = reqs.getBytes(Charset.defaultCharset());
        // The prefix counts bytes, not characters. For example, a 10-byte body gives a 14-byte
        // array that starts 00 00 00 0A.
        ByteBuffer bb = ByteBuffer.allocate(bodyBytes.length + 4);
        bb.order(ByteOrder.BIG_ENDIAN);
        bb.putInt(bodyBytes.length);
        bb.put(bodyBytes);
        return bb.array();
    }
}
