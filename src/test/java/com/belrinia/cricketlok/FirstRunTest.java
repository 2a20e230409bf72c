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
import org.robolectric.RuntimeEnvironment;

/** J1: the first run hands over to the welcome screen, seeds the chosen language and downloads. */
public class FirstRunTest extends AppTest {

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

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Test
    public void withoutNetworkTheErrorShowsAndNothingLoads() throws Exception {
        NetworkInfo mobile = connectivity().getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        shadowOf(mobile).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        errorShowsAndNothingLoads();
    }

    @Test
    public void aWifiOnlyDeviceWithWifiOffShowsTheError() throws Exception {
        shadowOf(connectivity()).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        errorShowsAndNothingLoads();
    }

    private static void errorShowsAndNothingLoads() throws Exception {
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
