/*
 * Extends the base result with a string-to-string map of channel parameters held in data.
 */
package com.melnetix.bean;

import java.util.Map;

/**
 * 渠道初始化结果，data 为渠道参数
 */
public class InitBean extends BaseResult {

    private Map<String, String> data;

    public Map<String, String> getData() {
        return data;
    }
}
