package com.renribex.sdkproxy.config;

/**
 * 游戏配置，sdkInit 时由渠道配置填入
 */
public class GameConfig {
    /*游戏id*/
    public static String GAMEID;
    /*渠道id*/
    public static String CHANNEL_ID;
}
