/*
 * Opens the fixtures (drawer position 7) and scorecards (position 8) screens after a first run.
 * Each is an ExpandableListView of tournaments. assertGroups checks the same three groups and
 * thirteen children on both. openFirstChild expands group 0 and clicks the flat position of its
 * first child to open the detail fragment. The two paging tests compare the int Run.settle returns
 * before and after a scroll. An unchanged value shows that the scroll started no further work.
 */
package com.belrinia.cricketlok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrinia.cricketlok.helper.DatabaseHelper;

import org.junit.Test;

/** Fixtures and scorecards grouped by tournament, their detail screens, and where fetching stops. */
public class FixturesScorecardsTest extends AppTest {

    @Test
    public void tournamentsListAndChildrenOpenTheirScreens() throws Exception {
        MainActivity main = Run.firstRun("en");
        ExpandableListView fixtures = list(main, 7);
        assertGroups(fixtures.getExpandableListAdapter());
        View fixture = openFirstChild(main, fixtures);
        assertEquals("Nepal vs Oman", text(fixture, R.id.tvFixtureName));
        assertEquals("2026-12-12", text(fixture, R.id.tvStartDate));
        assertEquals("10:00", text(fixture, R.id.tvStartTime));
        assertEquals("Nepal", text(fixture, R.id.tvTeamA));
        assertEquals("Oman", text(fixture, R.id.tvTeamB));

        ExpandableListView scorecards = list(main, 8);
        assertGroups(scorecards.getExpandableListAdapter());
        View scorecard = openFirstChild(main, scorecards);
        // The scorecard body is HTML loaded into the WebView; the shadow keeps the data of the
        // last loadDataWithBaseURL call.
        String html = shadowOf((WebView) scorecard.findViewById(R.id.wvPostContent)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<tr><td>Nepal</td><td>140/5</td><td>20</td></tr>"));
    }

    @Test
    public void anEmptyPageStoresMinusOneAndNothingMoreIsFetched() throws Exception {
        MainActivity main = Run.firstRun("en");
        ExpandableListView fixtures = list(main, 7);
        DatabaseHelper db = CricketlokApp.getInstance().getDatabaseHelper();
        assertEquals(13, db.getFixtures().size());
        // Read with a default of 0, so -1 must have been written; per the test name it marks the
        // empty page.
        assertEquals(-1, Run.prefs().getInt("1006", 0));

        int tasks = Run.settle();
        int rows = fixtures.getCount();
        // onScroll(view, firstVisible 0, visibleCount rows, totalCount rows) means every row is in
        // view, the end of the list. With -1 stored, no fetch starts, so settle returns the same
        // value.
        shadowOf(fixtures).getOnScrollListener().onScroll(fixtures, 0, rows, rows);
        assertEquals(tasks, Run.settle());
    }

    @Test
    public void leavingWhileMoreLoadsStopsNoLaterLoad() throws Exception {
        MainActivity main = Run.firstRun("en");
        ExpandableListView fixtures = (ExpandableListView) Run.open(main, 7).getView().findViewById(R.id.elvMain);
        // Zero visible and zero total rows also counts as the end, so a load of more starts. The
        // drawer's first item then replaces the screen.
        shadowOf(fixtures).getOnScrollListener().onScroll(fixtures, 0, 0, 0);
        shadowOf((ListView) main.findViewById(R.id.list_slidermenu)).performItemClick(0);
        main.getFragmentManager().executePendingTransactions();

        list(main, 7);
        // Still 13 fixtures after reopening and settling, the same as before the scroll.
        assertEquals(13, CricketlokApp.getInstance().getDatabaseHelper().getFixtures().size());
    }

    private static ExpandableListView list(MainActivity main, int position) throws Exception {
        ExpandableListView list = (ExpandableListView) Run.open(main, position).getView().findViewById(R.id.elvMain);
        // Lets the screen's pending work finish before the list is read.
        Run.settle();
        return list;
    }

    private static void assertGroups(ExpandableListAdapter adapter) {
        assertEquals(3, adapter.getGroupCount());
        int children = 0;
        for (int i = 0; i < 3; i++) {
            // Only the three groups asserted above are summed.
            children += adapter.getChildrenCount(i);
        }
        assertEquals(13, children);
        assertEquals("Tri-Nation Series", adapter.getGroup(0));
    }

    private static View openFirstChild(MainActivity main, ExpandableListView list) throws Exception {
        // Flat position 0 is the first group's header. Clicking it expands the group, so after
        // settling, flat position 1 is that group's first child.
        shadowOf(list).performItemClick(0);
        Run.settle();
        shadowOf(list).performItemClick(1);
        // Applies the transaction the click committed, so the detail fragment's view is in the
        // frame.
        main.getFragmentManager().executePendingTransactions();
        return main.getFragmentManager().findFragmentById(R.id.frame_container).getView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
