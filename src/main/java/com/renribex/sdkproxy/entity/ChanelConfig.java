/*
 * Groups the game, channel and app identifiers plus display settings for GameApi.sdkInit. That
 * method writes gameid and channelid into GameConfig and passes appid and appkey to
 * ChannelManager.init.
 */
package com.renribex.sdkproxy.entity;

import com.renribex.sdkproxy.config.SdkConfig;

/**
 * 渠道配置，来自 AndroidManifest 的 meta-data
 */
public class ChanelConfig {
    /*游戏id*/
    private String gameid;
    /*渠道id*/
    private String channelid;
    /*融合 appid*/
    private String appid;
    /*渠道游戏id*/
    private String channelGameid;
    /*渠道游戏名*/
    private String channelGameName;
    /*融合 appkey*/
    private String appkey;

    /**
     * Set through its setter; this class offers no getter for it.
     */
    private SdkConfig sdkConfig;

    public String getGameid() {
        return gameid;
    }

    /**
     * Fields stay null until set, and sdkInit logs and forwards them as they are.
     */
    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setChannelGameid(String channelGameid) {
        this.channelGameid = channelGameid;
    }

    public void setChannelGameName(String channelGameName) {
        this.channelGameName = channelGameName;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setSdkConfig(SdkConfig sdkConfig) {
        this.sdkConfig = sdkConfig;
    }
}
