/*
 * Hosts the sign-in page in a WebView, watches each navigation for the redirect URI and hands that
 * redirect to IAMClientSDK. Closing the screen before the redirect reports user_cancelled to the
 * SDK token callback. In parallel it starts the Play services SMS Retriever and, once an OTP
 * arrives, writes it into the page's otp field.
 */
package com.zoho.accounts.externalportal;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.zoho.accounts.externalportal.listeners.IAMTokenCallback;
import com.zoho.accounts.externalportal.listeners.SmsListner;

import org.json.JSONObject;

import androidx.annotation.Nullable;

public class WebViewActivity extends AppCompatActivity {

    /**
     * Stays true until a redirect is seen; onDestroy reads it to decide whether to report a
     * cancellation.
     */
    public boolean cancelOnDestroy = true;
    public WebView webView = null;
    /**
     * Non-null only while an OTP receiver is registered, so the receiver is unregistered at most
     * once.
     */
    private SmsBroadcastReciever smsReceiver = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // This is the URL placed in the intent by Util.launchChromeTab under this key.
        String authURL = getIntent().getStringExtra("com.zoho.accounts.url");
        registerSmsReceiver();
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        webView = findViewById(R.id.wvWebView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(authURL);
        ProgressBar progressBar = findViewById(R.id.pbProgress);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // On a match, the redirect URL becomes the intent data before handleRedirect
                // receives this activity. cancelOnDestroy is cleared first, so closing the
                // activity afterwards is not reported as a cancellation.
                if (url.startsWith(URLUtil.getRedirectUri(getApplicationContext()))) {
                    getIntent().setData(Uri.parse(url));
                    cancelOnDestroy = false;
                    IAMClientSDK.getInstance(getApplicationContext()).handleRedirect(WebViewActivity.this);
                }

                return super.shouldOverrideUrlLoading(view, url);

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Skipped when the receiver has already unregistered itself on timeout or OTP.
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }
        super.onDestroy();
        IAMTokenCallback callback = IAMClientSDK.getTokenCallback();
        if (cancelOnDestroy && callback != null) {
            callback.onTokenFetchFailed(IAMErrorCodes.user_cancelled);
        }
    }

    public void registerSmsReceiver() {
        // The receiver is registered only after the retriever starts successfully; if it fails to
        // start, no OTP autofill happens.
        com.google.android.gms.auth.api.phone.SmsRetriever.getClient(this).startSmsRetriever().addOnSuccessListener(v -> registerOtpReceiver());
    }

    public void registerOtpReceiver() {
        SmsBroadcastReciever smsBroadcastReciever = new SmsBroadcastReciever();
        smsBroadcastReciever.setSmsListener(new SmsListner() {
            @Override
            public void onTimeout(){
                unregisterReceiver(smsBroadcastReciever);
                smsReceiver = null;
            }
            @Override
            public void onOtpReceived(@Nullable String otp){
                // JSONObject.quote turns the OTP into a quoted, escaped JavaScript string, so
                // 123456 becomes document.getElementById('otp').value="123456";
                String javaScript = "document.getElementById('otp').value=" + JSONObject.quote(otp) + ";";
                webView.evaluateJavascript(javaScript, null);
                unregisterReceiver(smsBroadcastReciever);
                smsReceiver = null;
            }
        });

        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
        // Only senders holding the Play services SMS permission may deliver this broadcast
        registerReceiver(smsBroadcastReciever, intentFilter,
                "com.google.android.gms.auth.api.phone.permission.SEND", null, Context.RECEIVER_EXPORTED);
        smsReceiver = smsBroadcastReciever;
    }
}
