/*
 * Gives IChannelInterface a base implementation in which nearly every method does nothing, so a
 * subclass overrides only the calls its channel needs. The two that act, setCallback and init,
 * store the callback and the activity in protected fields for subclasses to use afterwards, and
 * getThirdType answers an empty string.
 */
package com.melnetix.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.melnetix.bean.ChannelPayBean;
import com.melnetix.bean.ChannelRoleInfo;
import com.melnetix.inter.ICallBack2Manager;
import com.google.gson.Gson;

import java.util.Map;

public class ChannelBaseProxy implements IChannelInterface{
	
	protected Activity mActivity;
	/**
	 * One Gson instance per proxy, created with the object and shared by subclass code; the field
	 * is final so it is never replaced.
	 */
	protected final Gson mGson = new Gson();
	protected ICallBack2Manager mCallback2Manager;
	/**
	 * appId and channelPayBean are never assigned in this class; any value they hold comes from a
	 * subclass.
	 */
	protected String appId;
	protected ChannelPayBean channelPayBean;

	/**
	 * 需要实现方法
	 */

	@Override
	public void setCallback(ICallBack2Manager iCallBack2Manager) {
		mCallback2Manager = iCallBack2Manager;
	}

	@Override
	public void init(Activity context, Map<String, String> keyMap) {
		// Only the activity is kept and keyMap is ignored here, so a subclass that needs channel
		// keys must read them in its own override.
		this.mActivity = context;
	}

	@Override
	public void doLogin(Activity context) {
	}
	
	@Override
	public void syncUserId(String username) {

	}
	
	@Override
	public void syncInfo(ChannelRoleInfo roleInfo) {
		
	}

	@Override
	public void showPay(Activity context, ChannelPayBean payBean) {

	}

	@Override
	public void logoutLogin() {
	}

	@Override
	public void exitLogin(Activity context) {

	}
	@Override
	public void onCreate(Activity context) {

	}

	@Override
	public void onResume(Activity context) {

	}

	@Override
	public void onPause(Activity context) {

	}

	@Override
	public void onStart(Activity context) {

	}

	@Override
	public void onRestart(Activity context) {

	}

	@Override
	public void onStop(Activity context) {

	}

	@Override
	public void onDestroy(Activity context) {

	}

	@Override
	public void onNewIntent(Activity context, Intent intent) {

	}

	@Override
	public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onBackPressed(Activity context) {

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

	}

	@Override
	public void appOnCreate(Application application, Context context) {

	}

	@Override
	public void appAttachBaseContext(Context context) {

	}

	@Override
	public void onConfigurationChanged(Application application, Configuration newConfig) {

	}

	@Override
	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

	}

	@Override
	public void showFloatView(Activity context) {

	}

	@Override
	public void removeFloatView() {
	}

	@Override
	public String getThirdType() {
		// An empty string rather than null, so callers comparing the type get no null from the
		// base class.
		return "";
	}

	@Override
	public void switchAccount(Activity context) {

	}

	@Override
	public void openThirdAct(Object... objects) {

	}
}
