package com.bribevan.androidradio;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the web page of the intent's data URI (coming-soon slides, home and browse links), titled with the
 * "toolbarTitle" extra; links followed on the page open in the same view.
 */
public class WebViewActivity extends AppCompatActivity {
    public static final String EXTRA_TOOLBAR_TITLE = "toolbarTitle";

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        String title = getIntent().getStringExtra(EXTRA_TOOLBAR_TITLE);
        if (title != null) {
            setTitle(title);
        }
        if (getIntent().getData() != null) {
            webView.loadUrl(getIntent().getData().toString());
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
