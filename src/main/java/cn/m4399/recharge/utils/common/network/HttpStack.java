/*
 * Posts form-encoded parameters to a URL and parses the reply as a JSON object, blocking the
 * calling thread for up to the connect and read timeouts. Each failure is logged through FtnnLog
 * and turned into a null return.
 */
package cn.m4399.recharge.utils.common.network;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

import cn.m4399.recharge.utils.common.FtnnLog;

/** Synchronous JSON requests over HttpURLConnection: params go as a POST form, null values left out. */
public class HttpStack {
    /**
     * Milliseconds, used for both the connect timeout and the read timeout.
     */
    private static final int TIMEOUT = 15000;

    public static HttpStack newHttpStack() {
        return new HttpStack();
    }

    /** The reply body parsed as JSON, or null on any failure (IO, status other than 2xx, bad JSON). */
    public JSONObject performRequest(String url, Map<String, String> params) {
        HttpURLConnection conn = null;
        try {
            StringBuilder form = new StringBuilder();
            // Pairs follow the map's iteration order, with '&' only between pairs; {a="1 2",
            // b=null, c="x"} gives "a=1+2&c=x".
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() == null) {
                    continue;
                }
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // Integer division keeps every 2xx code: 200 and 204 pass, while 304 and 500 return
            // null.
            if (conn.getResponseCode() / 100 != 2) {
                FtnnLog.i("HttpStack", url + " answered " + conn.getResponseCode());
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                body.write(buf, 0, n);
            }
            in.close();
            // The whole body is buffered and decoded as UTF-8. An empty body or one that is not an
            // object makes JSONObject throw, and the catch turns that into null.
            return new JSONObject(body.toString("UTF-8"));
        } catch (Exception e) {
            FtnnLog.i("HttpStack", url + " failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                // Runs after success and failure alike.
                conn.disconnect();
            }
        }
    }
}
