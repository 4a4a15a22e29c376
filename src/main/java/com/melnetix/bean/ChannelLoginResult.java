/*
 * Holds the fields of a channel login, with chainable setters for most of them so a result can be
 * built in one expression. Most string getters turn null into an empty string, while getToken and
 * getAppId return whatever was set, null included.
 */
package com.melnetix.bean;

public class ChannelLoginResult {
    /*用户 ID*/
    private String userId;

    /*用户 用户名*/
    private String username;

    /*用户 token*/
    private String token;

    /*用户 生日*/
    private String birthday;

    /**
     * Starts at -1, so an age that was never set reads as -1 rather than 0.
     */
    private int age = -1;

    private String pi;

    /*用户 身份证号*/
    private String idCard;

    private String appId;

    /**
     * Kept apart from token, and unlike token its getter never returns null.
     */
    private String channelToken;

    public String getChannelToken() {
        return channelToken==null?"":channelToken;
    }

    public ChannelLoginResult setChannelToken(String channelToken) {
        this.channelToken = channelToken;
        return this;
    }

    public String getPi() {
        return pi==null?"":pi;
    }
    public void setPi(String pi) {
        this.pi = pi;
    }

    public String getIdCard() {
        return idCard==null?"":idCard;
    }

    public ChannelLoginResult setIdCard(String idCard) {
        this.idCard = idCard;
        return this;
    }

    public String getUserId() {
        return userId==null?"":userId;
    }

    public ChannelLoginResult setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getUsername() {
        return username==null?"":username;
    }

    public ChannelLoginResult setUsername(String username) {
        this.username = username;
        return this;
    }

    public String getToken() {
        return token;
    }

    public ChannelLoginResult setToken(String token) {
        this.token = token;
        return this;
    }

    public String getBirthday() {
        // A null birthday is replaced in the field itself by an empty string, so this call and
        // every later one return "".
        if (birthday==null)
            birthday = "";
        return birthday;
    }

    public ChannelLoginResult setBirthday(String birthday) {
        this.birthday = birthday;
        return this;
    }

    public int getAge() {
        return age;
    }

    public ChannelLoginResult setAge(int age) {
        this.age = age;
        return this;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
