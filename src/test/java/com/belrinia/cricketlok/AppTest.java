package com.belrinia.cricketlok;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Base of the tests. The database's path is fixed when DatabaseHelper loads, so its file outlives
 * a test: each test starts on an empty one, as a fresh install does. The app's AsyncTasks are
 * counted, so a test can wait for them (Run.settle).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void emptyDatabase() {
        SQLiteDatabase.deleteDatabase(new File(CricketlokApp.getInstance().getDatabaseHelper().getDatabaseName()));
        Run.countTasks();
    }
}
