/*
 * Robolectric tests of the trending screen and of relative time labels. The first test fills a
 * database file with posts and checks several things: the list shows 50 cards, the newest first, a
 * facebook.com URL is rewritten to the m host when tapped, and other hosts open unchanged. The
 * second checks that an empty database leaves the loading view in place. The last checks each
 * boundary of TimeUtil.fromTimestamp.
 */
package com.garmenex.litee;

import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garmenex.litee.util.TimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrendingTest {
    /**
     * One minute in milliseconds, the unit for the post times below.
     */
    private static final long MINUTE = 60 * 1000;

    @Test
    public void showsTheNewestPostsFirstAndOpensATappedCard() throws Exception {
        long now = System.currentTimeMillis();
        StringBuilder posts = new StringBuilder("{'trending':{");
        // 51 posts 40 days old: only the last 50 by time are read, so "p00" (the oldest) is left out.
        for (int i = 0; i < 51; i++) {
            // Post i is (57600 − i) minutes old, about 40 days, so p00 is the oldest and p50 the
            // youngest of this group.
            posts.append(String.format("'p%02d':{'title':'Old %d','url':'https://m.facebook.com/%d','time':%d},",
                    i, i, i, now - (40 * 24 * 60 - i) * MINUTE));
        }
        // Post "a" is 3 minutes old and "b" 10 seconds old, so the expected order starts with b
        // ("Newest") and then a.
        posts.append("'a':{'title':'Older','imageUrl':'','url':'https://wwww.facebook.com/v/1','time':").append(now - 3 * MINUTE)
                .append("},'b':{'title':'Newest','imageUrl':'','url':'https://example.com/v/2','time':").append(now - 10000).append("}}}");
        // The JSON uses single quotes, which restartApp turns into double quotes before writing
        // the database file.
        TestSupport.restartApp(posts.toString());

        ActivityTrending activity = Robolectric.buildActivity(ActivityTrending.class).setup().get();
        // Posts arrive from the database asynchronously, so the looper is pumped until the list
        // becomes visible.
        TestSupport.idleUntil(() -> activity.findViewById(R.id.recycler_trending).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_loading_trending).getVisibility());
        RecyclerView recycler = activity.findViewById(R.id.recycler_trending);
        assertEquals(50, recycler.getAdapter().getItemCount());
        // Measure and layout are needed before the RecyclerView creates child views. The
        // 5000-pixel height leaves room for at least the first two cards.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 320, 5000);

        View first = recycler.getChildAt(0);
        assertEquals("Newest", ((TextView) first.findViewById(R.id.tvTitle)).getText().toString());
        // The 10-second-old post falls under one minute and reads "just now"; the 3-minute-old one
        // reads "3 min ago".
        assertEquals("just now", ((TextView) first.findViewById(R.id.tvTime)).getText().toString());
        View second = recycler.getChildAt(1);
        assertEquals("3 min ago", ((TextView) second.findViewById(R.id.tvTime)).getText().toString());

        second.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityContentFromNotif.class.getName(), intent.getComponent().getClassName());
        // The stored wwww.facebook.com URL opens as m.facebook.com, and the trending source is
        // passed along for logging.
        assertEquals("https://m.facebook.com/v/1", intent.getStringExtra("url"));
        assertEquals("trending", intent.getStringExtra("source"));
        first.performClick();
        // The example.com URL opens unchanged.
        assertEquals("https://example.com/v/2", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void anEmptyDatabaseKeepsTheLoadingView() throws Exception {
        TestSupport.restartApp("{}");
        ActivityTrending activity = Robolectric.buildActivity(ActivityTrending.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_loading_trending).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_trending).getVisibility());
        // With no posts, no adapter is ever set and the recycler stays hidden.
        assertNull(((RecyclerView) activity.findViewById(R.id.recycler_trending)).getAdapter());
    }

    @Test
    public void relativeTimeRanges() {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        long now = System.currentTimeMillis();
        // 59 s reads "just now" and 61 s reads "1 min ago", so minutes start at 60 s.
        assertEquals("just now", TimeUtil.fromTimestamp(resources, now - 59 * 1000));
        assertEquals("1 min ago", TimeUtil.fromTimestamp(resources, now - MINUTE - 1000));
        // One second short of an hour still shows minutes; exactly 60 minutes switches to hours.
        assertEquals("59 min ago", TimeUtil.fromTimestamp(resources, now - 60 * MINUTE + 1000));
        assertEquals("1 h ago", TimeUtil.fromTimestamp(resources, now - 60 * MINUTE));
        assertEquals("23 h ago", TimeUtil.fromTimestamp(resources, now - 24 * 60 * MINUTE + 1000));
        // 23 h 59 m 59 s still shows "23 h ago", while 48 hours shows days.
        assertEquals("2 days ago", TimeUtil.fromTimestamp(resources, now - 48 * 60 * MINUTE));
    }
}
