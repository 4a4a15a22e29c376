/*
 * Tests the real-name form that a first login shows, with faults injected into the network. setUp
 * subclasses HttpProxy to count realName calls. It gives that proxy an OkHttpClient whose
 * interceptor breaks only /sdk/realName requests while fault is set, and installs it through
 * reflection as the static ProxyUtils proxy. Each test calls loginToForm, fills the form through
 * TestSupport, and then waits on toasts or on the listener's events list. tearDown clears the
 * static proxy again.
 */
package com.zalbetro.sdk.manager.realname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.melnetix.myhttp.HttpProxy;
import com.melnetix.myhttp.ProxyUtils;
import com.renribex.sdkproxy.GameApi;
import com.renribex.sdkproxy.GameDriver;
import com.renribex.sdkproxy.entity.AuthEntity;
import com.renribex.sdkproxy.listener.SdkLoginListener;
import com.zalbetro.sdk.manager.util.SessionUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import support.TestSupport;

/** The real-name form that every first login meets, driven through GameApi with a bare activity. */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {

    /**
     * Each listener callback appends one string, such as "error -1 用户未成年", so the tests can assert
     * the whole sequence of login outcomes.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Counts only the calls that reach HttpProxy.realName. A value of zero after a refusal shows
     * that the form rejected the input before any request was made.
     */
    private int realNameRequests;
    /** What the network does to realName requests: null (they reach the server), "down" or "garbled". */
    private volatile String fault;
    /**
     * Set by loginToForm. The first test reuses its activity for a second login.
     */
    private GameDriver game;

    @Before
    public void setUp() throws Exception {
        // Clears the singletons left by an earlier test, so GameApi and SessionUtils start empty.
        TestSupport.freshApp();
        // Counts each call and then delegates to super, so the request still goes through the
        // normal path.
        HttpProxy proxy = new HttpProxy() {
            @Override
            public void realName(Object handler, String token, String realName, String idCard) {
                realNameRequests++;
                super.realName(handler, token, realName, idCard);
            }
        };
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            if (fault == null || !chain.request().url().encodedPath().equals("/sdk/realName")) {
                return chain.proceed(chain.request());
            }
            // The IOException is reported as a call failure. The test expects its message to
            // appear as the toast.
            if (fault.equals("down")) {
                throw new IOException("网络不可用");
            }
            // A 502 response with an HTML body cannot be read as a result. The test expects the
            // toast "数据解析失败".
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(502)
                    .message("Bad Gateway")
                    .body(ResponseBody.create(MediaType.parse("text/html"), "<html>502 Bad Gateway</html>")).build();
        }).build();
        // The private client is replaced before the proxy is published on the next line. Every
        // call routed through ProxyUtils therefore passes the interceptor.
        field(HttpProxy.class, "mClient").set(proxy, client);
        // A null receiver sets the static field.
        field(ProxyUtils.class, "httpProxy").set(null, proxy);
    }

    @After
    public void tearDown() throws Exception {
        // Keeps this test's proxy and its interceptor out of the static field for later tests.
        field(ProxyUtils.class, "httpProxy").set(null, null);
    }

    @Test
    public void theFormRefusesEmptyFieldsAndBadIdsAndAMinorCannotLogIn() {
        Dialog form = loginToForm();

        // A name of only a space must be refused like an empty one.
        TestSupport.fillRealName(form, " ", "11010119900307803X");
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        TestSupport.fillRealName(form, "张三", "");
        assertEquals("请输入身份证号码", ShadowToast.getTextOfLatestToast());
        // Both refusals happened on the device: no request was sent.
        assertEquals(0, realNameRequests);

        // This number reaches the server, which refuses it. The toast count of 3 is the two local
        // refusals plus the server's refusal.
        TestSupport.fillRealName(form, "张三", "110101199003078031");
        TestSupport.waitFor("the server's refusal", () -> ShadowToast.shownToastCount() == 3);
        assertEquals("身份证号码有误", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isShowing());

        TestSupport.fillRealName(form, "张三", "110101201506010029");
        // The server accepts this number but reports a minor, so the login fails with -1 and the
        // form closes.
        TestSupport.waitFor("the login result", () -> !events.isEmpty());
        assertEquals(List.of("error -1 用户未成年"), events);
        assertFalse(form.isShowing());
        // neither the ID card nor the tokens of the requests and answers reach the device log
        SessionUtils session = SessionUtils.getInstance();
        // Checks every logged message for the ID and for both session tokens.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains("110101201506010029")
                || l.msg.contains(session.getJFToken()) || l.msg.contains(session.getThirdToken())));

        // The next login of this (now real-named) minor ends the same way, without the form
        GameApi.getInstance().sdkLogin(game.activity, listener, false);
        // The second login passes false. The test waits for a second event instead of another
        // form.
        TestSupport.waitFor("the second login result", () -> events.size() == 2);
        assertEquals("error -1 用户未成年", events.get(1));
        // The latest dialog is still the first form, so no new form was shown.
        assertSame(form, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aFailedOrUnreadableAnswerIsToldAndTheFormStays() {
        Dialog form = loginToForm();

        // fault is volatile because the interceptor reads it on an OkHttp thread.
        fault = "down";
        TestSupport.fillRealName(form, "张三", "11010119900307803X");
        TestSupport.waitFor("the failure", () -> ShadowToast.shownToastCount() == 1);
        assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());

        fault = "garbled";
        TestSupport.fillRealName(form, "张三", "11010119900307803X");
        TestSupport.waitFor("the failure", () -> ShadowToast.shownToastCount() == 2);
        assertEquals("数据解析失败", ShadowToast.getTextOfLatestToast());

        // After both failures the form is still open and the listener has received nothing.
        assertTrue(form.isShowing());
        assertTrue(events.isEmpty());
    }

    /** GameApi init for game 80001, then the 3733 login, which meets the form. */
    private Dialog loginToForm() {
        game = GameDriver.init();
        GameApi.getInstance().sdkLogin(game.activity, listener, true);
        // null means any real-name form shown on this activity satisfies the wait.
        return TestSupport.awaitRealNameForm(game.activity, null);
    }

    private static Field field(Class<?> c, String name) throws NoSuchFieldException {
        // getDeclaredField finds only fields declared on this exact class, not inherited ones.
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private final SdkLoginListener listener = new SdkLoginListener() {
        @Override
        public void onError(int code, String msg) {
            events.add("error " + code + " " + msg);
        }

        @Override
        public void onError(int code) {
            events.add("error " + code);
        }

        @Override
        public void onLoginBack() {
            events.add("back");
        }

        @Override
        public void onLoginSuccess(AuthEntity obj, String url) {
            events.add("success " + url);
        }

        @Override
        public void onLoginCancel() {
            events.add("cancel");
        }

        @Override
        public void accoutSwitch() {
            events.add("switch");
        }
    };
}
