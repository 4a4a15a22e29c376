/*
 * Keeps one ReportEntry per event code while an operation runs, then hands finished entries to
 * ReportUploader for saving. obtain creates or returns the live entry, and handleResult and
 * updateEntry add result codes and detail to it. finish ends an entry and holds it as lastRemoved,
 * while archive ends it, moves it to the pending list and arms one 8-second Timer whose run calls
 * flushPending. The static map, pending list, flag and lastRemoved are shared and are touched only
 * under the class lock.
 */
package cn.com.chinatelecom.account.api.report;

import android.content.Context;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.report.ReportUploader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class ReportCache {
    private static final String TAG = ReportCache.class.getSimpleName();
    /**
     * Live entries keyed by event code; an entry leaves only through finish or archive.
     */
    private static Map<String, ReportEntry> cache = new HashMap<>();
    /**
     * Entries ended by archive that wait for the next flush; updateEntry can still add detail to
     * them.
     */
    private static List<ReportEntry> pending = new ArrayList<>();
    /**
     * Set to 1 while a flush timer is armed and reset to 0 by flushPending, so that only one timer
     * is outstanding.
     */
    private static int flushScheduled = 0;
    /**
     * Holds only the most recent finish result; a second finish before a flush replaces the first.
     */
    private static ReportEntry lastRemoved = null;

    /**
     * Returns the live entry or stores a new one; if anything throws, a fresh unstored entry is
     * returned, so values set on it are not seen by later lookups.
     */
    public static synchronized ReportEntry obtain(String eventCode) {
        try {
            ReportEntry entry = null;
            if (cache.containsKey(eventCode)) {
                entry = cache.get(eventCode);
            }
            if (entry != null) {
                return entry;
            }
            entry = new ReportEntry(eventCode);
            cache.put(eventCode, entry);
            return entry;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return new ReportEntry(eventCode);
    }

    public static void report(Context ctx, String eventCode) {
        ReportUploader.report(ctx, eventCode);
    }

    /**
     * Update ReportEntry
     *
     * @param eventCode   : Event code
     * @param data        : JSON attached to matching pending entries, without its "data" key
     * @param errorDetail : detail attached to the entry
     */
    public static synchronized void updateEntry(String eventCode, JSONObject data, String errorDetail) {
        try {
            // A live entry receives only errorDetail; the data JSON is used only for matching
            // pending entries.
            if (cache.containsKey(eventCode)) {
                cache.get(eventCode).appendDetail(errorDetail);
            } else {
                if (pending.size() > 0) {
                    for (ReportEntry reportEntry : pending) {
                        if (reportEntry.getEventCode() != null && reportEntry.getEventCode().equals(eventCode)) {
                            // When data is null, nothing is appended to a pending entry, not even
                            // errorDetail.
                            if (data != null) {
                                // The caller's JSONObject is changed in place, so every later
                                // matching entry gets the already stripped JSON.
                                data.remove("data");
                                reportEntry.appendDetail(data.toString());
                                reportEntry.appendDetail(errorDetail);
                            }
                        }
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private static void flushPending(Context ctx) {
        if (ctx == null) {
            return;
        }
        try {
            // Strings are collected under the lock and saved outside it, so saveAll does not hold
            // the class lock.
            List<String> persistList = new ArrayList<>();
            synchronized (ReportCache.class) {
                if (lastRemoved != null) {
                    persistList.add(lastRemoved.toString());
                    lastRemoved = null;
                }
                for (ReportEntry entry : pending) {
                    persistList.add(entry.toString());
                }
                // Clearing the flag lets the next archive arm a new timer.
                flushScheduled = 0;
                pending.clear();
            }
            if (persistList.isEmpty()) {
                return;
            }
            ReportUploader.saveAll(ctx, persistList);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Ends the cached entry and keeps it as the last removed one.
     *
     * @param eventCode
     */
    public static synchronized void finish(String eventCode) {
        // Unknown codes are ignored; the entry is not added to pending, and lastRemoved is saved
        // only when a flush armed by archive runs.
        try {
            if (cache.containsKey(eventCode)) {
                ReportEntry removedEntry = cache.get(eventCode);
                lastRemoved = removedEntry;
                removedEntry.markEnd();

                cache.remove(eventCode);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void handleResult(String eventCode, JSONObject response, String url) {
        try {
            // optInt gives 0 when "result" is missing, so that case also takes the first branch; a
            // null response throws and is caught below.
            int code = response.optInt("result");
            String desc = response.optString("msg");
            if (code == 0) {
                // Each branch goes through obtain, so an entry is created if none is live; url is
                // stored only for a nonzero code.
                obtain(eventCode).setResultCode(code).setResultMessage(desc);
            } else {
                obtain(eventCode).setResultCode(code).setResultMessage(desc).setUrl(url);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void archive(String eventCode) {
        try {
            synchronized (ReportCache.class) {
                if (cache.containsKey(eventCode)) {
                    ReportEntry entry = cache.get(eventCode);
                    entry.markEnd();
                    pending.add(entry);
                    cache.remove(eventCode);
                }
                // An entry archived while a timer is armed still joins pending and goes out with
                // that flush.
                if (flushScheduled == 1 || pending.isEmpty()) {
                    return;
                }
                flushScheduled = 1;
            }

            // pending entries are flushed once, 8 seconds later, then the timer's thread ends
            final Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // If CtAuth.mContext is null, flushPending returns before resetting
                    // flushScheduled or clearing pending.
                    flushPending(CtAuth.mContext);
                    timer.cancel();
                }
            };
            timer.schedule(task, 8000);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
