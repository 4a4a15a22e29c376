/*
 * Decides whether a game and channel pair may use the independent user system by checking three
 * allow-lists in turn. The static arrays are public and mutable, and each call wraps whatever they
 * hold at that moment.
 */
package com.zalbetro.sdk.manager.util;

import java.util.Arrays;
import java.util.List;

/**
 * @function 开启独立用户体系的游戏列表配置
 */
public class ChannelGameUtils {

    // 游戏id,仅此游戏渠道才允许开启
    public static String[] games = new String[]{"81136", "80656", "80304"};
    // 渠道id,仅此渠道id才允许开启
    public static String[] channels2 = new String[]{"16", "19", "125", "259",
            "302", "324", "363", "381", "390", "524", "577", "804", "814",
            "1030", "1037", "1202", "1266", "1367", "1442", "1474", "1492",
            "1497", "1532", "1649", "1789", "1802"};
    // 渠道id,仅用于游戏 80656
    public static String[] channel3 = new String[]{"1776", "179", "1775",
            "965", "131", "102", "1518", "90", "664", "1610"};

    public static boolean checkOlduserId(String channelName, String gameId) {
        List<String> gameIdList = Arrays.asList(games);
        List<String> channelIds2 = Arrays.asList(channels2);
        List<String> channelId3 = Arrays.asList(channel3);
        // Example: gameId "80656" with channel "1776" passes here, while "80304" with "664" fails
        // all three checks and returns false. Null inputs also fall through to false.
        if ("80656".equals(gameId) && channelId3.contains(channelName)) {
            return true;
        }

        if ("81136".equals(gameId) && "664".equals(channelName)) {
            return true;
        }

        if (gameIdList.contains(gameId) && channelIds2.contains(channelName)) {
            return true;
        }
        return false;
    }
}
