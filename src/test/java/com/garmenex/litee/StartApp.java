/*
 * Starts the app the way a launcher would, for manual runs, and reports what the main screen ends
 * up showing. An optional folder server is started first and stopped in the finally block whatever
 * happens. After pumping the looper it prints the loaded URL, the state of the ad slot and the
 * state of the headline panel. It then draws the window into a PNG, which needs the native
 * graphics mode declared below.
 */
package com.garmenex.litee;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import stubserver.FolderHttpsServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test (left out of the normal run): boots the app from its launcher intent,
 * runs the main looper past the 2 s ad delay, prints what the main screen shows and writes
 * target/start-screen.png. mvn -B test -Dtest=StartApp [-Dfirebase.database.file=FILE]
 * [-Dads.stub.fill=install|content] [-Dstub.server.folder=FOLDER]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        String folder = System.getProperty("stub.server.folder");
        // The server runs only when a stub.server.folder is given; otherwise it stays null and the
        // app reaches whatever hosts it asks for.
        FolderHttpsServer server = folder == null ? null : FolderHttpsServer.start(new File(folder));
        try {
            // Lets the application's read of the remote ad settings arrive first.
            shadowOf(Looper.getMainLooper()).idle();
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            ActivityMain activity = Robolectric.buildActivity(ActivityMain.class, launch).setup().get();
            // The loop covers 30 × 100 ms = 3 s of looper time, enough to pass the 2 s ad delay.
            // The real sleep gives background threads time to deliver their results.
            for (int i = 0; i < 30; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            System.out.println("Loaded URL: " + shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
            ViewGroup ads = activity.findViewById(R.id.adsContainer);
            // Only the first child of the ads container is inspected. A banner AdView is reported
            // with its size and any other view as a native ad with its headline.
            View ad = ads.getChildCount() == 0 ? null : ads.getChildAt(0);
            TextView headline = ad == null ? null : (TextView) ad.findViewById(R.id.ad_headline);
            System.out.println("Ad slot: " + (ad == null ? "empty" : ad instanceof AdView
                    ? "banner " + ((AdView) ad).getAdSize() : "native ad \"" + headline.getText() + "\""));
            boolean news = activity.findViewById(R.id.layoutNewsMe).getVisibility() == View.VISIBLE;
            System.out.println("Headline panel: " + (news ? "shown, \""
                    + ((TextView) activity.findViewById(R.id.tvDescription)).getText() + "\"" : "hidden"));

            View screen = activity.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size, so setup() must have measured the
            // window before this point.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // The path is relative to the working directory, which under Maven is the project
            // root.
            File png = new File("target/start-screen.png");
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen: " + png.getAbsolutePath());
        } finally {
            if (server != null) {
                server.stop();
            }
        }
    }
}
