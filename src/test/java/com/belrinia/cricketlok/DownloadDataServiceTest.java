/*
 * Drives DownloadDataService through Robolectric by hand. The app's static start helpers only
 * queue a service intent, and each test then builds the service from that intent and delivers
 * start commands the way the platform would. It then waits for the service's broadcasts. The first
 * test runs a download and then an update against one database, checking post counts per category
 * after each. The second starts both actions before either runs. The StopsAsAndroid shadow makes
 * stopping the service follow the start-id rule. Broadcasts pile up across a test, so each wait
 * names the running total.
 */
package com.belrinia.cricketlok;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.content.Intent;

import com.belrinia.cricketlok.helper.DatabaseHelper;
import com.belrinia.cricketlok.service.DownloadDataService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowIntentService;

/** Each action of DownloadDataService does its work on the worker thread and broadcasts. */
public class DownloadDataServiceTest extends AppTest {

    @Test
    public void downloadThenUpdateStoreTheirPostsAndBroadcast() throws Exception {
        Run.newsApi();
        Application app = RuntimeEnvironment.getApplication();
        DatabaseHelper db = CricketlokApp.getInstance().getDatabaseHelper();

        // Only queues the intent; nothing runs until run() takes it from the shadow application
        // and starts the service.
        DownloadDataService.startActionDownload(app);
        run("com.belrinia.cricketlok.action.DOWNLOAD", 1);
        assertEquals(10, db.getPosts(5).size());
        assertEquals(3, db.getPlayerCategories().size());
        // Category 28 stays empty after the download and only gets posts from the update below.
        assertEquals(0, db.getPosts(28).size());

        // commit() writes synchronously, so the value is in preferences before the update is
        // started.
        Run.prefs().edit().putString("last_updated", "2026-12-05").commit();
        DownloadDataService.startActionUpdate(app);
        // The download's broadcast is still recorded, so the update's is the second one.
        run("com.belrinia.cricketlok.action.UPDATE", 2);
        for (int category : new int[]{7, 3, 28}) {
            assertEquals(2, db.getPosts(category).size());
        }
        assertEquals(0, db.getPosts(34).size());
    }

    /** As Android does: stopSelf(), or stopSelf with the latest start id, destroys the service (its worker quits). */
    @Implements(IntentService.class)
    public static class StopsAsAndroid extends ShadowIntentService {
        /**
         * The start id the test declares as the latest. stopSelf with any other positive id is
         * ignored, as the platform ignores a stale id.
         */
        static int lastStartId;
        @RealObject IntentService service;

        @Implementation
        protected void stopSelf() {
            // -1 stands for no id, which the check below always treats as a stop.
            stopSelf(-1);
        }

        @Implementation
        protected void stopSelf(int startId) {
            // A stop with an older id leaves the service alive, so a later queued intent is still
            // handled.
            if (startId < 0 || startId == lastStartId) service.onDestroy();
        }
    }

    @Test
    @Config(shadows = StopsAsAndroid.class)
    public void downloadAndUpdateStartedBackToBackBothRun() throws Exception {
        Run.newsApi();
        Application app = RuntimeEnvironment.getApplication();
        DownloadDataService.startActionDownload(app);
        DownloadDataService.startActionUpdate(app);
        // Two starts will be delivered, so 2 is the latest id. The download finishing with id 1
        // must not destroy the service before the update runs.
        StopsAsAndroid.lastStartId = 2;
        ServiceController<DownloadDataService> service =
                Robolectric.buildService(DownloadDataService.class, shadowOf(app).getNextStartedService()).create();
        service.startCommand(0, 1);
        // The second queued intent, the update, goes to the same service with start id 2.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        Run.until(() -> shadowOf(app).getBroadcastIntents().size() == 2);
        assertEquals("com.belrinia.cricketlok.action.UPDATE", shadowOf(app).getBroadcastIntents().get(1).getAction());
    }

    /** Starts the service the app asked for, as Android does, and waits for its broadcast. */
    private static void run(String action, int broadcasts) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedService();
        // A freshly created service gets start id 1, matching a single start.
        Robolectric.buildService(DownloadDataService.class, intent).create().startCommand(0, 1);
        Run.until(() -> shadowOf(app).getBroadcastIntents().size() == broadcasts);
        // The newest broadcast sits at index broadcasts - 1. For example, it is index 1 for the
        // update after the download's index 0.
        assertEquals(action, shadowOf(app).getBroadcastIntents().get(broadcasts - 1).getAction());
    }
}
