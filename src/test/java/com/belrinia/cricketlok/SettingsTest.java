/*
 * Each test drives the settings screen as a user would: open clicks the settings menu item and
 * launches the SettingsActivity it started. pick feeds a value through the preference's change
 * listener, and pickLanguage resumes the old main screen and follows the MainActivity it restarts
 * into. The checks cover the drawer labels and the stored posts in each language, the saved
 * preferences, and what AppGlobals.deleteOnLanguageChange keeps or drops.
 */
package com.belrinia.cricketlok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.belrinia.cricketlok.helper.AppGlobals;
import com.belrinia.cricketlok.helper.DataSync;
import com.belrinia.cricketlok.helper.DatabaseHelper;
import com.belrinia.cricketlok.model.Post;

import org.junit.Test;

import java.time.Duration;

/** Settings edits the preferences; a new language restarts the app into that language. */
public class SettingsTest extends AppTest {

    private static SettingsActivity open(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.action_settings);
        return Run.next(SettingsActivity.class);
    }

    /** What ListPreference does with the entry the user picks (callChangeListener is protected). */
    private static void pick(ListPreference preference, String value) {
        Preference.OnPreferenceChangeListener listener = preference.getOnPreferenceChangeListener();
        // A null listener, or one that returns true, lets the value be stored; a listener
        // returning false vetoes it, and setValue is then skipped.
        if (listener == null || listener.onPreferenceChange(preference, value)) {
            preference.setValue(value);
        }
    }

    /** Picks an entry as the user does, goes back to the main screen and follows its restart. */
    private static MainActivity pickLanguage(MainActivity main, String lang) throws Exception {
        pick((ListPreference) open(main).findPreference("app_language"), lang);
        // Resuming the old main activity is how returning from settings looks to it; the restart
        // into the new language is expected to start from here.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        // Runs the work posted on resume, including any posted up to 10 ms later, so the restart
        // intent is started before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        MainActivity restarted = Run.next(MainActivity.class);
        Run.listed(restarted);
        return restarted;
    }

    private static String firstDrawerLabel(MainActivity main) {
        ListView drawer = (ListView) main.findViewById(R.id.list_slidermenu);
        // getView with a null convertView inflates row 0 directly, without the drawer being laid
        // out.
        TextView title = (TextView) drawer.getAdapter().getView(0, null, drawer).findViewById(R.id.title);
        return title.getText().toString();
    }

    @Test
    public void switchingTheLanguageRestartsIntoItAndBack() throws Exception {
        MainActivity main = pickLanguage(Run.firstRun("en"), "ne");
        DatabaseHelper db = CricketlokApp.getInstance().getDatabaseHelper();
        assertEquals("समाचार", firstDrawerLabel(main));
        // 6 posts in Nepali and later 10 in English, not 16, shows that the old language's posts
        // are dropped rather than kept beside the new ones.
        assertEquals(6, db.getPosts("post").size());
        assertEquals("नेपालले युएईलाई ५ विकेटले हरायो", db.getPosts(5).get(1).getPost_title());
        for (Post post : db.getPosts(5)) {
            // Nepali text, longer than one 4096-byte read, arrives whole.
            assertFalse(post.getPost_title(), (post.getPost_title() + post.getPost_content()).contains("\uFFFD"));
        }

        main = pickLanguage(main, "en");
        assertEquals("News", firstDrawerLabel(main));
        assertEquals(10, db.getPosts("post").size());
        assertEquals("Rain washes out Nepal vs Namibia", db.getPosts(5).get(1).getPost_title());
    }

    @Test
    public void notificationsAndSyncIntervalAreSaved() throws Exception {
        MainActivity main = Run.firstRun("en");
        SettingsActivity settings = open(main);
        // Picking the language already set must not count as a change, as the languageChanged
        // check below confirms.
        pick((ListPreference) settings.findPreference("app_language"), "en");
        ((CheckBoxPreference) settings.findPreference("notifications_new_article")).setChecked(false);
        // The interval is stored as seconds in a string; the new MainActivity launched below is
        // expected to read it into the static SYNC_INTERVAL.
        pick((ListPreference) settings.findPreference("sync_frequency"), "3600");
        assertFalse(Run.prefs().getBoolean("notifications_new_article", true));
        assertFalse(CricketlokApp.languageChanged);
        // Waiting for the list leaves no load running when the test ends.
        Run.listed(Run.launch(MainActivity.class, null));
        assertEquals(3600, MainActivity.SYNC_INTERVAL);
    }

    @Test
    public void aLanguageChangeDropsTheOldLanguagesPostsVideosAndAlbums() throws Exception {
        Run.newsApi();
        AppGlobals globals = CricketlokApp.getInstance().getAppGlobals();
        DatabaseHelper db = CricketlokApp.getInstance().getDatabaseHelper();
        globals.addCategories("en");
        DataSync english = CricketlokApp.getInstance().getDataSync();
        // Stores English posts of category 5 so that the language change has posts to drop.
        english.loadMore(5, 2);
        english.loadVideos(1);
        english.loadGalleryAlbums(1);

        Run.prefs().edit().putString("app_language", "ne").commit();
        globals.deleteOnLanguageChange("ne");
        // After the change, the "international" category is expected to have id 735.
        assertEquals(735, db.getCategory("international").getId());
        assertTrue(db.getPosts("post").isEmpty());
        assertFalse(db.checkPostCategory(118, 5));
        // The preference stored under the category id "5" must read 1 after the change.
        assertEquals(1, Run.prefs().getInt("5", 0));

        // Videos and albums come from the English API in either language and are stored again.
        DataSync nepali = CricketlokApp.getInstance().getDataSync();
        DataSync news = CricketlokApp.getInstance().getDataSync();
        nepali.loadVideos(1);
        nepali.loadGalleryAlbums(1);
        // Categories 1001 and 1002 hold the videos and the albums; both are filled again after the
        // old ones were dropped.
        assertEquals(10, db.getPosts(1001).size());
        assertEquals(10, db.getPosts(1002).size());
        // A news load made beside them, as a sync's beside a screen's, asks the Nepali API.
        news.loadMore(5, 1);
        // The Nepali title at index 1 shows the load reached the Nepali API even though this
        // DataSync was taken beside the others.
        assertEquals("नेपालले युएईलाई ५ विकेटले हरायो", db.getPosts(5).get(1).getPost_title());
    }
}
