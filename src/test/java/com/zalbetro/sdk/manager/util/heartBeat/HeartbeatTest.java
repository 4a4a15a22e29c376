/*
 * Tests the heartbeat. The first test logs in a verified adult, waits for a heartbeat reply, then
 * supersedes the token. It advances the main looper five minutes so that later beats meet the
 * conflict. It expects exactly one HealthTipDialog, whose exit button calls system exit once. The
 * second test runs a single heartbeat for a user who has not yet given a real name and expects a
 * fresh real-name form.
 */
package com.zalbetro.sdk.manager.util.heartBeat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.renribex.sdkproxy.GameDriver;
import com.renribex.yzcsxy.zalbetro.R;
import com.zalbetro.sdk.manager.realname.RealNameDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class HeartbeatTest {

    @Before
    public void setUp() {
        TestSupport.freshApp();
    }

    /** The heartbeat starts after the forced real-name: "900" shows nothing, "902" offers the exit. */
    @Test
    public void heartbeatIsQuietUntilAnotherDeviceTakesTheAccount() throws Exception {
        // The count is taken before login, so the wait below needs a new reply rather than one
        // already logged.
        int replies = heartbeatReplies();
        GameDriver game = GameDriver.init();
        game.loginVerified(GameDriver.ADULT_ID);
        assertNotNull(game.loginUrl);
        TestSupport.waitFor("first heartbeat", () -> heartbeatReplies() > replies);

        GameDriver.supersedeToken();
        // idleFor runs the tasks due within five minutes of looper time, which lets the heartbeat
        // fire again without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        TestSupport.waitFor("tip dialog", () -> ShadowDialog.getLatestDialog() instanceof HealthTipDialog);

        // only the "902" beat opened a dialog
        List<Dialog> tips = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof HealthTipDialog).collect(Collectors.toList());
        // One dialog shows that the beats before the token was superseded opened nothing.
        assertEquals(1, tips.size());
        Dialog tip = tips.get(0);
        assertEquals("账号已在其他设备登录", ((TextView) tip.findViewById(R.id.healthy_tip_info)).getText().toString());
        tip.findViewById(R.id.sdk_tvbutton_exit_game).performClick();
        assertEquals(1, game.systemExits);
    }

    @Test
    public void heartbeatOfAnUnverifiedUserAsksForTheRealName() {
        GameDriver game = GameDriver.init();
        RealNameDialog loginForm = game.login();

        // The callback ignores the code. This runs one synchronous beat on the game's activity.
        new HeartbeatUtil(code -> { }).syncHeartbeatUtil(game.activity);

        // Passing loginForm keeps the login's own form from satisfying the wait.
        assertNotNull(TestSupport.awaitRealNameForm(game.activity, loginForm));
    }

    private static int heartbeatReplies() {
        // A reply is counted by the log line under this tag that starts with "heartBeat 返回".
        return (int) ShadowLog.getLogsForTag("JFSDK_HTTP").stream()
                .filter(l -> l.msg.startsWith("heartBeat 返回")).count();
    }
}
