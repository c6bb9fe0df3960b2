// Stands in for the publisher's server http://testpay.galvolin.example (port 80; the hosts file points the name
// here): decodes form field "a" as NetworkUtil.encodeRequest makes it (app key from the manifest), keeps accounts,
// orders, binds (account field subscriber_id), verify codes and download files in memory and answers
// {"code":int,"data":{...}} from what it was sent. Its web pay page pays only after a test's sellOnPage(). The
// state is held in JVM-wide java.util objects (system properties), so every Robolectric sandbox sees the one
// server the first start() bound.
package com.galvolin.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class PublisherServer {
    private static final String KEY = "galvolin.standin.publisher";

    /** An endpoint: reads the decoded params p, fills the reply's data, returns the reply code. */
    private interface Api {
        int answer(Map<String, String> p, JSONObject out) throws Exception;
    }

    /** An endpoint for the signed-in account a (params user_id + login_token); -16 without one. */
    private interface UserApi {
        int answer(Map<String, String> a, Map<String, String> p, JSONObject out) throws Exception;
    }

    /** Binds port 80 once per JVM; later calls (from any sandbox) only reuse the shared state. */
    public static void start() {
        synchronized (System.getProperties()) {
            if (System.getProperties().get(KEY) != null) {
                return;
            }
            try {
                Map<String, Object> s = new ConcurrentHashMap<>();
                Matcher m = Pattern.compile("\"galvolin.app_key\"\\s+android:value=\"([^\"]*)\"")
                        .matcher(new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), StandardCharsets.UTF_8));
                s.put("key", m.find() ? m.group(1) : "");
                s.put("accounts", new CopyOnWriteArrayList<Map<String, String>>());
                s.put("requests", new CopyOnWriteArrayList<Map<String, String>>());
                s.put("selling", new AtomicBoolean());
                s.put("dropping", new AtomicBoolean());
                for (String name : "orders codes forced files".split(" ")) {
                    s.put(name, new ConcurrentHashMap<String, Object>());
                }
                s.put("counter", new AtomicInteger());
                HttpServer server = HttpServer.create(new InetSocketAddress(80), 32);
                for (Map.Entry<String, Api> e : endpoints().entrySet()) {
                    server.createContext(e.getKey(), ex -> handle(ex, e.getValue()));
                }
                server.createContext("/mobile/pay/select", PublisherServer::paySelect);
                server.createContext("/mobile/pay/confirm", PublisherServer::payConfirm);
                server.createContext("/protocol", ex -> send(ex, 200, "text/html", "<html><body><h1>User agreement</h1><p>Play fair.</p></body></html>"));
                server.createContext("/social/authorize", ex -> send(ex, 200, "text/html", "<a href=\"fbconnect://success#access_token=standin&expires_in=3600\">Allow</a>"));
                server.createContext("/social/share", PublisherServer::share);
                server.createContext("/download/", ex -> {
                    byte[] file = PublisherServer.<Map<String, byte[]>>state("files").get(ex.getRequestURI().getPath());
                    if (file != null && PublisherServer.<AtomicBoolean>state("dropping").get()) {
                        ex.sendResponseHeaders(200, 0); // chunked: the half sent, the connection closes unended
                        ex.getResponseBody().write(file, 0, file.length / 2);
                        ex.getResponseBody().flush();
                        throw new IOException("connection dropped");
                    }
                    send(ex, file == null ? 404 : 200, "application/octet-stream", file == null ? new byte[0] : file);
                });
                server.start();
                System.getProperties().put(KEY, s);
            } catch (IOException e) {
                throw new IllegalStateException("publisher server stand-in", e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T state(String name) {
        return (T) ((Map<String, Object>) System.getProperties().get(KEY)).get(name);
    }

    /** Forgets accounts, orders, codes, logged requests, forced replies and files; the pay page pays no more,
     *  downloads drop no more. */
    public static void reset() {
        accounts().clear();
        requests().clear();
        PublisherServer.<AtomicBoolean>state("selling").set(false);
        PublisherServer.<AtomicBoolean>state("dropping").set(false);
        for (String name : "orders codes forced files".split(" ")) {
            PublisherServer.<Map<?, ?>>state(name).clear();
        }
    }

    /** Accounts: user_id, username, mobile, password (digest), plain_password, nickname, login_token, email, question,
     *  answer, pay_password (digest), is_guest, register_time, platform_name, tp_uid, subscriber_id ("" when unset). */
    public static List<Map<String, String>> accounts() {
        return state("accounts");
    }

    /** Orders by order_id: the create params plus order_id, create_at (ms, unique), status ("0" created, "100" paid)
     *  and the update params. */
    public static Map<String, Map<String, String>> orders() {
        return state("orders");
    }

    /** Verify codes texted, by mobile. */
    public static Map<String, String> codes() {
        return state("codes");
    }

    /** Every request received: its decoded params plus "path". */
    public static List<Map<String, String>> requests() {
        return state("requests");
    }

    /** The requests whose path ends with "/" + name, e.g. "token_login", "create". */
    public static List<Map<String, String>> requests(String name) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> r : requests()) {
            if (r.get("path").endsWith("/" + name)) {
                list.add(r);
            }
        }
        return list;
    }

    /** The next request to the endpoint named so (as in requests(name)) gets this code and empty data. */
    public static void force(String name, int code) {
        PublisherServer.<Map<String, Integer>>state("forced").put(name, code);
    }

    /** The web pay page's Pay pays (the order's status becomes "100") from now on; before, it answers unpaid. */
    public static void sellOnPage() {
        PublisherServer.<AtomicBoolean>state("selling").set(true);
    }

    /** From now on a download breaks off half-way, as when the network goes. */
    public static void dropDownloads() {
        PublisherServer.<AtomicBoolean>state("dropping").set(true);
    }

    /** Serves these bytes at this path (under /download/). */
    public static void putFile(String path, byte[] bytes) {
        PublisherServer.<Map<String, byte[]>>state("files").put(path, bytes);
    }

    /** Adds an account with this username, plain password and mobile ("" for none), with a valid login_token. */
    public static Map<String, String> addAccount(String username, String password, String mobile) {
        int n = PublisherServer.<AtomicInteger>state("counter").incrementAndGet();
        Map<String, String> a = new ConcurrentHashMap<>();
        for (String f : "email question answer pay_password platform_name tp_uid subscriber_id".split(" ")) {
            a.put(f, "");
        }
        a.put("user_id", String.valueOf(10000 + n));
        a.put("username", username);
        a.put("nickname", username.isEmpty() ? "Player " + n : username);
        a.put("mobile", mobile);
        a.put("password", md5(password));
        a.put("plain_password", password);
        a.put("login_token", token());
        a.put("is_guest", "false");
        a.put("register_time", "2026-01-0" + (1 + n % 9));
        accounts().add(a);
        return a;
    }

    /** The account whose field has this (non-empty) value, or null. */
    public static Map<String, String> account(String field, String value) {
        for (Map<String, String> a : accounts()) {
            if (value != null && !value.isEmpty() && value.equals(a.get(field))) {
                return a;
            }
        }
        return null;
    }

    private static Api auth(UserApi api) {
        return (p, out) -> {
            Map<String, String> a = account("user_id", p.get("user_id"));
            return a == null || !same(a, "login_token", p.get("login_token")) ? -16 : api.answer(a, p, out);
        };
    }

    private static boolean same(Map<String, String> a, String field, String value) {
        return a.get(field).equals(value);
    }

    // Another account than a has this field value.
    private static boolean taken(Map<String, String> a, String field, String value) {
        Map<String, String> other = account(field, value);
        return other != null && other != a;
    }

    private static int put(JSONObject out, Map<String, String> a, String fields) throws Exception {
        for (String f : fields.split(" ")) {
            out.put(f, a.get(f));
        }
        return 0;
    }

    private static String simMobile(Map<String, String> a) {
        return "138" + (10000000 + Integer.parseInt(a.get("user_id")));
    }

    private static String token() {
        return "T" + Long.toHexString(System.nanoTime());
    }

    private static String code() {
        return String.valueOf(100000 + (int) (Math.random() * 900000));
    }

    // Passwords are sent as digests; one sent plain is stored as its digest.
    private static String digest(String pw) {
        return pw.matches("[0-9a-f]{32}") ? pw : md5(pw);
    }

    // Sets the field (null as "") when check is 0; returns check.
    private static int set(int check, Map<String, String> a, String field, String value) {
        if (check == 0) {
            a.put(field, value == null ? "" : value);
        }
        return check;
    }

    private static Map<String, Api> endpoints() {
        Map<String, Api> m = new HashMap<>();
        String u = "/api/usercenter/";
        String login = "user_id nickname login_token platform_name tp_uid";
        m.put(u + "login", (p, out) -> {
            Map<String, String> a = "0".equals(p.get("username")) ? account("mobile", p.get("mobile")) : account("username", p.get("username"));
            int code = a == null ? -105 : !same(a, "password", p.get("password")) ? -104 : set(0, a, "login_token", token());
            return code != 0 ? code : put(out, a, "user_id username mobile nickname login_token");
        });
        m.put(u + "token_login", (p, out) -> {
            Map<String, String> a = account("username", p.get("username"));
            a = a != null ? a : account("mobile", p.get("username"));
            return a == null || !same(a, "login_token", p.get("login_token")) ? -16 : put(out, a, login);
        });
        m.put(u + "tp_login", (p, out) -> {
            String uid = p.get("tp_uid"), platform = p.get("platform_name");
            if (uid == null || uid.isEmpty() || !String.valueOf(p.get("tp_state")).contains(uid)) {
                return -16;
            }
            Map<String, String> a = null;
            for (Map<String, String> x : accounts()) {
                a = same(x, "platform_name", platform) && same(x, "tp_uid", uid) ? x : a;
            }
            if (a == null) {
                a = addAccount("", "", "");
                a.put("platform_name", platform);
                a.put("tp_uid", uid);
            }
            set(0, a, "nickname", p.get("tp_nickname"));
            return set(0, a, "login_token", token()) + put(out, a, login);
        });
        m.put(u + "guest_register", (p, out) -> {
            Map<String, String> a = addAccount("", token().substring(5), "");
            set(0, a, "is_guest", "true");
            out.put("password", a.get("plain_password"));
            return set(0, a, "username", "guest" + a.get("user_id")) + put(out, a, "username");
        });
        m.put(u + "guest_set_password", (p, out) -> {
            Map<String, String> a = account("username", p.get("username"));
            String old = a == null ? "" : new String(Base64.getDecoder().decode(p.get("ori_password")), StandardCharsets.UTF_8);
            return a == null ? -105 : set(same(a, "password", md5(old)) ? 0 : -104, a, "password", digest(p.get("new_password")));
        });
        m.put(u + "register", (p, out) -> account("username", p.get("username")) != null ? -101
                : set(0, addAccount(p.get("username"), "", ""), "password", digest(p.get("password"))));
        m.put(u + "onekey_register", (p, out) -> set(0, addAccount("", token().substring(5),
                "139" + (10000000 + PublisherServer.<AtomicInteger>state("counter").get())), "subscriber_id", p.get("subscriber_id")));
        m.put(u + "onekey_register_result", (p, out) -> {
            Map<String, String> a = account("subscriber_id", p.get("subscriber_id"));
            return a == null ? -120 : put(out.put("password", a.get("plain_password")).put("status", 1), a, "mobile");
        });
        m.put(u + "restore_send_code", (p, out) -> account("mobile", p.get("mobile")) == null ? -103
                : set(0, codes(), p.get("mobile"), code()));
        m.put(u + "reset_password", (p, out) -> {
            Map<String, String> a = account("mobile", p.get("mobile"));
            int code = a == null ? -103 : !String.valueOf(p.get("code")).equals(codes().get(p.get("mobile"))) ? -102 : 0;
            return set(code, a, "password", code == 0 ? digest(p.get("new_password")) : null);
        });
        m.put(u + "restore_by_email", (p, out) -> account("email", p.get("email")) == null ? -118 : 0);
        m.put(u + "unbind_mobile", auth((a, p, out) -> {
            // the account takes the username sent, to keep signing in without the mobile
            int code = !same(a, "password", p.get("password")) ? -104
                    : set(taken(a, "username", p.get("username")) ? -101 : 0, a, "username", p.get("username"));
            return set(code, a, "mobile", "");
        }));
        // the SIM's number is 138 + (10000000 + user_id); -10: no one-key bind from it yet, -120: bound to another account
        m.put(u + "bind_mobile_onekey", auth((a, p, out) -> set(0, a, "subscriber_id", p.get("subscriber_id"))
                + set(taken(a, "mobile", simMobile(a)) ? -120 : 0, a, "mobile", simMobile(a))));
        m.put(u + "bind_mobile_result", auth((a, p, out) -> same(a, "subscriber_id", p.get("subscriber_id")) && same(a, "mobile", simMobile(a))
                ? put(out, a, "mobile") : same(a, "subscriber_id", p.get("subscriber_id")) && taken(a, "mobile", simMobile(a)) ? -120 : -10));
        m.put(u + "bind_email", auth((a, p, out) -> {
            String email = String.valueOf(p.get("email"));
            return set(!same(a, "password", p.get("password")) ? -104 : !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? -116
                    : taken(a, "email", email) ? -117 : 0, a, "email", email);
        }));
        m.put(u + "unbind_email", auth((a, p, out) -> set(!same(a, "password", p.get("password")) ? -104
                : a.get("email").isEmpty() || !same(a, "email", p.get("email")) ? -118 : 0, a, "email", "")));
        // the old password's digest must match (a pay password may be set the first time without one)
        m.put(u + "pwd_modify", auth((a, p, out) -> set(same(a, "password", p.get("ori_password")) ? 0 : -104,
                a, "password", digest(p.get("new_password")))));
        m.put(u + "paypwd_modify", auth((a, p, out) -> set(a.get("pay_password").isEmpty() || same(a, "pay_password", p.get("ori_password")) ? 0 : -104,
                a, "pay_password", digest(p.get("new_password")))));
        m.put(u + "user_info", auth((a, p, out) -> put(out.put("is_guest", Boolean.parseBoolean(a.get("is_guest")))
                        .put("has_pay_password", !a.get("pay_password").isEmpty())
                        .put("questions", new JSONArray(new String[] {"Name of your first pet?", "City you were born in?", "Your first teacher's name?"})),
                a, "username mobile nickname email register_time question")));
        m.put(u + "bind_mobile_code", auth((a, p, out) -> taken(a, "mobile", p.get("mobile")) ? -106 : set(0, codes(), p.get("mobile"), code())));
        m.put(u + "bind_mobile_verify", auth((a, p, out) ->
                set(String.valueOf(p.get("code")).equals(codes().get(p.get("mobile"))) ? 0 : -102, a, "mobile", p.get("mobile"))));
        m.put(u + "guest_upgrade", auth((a, p, out) -> {
            if (taken(a, "username", p.get("username"))) {
                return -101;
            }
            set(0, a, "username", p.get("username"));
            set(0, a, "is_guest", "false");
            return set(0, a, "password", digest(p.get("password")));
        }));
        m.put(u + "question_modify", auth((a, p, out) -> {
            int code = set(a.get("question").isEmpty() || same(a, "answer", p.get("ori_answer")) ? 0 : -107, a, "question", p.get("new_question"));
            return set(code, a, "answer", p.get("new_answer"));
        }));
        m.put("/api/order/create", auth((a, p, out) -> {
            int n = PublisherServer.<AtomicInteger>state("counter").incrementAndGet();
            Map<String, String> o = new ConcurrentHashMap<>(p);
            o.put("order_id", "GV" + n + "_" + Long.toHexString(System.nanoTime()));
            o.put("create_at", String.valueOf(System.currentTimeMillis() - 1000000 + n));
            o.put("status", "0");
            orders().put(o.get("order_id"), o);
            return put(out, o, "order_id");
        }));
        m.put("/api/order/update", (p, out) -> {
            Map<String, String> o = orders().get(String.valueOf(p.get("order_id")));
            if (o == null) {
                return -119;
            }
            for (String f : "api_version platform_reciept platform_signature".split(" ")) {
                set(0, o, f, p.get(f));
            }
            return set(0, o, "status", "100");
        });
        m.put("/api/order/trade_list", auth((a, p, out) -> {
            long before = p.get("time").matches("\\d+") ? Long.parseLong(p.get("time")) : Long.MAX_VALUE;
            List<Map<String, String>> list = new ArrayList<>();
            for (Map<String, String> o : orders().values()) {
                if (same(o, "user_id", a.get("user_id")) && Long.parseLong(o.get("create_at")) < before) {
                    list.add(o);
                }
            }
            list.sort((x, y) -> Long.compare(Long.parseLong(y.get("create_at")), Long.parseLong(x.get("create_at"))));
            JSONArray array = new JSONArray();
            for (Map<String, String> o : list.subList(0, Math.min(10, list.size()))) {
                JSONObject t = new JSONObject().put("sevenga_order_id", o.get("order_id")).put("count", "1").put("finish_at", "")
                        .put("product_description", o.get("product_name"));
                put(t, o, "amount user_id create_at game_coin_amount product_name status");
                array.put(t);
            }
            out.put("trade_order", array);
            return 0;
        }));
        m.put("/api/stat/log", (p, out) -> 0);
        return m;
    }

    private static void handle(HttpExchange ex, Api api) throws IOException {
        String path = ex.getRequestURI().getPath();
        JSONObject reply = new JSONObject(), data = new JSONObject();
        try {
            Map<String, String> p = decode(ex);
            Integer forced = null;
            for (String name : PublisherServer.<Map<String, Integer>>state("forced").keySet()) {
                forced = path.endsWith("/" + name) ? PublisherServer.<Map<String, Integer>>state("forced").remove(name) : forced;
            }
            reply.put("code", p == null ? -9 : forced != null ? forced : api.answer(p, data));
            reply.put("data", forced != null ? new JSONObject() : data);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
            return;
        }
        send(ex, 200, "application/json", reply.toString());
    }

    /** The params packed into form field "a" (plus "path"), logged; null when the sign does not match. */
    private static Map<String, String> decode(HttpExchange ex) throws Exception {
        String key = state("key");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "AES"));
        JSONObject packet = new JSONObject(new String(cipher.doFinal(Base64.getMimeDecoder().decode(form(ex).get("a"))), StandardCharsets.UTF_8));
        String data = packet.getString("data");
        JSONObject o = new JSONObject(URLDecoder.decode(data, "UTF-8"));
        Map<String, String> p = new ConcurrentHashMap<>();
        for (java.util.Iterator<String> it = o.keys(); it.hasNext(); ) {
            String k = it.next();
            p.put(k, o.isNull(k) ? "" : o.getString(k));
        }
        p.put("path", ex.getRequestURI().getPath());
        requests().add(p);
        return md5(data + key).equals(packet.getString("sign")) ? p : null;
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    // The web pay page for the order sent; Close calls the activity's js2java interface, Pay goes to payConfirm.
    private static void paySelect(HttpExchange ex) throws IOException {
        Map<String, String> o = null;
        try {
            Map<String, String> p = decode(ex);
            o = p == null ? null : orders().get(p.get("sevenga_order_id"));
        } catch (Exception ignored) {
        }
        send(ex, 200, "text/html", o == null ? "<p>Unknown order</p><button onclick=\"js2java.payResult('1')\">OK</button>"
                : "<p>Order " + o.get("order_id") + ": " + o.get("product_name") + " " + o.get("amount") + " " + o.get("currency")
                + "</p><a href=\"/mobile/pay/confirm?order_id=" + o.get("order_id") + "\">Pay</a><button onclick=\"js2java.closeDialog()\">Close</button>");
    }

    // The page after Pay: pays the order after sellOnPage() ("0"), else answers unpaid ("1"), through js2java.payResult.
    private static void payConfirm(HttpExchange ex) throws IOException {
        Map<String, String> o = orders().get(String.valueOf(ex.getRequestURI().getQuery()).replace("order_id=", ""));
        boolean paid = o != null && PublisherServer.<AtomicBoolean>state("selling").get();
        if (paid) {
            o.put("status", "100");
        }
        send(ex, 200, "text/html", "<script>js2java.payResult('" + (paid ? 0 : 1) + "')</script>");
    }

    // The social platform's share: plain form access_token, message; 200 with a token.
    private static void share(HttpExchange ex) throws IOException {
        Map<String, String> p = new ConcurrentHashMap<>(form(ex));
        p.put("path", ex.getRequestURI().getPath());
        requests().add(p);
        boolean ok = !p.getOrDefault("access_token", "").isEmpty();
        send(ex, ok ? 200 : 401, "text/plain", ok ? "shared" : "no token");
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
