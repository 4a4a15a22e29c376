/*
 * Read-only holder of payment fields, which Gson fills by matching JSON keys to these field names.
 * GameApi.sdkPayPrice copies them one to one into a ChannelPayBean.
 */
package com.renribex.sdkproxy.entity;

/**
 * 页面 requestGamePay 传来的支付参数（Gson 解析）
 */
public class PayParam {
    /**
     * Field names double as the expected JSON keys, so renaming one stops Gson from filling it.
     */
    private String serverid;
    private String servername;
    private String roleid;
    private String rolename;
    private String rolelevel;
    private String productid;
    private String productname;
    private String productdesc;
    /*金额(元)*/
    private String price;
    /*CP 订单号*/
    private String cporderid;
    /*透传参数*/
    private String extension;

    public String getServerid() {
        return serverid;
    }

    public String getServername() {
        return servername;
    }

    public String getRoleid() {
        return roleid;
    }

    public String getRolename() {
        return rolename;
    }

    public String getRolelevel() {
        return rolelevel;
    }

    public String getProductid() {
        return productid;
    }

    public String getProductname() {
        return productname;
    }

    public String getProductdesc() {
        return productdesc;
    }

    /**
     * The yuan amount stays a string and is passed unchanged as the bean's money.
     */
    public String getPrice() {
        return price;
    }

    public String getCporderid() {
        return cporderid;
    }

    public String getExtension() {
        return extension;
    }
}
