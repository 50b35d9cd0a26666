/*
 * STAND-IN for the Calvevo collector server (the server that registers agents and commands them).
 * It is not the product's collector: it speaks the agent's side of the protocol so that tests and
 * tries can see what an agent sends. The licence check stays in force: redirect and init always
 * answer LICENSE_INVALID. Only a test's own call to POST /stand-in/session opens a session, which
 * the test then hands to the agent; the data and command paths work for such a session.
 */
package com.calvevo.stubs.collector;

import com.calvevo.agent.io.protobuf.trace.ActionTraces;
import com.calvevo.agent.libs.org.json.simple.JSONArray;
import com.calvevo.agent.libs.org.json.simple.JSONObject;
import com.calvevo.agent.libs.org.json.simple.JSONValue;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

/**
 * {@code java -jar calvevo-collector-stand-in.jar PORT} serves the collector commands on 127.0.0.1.
 * Test calls: {@code POST /stand-in/session} opens a session and answers its key;
 * {@code POST /stand-in/command?sessionKey=K} queues the JSON object of the body as commands for
 * the next {@code getCmd}; {@code POST /stand-in/settings?sessionKey=K} stores the JSON object of the
 * body as the session's settings (e.g. {@code function.rules}), which {@code GET} answers (none unless
 * a test put them there); {@code GET /stand-in/received?sessionKey=K} answers what arrived, as a
 * JSON array of {@code {"cmd", "body"}}; {@code PUT/GET /stand-in/files/NAME} store and serve a file.
 */
public final class CollectorStandIn {
    private static final String[] SESSION_COMMANDS = {"trace", "jvm", "jar", "getCmd", "hotspot", "uploadProfile", "uploadFile"};

    private final HttpServer server;
    private final Map<String, List<Map<String, Object>>> received = new ConcurrentHashMap<String, List<Map<String, Object>>>();
    private final Map<String, Map<String, Object>> commands = new ConcurrentHashMap<String, Map<String, Object>>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    private final Map<String, String> settings = new ConcurrentHashMap<String, String>();

    public CollectorStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        CollectorStandIn standIn = new CollectorStandIn(Integer.parseInt(args[0]));
        standIn.server.start();
        System.out.println("collector stand-in listening on 127.0.0.1:" + standIn.getPort());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            byte[] body = readAll(exchange.getRequestBody());
            if (path.startsWith("/stand-in/")) {
                control(exchange, path.substring("/stand-in/".length()), query, body);
                return;
            }
            String cmd = path.substring(1);
            if (cmd.equals("redirect") || cmd.equals("init")) {
                System.out.println("[collector] " + cmd + " refused: LICENSE_INVALID " + decode(cmd, query.get("format"),
                        exchange.getRequestHeaders().getFirst("Content-Encoding"), body));
                answer(exchange, 200, status("failed", "LICENSE_INVALID"));
                return;
            }
            if (!isSessionCommand(cmd)) {
                answer(exchange, 404, status("failed", "UNKNOWN_COMMAND"));
                return;
            }
            String sessionKey = query.get("sessionKey");
            List<Map<String, Object>> arrived = sessionKey == null ? null : received.get(sessionKey);
            if (arrived == null) {
                answer(exchange, 200, status("failed", "SESSION_EXPIRED"));
                return;
            }
            String text = decode(cmd, query.get("format"), exchange.getRequestHeaders().getFirst("Content-Encoding"), body);
            Map<String, Object> record = new HashMap<String, Object>();
            record.put("cmd", cmd);
            record.put("body", text);
            arrived.add(record);
            System.out.println("[collector] " + cmd + " session=" + sessionKey + ": " + text);
            Object result = null;
            if (cmd.equals("getCmd")) {
                Map<String, Object> pending = commands.remove(sessionKey);
                result = pending == null ? new JSONObject() : new JSONObject(pending);
            }
            answer(exchange, 200, status("success", result));
        } catch (Throwable e) {
            e.printStackTrace();
            answer(exchange, 500, status("failed", String.valueOf(e)));
        }
    }

    private void control(HttpExchange exchange, String what, Map<String, String> query, byte[] body) throws Exception {
        String sessionKey = query.get("sessionKey");
        if (what.equals("session")) {
            String key = UUID.randomUUID().toString();
            received.put(key, new CopyOnWriteArrayList<Map<String, Object>>());
            JSONObject session = new JSONObject();
            session.put("sessionKey", key);
            answer(exchange, 200, session.toJSONString());
        } else if (what.equals("command") && received.containsKey(sessionKey)) {
            @SuppressWarnings("unchecked")
            Map<String, Object> queued = (Map<String, Object>) JSONValue.parse(new String(body, StandardCharsets.UTF_8));
            commands.put(sessionKey, queued);
            answer(exchange, 200, status("success", null));
        } else if (what.equals("settings") && received.containsKey(sessionKey)) {
            if (exchange.getRequestMethod().equals("POST")) {
                settings.put(sessionKey, new String(body, StandardCharsets.UTF_8));
            }
            answer(exchange, 200, settings.containsKey(sessionKey) ? settings.get(sessionKey) : "{}");
        } else if (what.equals("received") && received.containsKey(sessionKey)) {
            JSONArray all = new JSONArray();
            for (Map<String, Object> record : received.get(sessionKey)) {
                all.add(new JSONObject(record));
            }
            answer(exchange, 200, all.toJSONString());
        } else if (what.startsWith("files/")) {
            String name = what.substring("files/".length());
            if (exchange.getRequestMethod().equals("PUT")) {
                files.put(name, body);
                answer(exchange, 200, status("success", null));
            } else if (files.containsKey(name)) {
                byte[] content = files.get(name);
                exchange.sendResponseHeaders(200, content.length);
                exchange.getResponseBody().write(content);
                exchange.close();
            } else {
                answer(exchange, 404, status("failed", "NOT_FOUND"));
            }
        } else {
            answer(exchange, 404, status("failed", "NO_SUCH_SESSION"));
        }
    }

    /** The body as text: inflated or gunzipped per its encoding; protobuf traces in protobuf's text form. */
    private static String decode(String cmd, String format, String encoding, byte[] body) throws IOException {
        if ("deflate".equalsIgnoreCase(encoding)) {
            body = readAll(new InflaterInputStream(new ByteArrayInputStream(body)));
        } else if ("gzip".equalsIgnoreCase(encoding)) {
            body = readAll(new GZIPInputStream(new ByteArrayInputStream(body)));
        }
        if (cmd.equals("trace") && "protobuf".equals(format)) {
            return ActionTraces.parseFrom(body).toString();
        }
        if (cmd.equals("uploadFile")) {
            return describeUpload(body);
        }
        return new String(body, StandardCharsets.UTF_8);
    }

    /** An upload is {@code 0x00 0x01 fileId 0x00 entryName 0x00 content}. */
    private static String describeUpload(byte[] body) {
        int idEnd = indexOf(body, 2);
        int entryEnd = indexOf(body, idEnd + 1);
        JSONObject upload = new JSONObject();
        upload.put("fileId", new String(body, 2, idEnd - 2, StandardCharsets.UTF_8));
        upload.put("entry", new String(body, idEnd + 1, entryEnd - idEnd - 1, StandardCharsets.UTF_8));
        byte[] content = java.util.Arrays.copyOfRange(body, entryEnd + 1, body.length);
        upload.put("size", content.length);
        upload.put("content", java.util.Base64.getEncoder().encodeToString(content));
        return upload.toJSONString();
    }

    private static int indexOf(byte[] body, int from) {
        for (int i = from; i < body.length; i++) {
            if (body[i] == 0) {
                return i;
            }
        }
        return body.length;
    }

    private static boolean isSessionCommand(String cmd) {
        for (String known : SESSION_COMMANDS) {
            if (known.equals(cmd)) {
                return true;
            }
        }
        return false;
    }

    private static String status(String status, Object result) {
        JSONObject answer = new JSONObject();
        answer.put("status", status);
        answer.put("result", result);
        return answer.toJSONString();
    }

    private static void answer(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
