/*
 * Holds the result code and message that server responses carry, read through two getters.
 */
package com.melnetix.bean;

/**
 * 服务器返回的基本结果
 */
public class BaseResult {

    /*结果码*/
    private String code;

    /*结果信息*/
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
