package com.renribex.sdkproxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.params.RoleInfo;
import com.renribex.shyycs3.my.MainActivity;
import com.renribex.yzcsxy.zalbetro.R;
import com.zalbetro.sdk.manager.realname.RealNameDialog;
import com.zalbetro.sdk.manager.util.SessionUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.Map;

import stubs.StandInServer;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class RoleAndExitTest {

    @Before
    public void setUp() {
        TestSupport.freshApp();
    }

    /** The page's setGameLoad: "createRole" reports type 2, "login" type 0, to 3733's core and the server. */
    @Test
    public void roleReportFromThePageReachesCoreAndServer() throws Exception {
        // A fixed, non-empty ANDROID_ID lets MainActivity's startup pass the device bind and reach
        // the channel login and the real-name form awaited below.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "role-report-device");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor("3733 login", () -> ShadowDialog.getLatestDialog() instanceof RealNameDialog);
        // The game container wraps the system WebView as its first child, and the bridge is looked
        // up on that inner view under the name registered in code, andriod.
        WebView page = (WebView) ((ViewGroup) main.findViewById(R.id.gameweb)).getChildAt(0);
        Object js = shadowOf(page).getJavascriptInterface("andriod");
        Method setGameLoad = js.getClass().getMethod("setGameLoad", String.class);
        // setAccessible is needed when the bridge object's class is not public, since getMethod
        // alone does not grant access to call it.
        setGameLoad.setAccessible(true);
        String roleId = "role-" + System.nanoTime();
        String role = "{\"serverid\":\"7\",\"servername\":\"七区\",\"roleid\":\"" + roleId
                + "\",\"rolename\":\"剑仙\",\"rolelevel\":\"%s\",\"rolepower\":\"9000\",\"eventName\":\"%s\"}";

        // data that is not JSON, or a role without its event, reports nothing and doesn't crash the bridge
        setGameLoad.invoke(js, "<html>");
        // This call strips the empty eventName pair out of the template, giving a role with level
        // 99 and no event at all. The assertion then requires that neither bad call made this role
        // id the core's last role.
        setGameLoad.invoke(js, String.format(role, "99", "").replace(",\"eventName\":\"\"", ""));
        assertTrue(CoreApi.lastRole() == null || !roleId.equals(CoreApi.lastRole().getRoleId()));
        Method requestGamePay = js.getClass().getMethod("requestGamePay", String.class);
        requestGamePay.setAccessible(true);
        // Malformed pay data must also return without throwing; an exception would surface here as
        // an InvocationTargetException and fail the test.
        requestGamePay.invoke(js, "<html>");

        setGameLoad.invoke(js, String.format(role, "1", "createRole"));
        // The level arrives as the string "1" in the JSON and must reach the core as the integer
        // 1.
        assertEquals(1, CoreApi.lastRole().getLevel());
        setGameLoad.invoke(js, String.format(role, "35", "login"));
        RoleInfo core = CoreApi.lastRole();
        assertEquals(roleId, core.getRoleId());
        assertEquals(35, core.getLevel());
        assertEquals("7", core.getServerId());

        // Both server records are matched by role id and type together, because they arrive
        // asynchronously and the test does not rely on their order.
        Map<String, String> created = awaitRole(roleId, "2");
        assertEquals("1", created.get("level"));
        assertEquals(SessionUtils.getInstance().getThirdUserId(), created.get("thirdUserId"));
        Map<String, String> entered = awaitRole(roleId, "0");
        assertEquals("35", entered.get("level"));
        assertEquals("剑仙", entered.get("roleName"));
        assertEquals("七区", entered.get("serverName"));
    }

    /** sdkExit: 3733 exits, the fusion server gets the logout of the session's token, then the game's listener. */
    @Test
    public void exitLogsOutOnTheServerThenReachesTheExitListener() {
        GameDriver game = GameDriver.init();
        game.loginVerified(GameDriver.ADULT_ID);
        String token = SessionUtils.getInstance().getJFToken();

        GameApi.getInstance().sdkExit(game, game.activity);

        // Exactly one onExit and no systemExit: with GameDriver's own listeners the exit reaches
        // only the game's listener.
        assertEquals(1, game.exits);
        assertEquals(0, game.systemExits);
        // The logout is found by the session's token rather than taken as the latest record, so
        // logouts left by other tests don't match.
        TestSupport.waitFor("logout", () -> StandInServer.logouts().stream()
                .anyMatch(l -> token.equals(l.get("token"))));
        Map<String, String> logout = StandInServer.logouts().stream()
                .filter(l -> token.equals(l.get("token"))).findFirst().get();
        assertEquals("5", logout.get("type"));
        assertEquals(SessionUtils.getInstance().getThirdUserId(), logout.get("thirdUserId"));
    }

    /**
     * Polls until a record with both the id and the type exists, then filters again to return the
     * first match, since waitFor only gives a boolean.
     */
    private static Map<String, String> awaitRole(String roleId, String type) {
        TestSupport.waitFor("role type " + type, () -> StandInServer.roles().stream()
                .anyMatch(r -> roleId.equals(r.get("roleId")) && type.equals(r.get("type"))));
        return StandInServer.roles().stream()
                .filter(r -> roleId.equals(r.get("roleId")) && type.equals(r.get("type"))).findFirst().get();
    }
}
