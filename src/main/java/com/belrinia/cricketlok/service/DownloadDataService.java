/*
 * Runs one of two data-loading jobs on the IntentService worker thread. The static helpers start
 * the service with either the download or the update action. onStartCommand copies the start id
 * into the intent, and onHandleIntent reads it back and dispatches by action. Download loads the
 * first news page of posts and then player categories, while update loads posts since a stored
 * date. Each handler then broadcasts an intent with its own action string and calls stopSelf with
 * that request's id.
 */
package com.belrinia.cricketlok.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belrinia.cricketlok.CricketlokApp;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class DownloadDataService extends IntentService {
    private static final String LOG="DownloadDataService";
    private static final String ACTION_UPDATE = "com.belrinia.cricketlok.action.UPDATE";
    private static final String ACTION_DOWNLOAD = "com.belrinia.cricketlok.action.DOWNLOAD";
    // The start id of the intent being handled: stopSelf(startId) leaves a later queued intent to run.
    private int startId;

    public static void startActionUpdate(Context context){
        Intent intent = new Intent(context, DownloadDataService.class);
        intent.setAction(ACTION_UPDATE);
        context.startService(intent);
    }

    public static void startActionDownload(Context context){
        Intent intent = new Intent(context, DownloadDataService.class);
        intent.setAction(ACTION_DOWNLOAD);
        context.startService(intent);
    }

    public DownloadDataService() {
        super("DownloadDataService");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The start id is copied into the intent because onHandleIntent receives only the intent,
        // not the id.
        if (intent != null)
            intent.putExtra("startId", startId);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            // If the extra is missing, the id falls back to 0.
            startId = intent.getIntExtra("startId", 0);
            final String action = intent.getAction();
            // An intent with any other action matches neither branch, so no loading, no broadcast
            // and no stopSelf call happen for it.
            if (ACTION_DOWNLOAD.equals(action)) {
                    handleActionDownload();

            } else if (ACTION_UPDATE.equals(action)) {

                    handleActionUpdate();

            }
        }
    }

    /**
     * Handle the download action on the worker thread and broadcast its completion.
     */
    private void handleActionDownload() {
    Log.d(LOG,"Action Download Started");
        // The two loads run one after the other on the worker thread, and the broadcast below is
        // sent only after both calls return.
        CricketlokApp.getInstance().getDataSync().loadPosts("posts/news/1", false);
        CricketlokApp.getInstance().getDataSync().loadPlayerCategories();

        Log.d("Service","Action Download ended successfully");

        // The broadcast reuses the action string that started the job, so a receiver can filter on
        // that same string to learn which job finished.
        Intent broadCastCompleteIntent = new Intent(ACTION_DOWNLOAD);
        sendBroadcast(broadCastCompleteIntent);
        stopSelf(startId);
    }

    /**
     * Handle the update action on the worker thread and broadcast its completion.
     */
    private void handleActionUpdate() {
        Log.d(LOG,"Action Update Started");
        // When no last_updated value is stored, today's date formatted as yyyy-MM-dd is used, so
        // the request covers only posts since today. This method does not write last_updated back.
        String lastUpdated = getSharedPreferences("com.belrinia.cricketlok_preferences", MODE_PRIVATE)
                .getString("last_updated", new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime()));
        CricketlokApp.getInstance().getDataSync().loadPostsSince(lastUpdated);

        Log.d("Service","Action Update ended successfully");

        Intent broadCastCompleteIntent=new Intent(ACTION_UPDATE);
        sendBroadcast(broadCastCompleteIntent);
        stopSelf(startId);
    }
}
