/*
 * Checks the Live Update screen (drawer position 11) against the Graph responses Run.graph() sets
 * up. Loaded items are read from the static list AppGlobals.facebookFeedItems. The first test
 * loads the first page and checks rows with and without a picture. It scrolls to the end twice,
 * then leaves and reopens the screen, and expects 24 distinct items with the last in place. The
 * second calls loadFacebookFeeds directly and checks the item list and the next-page link stored
 * under facebook_next.
 */
package com.belrinia.cricketlok;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ListFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belrinia.cricketlok.helper.AppGlobals;
import com.belrinia.cricketlok.model.FacebookFeedItem;

import org.junit.Test;
import org.robolectric.annotation.ConscryptMode;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Live Update lists the page's Graph feed and pages on with facebook_next. */
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LiveUpdateTest extends AppTest {

    @Test
    public void drawerShowsFirstPageAndAppendsOlderPagesUntilExhausted() throws Exception {
        Run.graph();
        MainActivity main = Run.firstRun("en");
        ListView drawer = (ListView) main.findViewById(R.id.list_slidermenu);
        // Position 11 in the drawer is Live Update.
        shadowOf(drawer).performItemClick(11);
        // 20 posts a page: two of the first page and one of the second have no message.
        Run.until(() -> AppGlobals.facebookFeedItems.size() == 18);

        ListView list = feed(main);
        assertEquals("Live Update", main.getSupportActionBar().getTitle());
        View first = list.getChildAt(0);
        assertEquals("Nepal beat UAE by 6 wickets to top the Tri-Nation Series table.", text(first, R.id.tvStatus));
        assertEquals("Tue Dec 15, 2026 7:45 AM", text(first, R.id.tvTimestamp));
        assertEquals(View.VISIBLE, first.findViewById(R.id.ivFeedImage).getVisibility());
        // Asking the adapter directly builds row 2 without scrolling it into view.
        View noPicture = list.getAdapter().getView(2, null, list);
        assertEquals("Sandeep Lamichhane picks up five wickets as Nepal bowl Oman out for 142.", text(noPicture, R.id.tvStatus));
        assertEquals(View.GONE, noPicture.findViewById(R.id.ivFeedImage).getVisibility());

        // Selecting the last of 18 rows reaches the end of the list, which fetches the next page
        // of 6 more items, giving 24.
        list.setSelection(17);
        Run.until(() -> AppGlobals.facebookFeedItems.size() == 24);
        // The end of the exhausted feed fetches an empty page; reopened, the screen shows what is loaded.
        list.setSelection(23);
        Run.settle();
        shadowOf(drawer).performItemClick(0);
        Run.until(() -> true);
        // Reopening builds the screen again from the items already in AppGlobals.
        shadowOf(drawer).performItemClick(11);
        Run.settle();

        assertEquals(24, feed(main).getCount());
        Set<String> statuses = new HashSet<>();
        for (FacebookFeedItem item : AppGlobals.facebookFeedItems) {
            statuses.add(item.getStatus());
        }
        // As many distinct statuses as items, so the repeated end-of-list fetches added nothing
        // twice.
        assertEquals(24, statuses.size());
        assertEquals("Season opener: defending champions face Lumbini in the Prime Minister Cup.",
                AppGlobals.facebookFeedItems.get(23).getStatus());
    }

    @Test
    public void firstPageSkipsPostsWithoutMessageAndReencodesTheTokenOfTheNextLink() throws Exception {
        Run.graph();
        List<FacebookFeedItem> items = CricketlokApp.getInstance().getDataSync().loadFacebookFeeds("first");

        assertEquals(18, items.size());
        assertEquals("Rain washes out the second ODI in Kirtipur; series level at 1-1.", items.get(1).getStatus());
        // Item 1 keeps its picture URL, while item 2 is the row without one checked in the first
        // test.
        assertEquals("https://scontent.example/10450037_901_n.jpg", items.get(1).getPicture());
        assertEquals("Sandeep Lamichhane picks up five wickets as Nepal bowl Oman out for 142.", items.get(2).getStatus());
        // The stand-in gives the token raw, as the Graph API does; the stored link carries it encoded.
        assertEquals("https://graph.facebook.com/v2.1/YOUR_FACEBOOK_PAGE_ID/posts?fields=id%2Ccreated_time%2Cmessage%2Ctype%2Cpicture%2Cfull_picture%2Clink"
                + "&date_format=U&limit=20&access_token=YOUR_APP_ID%7CYOUR_APP_SECRET&until=1795990933",
                Run.prefs().getString("facebook_next", null));
    }

    private static ListView feed(MainActivity main) {
        return ((ListFragment) main.getFragmentManager().findFragmentById(R.id.frame_container)).getListView();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
