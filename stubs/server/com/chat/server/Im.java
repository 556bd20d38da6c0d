/*
 * Part of the stand-in for the app's own server (see ChatServer): the IM socket. Each frame is a 4-byte big-endian
 * length and a JSON message, as the app's IMsg and PulseData write them. A heartbeat (type 0) is answered with a
 * heartbeat; the login frame (type 22) binds the connection to its user.
 */
package com.chat.server;

import com.alibaba.fastjson.JSONObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class Im {
    private final ChatServer server;
    /** The open connection of each user that has logged in on the socket. */
    final Map<Integer, Connection> online = new ConcurrentHashMap<>();

    Im(ChatServer server) {
        this.server = server;
    }

    void start(int port) throws IOException {
        ServerSocket socket = new ServerSocket(port);
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Connection connection = new Connection(socket.accept());
                    Thread reader = new Thread(connection::read, "im-connection");
                    reader.setDaemon(true);
                    reader.start();
                } catch (IOException e) {
                    server.log("IM accept failed: " + e);
                    return;
                }
            }
        }, "im-accept");
        accept.setDaemon(true);
        accept.start();
    }

    class Connection {
        private final Socket socket;
        private int userid;

        Connection(Socket socket) {
            this.socket = socket;
        }

        void read() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    byte[] body = new byte[in.readInt()];
                    in.readFully(body);
                    receive(this, JSONObject.parseObject(new String(body, StandardCharsets.UTF_8)));
                }
            } catch (IOException e) {
                if (userid != 0 && online.remove(userid, this)) {
                    server.log("IM: user " + userid + " offline");
                }
            }
        }

        synchronized void send(JSONObject msg) {
            byte[] body = msg.toJSONString().getBytes(StandardCharsets.UTF_8);
            try {
                OutputStream out = socket.getOutputStream();
                out.write(ByteBuffer.allocate(4 + body.length).putInt(body.length).put(body).array());
                out.flush();
            } catch (IOException e) {
                server.log("IM: send to user " + userid + " failed: " + e);
            }
        }
    }

    private void receive(Connection connection, JSONObject msg) {
        int type = msg.getIntValue("type");
        if (type == 0) {
            JSONObject pulse = new JSONObject();
            pulse.put("type", 0);
            pulse.put("userid", msg.getIntValue("userid"));
            connection.send(pulse);
        } else if (type == 22) {
            connection.userid = msg.getIntValue("userid");
            online.put(connection.userid, connection);
            server.log("IM: user " + connection.userid + " online");
        }
    }
}
