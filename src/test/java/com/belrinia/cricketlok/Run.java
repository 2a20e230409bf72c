package com.belrinia.cricketlok;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.app.ListFragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Test helpers: the stand-ins, waiting on the app's background work, and the first run.
 */
final class Run {

    static final String STUBS = System.getProperty("cricketlok.stubs", "stubs");

    static void newsApi() throws Exception {
        stubs.NewsApiStub.start(System.getProperty("cricketlok.tls.dir") + "/server.p12", STUBS + "/news", 443);
    }

    /** The Graph feed stand-in; like the news API's, it needs Conscrypt off (robolectric.properties). */
    static void graph() throws Exception {
        stubs.GraphFeedStub.start(System.getProperty("cricketlok.tls.dir") + "/server.p12", STUBS + "/graph/feed.json", 443);
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.belrinia.cricketlok_preferences", Context.MODE_PRIVATE);
    }

    /** Runs the main looper until done holds, while AsyncTasks work on their own threads. */
    static void until(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** The activities launched in this test; AppTest destroys them after it, so none lays out or loads in the next. */
    static final List<ActivityController<?>> launched = new ArrayList<>();

    /** Starts an activity as Android does: an activity that finishes in onCreate goes no further. */
    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).create();
        launched.add(controller);
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible();
        }
        return controller.get();
    }

    /** The next activity the app started, checked against its class and launched. */
    static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return launch(type, intent);
    }

    /** The screen in MainActivity's content frame. */
    static android.app.Fragment shown(Activity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** Rows of the list screen shown, once it has an adapter. */
    static int rows(MainActivity main) {
        android.app.Fragment shown = shown(main);
        return shown instanceof android.app.ListFragment && ((android.app.ListFragment) shown).getListAdapter() != null
                ? ((android.app.ListFragment) shown).getListAdapter().getCount() : -1;
    }

    /** Taps a row of the list screen shown and waits for the screen it opens. */
    static void openRow(MainActivity main, int position) throws InterruptedException {
        android.app.ListFragment list = (android.app.ListFragment) shown(main);
        until(() -> list.getListAdapter() != null);
        shadowOf(list.getListView()).performItemClick(position);
        until(() -> shown(main) != list);
    }

    /** Launches the app, picks the language on the welcome screen and returns the main screen. */
    static MainActivity firstRun(String lang) throws Exception {
        newsApi();
        launch(MainActivity.class, null);
        WelcomeActivity welcome = next(WelcomeActivity.class);
        welcome.findViewById(lang.equals("en") ? R.id.ibLanguageEN : R.id.ibLanguageNP).performClick();
        until(() -> !prefs().getBoolean("first_time", true));
        return next(MainActivity.class);
    }

    private static final AtomicInteger started = new AtomicInteger();
    private static final AtomicInteger running = new AtomicInteger();
    private static final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "app-tasks");
        t.setDaemon(true);
        return t;
    });

    /** From here on the app's AsyncTasks run one at a time on a worker thread, as on Android, and are counted. */
    static void countTasks() {
        ShadowPausedAsyncTask.overrideExecutor(r -> {
            started.incrementAndGet();
            running.incrementAndGet();
            worker.execute(() -> {
                try {
                    r.run();
                } finally {
                    running.decrementAndGet();
                }
            });
        });
    }

    /** Runs frames until no counted task is left and none was started; returns how many were started so far. */
    static int settle() throws InterruptedException {
        until(() -> {
            int before = started.get();
            boolean none = running.get() == 0;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return none && running.get() == 0 && started.get() == before;
        });
        return started.get();
    }

    /** Once the app's tasks are done, picks a drawer row on the main screen and returns the screen it shows. */
    static Fragment open(MainActivity main, int position) throws InterruptedException {
        settle();
        shadowOf((ListView) main.findViewById(R.id.list_slidermenu)).performItemClick(position);
        main.getFragmentManager().executePendingTransactions();
        return main.getFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** Waits until the main screen's list has loaded, so no load is left running. */
    static void listed(MainActivity main) throws InterruptedException {
        ListFragment list = (ListFragment) main.getFragmentManager().findFragmentById(R.id.frame_container);
        until(() -> list.getListAdapter() != null);
    }
}
