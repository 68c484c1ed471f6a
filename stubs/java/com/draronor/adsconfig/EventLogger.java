// Stand-in for the maker's analytics logger: events go to the log.
package com.draronor.adsconfig;

import android.content.Context;
import android.util.Log;

public class EventLogger {
    private static final EventLogger INSTANCE = new EventLogger();

    public static EventLogger getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String event) {
        Log.d("EventLogger", event);
    }
}
