// Stand-in for 3733's PaymentInfo (the real SDK is not served by any registry).
package com.c3733.sdk.listener;

/**
 * 支付结果：3733 订单号、游戏订单号、金额
 */
public class PaymentInfo {

    private final String orderId;
    private final String cpOrderId;
    private final double price;

    public PaymentInfo(String orderId, String cpOrderId, double price) {
        this.orderId = orderId;
        this.cpOrderId = cpOrderId;
        this.price = price;
    }
}
