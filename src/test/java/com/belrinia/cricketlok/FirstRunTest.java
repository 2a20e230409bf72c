package com.belrinia.cricketlok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.belrinia.cricketlok.helper.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J1: the first run hands over to the welcome screen, seeds the chosen language and downloads. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    @Test
    public void englishSeedsCategoriesDownloadsAndOpensMain() throws Exception {
        MainActivity main = Run.firstRun("en");

        DatabaseHelper db = CricketlokApp.getInstance().getDatabaseHelper();
        assertEquals(13, db.getCategories().size());
        assertEquals("News", db.getCategories().get(0).getTerm());
        assertEquals(10, db.getPosts(5).size());
        assertEquals(3, db.getPlayerCategories().size());
        assertFalse(Run.prefs().getBoolean("first_time", true));
        assertFalse(main.isFinishing());
    }

    @Test
    public void withoutNetworkTheErrorShowsAndNothingLoads() throws Exception {
        Run.freshDatabase();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        shadowOf(mobile).setConnectionStatus(NetworkInfo.State.DISCONNECTED);

        Run.launch(MainActivity.class, null);
        WelcomeActivity welcome = Run.next(WelcomeActivity.class);
        welcome.findViewById(R.id.ibLanguageEN).performClick();
        Run.until(() -> true);

        TextView error = (TextView) welcome.findViewById(R.id.tvErrorMessage);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("Connect to internet and try again", error.getText().toString());
        assertTrue(CricketlokApp.getInstance().getDatabaseHelper().getPosts(5).isEmpty());
        assertTrue(Run.prefs().getBoolean("first_time", true));
    }
}
