// Stand-in for China Telecom's account SDK ReportEntry, one event of its usage report (the SDK is not served by any registry).
package cn.com.chinatelecom.account.api.report;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportEntry {

    private final String eventCode;
    private final long startTime;
    private long endTime;
    private int resultCode;
    private String resultMessage;
    private String url;
    private final JSONArray details = new JSONArray();

    public ReportEntry(String eventCode) {
        this.eventCode = eventCode;
        this.startTime = System.currentTimeMillis();
    }

    public String getEventCode() {
        return eventCode;
    }

    public ReportEntry setResultCode(int resultCode) {
        this.resultCode = resultCode;
        return this;
    }

    public ReportEntry setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
        return this;
    }

    public ReportEntry setUrl(String url) {
        this.url = url;
        return this;
    }

    public void appendDetail(String detail) {
        if (detail != null) {
            details.put(detail);
        }
    }

    public void markEnd() {
        endTime = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("eventCode", eventCode);
            json.put("startTime", startTime);
            json.put("endTime", endTime);
            json.put("resultCode", resultCode);
            json.put("resultMessage", resultMessage);
            json.put("url", url);
            json.put("details", details);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
