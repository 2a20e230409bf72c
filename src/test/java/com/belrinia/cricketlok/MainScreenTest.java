/*
 * After a first run in English, checks the drawer's 13 rows against the expected terms, the first
 * row's icon and that News, category 5, is shown first. It then taps Domestic and expects an
 * article list for category 34. The second test walks through Back: it closes an open drawer, pops
 * an opened article back to the list, and only the second Back on the list finishes the activity.
 */
package com.belrinia.cricketlok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

/** The drawer lists the categories, opens them, and Back closes, pops and quits. */
public class MainScreenTest extends AppTest {

    @Test
    public void drawerListsCategoriesAndOpensThem() throws Exception {
        MainActivity main = Run.firstRun("en");
        ListView drawer = (ListView) main.findViewById(R.id.list_slidermenu);

        assertEquals(13, drawer.getAdapter().getCount());
        String[] terms = {"News", "Domestic", "International", "Article", "Opinion", "Players", "Interviews",
                "Fixtures", "Scorecard", "Videos", "Gallery", "Live Update", "About"};
        for (int i = 0; i < terms.length; i++) {
            // Rows are built through the adapter, so rows off screen are checked as well.
            TextView title = (TextView) drawer.getAdapter().getView(i, null, drawer).findViewById(R.id.title);
            assertEquals(terms[i], title.getText().toString());
        }
        // getItem returns the NavDrawerItem behind a row, carrying its icon resource.
        assertEquals(R.drawable.ic_nav_news, ((com.belrinia.cricketlok.model.NavDrawerItem) drawer.getAdapter().getItem(0)).getIcon());
        assertEquals("News", main.getSupportActionBar().getTitle());
        assertEquals(5, ((FragmentArticleList) Run.shown(main)).category);

        shadowOf(drawer).performItemClick(1);
        // Waits for the new list's five rows before the title and category are read.
        Run.until(() -> Run.rows(main) == 5);
        assertEquals("Domestic", main.getSupportActionBar().getTitle());
        assertEquals(34, ((FragmentArticleList) Run.shown(main)).category);
    }

    @Test
    public void backClosesTheDrawerThenPopsThenQuitsOnTheSecondPress() throws Exception {
        MainActivity main = Run.firstRun("en");
        DrawerLayout layout = (DrawerLayout) main.findViewById(R.id.drawer_layout);

        layout.openDrawer(Gravity.LEFT);
        main.onBackPressed();
        // Closing the drawer animates, so the check waits for it rather than reading at once.
        Run.until(() -> !layout.isDrawerOpen(Gravity.LEFT));

        Run.openRow(main, 0);
        assertTrue(Run.shown(main) instanceof FragmentArticleView);
        main.onBackPressed();
        Run.until(() -> Run.shown(main) instanceof FragmentArticleList);

        main.onBackPressed();
        // The first Back on the root list leaves the activity running; only the second finishes
        // it.
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
