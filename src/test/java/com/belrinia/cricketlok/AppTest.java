package com.belrinia.cricketlok;

import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/**
 * Base of the tests. The database's path is fixed when DatabaseHelper loads, so its file outlives
 * a test: each test starts on an empty one, as a fresh install does. The app's AsyncTasks are
 * counted, so a test can wait for them (Run.settle). The activities a test launched are destroyed
 * after it, as they live on in the next test's process otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void emptyDatabase() {
        SQLiteDatabase.deleteDatabase(new File(CricketlokApp.getInstance().getDatabaseHelper().getDatabaseName()));
        Run.countTasks();
    }

    @After
    public void destroyActivities() {
        for (ActivityController<?> activity : Run.launched) {
            try {
                activity.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already destroyed, or never resumed (a welcome screen registers its receiver in onResume)
            }
        }
        Run.launched.clear();
    }
}
