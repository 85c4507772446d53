/* Stand-in for the Answers kit; not the vendor's library. Logs events with tag "Answers". */
package com.crashlytics.android.answers;

import android.util.Log;
import io.fabric.sdk.android.Kit;

public class Answers extends Kit {
    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logContentView(ContentViewEvent event) {
        Log.i("Answers", event.toString());
    }
}
