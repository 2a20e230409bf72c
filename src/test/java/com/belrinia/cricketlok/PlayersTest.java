/*
 * Opens the Players screen (drawer position 5). Its root view is a GridView, and its category
 * spinner appears in the action bar once list navigation is on. The first test reads the three
 * category names from the spinner and the first category's five captions. It then opens the second
 * player and checks the profile fields and the HTML sections. The second test picks the third
 * category, opens a player, goes Back and expects the grid to still show only that category.
 * Helpers read the captions of the grid's laid-out children and find the first view of a type by
 * searching depth first.
 */
package com.belrinia.cricketlok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belrinia.cricketlok.model.PlayerCategory;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The players grid, its category navigation and a player's page. */
public class PlayersTest extends AppTest {

    @Test
    public void playersAreFetchedListedByCategoryAndOpen() throws Exception {
        MainActivity main = Run.firstRun("en");
        GridView grid = (GridView) Run.open(main, 5).getView();
        Run.settle();
        assertEquals(ActionBar.NAVIGATION_MODE_LIST, main.getSupportActionBar().getNavigationMode());
        // Searched from the window's decor view, since list navigation puts the spinner in the
        // action bar rather than in the fragment.
        Spinner categories = find(main.getWindow().getDecorView(), Spinner.class);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < categories.getCount(); i++) {
            names.add(((PlayerCategory) categories.getItemAtPosition(i)).getCategory_name());
        }
        assertEquals(List.of("National Team", "Under-19", "Women"), names);
        assertEquals(List.of("Rohan Thapa", "Sandeep Karki", "Kushal Bhandari", "Aasif Ali", "Karan Mahato"),
                captions(grid));

        // Position 1 is the second caption above, Sandeep Karki.
        shadowOf(grid).performItemClick(1);
        main.getFragmentManager().executePendingTransactions();
        View player = main.getFragmentManager().findFragmentById(R.id.frame_container).getView();
        assertEquals("Sandeep Karki", text(player, R.id.tvPlayerName));
        assertEquals("1994-02-05", text(player, R.id.tvPlayerDOB));
        assertEquals("Bowler", text(player, R.id.tvPlayerRole));
        assertEquals("Right-hand bat", text(player, R.id.tvPlayerBattingStyle));
        assertEquals("Right-arm leg-break", text(player, R.id.tvPlayerBowlingStyle));
        String html = shadowOf((WebView) player.findViewById(R.id.wvPostContent)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<h2>Achievements</h2><ul><li>Player of the series, 2021</li>"));
        assertTrue(html.contains("<h2>Overview</h2><p>Sandeep Karki is a bowler"));
    }

    @Test
    public void aPickedCategoryShowsOnlyItsPlayersAlsoAfterBack() throws Exception {
        MainActivity main = Run.firstRun("en");
        GridView grid = (GridView) Run.open(main, 5).getView();
        Run.settle();
        // Index 2 is Women, the third name in the spinner.
        find(main.getWindow().getDecorView(), Spinner.class).setSelection(2);
        Run.settle();
        List<String> women = List.of("Sita Magar", "Indu Gurung", "Rubina Tamang");
        assertEquals(women, captions(grid));

        // Index 2 in the filtered grid is its third player.
        shadowOf(grid).performItemClick(2);
        main.getFragmentManager().executePendingTransactions();
        View player = main.getFragmentManager().findFragmentById(R.id.frame_container).getView();
        assertEquals("Rubina Tamang", text(player, R.id.tvPlayerName));

        main.onBackPressed();
        main.getFragmentManager().executePendingTransactions();
        Run.settle();
        // The grid is looked up again from the frame rather than reusing the old reference.
        assertEquals(women, captions((GridView) main.getFragmentManager().findFragmentById(R.id.frame_container).getView()));
    }

    private static List<String> captions(GridView grid) {
        List<String> captions = new ArrayList<>();
        // Children are only the laid-out rows, so this reads what is on screen, not the adapter's
        // full count.
        for (int i = 0; i < grid.getChildCount(); i++) {
            captions.add(text(grid.getChildAt(i), R.id.tvCaption));
        }
        return captions;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Pre-order depth-first search. It returns the view itself if it matches, else the first match
     * among its children in order, else null. A view that is not a ViewGroup ends the loop at
     * once.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
