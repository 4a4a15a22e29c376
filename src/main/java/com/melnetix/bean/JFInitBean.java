/*
 * Holds an initialisation response made of a code, a message and a JFInitData block with a switch
 * type and flag, a download URL, a kfqq value and a mobile config string. getData creates and
 * stores an empty block when none is present, so callers can read its fields without a null check.
 */
package com.melnetix.bean;

public class JFInitBean {
    private String code;
    private String msg;
    private JFInitData data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public JFInitData getData() {

        if (data==null)
            data = new JFInitData();
        return data;
    }

    public void setData(JFInitData data) {
        this.data = data;
    }

    public static class JFInitData{
        private String switchType;
        /**
         * A primitive boolean, so an absent flag reads as false.
         */
        private boolean switchFlag;
        private String sdkDownloadUrl;
        private String kfqq;

        public String getSwitchType() {
            return switchType;
        }

        public void setSwitchType(String switchType) {
            this.switchType = switchType;
        }

        public boolean isSwitchFlag() {
            return switchFlag;
        }

        public void setSwitchFlag(boolean switchFlag) {
            this.switchFlag = switchFlag;
        }

        public String getSdkDownloadUrl() {
            return sdkDownloadUrl;
        }

        public void setSdkDownloadUrl(String sdkDownloadUrl) {
            this.sdkDownloadUrl = sdkDownloadUrl;
        }

        public String getKfqq() {
            return kfqq;
        }

        public void setKfqq(String kfqq) {
            this.kfqq = kfqq;
        }

        public String getMobileConfig() {
            // mobileConfig, declared at the end of the class, reads as an empty string when unset,
            // while the other strings in this block may return null.
            return mobileConfig==null?"":mobileConfig;
        }

        public void setMobileConfig(String mobileConfig) {
            this.mobileConfig = mobileConfig;
        }

        private String mobileConfig;
    }
}
