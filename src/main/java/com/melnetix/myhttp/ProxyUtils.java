/*
 * Lazily creates one shared HttpProxy on first request; synchronized so concurrent callers get the
 * same instance.
 */
package com.melnetix.myhttp;

/**
 * 网络请求代理入口
 */
public class ProxyUtils {

    private static HttpProxy httpProxy;

    public static synchronized HttpProxy getHttpProxy() {
        if (httpProxy == null) {
            httpProxy = new HttpProxy();
        }
        return httpProxy;
    }
}
