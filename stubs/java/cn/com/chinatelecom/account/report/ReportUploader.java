// Stand-in for China Telecom's account SDK ReportUploader (the SDK is not served by any registry).
// Keeps report entries in preferences and posts them to the report server.
package cn.com.chinatelecom.account.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReportUploader {

    private static final String TAG = "ReportUploader";
    private static final String URL = "https://api.ctaccount.example/report";
    private static final String PREFS = "ct_account_report";
    private static final String KEY_ENTRIES = "entries";
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * 保存待上报的记录
     */
    public static synchronized void saveAll(Context ctx, List<String> entries) {
        List<String> saved = load(ctx);
        saved.addAll(entries);
        store(ctx, saved);
    }

    /**
     * 在后台上报已保存的记录，成功后删除
     */
    public static void report(final Context ctx, String eventCode) {
        try {
            final List<String> sent = load(ctx);
            if (sent.isEmpty()) {
                return;
            }
            JSONArray array = new JSONArray();
            for (String entry : sent) {
                try {
                    array.put(new JSONObject(entry));
                } catch (JSONException e) {
                    array.put(entry);
                }
            }
            JSONObject body = new JSONObject();
            body.put("eventCode", eventCode);
            body.put("entries", array);
            Request request = new Request.Builder()
                    .url(URL)
                    .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
                    .build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d(TAG, "上报失败 " + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        String reply = response.body().string();
                        if (response.isSuccessful() && new JSONObject(reply).optInt("result", -1) == 0) {
                            remove(ctx, sent);
                            Log.d(TAG, "上报成功");
                        } else {
                            Log.d(TAG, "上报失败 " + reply);
                        }
                    } catch (Throwable t) {
                        Log.d(TAG, "上报失败 " + t.getMessage());
                    } finally {
                        response.close();
                    }
                }
            });
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private static synchronized void remove(Context ctx, List<String> sent) {
        List<String> saved = load(ctx);
        for (String entry : sent) {
            saved.remove(entry);
        }
        store(ctx, saved);
    }

    private static synchronized List<String> load(Context ctx) {
        List<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs(ctx).getString(KEY_ENTRIES, "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    private static void store(Context ctx, List<String> entries) {
        prefs(ctx).edit().putString(KEY_ENTRIES, new JSONArray(entries).toString()).apply();
    }

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
