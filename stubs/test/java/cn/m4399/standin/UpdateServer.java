// Stand-in for the operate center's update/config server https://update.example (443): config, upgrade check
// (from the form sent and the state a test sets) and the APK's bytes. Key: target/update-example.p12 (pom.xml).
package cn.m4399.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.Security;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public final class UpdateServer {
    private static final char[] PASS = "standin".toCharArray();
    private static final String KEY = "standin.update";

    /** The config's auto_update flag. */
    public static volatile boolean autoUpdate;
    /** Version code on offer, 0 for none; offered to a sender whose versioncode is lower. */
    public static volatile int offerVersion;
    public static volatile boolean compel;
    public static volatile byte[] apk;
    /** HTTP status of the check and config replies, and of the APK download (200 normal). */
    public static volatile int status, apkStatus;
    /** When set, the download sends half the APK, then waits until this counts down. */
    public static volatile CountDownLatch hold;
    /** Every request: its form fields plus "path". */
    public static final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();

    static {
        reset();
    }

    public static void reset() {
        autoUpdate = compel = false;
        offerVersion = 0;
        status = apkStatus = 200;
        hold = null;
        apk = new byte[150000];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 31 + i / 997);
        }
        requests.clear();
    }

    /** The last request to the path, or null. */
    public static Map<String, String> last(String path) {
        Map<String, String> found = null;
        for (Map<String, String> r : requests) {
            if (r.get("path").equals(path)) {
                found = r;
            }
        }
        return found;
    }

    public static String md5(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** Binds port 443 once per JVM; it answers from the state of the sandbox that called start() last. */
    public static void start() {
        synchronized (System.getProperties()) {
            if (System.getProperties().get(KEY) == null) {
                bind();
            }
            System.getProperties().put(KEY, (HttpHandler) UpdateServer::handle);
        }
    }

    private static void bind() {
        // The sandbox's provider comes first; its EC parameters break the JDK TLS classes' set-up
        // (connections reset): set them up without it, and serve with SunJSSE.
        Provider first = Security.getProviders()[0];
        boolean moved = !first.getName().startsWith("SUN");
        if (moved) {
            Security.removeProvider(first.getName());
        }
        try {
            Class.forName("sun.security.ssl.NamedGroup");
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream("target/update-example.p12")) {
                ks.load(in, PASS);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(ks, PASS);
            SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 16);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.createContext("/", ex -> ((HttpHandler) System.getProperties().get(KEY)).handle(ex));
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        } catch (Exception e) {
            throw new IllegalStateException("update server stand-in", e);
        } finally {
            if (moved) {
                Security.insertProviderAt(first, 1);
            }
        }
    }

    private static void handle(HttpExchange ex) throws java.io.IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> form = new HashMap<>();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            form.put("path", path);
            requests.add(form);
            if (path.startsWith("/download/")) {
                sendApk(ex);
                return;
            }
            JSONObject reply = new JSONObject();
            if (path.equals("/openapi/config.html")) {
                reply.put("code", isEmpty(form.get("game_key")) ? -1 : 0).put("auto_update", autoUpdate);
            } else if (path.equals("/openapi/check-upgrade.html")) {
                if (isEmpty(form.get("md5File")) || isEmpty(form.get("versioncode"))) {
                    reply.put("code", -2).put("message", "bad request");
                } else if (offerVersion > Integer.parseInt(form.get("versioncode"))) {
                    reply.put("code", 1).put("upgrade", new JSONObject().put("url", "https://update.example/download/upgrade_" + offerVersion + ".apk").put("md5", md5(apk))
                            .put("size", apk.length).put("compel", compel).put("version_name", "2." + offerVersion)
                            .put("version_code", offerVersion).put("description", "Stand-in upgrade")
                            .put("update_time", "2026-01-02"));
                } else {
                    reply.put("code", 0);
                }
            } else {
                send(ex, 404, new byte[0]);
                return;
            }
            send(ex, status, status == 200 ? reply.toString().getBytes(StandardCharsets.UTF_8) : new byte[0]);
        } catch (Exception e) {
            send(ex, 500, new byte[0]);
        } finally {
            ex.close();
        }
    }

    private static void sendApk(HttpExchange ex) throws Exception {
        byte[] bytes = apk;
        if (apkStatus != 200) {
            send(ex, apkStatus, new byte[0]);
            return;
        }
        ex.sendResponseHeaders(200, bytes.length);
        OutputStream out = ex.getResponseBody();
        CountDownLatch h = hold;
        int half = h == null ? bytes.length : bytes.length / 2;
        out.write(bytes, 0, half);
        out.flush();
        if (h != null && h.await(20, TimeUnit.SECONDS)) {
            out.write(bytes, half, bytes.length - half);
        }
        out.close();
    }

    private static void send(HttpExchange ex, int code, byte[] body) throws java.io.IOException {
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
