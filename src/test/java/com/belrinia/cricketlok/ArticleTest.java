/*
 * Drives MainActivity under Robolectric against stored and API data. Each test starts through
 * Run.firstRun, opens screens with Run helpers, and waits with Run.until or Run.settle before
 * asserting. The tests cover paging a list by scrolling, opening a post and then a related post,
 * the position reported by a related post, and opening a video in a viewer.
 */
package com.belrinia.cricketlok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrinia.cricketlok.model.Post;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Article lists page through the database then the API; posts and videos open. */
public class ArticleTest extends AppTest {

    /** Reaches the end of the list screen shown, as scrolling to its last row does, and waits for its load. */
    private static void scrollToEnd(MainActivity main) throws InterruptedException {
        // Uses whichever list screen is shown now, so it follows screen changes.
        ListView list = ((FragmentArticleList) Run.shown(main)).getListView();
        int count = list.getAdapter().getCount();
        // Reports 5 rows visible from count - 5, so first + visible equals count, as when the last
        // row is shown.
        shadowOf((AbsListView) list).getOnScrollListener().onScroll(list, count - 5, 5, count);
        Run.settle();
    }

    @Test
    public void listPagesFromTheDatabaseThenFromTheApiUntilAnEmptyPage() throws Exception {
        // Sets up the news API answers before the app starts fetching.
        Run.newsApi();
        // What a sync stored before this launch: news page 2 beside the first run's page 1.
        MainActivity main = Run.firstRun("en");
        // Stores news page 2 directly, so the database holds two pages before the launch.
        CricketlokApp.getInstance().getDataSync().loadPosts("posts/news/2", false);
        main = Run.launch(MainActivity.class, null);
        MainActivity shown = main;
        // The first page shows 10 rows before any scrolling.
        Run.until(() -> Run.rows(shown) == 10);

        scrollToEnd(main);
        // 10 + 10: the second page comes from the database.
        assertEquals(20, Run.rows(main));
        scrollToEnd(main); // the database has no third page
        scrollToEnd(main); // API page 1, already stored
        // Preference "5" reads 1 after the first API page, 2 after the next, and -1 once a page
        // comes back empty.
        assertEquals(1, Run.prefs().getInt("5", 0));
        scrollToEnd(main);
        assertEquals(2, Run.prefs().getInt("5", 0));
        scrollToEnd(main);
        // 5 rows came from the API beyond the stored 20.
        assertEquals(25, Run.rows(main));
        scrollToEnd(main);
        assertEquals(-1, Run.prefs().getInt("5", 0));
        scrollToEnd(main);
        // Once at -1, more scrolling fetches nothing and the count stays at 25.
        assertEquals(-1, Run.prefs().getInt("5", 0));
        assertEquals(25, Run.rows(main));
    }

    @Test
    public void postOpensWithContentAndRelatedPostsThatOpenInTurn() throws Exception {
        MainActivity main = Run.firstRun("en");
        // Category 5 posts in stored order; row 0 of the list is news.get(0).
        List<Post> news = CricketlokApp.getInstance().getDatabaseHelper().getPosts(5);

        Run.openRow(main, 0);
        FragmentArticleView view = (FragmentArticleView) Run.shown(main);
        TextView title = (TextView) view.getView().findViewById(R.id.tvPostTitle);
        assertEquals(news.get(0).getPost_title(), title.getText().toString());
        WebView content = (WebView) view.getView().findViewById(R.id.wvPostContent);
        String html = shadowOf(content).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("layout.css"));
        assertTrue(html.contains(CricketlokApp.getInstance().getDatabaseHelper().getPost(news.get(0).getID()).getPost_content()));
        assertEquals(11, view.getListView().getAdapter().getCount()); // the post, then 10 of its category

        // Row 3 is news.get(2), as row 0 is the open post itself.
        shadowOf(view.getListView()).performItemClick(3);
        Run.until(() -> Run.shown(main) != view);
        TextView next = (TextView) Run.shown(main).getView().findViewById(R.id.tvPostTitle);
        assertEquals(news.get(2).getPost_title(), next.getText().toString());
    }

    @Test
    public void aRelatedPostReportsItsPositionThoughAnotherPostOpenedElsewhere() throws Exception {
        MainActivity main = Run.firstRun("en");
        Run.openRow(main, 0);
        FragmentArticleView first = (FragmentArticleView) Run.shown(main);
        shadowOf(first.getListView()).performItemClick(3);
        Run.until(() -> Run.shown(main) != first);
        FragmentArticleView second = (FragmentArticleView) Run.shown(main);
        // Meanwhile a post opens from the search results, in another article screen.
        Run.launch(SearchResultActivity.class, new Intent()).onFragmentInteraction(first.posts.get(0).getID());
        Run.settle();

        shadowOf(second.getListView()).performItemClick(2);
        Run.until(() -> Run.shown(main) != second);
        assertEquals(3, Run.shown(main).getArguments().getInt("positionOffset")); // 2, then one row on
    }

    @Test
    public void videoOpensItsGuidInAViewer() throws Exception {
        MainActivity main = Run.firstRun("en");
        // Drawer row 9 opens the list that getPosts(1001) reads below.
        shadowOf((ListView) main.findViewById(R.id.list_slidermenu)).performItemClick(9);
        Run.until(() -> Run.rows(main) == 10);

        shadowOf(((FragmentArticleList) Run.shown(main)).getListView()).performItemClick(0);
        // The viewer is expected to open as an ACTION_VIEW intent for the video's guid.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Post video = CricketlokApp.getInstance().getDatabaseHelper().getPosts(1001).get(0);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(CricketlokApp.getInstance().getDatabaseHelper().getPost(video.getID()).getGuid(), intent.getDataString());
    }
}
