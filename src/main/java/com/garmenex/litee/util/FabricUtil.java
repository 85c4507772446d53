/*
 * Sends analytics events to Fabric Answers and registers Crashlytics, all behind one compile-time
 * switch. The single shared instance holds no state, so the static logNativeAdsShowed behaves like
 * the instance methods. init must run before any logging method, because those call
 * Answers.getInstance(), which depends on the kit registered there.
 */
package com.garmenex.litee.util;

import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;

import io.fabric.sdk.android.Fabric;

public class FabricUtil {
    /**
     * When false, init registers nothing and every logging method returns without sending
     * anything.
     */
    private final static boolean IS_FABRIC_TURNED_ON = true;

    private static final FabricUtil ourInstance = new FabricUtil();

    public static FabricUtil getInstance() {
        return ourInstance;
    }

    private FabricUtil() {
    }

    public void init(Context context) {
        if (IS_FABRIC_TURNED_ON) {
            Fabric.with(context, new Answers());
            Fabric.with(context, new Crashlytics());
        }
    }

    public void viewContent(Class clazz, String source) {
        // A null or empty source is sent as an empty string, so the source attribute is always
        // present on the event.
        if (StringUtil.isNullOrEmpty(source)) {
            source = "";
        }

        if (IS_FABRIC_TURNED_ON) {
            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName(clazz.getSimpleName())
                    .putCustomAttribute("source", source)
            );
        }
    }

    public void viewVideoFullScreen() {
        if (IS_FABRIC_TURNED_ON) {
            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName("View Video Fullscreen")
            );
        }
    }

    public void viewVideoFromTrending() {
        if (IS_FABRIC_TURNED_ON) {
            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName("View Trending Video")
            );
        }
    }

    /**
     * The message travels as a custom attribute of a content-view event named after the class, not
     * as a separate log entry.
     */
    public void logStuff(Class clazz, String message) {
        if (IS_FABRIC_TURNED_ON) {
            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName(clazz.getSimpleName())
                    .putCustomAttribute("message", message)
            );
        }
    }

    public static void logNativeAdsShowed() {
        if (IS_FABRIC_TURNED_ON) {
            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentId("Ads")
                    .putContentName("Ads impression"));
        }
    }
}
