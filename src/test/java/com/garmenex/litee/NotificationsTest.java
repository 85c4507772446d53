/*
 * Robolectric tests for Facebook notification handling, run against a local HTTPS server that
 * serves files written into a temporary folder. Each test resets the app, then drives it in one of
 * two ways: through the periodic check started by the main screen, or by calling the JavaScript
 * interfaces directly. It then reads the posted notifications through a shadow notification
 * manager. The helpers below build the count and entry HTML in the shape the parsers expect. The
 * settle helper advances the main-looper clock by five minutes to reach the next check and waits
 * for the worker threads that check starts.
 */
package com.garmenex.litee;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Looper;
import android.webkit.CookieManager;

import com.garmenex.litee.model.FBNotificationNumber;
import com.garmenex.litee.util.BusUtil;
import com.garmenex.litee.util.FBFetchUtil;
import com.garmenex.litee.util.PreferencesUtil;
import com.garmenex.litee.util.UrlUtil;
import com.garmenex.litee.util.VideoEnabledWebView;
import com.garmenex.litee.util.jsinterface.FBMessageJavaScriptInterface;
import com.garmenex.litee.util.jsinterface.FBNotificationJavaScriptInterface;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;

import javax.imageio.ImageIO;

import stubserver.FolderHttpsServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /**
     * Holds the files the stub server serves, so each test starts with an empty folder.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Started only by tests that need fetched pages and stopped in tearDown, so it stays null in
     * the others.
     */
    private FolderHttpsServer server;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        // Resets the app's singletons and preferences before each test, so the stored notification
        // count and bus subscribers never carry over between tests.
        TestSupport.restartApp(null);
        notifications = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
        // Gives the app a login cookie; the first test asserts that the server received this
        // cookie on both the settings and notifications requests.
        CookieManager.getInstance().setCookie("https://m.facebook.com", "c_user=1");
    }

    @After
    public void tearDown() {
        // Only some tests start a server, so the null check keeps the other tests from failing
        // here.
        if (server != null) server.stop();
    }

    @Test
    public void periodicCheckPostsNotificationForNewCountOnly() throws Exception {
        PreferencesUtil.changeFbNotificationSettings(true);
        // The test's own comments treat the fourth span as the notification count, so this page
        // reports 3.
        serve("settings", counts("0", "1", "2", "3", "4"));
        // The icon URL uses CSS hex escapes; the image is fetched only if they are unescaped to
        // the name that png writes.
        serve("notifications.php", entry("background-image:url(&quot;https\\3a //m.facebook.com/pic.png&quot;)", "Anna liked your post"));
        png("pic.png", 10);
        server = FolderHttpsServer.start(folder.getRoot());
        // Setting up the main screen starts the first check, so every file must be in place before
        // this line.
        Robolectric.buildActivity(ActivityMain.class).setup();

        // The check runs on other threads, so the main looper is pumped until the notification
        // shows up rather than asserted at once.
        TestSupport.idleUntil(() -> notifications.size() == 1);
        Notification n = notifications.getAllNotifications().get(0);
        assertEquals("Anna liked your post", text(n));
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ActivityContentFromNotif.class.getName(), open.getComponent().getClassName());
        assertEquals("https://m.facebook.com/story?id=1", open.getStringExtra("url"));
        // Width 10 matches the 10×10 PNG written above, which shows the downloaded image became
        // the large icon.
        assertEquals(10, iconWidth(n));
        assertEquals("c_user=1", FolderHttpsServer.COOKIES.get("/settings"));
        assertEquals("c_user=1", FolderHttpsServer.COOKIES.get("/notifications.php"));

        // The count is still 3, which is no higher than the stored 3, so no second notification
        // appears.
        settle(); // same count 3: nothing new
        assertEquals(1, notifications.size());
        PreferencesUtil.changeFbNotificationSettings(false);
        serve("settings", counts("0", "1", "2", "5", "4"));
        // The count 5 must not be stored while notifications are off; otherwise the check after
        // re-enabling would see 5 against 5 and post nothing.
        settle(); // switched off: nothing fetched, nothing stored
        assertEquals(1, notifications.size());

        PreferencesUtil.changeFbNotificationSettings(true);
        // Here "\3d " and "\26 " must unescape to "=" and "&" so that the URL names the file
        // "p=1&2.png" written below.
        serve("notifications.php", entry("background:url('https\\3a //m.facebook.com/p\\3d 1\\26 2.png')", "Ben commented"));
        png("p=1&2.png", 12);
        settle(); // 5 > 3
        assertEquals(2, notifications.size());
        Notification ben = null;
        // The order of getAllNotifications is not relied on, so the new notification is found by
        // its text.
        for (Notification each : notifications.getAllNotifications()) if (text(each).equals("Ben commented")) ben = each;
        assertEquals(12, iconWidth(ben));
    }

    @Test
    public void finishedPageCountLeadsToNotification() throws Exception {
        // Only notifications.php is served; the count comes from the injected page call below, not
        // from a settings fetch.
        PreferencesUtil.changeFbNotificationSettings(true);
        serve("notifications.php", entry("", "Anna liked your post"));
        server = FolderHttpsServer.start(folder.getRoot());
        VideoEnabledWebView webView = Robolectric.buildActivity(ActivityMain.class).setup().get()
                .findViewById(R.id.webview);

        // Finishing a page load is expected to inject one javascript: URL that hands page HTML to
        // both named interfaces.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://m.facebook.com/");
        String js = shadowOf(webView).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:") && js.contains("FBNotificationHtml.handleHtml(")
                && js.contains("FBMessageHtml.handleHtml("));
        ((FBNotificationJavaScriptInterface) shadowOf(webView).getJavascriptInterface("FBNotificationHtml"))
                .handleHtml(counts("0", "0", "0", "2", "0"));

        TestSupport.idleUntil(() -> notifications.size() == 1);
        Notification n = notifications.getAllNotifications().get(0);
        assertEquals("Anna liked your post", text(n));
        assertEquals("https://m.facebook.com/story?id=1", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("url"));
    }

    @Test
    public void messagePagePostsMessageNotification() throws Exception {
        VideoEnabledWebView webView = Robolectric.buildActivity(ActivityMain.class).setup().get()
                .findViewById(R.id.webview);
        ((FBMessageJavaScriptInterface) shadowOf(webView).getJavascriptInterface("FBMessageHtml")).handleHtml(
                "<div class=\"_55wp _4g33 _5b6o\"><a class=\"_5b6s\" href=\"/messages/read/?tid=5\">Anna</a>"
                        + "<span class=\"snippet\">See you</span><span class=\"time\">now</span></div>");

        // The message notification is looked up under id 17.
        Notification n = notifications.getNotification(17);
        assertEquals("Anna", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("See you", text(n));
        // The relative thread href is prefixed with the m.facebook.com host to form the URL that
        // opens on tap.
        assertEquals("https://m.facebook.com/messages/read/?tid=5", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("url"));
    }

    @Test
    public void countParsing() {
        final List<FBNotificationNumber> got = new ArrayList<>();
        // An anonymous subscriber on the global bus collects every FBNotificationNumber posted
        // while the test runs.
        BusUtil.getGlobalBus().register(new Object() {
            @Subscribe
            public void on(FBNotificationNumber number) {
                got.add(number);
            }
        });
        // The expected strings show that "x" counts as 0, "9+" as 10 and "12" as 12, while the
        // first and fifth spans are ignored.
        FBFetchUtil.getNumberNotifInDetailHTML(counts("5", "x", "9+", "12", "7"));
        // With only four spans this page yields all-zero counts instead of reading the ones that
        // are there.
        FBFetchUtil.getNumberNotifInDetailHTML(counts("1", "2", "3", "4"));
        // The events arrive only after the main looper runs, so they are counted after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, got.size());
        assertEquals("numberFriendRequest: 0\nnumberMessages: 10\nnumberNotifications: 12", got.get(0).toString());
        assertEquals("numberFriendRequest: 0\nnumberMessages: 0\nnumberNotifications: 0", got.get(1).toString());

        assertEquals(12, FBFetchUtil.getNumberNotifFromString("Notifications (12)"));
        assertEquals(0, FBFetchUtil.getNumberNotifFromString("Notifications"));
        // Digits between a ")" and a "(" in that order are not read as a count, so the result is
        // 0.
        assertEquals(0, FBFetchUtil.getNumberNotifFromString("a)1(b"));
    }

    @Test
    public void storedCountAndDomainRules() {
        // The first 3 is higher than the initial stored count, so it counts as new. Repeating 3 or
        // dropping to 2 does not. Returning to 3 counts as new again, which means the 2 was
        // stored.
        assertTrue(PreferencesUtil.isNewNotification(3));
        assertFalse(PreferencesUtil.isNewNotification(3));
        assertFalse(PreferencesUtil.isNewNotification(2));
        assertTrue(PreferencesUtil.isNewNotification(3));

        // 2010 selects the mbasic host and 2011 the m host.
        UrlUtil.updateDefaultDomain(2010);
        assertEquals("https://mbasic.facebook.com/", UrlUtil.getUrl("/"));
        UrlUtil.updateDefaultDomain(2011);
        assertEquals("https://m.facebook.com/", UrlUtil.getUrl("/"));
        int sdk = Build.VERSION.SDK_INT;
        try {
            // With SDK_INT forced to 19, the same 2011 still gives mbasic, so the API level also
            // decides the host. The finally block restores SDK_INT so later tests see the real
            // level.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 19);
            UrlUtil.updateDefaultDomain(2011);
            assertEquals("https://mbasic.facebook.com/", UrlUtil.getUrl("/"));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    /** Runs the next 5-minute check and waits for the threads it started, and theirs, to end. */
    private static void settle() throws Exception {
        // Snapshots the existing threads so that only threads started by this check are joined.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        // Three passes also catch threads started by the joined threads. Each join waits at most
        // 10 s, so a hung thread cannot stall the test forever.
        for (int pass = 0; pass < 3; pass++) {
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                // "Thread-" is the default name of a plain new Thread(), which is how the started
                // threads are told apart here.
                if (!before.contains(t) && t.getName().startsWith("Thread-")) t.join(10000);
            }
        }
        // Runs whatever the finished threads posted back to the main thread, such as posting the
        // notification.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void serve(String name, String body) throws Exception {
        // The file name becomes the served path, so "settings" is served at "/settings".
        Files.write(folder.getRoot().toPath().resolve(name), body.getBytes(StandardCharsets.UTF_8));
    }

    private void png(String name, int size) throws Exception {
        // A blank square image of the given side; iconWidth later reads the side back from the
        // notification.
        ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB), "png", new File(folder.getRoot(), name));
    }

    private static String counts(String... values) {
        StringBuilder html = new StringBuilder();
        // Each value goes in its own span of class _59tg, in the order given; the parsers read
        // counts from these spans by position.
        for (String v : values) html.append("<span class=\"_59tg\">").append(v).append("</span>");
        return html.toString();
    }

    private static String entry(String style, String text) {
        // Every entry links to "/story?id=1". The style goes on the icon element, the text goes in
        // the div of class c, and a fixed "1 min" time span closes the anchor.
        return "<a class=\"touchable\" href=\"/story?id=1\"><i class=\"img l\" style=\"" + style
                + "\"></i><div class=\"c\">" + text + "</div><span class=\"mfss fcg\">1 min</span></a>";
    }

    private static String text(Notification n) {
        // Trimmed because the built text may carry surrounding whitespace.
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().trim();
    }

    private static int iconWidth(Notification n) {
        // Loads the large icon as a drawable and returns its bitmap width, which is expected to
        // match the side of the served PNG.
        return ((BitmapDrawable) n.getLargeIcon().loadDrawable(RuntimeEnvironment.getApplication())).getBitmap().getWidth();
    }
}
