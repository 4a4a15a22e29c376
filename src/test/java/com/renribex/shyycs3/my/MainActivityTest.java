/*
 * Tests MainActivity's startup flow under Robolectric: SDK init, device binding by ANDROID_ID, the
 * channel login and real-name form, the delayed game page load, logout back to the splash, and
 * link routing in the game's WebView. start sets ANDROID_ID before building the activity, so the
 * startup flow uses the value the test chose. Helpers move the main looper forward by explicit
 * durations, so both sides of the one-second page delay can be checked. Network answers are
 * awaited by polling.
 */
package com.renribex.shyycs3.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.utils.DexLoader;
import com.renribex.sdkproxy.config.GameConfig;
import com.renribex.yzcsxy.zalbetro.R;
import com.zalbetro.sdk.manager.util.SessionUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.UUID;

import stubs.StandInServer;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String GAME_URL = "https://h5.xianyu.example/index.html";
    private static final String ADULT_ID = "11010119900307803X";

    @Before
    public void setUp() {
        TestSupport.freshApp();
    }

    @Test
    public void startInitsTheSdkBindsTheDeviceAndLogsIn() {
        // A random device code per test keeps device records and accounts apart, so each start
        // leads to a fresh account and therefore to the real-name form.
        String device = "dev-" + UUID.randomUUID();
        MainActivity main = start(device);

        awaitForm(main); // the 3733 login went on to the fusion login, which asks a new account's real name
        assertEquals("1001", GameConfig.GAMEID);
        // 3733's core came through DexLoader and was given the channel params of the init answer
        assertNotNull(DexLoader.getInstance().getClassLoader("core"));
        assertEquals("3733001", SessionUtils.getInstance().getThirdAppid());
        // Map equality requires the recorded device entry to hold exactly these three fields with
        // these values.
        assertTrue(StandInServer.devices().contains(Map.of("appid", "1001", "channelid", "21", "device_code", device)));
        assertEquals(View.GONE, main.findViewById(R.id.cl_loading).getVisibility());
    }

    @Test
    public void aRefusedBindLoginStopsBeforeTheLogin() throws Exception {
        // An empty ANDROID_ID is what the server refuses at bind-login, answering code "2" with
        // the message checked below.
        MainActivity main = start("");
        TestSupport.waitFor("the 3733 init", () -> "3733001".equals(SessionUtils.getInstance().getThirdAppid()));
        awaitErrorMessage(main); // the bind-login answer (code "2") went to showError
        // The looper is idled only once the message is queued, so showError runs here and its
        // toast can be read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("设备码为空", ShadowToast.getTextOfLatestToast()); // the server's msg, shown to the user
        assertEquals("", SessionUtils.getInstance().getThirdToken());
        Dialog latest = ShadowDialog.getLatestDialog();
        // Only a dialog shown on this activity would mean the login went on, so a leftover dialog
        // elsewhere doesn't fail the check.
        assertTrue(latest == null || !TestSupport.shownOn(latest, main)); // no real-name form
        // Loading and splash both stay visible because the flow stopped before any page load could
        // hide them.
        assertEquals(View.VISIBLE, main.findViewById(R.id.cl_loading).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.cl_splash).getVisibility());
    }

    @Test
    public void theRealNamedLoginLoadsTheGamePageAfterOneSecond() {
        MainActivity main = start("dev-" + UUID.randomUUID());
        loginToGame(main);

        // The expected URL is the game URL with uid and then token, both taken from the fusion
        // session, appended as query parameters.
        assertEquals(GAME_URL + "?uid=" + SessionUtils.getInstance().getJFUserId()
                + "&token=" + SessionUtils.getInstance().getJFToken(), loadedUrl(main));
        assertFalse(SessionUtils.getInstance().getJFUserId().isEmpty());
        assertEquals(View.VISIBLE, main.findViewById(R.id.gameweb).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.cl_splash).getVisibility());
    }

    @Test
    public void aClosedGameShowsItsOpenContentInsteadOfThePage() {
        // The manifest names game 80002 (open "0") instead of 80001
        Bundle meta = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.metaData;
        // The metadata bundle is the live one behind the package info, so a copy is kept and the
        // finally block restores it; later tests then see game 80001 again.
        Bundle original = new Bundle(meta);
        meta.putString("gankgameid", "1002");
        meta.putString("gankchannelid", "22");
        meta.putString("gankappid", "80002");
        meta.putString("gankappkey", "k8e60a8fb36f4d957c");
        try {
            MainActivity main = start("dev-" + UUID.randomUUID());
            submitRealName(awaitForm(main), ADULT_ID);
            // One second of looper time covers the delay after which a page would load, so a null
            // URL here shows that the page was never loaded.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

            assertEquals("服务器维护中，请稍后再来", ShadowToast.getTextOfLatestToast());
            assertNull(loadedUrl(main));
            assertEquals(View.GONE, main.findViewById(R.id.gameweb).getVisibility());
            assertEquals(View.VISIBLE, main.findViewById(R.id.cl_splash).getVisibility());
        } finally {
            meta.clear();
            meta.putAll(original);
        }
    }

    @Test
    public void aLogoutNoticeGoesBackToTheSplashAndLogsInAgain() {
        MainActivity main = start("dev-" + UUID.randomUUID());
        Dialog form = loginToGame(main);
        String firstUrl = loadedUrl(main);
        String firstToken = SessionUtils.getInstance().getThirdToken();

        // The logout is raised on the channel SDK itself, so the activity receives it as a notice
        // from the channel rather than as its own action.
        GameSDK.defaultSDK().logout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.cl_splash).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.gameweb).getVisibility());
        assertNotEquals(firstToken, SessionUtils.getInstance().getThirdToken()); // a new 3733 login

        // Already real-named and adult: no form this time, straight back to the game with the new JF token
        TestSupport.waitFor("the game again", () -> {
            // Each poll advances looper time by 100 ms, so the delayed page load can run once the
            // background re-login finishes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !firstUrl.equals(loadedUrl(main));
        });
        // The same dialog object means no new real-name form was created for the second login.
        assertSame(form, ShadowDialog.getLatestDialog());
        assertEquals(GAME_URL + "?uid=" + SessionUtils.getInstance().getJFUserId()
                + "&token=" + SessionUtils.getInstance().getJFToken(), loadedUrl(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.gameweb).getVisibility());
    }

    @Test
    public void gameLinksStayInTheViewOtherLinksGoOut() {
        MainActivity main = start("dev-" + UUID.randomUUID());
        WebView web = systemView(main);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Before the login there is no game URL: every link goes out
        client.shouldOverrideUrlLoading(web, GAME_URL);
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());

        loginToGame(main);
        // The host is written in capitals, so the test requires host matching to ignore case; the
        // link loads in the view and no activity starts.
        String inGame = "https://H5.xianyu.example/shop.html?item=3";
        assertTrue(client.shouldOverrideUrlLoading(web, inGame));
        assertEquals(inGame, shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(main).getNextStartedActivity());

        // A different host, and a non-http scheme with the game's host, must both leave as
        // ACTION_VIEW intents while the view keeps the last game page.
        for (String out : new String[]{"https://pay.other.example/order?id=7", "weixin://h5.xianyu.example/pay"}) {
            assertTrue(client.shouldOverrideUrlLoading(web, out));
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, next.getAction());
            assertEquals(Uri.parse(out), next.getData());
            assertEquals(inGame, shadowOf(web).getLastLoadedUrl());
        }
    }

    private static MainActivity start(String androidId) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, androidId);
        // setup runs create, start and resume, so the startup flow is under way when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Real-names the fresh 3733 account as an adult; the game page follows the login by 1 s. */
    private static Dialog loginToGame(MainActivity main) {
        Dialog form = awaitForm(main);
        submitRealName(form, ADULT_ID);
        // Two half-second steps bracket the one-second delay: nothing is loaded at 500 ms, and a
        // URL is loaded by 1000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(loadedUrl(main));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNotNull(loadedUrl(main));
        return form;
    }

    private static Dialog awaitForm(MainActivity main) {
        return TestSupport.awaitRealNameForm(main, null);
    }

    private static void submitRealName(Dialog form, String idCard) {
        TestSupport.fillRealName(form, "张三", idCard);
        // The form closing is taken as the sign that the server has answered the real-name
        // request.
        TestSupport.waitFor("the real-name answer", () -> !form.isShowing());
    }

    private static WebView systemView(MainActivity main) {
        // gameweb is the com.tencent.smtt WebView wrapper; the test casts its first child to the
        // system WebView, whose shadow records loads and the client.
        return (WebView) ((com.tencent.smtt.sdk.WebView) main.findViewById(R.id.gameweb)).getChildAt(0);
    }

    private static String loadedUrl(MainActivity main) {
        return shadowOf(systemView(main)).getLastLoadedUrl();
    }

    /** Waits, without running the main looper, until the bind-login answer posts showError's message (4). */
    private static void awaitErrorMessage(MainActivity main) throws Exception {
        // mHandler is read by reflection so the test can see message 4 queued without running the
        // main looper.
        Field f = MainActivity.class.getDeclaredField("mHandler");
        f.setAccessible(true);
        Handler handler = (Handler) f.get(main);
        // Polls every 20 ms for up to 15 s of wall-clock time, because the answer comes from the
        // network, not from looper time.
        long end = System.currentTimeMillis() + 15000;
        while (!handler.hasMessages(4)) {
            assertTrue("timed out waiting for showError", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
