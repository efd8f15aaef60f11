/*
 * Hosts the app's main web page. On create it opens the login screen for a plain launch with no
 * saved token. It then sets up the WebView with JavaScript, a build-specific user agent and a
 * client that sends post links to DetailActivity. It loads the url extra if one was given, else
 * Constant.WEBSITE.
 */
package com.lorlemex.huochai;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorlemex.huochai.activity.BaseActivity;
import com.lorlemex.utils.Utils;

import java.util.HashMap;

public class MainActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        String url = getIntent().getStringExtra("url");
        // Login opens only when both hold: no url extra, and a null or empty token in the userInfo
        // preferences.
        if (url == null && TextUtils.isEmpty(getSharedPreferences("userInfo", MODE_PRIVATE).getString("token", null))) {
            LoginActivity login = new LoginActivity();
            login.setOnLoginListener(new OnLoginListener() {
                public boolean onSignin(String platform, HashMap<String, Object> res) {
                    return true;
                }
            });
            // The WebView below still loads after show, so the page sits behind the login screen.
            login.show(this);
        }

        WebView wvMain = findViewById(R.id.mainPage);
        wvMain.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any url without the substring p/d stays in this WebView, since false lets it
                // load here; a url such as .../p/d/7 instead goes to DetailActivity, and true
                // keeps this page from loading it.
                if (!url.contains("p/d")) {
                    return false;
                }
                Intent intent = new Intent(MainActivity.this, DetailActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                return true;
            }
        });
        WebSettings webSettings = wvMain.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // No space is inserted after USER_AGENT; version 0.1 and flavor wandoujia give USER_AGENT
        // + "0.1 wandoujia".
        String ua = Constant.USER_AGENT + Utils.getVersionName(getApplicationContext())+" "+Utils.getChannel(getApplicationContext());
        webSettings.setUserAgentString(ua);
        wvMain.loadUrl(url == null ? Constant.WEBSITE : url);
    }
}
