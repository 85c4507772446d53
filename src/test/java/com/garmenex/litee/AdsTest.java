/*
 * Robolectric tests of the main screen's ad slot and headline panel. Each case builds remote ad
 * settings with ads(), hands them to TestSupport.restartApp, starts ActivityMain and checks what
 * ends up in adsContainer or the headline panel. The system property ads.stub.fill decides which
 * native ad kind fills the slot ("content" or "install"). The thread count that start() returns
 * shows whether a headline fetch ran. The last case covers the cached settings, their defaults and
 * a failed read.
 */
package com.garmenex.litee;

import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmenex.litee.firebase.LiteFirebase;
import com.garmenex.litee.model.LiteAds;
import com.garmenex.litee.util.AdsUtil;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;
import java.util.Properties;

import stubserver.FolderHttpsServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private ActivityMain activity;
    /**
     * Counts reads of ads.stub.fill in adSlotFollowsRemoteSettings. start() resets it to zero.
     */
    private int loads;

    /**
     * Single-quoted settings JSON. Example: ads("large", true, false, false) gives
     * {'ads_info':{'ads_size':'large','allow_show_ads_litee':true,'allow_show_native_advanced':false,'allow_newsme_ads':false}}.
     */
    private static String ads(String size, boolean ads, boolean nativeAds, boolean newsMe) {
        return "{'ads_info':{'ads_size':'" + size + "','allow_show_ads_litee':" + ads
                + ",'allow_show_native_advanced':" + nativeAds + ",'allow_newsme_ads':" + newsMe + "}}";
    }

    /**
     * Starts the main screen past the 2 s ad delay. The headline fetch is a plain new Thread():
     * threads numbered "Thread-N" between two probes are the ones the start made; this waits for
     * them and gives their count.
     */
    private int start(String json, String fill) throws Exception {
        TestSupport.restartApp(json);
        // With fill null the property is left as it already is.
        if (fill != null) System.setProperty("ads.stub.fill", fill);
        // Reset before the activity starts, so that only this start's reads are counted.
        loads = 0;
        int first = threadNo();
        activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        int last = threadNo();
        // Only threads numbered strictly between the two probes are joined. Example: with first 5,
        // setup makes Thread-6 and last is 7, so Thread-6 is joined and 7-5-1 = 1 is returned. The
        // probes are never started, so they do not show up in this list.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            String name = t.getName();
            if (name.matches("Thread-\\d+") && Integer.parseInt(name.substring(7)) > first
                    && Integer.parseInt(name.substring(7)) < last) t.join(10000);
        }
        // Advancing the main looper by 2 s lets delayed ad work posted there run before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return last - first - 1;
    }

    private static int threadNo() {
        // An unstarted Thread still takes the next default "Thread-N" name. Each call uses up one
        // number, and substring(7) drops the "Thread-" prefix.
        return Integer.parseInt(new Thread().getName().substring(7));
    }

    private View slot() {
        LinearLayout slot = activity.findViewById(R.id.adsContainer);
        // Null when ads are off and nothing was added to the slot.
        return slot.getChildCount() == 0 ? null : slot.getChildAt(0);
    }

    @Test
    public void nativeAdInSlotSwitchesToBanner() throws Exception {
        start(ads("large", true, true, false), "content");
        NativeContentAdView ad = (NativeContentAdView) slot();
        // The headline view must be the layout's ad_headline, filled with the ad's own headline.
        assertSame(ad.findViewById(R.id.ad_headline), ad.getHeadlineView());
        assertEquals(ad.getNativeAd().getHeadline(), ((TextView) ad.getHeadlineView()).getText().toString());

        // Returning to the news feed swaps the native ad for a banner. The child count of 1 shows
        // that the old view was removed, not stacked.
        activity.findViewById(R.id.tv_return_newsfeed).performClick();
        AdView banner = (AdView) slot();
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.adsContainer)).getChildCount());
        assertEquals(AdSize.LARGE_BANNER, banner.getAdSize());
        assertEquals(activity.getString(R.string.ads_id_banner), banner.getAdUnitId());
    }

    @Test
    public void adSlotFollowsRemoteSettings() throws Exception {
        // Each AdLoader.loadAd of the stand-in reads "ads.stub.fill" once: count the reads.
        Properties saved = System.getProperties();
        // System.getProperty reads through the installed Properties, so overriding getProperty
        // counts every read. putAll keeps all other entries working.
        Properties counting = new Properties() {
            @Override
            public String getProperty(String key) {
                if ("ads.stub.fill".equals(key)) loads++;
                return super.getProperty(key);
            }
        };
        counting.putAll(saved);
        System.setProperties(counting);
        try {
            start(ads("small", true, true, false), null);
            // A "small" size setting ends up as a SMART_BANNER once the native attempts stop.
            assertEquals("first request and three retries", 4, loads);
            assertEquals(AdSize.SMART_BANNER, ((AdView) slot()).getAdSize());

            start(ads("smart", true, true, false), "install");
            NativeAppInstallAdView ad = (NativeAppInstallAdView) slot();
            assertEquals(ad.getNativeAd().getHeadline(), ((TextView) ad.getHeadlineView()).getText().toString());
            // One read means the native load succeeded on the first request.
            assertEquals(1, loads);

            start(ads("smart", false, true, false), null);
            // With allow_show_ads_litee false, nothing is added to the slot at all.
            assertNull(slot());

            start(ads("large", true, false, false), "content");
            // With native ads off, no native request is made and the banner goes in directly.
            assertEquals(0, loads);
            assertEquals(AdSize.LARGE_BANNER, ((AdView) slot()).getAdSize());
        } finally {
            // Restored in finally, so the counting object cannot leak into other tests.
            System.setProperties(saved);
        }
    }

    @Test
    public void headlinePanelOpensStore() throws Exception {
        // The folder holds the news response under getLatestNews plus the image bytes the entry
        // points at. FolderHttpsServer serves the folder until stop() in finally.
        File dir = Files.createTempDirectory("headlines").toFile();
        File news = new File(dir, "getLatestNews");
        Files.write(news.toPath(), "{\"a\":{\"title\":\"T\",\"imageUrl\":\"https://headlines-backend.example/img.png\"}}".getBytes());
        Files.write(new File(dir, "img.png").toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        FolderHttpsServer server = FolderHttpsServer.start(dir);
        try {
            // With allow_newsme_ads true, exactly one fetch thread is started.
            assertEquals(1, start(ads("smart", true, true, true), null));
            final View panel = activity.findViewById(R.id.layoutNewsMe);
            TestSupport.idleUntil(() -> panel.getVisibility() == View.VISIBLE);
            // The title is fixed text, while the description comes from the entry's title field.
            assertEquals("Breaking News", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
            assertEquals("T", ((TextView) activity.findViewById(R.id.tvDescription)).getText().toString());
            final ImageView image = activity.findViewById(R.id.ivNewsMe);
            // Waits until the loaded image has been set on the panel's image view.
            TestSupport.idleUntil(() -> image.getDrawable() instanceof TransitionDrawable);
            while (shadowOf(activity).getNextStartedActivity() != null) ;
            panel.performClick();
            Intent store = shadowOf(activity).getNextStartedActivity();
            assertEquals("market://details?id=xyz.newsme.news", store.getDataString());

            // The start waits for the fetch thread to end, so a panel would be shown by now.
            Files.write(news.toPath(), "<html>no headline</html>".getBytes());
            // An unparsable response still starts the fetch thread, but the panel stays hidden.
            assertEquals(1, start(ads("smart", true, true, true), null));
            assertEquals(View.GONE, activity.findViewById(R.id.layoutNewsMe).getVisibility());

            Files.write(news.toPath(), "{\"a\":{\"title\":\"T\",\"imageUrl\":\"x\"}}".getBytes());
            // With allow_newsme_ads false, no fetch thread is made at all.
            assertEquals("no fetch thread", 0, start(ads("smart", true, true, false), null));
            assertEquals(View.GONE, activity.findViewById(R.id.layoutNewsMe).getVisibility());
        } finally {
            server.stop();
        }
    }

    @Test
    public void remoteSettingsAreCachedWithDefaults() throws Exception {
        // With no remote settings, the cached object carries the defaults: "smart" size, with ads
        // and native ads both allowed.
        TestSupport.restartApp(null);
        LiteAds defaults = LiteFirebase.getInstance().getAdsInfo();
        assertEquals("smart", defaults.getAds_size());
        assertTrue(defaults.isAllow_show_ads() && defaults.isAllow_show_native_advanced());

        // Set to true first, so the false after the restart shows that the new remote settings
        // overwrote it.
        AdsUtil.saveLastAllow(true);
        TestSupport.restartApp(ads("large", false, false, true));
        LiteAds remote = LiteFirebase.getInstance().getAdsInfo();
        assertEquals("large", remote.getAds_size());
        assertFalse(remote.isAllow_show_ads() || remote.isAllow_show_native_advanced() || AdsUtil.getLastAllow());
        assertTrue(remote.isAllow_newsme_ads());

        // Points the database read at a missing file so that the fetch fails.
        System.setProperty("firebase.database.file", "/nonexistent/database.json");
        // Pre-filled with a non-null value, so assertNull proves the listener ran and was given
        // null.
        final LiteAds[] answer = {new LiteAds()};
        LiteFirebase.getInstance().getAdsInfoFromServer(ads -> answer[0] = ads);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(answer[0]);
        // A failed read keeps the same cached object rather than replacing it.
        assertSame(remote, LiteFirebase.getInstance().getAdsInfo());
    }
}
