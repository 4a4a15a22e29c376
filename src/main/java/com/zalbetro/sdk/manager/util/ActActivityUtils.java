/*
 * Registers a broadcast receiver when constructed, and opens an activity web page on request. The
 * page address is the format template filled with the session token, the entry id and the entry
 * type, then passed to WebViewActivity as the "URL" extra.
 */
package com.zalbetro.sdk.manager.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.zalbetro.sdk.manager.ChannelManager;
import com.zalbetro.sdk.manager.receiver.ActActivityReceiver;
import com.melnetix.ui.activity.WebViewActivity;

/**
 * 活动页工具类
 */
public class ActActivityUtils {

	// 活动页地址
	public static final String act_url = "https://api.gameportal.example/view/activityPage/global.html?from=android&token=%s&entryId=%s&entryType=%s";

	/**
	 * 注册活动页广播接收器
	 * 
	 * @param context
	 * @param baseManager
	 */
	public ActActivityUtils(Context context, ChannelManager baseManager) {
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("com.zalbetro.sdk.act.receiver");

		// The receiver wraps the given ChannelManager, and each construction registers one more
		// receiver for this action.
		context.registerReceiver(new ActActivityReceiver(baseManager), mFilter);
	}

	/**
	 * 打开活动页
	 * 
	 * @param context
	 * @param entryId
	 *            活动所属区服
	 * @param entryType
	 *            活动类型
	 */
	public void openActPage(Activity context, String entryId, String entryType) {
		// The three placeholders are filled in order: token, entryId, then entryType, and a null
		// argument becomes the text "null".
		String url = String.format(act_url,
				SessionUtils.getInstance().getJFToken(), entryId, entryType);
		Log.d("ZALBETRO_MANAGER", String.format("打开活动 entryId = %s, entryType = %s", entryId, entryType));
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("URL", url);
		context.startActivity(intent);

	}

}
