/*
 * Runs the first-run language choice and the initial data download. Tapping a language button
 * calls setLanguage, which stores the choice, adds categories for that language and starts
 * LoadData if the network check reports a connection; otherwise it shows an error. The
 * connectivity receiver is registered only between onResume and onPause. On later network changes
 * it repeats the same check once a language is chosen, and the loading flag set in onPreExecute
 * stops it from starting a second load. LoadData fetches posts and player categories on a worker
 * thread, records first_time false and today's date, then starts MainActivity in a fresh task.
 */
package com.belrinia.cricketlok;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class WelcomeActivity extends Activity {


    /**
     * Assigned in both setLanguage and onPostExecute, each time to the same named preferences
     * file.
     */
    SharedPreferences appPrefs;
    boolean language_set; // whether a language has been chosen

    /**
     * Set once a load has started, so connectivity broadcasts start no second one.
     */
    boolean loading;

    /**
     * Network Receiver to check if there is a change in the network
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {


            // Every connectivity broadcast that has extras, once a language is set and while no
            // load has started, re-checks status. Status 0 shows the error; 1 or 2 starts LoadData.
            if (intent.getExtras() != null) {
                if (language_set && !loading) {
                    // The status is read fresh on each broadcast, so it reflects the network after
                    // the change rather than at the moment the language was chosen.
                    int networkStatus = CricketlokApp.getInstance().getAppGlobals().checkNetworkStatus();

                    // 0: not connected, 1/2: connected
                    switch (networkStatus) {

                        case 0:
                            showProgressBar(false);
                            TextView tvErrorMessage = (TextView) findViewById(R.id.tvErrorMessage);
                            tvErrorMessage.setVisibility(View.VISIBLE);
                            tvErrorMessage.setText("Connect to internet and try again");
                            break;

                        case 1:

                        case 2:

                            //Initiate Loading of Data for the first time
                            new LoadData(getApplicationContext()).execute("posts/news/1");
                            break;

                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        // Starting false on each creation means broadcasts that arrive before a choice is made do
        // nothing.
        language_set = false;

        findViewById(R.id.ibLanguageEN).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLanguage("en");
                // Disabling both buttons stops a second tap from re-running setLanguage and
                // starting another load.
                v.setClickable(false);
                findViewById(R.id.ibLanguageNP).setClickable(false);
            }
        });

        findViewById(R.id.ibLanguageNP).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setClickable(false);
                findViewById(R.id.ibLanguageEN).setClickable(false);
                setLanguage("ne");
            }
        });

    }


    @Override
    protected void onPause() {
        super.onPause();
        // This pairs with the registration in onResume, so the receiver only hears connectivity
        // changes while the activity is in the foreground.
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // CONNECTIVITY_ACTION is a sticky broadcast, so registering here delivers the current
        // state at once. This means a chosen language with no load started is rechecked on every
        // resume.
        registerReceiver(networkReceiver, filter);

    }


    private void setLanguage(String language) {

        // This is set before the network check so that, if this attempt fails offline, later
        // connectivity broadcasts can still start the load.
        language_set = true;

        appPrefs = getSharedPreferences("com.belrinia.cricketlok_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = appPrefs.edit();
        prefsEditor.putString("app_language", language);
        prefsEditor.putString("prev_language", language);
        // commit writes synchronously, so the language is stored before categories are added and
        // any load begins.
        prefsEditor.commit();

        if ( language.equals("en") ) {
            ((TextView)findViewById(R.id.tvChooseLanguageLabel)).setText("Language: English");
        } else {
            ((TextView)findViewById(R.id.tvChooseLanguageLabel)).setText("Language: Nepali");
        }

        // Categories are added before the network check, so they are in place even when offline
        // and a later broadcast starts the load.
        CricketlokApp.getInstance().getAppGlobals().addCategories(language);

        int networkStatus = CricketlokApp.getInstance().getAppGlobals().checkNetworkStatus();

        // 0: not connected, 1/2: connected
        switch (networkStatus) {

            // This case leaves loading false. Because both buttons are already disabled, the
            // receiver is the only way a retry can happen.
            case 0:
                showProgressBar(false);
                TextView tvErrorMessage = (TextView) findViewById(R.id.tvErrorMessage);
                tvErrorMessage.setVisibility(View.VISIBLE);
                tvErrorMessage.setText("Connect to internet and try again");
                break;

            case 1:

            case 2:
              //Initiate Loading of Data for the first time
              new LoadData(getApplicationContext()).execute("posts/news/1");
              break;
        }

    }

    private void showProgressBar(boolean show) {
        if (show) {
            findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.progressBar).setVisibility(View.GONE);
        }
    }

    /**
     * The String parameter is an endpoint path and the result is always null. Only the UI-thread
     * callbacks touch the activity's views.
     */
    private class LoadData extends AsyncTask<String, Void, String> {

        private Context context;


        public LoadData(Context context) {
            this.context = context;
        }


        /**
         * Only urls[0] is used. Both calls block this worker thread in order, and onPostExecute
         * runs after they return, whatever they did.
         */
        @Override
        protected String doInBackground(String... urls) {

            //Retrieve data from server and store locally in local SQLite Database

            CricketlokApp.getInstance().getDataSync().loadPosts(urls[0], false);

            //Load Player Categories
            CricketlokApp.getInstance().getDataSync().loadPlayerCategories();

            return null;
        }

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the UI thread before doInBackground. Nothing in this class
            // resets loading, so one instance starts at most one load through the receiver.
            loading = true;
            TextView tvErrorMessage = (TextView) findViewById(R.id.tvErrorMessage);
            tvErrorMessage.setVisibility(View.GONE);

            showProgressBar(true);

        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String s) {

            //Store Preference
            appPrefs = getSharedPreferences("com.belrinia.cricketlok_preferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = appPrefs.edit();
            prefsEditor.putBoolean("first_time", false);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Log.d("WelcomeActivity/LastUpdatedDate", dateFormat.format(Calendar.getInstance().getTime()));
            // The stored date is local time in yyyy-MM-dd form: a four-digit year, then a
            // two-digit month and day.
            prefsEditor.putString("last_updated", dateFormat.format(Calendar.getInstance().getTime()));
            prefsEditor.commit();

            showProgressBar(false);
            //Start the MainActivity
            Intent mainActivityIntent = new Intent(getApplicationContext(), MainActivity.class);
            // NEW_TASK together with CLEAR_TASK removes this activity's task, so Back from
            // MainActivity does not return here.
            mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mainActivityIntent);

        }
    }


}
