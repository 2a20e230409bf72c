package com.belrinia.cricketlok;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Handler;

import com.belrinia.cricketlok.helper.AppGlobals;
import com.belrinia.cricketlok.helper.DataSync;
import com.belrinia.cricketlok.helper.DatabaseHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: holds the shared helpers and sets up the image loader.
 */
public class CricketlokApp extends Application {

    private static CricketlokApp instance;

    /**
     * Set by the settings screen when app_language changes; MainActivity.onResume restarts then.
     */
    public static boolean languageChanged = false;

    /**
     * True in a debuggable build; shows the clear cache action.
     */
    public static boolean debugMode = false;

    private AppGlobals appGlobals;
    private DatabaseHelper databaseHelper;
    private DisplayImageOptions cacheImageOptions;
    private DisplayImageOptions noCacheImageOptions;

    public static CricketlokApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        debugMode = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        appGlobals = new AppGlobals(this);
        databaseHelper = new DatabaseHelper(this);
        // Built once: every list row asks for them.
        cacheImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_image_placeholder)
                .showImageOnFail(R.drawable.ic_image_placeholder).cacheInMemory(true).cacheOnDisk(true).build();
        noCacheImageOptions = new DisplayImageOptions.Builder().cloneFrom(cacheImageOptions).cacheOnDisk(false).build();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(cacheImageOptions).build());
    }

    public AppGlobals getAppGlobals() {
        return appGlobals;
    }

    public DatabaseHelper getDatabaseHelper() {
        return databaseHelper;
    }

    /**
     * A new DataSync each time, so it follows the current app_language and starts without error.
     */
    public DataSync getDataSync() {
        return new DataSync(this);
    }

    public DisplayImageOptions getCacheImageOptions() {
        return cacheImageOptions;
    }

    public DisplayImageOptions getNoCacheImageOptions() {
        return noCacheImageOptions;
    }

    /**
     * Starts the launcher activity in a fresh task after delay milliseconds; the process stays.
     */
    public static void restart(Context context, int delay) {
        final Context appContext = context.getApplicationContext();
        final Intent intent = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                appContext.startActivity(intent);
            }
        }, delay);
    }
}
