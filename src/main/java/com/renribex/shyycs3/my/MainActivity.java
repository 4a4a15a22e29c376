/*
 * Hosts the game page in a web view and connects it to a game SDK for login, payment, role
 * reporting and exit. Startup runs in a chain: onCreate initialises the SDK, its success callback
 * calls bindLogin, and a server reply other than code "2" starts the SDK login. onLoginSuccess
 * stores the game URL, and message 2 on mHandler loads that URL and hides the splash. Page script
 * calls GameInterface to start payments or report role events. Work from network threads reaches
 * the UI through mHandler or runOnUiThread.
 */
package com.renribex.shyycs3.my;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.renribex.sdkproxy.GameApi;
import com.renribex.sdkproxy.config.GameConfig;
import com.renribex.sdkproxy.config.SdkConfig;
import com.renribex.sdkproxy.entity.AuthEntity;
import com.renribex.sdkproxy.entity.ChanelConfig;
import com.renribex.sdkproxy.entity.PayParam;
import com.renribex.sdkproxy.entity.RoleEntity;
import com.renribex.sdkproxy.entity.RoleParam;
import com.renribex.sdkproxy.listener.SdkExitListener;
import com.renribex.sdkproxy.listener.SdkInitListener;
import com.renribex.sdkproxy.listener.SdkLoginListener;
import com.renribex.sdkproxy.listener.SdkPayListener;
import com.renribex.sdkproxy.util.ToastUtil;
import com.renribex.shyycs3.my.view.X5WebView;
import com.renribex.yzcsxy.zalbetro.R;
import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity implements SdkPayListener, SdkLoginListener {
    private Activity mContext = null;

    private LinearLayout clRoot;
    private LinearLayout clSplash;
    private LinearLayout clLoading;
    private X5WebView mGame;
    private FrameLayout clGameParent;
    private String mUrl;
    /**
     * Last role parsed from the page; setGameLoad replaces it only when the JSON parses.
     */
    RoleParam roleParam;
    /**
     * Last parsed payment request; null after a failed parse.
     */
    PayParam payEventParam;
    public static final int NOTCH_IN_SCREEN_VOIO_MARK = 0x00000020;
    public static final int ROUNDED_IN_SCREEN_VOIO_MARK = 0x00000008;
    public final int FLAG_NOTCH_SUPPORT = 0x00010000;
    private boolean menuLogout = false;

    /**
     * Bound to the main looper, so posts from OkHttp threads run their view and toast work on the
     * UI thread. Message 6 repeats the SDK resume, 3 toasts the auth entity's open content, 4
     * toasts a plain string, and 2 shows the game.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 6:
                    GameApi.getInstance().onResume(mContext);
                    break;
                case 3:
                    AuthEntity obj = (AuthEntity) msg.obj;
                    ToastUtil.showToastShort(mContext, obj.getOpenContent());
                    break;
                case 4:
                    ToastUtil.showToastShort(mContext, (String) msg.obj);
                    break;
                // mUrl must already be set; onLoginSuccess assigns it before posting this message.
                case 2:
                    mGame.setVisibility(View.VISIBLE);
                    mGame.loadUrl(mUrl);
                    clSplash.setVisibility(View.GONE);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Window features must be requested before setContentView, so this has to stay ahead of
        // the layout inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        GameApi.getInstance().onCreate(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        try {
            // The legacy string SDK field is parsed; if parsing throws, the exception is swallowed
            // and the window keeps its default acceleration.
            if (Integer.parseInt(android.os.Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
        }
        setContentView(R.layout.activity_main);
        // The content frame's first child is the root of activity_main; it is the view resized
        // when the visible frame changes.
        clGameParent = findViewById(android.R.id.content);
        mGame = findViewById(R.id.gameweb);
        clRoot = findViewById(R.id.cl_root);
        clSplash = findViewById(R.id.cl_splash);
        clLoading = findViewById(R.id.cl_loading);


        // The helper's brand code picks one presence and size check; heightNorth stays 0 when no
        // branch matches or no notch is reported, so the padding is then zero.
        int brand = NotchScreenUtil.getDeviceBrand();
        if (brand == 0) { // Xiaomi
            if (NotchScreenUtil.hasNotchInScreenAtXIAOMI(this)) {
                heightNorth = NotchScreenUtil.getNotchSizeAtXiaomi(this);
            }
        } else if (brand == 2) { // Huawei
            if (NotchScreenUtil.hasNotchInScreenAtHuawei(mContext)) {
                heightNorth = NotchScreenUtil.getNotchSizeAtHuawei(mContext);
            }
        } else if (brand == 1) { // Oppo
            if (NotchScreenUtil.hasNotchInScreenAtOppo(mContext)) {
                heightNorth = NotchScreenUtil.getNotchSizeAtOppo(mContext);
            }
        } else if (brand == 3) { // Vivo
            if (NotchScreenUtil.hasNotchInScreenAtVivo(this)) {
                heightNorth = NotchScreenUtil.getNotchSizeAtVivo(this);
            }
        } else if (brand == 4) { // Samsung
            if (NotchScreenUtil.hasNotchInScreenAtSumung(this)) {
                heightNorth = NotchScreenUtil.getNotchSizeAtSumung(this);
            }
        }
        clRoot.setPadding(0, heightNorth, 0, 0);

        // The layout params object is captured once, and possiblyResizeChildOfContent writes its
        // height in place; the listener only fires on later layout passes, so it is assigned in
        // time.
        mChildOfContent = clGameParent.getChildAt(0);
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        constantLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();

        // The bridge name "andriod" is what page script must use, spelled exactly this way, to
        // reach requestGamePay and setGameLoad.
        mGame.setWebViewClient(new GameClient());
        WebSettings settings = mGame.getSettings();
        settings.setJavaScriptEnabled(true);
        mGame.addJavascriptInterface(new GameInterface(), "andriod");

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            InjectUtil.closeAndroidPDialog();
        }

        // Runs last because SDK success leads into bindLogin and login, which touch views found
        // above.
        gameApiInit();

    }

    /**
     * Channel identifiers come from manifest meta-data, so they change per build without code
     * edits. On success the login chain starts; systemExit ends the process, and onError and
     * onSplashEnd do nothing.
     */
    private void gameApiInit() {
        SdkConfig sdkConfig = new SdkConfig();
        sdkConfig.setAssit_showing(2);
        sdkConfig.setScrren_oritentation(1);

        ChanelConfig chanelConfig = new ChanelConfig();
        chanelConfig.setGameid(getMetaData(this, "gankgameid"));
        chanelConfig.setChannelid(getMetaData(this, "gankchannelid"));
        chanelConfig.setAppid(getMetaData(this, "gankappid"));
        chanelConfig.setChannelGameid(getMetaData(this, "gankchannelgameid"));
        chanelConfig.setChannelGameName(getMetaData(this, "gankchannelgamename"));
        chanelConfig.setAppkey(getMetaData(this, "gankappkey"));

        chanelConfig.setSdkConfig(sdkConfig);
        GameApi.getInstance().sdkInit(mContext, chanelConfig, new SdkInitListener() {
            @Override
            public void onSucceed(Context activity) {
                bindLogin();

            }

            @Override
            public void systemExit() {

                killAppProcess();
            }

            @Override
            public void onError(Context context) {

            }

            @Override
            public void onSplashEnd() {

            }
        });


    }

    /**
     * toString turns numeric or boolean meta-data into text; the empty default is returned only
     * when the package lookup throws NameNotFoundException.
     */
    public String getMetaData(Activity activity, String key) {
        String returnVa = "";
        try {
            returnVa = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.get(key).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return returnVa;
    }

    private View mChildOfContent;
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams constantLayoutParams;

    /**
     * Acts only when the visible height changes, so repeated layout passes with the same frame do
     * not request layout again. Example with a 2000 px root: usable 1200 gives a difference of
     * 800, which exceeds 500, so the height becomes 1200 and the content sits above the keyboard.
     * Usable 1900 gives 100, so the full 2000 is restored.
     */
    private void possiblyResizeChildOfContent() {
        int usableHeightNow = this.computeUsableHeight();
        if (usableHeightNow != this.usableHeightPrevious) {
            int heightDifference = this.mChildOfContent.getRootView().getHeight() - usableHeightNow;
            if (heightDifference > (this.mChildOfContent.getRootView().getHeight() / 4)) {
                this.constantLayoutParams.height = this.mChildOfContent.getRootView().getHeight() - heightDifference;
            } else {
                this.constantLayoutParams.height = this.mChildOfContent.getRootView().getHeight();
            }
            this.mChildOfContent.requestLayout();
            this.usableHeightPrevious = usableHeightNow;
        }
    }

    /**
     * Height of the window's visible frame, which shrinks when the soft keyboard covers part of
     * the window.
     */
    private int computeUsableHeight() {
        Rect r = new Rect();
        this.mChildOfContent.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }

    /**
     * Keeps the raw JSON in mParam; if it fails to parse, no payment is started and the page gets
     * no response.
     */
    private void gamePay(String param) {
        mParam = param;
        payEventParam = parsePayObj(param);
        if (payEventParam == null) {
            return;
        }
        GameApi.getInstance().sdkPayPrice(payEventParam, this, MainActivity.this);
    }

    /**
     * Any Gson failure, such as malformed JSON, is logged and turned into null.
     */
    private PayParam parsePayObj(String obj) {
        PayParam receipt = null;
        try {
            Gson gson = new Gson();
            receipt = gson.fromJson(obj, PayParam.class);
            Log.e("res", obj);
        } catch (Exception e) {
            Log.e("res", e.getMessage());
            receipt = null;
        }
        return receipt;
    }

    private RoleParam parseRoleObj(String obj) {
        RoleParam receipt = null;
        try {
            Gson gson = new Gson();
            receipt = gson.fromJson(obj, RoleParam.class);
        } catch (Exception e) {
            Log.e("res", e.getMessage());
            receipt = null;
        }
        return receipt;
    }

    String mParam;

    private class GameInterface {
        @JavascriptInterface
        public void requestGamePay(String param) {
            gamePay(param);
            Log.e("resPAY", param);
        }

        /**
         * Ids and level are turned into strings by concatenation, and VIP is always sent as "1".
         * Only the event names "login" and "createRole" produce a report; other names update
         * roleParam silently.
         */
        @JavascriptInterface
        public void setGameLoad(String param) {
            Log.e("resPAY", param);

            RoleParam tmpr = parseRoleObj(param);
            if (tmpr == null) {
                return;
            }
            roleParam = tmpr;

            RoleEntity roleEntity = new RoleEntity();
            roleEntity.setServerid("" + roleParam.getServerid());
            roleEntity.setServername(roleParam.getServername());
            roleEntity.setRoleid("" + roleParam.getRoleid());
            roleEntity.setRolename(roleParam.getRolename());
            roleEntity.setLevel("" + roleParam.getRolelevel());
            roleEntity.setPower(roleParam.getRolepower());
            roleEntity.setVip("1");
            if ("login".equals(roleParam.getEventName())) {
                // 0: role entered the game
                GameApi.getInstance().sdkReport(MainActivity.this, roleEntity, 0);
            }

            if ("createRole".equals(roleParam.getEventName())) {
                // 2: role created
                GameApi.getInstance().sdkReport(MainActivity.this, roleEntity, 2);
            }

        }
    }

    @Override
    public void payError(String code) {

    }

    @Override
    public void payCancel() {

    }

    @Override
    public void paySucess() {

    }

    @Override
    public void payError(int code, String msg) {

    }

    @Override
    public void onError(int code, String msg) {

    }

    @Override
    public void onError(int code) {

    }

    /**
     * Returns to the splash state and asks the SDK for a login with the flag false, unlike the
     * true used after bindLogin.
     */
    @Override
    public void onLoginBack() {
        clSplash.setVisibility(View.VISIBLE);
        mGame.setVisibility(View.GONE);
        clLoading.setVisibility(View.GONE);
        GameApi.getInstance().sdkLogin(this, this, false);
    }

    /**
     * An open entity schedules message 2, which loads the URL after 1 s. Otherwise message 3
     * toasts the entity's content and the game view stays hidden.
     */
    @Override
    public void onLoginSuccess(AuthEntity obj, String url) {
        mUrl = url;
        if (obj.isOpen()) {
            mHandler.sendEmptyMessageDelayed(2, 1000);
        } else {
            Message message = new Message();
            message.what = 3;
            message.obj = obj;
            mHandler.sendMessageDelayed(message, 1000);

        }
    }

    @Override
    public void onLoginCancel() {

    }

    /**
     * Always returns true, so the web view never navigates by itself. A same-host http or https
     * link is loaded in place; anything else goes to an ACTION_VIEW intent, and a failure, such as
     * no app to handle it, is only logged.
     */
    private class GameClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isGameUrl(url)) {
                view.loadUrl(url);
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    Log.e("res", "" + e.getMessage());
                }
            }
            Log.e("res", "fins");
            return true;
        }

        /**
         * Compares hosts case-insensitively, ignoring path and port. Before login sets mUrl, every
         * link counts as external; a non-http scheme such as mailto is always external.
         */
        private boolean isGameUrl(String url) {
            if (url == null || mUrl == null) {
                return false;
            }
            Uri target = Uri.parse(url);
            Uri game = Uri.parse(mUrl);
            String scheme = target.getScheme();
            if (scheme == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
                return false;
            }
            return target.getHost() != null && target.getHost().equalsIgnoreCase(game.getHost());
        }
    }

    /**
     * The SDK resume runs now and again 3 s later through message 6.
     */
    @Override
    protected void onResume() {
        mHandler.sendEmptyMessageDelayed(6, 3000);
        GameApi.getInstance().onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    /**
     * Pending messages are dropped so a queued message 2 cannot reach the web view after it is
     * destroyed and set to null.
     */
    @Override
    protected void onDestroy() {
        if (mGame != null) {
            mGame.removeAllViews();
            mGame.destroy();
            mGame = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
        GameApi.getInstance().onDestroy(this);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        InjectUtil.NavigationBarStatusBar(this, hasFocus);
        GameApi.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GameApi.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        GameApi.getInstance().onRestart(this);
    }


    /**
     * A first back press asks the SDK to show its exit flow and consumes the key; on confirmation
     * the process is killed, and cancel does nothing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            GameApi.getInstance().sdkExit(new SdkExitListener() {
                @Override
                public void onExit(Activity activity) {
                    //游戏退出操作
                    killAppProcess();
                }

                @Override
                public void cancelExit() {

                }
            }, this);

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 彻底结束应用
     */
    public void killAppProcess() {
        // Every listed process other than this one is killed first, because killing our own pid
        // ends execution; System.exit follows.
        ActivityManager mActivityManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> mList = mActivityManager
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo runningProcess : mList) {
            if (runningProcess.pid != android.os.Process.myPid()) {
                android.os.Process.killProcess(runningProcess.pid);
            }
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GameApi.getInstance().onStop(this);
    }


    /**
     * Posts appid, channel id and device code as a form to the bind endpoint. The OkHttp callbacks
     * run off the main thread, so UI work goes through runOnUiThread or showError.
     */
    public void bindLogin() {

        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .add("appid", GameConfig.GAMEID)
                .add("channelid", GameConfig.CHANNEL_ID)
                .add("device_code", getDeviceID()).build();
        final MediaType JSON = MediaType.parse("application/json");


        Callback mCallback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showError(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                String re = "";
                try {
                    re = response.body().string();

                    JSONObject obj = new JSONObject(re);
                    String code = obj.optString("code");
                    String msg = obj.optString("msg");

                    // Only code "2" counts as a refusal; any other value, including a missing code
                    // read as "" by optString, proceeds to login.
                    if (!code.equals("2")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                clLoading.setVisibility(View.GONE);
                                GameApi.getInstance().sdkLogin(MainActivity.this, MainActivity.this, true);
                            }
                        });
                    } else {
                        showError(msg);
                    }

                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                    showError(e.getMessage());
                }
            }
        };
        Request request = new Request.Builder()
                .url("https://sdk.example/c/bind_login.php")
                .post(formBody)
                .addHeader("content-type", "application/json")
                .build();

        Call call = okHttpClient.newCall(request);
        call.enqueue(mCallback);

    }

    //错误提示
    public void showError(String msg) {
        // Routed through mHandler as message 4 because callers may be on network threads, while
        // toasts need the main thread.
        Message message = new Message();
        message.obj = msg;
        message.what = 4;
        mHandler.sendMessage(message);
    }

    /**
     * From Android Q on, ANDROID_ID is used. Earlier versions use the IMEI on O and above, or
     * getDeviceId below O, and fall back to ANDROID_ID when getDeviceId is null. Any exception,
     * such as a missing phone permission, leaves whatever value was set, at worst "".
     */
    public String getDeviceID() {
        String deviceId = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                deviceId = android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            } else {
                TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
                }
                if (tm.getDeviceId() != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        deviceId = tm.getImei();
                    } else {
                        deviceId = tm.getDeviceId();
                    }
                } else {
                    deviceId = android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
                }
            }
            Log.d("deviceId", deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        GameApi.getInstance().onBackPressed();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Only the first back key-down is forwarded to the SDK and consumed; repeats, key-ups and
        // other keys follow normal dispatch.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            GameApi.getInstance().dispatchKeyEvent(event);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Same reset as onLoginBack: back to the splash view, then a fresh SDK login.
     */
    @Override
    public void accoutSwitch() {
        clSplash.setVisibility(View.VISIBLE);
        mGame.setVisibility(View.GONE);
        clLoading.setVisibility(View.GONE);
        GameApi.getInstance().sdkLogin(this, this, false);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GameApi.getInstance().onNewItent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GameApi.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Top padding in pixels for a notch; it stays 0 when none is detected.
     */
    private int heightNorth = 0;
}
