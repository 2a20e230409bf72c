/*
 * Builds and posts a notification for a new post that opens MainActivity with "postID" and
 * "categoryID" extras, with vibration controlled by a flag in the shared preferences file.
 * checkIfNotify reads the on/off flag from the same file but notifyPost does not consult it, so
 * the check happens before notifyPost is called.
 */
package com.belrinia.cricketlok.helper;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.Html;
import android.util.Log;

import com.belrinia.cricketlok.MainActivity;
import com.belrinia.cricketlok.R;

public class NotificationHelper
{
    private static String LOG = "NotificationHelper";
    private SharedPreferences appPrefs;
    private Context context;

    public NotificationHelper(Context context)
    {
        this.context = context;
        appPrefs = context.getSharedPreferences("com.belrinia.cricketlok_preferences", Context.MODE_PRIVATE);
    }

    public void notifyPost(int ID, String post_title, int catId, String post_content)
    {

        // Only content longer than 50 characters gets a preview; shorter content shows no text.
        // The HTML is stripped before cutting, and Math.min is needed because the stripped text
        // can be shorter than 50: 80 characters of markup stripped to 30 keeps all 30.
        if (post_content.length() > 50)
        {
            post_content = Html.fromHtml(post_content).toString();
            post_content = post_content.substring(0, Math.min(50, post_content.length()));
        } else
            post_content = "";

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle(post_title)
                        .setContentText(post_content);

        // The pattern alternates wait and vibrate times in milliseconds: wait 1000, vibrate 1000,
        // pause 1000, vibrate 1000, pause 1000.
        if (checkIfVibrate())
            mBuilder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});


        Bundle bundle = new Bundle();
        bundle.putInt("postID", ID);
        bundle.putInt("categoryID", catId);

        Intent resultIntent = new Intent(context, MainActivity.class);
        resultIntent.putExtras(bundle);
        // The parent stack of MainActivity is added ahead of the result intent, so Back from the
        // opened screen follows its declared parent.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        // Using the post ID as request code gives each post its own PendingIntent;
        // FLAG_UPDATE_CURRENT refreshes the extras when the same post is notified again.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        ID,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The post ID is used as notification id, so a later notification for the same post replaces this one.

        mBuilder.setAutoCancel(true);
        mNotificationManager.notify(ID, mBuilder.build());

    }

    /**
     * Defaults to true when the preference has never been set.
     */
    public boolean checkIfNotify()
    {
        boolean isNotify = appPrefs.getBoolean("notifications_new_article", true);
        Log.d(LOG, isNotify + "");
        return isNotify;
    }

    private boolean checkIfVibrate()
    {
        boolean isVibrate = appPrefs.getBoolean("notifications_new_article_vibrate", true);
        Log.d(LOG, "Vibrate: " + isVibrate);
        return isVibrate;
    }
}
