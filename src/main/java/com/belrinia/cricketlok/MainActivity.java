/*
 * Runs the app's single main screen: on start it applies the stored language, clears
 * language-bound data when the language has changed, and then either sends a first-time user to
 * the welcome screen or sets up the sync account and builds the navigation drawer from the
 * database categories. Drawer clicks go through displayView, which swaps the content of
 * frame_container. List fragments call back into the onFragmentInteraction overloads, which open
 * detail screens and push them on the back stack only while the top list is visible.
 * backPressCount is shared across these paths and reset on every navigation, so only two
 * consecutive Back presses on an empty back stack close the app. The menu field set in
 * onCreateOptionsMenu is later read by onSearchRequested.
 */
package com.belrinia.cricketlok;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belrinia.cricketlok.adapter.NavDrawerListAdapter;
import com.belrinia.cricketlok.helper.AppGlobals;
import com.belrinia.cricketlok.model.Category;
import com.belrinia.cricketlok.model.NavDrawerItem;
import com.belrinia.cricketlok.model.Post;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Hosts every screen in one frame_container. Drawer picks replace the top list, and fragment
 * callbacks open detail screens tagged ARTICLE_DETAIL_FRAGMENT_TAG.
 */
public class MainActivity extends ActionBarActivity
        implements FragmentArticleList.OnFragmentInteractionListener,
		FragmentArticleView.OnFragmentInteractionListener,
		FragmentPlayerList.OnFragmentInteractionListener,
        FragmentExpandableList.OnFragmentInteractionListener {

	/**
	 * isListFragmentVisible looks up this tag to decide whether a detail screen goes on the back
	 * stack; the About and Facebook screens are added without it.
	 */
	private static final String TOP_LIST_FRAGMENT_TAG = "TopListFragment";
	private static final String LOG = "MainActivity";

	/**
	 * One preferences file holds the language pair, first_time, sync_frequency, font sizes, the
	 * Wi-Fi image flag and facebook_next; several methods re-read it under the same name.
	 */
	private SharedPreferences appPrefs;

	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;

	/**
	 * mTitle is the current section title, restored when the drawer closes; mDrawerTitle is the
	 * activity title shown while it is open.
	 */
	private CharSequence mTitle;
	private CharSequence mDrawerTitle;
	/**
	 * Captured in onCreateOptionsMenu, so onSearchRequested depends on the options menu having
	 * been created first.
	 */
	private Menu menu;

	/**
	 * Period in seconds, as addPeriodicSync expects, parsed from the sync_frequency preference.
	 */
	public static long SYNC_INTERVAL;

	/**
	 * displayView indexes navMenuCategories by the clicked drawer position, so these items must
	 * line up one to one and in order with the categories.
	 */
	private ArrayList<NavDrawerItem> navDrawerItems;
	private NavDrawerListAdapter adapter;

	private List<Category> navMenuCategories;

	/**
	 * Set in onCreate and re-applied in onConfigurationChanged; it stays null if onCreate never
	 * reaches that point.
	 */
	private Locale locale = null;

	// Account related
	public static final String ACCOUNT = "Cricketlok";

	// Account type
	public static final String ACCOUNT_TYPE = "com.belrinia.cricketlok";

	// Authority
	public static final String AUTHORITY = "com.belrinia.cricketlok.provider.StubProvider";

	// Account
	Account mAccount;

	// Content resolver
	ContentResolver mResolver;

	/**
	 * Applies the language, then either hands off to the welcome screen or sets up sync, the
	 * drawer and the first screen. The order matters: the window feature and the locale must be in
	 * place before setContentView inflates the layout.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    protected void onCreate(Bundle savedInstanceState) {

		try
		{
			super.onCreate(savedInstanceState);

            // The progress feature must be requested before setContentView, which is why this
            // happens first.
            supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

        appPrefs = getSharedPreferences("com.belrinia.cricketlok_preferences",Context.MODE_PRIVATE);

        String appLanguage = appPrefs.getString("app_language","en");
        String prevLanguage = appPrefs.getString("prev_language","en");
        // prev_language remembers the last language the data was prepared for. For example, with
        // app_language "hi" and prev_language "en", sync is cancelled, language-bound data is
        // deleted and "hi" is stored, so the next launch skips this block.
        if (!appLanguage.equals(prevLanguage)) {

			// Stop any running sync
			ContentResolver.cancelSync(null, AUTHORITY);

            AppGlobals appGlobals = CricketlokApp.getInstance().getAppGlobals();
			appGlobals.deleteOnLanguageChange(appLanguage);

			Editor editor = appPrefs.edit();
			editor.putString("prev_language", appLanguage);
			editor.commit();

		}

        // Updating the base context's resources before setContentView makes the inflated layout
        // use strings for this locale.
        locale = new Locale(appLanguage);
        Locale.setDefault(locale);
		Configuration config = getBaseContext().getResources().getConfiguration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

		setContentView(R.layout.activity_main);

		// The indeterminate progress indicator starts hidden; fragments turn it on through
		// showProgressBar.
		showProgressBar(false);

		backPressCount = 0;

		// Welcome activity is shown only for the first time.

		if (appPrefs.getBoolean("first_time", true)) {

			// NEW_TASK with CLEAR_TASK empties the task, so Back from the welcome screen cannot
			// return here; finish() then ends this instance and none of the setup below runs.
			Intent i = new Intent(this, WelcomeActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(i);
			finish();

		} else {
			// Both titles start from the activity's own title; setTitle later updates only mTitle.
			mTitle = mDrawerTitle = getTitle();

			// Create account for sync
			mAccount = CreateSyncAccount(this);
			// The same account and authority are used for the syncable flag, automatic sync and
			// the periodic schedule below.
			mResolver = getContentResolver();

			// The stored string is read as whole seconds; for example, the default "1800" gives a
			// 30-minute period.
			SYNC_INTERVAL = Integer.parseInt(appPrefs.getString("sync_frequency", "1800"));

			// Enable automatic sync for the account
			ContentResolver.setIsSyncable(mAccount, AUTHORITY, 1);
			ContentResolver.setSyncAutomatically(mAccount, AUTHORITY, true);

			Bundle setForImmediateSync = new Bundle();
			setForImmediateSync.putBoolean(
					ContentResolver.SYNC_EXTRAS_MANUAL, true);
			setForImmediateSync.putBoolean(
					ContentResolver.SYNC_EXTRAS_EXPEDITED, true);

			// Schedule the periodic sync
			ContentResolver.addPeriodicSync(mAccount, AUTHORITY, Bundle.EMPTY,
					SYNC_INTERVAL);

			// Container to hold the menu categories
			// Drawer List item array
			navMenuCategories = CricketlokApp.getInstance().getDatabaseHelper().getCategories();

			// Navigation slider menu
			mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
			// With no categories there is nothing for the drawer or displayView(0) to show, so the
			// activity closes after a toast.
			mDrawerList = (ListView) findViewById(R.id.list_slidermenu);

			if (navMenuCategories.size() == 0) {
				Toast.makeText(getApplicationContext(),
						"Setup error! reinstalling might fix.",
						Toast.LENGTH_LONG).show();
				finish();
			} else {

				AppGlobals appGlobals = CricketlokApp.getInstance().getAppGlobals();
				// The drawer entries are derived from the same category list that displayView
				// reads, which keeps positions consistent.
				navDrawerItems = appGlobals.getNavDrawerItems(navMenuCategories);

				// setting list view click listener of the menu item
				mDrawerList.setOnItemClickListener(new SlideMenuClickListener());

				// Setting the nav drawer list adapter
				adapter = new NavDrawerListAdapter(getApplicationContext(),
						navDrawerItems);
				mDrawerList.setAdapter(adapter);

				// enabling action bar app icon and behaving it as toggle button
				try
				{
					// Lets the home icon act as the drawer toggle; any exception is swallowed so
					// setup continues.
					getSupportActionBar().setDisplayHomeAsUpEnabled(true);
					getSupportActionBar().setHomeButtonEnabled(true);
				} catch (Exception e) {

				}

				mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
						R.drawable.ic_navigation_drawer,
						R.string.app_name, // nav drawer open - description for accessibility
						R.string.app_name // nav drawer close - description for accessibility
				) {
					// Restores the section title and rebuilds the menu so onPrepareOptionsMenu
					// shows the action items again.
					public void onDrawerClosed(View view) {
						getSupportActionBar().setTitle(mTitle);
						// calling onPrepareOptionsMenu() to show action bar
                        // icons
						invalidateOptionsMenu();
					}

					public void onDrawerOpened(View drawerView) {
						// will not quit when there back is called immediately
                        // after drawer is opened by events.
						backPressCount = 0;

						getSupportActionBar().setTitle(mDrawerTitle);
						// calling onPrepareOptionsMenu() to hide action bar
                        // icons
						invalidateOptionsMenu();
					}
				};

				// The toggle must be registered as the listener for its opened and closed
				// callbacks to fire.
				mDrawerLayout.setDrawerListener(mDrawerToggle);

				// On recreation the FragmentManager restores the previous fragments, so the first
				// category is shown only on a fresh start.
				if (savedInstanceState == null) {
					// display list on first launch
					displayView(0);
				}

				// If a post is passed in the intent extras, open it in the
				// article view, on a fresh start only, as displayView(0) above.
				Intent intent = getIntent();
				if (intent != null && savedInstanceState == null) {
					Bundle items = intent.getExtras();
					if (items != null) {
						try {

							// getInt returns 0 for a missing key, so the non-zero check below
							// skips intents that lack either id.
							int postID = items.getInt("postID");

							int categoryID = items.getInt("categoryID");

							Log.d(LOG, "PID: " + postID + ", CID: "
									+ categoryID);

							if (postID != 0 && categoryID != 0) {

								// Uses the same path as a list click, so categories with special
								// handling behave the same when a post arrives in the intent.
								onFragmentInteraction(postID, categoryID);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				// Reset the cached Facebook feed and its paging
				AppGlobals.facebookFeedItems.clear();
				// Setting facebook_next to "first" makes the feed start again from its first page
				// after the cached items are cleared.
				appPrefs = getSharedPreferences(
						"com.belrinia.cricketlok_preferences", Context.MODE_PRIVATE);
				Editor editor = appPrefs.edit();
				editor.putString("facebook_next", "first");
				editor.commit();

			}
		}
	}

	// Create the account for sync
	public static Account CreateSyncAccount(Context context) {
		// Create the account type and default account
		Account newAccount = new Account(
				ACCOUNT, ACCOUNT_TYPE);

		// addAccountExplicitly returns false when the account already exists; either way the same
		// name and type are returned, so repeated launches reuse one account.
		AccountManager accountManager = (AccountManager)
				context.getSystemService(ACCOUNT_SERVICE);

		if (accountManager.addAccountExplicitly(newAccount, null, null))
		{
			// Success - do nothing
		}

		return newAccount;
	}
	
	/**
	 * This only has an effect because onCreate requested FEATURE_INDETERMINATE_PROGRESS before
	 * setContentView.
	 */
	public void showProgressBar(boolean show)
	{
        setSupportProgressBarIndeterminateVisibility(show);
	}

	@Override
	public void onResume()
	{
        super.onResume();

		// The static flag is cleared before the restart so the restarted activity does not restart
		// again.
		if (CricketlokApp.languageChanged)
		{
			CricketlokApp.languageChanged = false;
			Toast.makeText(this, "Application restarting to apply language setting", Toast.LENGTH_LONG).show();
			CricketlokApp.restart(this, 1);
		}
	}

	/**
	 * Opens the scorecard or fixture view for the clicked item
	 */
	@Override
	public void onFragmentInteraction(int id, String type) {

		// A type other than "scorecard" or "fixture" changes nothing.
		backPressCount = 0;
		FragmentManager fragmentManager = getFragmentManager();

		if (type.equals("scorecard")) {
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.replace(R.id.frame_container,
					FragmentScorecardView.newInstance(id),
					ARTICLE_DETAIL_FRAGMENT_TAG)
					.addToBackStack(null)
					.commit();
		} 
		else if (type.equals("fixture")) {
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.replace(R.id.frame_container,
					FragmentFixtureView.newInstance(id),
					ARTICLE_DETAIL_FRAGMENT_TAG)
					.addToBackStack(null)
					.commit();
		}


	}

	/**
	 * A player detail is always pushed on the back stack, whatever is currently showing.
	 */
	@Override
	public void onFragmentInteraction(int playerId) {

		backPressCount = 0;
		
		FragmentManager fragmentManager = getFragmentManager();

		// update the main content by replacing fragments
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.replace(R.id.frame_container,
				FragmentPlayerView.newInstance(playerId),
				ARTICLE_DETAIL_FRAGMENT_TAG)
				.addToBackStack(null)
				.commit();

	}

	private static final String ARTICLE_DETAIL_FRAGMENT_TAG = "ArticleDetailFragment";
	
	/**
	 * Opens the clicked post according to its category
	 */
	@Override
	public void onFragmentInteraction(int postID, int categoryID) {

		backPressCount = 0;
		
		FragmentManager fragmentManager = getFragmentManager();

		// update the main content by replacing fragments
		FragmentTransaction ft = null;
		
		// This check only logs; the branches below make their own visibility checks.
		if (isListFragmentVisible())
		{
			Log.d(LOG, "is visible");
		}

		// Posts in category 1001 open their GUID with ACTION_VIEW in another app, and the
		// fragments stay unchanged.
		if (categoryID == 1001) {
			Post post = CricketlokApp.getInstance().getDatabaseHelper().getPost(postID);
			String url = post.getGuid();

			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
		}
		else if (categoryID == 1002) {
			// From the list, the detail is pushed so Back returns to the list. From another detail
			// it replaces without pushing: for list, then A (pushed), then B (not pushed), Back
			// from B returns straight to the list.
			if (isListFragmentVisible())
			{
				ft = fragmentManager.beginTransaction();
				ft.replace(R.id.frame_container,
						FragmentAlbumImages.newInstance(postID),
						ARTICLE_DETAIL_FRAGMENT_TAG)
						.addToBackStack(null)
						.commit();
			}
			else
			{
				ft = fragmentManager.beginTransaction();
				ft.replace(R.id.frame_container,
						FragmentAlbumImages.newInstance(postID),
						ARTICLE_DETAIL_FRAGMENT_TAG)
						.commit();
			}
			
		}
		else {
			if (isListFragmentVisible())
			{
				ft = fragmentManager.beginTransaction();
				ft.replace(R.id.frame_container,
						FragmentArticleView.newInstance(postID, categoryID), ARTICLE_DETAIL_FRAGMENT_TAG)
						.addToBackStack(null)
						.commit();
			}
			else
			{
				ft = fragmentManager.beginTransaction();
				ft.replace(R.id.frame_container,
						FragmentArticleView.newInstance(postID, categoryID), ARTICLE_DETAIL_FRAGMENT_TAG)
						.commit();				
			}
		}
	}

	/**
	 * Same back-stack rule as the two-id overload, with the list position passed on to the article
	 * view.
	 */
	@Override
	public void onFragmentInteraction(int postID, int categoryID, int position) {
		
		backPressCount = 0;
		
		FragmentManager fragmentManager = getFragmentManager();

		// update the main content by replacing fragments
		FragmentTransaction ft = null;
		
		if (isListFragmentVisible())
		{
			ft = fragmentManager.beginTransaction();
			ft.replace(R.id.frame_container,
					FragmentArticleView.newInstance(postID, categoryID, position), ARTICLE_DETAIL_FRAGMENT_TAG)
					.addToBackStack(null)
					.commit();
		}
		else
		{
			ft = fragmentManager.beginTransaction();
			ft.replace(R.id.frame_container,
					FragmentArticleView.newInstance(postID, categoryID, position), ARTICLE_DETAIL_FRAGMENT_TAG)
					.commit();				
		}
		
	}
	
	
	/**
	 * Returns false when no fragment holds the tag, and also when the tagged fragment has been
	 * replaced and is no longer visible.
	 */
	private boolean isListFragmentVisible() {
		boolean isVisible = false;
		FragmentManager fragmentManager = getFragmentManager();
		Fragment topListFragment = fragmentManager
				.findFragmentByTag(TOP_LIST_FRAGMENT_TAG);
		if (topListFragment != null) {
			isVisible = topListFragment.isVisible();
		}
		return isVisible;
	}

	int backPressCount;

	@Override
	public void onBackPressed() {
		
		// Back first closes an open drawer, then pops a detail screen, and only on an empty back
		// stack counts towards quitting.
		if (mDrawerLayout.isDrawerOpen(Gravity.LEFT))
		{
			mDrawerLayout.closeDrawer(Gravity.LEFT);
		}
		else
		{
			FragmentManager fm = getFragmentManager();

			Log.d(LOG, "Back stack entries: " + fm.getBackStackEntryCount());

			if (fm.getBackStackEntryCount() > 0)
			{
				fm.popBackStack();
			} 
			else
			{
				// For example, the first press shows the toast and sets backPressCount to 1, and the
				// second press finishes the activity.
				if (backPressCount == 1)
				{
					backPressCount = 0;
					finish();
				}
				else
				{

					Toast.makeText(getApplicationContext(),
							"Press Back again to quit.", Toast.LENGTH_SHORT)
							.show();
					backPressCount++;

				}
			}
		}

	}

	@Override
	public boolean onSearchRequested() {

		// Expanding the search action view puts the search field in the action bar instead of
		// showing the system search dialog.
		MenuItem menuItem = menu.findItem(R.id.action_search);

		menuItem.expandActionView();

		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		this.menu = menu;

		// Links the SearchView to this activity's searchable configuration, so submitted queries
		// go to the search handler it names.
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		SearchView searchView = (SearchView) menu.findItem(R.id.action_search)
				.getActionView();
		searchView.setSearchableInfo(searchManager
				.getSearchableInfo(getComponentName()));

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The drawer toggle handles the home icon first; everything else is matched on the item
		// id.
		backPressCount = 0;
		// The drawer toggle handles the home icon first; backPressCount is reset above even then.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		FragmentManager fragmentManager = getFragmentManager();
		// Font actions apply only to the fragment currently tagged as a detail screen, and only if
		// its view exists.
		Fragment articleDetailFragment = fragmentManager
				.findFragmentByTag(ARTICLE_DETAIL_FRAGMENT_TAG);

		int id = item.getItemId();

		Intent i;
		View fragmentView;
		
		switch (id) {
		case R.id.action_settings:

			i = new Intent(this, SettingsActivity.class);
			startActivity(i);
			break;

		case R.id.action_load_image_over_wifi:

			// The checked state is flipped by hand, and the new state is what gets saved.
			if (item.isChecked()) item.setChecked(false);
			else item.setChecked(true);

			appPrefs = getSharedPreferences("com.belrinia.cricketlok_preferences", Context.MODE_PRIVATE);
			Editor editor = appPrefs.edit();
			editor.putBoolean("load_image_over_wifi_only", item.isChecked());
			editor.commit();

			break;
			
		case R.id.action_font_increase:

			if (articleDetailFragment != null)
			{
				if (articleDetailFragment.getView() != null)
				{
					
					fragmentView = articleDetailFragment.getView();
					
					TextView postTitleTextView = (TextView) fragmentView
							.findViewById(R.id.tvPostTitle);
					
					if (postTitleTextView != null)
					{
						// The title moves in steps of 2 sp and grows only while below 30 sp.
						// getTextSize returns pixels, so it goes through pixelsToSp: with
						// scaledDensity 2.0, 44 px is 22 sp, it becomes 24 sp, and 24 is saved.
						if (pixelsToSp(postTitleTextView.getTextSize()) < 30)
						{
							// The saved size is read back from the view after the change.
							postTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, pixelsToSp(postTitleTextView.getTextSize()) + 2);
							
							Editor postTitleFontEdit = appPrefs.edit();
							postTitleFontEdit.putFloat(
									"title_font_size", pixelsToSp(postTitleTextView.getTextSize()));
							postTitleFontEdit.commit();
						}
					}

					WebView postContentWebView = (WebView) fragmentView.findViewById(R.id.wvPostContent);
					if (postContentWebView != null)
					{
						// The web view's default font size changes in steps of 2 and grows only
						// while below 24; for example 22 becomes 24, and further presses do
						// nothing.
						if (postContentWebView.getSettings().getDefaultFontSize() < 24)
						{
							postContentWebView.getSettings().setDefaultFontSize(
								postContentWebView.getSettings().getDefaultFontSize() + 2);

							Editor articleSize = appPrefs.edit();
							articleSize.putFloat("article_font_size", 
									postContentWebView.getSettings().getDefaultFontSize());
							articleSize.commit();
						}
					}
				}
			}

			break;

		case R.id.action_font_decrease:

			if (articleDetailFragment != null)
			{
				if (articleDetailFragment.getView() != null)
				{
					
					fragmentView = articleDetailFragment.getView();
					
					TextView postTitleTextView = (TextView) fragmentView
							.findViewById(R.id.tvPostTitle);

					if (postTitleTextView != null)
					{
						// Shrinks only while the title is above 18 sp; for example 20 sp becomes
						// 18 sp and stops there.
						if (pixelsToSp(postTitleTextView.getTextSize()) > 18)
						{
							postTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, pixelsToSp(postTitleTextView.getTextSize()) - 2);
							
							Editor postTitleFontEdit = appPrefs.edit();
							postTitleFontEdit.putFloat(
									"title_font_size", pixelsToSp(postTitleTextView.getTextSize()));
							postTitleFontEdit.commit();
						}
					}
					
					WebView postContentWebView = (WebView) fragmentView.findViewById(R.id.wvPostContent);
					if (postContentWebView != null)
					{
						// Shrinks only while above 16, so an even size stops at 16.
						if (postContentWebView.getSettings().getDefaultFontSize() > 16)
						{
							postContentWebView.getSettings().setDefaultFontSize(
									postContentWebView.getSettings().getDefaultFontSize() - 2);
							Editor postTitleFontEdit = appPrefs.edit();
							postTitleFontEdit.putFloat(
									"article_font_size", postContentWebView.getSettings().getDefaultFontSize());
							postTitleFontEdit.commit();
						}
					}
				}
			}

			break;
            
            // Setting first_time back to true sends the next onCreate to the welcome screen
            // instead of the main setup.
            case R.id.action_clear_cache:
            	
                appPrefs = getSharedPreferences("com.belrinia.cricketlok_preferences", Context.MODE_PRIVATE);
                Editor editor2 = appPrefs.edit();
                editor2.putBoolean("first_time", true);
                editor2.commit();
                
                break;

		default:
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	/**
	 * Divides by scaledDensity, which includes the user's font scale; for example 30 px at 1.5
	 * gives 20 sp.
	 */
	public float pixelsToSp(float px) {
		Context context = getApplicationContext();
		float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		return px/scaledDensity;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// if nav drawer is opened, hide the action items
		
		try {
			
			// Any exception while updating the menu is printed, and the framework's result is
			// still returned.
			boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerList);
			menu.findItem(R.id.action_settings).setVisible(!drawerOpen);
			menu.findItem(R.id.action_font_decrease).setVisible(!drawerOpen);
			menu.findItem(R.id.action_font_increase).setVisible(!drawerOpen);
			menu.findItem(R.id.action_load_image_over_wifi).setVisible(!drawerOpen);
			
		    //hide clear cache action button if this is not a debug mode
		    if (CricketlokApp.debugMode)
			{
		        menu.findItem(R.id.action_clear_cache).setVisible(true);
			}
			else
			{
		        menu.findItem(R.id.action_clear_cache).setVisible(false);
			}
			
			//Set the checked property
			menu.findItem(R.id.action_load_image_over_wifi).setChecked(appPrefs.getBoolean(
					"load_image_over_wifi_only", true));
            
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Slide menu item click listener
	 * */
	private class SlideMenuClickListener implements
			ListView.OnItemClickListener {
		/**
		 * The clicked position indexes navMenuCategories directly in displayView.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// display view for selected nav drawer item
			displayView(position);
		}
	}

	/**
	 * Displaying fragment view for selected nav drawer list item
	 * */
	private void displayView(int position) {

		// Will not quit the app after a back is called after in a fragment.
		backPressCount = 0;

		// update the main content by replacing fragments
		Fragment fragment = null;

		// The category id, not the position, decides which kind of screen is shown; any id without
		// its own branch gets an article list.
		int categoryId = navMenuCategories.get(position).getId();

		// Players
		if (categoryId == 1003)
		{
			fragment = FragmentPlayerList.newInstance();

			if (fragment != null) {
				FragmentManager fragmentManager = getFragmentManager();
				fragmentManager.beginTransaction()
						.replace(R.id.frame_container, fragment, TOP_LIST_FRAGMENT_TAG).commit();

				// update selected item and title, then close the drawer
				mDrawerList.setItemChecked(position, true);
				mDrawerList.setSelection(position);
				setTitle(navMenuCategories.get(position).getTerm());
				mDrawerLayout.closeDrawer(mDrawerList);
			} else {
				// error in creating fragment
				Log.e(LOG, "Error in creating player list fragment");
			}
		}
		// Categories shown as expandable lists
		else if (categoryId == 1006 
				|| categoryId == 1007) 
		{
			
			fragment = FragmentExpandableList.newInstance(categoryId);

			if (fragment != null) {
				FragmentManager fragmentManager = getFragmentManager();
				fragmentManager.beginTransaction()
						.replace(R.id.frame_container, fragment, TOP_LIST_FRAGMENT_TAG).commit();

				// update selected item and title, then close the drawer
				mDrawerList.setItemChecked(position, true);
				mDrawerList.setSelection(position);
				setTitle(navMenuCategories.get(position).getTerm());
				mDrawerLayout.closeDrawer(mDrawerList);
			} else {
				// error in creating fragment
				Log.e(LOG, "Error in creating expandable list fragment");
			}
		}
		// About
		else if (categoryId == 1005)
		{

            // Added without TOP_LIST_FRAGMENT_TAG, so isListFragmentVisible returns false while
            // this screen is showing.
            fragment = FragmentAboutView.newInstance();

            if (fragment != null) {
                FragmentManager fragmentManager = getFragmentManager();
                fragmentManager.beginTransaction()
                        .replace(R.id.frame_container, fragment).commit();

                // update selected item and title, then close the drawer
                mDrawerList.setItemChecked(position, true);
                mDrawerList.setSelection(position);
                setTitle(navMenuCategories.get(position).getTerm());
                mDrawerLayout.closeDrawer(mDrawerList);
            } else {
                // error in creating fragment
                Log.e(LOG, "Error in creating about view fragment");
            }
        }
		// Facebook feed
		else if (categoryId == 1004)
		{

			// Also untagged, so posts opened from here replace the screen without a back-stack
			// entry.
			fragment = FacebookFeedItemFragment.newInstance();

			if (fragment != null) {
				FragmentManager fragmentManager = getFragmentManager();
				fragmentManager.beginTransaction()
						.replace(R.id.frame_container, fragment).commit();

				// update selected item and title, then close the drawer
                mDrawerList.setItemChecked(position, true);
				mDrawerList.setSelection(position);
				setTitle(navMenuCategories.get(position).getTerm());
				mDrawerLayout.closeDrawer(mDrawerList);
			} else {
				// error in creating fragment
				Log.e(LOG, "Error in creating facebook feed list fragment");
			}
		}
		else
		{
			// Tagged as the top list, so details opened from it are pushed and Back returns to it.
			fragment = FragmentArticleList.newInstance(
					navMenuCategories.get(position).getId());

			if (fragment != null) {
				FragmentManager fragmentManager = getFragmentManager();
				fragmentManager.beginTransaction()
						.replace(R.id.frame_container, fragment, TOP_LIST_FRAGMENT_TAG).commit();

				// update selected item and title, then close the drawer
				mDrawerList.setItemChecked(position, true);
				mDrawerList.setSelection(position);
                setTitle(navMenuCategories.get(position).getTerm());
				mDrawerLayout.closeDrawer(mDrawerList);
			} else {
				// error in creating fragment
				Log.e(LOG, "Error in creating fragment");
			}
		}

	}

	@Override
	public void setTitle(CharSequence title) {
		// Keeping mTitle in step lets onDrawerClosed restore this title after the drawer closes.
		mTitle = title;
		getSupportActionBar().setTitle(mTitle);

	}

	@Override
	protected void onStop() 
	{

        super.onStop();
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		// A configuration change such as rotation would otherwise bring back the device locale, so
		// the chosen locale is forced into the new configuration first.
		if (locale != null)
		{
			newConfig.locale = locale;
			Locale.setDefault(locale);
			getBaseContext().getResources().updateConfiguration(newConfig, 
					getBaseContext().getResources().getDisplayMetrics());
			
	        Log.d(LOG, Locale.getDefault().toString());
		}

		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggles
		try {
			// The toggle updates its indicator for the new configuration; any exception is
			// swallowed.
			mDrawerToggle.onConfigurationChanged(newConfig);
		} catch (Exception e) {

		}

	}

}
