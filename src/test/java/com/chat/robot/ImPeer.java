package com.chat.robot;

import com.alibaba.fastjson.JSONObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A second user on the IM socket, for the jobs that need two: it speaks the frames that the app's service speaks.
 */
public class ImPeer implements AutoCloseable {
    private final Socket socket;
    private final int userid;
    /** Every frame that reached this peer. */
    public final List<JSONObject> received = new CopyOnWriteArrayList<>();

    public ImPeer(int userid) throws IOException {
        this.userid = userid;
        socket = new Socket("127.0.0.1", 8081);
        Thread reader = new Thread(() -> {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                // readInt reads the big-endian length that send writes, and readFully then waits
                // for exactly that many bytes. A frame therefore never splits across two entries
                // of received.
                while (true) {
                    byte[] body = new byte[in.readInt()];
                    in.readFully(body);
                    received.add(JSONObject.parseObject(new String(body, StandardCharsets.UTF_8)));
                }
            } catch (IOException e) {
                // closed
            }
        });
        // A daemon thread, so a peer left open does not keep the test JVM alive.
        reader.setDaemon(true);
        reader.start();
        JSONObject login = new JSONObject();
        login.put("type", 22);
        login.put("userid", userid);
        // The reader starts before the login is sent, so a reply to the login cannot be missed.
        send(login);
    }

    /**
     * synchronized, so that frames sent from two threads are never interleaved within the stream.
     */
    public synchronized void send(JSONObject msg) throws IOException {
        byte[] body = msg.toJSONString().getBytes(StandardCharsets.UTF_8);
        OutputStream out = socket.getOutputStream();
        // Length and body go out in one write. For example, a 10-byte body is sent as 00 00 00 0A
        // followed by those 10 bytes.
        out.write(ByteBuffer.allocate(4 + body.length).putInt(body.length).put(body).array());
        out.flush();
    }

    /** A chat message of that type from this peer. */
    public JSONObject message(int type, int touserid, String text) {
        JSONObject msg = new JSONObject();
        long now = System.currentTimeMillis();
        msg.put("type", type);
        msg.put("userid", userid);
        msg.put("touserid", touserid);
        msg.put("text", text);
        msg.put("nickname", "peer" + userid);
        msg.put("ordernum", now + "" + (int) (Math.random() * 1000000));
        // SimpleDateFormat here uses the JVM's default time zone.
        msg.put("createtime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(now)));
        return msg;
    }

    public boolean receivedType(int type) {
        return received.stream().anyMatch(msg -> msg.getIntValue("type") == type);
    }

    /** A frame of that type with that text that reached this peer; null while none has. */
    public JSONObject received(int type, String text) {
        for (JSONObject msg : received) {
            // The match calls equals on the expected text, so passing a null text throws. The
            // first matching frame in arrival order is returned.
            if (msg.getIntValue("type") == type && text.equals(msg.getString("text"))) {
                return msg;
            }
        }
        return null;
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
