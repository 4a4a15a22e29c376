// Stand-in for 3733's LoginCallback (the real SDK is not served by any registry).
package com.c3733.sdk.listener;

public class LoginCallback {

    /** 3733 用户Id */
    public String mem_id;
    /** 3733 登录token */
    public String user_token;

    public LoginCallback(String memId, String userToken) {
        this.mem_id = memId;
        this.user_token = userToken;
    }
}
