/*
 * Holds two display settings, floating-window mode and screen orientation, as ints that this class
 * only writes.
 */
package com.renribex.sdkproxy.config;

/**
 * SDK显示配置
 */
public class SdkConfig {
    /*悬浮窗显示方式*/
    private int assit_showing;
    /*屏幕方向*/
    private int scrren_oritentation;

    public void setAssit_showing(int assit_showing) {
        this.assit_showing = assit_showing;
    }

    public void setScrren_oritentation(int scrren_oritentation) {
        this.scrren_oritentation = scrren_oritentation;
    }
}
