/*
 * Opens a WebView on the privacy policy page under a toolbar titled Terms and Conditions.
 * createIntent gives callers the intent that starts this screen.
 */
package com.daldelia.enlargevpn.screen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import app.core.BaseActivity;

import res.LayoutIds;
import res.ViewIds;

public class Privacy extends BaseActivity {
    WebView webView;

    public static Intent createIntent(Context context) {
        return new Intent(context, Privacy.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(LayoutIds.activity_privacy);
        setupToolbar("Terms and Conditions");
        loadPolicy();

    }

    private void loadPolicy() {
        // The view is looked up after setContentView in onCreate, so the layout that holds
        // web_view is already inflated.
        webView = findViewById(ViewIds.web_view);
        webView.loadUrl("http://policy.example/privacy.html");


    }
}
