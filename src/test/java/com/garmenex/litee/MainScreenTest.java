/*
 * Robolectric tests of ActivityMain started from the launcher intent. They cover the first page
 * loaded, the drawer and toolbar items with the screens and "flag" extras they start, the back
 * key's web history and press-twice-to-exit handling, and the analytics log lines. setUp restarts
 * the app with no remote settings and drops the first started activity, so the next one a test
 * reads is its own.
 */
package com.garmenex.litee;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmenex.litee.util.UrlUtil;
import com.garmenex.litee.util.VideoEnabledWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private ActivityMain activity;
    private VideoEnabledWebView webView;

    @Before
    public void setUp() throws Exception {
        TestSupport.restartApp(null);
        // Resolving the launcher intent from the package manager also checks that the manifest
        // declares a launcher entry for the app.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.garmenex.litee");
        activity = Robolectric.buildActivity(ActivityMain.class, launch).setup().get();
        webView = activity.findViewById(R.id.webview);
        // The location prompt (its own test) opens on top at start.
        shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startsFromTheLauncherIntent() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof LiteApplication);
        assertEquals("Lite", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        // The root page is the first load.
        assertEquals(UrlUtil.getUrl("/"), shadowOf(webView).getLastLoadedUrl());
        final ImageView icon = activity.findViewById(R.id.img_profile);
        // The profile image is loaded asynchronously, so the test waits for it.
        TestSupport.idleUntil(() -> icon.getDrawable() != null);
    }

    @Test
    public void drawerItemsOpenTheirScreensAndCloseTheDrawer() {
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // items, screens and flags are parallel arrays read by the same index.
        int[] items = {R.id.nav_on_this_day, R.id.nav_messages, R.id.nav_account_setting,
                R.id.nav_friends, R.id.nav_trending, R.id.nav_app_setting};
        Class<?>[] screens = {ActivityContent.class, ActivityContent.class, ActivityContent.class,
                ActivityFriends.class, ActivityTrending.class, ActivitySettings.class};
        // 5, 3 and 6 are the flags expected for the three ActivityContent items. -1 is the default
        // given to getIntExtra, so it matches a missing extra.
        int[] flags = {5, 3, 6, -1, -1, -1};
        for (int i = 0; i < items.length; i++) {
            // Passing false opens the drawer without animation, so it is fully open at once.
            drawer.openDrawer(GravityCompat.START, false);
            navigationView.getMenu().performIdentifierAction(items[i], 0);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals(flags[i], started.getIntExtra("flag", -1));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            drawer.computeScroll(); // Robolectric draws no frames: one step ends the slide
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        }
        webView.loadUrl("https://m.facebook.com/other");
        // Unlike the other items, news feed starts no screen and reloads the root page in place
        // over the other page.
        navigationView.getMenu().performIdentifierAction(R.id.nav_news_feed, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(UrlUtil.getUrl("/"), shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void toolbarMenuOpensMessagesSearchAndTrending() {
        shadowOf(activity).clickMenuItem(R.id.action_message);
        // Messages uses the same flag 3 as the drawer's messages item, and search uses 4.
        assertEquals(3, shadowOf(activity).getNextStartedActivity().getIntExtra("flag", -1));
        shadowOf(activity).clickMenuItem(R.id.action_search);
        assertEquals(4, shadowOf(activity).getNextStartedActivity().getIntExtra("flag", -1));
        shadowOf(activity).clickMenuItem(R.id.action_trending);
        assertEquals(ActivityTrending.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backGoesBackInTheWebThenExitsOnASecondPressWithinTheWindow() {
        // With history, back steps the web view back one page and keeps the activity open.
        shadowOf(webView).setCanGoBack(true);
        pressBack();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        shadowOf(webView).setCanGoBack(false);
        pressBack();
        // Without history, the first press shows the toast instead of finishing.
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        ShadowToast.reset();
        pressBack();
        // After 1.6 s, a press counts as a first press again and only shows the toast.
        assertEquals("the window has passed: a toast again", 1, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
        // A second press straight after the toast finishes the activity.
        pressBack();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void screensAreLoggedByTheAnalyticsStandIns() {
        assertTrue(ShadowLog.getLogsForTag("Answers").toString().contains("name=ActivityMain"));
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").toString().contains("mainscreen"));
    }

    private void pressBack() {
        // The key goes through onKeyDown rather than onBackPressed, so the activity's key handling
        // is what gets tested.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
