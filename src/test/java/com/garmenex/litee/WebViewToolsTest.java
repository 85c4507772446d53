/*
 * Robolectric tests of the WebView clients that the main and content screens install. They cover
 * the progress bar across page start, finish and error, the JavaScript injected when a page
 * finishes, and downloads that wait for storage permission. They also cover full-screen custom
 * views and the file chooser whose result is returned through the activity result.
 */
package com.garmenex.litee;

import android.app.*;
import android.content.Intent;
import android.net.Uri;
import android.view.*;
import android.webkit.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.Arrays;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewToolsTest {
    static final String PAGE = "https://m.facebook.com/";
    static final String FILE = "https://m.facebook.com/f.pdf";

    @Before
    public void setUp() throws Exception {
        TestSupport.restartApp(null);
    }

    @Test
    public void mainWebViewTools() {
        // Location is granted first so the main screen starts no location prompt that could get in
        // the way of the started-activity checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION);
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        WebView web = main.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        View progress = main.findViewById(R.id.progressWebview);
        WebViewClient client = shadow.getWebViewClient();
        client.onPageStarted(web, PAGE, null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        client.onPageFinished(web, PAGE);
        assertEquals(View.GONE, progress.getVisibility());
        // Page finish loads a javascript: URL that calls both registered interfaces.
        String js = shadow.getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:") && js.contains("FBNotificationHtml.handleHtml")
                && js.contains("FBMessageHtml.handleHtml"));
        assertNotNull(shadow.getJavascriptInterface("FBNotificationHtml"));
        assertNotNull(shadow.getJavascriptInterface("FBMessageHtml"));
        client.onPageStarted(web, PAGE, null);
        // An error after a page start must also hide the progress bar; otherwise it would stay
        // visible.
        client.onReceivedError(web, -2, "offline", PAGE);
        assertEquals(View.GONE, progress.getVisibility());

        DownloadManager downloads = (DownloadManager) main.getSystemService(Activity.DOWNLOAD_SERVICE);
        shadow.getDownloadListener().onDownloadStart(FILE, "ua", "", "application/pdf", 10);
        // Without storage permission the download asks for read and write storage and enqueues
        // nothing.
        assertEquals(Arrays.asList(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));
        assertEquals(0, shadowOf(downloads).getRequestCount());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        shadow.getDownloadListener().onDownloadStart(FILE, "ua", "", "application/pdf", 10);
        // Once permission is granted, the same call enqueues exactly one request and shows a
        // toast.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals("Downloading file…", ShadowToast.getTextOfLatestToast());
        // Clears activities queued so far so the file chooser lookup below finds its own intent.
        shadowOf(main).clearNextStartedActivities();

        WebChromeClient chrome = shadow.getWebChromeClient();
        View toolbar = main.findViewById(R.id.toolbar);
        boolean[] hidden = {false};
        // The callback only sets a flag, so the test can confirm that hiding the custom view calls
        // it.
        chrome.onShowCustomView(new View(main), () -> hidden[0] = true);
        assertEquals(View.GONE, toolbar.getVisibility());
        // Showing a custom view hides the toolbar and sets the full-screen window flag; hiding it
        // undoes both.
        assertNotEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        chrome.onHideCustomView();
        assertTrue(hidden[0]);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        assertEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Uri[][] picked = {null};
        ValueCallback<Uri[]> callback = uris -> picked[0] = uris;
        // The chooser result is handed to the stored callback later, so the call returns true at
        // once.
        assertTrue(chrome.onShowFileChooser(web, callback, null));
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT,
                ((Intent) picker.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Uri file = Uri.parse("content://files/1");
        // A RESULT_OK result with one data URI reaches the callback as a one-element array.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[]{file}, picked[0]);
    }

    @Test
    public void contentWebViewShowsLoading() {
        ActivityContent content = Robolectric.buildActivity(ActivityContent.class).setup().get();
        WebView web = content.findViewById(R.id.webview);
        View progress = content.findViewById(R.id.progressWebview);
        // The content screen's client toggles the same progress view on start and finish.
        shadowOf(web).getWebViewClient().onPageStarted(web, PAGE, null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(web).getWebViewClient().onPageFinished(web, PAGE);
        assertEquals(View.GONE, progress.getVisibility());
    }
}
