/*
 * Single entry point that forwards game calls to an SDKInterface core loaded at run time by
 * DexLoader. init checks the RECORD_AUDIO permission, stores the contexts, installs the crash
 * handler, registers GameSDKReceiver on LightBroadcastManager for four actions and may start an
 * update check. The receiver then marks the SDK initialized, replays a login that was asked for
 * too early, and calls loadCore after an update. Each forwarding method first checks core for null
 * and falls back on its own behaviour, and exceptions from core are caught and passed to the
 * listener as errors.
 */
package com.c3733.sdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.c3733.sdk.entity.MetaData;
import com.c3733.sdk.listener.OnExitListener;
import com.c3733.sdk.listener.OnInitListener;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.listener.OnLogoutNotifyListener;
import com.c3733.sdk.listener.OnPaymentListener;
import com.c3733.sdk.params.PayParams;
import com.c3733.sdk.params.RoleInfo;
import com.c3733.sdk.utils.AppCheckUtil;
import com.c3733.sdk.utils.CrashHandler;
import com.c3733.sdk.utils.DexLoader;
import com.c3733.sdk.utils.LightBroadcastManager;
import com.c3733.sdk.utils.ToastUtil;

import java.io.File;

/**
 * SDK的核心类，单例模式
 */
public final class GameSDK {

    /**
     * Created lazily by defaultSDK and kept for the life of the process.
     */
    private static GameSDK instance = null;

    /**
     * Synchronized so that two first calls cannot create two instances.
     */
    public static synchronized GameSDK defaultSDK() {
        if (instance == null) {
            instance = new GameSDK();
        }
        return instance;
    }

    /**
     * Package-private because GameSDKReceiver reads it to replay a login; init and login both
     * overwrite it.
     */
    Context activityContext;
    private Context appContext;
    /**
     * Built with the instance but registered only in the first init that passes the permission
     * check.
     */
    private BroadcastReceiver receiver = new GameSDKReceiver(this);
    OnInitListener initListener;
    /**
     * Set to true only by GameSDKReceiver on the init success broadcast.
     */
    boolean initialized = false;
    OnLoginListener loginListener;
    /**
     * Set by login when no core is loaded; the receiver clears it after replaying the login.
     */
    boolean loginPending;
    OnLogoutNotifyListener logoutListener;

    /**
     * Null until loadCore gets an API from DexLoader, and reset to null by a full init.
     */
    SDKInterface core = null;
    private MetaData metaData;

    private GameSDK() {}

    /**
     * 动态库更新后或者初始化后会调用该方法
     */
    final void loadCore() {
        DexLoader loader = DexLoader.getInstance();
        // When no API comes back, both update.jar and core.jar in the libs folder are deleted and
        // resetLibs is called before initFailure reports that the dynamic library failed to load.
        core = loader.initCore().loadCoreApi(appContext);
        if (core == null) {
            File updateJarFile = new File(DexLoader.getLibsDir(appContext) + File.separator + "update.jar");
            File coreJarFile = new File(DexLoader.getLibsDir(appContext) + File.separator + "core.jar");
            if (updateJarFile.exists()) {
                updateJarFile.delete();
            }
            if (coreJarFile.exists()) {
                coreJarFile.delete();
            }

            AppCheckUtil.resetLibs(appContext);
            if (initListener != null) {
                initListener.initFailure("动态库加载失败");
            }
            return;
        }
        // core stays set even when init throws, so later calls still forward to it.
        try {
            core.init();
        } catch (Exception e) {
            e.printStackTrace();
            if (initListener != null) {
                initListener.initFailure("动态库加载失败");
            }
        }
    }

    /**
     * SDK退出，动态库不可用时直接结束Activity和进程
     *
     * @param activity
     * @param listener
     */
    public final void exit(Activity activity, OnExitListener listener) {
        // Without a core, onExit is called and the activity is finished and the process killed; if
        // the activity is already finishing, the process is left running.
        if (core == null) {
            if (listener != null) {
                listener.onExit();
            }
            if (!activity.isFinishing()) {
                activity.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
            return;
        }
        try {
            core.exit(activity, listener);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onExit();
            }
            if (!activity.isFinishing()) {
                activity.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    }


    /**
     * Forwards a free-form key and arguments to the core; null comes back both when there is no
     * core and when it throws.
     */
    public final Object extend(String key, Object... extraArgs) {
        if (core == null) {
            return null;
        }
        try {
            return core.extend(key, extraArgs);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public final Context getActivityContext() {
        return activityContext;
    }

    public final Context getContext() {
        return appContext;
    }

    public final MetaData getMetaData() {
        return metaData;
    }

    /**
     * SDK初始化
     *
     * @param activity
     * @param listener
     */
    public final void init(Activity activity, OnInitListener listener) {
        // A repeat call with no core retries loadCore, which reports to the listener stored by the
        // first init, not to the one passed now.
        if (initialized) {
            if (core == null) {
                loadCore();
            } else {
                if (listener != null) {
                    listener.initSuccess();
                }
            }
        } else {
            // Checked before any state is set, so a failed call leaves the SDK unchanged and can
            // be retried.
            if (!AppCheckUtil.hasPermission(activity, "android.permission.RECORD_AUDIO")) {
                if (listener != null) {
                    listener.initFailure("请在AndroidManifest.xml中配置android.permission.RECORD_AUDIO权限");
                }
                return;
            }
            activityContext = activity;
            appContext = activityContext.getApplicationContext();
            initListener = listener;
            // Clears any pending login and any core from an earlier attempt.
            loginPending = false;
            core = null;
            CrashHandler.getInstance().install(appContext);
            LightBroadcastManager.getInstance().init(activity);
            // These four actions are the ones GameSDKReceiver handles.
            IntentFilter filter = new IntentFilter();
            filter.addAction("action.update.done");
            filter.addAction("action.init.success");
            filter.addAction("action.init.failure");
            filter.addAction("action.logout");
            LightBroadcastManager.getInstance().registerReceiver(receiver, filter);
            AppCheckUtil.resetLibs(activity);
            if (AppCheckUtil.canCheckUpdate(activity)) {
                DexLoader loader = DexLoader.getInstance();
                loader.init(activity).checkSDKUpdate(activity);
            }
        }
    }

    /**
     * 游戏登录获取用户信息，动态库未加载时等初始化成功后再登录
     *
     * @param activity
     * @param listener
     */
    public final void login(Activity activity, OnLoginListener listener) {
        // The condition reduces to activityContext != activity, so the latest activity is always
        // kept for a replayed login.
        if (activityContext == null || activityContext != activity) {
            activityContext = activity;
        }
        if (core == null) {
            // Only the latest listener is kept; it is replayed when action.init.success arrives.
            loginPending = true;
            loginListener = listener;
            return;
        }
        try {
            core.login(activity, listener);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.loginError("动态库加载失败");
            }
        }
    }

    /**
     * 账号退出登录
     */
    public final void logout() {
        // Ignored silently when no core is loaded.
        if (core == null) {
            return;
        }
        try {
            core.logout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 调起支付
     *
     * @param activity
     * @param params
     * @param listener
     */
    public final void pay(Activity activity, PayParams params, OnPaymentListener listener) {
        // payError is sent only when a listener is given.
        if (core == null && listener != null) {
            listener.payError("SDK尚未初始化完成");
            return;
        }
        try {
            core.pay(activity, params, listener);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.payError("动态库加载失败");
            }
        }
    }

    /**
     * 调起支付
     *
     * @param activity
     * @param productName
     * @param price
     * @param description
     * @param orderId
     * @param roleName
     * @param extraData
     * @param listener
     */
    public final void pay(Activity activity, String productName, double price, String description, String orderId, String roleName, String extraData, OnPaymentListener listener) {
        // Builds PayParams from the separate values and takes the same path as the other pay.
        pay(activity, new PayParams(productName, price, description, orderId, roleName, extraData), listener);
    }

    /**
     * 注册退出登录通知的监听器
     *
     * @param listener
     */
    public final void registerOnLogoutNotifyListener(OnLogoutNotifyListener listener) {
        // Called by GameSDKReceiver on action.logout; a new listener replaces the old one.
        logoutListener = listener;
    }

    public final void setMetaData(MetaData metaData) {
        this.metaData = metaData;
    }

    /**
     * 上报角色信息
     *
     * @param roleInfo
     */
    public final void submitRoleInfo(RoleInfo roleInfo) {
        // core is checked before roleInfo, so with no core a null roleInfo gives no toast.
        if (core == null) {
            return;
        }
        if (roleInfo == null) {
            ToastUtil.showShortToast("游戏角色信息不能为空");
            return;
        }
        try {
            core.submitRoleInfo(roleInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
