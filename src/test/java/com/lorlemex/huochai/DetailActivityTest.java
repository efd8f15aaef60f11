package com.lorlemex.huochai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    /**
     * A post URL, Constant.WEBSITE plus /p/d/1, the shape MainActivity hands to DetailActivity.
     */
    private static final String POST = Constant.WEBSITE + "/p/d/1";

    private DetailActivity open() {
        // setup runs create, start and resume, so by the time get returns the page has already
        // loaded the url extra.
        return Robolectric.buildActivity(DetailActivity.class, new Intent().putExtra("url", POST)).setup().get();
    }

    @Test
    public void loadsThePostAndFollowsItsLinks() {
        DetailActivity detail = open();
        WebView page = detail.findViewById(R.id.detailPage);
        assertEquals(POST, shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());
        // The test build's version 0.1 and flavor wandoujia give USER_AGENT + "0.1 wandoujia",
        // with no space after the prefix.
        assertEquals(Constant.USER_AGENT + "0.1 wandoujia", page.getSettings().getUserAgentString());
        // Reporting 100 percent progress must hide the progress bar.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        assertEquals(View.GONE, detail.findViewById(R.id.detailProgressBar).getVisibility());

        WebViewClient client = shadowOf(page).getWebViewClient();
        // A further post and an outside URL both return false and become the last loaded URL, with
        // no activity started.
        assertFalse(client.shouldOverrideUrlLoading(page, POST + "2"));
        assertEquals(POST + "2", shadowOf(page).getLastLoadedUrl());
        assertFalse(client.shouldOverrideUrlLoading(page, "https://elsewhere.example/a"));
        assertEquals("https://elsewhere.example/a", shadowOf(page).getLastLoadedUrl());
        assertNull(shadowOf(detail).getNextStartedActivity());

        // A site URL that is not a post, /topics/, is taken over (true) and opens MainActivity
        // with it as the url extra.
        assertTrue(client.shouldOverrideUrlLoading(page, Constant.WEBSITE + "/topics/"));
        Intent main = shadowOf(detail).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(Constant.WEBSITE + "/topics/", main.getStringExtra("url"));
    }

    @Test
    public void pageGoingToShareSdkInitSetsTheSdkUp() {
        // Clears ShareSDK's static context so getPlatform gives null until the page's init link
        // sets it up; otherwise setup left by an earlier test would make Wechat present already.
        ShareSDK.initSDK(null);
        DetailActivity detail = open();
        WebView page = detail.findViewById(R.id.detailPage);
        assertNull(ShareSDK.getPlatform(Wechat.NAME));
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "sharesdk://init"));
        assertNotNull(ShareSDK.getPlatform(Wechat.NAME));
        // The init link is consumed, so the post stays the last loaded page.
        assertEquals(POST, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void withoutNetworkShowsTheErrorPage() {
        Context app = RuntimeEnvironment.getApplication();
        // The active network is removed before the activity is built, so the check during create
        // sees none.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        DetailActivity detail = open();
        assertEquals("亲， 网络有问题哟！", ShadowToast.getTextOfLatestToast());
        assertEquals("file:///android_asset/error.html", shadowOf((WebView) detail.findViewById(R.id.detailPage)).getLastLoadedUrl());
    }

    private static void pressBack(DetailActivity detail) {
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backGoesBackInThePageThenSwipeBackAndUpClose() {
        DetailActivity detail = open();
        WebView page = detail.findViewById(R.id.detailPage);
        // Two history entries let back step to POST instead of closing.
        shadowOf(page).pushEntryToHistory(POST);
        shadowOf(page).pushEntryToHistory(POST + "2");
        pressBack(detail);
        assertEquals(POST, page.getUrl());
        assertFalse(detail.isFinishing());

        long t = SystemClock.uptimeMillis();
        // A mostly horizontal drag to the right, 200 px in x and 10 in y over 40 ms, must finish
        // the activity with the out_to_right exit animation.
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 500, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 505, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 300, 510, 0));
        assertTrue(detail.isFinishing());
        assertEquals(R.anim.out_to_right, shadowOf(detail).getPendingTransitionExitAnimationResourceId());

        // A fresh activity has no page history, so back closes it; the home (up) item closes the
        // third.
        DetailActivity other = open();
        pressBack(other);
        assertTrue(other.isFinishing());
        DetailActivity third = open();
        assertTrue(shadowOf(third).clickMenuItem(android.R.id.home));
        assertTrue(third.isFinishing());
    }
}
