/*
 * Shows players in a grid whose contents follow a category picked from the action bar's drop-down
 * list, and passes the id of a tapped player to the hosting activity. onAttach fills the drop-down
 * from the database and registers the fragment as its listener, and onNavigationItemSelected
 * records the chosen category id and refills the grid from the database. When the grid is scrolled
 * to its last item while the network is available, a LoadData task asks the sync layer for the
 * next page, whose number comes from shared preferences, then re-reads the category's players into
 * the adapter. The loadingMore flag stops a second task from starting while one runs. onResume and
 * onPause, like onAttach and onDetach, switch the action bar between list navigation and the
 * standard title.
 */
package com.belrinia.cricketlok;

import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belrinia.cricketlok.adapter.PlayerCategoryAdapter;
import com.belrinia.cricketlok.adapter.PlayerListAdapter;
import com.belrinia.cricketlok.model.Player;
import com.belrinia.cricketlok.model.PlayerCategory;

import java.util.ArrayList;

/**
 * This class displays a grid of players, filtered by the category chosen in the action bar,
 * and loads further pages when the end of the grid is reached
 */
public class FragmentPlayerList extends Fragment implements ActionBar.OnNavigationListener {
    private static final String LOG = "FragmentPlayerList";
    /**
     * Static, so onScroll and LoadData share it; each of them assigns it before reading the page
     * key.
     */
    private static SharedPreferences appPrefs;
    /**
     * Replaced on every reload, and the click listener indexes into whichever list was assigned
     * last.
     */
    ArrayList<Player> players;
    private PlayerListAdapter adapter;
    private OnFragmentInteractionListener mListener;
    private ArrayList<PlayerCategory> playerCategories;
    private static final String STATE_SELECTED_NAVIGATION_ITEM = "selected_navigation_item";
    /**
     * Id of the chosen category; it stays 0 until a drop-down entry is picked, and onViewCreated
     * uses that 0 to pick the query without a category.
     */
    private int selectedCategory;
    /**
     * Null until the first scroll-triggered load, which is why onDetach wraps its cancel in a
     * catch.
     */
    private LoadData loadData;
    /**
     * Set and cleared only on the UI thread, by LoadData's onPreExecute and onPostExecute.
     */
    private boolean loadingMore = false;

    public static FragmentPlayerList newInstance() {
        FragmentPlayerList fragment = new FragmentPlayerList();
        return fragment;
    }

    public FragmentPlayerList() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onNavigationItemSelected(int position, long id) {
        try {
            // Position indexes playerCategories directly, because the drop-down adapter was built
            // from this same list in onAttach.
            PlayerCategory playerCategory = this.playerCategories.get(position);
            selectedCategory = playerCategory.getId();

            // Any failure here, such as a bad position or a cast error, is only printed, and the
            // method still reports the selection as handled.
            players = (ArrayList) CricketlokApp.getInstance().getDatabaseHelper().getPlayers(selectedCategory);
            adapter.addAll(players);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning true tells the action bar that the selection was handled.
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_player_list, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The first grid content comes from getPlayers() with no category argument; a view
        // created again on Back keeps the category already picked.
        players = (ArrayList<Player>) (selectedCategory == 0
                ? CricketlokApp.getInstance().getDatabaseHelper().getPlayers()
                : CricketlokApp.getInstance().getDatabaseHelper().getPlayers(selectedCategory));
        adapter = new PlayerListAdapter(getActivity(), players);
        ((GridView) getView()).setAdapter(adapter);
        ((GridView) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Maps the grid position to a player id and forwards it through
                    // onListItemSelected.
                    onListItemSelected(players.get(position).getId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        ((GridView) view).setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image loading is paused while the grid is flung and resumed in any other scroll
                // state, which spares work on cells that fly past.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    ImageLoader.getInstance().pause();
                } else {
                    ImageLoader.getInstance().resume();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, firstVisibleItem 10 with 6 visible gives 16, so if the grid holds
                // 16 items the bottom has been reached and a load may start.
                int lastInScreen = firstVisibleItem + visibleItemCount;
                // 0 means no network connection
                if ((lastInScreen == totalItemCount) && !loadingMore && (CricketlokApp.getInstance().
                        getAppGlobals().checkNetworkStatus() != 0)) {

                    // LoadData reads this same preference key again and asks loadMore for the page
                    // after it.
                    appPrefs = getActivity().getSharedPreferences("com.belrinia.cricketlok_preferences",
                            Context.MODE_PRIVATE);
                    // -1 marks that no more players are left to load
                    int lastPage = appPrefs.getInt("1003", 0);
                    if (lastPage != -1) {
                        // A fresh task is made each time because an AsyncTask instance can be
                        // executed only once.
                        loadData = new LoadData(getActivity());
                        loadData.execute();
                    }
                }
            }
        });
    }

    public void onListItemSelected(int playerId) {
        // Null before onAttach and after onDetach, so taps outside that span are dropped.
        if (mListener != null) {
            mListener.onFragmentInteraction(playerId);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The hosting activity must implement the listener, and the cast fails at attach time
            // if it does not.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        // Assumes the host is an ActionBarActivity, as every action bar call in this class does.
        ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);

        // Read once per attach, and this list backs both the drop-down entries and the position
        // lookups in onNavigationItemSelected.
        playerCategories = (ArrayList<PlayerCategory>) CricketlokApp.getInstance().getDatabaseHelper().getPlayerCategories();
        PlayerCategoryAdapter categoryAdapter = new PlayerCategoryAdapter(getActivity(), playerCategories);
        actionBar.setListNavigationCallbacks(categoryAdapter, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // List navigation is turned back on each time the fragment returns to the foreground,
        // undoing what onPause set.
        final ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The standard title mode is restored so that other screens do not keep this fragment's
        // category drop-down.
        final ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        try {
            // Stops a pending next-page load, with interruption allowed; when no load was ever
            // started, loadData is null and the empty catch absorbs that.
            loadData.cancel(true);
        } catch (Exception e) {
        }

        ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives the id of the player whose grid cell was tapped.
         */
        public void onFragmentInteraction(int playerId);
    }

    /**
     * Requests the next page of players in the background, then refreshes the grid from the
     * database on the UI thread.
     */
    private class LoadData extends AsyncTask<String, Void, String> {
        private Context context;

        public LoadData(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... urls) {
            // App Preferences
            appPrefs = context.getSharedPreferences("com.belrinia.cricketlok_preferences",
                    Context.MODE_PRIVATE);
            int lastPage = appPrefs.getInt("1003", 0);

            // Requests the page after the stored one, e.g. a stored 4 gives loadMore(1003, 5).
            // This runs off the UI thread.
            CricketlokApp.getInstance().getDataSync().loadMore(1003, lastPage + 1);
            // No result is passed on, since onPostExecute re-reads the database and ignores the
            // response.
            return null;
        }

        @Override
        protected void onPreExecute() {
            Log.d(LOG, "Load more task started");
            // Sync progress bar on action bar
            ((MainActivity) getActivity()).showProgressBar(true);
            // onPreExecute runs synchronously inside execute() on the UI thread, so the flag is
            // already set before the next onScroll call can check it.
            loadingMore = true;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String response) {
            Log.d(LOG, "Load more task ended");
            try {
                if (!isCancelled()) {
                    // The players for the current category are read again after the page request,
                    // so the grid shows whatever that request added.
                    players = (ArrayList<Player>) CricketlokApp.getInstance().getDatabaseHelper().getPlayers(selectedCategory);
                    ((PlayerListAdapter) ((GridView) getView()).getAdapter()).addAll(players);
                    ((PlayerListAdapter) ((GridView) getView()).getAdapter()).notifyDataSetChanged();
                }
                // Hide sync progress
                ((MainActivity) getActivity()).showProgressBar(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared outside the try, so a failed UI update still lets later scrolls start
            // another load.
            loadingMore = false;
        }
    }
}
