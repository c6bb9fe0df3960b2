/*
 * Runs each BaseRequest on a cached thread pool: the worker builds and sends the POST and turns
 * the outcome into a Result, then hands it to the main thread, where the response is delivered and
 * the request is marked finished. Exceptions raised while sending are caught and become codes 2,
 * -1 or 5 with empty data.
 */
package com.galvolin.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.utils.Debug;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import java.io.InterruptedIOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs requests on worker threads: POSTs form field "a" = NetworkUtil.encodeRequest(params),
 * then gives the Result to the response on the main thread (unless the request was interrupted)
 * and calls onFinish.
 */
public class GalvolinClient {
    /**
     * A cached pool gives each concurrent request its own thread and reuses idle ones, so requests
     * run in parallel and replies can come back in any order.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public void execute(final BaseRequest request) {
        // Marked before the task is queued, so the state changes before any network work starts.
        request.markProcessing();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Result result = post(request);
                GalvolinController.getInstance().post2MainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The finally block runs even if the response callback throws, so the
                        // request is still marked finished and a GalvolinRequest's dialog is still
                        // dismissed.
                        try {
                            // An interrupted request skips its callback but still reaches the
                            // finally block.
                            if (!request.isInterrupted() && request.getResponse() != null) {
                                request.getResponse().onResponse(result);
                            }
                        } finally {
                            request.markFinished();
                            if (request instanceof GalvolinRequest) {
                                ((GalvolinRequest) request).onFinish();
                            }
                        }
                    }
                });
            }
        });
    }

    private Result post(BaseRequest request) {
        Context context = GalvolinController.getInstance().getContext();
        // Checked before anything is built: with no connected network the call returns -1 without
        // contacting the server.
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            return new Result(-1, null);
        }
        try {
            List<NameValuePair> form = new ArrayList<>();
            form.add(new BasicNameValuePair("a", NetworkUtil.encodeRequest(request.getParamMap())));
            HttpPost post = new HttpPost(request.getRequestAddress());
            post.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
            String body = EntityUtils.toString(HttpClientFactory.createClient().execute(post).getEntity(), "UTF-8");
            JSONObject reply = new JSONObject(body);
            // getInt throws if code is missing or not numeric, and a body that is not JSON fails
            // on the line above; both land in the generic catch as code 5.
            return new Result(reply.getInt("code"), reply.optJSONObject("data"));
        } catch (InterruptedIOException e) {
            // Connect and read timeouts set in HttpClientFactory surface as InterruptedIOException
            // subclasses and become code 2.
            return new Result(2, null);
        } catch (UnknownHostException e) {
            // A failed host lookup is reported the same way as having no network.
            return new Result(-1, null);
        } catch (Exception e) {
            Debug.w("GalvolinClient", request.getRequestAddress() + " : " + e);
            return new Result(5, null);
        }
    }
}
