/*
 * Carries whether the game is open and its notice text; GameApi fills it from init data on login
 * success and passes it to the login listener.
 */
package com.renribex.sdkproxy.entity;

/**
 * 登录结果：游戏是否开放及未开放时的提示
 */
public class AuthEntity {
    /*是否开放*/
    private boolean open;
    /*未开放提示*/
    private String openContent;

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public String getOpenContent() {
        return openContent;
    }

    public void setOpenContent(String openContent) {
        this.openContent = openContent;
    }
}
