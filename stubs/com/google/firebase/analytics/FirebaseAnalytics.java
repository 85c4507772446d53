/* Stand-in for Firebase Analytics; not the vendor's library. Logs events with tag "FirebaseAnalytics". */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static class Param {
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String CONTENT = "content";
    }

    public static class Event {
        public static final String SELECT_CONTENT = "select_content";
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Only writes the event to logcat, where Firebase Analytics validates the event and queues it
     * for upload.
     */
    @SuppressWarnings("deprecation")
    public void logEvent(String name, Bundle params) {
        StringBuilder sb = new StringBuilder(name);
        for (String k : params == null ? new java.util.HashSet<String>() : params.keySet()) {
            sb.append(' ').append(k).append('=').append(params.get(k));
        }
        Log.i("FirebaseAnalytics", sb.toString());
    }
}
