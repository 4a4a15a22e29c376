package com.renribex.sdkproxy;

import android.app.Activity;
import android.content.Context;

import com.renribex.sdkproxy.entity.AuthEntity;
import com.renribex.sdkproxy.entity.ChanelConfig;
import com.renribex.sdkproxy.entity.PayParam;
import com.renribex.sdkproxy.listener.SdkExitListener;
import com.renribex.sdkproxy.listener.SdkInitListener;
import com.renribex.sdkproxy.listener.SdkLoginListener;
import com.renribex.sdkproxy.listener.SdkPayListener;
import com.zalbetro.sdk.manager.realname.RealNameDialog;
import com.zalbetro.sdk.manager.util.SessionUtils;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import support.TestSupport;

/**
 * A game that drives GameApi with a bare activity and its own listeners, so that no exit path can reach
 * MainActivity.killAppProcess. Game 80001 of stubs/games.json, channel 3733.
 */
public class GameDriver implements SdkInitListener, SdkLoginListener, SdkPayListener, SdkExitListener {

    public static final String ADULT_ID = "11010119900307803X";
    public static final String CHILD_ID = "110101201506010029";

    public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    public boolean initDone;
    public int systemExits;
    public int exits;
    /**
     * Both stay null until a login answer arrives; either one being set ends the wait in
     * loginVerified.
     */
    public String loginUrl;
    public String loginError;
    /** Pay answers in order: "paid" or "code msg". */
    public final List<String> pays = new ArrayList<>();

    /** GameApi.sdkInit for game 80001; waits until 3733's core is up. */
    public static GameDriver init() {
        GameDriver game = new GameDriver();
        ChanelConfig config = new ChanelConfig();
        config.setGameid("1001");
        config.setChannelid("21");
        config.setAppid("80001");
        // These four values describe game 80001; FusionBranchesTest inits with the same appid and
        // appkey pair.
        config.setAppkey("k8c62883e1db1b7978");
        GameApi.getInstance().sdkInit(game.activity, config, game);
        // initDone is set only in onSucceed, and login must not start before it.
        TestSupport.waitFor("init", () -> game.initDone);
        return game;
    }

    /** Logs in to 3733; returns the real-name form the fusion server asks for (a new user each test). */
    public RealNameDialog login() {
        GameApi.getInstance().sdkLogin(activity, this, true);
        return TestSupport.awaitRealNameForm(activity, null);
    }

    /** Logs in and passes the real-name form with the ID card; waits for the login result. */
    public void loginVerified(String idCard) {
        TestSupport.fillRealName(login(), "张三", idCard);
        // A refused login also ends this wait, so callers check loginError rather than rely on
        // loginUrl being set.
        TestSupport.waitFor("login result", () -> loginUrl != null || loginError != null);
    }

    /** Pays as the page asks: its JSON parsed into PayParam as MainActivity does. */
    public void pay(String cpOrderId, String price) {
        // The keys are PayParam's JSON names; Gson leaves any field without a matching key at its
        // default, so a misspelled key goes unnoticed.
        String page = "{\"serverid\":\"s1\",\"servername\":\"一区\",\"roleid\":\"r1\",\"rolename\":\"李逍遥\","
                + "\"rolelevel\":\"12\",\"productid\":\"p60\",\"productname\":\"60 元宝\",\"productdesc\":\"60 元宝 礼包\","
                + "\"price\":\"" + price + "\",\"cporderid\":\"" + cpOrderId + "\",\"extension\":\"ext-1\"}";
        GameApi.getInstance().sdkPayPrice(new com.google.gson.Gson().fromJson(page, PayParam.class), activity, this);
    }

    /** Another device logs the session's 3733 user in: a saveToken with another thirdToken, straight to the server. */
    public static void supersedeToken() throws IOException {
        // thirdUserId comes from the live session, so this only works after a login; the new
        // thirdToken makes the server see the same user on another device.
        FormBody form = new FormBody.Builder()
                .add("thirdToken", "token-of-another-device")
                .add("channelName", "3733")
                .add("appId", "80001")
                .add("thirdUserId", SessionUtils.getInstance().getThirdUserId())
                .build();
        // execute() blocks until the reply; close() frees the response body, which is never read.
        new OkHttpClient().newCall(new Request.Builder()
                .url("https://api.gameportal.example/sdk/saveToken").post(form).build()).execute().close();
    }

    @Override
    public void onSucceed(Context activity) {
        initDone = true;
    }

    @Override
    public void systemExit() {
        // Counted so tests can tell that sdkExit went to onExit and not to systemExit.
        systemExits++;
    }

    @Override
    public void onError(Context context) {
    }

    @Override
    public void onSplashEnd() {
    }

    @Override
    public void onError(int code, String msg) {
        loginError = msg;
    }

    @Override
    public void onError(int code) {
    }

    @Override
    public void onLoginBack() {
    }

    @Override
    public void onLoginSuccess(AuthEntity obj, String url) {
        loginUrl = url;
    }

    @Override
    public void onLoginCancel() {
    }

    @Override
    public void accoutSwitch() {
    }

    @Override
    public void payError(String code) {
    }

    @Override
    public void payCancel() {
    }

    @Override
    public void paySucess() {
        pays.add("paid");
    }

    @Override
    public void payError(int code, String msg) {
        // Kept as "code msg" in the same list as "paid", so one list shows the order of successes
        // and failures.
        pays.add(code + " " + msg);
    }

    @Override
    public void onExit(Activity activity) {
        exits++;
    }

    @Override
    public void cancelExit() {
    }
}
