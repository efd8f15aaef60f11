/*
 * Robolectric tests of MainActivity's start-up. With no url extra and no saved token it opens the
 * login screen in a FakeActivityHost and still loads Constant.WEBSITE. With a saved token and a
 * url extra it loads that url, enables JavaScript, sets the user agent and opens post links in
 * DetailActivity.
 */
package com.lorlemex.huochai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mob.tools.FakeActivityHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startWithNobodySignedInShowsTheLoginScreen() {
        // ACTION_MAIN carries no url extra and this test saves no token, so both login conditions
        // hold.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        assertEquals(FakeActivityHost.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Constant.WEBSITE, shadowOf((WebView) main.findViewById(R.id.mainPage)).getLastLoadedUrl());
    }

    @Test
    public void signedInLoadsTheUrlAndOpensPostsInDetail() {
        // Any non-empty token skips the login screen; commit stores it before the activity reads
        // preferences.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("token", "k").commit();
        String topics = Constant.WEBSITE + "/topics/", post = Constant.WEBSITE + "/p/d/7";
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("url", topics)).setup().get();
        WebView page = main.findViewById(R.id.mainPage);
        assertEquals(topics, shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());
        assertEquals(Constant.USER_AGENT + "0.1 wandoujia", page.getSettings().getUserAgentString());

        WebViewClient client = shadowOf(page).getWebViewClient();
        // A non-post URL stays in the page (false); one containing p/d opens DetailActivity with
        // it as the url extra.
        assertFalse(client.shouldOverrideUrlLoading(page, topics + "2"));
        assertTrue(client.shouldOverrideUrlLoading(page, post));
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(post, detail.getStringExtra("url"));
    }
}
