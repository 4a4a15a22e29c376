// Stand-in for the update checker in 3733's downloaded update.jar (the real SDK is not served by any registry).
// There is no newer core here, so the check ends at once.
package com.c3733.sdk.update;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.c3733.sdk.utils.LightBroadcastManager;

public class Update {

    public Update(Context context) {
        Log.d("Update", "动态库已是最新");
        LightBroadcastManager.getInstance().sendBroadcast(new Intent("action.update.done"));
    }
}
