/*
 * Part of the stand-in for the app's own server (see ChatServer): the IM socket. Each frame is a 4-byte big-endian
 * length and a JSON message, as the app's IMsg and PulseData write them. A heartbeat (type 0) is answered with a
 * heartbeat; the login frame (type 22) binds the connection to its user and hands it the messages kept for it.
 * A message (one copy per type and ordernum: a read receipt, type 5, carries the ordernum of the newest message read)
 * is forwarded to its receiver, or kept until the receiver logs in, and echoed to its sender as delivered (state 1)
 * with the sender's balance; a text, picture, voice or location costs COIN_CHAT, recorded in the sender's wallet.
 * A receipt (isreturn 1) is not forwarded.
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class Im {
    private final ChatServer server;
    /** The open connection of each user that has logged in on the socket. */
    final Map<Integer, Connection> online = new ConcurrentHashMap<>();
    /** Messages kept for users who are not online, by receiver. */
    private final Map<Integer, List<JSONObject>> queued = new HashMap<>();
    private final Set<String> ordernums = new HashSet<>();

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
            List<JSONObject> waiting;
            synchronized (this) {
                waiting = queued.remove(connection.userid);
            }
            if (waiting != null) {
                for (JSONObject kept : waiting) {
                    connection.send(kept);
                }
            }
        } else if (msg.getIntValue("isreturn") == 1) {
            server.log("IM: receipt of " + msg.getString("ordernum") + " from user " + msg.getIntValue("touserid"));
        } else {
            route(connection, msg);
        }
    }

    private void route(Connection connection, JSONObject msg) {
        int from = msg.getIntValue("userid");
        int to = msg.getIntValue("touserid");
        String ordernum = msg.getString("ordernum");
        int type = msg.getIntValue("type");
        String key = type + "/" + ordernum;
        boolean first;
        synchronized (this) {
            first = !ordernums.contains(key);
        }
        msg.put("state", 1);
        if (first && type >= 1 && type <= 4) {
            JSONObject sender = server.api.users.get(from);
            double cost = Api.COIN_REDUCE.get("COIN_CHAT");
            synchronized (server.api) {
                if (sender == null || sender.getDoubleValue("coin") < cost) {
                    msg.put("state", -1);
                } else {
                    sender.put("coin", sender.getDoubleValue("coin") - cost);
                    JSONObject receiver = server.api.users.get(to);
                    server.api.record(sender, 0, cost, -3, receiver == null ? null : receiver.getString("nickname"));
                }
            }
            if (sender != null) {
                msg.put("coin", (int) sender.getDoubleValue("coin"));
            }
        }
        connection.send(msg);
        if (msg.getIntValue("state") == -1) {
            server.log("IM: " + ordernum + " from user " + from + " refused for no coins");
        }
        if (!first || msg.getIntValue("state") != 1) {
            return;
        }
        synchronized (this) {
            ordernums.add(key);
        }
        server.log("IM: " + ordernum + " type " + type + " from user " + from + " to user " + to + ": "
                + msg.getString("text"));
        server.messages.add(msg);
        Connection receiver = online.get(to);
        if (receiver != null) {
            receiver.send(msg);
        } else {
            synchronized (this) {
                queued.computeIfAbsent(to, k -> new ArrayList<>()).add(msg);
            }
        }
    }
}
