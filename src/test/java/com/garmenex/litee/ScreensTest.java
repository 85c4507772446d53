/*
 * Robolectric tests of the app's screens. They check which activity each screen starts, which URL
 * its WebView loads, which permissions it requests and what the settings controls do. The three
 * helpers start an activity with an optional intent, read the last URL its webview loaded, and
 * read the data of the next activity it started. Each test begins from an app reset by
 * TestSupport.
 */
package com.garmenex.litee;

import android.app.*;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.*;

import com.garmenex.litee.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.*;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static com.garmenex.litee.util.UrlUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.restartApp(null);
    }

    static <T extends Activity> T start(Class<T> c, Intent intent) {
        // setup() runs create, start and resume, so the activity has loaded its first URL before
        // it is returned.
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    static String loaded(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    static String next(Activity a) {
        // Reading the next started activity also removes it from the queue, so each call returns
        // the following one.
        return shadowOf(a).getNextStartedActivity().getDataString();
    }

    @Test
    public void locationPromptOpensAsksAndClosesUntilGranted() {
        ActivityMain main = start(ActivityMain.class, null);
        // Without location permissions, creating the main screen starts ActivityGetLocation.
        Intent prompt = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityGetLocation.class.getName(), prompt.getComponent().getClassName());
        ActivityGetLocation location = start(ActivityGetLocation.class, prompt);
        ShadowActivity.PermissionsRequest asked = shadowOf(location).getLastRequestedPermission();
        // Compared as sets because the order of the requested permissions does not matter.
        assertEquals(new HashSet<>(Arrays.asList(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION)),
                new HashSet<>(Arrays.asList(asked.requestedPermissions)));
        assertFalse(location.isFinishing());
        // Both results are -1 (denied), which must finish the prompt screen.
        location.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1, -1});
        assertTrue(location.isFinishing());
        // Clears the queued started activities so the final null check sees only what the new main
        // screen starts.
        shadowOf(location).clearNextStartedActivities();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION);
        // Once both permissions are granted, the main screen starts no prompt.
        assertNull(shadowOf(start(ActivityMain.class, null)).getNextStartedActivity());
    }

    @Test
    public void contentScreenLoadsThePageOfEachFlag() {
        String[] pages = {URL_PROFILE, URL_NEWSFEED, URL_MESSAGES, URL_SEARCH, URL_ONTHISDAY, URL_ACCOUNTSETTING};
        for (int flag = 1; flag <= 6; flag++) {
            ActivityContent content = start(ActivityContent.class, new Intent().putExtra("flag", flag));
            // Flag n loads entry n-1 of pages, so flag 3 opens URL_MESSAGES through
            // UrlUtil.getUrl.
            assertEquals(UrlUtil.getUrl(pages[flag - 1]), loaded(content));
        }
    }

    @Test
    public void friendsScreenLoadsTheFriendsPage() {
        assertEquals(UrlUtil.getUrl(URL_FRIENDS), loaded(start(ActivityFriends.class, null)));
    }

    @Test
    public void friendProfileOpensThePageOfThatId() {
        Activity host = start(Activity.class, null);
        AppUtil.viewFacebookProfile(host, "42");
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ActivityFriendProfile.class.getName(), intent.getComponent().getClassName());
        // The id 42 is appended as "?id=42" to the profile path before UrlUtil.getUrl adds the
        // host.
        assertEquals(UrlUtil.getUrl(URL_PROFILE + "?id=42"), loaded(start(ActivityFriendProfile.class, intent)));
    }

    @Test
    public void pageFromNotificationLoadsItsUrlAndLogsItsSource() {
        String url = "https://m.facebook.com/story.php?id=7";
        Activity page = start(ActivityContentFromNotif.class,
                new Intent().putExtra("url", url).putExtra("source", "trending"));
        // The url extra is loaded exactly as given, without going through UrlUtil.getUrl.
        assertEquals(url, loaded(page));
        // The Answers kit logs each event under tag "Answers", so the last such log line shows the
        // content-view event with the source extra as an attribute.
        assertEquals("contentView name=ActivityContentFromNotif {source=trending}",
                ShadowLog.getLogsForTag("Answers").get(ShadowLog.getLogsForTag("Answers").size() - 1).msg);
    }

    @Test
    public void appSettingsSwitchRateAboutAndOtherApp() {
        ActivitySettings settings = start(ActivitySettings.class, null);
        CompoundButton toggle = settings.findViewById(R.id.switch_fb_notification);
        // Facebook notifications start switched off after the reset, and each click flips the
        // stored preference.
        assertFalse(toggle.isChecked());
        toggle.performClick();
        assertTrue(PreferencesUtil.isAllowFBNotifications());
        toggle.performClick();
        assertFalse(PreferencesUtil.isAllowFBNotifications());

        settings.findViewById(R.id.tv_rate_app).performClick();
        // Rating opens the Play Store market URI for the app's own package.
        assertEquals("market://details?id=com.garmenex.litee", next(settings));

        settings.findViewById(R.id.tv_about).performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        // The About dialog's message is expected to include the version string.
        assertTrue(((TextView) about.findViewById(android.R.id.message)).getText().toString().contains("2.2.2"));

        settings.findViewById(R.id.tv_funny_videos).performClick();
        assertEquals("market://details?id=garmenex.funny.videos", next(settings));
    }
}
