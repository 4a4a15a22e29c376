package com.melnetix.util;

/**
 * 融合服务器地址
 */
public class Constance {

    /** 融合服务器 */
    public static final String BASE_URL = "https://api.gameportal.example/";

    /** 切换到独立渠道用户体系的提示页 */
    public static final String transferNotice_init = BASE_URL + "view/transferNotice/init.html";

    /** 混合渠道登录后的提示页 */
    public static final String transferNotice_afterLogin = BASE_URL + "view/transferNotice/afterLogin.html";
}
