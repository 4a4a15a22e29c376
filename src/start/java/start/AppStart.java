/*
 * Runs the app under Robolectric against StandInServer with a random 16-hex-digit ANDROID_ID. It
 * drives SplashActivity until that activity starts another, then builds the started activity and
 * polls it. Each poll prints the screen and any toast on change, fills the real-name form once
 * from system properties, and ends when the game view loads a URL carrying uid= and token=. Thirty
 * seconds without a change fails the test.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.renribex.shyycs3.my.SplashActivity;
import com.renribex.yzcsxy.zalbetro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.UUID;

import stubs.StandInServer;

/**
 * The app's start on this host: the stand-in servers, then SplashActivity as the launcher opens it, on into MainActivity
 * up to the game page. Prints the app's log and, at each step, what the screen shows.
 * Run: mvn -q -Pstart test -Drealname=张三 -Didcard=11010119900307803X
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * This is the simulated time by which each step advances the main looper.
     */
    private static final long STEP_MS = 100;
    /**
     * This is the wall-clock time allowed without any screen or toast change before the test
     * fails.
     */
    private static final long QUIET_LIMIT_MS = 30000;

    private final Application app = RuntimeEnvironment.getApplication();
    private String lastScreen = "";
    /**
     * Holds the latest toast seen. The form check also reads it to detect a refused submission.
     */
    private String lastToast;

    @Test
    public void start() throws InterruptedException {
        ShadowLog.stream = System.out;
        StandInServer.start();
        // A UUID without dashes has 32 hex digits, and the first 16 give an ID of the usual
        // ANDROID_ID length, new on each run.
        String androidId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        say("ANDROID_ID " + androidId);

        say("launch SplashActivity");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = null;
        // Polls until the splash asks to start another activity, which Robolectric records instead
        // of launching.
        while (next == null) {
            show(splash.get());
            step();
            next = shadowOf(app).getNextStartedActivity();
        }
        say("started " + next.getComponent().getClassName());
        splash.pause();
        // Building from the recorded intent gives the new activity the extras the splash put
        // there.
        Activity main = Robolectric.buildActivity(activityClass(next), next).setup().get();
        splash.stop().destroy();

        String realName = System.getProperty("realname", "");
        String idCard = System.getProperty("idcard", "");
        Dialog submitted = null;
        long quietSince = System.currentTimeMillis();
        while (true) {
            if (show(main)) {
                quietSince = System.currentTimeMillis();
            }
            // Later starts are only printed, and the loop stays on the first started activity.
            Intent other = shadowOf(app).getNextStartedActivity();
            if (other != null) {
                say("started " + other);
            }
            String url = loadedUrl(main);
            // Both query keys are required, so an earlier load of some other URL does not end the
            // run.
            if (url != null && url.contains("uid=") && url.contains("token=")) {
                say("the game page is loaded: " + url);
                return;
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A showing dialog that holds the real-name field counts as the form. If the form is
            // still up after a submit and a toast has appeared, the input was refused.
            if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.sdk_et_user_realname) != null) {
                if (dialog == submitted && lastToast != null && !lastToast.isEmpty()) {
                    say("the real-name form refused it (" + lastToast + "); run again with a valid -Didcard");
                    return;
                }
                if (dialog != submitted) {
                    if (realName.isEmpty() || idCard.isEmpty()) {
                        say("the real-name form waits for a name and an 18-character ID card: "
                                + "run again with -Drealname=… -Didcard=…");
                        return;
                    }
                    // Clearing earlier toasts ensures that a toast seen afterwards belongs to this
                    // submit.
                    ShadowToast.reset();
                    lastToast = null;
                    ((EditText) dialog.findViewById(R.id.sdk_et_user_realname)).setText(realName);
                    ((EditText) dialog.findViewById(R.id.sdk_et_user_cardnumber)).setText(idCard);
                    say("typed " + realName + " / " + idCard + " into the real-name form, commit");
                    dialog.findViewById(R.id.sdk_tvbutton_realname_commit).performClick();
                    // Remembering the dialog means the form is filled and committed only once.
                    submitted = dialog;
                }
            }
            if (System.currentTimeMillis() - quietSince > QUIET_LIMIT_MS) {
                throw new AssertionError("nothing changed on the screen for " + QUIET_LIMIT_MS / 1000 + " s: " + lastScreen);
            }
            step();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper for one step, leaving time for replies that come back on OkHttp's threads. */
    private static void step() throws InterruptedException {
        // Both calls are needed. idleFor alone would advance simulated time without giving
        // background replies any real time to arrive.
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
    }

    /** Prints what the screen shows when it changed; true if it did. */
    private boolean show(Activity activity) {
        // The built text serves both as the change signal and as the printout: one line per
        // visible view with an app id, then the latest dialog's views, then the game URL.
        StringBuilder s = new StringBuilder(activity.getClass().getSimpleName()).append(':');
        views(activity.getWindow().getDecorView(), s);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            s.append("\n  dialog ").append(dialog.getClass().getSimpleName()).append(':');
            views(dialog.getWindow().getDecorView(), s);
        }
        String url = loadedUrl(activity);
        if (url != null) {
            s.append("\n  game view loaded ").append(url);
        }
        String toast = ShadowToast.getTextOfLatestToast();
        boolean changed = false;
        if (toast != null && !toast.equals(lastToast)) {
            lastToast = toast;
            say("toast: " + toast);
            changed = true;
        }
        if (!s.toString().equals(lastScreen)) {
            lastScreen = s.toString();
            say("screen " + lastScreen);
            changed = true;
        }
        return changed;
    }

    private void views(View v, StringBuilder s) {
        // A hidden view is skipped together with its whole subtree.
        if (!v.isShown()) {
            return;
        }
        // Framework views and views without an id are still walked for their children but are not
        // printed.
        if (v.getId() >>> 24 == 0x7f) { // the app's own ids
            s.append("\n    ").append(v.getClass().getSimpleName()).append(' ').append(name(v.getId()));
            if (v instanceof TextView) {
                s.append(" \"").append(((TextView) v).getText()).append('"');
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                views(((ViewGroup) v).getChildAt(i), s);
            }
        }
    }

    /**
     * Falls back to the hex id when the resources have no entry name for it.
     */
    private String name(int id) {
        try {
            return app.getResources().getResourceEntryName(id);
        } catch (Exception e) {
            return "#" + Integer.toHexString(id);
        }
    }

    private static String loadedUrl(Activity activity) {
        View game = activity.findViewById(R.id.gameweb);
        // When there is no game view, or it has no children yet, nothing counts as loaded.
        if (!(game instanceof ViewGroup) || ((ViewGroup) game).getChildCount() == 0) {
            return null;
        }
        // Child 0 is cast to a platform WebView, as the com.tencent.smtt.sdk.WebView here builds
        // it, and Robolectric is asked for the last URL it recorded.
        return shadowOf((WebView) ((ViewGroup) game).getChildAt(0)).getLastLoadedUrl();
    }

    /**
     * The prefix keeps these lines apart from the app's own log, which ShadowLog also sends to
     * System.out.
     */
    private static void say(String line) {
        System.out.println("[start] " + line);
    }
}
