/*
 * Extends BaseResult with a token, a data payload and two RealnameInfo records. getRealNameInfo
 * creates and keeps an empty record when none is set, so changes made to the returned object
 * persist; getThirdData instead hands back a fresh record on each call while unset, so writes to
 * that object are not kept.
 */
package com.melnetix.bean;

import java.util.Calendar;

public class FusionBean extends BaseResult {

    private RealnameInfo realNameInfo; //实名认证信息
    private String token;
    private Object data;
    private RealnameInfo thirdData; //第三方认证信息

    public Object getData() {
        // Returns an empty string in place of a null payload, so callers always get a non-null
        // Object.
        return data==null?"":data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public RealnameInfo getRealNameInfo() {
        if (realNameInfo == null)
            realNameInfo = new RealnameInfo();
        return realNameInfo;
    }

    public void setRealNameInfo(RealnameInfo realNameInfo) {
        this.realNameInfo = realNameInfo;
    }

    public RealnameInfo getThirdData() {
        return thirdData == null ? new RealnameInfo() : thirdData;
    }

    public void setThirdData(RealnameInfo thirdData) {
        this.thirdData = thirdData;
    }

    public static class RealnameInfo{
        public String thirdUserId;
        public String signature;
        public String ts;
        public String isAdult;
        public String birthday;
        public int age = 0;

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getSignature(){
            return signature == null ? "": signature;
        }

        public void setSignature(String signature){
            this.signature = signature;
        }

        public String getTs() {
            return ts == null ? "": ts;
        }

        public void setTs(String ts) {
            this.ts = ts;
        }

        public String getIsAdult() {
            return isAdult;
        }

        public void setIsAdult(String isAdult) {
            this.isAdult = isAdult;
        }

        public String getThirdUserId() {
            return thirdUserId == null ? "": thirdUserId;
        }

        public void setThirdUserId(String thirdUserId) {
            this.thirdUserId = thirdUserId;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public String getBirthday(){
            if (birthday == null) {
                int year = Calendar.getInstance().get(Calendar.YEAR);
                // When no birthday is set it is derived from age as January 1 of the current year
                // minus age, then stored so later calls return the same string; with age 30 this
                // is that year minus 30 followed by "0101", and with the default age 0 it is the
                // current year followed by "0101".
                birthday = String.format("%s0101", year- age);
            }
            return birthday;
        }
    }
}
