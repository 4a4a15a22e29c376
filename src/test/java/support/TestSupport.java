package support;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;
import android.widget.EditText;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.utils.DexLoader;
import com.c3733.sdk.utils.LightBroadcastManager;
import com.renribex.sdkproxy.GameApi;
import com.renribex.yzcsxy.zalbetro.R;
import com.zalbetro.sdk.manager.realname.RealNameDialog;
import com.zalbetro.sdk.manager.util.SessionUtils;
import com.zalbetro.sdk.manager.util.heartBeat.HeartbeatTask;

import org.robolectric.shadows.ShadowDialog;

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
        // Runs before any reset, so the singletons dropped below are rebuilt against a running
        // server.
        StandInServer.start();
        // Stops beats left over from a previous test, so they do not show dialogs in this one.
        HeartbeatTask.stop();
        CoreApi.setPaid(false);
        // Each class must declare a field named "instance"; if one does not, the test fails with
        // an AssertionError.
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
        // A 15 s wall-clock limit, because the replies come from real network threads.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Runs the tasks posted to the main looper; network replies are delivered there.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag; waiting goes on until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Waits for a real-name form shown on that activity (not a late one of an earlier test), other than the one given. */
    public static RealNameDialog awaitRealNameForm(Activity activity, Dialog other) {
        // isShowing skips a dismissed form, and shownOn skips a form from an earlier test's
        // activity.
        waitFor("the real-name form", () -> ShadowDialog.getLatestDialog() instanceof RealNameDialog
                && ShadowDialog.getLatestDialog() != other && ShadowDialog.getLatestDialog().isShowing()
                && shownOn(ShadowDialog.getLatestDialog(), activity));
        return (RealNameDialog) ShadowDialog.getLatestDialog();
    }

    /** Types the real-name form's two fields, as a person would, and commits. */
    public static void fillRealName(Dialog form, String name, String idCard) {
        ((EditText) form.findViewById(R.id.sdk_et_user_realname)).setText(name);
        ((EditText) form.findViewById(R.id.sdk_et_user_cardnumber)).setText(idCard);
        form.findViewById(R.id.sdk_tvbutton_realname_commit).performClick();
    }

    /** True when the dialog was made on that activity (its context wraps it). */
    public static boolean shownOn(Dialog dialog, Activity activity) {
        Context c = dialog.getContext();
        // An Activity is itself a ContextWrapper, so the identity check has to stop the loop
        // before it unwraps past the activity.
        while (c != activity && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c == activity;
    }
}
