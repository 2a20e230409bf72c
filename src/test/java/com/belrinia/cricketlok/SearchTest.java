/*
 * Each test loads posts, videos or albums from the news API server that Run.newsApi starts, then
 * searches for them. The search helper sends an ACTION_SEARCH intent to SearchResultActivity after
 * checking that the app's manifest routes it there, and returns the result list. Rows are then
 * read through the adapter with title, and tapped with tap, which returns whatever fragment the
 * results screen shows afterwards.
 */
package com.belrinia.cricketlok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.app.SearchManager;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrinia.cricketlok.helper.DataSync;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The search sent from the action bar lists matching stored posts and opens a tapped one. */
public class SearchTest extends AppTest {

    /** What the SearchView sends (ShadowSearchManager gives it no searchable info to send it). */
    private static ListView search(String query) {
        Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
        // setPackage limits resolution to this app, so the assert checks the app's own intent
        // filter rather than any activity that handles searches.
        String target = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent.setPackage("com.belrinia.cricketlok"), 0).activityInfo.name;
        assertEquals(SearchResultActivity.class.getName(), target);
        SearchResultActivity results = Run.launch(SearchResultActivity.class, intent);
        // Idling the main looper lets the fragment transaction and posted work run, so the result
        // list exists and is filled before it is returned.
        shadowOf(results.getMainLooper()).idle();
        return ((SearchResultFragment) results.getFragmentManager().findFragmentById(R.id.container)).getListView();
    }

    private static String title(ListView list, int row) {
        // getView with a null convertView inflates a fresh row, so the title can be read even
        // though the ListView was never laid out.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tvPostTitle)).getText().toString();
    }

    private static Fragment tap(ListView list, int row) {
        // performItemClick calls the list's OnItemClickListener; idling afterwards lets any
        // fragment replacement commit before the container is read.
        shadowOf(list).performItemClick(row);
        shadowOf(list.getContext().getMainLooper()).idle();
        // This is the results fragment itself when the tap opened nothing, or the screen that
        // replaced it.
        return ((SearchResultActivity) list.getContext()).getFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void aQueryListsTheMatchingStoredPostsAndOpensOne() throws Exception {
        Run.listed(Run.firstRun("en"));
        // Loads a batch of posts into the store so that the search below has matches to find.
        CricketlokApp.getInstance().getDataSync().loadPosts("allPosts/2026-01-01", false);

        ListView list = search("kirtipur");
        // "kirtipur" in lower case finds the same 4 posts that "Kirtipur" finds later, so matching
        // does not depend on the query's case.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Opinion: Kirtipur needs a second international venue", title(list, 0));
        assertEquals("Kirtipur ground gets new floodlights", title(list, 3));

        Fragment article = tap(list, 0);
        TextView articleTitle = (TextView) article.getView().findViewById(R.id.tvPostTitle);
        assertEquals("Opinion: Kirtipur needs a second international venue", articleTitle.getText().toString());
    }

    @Test
    public void anOpenedResultStaysOpenWhenTheScreenIsRecreated() throws Exception {
        Run.listed(Run.firstRun("en"));
        // setup() through a kept controller, instead of Run.launch, keeps the controller so the
        // activity can be recreated below.
        ActivityController<SearchResultActivity> results = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "Nepal")).setup();
        shadowOf(results.get().getMainLooper()).idle();
        tap(((SearchResultFragment) results.get().getFragmentManager().findFragmentById(R.id.container)).getListView(), 0);

        // recreate destroys the activity and rebuilds it from saved state; the opened article, not
        // the result list, must come back.
        results.recreate();
        shadowOf(results.get().getMainLooper()).idle();
        assertTrue(results.get().getFragmentManager().findFragmentById(R.id.container) instanceof FragmentArticleView);
    }

    @Test
    public void onlyPostsOfTheCurrentLanguageMatch() throws Exception {
        Run.newsApi();
        CricketlokApp.getInstance().getDataSync().loadPosts("allPosts/2026-01-01", false);
        Run.prefs().edit().putString("app_language", "ne").commit();
        // A new DataSync is built after app_language becomes "ne", so this second load stores the
        // Nepali posts beside the English ones.
        new DataSync(RuntimeEnvironment.getApplication()).loadPosts("allPosts/2026-01-01", false);

        assertEquals(2, search("कीर्तिपुर").getAdapter().getCount());
        // A query with no match in the current language gives one "No Data" row rather than an
        // empty list, so the row count alone would show 1.
        assertEquals("No Data", title(search("Kirtipur"), 0));

        Run.prefs().edit().putString("app_language", "en").commit();
        ListView list = search("कीर्तिपुर");
        assertEquals("No Data", title(list, 0));
        // The "No Data" row opens nothing.
        assertTrue(tap(list, 0) instanceof SearchResultFragment);
        assertEquals(4, search("Kirtipur").getAdapter().getCount());
    }

    @Test
    public void videoAndAlbumResultsOpenAsFromTheMainScreen() throws Exception {
        Run.newsApi();
        CricketlokApp.getInstance().getDataSync().loadVideos(1);
        CricketlokApp.getInstance().getDataSync().loadGalleryAlbums(1);

        // This query matches both an album (row 0) and a video (row 1).
        ListView list = search("Prime Minister Cup final");
        tap(list, 1);
        // A video opens outside the app as an ACTION_VIEW intent whose data is the stored post's
        // guid.
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(CricketlokApp.getInstance().getDatabaseHelper().getPost(309).getGuid(), view.getDataString());

        Fragment album = tap(list, 0);
        assertTrue(album instanceof FragmentAlbumImages);
        // The album's images load in the background, so this polls until the grid holds all 3.
        Run.until(() -> ((GridView) album.getView()).getAdapter().getCount() == 3);
        // The video's intent was already taken above, so null here means the album started no
        // activity and opened in place.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
