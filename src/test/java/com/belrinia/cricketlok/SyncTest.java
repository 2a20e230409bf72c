/*
 * Each test runs one or two real syncs through sync(), which binds SyncService the way the system
 * does and waits on a latch until the adapter reports it has finished. Results are read from the
 * DatabaseHelper, from the shadow NotificationManager and from the last_updated and last_deleted
 * preferences. The last_updated date written before a sync decides how many items count as new:
 * from an empty store, 2026-12-01 gives 34 notifications and 2026-12-06 gives 24. Posts, category
 * links and disk-cache images are created directly by store() so the weekly cleanup has old data
 * to remove.
 */
package com.belrinia.cricketlok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.Process;
import android.widget.TextView;

import com.belrinia.cricketlok.helper.DatabaseHelper;
import com.belrinia.cricketlok.model.Post;
import com.belrinia.cricketlok.service.SyncService;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** Background sync and notifications, with the rules they rest on. */
public class SyncTest extends AppTest {

    /**
     * Built from the same name and type constants MainActivity uses, so it can find the periodic
     * sync and can be passed to startSync.
     */
    private final Account account = new Account(MainActivity.ACCOUNT, MainActivity.ACCOUNT_TYPE);

    @Test
    public void scheduledSyncStoresNewPostsAndSavesLastUpdated() throws Exception {
        Run.firstRun("en");
        // Waits for the first run's background tasks, so the account and the periodic sync exist
        // before they are checked.
        Run.settle();
        assertEquals(1, AccountManager.get(RuntimeEnvironment.getApplication()).getAccountsByType(MainActivity.ACCOUNT_TYPE).length);
        // The default period is 1800 seconds.
        assertEquals(1800, ContentResolver.getPeriodicSyncs(account, MainActivity.AUTHORITY).get(0).period);

        Run.prefs().edit().putString("last_updated", "2026-12-01").commit();
        sync();

        DatabaseHelper db = CricketlokApp.getInstance().getDatabaseHelper();
        // Each of these five categories is expected to get 2 new posts.
        for (int category : new int[]{34, 702, 7, 3, 28}) {
            assertEquals(2, db.getPosts(category).size());
        }
        assertEquals(10, db.getPosts(1001).size());
        assertEquals(10, db.getPosts(1002).size());
        // one per new post: 10 posts, 10 videos, 10 albums; the first run's news are not new
        assertEquals(30, notifications().size());
        // After a successful sync, last_updated holds today's date in yyyy-MM-dd form.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), Run.prefs().getString("last_updated", null));
    }

    @Test
    public void tappingANotificationOpensItsPost() throws Exception {
        Run.firstRun("en");
        Run.settle();
        Run.prefs().edit().putString("last_updated", "2026-12-01").commit();
        sync();

        // The notification posted with id 125 is the one for this post.
        Notification n = shadowOf(manager()).getNotification(125);
        assertEquals("Domestic league: Province 1 tops table", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The text is exactly 50 characters, cut in the middle of a word: "Domestic league:
        // Province 1 tops table. Our corres".
        assertEquals("Domestic league: Province 1 tops table. Our corres", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // With the vibrate preference at its default, a vibration pattern is set.
        assertNotNull(n.vibrate);

        // The PendingIntent may carry a stack of intents; the last one is the activity that opens,
        // and it is launched here.
        Intent[] intents = shadowOf(n.contentIntent).getSavedIntents();
        MainActivity main = Run.launch(MainActivity.class, intents[intents.length - 1]);
        Run.settle();
        assertTrue(main.getFragmentManager().findFragmentById(R.id.frame_container) instanceof FragmentArticleView);
        assertEquals("Domestic league: Province 1 tops table", ((TextView) main.findViewById(R.id.tvPostTitle)).getText().toString());
    }

    @Test
    public void settingsTurnOffVibrationAndNotifications() throws Exception {
        Run.newsApi();
        // Vibration off, with a later last_updated than the other tests, gives 24 notifications,
        // none of them with a vibration pattern.
        Run.prefs().edit().putBoolean("notifications_new_article_vibrate", false).putString("last_updated", "2026-12-06").commit();
        sync();
        assertEquals(24, notifications().size());
        for (Notification n : notifications()) {
            assertNull(n.vibrate);
        }

        // With notifications off, a sync from the earlier date still stores posts, but the count
        // stays at the 24 from before.
        Run.prefs().edit().putBoolean("notifications_new_article", false).putString("last_updated", "2026-12-01").commit();
        sync();
        assertEquals(2, CricketlokApp.getInstance().getDatabaseHelper().getPosts(34).size());
        assertEquals(24, notifications().size());
    }

    @Test
    public void aPostAlreadyStoredIsNotNotifiedAgain() throws Exception {
        Run.newsApi();
        Run.prefs().edit().putString("last_updated", "2026-12-01").commit();
        sync();
        assertEquals(34, notifications().size());

        manager().cancelAll();
        // The first sync rewrote last_updated to today, so it is set back here; every post it
        // yields is now already stored, so none is notified.
        Run.prefs().edit().putString("last_updated", "2026-12-01").commit();
        sync();
        assertEquals(0, notifications().size());
    }

    @Test
    public void aSyncClosingTheDatabaseLeavesAScreensReadOpen() throws Exception {
        DatabaseHelper db = CricketlokApp.getInstance().getDatabaseHelper();
        // Kept open across the sync on another thread; it must survive that sync and close only on
        // closeDB.
        android.database.sqlite.SQLiteDatabase reading = db.getReadableDatabase(); // a screen's query under way
        Thread sync = new Thread(() -> db.checkPost(1));
        sync.start();
        sync.join();
        assertTrue(reading.isOpen());
        db.closeDB();
        assertFalse(reading.isOpen());
    }

    @Test
    public void cleanupOnceAWeekRemovesPostsOverAWeekOldWithLinksAndImages() throws Exception {
        Run.newsApi();
        // Post 1 is 7 days and 3 hours old, over a week; post 2 is 3 hours short of 7 days, under
        // a week.
        store(1, 3);
        store(2, -3);
        Run.prefs().edit().putString("last_updated", "2099-01-01").commit();
        sync();
        DatabaseHelper db = CricketlokApp.getInstance().getDatabaseHelper();
        // With no last_deleted yet, the sync keeps the week-old post and only stamps the current
        // time.
        assertTrue(db.checkPost(1));
        assertStampedNow("last_deleted");

        // A last_deleted 8 days back makes the cleanup due, so post 1, its link to category 5 and
        // its cached image go, while post 2 stays.
        Run.prefs().edit().putString("last_deleted", stamp(8)).commit();
        sync();
        assertFalse(db.checkPost(1));
        assertFalse(db.checkPostCategory(1, 5));
        assertFalse(image(1).exists());
        assertTrue(db.checkPost(2));
        assertTrue(db.checkPostCategory(2, 5));
        assertTrue(image(2).exists());
        assertStampedNow("last_deleted");
    }

    /** Binds SyncService as the system does and runs one sync on its adapter's thread. */
    private void sync() throws Exception {
        // Each test has a new application: drop the adapter an earlier test's service kept.
        Field shared = SyncService.class.getDeclaredField("syncAdapter");
        shared.setAccessible(true);
        // A static field is set through reflection with a null receiver.
        shared.set(null, null);
        SyncService service = Robolectric.buildService(SyncService.class).create().get();
        // onBind with the SyncAdapter action returns the adapter's binder; asInterface wraps it as
        // the system's side would.
        ISyncAdapter adapter = ISyncAdapter.Stub.asInterface(service.onBind(new Intent("android.content.SyncAdapter")));
        CountDownLatch finished = new CountDownLatch(1);
        // Makes the call look as if it came from the system, as a real sync request does.
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        adapter.startSync(new ISyncContext.Stub() {
            public void sendHeartbeat() {
            }

            public void onFinished(SyncResult result) {
                // The latch is the only signal the sync has ended; the heartbeat is ignored.
                finished.countDown();
            }
        }, MainActivity.AUTHORITY, account, new Bundle());
        // Keeps idling the main looper while the adapter's own thread runs, so work it posts back
        // can run; fails after 20 s.
        Run.until(() -> finished.getCount() == 0);
    }

    private static void assertStampedNow(String key) throws Exception {
        // The stamps use unpadded hours, minutes and seconds, and stamp() writes the same pattern;
        // "now" means within a minute.
        Date stamped = new SimpleDateFormat("yyyy-MM-dd H:m:s").parse(Run.prefs().getString(key, null));
        assertTrue(Math.abs(System.currentTimeMillis() - stamped.getTime()) < 60000);
    }

    private static NotificationManager manager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static List<Notification> notifications() {
        return shadowOf(manager()).getAllNotifications();
    }

    /** The time the given days and hours ago, written with the given pattern. */
    private static String ago(int days, int hours, String pattern) {
        Calendar time = Calendar.getInstance();
        // For example, days 7 and hours -3 give 6 days and 21 hours ago, because a negative hour
        // count moves the time forward.
        time.add(Calendar.DATE, -days);
        time.add(Calendar.HOUR, -hours);
        return new SimpleDateFormat(pattern).format(time.getTime());
    }

    private static String stamp(int days) {
        return ago(days, 0, "yyyy-MM-dd H:m:s");
    }

    /** A news post dated 7 days and the given hours ago, linked to News, with a cached image. */
    private static void store(int id, int hours) throws Exception {
        // Post dates are written zero-padded, unlike the H:m:s stamps.
        String date = ago(7, hours, "yyyy-MM-dd HH:mm:ss");
        Post post = new Post();
        post.setID(id);
        post.setPost_title("Post " + id);
        post.setPost_content("");
        post.setGuid("");
        post.setPost_name("");
        post.setPost_type("post");
        post.setPost_language("en");
        post.setPost_date(date);
        post.setPost_date_gmt(date);
        post.setPost_modified(date);
        post.setPost_modified_gmt(date);
        post.setPost_featured_image("http://sportsnews.example/images/old" + id + ".jpg");
        CricketlokApp.getInstance().getDatabaseHelper().createPost(post);
        CricketlokApp.getInstance().getDatabaseHelper().createPostCategory(id, 5);
        // mkdirs first so the cache directory exists; createNewFile returns false if the file was
        // already there, which would fail the assert.
        image(id).getParentFile().mkdirs();
        assertTrue(image(id).createNewFile());
    }

    private static File image(int id) {
        // The disk cache maps the same URL to the same file, so this is the file that the cleanup
        // is expected to delete.
        return ImageLoader.getInstance().getDiskCache().get("http://sportsnews.example/images/old" + id + ".jpg");
    }
}
