/*
 * Creates a new Apache DefaultHttpClient on every call, with a 15-second connect timeout and a
 * 30-second socket read timeout.
 */
package com.galvolin.network;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpClientFactory {
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;

    /**
     * Each caller gets its own client, so no connections are pooled between requests.
     */
    @SuppressWarnings("deprecation")
    public static HttpClient createClient() {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, READ_TIMEOUT);
        return new DefaultHttpClient(params);
    }
}
