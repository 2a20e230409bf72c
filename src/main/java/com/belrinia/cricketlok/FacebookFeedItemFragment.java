/*
 * Lists the feed by handing its adapter the shared static list AppGlobals.facebookFeedItems, and
 * grows that list a page at a time. A scroll listener starts LoadData once the last row is visible
 * and no load is running. LoadData reads the facebook_next preference in the background and passes
 * it to a new DataSync, then appends what comes back on the UI thread. The loadingMore flag is set
 * in onPreExecute and cleared in onPostExecute, so only one page is fetched at a time.
 */
package com.belrinia.cricketlok;

import android.app.ListFragment;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import com.belrinia.cricketlok.adapter.FacebookFeedListAdapter;
import com.belrinia.cricketlok.helper.AppGlobals;
import com.belrinia.cricketlok.model.FacebookFeedItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the page's feed kept in AppGlobals.facebookFeedItems, fetching the next page (the
 * facebook_next preference) whenever the end of the list is reached.
 */
public class FacebookFeedItemFragment extends ListFragment {

	/**
	 * True from LoadData.onPreExecute until its onPostExecute, so scroll events during a fetch
	 * start no second one.
	 */
	private boolean loadingMore = false;

	public static FacebookFeedItemFragment newInstance() {
		return new FacebookFeedItemFragment();
	}

	public FacebookFeedItemFragment() {
		// Required empty public constructor
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setListAdapter(new FacebookFeedListAdapter(getActivity(), (ArrayList) AppGlobals.facebookFeedItems));
		getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The end is reached when the visible rows run to the last one: e.g. first 15 plus
				// 5 visible equals 20 total; if an empty list is reported, 0 + 0 == 0 matches too.
				if (firstVisibleItem + visibleItemCount == totalItemCount && !loadingMore) {
					new LoadData().execute();
				}
			}
		});
	}

	private class LoadData extends AsyncTask<Void, Void, List<FacebookFeedItem>> {

		@Override
		protected void onPreExecute() {
			loadingMore = true;
		}

		@Override
		protected List<FacebookFeedItem> doInBackground(Void... voids) {
			// "first" is used while no next-page value is stored; this fragment only reads the
			// preference and never writes it.
			String next = getActivity().getSharedPreferences("com.belrinia.cricketlok_preferences", Context.MODE_PRIVATE)
					.getString("facebook_next", "first");
			return CricketlokApp.getInstance().getDataSync().loadFacebookFeeds(next);
		}

		@Override
		protected void onPostExecute(List<FacebookFeedItem> items) {
			// Only new items refresh the list, so an exhausted feed does not fetch again by itself.
			if (items != null && items.size() > 0) {
				// Items are appended to the shared list before the adapter is notified, so the new
				// rows appear at the bottom.
				AppGlobals.facebookFeedItems.addAll(items);
				((FacebookFeedListAdapter) getListAdapter()).notifyDataSetChanged();
			}
			// Cleared whether or not anything arrived, so a later scroll to the end can try again.
			loadingMore = false;
		}
	}
}
