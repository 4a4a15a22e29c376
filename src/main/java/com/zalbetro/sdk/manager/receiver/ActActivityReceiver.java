/*
 * Receives a broadcast, reads its type and data string extras, and hands both to the
 * ChannelManager given at construction, which opens the activity page on that manager's current
 * activity.
 */
package com.zalbetro.sdk.manager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zalbetro.sdk.manager.ChannelManager;

/**
 * 活动页广播接收器：收到 "com.zalbetro.sdk.act.receiver" 时打开活动页
 */
public class ActActivityReceiver extends BroadcastReceiver {

    private final ChannelManager mChannelManager;

    public ActActivityReceiver(ChannelManager channelManager) {
        mChannelManager = channelManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Either extra is null when the intent lacks it, and it is passed on unchecked.
        String type = intent.getStringExtra("type");
        String data = intent.getStringExtra("data");
        Log.d("ZALBETRO_MANAGER", String.format("收到活动页广播 type = %s, data = %s", type, data));
        mChannelManager.openActPage(mChannelManager.getActivity(), type, data);
    }
}
