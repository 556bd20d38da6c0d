/*
 * Stand-in for the app's own server, which can't be had: a small working server with its own state in memory.
 * HTTPS on 8443 answers the /chat/... form posts with {"status":..,"msg":..,"data":..} (status 200 is success, data a
 * JSON string or a plain value); HTTP on 9000 serves the files that the uploads stored; the IM socket on 8081 carries
 * length-prefixed JSON frames. The SMS gateway is outside too: a code is written to the server's log
 * (target/server/server.log), where a run or a test reads it.
 *
 * Run it: mvn -q test-compile exec:java -Dexec.mainClass=com.chat.server.ChatServer -Dexec.classpathScope=test
 */
package com.chat.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ChatServer {
    public static final int API_PORT = 8443;
    public static final int FILE_PORT = 9000;
    public static final int IM_PORT = 8081;

    private static ChatServer running;

    final File dir;
    final File files;
    Api api;
    final Im im;
    /** Every chat message routed, oldest first. */
    final java.util.List<JSONObject> messages = new java.util.concurrent.CopyOnWriteArrayList<>();
    private int nextFile = 1;
    private final PrintWriter log;

    ChatServer(File dir) throws IOException {
        this.dir = dir;
        this.files = new File(dir, "files");
        files.mkdirs();
        this.log = new PrintWriter(new FileWriter(new File(dir, "server.log"), true));
        this.im = new Im(this);
        this.api = new Api(this);
        new Feed(this, api);
        new Money(this, api);
        new Messages(this, api);
    }

    /** Starts the server once for this JVM; later calls return the one running. */
    public static synchronized ChatServer startOnce() throws Exception {
        if (running == null) {
            ChatServer server = new ChatServer(new File("target/server"));
            server.start();
            running = server;
        }
        return running;
    }

    public static void main(String[] args) throws Exception {
        startOnce();
        System.out.println("Chat server: https://127.0.0.1:" + API_PORT + ", files http://127.0.0.1:" + FILE_PORT
                + ", IM 127.0.0.1:" + IM_PORT + "; log target/server/server.log");
    }

    private void start() throws Exception {
        HttpsServer https = HttpsServer.create(new InetSocketAddress(API_PORT), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", this::answer);
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();
        HttpServer http = HttpServer.create(new InetSocketAddress(FILE_PORT), 0);
        http.createContext("/", this::serveFile);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        im.start(IM_PORT);
        log("started");
    }

    /** The certificate is self-signed (stubs/server/server.p12); the app trusts it through SSLSocketClient. */
    private static SSLContext sslContext() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/server/server.p12")) {
            store.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    /** Stores an uploaded file under a new name, which the file server serves and the app stores. */
    synchronized String store(String fileName, byte[] content) throws IOException {
        String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : "";
        String name = System.currentTimeMillis() + "_" + (nextFile++) + ext;
        Files.write(new File(files, name).toPath(), content);
        return name;
    }

    public synchronized void log(String line) {
        System.out.println("[server] " + line);
        log.println(line);
        log.flush();
    }

    /** A refusal: answered with status 500 and this text as msg. */
    static class Refusal extends RuntimeException {
        final int status;

        Refusal(String msg) {
            this(500, msg);
        }

        Refusal(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        JSONObject reply = new JSONObject(true);
        try {
            Request request = new Request(exchange);
            Object data = api.handle(exchange.getRequestURI().getPath(), request);
            reply.put("status", 200);
            reply.put("msg", "ok");
            reply.put("data", data == null ? "" : data instanceof String ? data : JSON.toJSONString(data));
        } catch (Refusal refusal) {
            reply.put("status", refusal.status);
            reply.put("msg", refusal.getMessage());
            reply.put("data", "");
        } catch (RuntimeException e) {
            log("error on " + exchange.getRequestURI() + ": " + e);
            reply.put("status", 500);
            reply.put("msg", "服务器错误");
            reply.put("data", "");
        }
        send(exchange, 200, "application/json; charset=utf-8", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(1);
        File file = new File(files, name);
        if (name.isEmpty() || name.contains("/") || !file.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }

    /** One post: its form fields and, for multipart posts, its file parts (field name to stored file name). */
    static class Request {
        final Map<String, String> form = new HashMap<>();
        final Map<String, byte[]> files = new java.util.LinkedHashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        /** The address that the app reached this server at. */
        final String host;

        Request(HttpExchange exchange) throws IOException {
            host = exchange.getLocalAddress().getAddress().getHostAddress();
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                Multipart.parse(body, type.substring(type.indexOf("boundary=") + 9), this);
            } else {
                String text = new String(body, StandardCharsets.UTF_8);
                for (String pair : text.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                                URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            }
        }

        String get(String name) {
            String value = form.get(name);
            if (value == null) {
                throw new Refusal("缺少参数 " + name);
            }
            return value;
        }

        int getInt(String name, int otherwise) {
            String value = form.get(name);
            return value == null || value.isEmpty() ? otherwise : Integer.parseInt(value);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
