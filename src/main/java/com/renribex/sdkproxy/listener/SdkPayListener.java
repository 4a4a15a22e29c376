/*
 * Payment callbacks; GameApi calls paySucess on success and payError(int, String) on failure.
 */
package com.renribex.sdkproxy.listener;

/**
 * 支付回调
 */
public interface SdkPayListener {
    void payError(String code);

    /*取消支付*/
    void payCancel();

    /*支付成功*/
    void paySucess();

    /*支付失败*/
    void payError(int code, String msg);
}
