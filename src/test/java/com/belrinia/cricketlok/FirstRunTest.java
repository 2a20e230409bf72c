/*
 * Walks the first launch: MainActivity hands over to WelcomeActivity, a language button seeds the
 * categories and starts the download, and MainActivity opens again. Two tests take the network
 * away in different ways. In one the mobile network is disconnected, and in the other it is
 * absent. Both share errorShowsAndNothingLoads, which checks the error text and that first_time is
 * still set. Two more press buttons with real touch events through tap(), so a button that has
 * been made unclickable ignores them. They check that neither a connectivity broadcast nor a
 * second language tap leads to another activity start after MainActivity.
 */
package com.belrinia.cricketlok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.belrinia.cricketlok.helper.DatabaseHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The first run hands over to the welcome screen, seeds the chosen language and downloads. */
public class FirstRunTest extends AppTest {

    @Test
    public void englishSeedsCategoriesDownloadsAndOpensMain() throws Exception {
        MainActivity main = Run.firstRun("en");

        DatabaseHelper db = CricketlokApp.getInstance().getDatabaseHelper();
        assertEquals(13, db.getCategories().size());
        assertEquals("News", db.getCategories().get(0).getTerm());
        assertEquals(10, db.getPosts(5).size());
        assertEquals(3, db.getPlayerCategories().size());
        // The read defaults to true, so false here means the run stored it.
        assertFalse(Run.prefs().getBoolean("first_time", true));
        assertFalse(main.isFinishing());
    }

    /**
     * The application's ConnectivityManager, whose shadow lets the tests change the networks it
     * reports.
     */
    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Test
    public void withoutNetworkTheErrorShowsAndNothingLoads() throws Exception {
        NetworkInfo mobile = connectivity().getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // The mobile network is present but reported as disconnected.
        shadowOf(mobile).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        errorShowsAndNothingLoads();
    }

    @Test
    public void aWifiOnlyDeviceWithWifiOffShowsTheError() throws Exception {
        // No mobile network info at all, as on a device that has only Wi-Fi.
        shadowOf(connectivity()).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        errorShowsAndNothingLoads();
    }

    private static void errorShowsAndNothingLoads() throws Exception {
        Run.launch(MainActivity.class, null);
        WelcomeActivity welcome = Run.next(WelcomeActivity.class);
        // performClick calls the listener directly, whatever the view's touch handling, unlike
        // tap().
        welcome.findViewById(R.id.ibLanguageEN).performClick();
        Run.until(() -> true);

        TextView error = (TextView) welcome.findViewById(R.id.tvErrorMessage);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("Connect to internet and try again", error.getText().toString());
        // Nothing stored, and first_time, read with a true default, is not cleared, so the first
        // run is still pending.
        assertTrue(CricketlokApp.getInstance().getDatabaseHelper().getPosts(5).isEmpty());
        assertTrue(Run.prefs().getBoolean("first_time", true));
    }

    /** A network change broadcast while the first load runs starts no second load. */
    @Test
    public void aNetworkChangeDuringTheFirstLoadStartsNoOther() throws Exception {
        WelcomeActivity welcome = welcome();
        tap(welcome.findViewById(R.id.ibLanguageEN));
        // A broadcast that reports a connection, sent while the first load is under way.
        welcome.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false));
        Run.settle();
        Run.next(MainActivity.class);
        // After the one MainActivity start, no further activity start is recorded.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theOtherLanguageCannotBeTappedOnceOneIsPicked() throws Exception {
        WelcomeActivity welcome = welcome();
        tap(welcome.findViewById(R.id.ibLanguageEN));
        // A touch only clicks if this button is still clickable. The checks below show the
        // language stayed English.
        tap(welcome.findViewById(R.id.ibLanguageNP));
        Run.settle();
        assertEquals("en", Run.prefs().getString("app_language", ""));
        assertEquals("News", CricketlokApp.getInstance().getDatabaseHelper().getCategories().get(0).getTerm());
        Run.next(MainActivity.class);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static WelcomeActivity welcome() throws Exception {
        Run.newsApi();
        Run.launch(MainActivity.class, null);
        return Run.next(WelcomeActivity.class);
    }

    /** A finger's tap, which a view that is not clickable ignores. */
    private static void tap(View view) {
        // MotionEvent.obtain(downTime, eventTime, action, x, y, metaState). A down and then an up
        // at (1, 1) is what a view's onTouchEvent turns into a click, and only when the view is
        // clickable.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // The click from an up event is posted to the main looper, so idle it to let the listener
        // run.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
