package com.zalbetro.sdk.manager.util;

import com.melnetix.util.PreferUtils;
import com.google.gson.Gson;

import java.util.Map;

/**
 * 全局Session保存工具类
 */
public class SessionUtils {

	/**
	 * volatile is needed for double-checked locking, so no thread sees a partly built instance.
	 * Only creation is locked; the fields are read and written without synchronization.
	 */
	private static volatile SessionUtils instance;

	/** sdk 渠道token */
	private String thirdToken = "";
	/**
	 * jf 渠道token, 中心服务器生成的token，发送给游戏服务器完成登录验证
	 */
	private String channelToken;
	/** sdk 渠道用户Id */
	private String thirdUserId = "";
	/** jf token，sdk使用的token */
	private String JFToken = "";
	/** jf 渠道用户Id */
	private String JFUserId = "";

	/** 渠道名称： 第三方渠道简称 */
	private String channelName = "";

	/** jf appId */
	private String JFAppid = "";

	/** jf Appkey */
	private String JFAppkey = "";

	/** third, Appid */
	private String thirdAppid = "";

	/** 允许开启独立用户体系 默认false */
	private Boolean isSwitch = false;

	/** 用户年龄 */
	private int age = -1;
	/** 用户生日 */
	private String birthday = "";

	/** 用户账号 */
	private String userName = "";

	private final Gson mGson;

	/** JFInit 的数据，以JSON保存 */
	private String initData = "{}";

	/** 实名认证的身份证 */
	private String userIdCard = "";

	/** 切换模式 */
	private String switchType = "";
	
	/** 预留参数 */
	private String roleInfo = "";

	public String getPi() {
		return pi;
	}

	public void setPi(String pi) {
		this.pi = pi;
	}

	/**CP自定义的不参与验签的参数*/
	private String pi = "";

	/**
	 * Private, so the only instance comes from getInstance.
	 */
	private SessionUtils() {
		mGson = new Gson();
	}
	
	/**
	 * 懒汉模式，双重检查锁定
	 * 
	 * @return
	 */
	public static SessionUtils getInstance() {
		// The outer check skips the lock once the instance exists. The inner check stops two
		// threads that both passed the outer check from each creating one.
		if (instance == null) {
			synchronized (SessionUtils.class) {
				if (instance == null) {
					instance = new SessionUtils();
				}
			}
		}
		return instance;
	}

	/**
	 * @return the thirdToken
	 */
	public String getThirdToken() {
		return thirdToken;
	}

	/**
	 * @param thirdToken
	 *            the thirdToken to set
	 */
	public void setThirdToken(String thirdToken) {
		this.thirdToken = thirdToken;
	}

	/**
	 * @return token
	 */
	public String getChannelToken() {
		// Unlike the other string fields, this stays null until it is set.
		return channelToken;
	}

	/**
	 * @param token
	 *            the token to set
	 */
	public void setChannelToken(String token) {
		this.channelToken = token;
	}

	/**
	 * @return the thirdUserId
	 */
	public String getThirdUserId() {
		return thirdUserId;
	}

	/**
	 * @param thirdUserId
	 *            the thirdUserId to set
	 */
	public void setThirdUserId(String thirdUserId) {
		this.thirdUserId = thirdUserId;
	}

	/**
	 * @return the JFToken
	 */
	public String getJFToken() {
		return JFToken;
	}

	/**
	 * @param JFToken
	 *            the JFToken to set
	 */
	public void setJFToken(String JFToken) {
		this.JFToken = JFToken;
	}

	/**
	 * @return the JFUserId
	 */
	public String getJFUserId() {
		return JFUserId;
	}

	/**
	 * @param JFUserId
	 *            the JFUserId to set
	 */
	public void setJFUserId(String JFUserId) {
		this.JFUserId = JFUserId;
	}

	/**
	 * @return the userName
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * @param userName
	 *            the userName to set
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * @return the channelName
	 */
	public String getChannelName() {
		return channelName;
	}

	/**
	 * @param channelName
	 *            the channelName to set
	 */
	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	/**
	 * @return the JFAppid
	 */
	public String getJFAppid() {
		return JFAppid;
	}

	/**
	 * @param JFAppid
	 *            the JFAppid to set
	 */
	public void setJFAppid(String JFAppid) {
		this.JFAppid = JFAppid;
	}

	/**
	 * @return the JFAppkey
	 */
	public String getJFAppkey() {
		return JFAppkey;
	}

	/**
	 * @param JFAppkey
	 */
	public void setJFAppkey(String JFAppkey) {
		this.JFAppkey = JFAppkey;
	}

	/**
	 * @return the thirdAppid
	 */
	public String getThirdAppid() {
		return thirdAppid;
	}

	/**
	 * @param thirdAppid
	 */
	public void setThirdAppid(String thirdAppid) {
		this.thirdAppid = thirdAppid;
	}

	/**
	 * 读取保存的channelId，没有时使用 JFAppid + "_654_1"
	 */
	public String getChannelId() {
		// A saved "channelId" preference takes priority. Otherwise the value is built from the
		// current JFAppid, e.g. appid "1234" gives "1234_654_1".
		return PreferUtils.getString("channelId", getJFAppid() + "_654_1");
	}

	/**
	 * setSwitch only takes a primitive boolean, so this Boolean never holds null and the unboxing
	 * here cannot fail.
	 */
	public boolean isSwitch() {
		return isSwitch;
	}

	public void setSwitch(boolean isSwitch) {
		this.isSwitch = isSwitch;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public Map<String, String> getInitData() {
		// Each call parses a new map, so changes to it are kept only if passed back through
		// setInitData. The default "{}" yields an empty map.
		return mGson.fromJson(initData, Map.class);
	}

	public void setInitData(Map<String, String> initData) {
		// Gson writes a null map as "null", which getInitData then reads back as null.
		this.initData = mGson.toJson(initData);
	}

	public String getSwitchType() {
		return switchType;
	}

	public void setSwitchType(String switchType) {
		this.switchType = switchType;
	}

	public String getUserIdCard() {
		return userIdCard;
	}

	public void setUserIdCard(String userIdCard) {
		this.userIdCard = userIdCard;
	}

	public String getRoleInfo() {
		return roleInfo;
	}

	public void setRoleInfo(String roleInfo) {
		this.roleInfo = roleInfo;
	}
}
