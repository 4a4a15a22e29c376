// Stand-in for 3733's PayParams (the real SDK is not served by any registry).
package com.c3733.sdk.params;

public class PayParams {

    private final String productName;
    private final double price;
    private final String description;
    private final String orderId;
    private final String roleName;
    private final String extraData;

    public PayParams(String productName, double price, String description, String orderId, String roleName, String extraData) {
        this.productName = productName;
        this.price = price;
        this.description = description;
        this.orderId = orderId;
        this.roleName = roleName;
        this.extraData = extraData;
    }

    public double getPrice() {
        return price;
    }

    public String getOrderId() {
        return orderId;
    }
}
