/*
 * Exercises branches of the fusion layer directly on a bare activity: ChannelManager init and
 * login for game ids that the test server answers differently, ChannelHttpHandle callbacks,
 * JFInitUtil's error path and the activity-page broadcast. A Recorder stands in for the game and
 * turns each callback into a string, so the tests compare the exact sequence of events. While
 * waiting, started() only peeks at intents; getNextStartedActivity then consumes them when they
 * are checked. settle waits in real time, so that late replies would surface.
 */
package com.zalbetro.sdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.melnetix.bean.ChannelLoginResult;
import com.melnetix.bean.ChannelPayResult;
import com.melnetix.bean.FusionBean;
import com.melnetix.inter.ICallBack2Zalbetro;
import com.melnetix.ui.activity.WebViewActivity;
import com.melnetix.util.Constance;
import com.google.gson.Gson;
import com.renribex.yzcsxy.zalbetro.R;
import com.zalbetro.sdk.channel.ChannelImp;
import com.zalbetro.sdk.manager.http.ChannelHttpHandle;
import com.zalbetro.sdk.manager.http.ChannelHttpUtil;
import com.zalbetro.sdk.manager.util.ActActivityUtils;
import com.zalbetro.sdk.manager.util.JFInitUtil;
import com.zalbetro.sdk.manager.util.SessionUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import support.TestSupport;

/** Fusion-layer branches: switch modes, old-user ids, the activity page, init data with an action or none. */
@RunWith(RobolectricTestRunner.class)
public class FusionBranchesTest {

    private Activity activity;
    /**
     * JUnit builds a new test instance for each test, so every test starts with an empty Recorder.
     */
    private final Recorder game = new Recorder();

    @Before
    public void setUp() {
        TestSupport.freshApp();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void switchInitOpensTransferNoticeAndStops() {
        new ChannelManager().init(activity, "80003", "k80003e4f7a1b9c2d5", game);

        // Peeking leaves the intent queued, so getNextStartedActivity below can still take it.
        TestSupport.waitFor("transfer notice", () -> started() != null);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // At init only appType is appended; the after-login case below also carries the JF token
        // and an appInfo value.
        assertEquals(Constance.transferNotice_init + "?appType=android", page.getStringExtra("URL"));

        // no channel init follows
        settle(1000);
        assertEquals(Collections.emptyList(), game.events);
        assertNull(started());
    }

    @Test
    public void switchAfterLoginOpensTransferNoticeInsteadOfLogin() {
        ChannelManager manager = new ChannelManager();
        manager.init(activity, "80004", "k80004a8b2c6d0e3f1", game);
        // Game 80004 passes init normally; its switch shows only after doLogin, by which point a
        // JF token exists.
        TestSupport.waitFor("channel init", () -> game.events.contains("initSuccess:3733004"));
        assertNull(started());

        manager.doLogin(activity);
        TestSupport.waitFor("transfer notice", () -> started() != null);
        Intent page = shadowOf(activity).getNextStartedActivity();
        String token = SessionUtils.getInstance().getJFToken();
        assertFalse(token.isEmpty());
        assertEquals(Constance.transferNotice_afterLogin + "?appType=android&token=" + token + "&appInfo=80004_654_1",
                page.getStringExtra("URL"));

        // neither the real-name check nor a login result follows
        settle(1000);
        assertEquals(Collections.singletonList("initSuccess:3733004"), game.events);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void qkChannelGivesOldUsersTheirThirdUserId() {
        SessionUtils session = SessionUtils.getInstance();
        // The session is filled in directly as a logged-in user aged 30, so refreshSecondRealname
        // can answer without any network login.
        session.setJFAppid("81136");
        session.setThirdUserId("qk-user-7");
        session.setJFUserId("10000077");
        session.setJFToken("jf-token-7");
        session.setAge(30);
        ChannelHttpHandle handle = new ChannelHttpHandle(activity, new ChannelImp(), game);
        FusionBean verified = new Gson().fromJson("{\"code\":\"0\"}", FusionBean.class);

        // Under QK664 the game gets the third user id. Under QK179 the same data gives the JF user
        // id, because the app id 81136 is not 80656.
        session.setChannelName("QK664");
        handle.refreshSecondRealname(verified);
        session.setChannelName("QK179"); // 179 is an old-user channel of 80656 only
        handle.refreshSecondRealname(verified);

        assertEquals(List.of("loginSuccess:qk-user-7/jf-token-7", "loginSuccess:10000077/jf-token-7"), game.events);
    }

    @Test
    public void actBroadcastOpensActivityPageWithJfToken() {
        ChannelManager manager = new ChannelManager();
        manager.init(activity, "80001", "k80001a7f3c9e2d4b6", game);
        TestSupport.waitFor("channel init", () -> game.events.contains("initSuccess:3733001"));
        manager.doLogin(activity);
        // a fresh account ends its login at the real-name form, with a JF token by then
        TestSupport.waitFor("real-name form", () -> ShadowDialog.getLatestDialog() != null);

        // The extras fill the activity URL template after the JF token: data is the second
        // argument and type the third.
        activity.sendBroadcast(new Intent("com.zalbetro.sdk.act.receiver")
                .putExtra("type", "sign").putExtra("data", "server-9"));
        // The receiver runs on the main looper, which must be idled before its started activity
        // can be seen.
        shadowOf(Looper.getMainLooper()).idle();

        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        String token = SessionUtils.getInstance().getJFToken();
        assertFalse(token.isEmpty());
        String url = String.format(ActActivityUtils.act_url, token, "server-9", "sign");
        assertEquals(url, page.getStringExtra("URL"));
        // the page shows it
        WebViewActivity shown = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        assertEquals(url, shadowOf((WebView) shown.findViewById(R.id.sdk_webview_activity)).getLastLoadedUrl());
        // No log line may contain the JF token, including the page load that carries it in its
        // URL.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains(token)));
    }

    @Test
    public void initDataWithActionStartsItAndNoDataFailsInit() {
        new ChannelManager().init(activity, "80005", "k80005f3a6b9c2d5e8", game);
        TestSupport.waitFor("action", () -> started() != null);
        // For 80005 the init data names an action, which is started as an intent in place of the
        // channel's own init.
        assertEquals("com.renribex.action.CHANNEL_INIT", shadowOf(activity).getNextStartedActivity().getAction());
        // the channel's own init (main-looper only from here) never runs
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.emptyList(), game.events);

        new ChannelManager().init(activity, "80006", "k80006b7c0d3e6f9a2", game);
        TestSupport.waitFor("init failure", () -> !game.events.isEmpty());
        // 80006 returns no init data, so init fails with this message and nothing is started.
        assertEquals(Collections.singletonList("initFail:渠道参数有误"), game.events);
        assertNull(started());
    }

    @Test
    public void failuresReachTheGame() {
        // jfInit failing still goes on, as no switch mode
        List<String> finished = new ArrayList<>();
        JFInitUtil jfInit = new JFInitUtil();
        // The callback gets the switch flag and the type. "false/" means no switch and an empty
        // type; a null type would read "false/null".
        jfInit.jfInit(activity, "80003", "3733", (isSwitch, type) -> finished.add(isSwitch + "/" + type));
        jfInit.refreshJFErrorInit(-1, "timeout");
        assertEquals(Collections.singletonList("false/"), finished);
        // The real reply for 80003 still arrives and opens its transfer notice; waiting for it
        // keeps it out of the later steps of this test.
        TestSupport.waitFor("the real reply", () -> started() != null); // drain it

        // transport errors pass their message on
        ChannelHttpHandle handle = new ChannelHttpHandle(activity, new ChannelImp(), game);
        handle.refreshErrorInit(-1, "connect timed out");
        handle.refreshErrorSecondRealname(-2, "数据解析失败");
        assertEquals(List.of("initFail:connect timed out", "loginFail:数据解析失败"), game.events);

        // saveToken refused by the server (empty 3733 token) → onLoginFail with its msg
        Recorder other = new Recorder();
        ChannelManager manager = new ChannelManager();
        manager.init(activity, "80006", "k80006b7c0d3e6f9a2", other);
        TestSupport.waitFor("init", () -> !other.events.isEmpty());
        // An empty channel token goes to saveToken, which the server refuses. The refusal is the
        // second event, after other's init event.
        manager.onLoginSuccess(new ChannelLoginResult().setUserId("no-token-user").setToken(""));
        TestSupport.waitFor("saveToken reply", () -> other.events.size() == 2);
        assertEquals("loginFail:渠道token为空", other.events.get(1));
        // saveToken not reaching the server fails the login too
        new ChannelHttpUtil(activity, handle, manager).refreshErrorSaveToken(-1, "connect timed out");
        assertEquals("loginFail:connect timed out", other.events.get(2));
    }

    private Intent started() {
        return shadowOf(activity).peekNextStartedActivity();
    }

    /** Idles the main looper for some real time, so that late network replies would show. */
    private static void settle(long millis) {
        // Wall-clock loop: every 20 ms the main looper runs whatever replies have been posted. An
        // interrupt is re-flagged rather than dropped.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The game side of the fusion layer: records what reaches it. */
    private static class Recorder implements ICallBack2Zalbetro {
        final List<String> events = new ArrayList<>();

        @Override
        public void onInitSuccess(String appId) {
            events.add("initSuccess:" + appId);
        }

        @Override
        public void onInitFail(String msg) {
            events.add("initFail:" + msg);
        }

        @Override
        public void onLoginSuccess(ChannelLoginResult r) {
            events.add("loginSuccess:" + r.getUserId() + "/" + r.getToken());
        }

        @Override
        public void onLoginFail(String msg) {
            events.add("loginFail:" + msg);
        }

        @Override
        public void onLogout() {
            events.add("logout");
        }

        @Override
        public void onPaySuccess(ChannelPayResult r) {
            events.add("paySuccess");
        }

        @Override
        public void onPayFailure(String code, String msg) {
            events.add("payFailure:" + msg);
        }

        @Override
        public void onExit() {
            events.add("exit");
        }
    }
}
