package com.belrinia.cricketlok;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.function.BooleanSupplier;

/**
 * Test helpers: the stand-ins, waiting on the app's background work, and the first run.
 */
final class Run {

    static final String STUBS = System.getProperty("cricketlok.stubs", "stubs");

    static void newsApi() throws Exception {
        stubs.NewsApiStub.start(STUBS + "/news", 80);
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.belrinia.cricketlok_preferences", 0);
    }

    /** Deletes the database file: its path is fixed once per JVM, so it outlives each test's app. */
    static void freshDatabase() {
        SQLiteDatabase.deleteDatabase(new File(CricketlokApp.getInstance().getDatabaseHelper().getDatabaseName()));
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

    /** Starts an activity as Android does: an activity that finishes in onCreate goes no further. */
    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).create();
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

    /** Launches the app, picks the language on the welcome screen and returns the main screen. */
    static MainActivity firstRun(String lang) throws Exception {
        newsApi();
        launch(MainActivity.class, null);
        WelcomeActivity welcome = next(WelcomeActivity.class);
        welcome.findViewById(lang.equals("en") ? R.id.ibLanguageEN : R.id.ibLanguageNP).performClick();
        until(() -> !prefs().getBoolean("first_time", true));
        return next(MainActivity.class);
    }
}
