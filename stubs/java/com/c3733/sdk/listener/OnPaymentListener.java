// Stand-in for 3733's OnPaymentListener (the real SDK is not served by any registry).
package com.c3733.sdk.listener;

public interface OnPaymentListener {

    void paySuccess(PaymentInfo paymentInfo);

    void payError(String msg);

    void payCancel();
}
