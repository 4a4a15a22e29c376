package support;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.utils.DexLoader;
import com.c3733.sdk.utils.LightBroadcastManager;
import com.renribex.sdkproxy.GameApi;
import com.zalbetro.sdk.manager.util.SessionUtils;
import com.zalbetro.sdk.manager.util.heartBeat.HeartbeatTask;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubs.StandInServer;

/**
 * Shared test plumbing: the stand-in server, fresh SDK singletons for each test, and waiting for
 * replies that come back from OkHttp threads to the main looper.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the stand-in server (once per JVM) and drops the singletons a previous test left behind. */
    public static void freshApp() {
        StandInServer.start();
        HeartbeatTask.stop();
        CoreApi.setPaid(false);
        for (Class<?> c : new Class<?>[]{GameSDK.class, DexLoader.class, LightBroadcastManager.class,
                GameApi.class, SessionUtils.class}) {
            try {
                Field f = c.getDeclaredField("instance");
                f.setAccessible(true);
                f.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper until the condition holds (replies arrive from the network threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }
}
