/*
 * Builds a request signature: the MD5 of the parameters joined as k=v pairs with &, followed by
 * the session's app key.
 */
package com.zalbetro.sdk.manager.util;

import com.melnetix.xutils.common.util.MD5;

import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名
 */
public class SignUtil {

    /**
     * 参数按键名排序，以 k=v 用 & 连接，再加 &key=JFAppkey，取 MD5
     */
    public static String buildMysign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap sorts the keys in natural order, so {b=2, a=1} gives "a=1&b=2&key=…" before
        // hashing, whatever order the caller's map uses.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        sb.append("&key=").append(SessionUtils.getInstance().getJFAppkey());
        return MD5.md5(sb.toString());
    }
}
