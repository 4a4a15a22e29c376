/*
 * Tests ReportCache under Robolectric. Archived entries are written to the "entries" list in the
 * ct_account_report preferences only after about 8 seconds. A report sends them to StandInServer
 * and then clears them, and updateEntry treats cached and pending entries differently. saved()
 * reads the stored list back, and report() finds what the server received.
 */
package cn.com.chinatelecom.account.api.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import cn.com.chinatelecom.account.api.CtAuth;
import stubs.StandInServer;
import support.TestSupport;

/** China Telecom's report cache: entries archived are saved 8 s later and sent on report. */
@RunWith(RobolectricTestRunner.class)
public class ReportCacheTest {

    private Context context;
    /**
     * A random suffix keeps this run's event codes distinct from any others.
     */
    private final String id = UUID.randomUUID().toString().substring(0, 8);

    @Before
    public void setUp() {
        TestSupport.freshApp();
        context = RuntimeEnvironment.getApplication();
        CtAuth.init(context);
    }

    @Test
    public void archivedEntriesAreSavedLaterAndReported() throws Exception {
        String code = "login-" + id;
        ReportCache.handleResult(code, new JSONObject("{\"result\":0,\"msg\":\"ok\"}"), "https://ct.example/login");
        long archived = System.currentTimeMillis();
        ReportCache.archive(code);
        // Archiving alone writes nothing yet.
        assertTrue(saved().isEmpty());

        TestSupport.waitFor("the 8 s flush", () -> !saved().isEmpty());
        // 7900 ms leaves 100 ms of slack under the 8 s delay.
        assertTrue(System.currentTimeMillis() - archived >= 7900);
        JSONObject entry = saved().get(0);
        assertEquals(code, entry.getString("eventCode"));
        assertEquals("ok", entry.getString("resultMessage"));

        ReportCache.report(context, "event-" + id);
        TestSupport.waitFor("the report", () -> report("event-" + id) != null);
        assertTrue(report("event-" + id).get("entries").contains(code));
        // Sent entries are removed from storage, possibly after the report arrives, hence the
        // separate wait.
        TestSupport.waitFor("sent entries dropped", () -> saved().isEmpty());
    }

    @Test
    public void updateEntryAndFinishRules() throws Exception {
        // a cached entry takes the detail; finish keeps it as the last removed one
        String finished = "finished-" + id;
        ReportCache.obtain(finished);
        ReportCache.updateEntry(finished, null, "cached detail");
        ReportCache.finish(finished);

        // a pending entry takes data (without its "data" key) and the detail; with no data, nothing
        String pending = "pending-" + id;
        ReportCache.obtain(pending);
        ReportCache.archive(pending);
        ReportCache.updateEntry(pending, new JSONObject("{\"data\":\"secret\",\"step\":2}"), "pending detail");
        // With null data this second update adds nothing, so "dropped detail" must not appear and
        // the pending entry keeps two details.
        ReportCache.updateEntry(pending, null, "dropped detail");

        TestSupport.waitFor("the 8 s flush", () -> saved().size() == 2);
        List<JSONObject> saved = saved();
        // The finished entry is expected first, ahead of the pending one.
        assertEquals(finished, saved.get(0).getString("eventCode"));
        assertEquals("[\"cached detail\"]", saved.get(0).getJSONArray("details").toString());
        assertEquals(pending, saved.get(1).getString("eventCode"));
        JSONArray details = saved.get(1).getJSONArray("details");
        assertEquals(2, details.length());
        // The "data" key is stripped before the JSON is stored, leaving {"step":2}.
        assertEquals("{\"step\":2}", details.getString(0));
        assertEquals("pending detail", details.getString(1));
    }

    /** What ReportUploader keeps for the next report. */
    private List<JSONObject> saved() {
        List<JSONObject> list = new ArrayList<>();
        try {
            // Each stored entry is itself a JSON string inside the array, so it is read with
            // getString and parsed again; a missing key reads as an empty array.
            JSONArray array = new JSONArray(context.getSharedPreferences("ct_account_report", Context.MODE_PRIVATE)
                    .getString("entries", "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(new JSONObject(array.getString(i)));
            }
        } catch (Exception e) {
            // A parse error fails the test as an assertion.
            throw new AssertionError(e);
        }
        return list;
    }

    private static Map<String, String> report(String eventCode) {
        // Returns the first report with that event code, or null if none has arrived yet, which is
        // what waitFor polls on.
        for (Map<String, String> r : StandInServer.reports()) {
            if (eventCode.equals(r.get("eventCode"))) {
                return r;
            }
        }
        return null;
    }
}
