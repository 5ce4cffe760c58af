/*
 * Server stand-in: the app's backend can't be had, so this small HTTP server (JDK com.sun.net.httpserver, on
 * loopback, state in memory) answers the app's requests from its state and the request.
 *
 * Signed requests ("api/<path>", SignedRequest + ApiCallback): the form fields "key" and "data" are opened with the
 * app's own classes (CipherUtils with AppSession.key gives "clientId_time_random"; the token AppSession.prefix +
 * random opens data with RequestSigner). The answer is {"code": 200, "msg": "...", "data": "<JSON sealed with the
 * token>"}; an unsigned or tampered request gets code 403, an unknown or expired session (or none with a user where
 * one is needed) code 401, which ApiCallback reports as "session_expired".
 * Plain requests (GameApi's "game/...", uploads, images "img/...", files "files/...", pages "page/...") get what
 * their handler replies.
 *
 * State here: users, sessions (token -> user), balances per user and token symbol, and history records (move()).
 * Each area registers its endpoints, and keeps its own state, in its own file (CoreEndpoints, WalletEndpoints, ...).
 * Tests start it through TestServer.
 */
package com.lanvinix.wallet.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvinix.wallet.util.AppSession;
import com.lanvinix.wallet.util.CipherUtils;
import com.lanvinix.wallet.util.RequestSigner;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StandInServer {
    public static final int OK = 200;
    public static final int SESSION_EXPIRED = 401;
    public static final int BAD_REQUEST = 403;
    public static final long SESSION_LIFETIME = 7L * 24 * 3600 * 1000;

    /** A signed endpoint: returns the data to seal (any object Gson writes; null for none) or throws Failure. */
    public interface Endpoint {
        Object answer(Call call) throws Failure;
    }

    /** A plain endpoint: answers the form (query and body fields, uploaded files) as it likes. */
    public interface Plain {
        Reply answer(Form form) throws Exception;
    }

    public static class Failure extends Exception {
        public final int code;

        public Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static class User {
        public final long id;
        public String mobile;
        public String username;
        public String nickname;
        public String avatar;
        public String signature = "";
        public String address;
        public String walletName;

        User(long id, String mobile) {
            this.id = id;
            this.mobile = mobile;
        }
    }

    public static class Session {
        public final String token;
        public final long created = System.currentTimeMillis();
        public boolean expired;
        public User user;

        Session(String token) {
            this.token = token;
        }
    }

    /** One line of a user's history: amount is positive in, negative out. */
    public static class Record {
        public final long id;
        public final long time = System.currentTimeMillis();
        public final User user;
        public final User peer;
        public final String symbol;
        public final BigDecimal amount;
        public final String kind;

        Record(long id, User user, User peer, String symbol, BigDecimal amount, String kind) {
            this.id = id;
            this.user = user;
            this.peer = peer;
            this.symbol = symbol;
            this.amount = amount;
            this.kind = kind;
        }
    }

    /** A signed request: its opened payload, and the session it names. */
    public class Call {
        public final JsonObject payload;
        /** The message sent with a successful answer (shown by callers that ask for success toasts). */
        public String msg = "";

        Call(JsonObject payload) {
            this.payload = payload;
        }

        public String str(String name) {
            JsonElement e = payload.get(name);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        public int integer(String name, int otherwise) {
            String s = str(name);
            return s == null || s.isEmpty() ? otherwise : Integer.parseInt(s);
        }

        /** The live session the request's user_token names, else Failure 401. */
        public Session session() throws Failure {
            Session s = sessions.get(str("user_token"));
            if (s == null || s.expired || System.currentTimeMillis() - s.created > SESSION_LIFETIME) {
                throw new Failure(SESSION_EXPIRED, "登录已过期, 请重新登录");
            }
            return s;
        }

        /** The logged-in user of the session, else Failure 401. */
        public User user() throws Failure {
            User u = session().user;
            if (u == null) {
                throw new Failure(SESSION_EXPIRED, "请先登录");
            }
            return u;
        }
    }

    public static class Form {
        public final String path;
        public final Map<String, String> fields;
        public final Map<String, byte[]> files;

        Form(String path, Map<String, String> fields, Map<String, byte[]> files) {
            this.path = path;
            this.fields = fields;
            this.files = files;
        }
    }

    public static class Reply {
        final int status;
        final String type;
        final byte[] body;

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        /** The plain answer form: {"code": code, "msg": msg, "data": data}. */
        public static Reply json(int code, String msg, Object data) {
            JsonObject o = new JsonObject();
            o.addProperty("code", code);
            o.addProperty("msg", msg);
            o.add("data", gson.toJsonTree(data));
            return new Reply(200, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
        }

        public static Reply html(String title, String body) {
            String page = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                    + "</h3>" + body + "</body></html>";
            return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        }
    }

    static final Gson gson = new Gson();

    /** A page of an answer's list: at most size rows from index from (none when from is past the end). */
    static <T> List<T> slice(List<T> list, int from, int size) {
        int start = Math.min(list.size(), from);
        return new ArrayList<>(list.subList(start, Math.min(list.size(), start + size)));
    }
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;
    private final Map<String, Endpoint> signed = new HashMap<>();
    private final Map<String, Plain> plain = new HashMap<>();

    public final Map<String, Session> sessions = new HashMap<>();
    public final Map<Long, User> users = new LinkedHashMap<>();
    public final Map<String, BigDecimal> balances = new HashMap<>();
    public final List<Record> history = new ArrayList<>();
    private long lastId;

    public final CoreEndpoints core = new CoreEndpoints(this);
    public final WalletEndpoints wallet = new WalletEndpoints(this);
    public final RedpacketEndpoints redpacket = new RedpacketEndpoints(this);
    public final WalfareEndpoints walfare = new WalfareEndpoints(this);
    public final MiningEndpoints mining = new MiningEndpoints(this);
    public final HomeEndpoints home = new HomeEndpoints(this);
    public final GameshopEndpoints gameshop = new GameshopEndpoints(this);
    public final MinigameEndpoints minigame = new MinigameEndpoints(this);
    public final GametradeEndpoints gametrade = new GametradeEndpoints(this);
    public final ProfileEndpoints profile = new ProfileEndpoints(this);
    public final SettingsEndpoints settings = new SettingsEndpoints(this);
    public final CircleEndpoints circle = new CircleEndpoints(this);
    public final FindEndpoints find = new FindEndpoints(this);
    public final SigninEndpoints signin = new SigninEndpoints(this);

    /** Registers a signed endpoint at "api/" + path (the path ApiUrls gives it). */
    public void api(String path, Endpoint endpoint) {
        signed.put("/api/" + path, endpoint);
    }

    /** Registers a plain endpoint at path; a path ending in "/" answers every path under it. */
    public void plain(String path, Plain endpoint) {
        plain.put("/" + path, endpoint);
    }

    public StandInServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** The base URL, to be AppConfig.serverUrl. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    // ---- state helpers ----

    public synchronized long nextId() {
        return ++lastId;
    }

    public synchronized String newToken() {
        String chars = "0123456789abcdef";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    public synchronized Session newSession() {
        Session s = new Session(newToken());
        sessions.put(s.token, s);
        return s;
    }

    /** The user with this mobile number, created (with a wallet address) when new. */
    public synchronized User user(String mobile) {
        for (User u : users.values()) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        User u = new User(nextId(), mobile);
        u.username = mobile;
        u.nickname = "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
        u.avatar = url() + "img/avatar_" + u.id + ".png";
        u.address = "0x" + newToken() + newToken().substring(0, 8);
        u.walletName = "我的钱包";
        users.put(u.id, u);
        return u;
    }

    public synchronized BigDecimal balance(User user, String symbol) {
        BigDecimal b = balances.get(user.id + ":" + symbol);
        return b == null ? BigDecimal.ZERO : b;
    }

    public synchronized void setBalance(User user, String symbol, BigDecimal amount) {
        balances.put(user.id + ":" + symbol, amount);
    }

    /**
     * Moves amount of symbol from one user to another (either may be null: the system) and records it in both
     * histories. Fails (code 400) when the payer holds less.
     */
    public synchronized void move(User from, User to, String symbol, BigDecimal amount, String kind) throws Failure {
        if (from != null) {
            if (balance(from, symbol).compareTo(amount) < 0) {
                throw new Failure(400, "余额不足");
            }
            setBalance(from, symbol, balance(from, symbol).subtract(amount));
            history.add(new Record(nextId(), from, to, symbol, amount.negate(), kind));
        }
        if (to != null) {
            setBalance(to, symbol, balance(to, symbol).add(amount));
            history.add(new Record(nextId(), to, from, symbol, amount, kind));
        }
    }

    /** The user's records, newest first; symbol null for all. */
    public synchronized List<Record> historyOf(User user, String symbol) {
        List<Record> list = new ArrayList<>();
        for (Record r : history) {
            if (r.user == user && (symbol == null || symbol.equals(r.symbol))) {
                list.add(0, r);
            }
        }
        return list;
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String path = exchange.getRequestURI().getPath();
            Form form = readForm(exchange);
            synchronized (this) {
                Endpoint endpoint = signed.get(path);
                Plain handler = endpoint == null ? findPlain(path) : null;
                if (endpoint != null) {
                    reply = answerSigned(endpoint, form);
                } else if (handler != null) {
                    reply = handler.answer(form);
                } else {
                    reply = new Reply(404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Plain findPlain(String path) {
        Plain handler = plain.get(path);
        for (String p = path; handler == null && p.lastIndexOf('/') > 0; ) {
            p = p.substring(0, p.lastIndexOf('/'));
            handler = plain.get(p + "/");
        }
        return handler;
    }

    private Reply answerSigned(Endpoint endpoint, Form form) {
        String key = form.fields.get("key");
        String data = form.fields.get("data");
        if (key == null || data == null) {
            return Reply.json(BAD_REQUEST, "请求未签名", null);
        }
        String token;
        JsonObject payload;
        try {
            String[] parts = new String(CipherUtils.decrypt(key.getBytes(StandardCharsets.UTF_8), AppSession.key),
                    StandardCharsets.UTF_8).split("_");
            if (parts.length != 3 || !parts[0].equals(AppSession.clientId)) {
                return Reply.json(BAD_REQUEST, "签名错误", null);
            }
            token = AppSession.prefix + parts[2];
            payload = new JsonParser().parse(RequestSigner.open(data, token)).getAsJsonObject();
        } catch (Exception e) {
            return Reply.json(BAD_REQUEST, "签名错误", null);
        }
        Call call = new Call(payload);
        try {
            Object result = endpoint.answer(call);
            String sealed = result == null ? null : RequestSigner.sign(gson.toJson(result), token);
            return Reply.json(OK, call.msg, sealed);
        } catch (Failure f) {
            return Reply.json(f.code, f.getMessage(), null);
        }
    }

    private static Form readForm(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        parseQuery(exchange.getRequestURI().getRawQuery(), fields);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), fields, files);
        } else {
            parseQuery(new String(body, StandardCharsets.UTF_8), fields);
        }
        return new Form(exchange.getRequestURI().getPath(), fields, files);
    }

    private static void parseQuery(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Fields go to fields; each file part goes to files under its field name (repeated names get "#n"). */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> fields, Map<String, byte[]> files) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            byte[] content = part.substring(split + 4, Math.max(split + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
            int n = head.indexOf("name=\"");
            String name = head.substring(n + 6, head.indexOf('"', n + 6));
            if (head.contains("filename=")) {
                String unique = name;
                for (int i = 2; files.containsKey(unique); i++) {
                    unique = name + "#" + i;
                }
                files.put(unique, content);
            } else {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
