/*
 * Sends the fusion server's SDK requests and reports each result back to a handler object by
 * reflection. Each public method names an endpoint plus a success and an error method, and passes
 * its form fields to post. post builds a POST form to BASE_URL + "sdk/" + endpoint and queues it
 * on the shared OkHttp client. The reply is parsed with Gson into the success method's parameter
 * type. deliver then posts the chosen call onto the main looper, so handler methods run on the UI
 * thread whatever thread OkHttp answered on.
 */
package com.melnetix.myhttp;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.melnetix.bean.BaseResult;
import com.melnetix.util.Constance;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 融合服务器接口：POST 表单到 Constance.BASE_URL + "sdk/" + 接口名，
 * 返回的 JSON 解析成处理方法的参数类型，在主线程按方法名回调 handler。
 * 网络失败回调错误方法 (-1, 异常信息)，返回不是 JSON 时回调 (-2, 信息)。
 */
public class HttpProxy {

    private static final String TAG = "JFSDK_HTTP";

    /**
     * One client, handler and Gson instance serve every request made through this object.
     */
    private final OkHttpClient mClient = new OkHttpClient();
    /**
     * Bound to the main looper so deliver can move results off OkHttp's worker thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Gson mGson = new Gson();

    /**
     * 决蜂初始化（参数 base64）
     */
    public void jfInit(Object handler, String appId, String channelName) {
        // The handler must declare public methods named refreshJFInit and refreshJFErrorInit; the
        // other request methods follow the same pattern with their own pair of names.
        post(handler, "jfInit", "refreshJFInit", "refreshJFErrorInit",
                "appId", appId,
                "channelName", channelName);
    }

    /**
     * 获取渠道参数
     */
    public void init(Object handler, String appId, String channelName) {
        post(handler, "init", "refreshInit", "refreshErrorInit",
                "appId", appId,
                "channelName", channelName);
    }

    /**
     * 登录后保存渠道 token
     */
    public void saveToken(Object handler, String thirdToken, String userName, String channelName,
                          String appId, String thirdAppid, String deviceInfo, String thirdUserId,
                          String channelToken, String idCard, String extInfo, String pi) {
        post(handler, "saveToken", "refreshSaveToken", "refreshErrorSaveToken",
                "thirdToken", thirdToken,
                "userName", userName,
                "channelName", channelName,
                "appId", appId,
                "thirdAppid", thirdAppid,
                "deviceInfo", deviceInfo,
                "thirdUserId", thirdUserId,
                "channelToken", channelToken,
                "idCard", idCard,
                "extInfo", extInfo,
                "pi", pi);
    }

    /**
     * 查询是否需要实名认证
     */
    public void secondRealname(Object handler, String thirdToken, String thirdUserId, String channelName,
                               String appId, String thirdAppid, String deviceInfo, String userId) {
        post(handler, "secondRealname", "refreshSecondRealname", "refreshErrorSecondRealname",
                "thirdToken", thirdToken,
                "thirdUserId", thirdUserId,
                "channelName", channelName,
                "appId", appId,
                "thirdAppid", thirdAppid,
                "deviceInfo", deviceInfo,
                "userId", userId);
    }

    /**
     * 实名认证
     */
    public void realName(Object handler, String token, String realName, String idCard) {
        post(handler, "realName", "refreshRealName", "refreshErrorRealName",
                "token", token,
                "realName", realName,
                "idCard", idCard);
    }

    /**
     * 角色上报，成功回调参数为返回的 code
     */
    public void saveRoleInfo(Object handler, String appId, String channelName, String thirdUserId,
                             String type, String level, String roleId, String roleName,
                             String serverId, String serverName, String experience, String attach) {
        post(handler, "saveRoleInfo", "refreshSaveRoleInfo", "refreshErrorSaveRoleInfo",
                "appId", appId,
                "channelName", channelName,
                "thirdUserId", thirdUserId,
                "type", type,
                "level", level,
                "roleId", roleId,
                "roleName", roleName,
                "serverId", serverId,
                "serverName", serverName,
                "experience", experience,
                "attach", attach);
    }

    /**
     * 退出登录（参数 base64）
     */
    public void logout(Object handler, String token, String type, String channelName, String appId,
                       String thirdAppid, String timestamp, String thirdUserId) {
        post(handler, "logout", "refreshLogout", "refreshErrorLogout",
                "token", token,
                "type", type,
                "channelName", channelName,
                "appId", appId,
                "thirdAppid", thirdAppid,
                "timestamp", timestamp,
                "thirdUserId", thirdUserId);
    }

    /**
     * 支付前防沉迷检查（参数 base64，sign 除外）
     */
    public void checkFcm(Object handler, String token, String appInfo, String timestamp, String thirdUserId,
                         String thirdType, String money, String remark, String sign) {
        post(handler, "checkFcm", "refreshCheckFcm", "refreshErrorCheckFcm",
                "token", token,
                "appInfo", appInfo,
                "timestamp", timestamp,
                "thirdUserId", thirdUserId,
                "thirdType", thirdType,
                "money", money,
                "remark", remark,
                "sign", sign);
    }

    /**
     * 保存订单信息（参数 base64，otherInfo 除外）
     */
    public void saveOrderInfo(Object handler, String cpOrderId, String remark, String goodName, String goodDesc,
                              String serviceId, String serviceName, String roleId, String roleName,
                              String appId, String channelName, String money, String thirdAppid,
                              String thirdUserId, String androidId, String otherInfo) {
        post(handler, "saveOrderInfo", "refreshSaveOrderInfo", "refreshErrorSaveOrderInfo",
                "cpOrderId", cpOrderId,
                "remark", remark,
                "goodName", goodName,
                "goodDesc", goodDesc,
                "serviceId", serviceId,
                "serviceName", serviceName,
                "roleId", roleId,
                "roleName", roleName,
                "appId", appId,
                "channelName", channelName,
                "money", money,
                "thirdAppid", thirdAppid,
                "thirdUserId", thirdUserId,
                "androidId", androidId,
                "otherInfo", otherInfo);
    }

    /**
     * 心跳（参数 base64，sign 除外）
     */
    public void heartBeat(Object handler, String token, String appInfo, String timestamp, String thirdUserId,
                          String thirdType, String sign) {
        post(handler, "heartBeat", "refreshHeartBeat", "refreshErrorHeartBeat",
                "token", token,
                "appInfo", appInfo,
                "timestamp", timestamp,
                "thirdUserId", thirdUserId,
                "thirdType", thirdType,
                "sign", sign);
    }

    /**
     * 发送请求
     *
     * @param handler     结果处理对象
     * @param method      接口名
     * @param successName 成功回调方法名（一个参数，返回的 JSON 按其类型解析）
     * @param errorName   失败回调方法名 (Integer code, String msg)
     * @param params      表单字段，名、值交替，null 值发送 ""
     */
    private void post(final Object handler, final String method, String successName, String errorName,
                      String... params) {
        // Both methods are looked up before anything is sent, so a handler lacking either name
        // throws IllegalArgumentException on the caller's thread and no request goes out.
        final Method success = findMethod(handler, successName);
        final Method error = findMethod(handler, errorName);

        FormBody.Builder builder = new FormBody.Builder();
        StringBuilder log = new StringBuilder();
        // params must alternate name and value; an odd count makes params[i + 1] run past the end
        // and throw before the request is built.
        for (int i = 0; i < params.length; i += 2) {
            // FormBody rejects null values, so a missing value is sent as an empty field instead.
            String value = params[i + 1] == null ? "" : params[i + 1];
            builder.add(params[i], value);
            // Only field names go to the log, never their values.
            log.append(params[i]).append(' ');
        }
        // For example, jfInit posts to BASE_URL + "sdk/jfInit".
        String url = Constance.BASE_URL + "sdk/" + method;
        Log.d(TAG, String.format("请求 %s 参数 %s", url, log));

        Request request = new Request.Builder().url(url).post(builder.build()).build();
        // enqueue returns at once, and both callbacks below run on an OkHttp worker thread, which
        // is why every outcome goes through deliver.
        mClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, String.format("%s 请求失败 %s", method, e.getMessage()));
                // Network failures reach the error method as (-1, message), and the message may be
                // null.
                deliver(handler, error, -1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try {
                    // The HTTP status is not checked, so any body is read and parsed the same way;
                    // a failed read is reported as -1, like a network failure.
                    body = response.body().string();
                } catch (IOException e) {
                    Log.d(TAG, String.format("%s 读取返回失败 %s", method, e.getMessage()));
                    deliver(handler, error, -1, e.getMessage());
                    return;
                }
                Log.d(TAG, String.format("%s 返回", method));

                // The success method must take at least one parameter, and the type of its first
                // parameter selects how the body is parsed.
                Class<?> type = success.getParameterTypes()[0];
                // A String parameter means the handler wants only the code, so the body is parsed
                // as BaseResult and its code is passed on.
                Class<?> beanType = type == String.class ? BaseResult.class : type;
                Object bean;
                try {
                    // Gson returns null for an empty body and throws on malformed JSON; both cases
                    // end up as bean == null below.
                    bean = mGson.fromJson(body, beanType);
                } catch (Exception e) {
                    bean = null;
                }
                if (bean == null) {
                    // Unparseable replies reach the error method as (-2, "数据解析失败"), kept apart
                    // from the -1 network code.
                    deliver(handler, error, -2, "数据解析失败");
                } else if (type == String.class) {
                    deliver(handler, success, ((BaseResult) bean).getCode());
                } else {
                    deliver(handler, success, bean);
                }
            }
        });
    }

    /**
     * 在主线程调用处理方法
     */
    private void deliver(final Object handler, final Method m, final Object... args) {
        // Handler posts run in the order they were queued, on the main thread, never on the
        // network thread.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    // args become the method's arguments as given, so the error method must accept
                    // (Integer, String) or (int, String) to take the boxed code and the message.
                    m.invoke(handler, args);
                } catch (InvocationTargetException e) {
                    // Unwrapping the cause lets the handler's own exception surface on the main
                    // thread instead of the reflection wrapper.
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    if (cause instanceof Error) {
                        throw (Error) cause;
                    }
                    // Checked exceptions from the handler are wrapped because Runnable.run cannot
                    // throw them.
                    throw new RuntimeException(cause);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    private static Method findMethod(Object handler, String name) {
        // getMethods returns only public methods, including inherited ones. The first name match
        // wins without comparing parameter types, so a callback name should not be overloaded.
        for (Method m : handler.getClass().getMethods()) {
            if (m.getName().equals(name)) {
                // Allows invoke even when the method is public but its declaring class is not.
                m.setAccessible(true);
                return m;
            }
        }
        throw new IllegalArgumentException(handler.getClass().getName() + " 没有方法 " + name);
    }
}
