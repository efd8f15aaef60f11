/*
 * Robolectric tests of the login screen that MainActivity opens when nobody is signed in, run
 * against LoginServer, a local HTTPS server on port 443 answering the site's login path. signIn
 * fills a platform's account and user map, taps its button and waits for the screen to finish. It
 * then checks that MainActivity restarts with FLAG_ACTIVITY_CLEAR_TOP and that the key the server
 * issued for that account is saved as the token. The tests also check the posted fields, each
 * platform's snstype, the gender fallback, the enter button and the error and cancel toasts.
 */
package com.lorlemex.huochai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import appsite.LoginServer;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.mob.tools.FakeActivityHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private final LoginServer site = new LoginServer();

    @Before
    public void startSite() throws Exception {
        // Each test instance has its own LoginServer, started before and stopped after, so keys
        // and posted start empty.
        site.start(443);
    }

    @After
    public void stopSite() {
        site.stop();
    }

    /** The login screen as MainActivity shows it when nobody is signed in. */
    private Activity openLogin() {
        // With no token, MainActivity starts the login screen; its FakeActivityHost intent is
        // taken from main's started activities and built so the screen runs.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return Robolectric.buildActivity(FakeActivityHost.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Gives the platform's stand-in a user, as its sign-in would, then taps the platform's button. */
    private JSONObject signIn(int button, String name, String gender, String sex) throws Exception {
        Activity login = openLogin();
        Platform plat = ShareSDK.getPlatform(name);
        plat.getDb().put("userID", name + "-id");
        plat.getDb().put("nickname", "nick");
        plat.getDb().put("icon", "https://img.example/a.png");
        plat.getDb().put("token", "sns-token");
        plat.getDb().put("gender", gender);
        HashMap<String, Object> res = new HashMap<String, Object>();
        res.put("sex", sex);
        res.put("unionid", "union-1");
        // This map is what showUser hands to onComplete: sex and unionid come from it, while the
        // account fields come from getDb.
        plat.setUser(res);
        login.findViewById(button).performClick();
        // Idles the main looper every 20 ms until the screen finishes or 10 seconds pass; on
        // timeout the assertion below fails.
        for (long end = System.currentTimeMillis() + 10000; !login.isFinishing() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(login.isFinishing());
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags());
        // The saved token must be the server's key for snstype/user_id, such as wechat/Wechat-id,
        // not the platform's sns-token.
        assertEquals(site.keys.get(site.posted.getString("snstype") + "/" + name + "-id"),
                login.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("token", null));
        return site.posted;
    }

    @Test
    public void enterOpensTheSiteWithoutSigningIn() {
        Activity login = openLogin();
        login.findViewById(R.id.enter_button).performClick();
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(Constant.WEBSITE, main.getStringExtra("url"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void wechatSignInPostsTheUserAndSavesTheSiteKey() throws Exception {
        JSONObject posted = signIn(R.id.tvWeixin, Wechat.NAME, "m", "1");
        assertEquals("nick", posted.getString("username"));
        assertEquals("wechat", posted.getString("snstype"));
        assertEquals("Wechat-id", posted.getString("user_id"));
        assertEquals("sns-token", posted.getString("token"));
        assertEquals("https://img.example/a.png", posted.getString("avatar_url"));
        assertEquals("union-1", posted.getString("unionid"));
        // Platform gender m gives BOY; the posted key is gendor.
        assertEquals("BOY", posted.getString("gendor"));
    }

    @Test
    public void weiboAndQqGiveTheirSnsTypeAndGenderFallsBackToSex() throws Exception {
        // With no platform gender, sex decides: 1 gives GIRL here on Weibo, 0 gives BOY on QQ.
        JSONObject weibo = signIn(R.id.tvWeibo, SinaWeibo.NAME, null, "1");
        assertEquals("weibo", weibo.getString("snstype"));
        assertEquals("GIRL", weibo.getString("gendor"));
        JSONObject qq = signIn(R.id.tvQq, QQ.NAME, null, "0");
        assertEquals("qq", qq.getString("snstype"));
        assertEquals("BOY", qq.getString("gendor"));
    }

    @Test
    public void cancelAndErrorAreToasted() {
        Activity login = openLogin();
        // A null user makes showUser call onError, which must show the auth_error toast.
        ShareSDK.getPlatform(QQ.NAME).setUser(null);
        login.findViewById(R.id.tvQq).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(login.getString(R.string.auth_error), ShadowToast.getTextOfLatestToast());

        // A second login screen is shown and a host built for it, then onCancel is called directly
        // to check the auth_cancel toast.
        LoginActivity screen = new LoginActivity();
        screen.show(login);
        Robolectric.buildActivity(FakeActivityHost.class).setup();
        screen.onCancel(ShareSDK.getPlatform(QQ.NAME), Platform.ACTION_USER_INFOR);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(login.getString(R.string.auth_cancel), ShadowToast.getTextOfLatestToast());
    }
}
