package com.garmenex.litee;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.restartApp(null);
    }

    @Test
    public void startsFromTheLauncherIntent() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof LiteApplication);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.garmenex.litee");
        final ActivityMain activity = Robolectric.buildActivity(ActivityMain.class, launch).setup().get();

        assertEquals("Lite", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        VideoEnabledWebView webView = activity.findViewById(R.id.webview);
        assertEquals(UrlUtil.getUrl("/"), shadowOf(webView).getLastLoadedUrl());
        final ImageView icon = activity.findViewById(R.id.img_profile);
        TestSupport.idleUntil(() -> icon.getDrawable() != null);
    }
}
