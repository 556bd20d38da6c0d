/*
 * Builds a fixed JSON command once in the constructor. parse frames it like IMsg: a 4-byte
 * big-endian byte count, then the default-charset bytes.
 */
package com.chat.robot.model;

import com.xuhao.didi.core.iocore.interfaces.ISendable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public class TestSendData implements ISendable {
    private String str = "";

    public TestSendData() {
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", 14);
            // data is put as a string, so it appears quoted inside the JSON, not as a nested
            // object.
            json.put("data", "{x:2,y:1}");
            str = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] parse() {
        byte[] bodyBytes = str.getBytes(Charset.defaultCharset());
        ByteBuffer bb = ByteBuffer.allocate(bodyBytes.length + 4);
        bb.order(ByteOrder.BIG_ENDIAN);
        bb.putInt(bodyBytes.length);
        bb.put(bodyBytes);
        return bb.array();
    }
}
