package com.garmenex.litee;

import android.os.Looper;
import android.webkit.CookieSyncManager;

import com.garmenex.litee.firebase.LiteFirebase;
import com.garmenex.litee.util.BusUtil;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric keeps the app's singletons between tests: this starts the application's own start
 * calls again over a fresh database file, and waits for work of other threads.
 */
final class TestSupport {

    /** Database JSON with ' for ", or null for no database file. */
    static void restartApp(String databaseJson) throws Exception {
        if (databaseJson == null) {
            System.clearProperty("firebase.database.file");
        } else {
            File file = File.createTempFile("database", ".json");
            Files.write(file.toPath(), databaseJson.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
            System.setProperty("firebase.database.file", file.getPath());
        }
        System.clearProperty("ads.stub.fill");
        setStatic(LiteFirebase.class, "mInstance", null);
        setStatic(BusUtil.class, "mBus", null);
        RuntimeEnvironment.getApplication().onCreate();
        // A device's WebView constructor allows CookieSyncManager.getInstance(); Robolectric's doesn't.
        CookieSyncManager.createInstance(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field field = c.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not met in time", condition.call());
    }
}
