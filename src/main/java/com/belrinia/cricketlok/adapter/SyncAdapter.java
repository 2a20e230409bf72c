package com.belrinia.cricketlok.adapter;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SyncResult;
import android.os.Bundle;
import android.util.Log;

import com.belrinia.cricketlok.CricketlokApp;
import com.belrinia.cricketlok.helper.DatabaseHelper;
import com.belrinia.cricketlok.model.Post;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Runs the background sync. All state lives in the "com.belrinia.cricketlok_preferences" file
 * shared with AppGlobals and NotificationHelper.
 */
public class SyncAdapter extends AbstractThreadedSyncAdapter
{
    private static final String TAG = "SyncAdapter";
    private boolean isSyncCanceled;
    // Content resolver obtained from the incoming Context
    ContentResolver mContentResolver;

    /**
     * Set up the sync adapter
     */
    public SyncAdapter(Context context, boolean autoInitialize)
    {
        super(context, autoInitialize);
        mContentResolver = context.getContentResolver();
        isSyncCanceled = false;
    }

    /**
     * Set up the sync adapter, allowing parallel syncs to be configured
     */
    public SyncAdapter(Context context, boolean autoInitialize, boolean allowParallelSyncs)
    {
        super(context, autoInitialize, allowParallelSyncs);
        mContentResolver = context.getContentResolver();
    }

    @Override
    public void onSyncCanceled()
    {
        // The framework calls this from another thread. It only sets the flag; onPerformSync as
        // shown does not read it.
        isSyncCanceled = true;
    }

    /**
     * Called by the system to run the sync: loads new posts for each category since the
     * last update, then videos and gallery albums, and removes old data once a week.
     */
    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult)
    {
        Log.d(TAG, "Syncing started");
        SharedPreferences appPrefs = getContext().getSharedPreferences("com.belrinia.cricketlok_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appPrefs.edit();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        // Each path ends in "/" so the date can be appended directly, giving "posts/news/0/"
        // followed by a yyyy-MM-dd date.
        String catPost[] = new String[]{
                "posts/news/0/",
                "posts/domestic/0/",
                "posts/international/0/",
                "posts/article/0/",
                "posts/opinion/0/",
                "posts/interviews/0/"
        };
        // With no stored value this defaults to today, so the first sync only asks for today's
        // posts.
        String lastUpdated = appPrefs.getString("last_updated", (dateFormat.format(Calendar.getInstance().getTime())));

        boolean loaded = true;
        for (int i = 0; i < catPost.length; i++)
        {
            loaded &= CricketlokApp.getInstance().getDataSync().loadPosts(catPost[i] + lastUpdated, true);
            Log.d(TAG, catPost[i] + lastUpdated);
        }

        //Sync videos
        CricketlokApp.getInstance().getDataSync().loadVideos(1);

        //Sync gallery_album
        CricketlokApp.getInstance().getDataSync().loadGalleryAlbums(1);


        Log.d(TAG, "Syncing ended");

        //update post last update env, once every category has loaded: a failed one is asked again
        if (loaded)
            editor.putString("last_updated", (dateFormat.format(Calendar.getInstance().getTime())));

        //Delete old data (if days more than 7)
        SimpleDateFormat dateFormatFull = new SimpleDateFormat("yyyy-MM-dd H:m:s");
        // With no stored value the default is the current time, stored below, so the first
        // cleanup comes a week after the first sync.
        String last_deleted = appPrefs.getString("last_deleted", (dateFormatFull.format(Calendar.getInstance().getTime())));
        if (!appPrefs.contains("last_deleted"))
            editor.putString("last_deleted", last_deleted);


        try
        {
            // Parsing uses the same pattern that wrote the value. If parsing fails, cleanup is
            // skipped but last_updated is still saved below.
            Date lastDeletedDate = dateFormatFull.parse(last_deleted);
            Date today = Calendar.getInstance().getTime();
            long difference = today.getTime() - lastDeletedDate.getTime();

            // toDays truncates, so 7 days 23 hours counts as 7. Cleanup needs at least 8 whole
            // days.
            long days = TimeUnit.MILLISECONDS.toDays(difference);
            Log.d(TAG, today.toString());
            Log.d(TAG, lastDeletedDate.toString());
            if (days > 7)
            {
                deleteOldData();
                // Once stored, the stamp is written only after a cleanup, so the interval counts
                // from the last cleanup, not the last sync.
                editor.putString("last_deleted", (dateFormatFull.format(today)));
            }

            Log.d("SyncAdapter/DateDifference", days + "");
        } catch (ParseException e)
        {
            e.printStackTrace();
        }


        // The keys are written together here, asynchronously, after all loading calls have
        // returned.
        editor.apply();
    }

    private void deleteOldData()
    {
        // Posts dated more than 7 days ago, compared as the stored "yyyy-MM-dd HH:mm:ss" text
        Calendar weekAgo = Calendar.getInstance();
        weekAgo.add(Calendar.DATE, -7);
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(weekAgo.getTime());
        DatabaseHelper db = CricketlokApp.getInstance().getDatabaseHelper();
        for (Post p : db.getPostsBefore(date))
        {
            db.deletePostCategory(p.getID());
            CricketlokApp.getInstance().getAppGlobals().deleteCacheImage(p.getPost_featured_image());
        }
        db.deletePostsBefore(date);
    }
}
