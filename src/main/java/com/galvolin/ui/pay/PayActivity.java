/*
 * Shows a payment page in a WebView: onCreate locks orientation from the intent, signs the app,
 * channel, user and order ids with NetworkUtil.encodeRequest into signedParams, starts
 * PayStatusTask, and exposes the activity to page script as js2java. The page reaches closeDialog
 * and payResult, which forward to runnables on the UI thread. The back key and the close button
 * both show the cancel confirmation instead of leaving. postPayRequest sends signedParams as form
 * field a to the select URL and returns the response body.
 */
package com.galvolin.ui.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;

import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.network.HttpClientFactory;
import com.galvolin.network.NetworkUtil;
import com.lorvovia.Iron.m4399.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class PayActivity extends Activity{
    String signedParams;

    /**
     * Built once when the class is initialized, so it keeps whatever pay URL NetworkUtil returned
     * at that moment.
     */
    private static final String selectUrl = NetworkUtil.getPayUrl() + "/mobile/pay/select";
    private Button closeButton;

    /**
     * Returns the builder unshown; callers create and show it, as onKeyDown and PayCloseListener
     * do.
     */
    public AlertDialog.Builder buildCancelDialog()	{
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.tivic_pay_cancel_tips);
        builder.setTitle(R.string.tivic_pay_title);
        builder.setPositiveButton(R.string.tivic_dialog_confirm, new CancelConfirmListener(this));

        builder.setNegativeButton(R.string.tivic_dialog_cancel, new CancelDismissListener(this));

        return builder;
    }

    /**
     * Blocking HTTP call, so it must run off the main thread; I/O and protocol errors propagate to
     * the caller, and each call replaces the payRequest field.
     */
    public String postPayRequest(String signedParams) throws IOException, ClientProtocolException {
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.add(new BasicNameValuePair("a",
                signedParams));
        org.apache.http.client.HttpClient httpClient = HttpClientFactory.createClient();

        payRequest = new HttpPost(selectUrl);
        // Form-encodes the body as UTF-8, giving a single a=... field.
        payRequest.setEntity(new UrlEncodedFormEntity(parameters,
                "UTF-8"));
        org.apache.http.HttpResponse response = httpClient.execute(payRequest);
        org.apache.http.HttpEntity entity = response.getEntity();
        return org.apache.http.util.EntityUtils.toString(entity);
    }

    /**
     * Same title as the cancel dialog but with caller-supplied text and a single confirm button.
     */
    public AlertDialog.Builder buildMessageDialog(String message)	{
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);

        builder.setTitle(R.string.tivic_pay_title);

        builder.setPositiveButton(R.string.tivic_dialog_confirm, new TipConfirmListener(this));
        return builder;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @JavascriptInterface
    protected void onCreate(Bundle savedInstanceState)	{
        super.onCreate(savedInstanceState);
        // Must precede setContentView, which the platform enforces by throwing.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Any value other than ORIENTATION_LANDSCAPE, including the default 0 when the extra is
        // absent, locks portrait.
        int orientation = getIntent().getIntExtra("screen_orientation", 0);

        if (orientation == Configuration.ORIENTATION_LANDSCAPE){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.sevenga_fragment_szf);

        Intent intent = getIntent();
        // Missing extras come back null and go into the map below as null.
        String galvolinUserId = intent.getStringExtra("userId");

        String galvolinOrderId = intent.getStringExtra("orderId");

        this.webView = ((WebView)findViewById(R.id.pay_szf));

        this.closeButton = (Button)findViewById(R.id.pay_close);
        this.closeButton.setOnClickListener(new PayCloseListener(this));

        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setDomStorageEnabled(true);

        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        this.webView.getSettings().setDefaultTextEncodingName("utf-8");
        this.webView.getSettings().setBlockNetworkImage(false);
        Map map = new HashMap();
        map.put("app_id", GalvolinController.getInstance().getAppId());
        map.put("channel_id", GalvolinController.getInstance().getChannelId());
        map.put("user_id", galvolinUserId);
        map.put("sevenga_order_id", galvolinOrderId);

        // signedParams is assigned here, before PayStatusTask starts below.
        signedParams = NetworkUtil.encodeRequest(map);
        map.clear();
        map.put("a", signedParams);
        JSONObject json = new JSONObject(map);

        new PayStatusTask(this).execute();

        this.webView.setWebChromeClient(new WebChromeClient());
        this.webView.setWebViewClient(new PayWebViewClient(this));
        // On API 17 and later page script can call only public methods marked
        // @JavascriptInterface, which here are closeDialog and payResult.
        this.webView.addJavascriptInterface(this, "js2java");
    }

    /**
     * Back is consumed and opens the cancel confirmation; every other key gets the default
     * handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)	{
        if (keyCode == KeyEvent.KEYCODE_BACK){
            buildCancelDialog().create().show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    WebView webView;

    HttpPost payRequest;

    /**
     * Reports start and stop to GalvolinPlatform ahead of the superclass calls.
     */
    protected void onStart()	{
        GalvolinPlatform.getInstance().onActivityStart();
        super.onStart();
    }
    protected void onStop()	{
        GalvolinPlatform.getInstance().onActivityStop();
        super.onStop();
    }

    /**
     * Bridge calls arrive on a WebView thread, so the work is posted to the UI thread.
     */
    @JavascriptInterface
    public void closeDialog() {
        runOnUiThread(new CloseDialogRunnable(this));
    }

    @JavascriptInterface
    public void payResult(String result) {
        runOnUiThread(new PayResultRunnable(this,result));
    }
}
