/*
 * Shows fixtures (category 1006) or scorecards (category 1007) as an expandable list grouped by
 * tournament name, all read from the local database. onViewCreated builds the header list and the
 * name-to-children map, then sets the matching adapter. Scrolling to the end starts LoadData,
 * which syncs the next remote page and rebuilds both structures before adding them to the adapter.
 * A tap on a child passes its ID and a type string to the host activity. Other category values get
 * no adapter.
 */
package com.belrinia.cricketlok;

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
import android.widget.ExpandableListView;

import com.belrinia.cricketlok.adapter.FixtureListAdapter;
import com.belrinia.cricketlok.adapter.ScorecardListAdapter;
import com.belrinia.cricketlok.model.Fixture;
import com.belrinia.cricketlok.model.Scorecard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentExpandableList extends Fragment {
	private static final String LOG = "FragmentExpandableList";

	private OnFragmentInteractionListener mListener;

	private static final String ARG_CATEGORY = "category";

	/**
	 * This is static and shared by every instance. LoadData sets it in onPreExecute and clears it
	 * in onPostExecute, or in onCancelled when onDetach cancels it, so scrolling cannot start
	 * overlapping loads.
	 */
	private static boolean loadingMore = false;

	/**
	 * Shared by all instances. The int stored under the category number as a string is read as the
	 * last page; LoadData asks for the page after it, and -1 stops further loads.
	 */
	private static SharedPreferences appPrefs;

	private ScorecardListAdapter scorecardListAdapter;
	private FixtureListAdapter fixtureListAdapter;
	ExpandableListView expListView;
	/**
	 * Tournament names in display order. Each one is a key into whichever child map matches the
	 * category.
	 */
	List<String> listDataHeader;
	HashMap<String, List<Fixture>> listDataChildFixture;
	HashMap<String, List<Scorecard>> listDataChildScorecard;

	int category;

	private LoadData loadData;

	public static FragmentExpandableList newInstance(int category) {
		FragmentExpandableList fragment = new FragmentExpandableList();
		Bundle args = new Bundle();
		args.putInt(ARG_CATEGORY, category);
		fragment.setArguments(args);
		return fragment;
	}

	public FragmentExpandableList() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			category = getArguments().getInt(ARG_CATEGORY);
		}
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		View view = layoutInflater.inflate(R.layout.fragment_expandable_view, viewGroup, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		expListView = (ExpandableListView) view.findViewById(R.id.elvMain);

		// Only the map for the current category is filled, and the click and reload code choose
		// the same map by category.
		if (category == 1006) {
			prepareFixtureListData();
			fixtureListAdapter = new FixtureListAdapter(getActivity(), listDataHeader,
					listDataChildFixture);
			expListView.setAdapter(fixtureListAdapter);
		} else if (category == 1007) {
			prepareScorecardListData();
			scorecardListAdapter = new ScorecardListAdapter(getActivity(), listDataHeader,
					listDataChildScorecard);
			expListView.setAdapter(scorecardListAdapter);
		}


		expListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				int lastInScreen = firstVisibleItem + visibleItemCount;
				// There is no database paging here: reaching the end goes straight to the network
				// check and LoadData. Example: first 8, visible 4 and total 12 gives 12 == 12.
				if ((lastInScreen == totalItemCount) && !loadingMore) {

					// No load starts when the network status check returns 0.
					if (CricketlokApp.getInstance().getAppGlobals().checkNetworkStatus() != 0) {
						appPrefs =
								getActivity().getSharedPreferences("com.belrinia.cricketlok_preferences", Context.MODE_PRIVATE);
						int lastPage = appPrefs.getInt(category + "", 0);
						if (lastPage != -1) {
							loadData = new LoadData(getActivity());
							loadData.execute();
						}
					}
				}
			}
		});

		expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			                            int childPosition, long id) {
				if (category == 1006) {
					// Each child is found by taking the group's tournament name and indexing that
					// tournament's list.
					onListItemSelected(listDataChildFixture.get(listDataHeader.get(groupPosition))
							.get(childPosition).getFixture_id());
				}
				else if (category == 1007) {
					onListItemSelected(listDataChildScorecard.get(listDataHeader.get(groupPosition))
							.get(childPosition).getScorecard_id());
				}
				// Returning false leaves the click unconsumed, so the list's default handling
				// still runs.
				return false;
			}
		});
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mListener = (OnFragmentInteractionListener) activity;

		}
		catch (ClassCastException e) {
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// loadData is null until the first scroll load, so this call can throw; the exception
			// is ignored.
			loadData.cancel(true);
		}
		catch (Exception e) {
		}
		mListener = null;
	}

	/**
	 * Turns the category into the type string the activity receives: 1006 sends "fixture", 1007
	 * sends "scorecard", and any other category sends nothing.
	 */
	public void onListItemSelected(int id) {
		if (null != mListener) {
			if (category == 1006)
				mListener.onFragmentInteraction(id, "fixture");
			else if (category == 1007)
				mListener.onFragmentInteraction(id, "scorecard");
		}
	}

	public interface OnFragmentInteractionListener {
		public void onFragmentInteraction(int id, String type);
	}

	private void prepareFixtureListData() {
		listDataHeader = new ArrayList<String>();
		listDataChildFixture = new HashMap<String, List<Fixture>>();

		// The new empty list is replaced at once by the database result. One child query runs per
		// tournament name.
		listDataHeader = CricketlokApp.getInstance().getDatabaseHelper().getFixtureTournaments();

		for (int i = 0; i < listDataHeader.size(); i++) {
			listDataChildFixture.put(listDataHeader.get(i),
					CricketlokApp.getInstance().getDatabaseHelper().getFixtures(listDataHeader.get(i)));
		}
	}

	private void prepareScorecardListData() {
		listDataHeader = new ArrayList<String>();
		listDataChildScorecard = new HashMap<String, List<Scorecard>>();

		listDataHeader = CricketlokApp.getInstance().getDatabaseHelper().getScorecardTournaments();

		for (int i = 0; i < listDataHeader.size(); i++) {
			listDataChildScorecard.put(listDataHeader.get(i),
					CricketlokApp.getInstance().getDatabaseHelper().getScorecards(listDataHeader.get(i)));
		}
	}

	/**
	 * Syncs the page after the stored one for this category, then rebuilds the header list and
	 * child map from the database and hands them to the current adapter. Example: stored page 0
	 * gives loadMore(category, 1).
	 */
	private class LoadData extends AsyncTask<String, Void, String> {

		private Context context;

		public LoadData(Context context) {
			this.context = context;
		}

		@Override
		protected String doInBackground(String... strings) {
			appPrefs = context.getSharedPreferences("com.belrinia.cricketlok_preferences", Context.MODE_PRIVATE);
			int lastPage = appPrefs.getInt(category + "", 0);
			CricketlokApp.getInstance().getDataSync().loadMore(category, lastPage + 1);
			return null;
		}

		@Override
		protected void onPreExecute() {
			Log.d(LOG, "Load more task started");
			((MainActivity) getActivity()).showProgressBar(true);
			loadingMore = true;
		}

		@Override
		protected void onProgressUpdate(Void... progress) {

		}

		@Override
		protected void onPostExecute(String result) {
			Log.d(LOG, "Load more task ended");
			try {
				// A cancelled task only hides the progress bar.
				if (!isCancelled()) {
					if (category == 1006) {
						prepareFixtureListData();
						((FixtureListAdapter) expListView.getExpandableListAdapter()).addAll
								(listDataHeader, listDataChildFixture);
						((FixtureListAdapter) expListView.getExpandableListAdapter()).notifyDataSetChanged();
					} else if (category == 1007) {
						prepareScorecardListData();
						((ScorecardListAdapter) expListView.getExpandableListAdapter()).addAll
								(listDataHeader, listDataChildScorecard);
						((ScorecardListAdapter) expListView.getExpandableListAdapter()).notifyDataSetChanged();
					}
				}
				((MainActivity) getActivity()).showProgressBar(false);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			// Cleared outside the try, so the flag resets even when refreshing the adapter throws.
			loadingMore = false;
		}

		@Override
		protected void onCancelled() {
			loadingMore = false;
		}
	}

}
