/*
 * Tests GameSDK under Robolectric with a new activity for each test. init only starts loading the
 * core, which finishes when the main looper runs, so tests call idle() to move from called to
 * done. Listener outcomes are recorded as strings in events, and their order is asserted.
 */
package com.c3733.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.c3733.sdk.listener.LoginCallback;
import com.c3733.sdk.listener.OnInitListener;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.listener.OnPaymentListener;
import com.c3733.sdk.listener.PaymentInfo;
import com.c3733.sdk.params.PayParams;
import com.c3733.sdk.utils.DexLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import support.TestSupport;

/** 3733's GameSDK: calls made before its core is loaded, a core that won't load, a null role. */
@RunWith(RobolectricTestRunner.class)
public class GameSDKTest {

    private Activity activity;
    /**
     * Listener outcomes in arrival order, for example "initFailure:" followed by the message.
     */
    private final List<String> events = new ArrayList<>();
    private GameSDK sdk;

    private final OnInitListener initListener = new OnInitListener() {
        @Override
        public void initSuccess() {
            events.add("initSuccess");
        }

        @Override
        public void initFailure(String msg) {
            events.add("initFailure:" + msg);
        }
    };

    @Before
    public void setUp() {
        TestSupport.freshApp();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = GameSDK.defaultSDK();
    }

    @Test
    public void loginDuringInitWaitsAndRunsAfterInit() {
        sdk.init(activity, initListener);
        sdk.login(activity, new OnLoginListener() {
            @Override
            public void loginSuccess(LoginCallback callback) {
                events.add("loginSuccess");
            }

            @Override
            public void loginError(String msg) {
                events.add("loginError:" + msg);
            }

            @Override
            public void loginCancel() {
                events.add("loginCancel");
            }
        });
        // A login made right after init produces nothing yet, not even an error; it waits for init
        // to finish.
        assertEquals(Collections.emptyList(), events); // the core loads on the main looper

        shadowOf(Looper.getMainLooper()).idle();
        // Idling the looper completes init and then runs the waiting login, in that order.
        assertEquals(List.of("initSuccess", "loginSuccess"), events);
    }

    @Test
    public void payBeforeInitFails() {
        sdk.pay(activity, new PayParams("元宝", 6, "60元宝", "cp-order-1", "hero", ""), new OnPaymentListener() {
            @Override
            public void paySuccess(PaymentInfo info) {
                events.add("paySuccess");
            }

            @Override
            public void payError(String msg) {
                events.add("payError:" + msg);
            }

            @Override
            public void payCancel() {
                events.add("payCancel");
            }
        });
        // Without init, pay fails at once with this message, before any looper run.
        assertEquals(Collections.singletonList("payError:SDK尚未初始化完成"), events);
    }

    @Test
    public void coreThatWontLoadFailsInit() {
        sdk.init(activity, initListener);
        // the update check is done; core.jar goes missing before the core loads
        File libs = new File(DexLoader.getLibsDir(activity));
        // delete returning true shows that init had already placed core.jar in the libs folder
        // before the looper ran.
        assertTrue(new File(libs, "core.jar").delete());

        shadowOf(Looper.getMainLooper()).idle();
        // The missing core surfaces as this init failure rather than as an exception.
        assertEquals(Collections.singletonList("initFailure:动态库加载失败"), events);
        // the libs are put back from the assets for the next start
        assertTrue(new File(libs, "core.jar").exists());
        assertTrue(new File(libs, "update.jar").exists());
    }

    @Test
    public void nullRoleIsRefusedWithToast() {
        sdk.init(activity, initListener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("initSuccess"), events);

        sdk.submitRoleInfo(null);
        // A null role is refused with this toast text.
        assertEquals("游戏角色信息不能为空", ShadowToast.getTextOfLatestToast());
    }
}
