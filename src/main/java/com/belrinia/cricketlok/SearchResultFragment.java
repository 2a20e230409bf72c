/*
 * Searches the stored posts for the query given to newInstance and lists them. onCreate reads the
 * query from the arguments, onViewCreated asks DatabaseHelper.searchPosts for the matches and
 * binds them to an ArticleListAdapter. A tapped row's post ID goes to the hosting activity through
 * OnFragmentInteractionListener, which onAttach takes from the activity and onDetach drops.
 */
package com.belrinia.cricketlok;

import android.app.Activity;
import android.app.ListFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.belrinia.cricketlok.adapter.ArticleListAdapter;
import com.belrinia.cricketlok.model.Post;

import java.util.ArrayList;

/**
 * Lists the stored posts of the current language whose titles match the query.
 */
public class SearchResultFragment extends ListFragment {

	private static final String ARG_QUERY = "query";

	private OnFragmentInteractionListener mListener;

	private String query;

	/**
	 * The same list handed to the adapter, so a row position indexes into it directly.
	 */
	ArrayList<Post> posts;

	public static SearchResultFragment newInstance(String query) {
		SearchResultFragment fragment = new SearchResultFragment();
		Bundle args = new Bundle();
		args.putString(ARG_QUERY, query);
		fragment.setArguments(args);
		return fragment;
	}

	public SearchResultFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			query = getArguments().getString(ARG_QUERY);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// query stays null when the fragment was created without arguments.
		posts = (ArrayList<Post>) CricketlokApp.getInstance().getDatabaseHelper().searchPosts(query);
		setListAdapter(new ArticleListAdapter(getActivity(), posts));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The hosting activity must implement OnFragmentInteractionListener, or this cast throws
		// ClassCastException.
		mListener = (OnFragmentInteractionListener) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// With no results the only row is "No Data", which opens nothing.
		if (null != mListener && posts.size() > 0) {
			// position is the row index in posts, e.g. the third row opens posts.get(2).
			mListener.onFragmentInteraction(posts.get(position).getID());
		}
	}

	public interface OnFragmentInteractionListener {
		public void onFragmentInteraction(int postID);
	}
}
