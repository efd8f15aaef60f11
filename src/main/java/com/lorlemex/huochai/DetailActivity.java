/*
 * Shows one page of the site in a WebView with a progress bar. Back walks the page history, and a
 * right swipe or any menu item closes the page with a slide-out animation. onCreate loads a
 * bundled error page when there is no network. Otherwise it wires a touch listener, an inline
 * WebViewClient and a WebChromeClient, then passes the WebView and that client to
 * ShareSDKUtils.prepare before loading the url extra. Links to the site's own host go to
 * MainActivity, while other hosts and URLs containing p/d stay in this WebView.
 */
package com.lorlemex.huochai;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lorlemex.ShareSDKUtils;
import com.lorlemex.huochai.activity.BaseActivity;
import com.lorlemex.utils.Utils;

import java.net.URI;

public class DetailActivity extends BaseActivity{

    GestureDetectorCompat mGestureDetector;
    private static final int PROGRESS = 1;
    private ProgressBar progressBar;
    private int mProgressStatus = 0;
    private WebView wvBody;
    private static final int MSG_AUTH_CANCEL = 2;
    private static final int MSG_AUTH_ERROR = 3;
    private static final int MSG_AUTH_COMPLETE = 4;
    private Handler mHandler = new Handler();

    /**
     * A fling closes the page only when it is mostly horizontal, longer than 20 px, within 20
     * degrees of the horizontal and moving right.
     */
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        private static final int SWIPE_THRESHOLD = 20;
        private static final int SWIPE_ANGLE_THRESHOLD=20;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // Example: a drag 100 px right and 10 px down gives k = 0.1 and an angle near 5.7
                // degrees, which passes. A purely vertical drag has diffX 0, which fails the
                // horizontal test below.
                float k=diffY/diffX;
                float a= (float) Math.atan(k);
                float angle = (float)Math.toDegrees(a);
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(angle) < SWIPE_ANGLE_THRESHOLD) {
                        if (diffX > 0) { //swipe to right
                            finish();
                            overridePendingTransition(0, R.anim.out_to_right);
                        }
                    }
                }
            } catch (Exception exception) {
            }
            return false;
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        ActionBar actionBar=getSupportActionBar();
        actionBar.setIcon(R.drawable.btn_back_detail_normal);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        final GestureDetectorCompat mGestureDetector=new GestureDetectorCompat(this, new MyGestureDetector());

        wvBody = findViewById(R.id.detailPage);
        if(!hasNetWork()){
            showToast("亲， 网络有问题哟！");
            // Without a network none of the setup below runs, so this instance has no progress
            // bar, clients or custom user agent.
            wvBody.loadUrl("file:///android_asset/error.html");
        }else {
            wvBody.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    mGestureDetector.onTouchEvent(event);
                    // Returning false lets the WebView handle every touch as usual; the detector
                    // only watches the events.
                    return false;
                }
            });
            progressBar = findViewById(R.id.detailProgressBar);
            progressBar.setProgress(5);
            progressBar.setVisibility(View.VISIBLE);
            WebViewClient wvClient = new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Stays empty when the URL cannot be parsed, so such a URL is loaded in place
                    // like an off-site one.
                    String domain = "";
                    boolean bOverride = false;
                    Log.v("override", url);
                    try {
                        URI uri = new URI(url);
                        domain = uri.getHost();
                        // URLs without a host (e.g. tel:) are treated as external
                        if (domain == null) {
                            domain = "";
                        }
                    } catch (Exception e) {

                    }
                    Log.v("domain", domain);
                    if (url.contains("p/d") || !domain.contains("appsite.example")) {
                        progressBar.setVisibility(View.VISIBLE);
                        view.loadUrl(url);
                        bOverride = false;
                    } else {
                        Intent intent = new Intent(DetailActivity.this, MainActivity.class);
                        intent.putExtra("url", url);
                        DetailActivity.this.startActivity(intent);

                        bOverride = true;
                    }
                    return bOverride;
                }

            };
            wvBody.setWebViewClient(wvClient);

            wvBody.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    progressBar.setProgress(newProgress);
                    // Hides the bar once the load reports 100 percent. The in-place branch of
                    // shouldOverrideUrlLoading shows it again.
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            });

            WebSettings webSettings = wvBody.getSettings();
            webSettings.setJavaScriptEnabled(true);
            // The user agent is the prefix, then the version name, a space and the channel from
            // Utils.
            String ua = Constant.USER_AGENT + Utils.getVersionName(getApplicationContext())+" "+Utils.getChannel(getApplicationContext());
            webSettings.setUserAgentString(ua);
            // Called after the client is built so ShareSDKUtils can receive it, and before the url
            // extra is loaded.
            ShareSDKUtils.prepare(wvBody, wvClient);
            String url = getIntent().getStringExtra("url");
            Log.v("In Detail Activity ", url);
            wvBody.loadUrl(url);
            // Reset after loadUrl returns; onProgressChanged then drives the bar from the real
            // load.
            progressBar.setProgress(0);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.out_to_right);
    }


    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.v("keydown", wvBody.getUrl());
        boolean flag = true;
        // Back first walks the WebView history and returns true to consume the key. Only when
        // there is no history left does the key reach the activity, which leads to onBackPressed
        // and its slide-out animation.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wvBody.canGoBack())
        {
            wvBody.goBack();
        }
        else
        {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_detail, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Log.v("options",String.valueOf(item.getItemId()));

        // Every menu item, including the home arrow, closes the page the same way a right swipe
        // does.
        finish();
        overridePendingTransition(0, R.anim.out_to_right);
        return true;
    }

}
