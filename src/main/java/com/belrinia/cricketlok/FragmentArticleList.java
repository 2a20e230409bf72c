/*
 * Shows a category's posts as a paged list that reads ten rows at a time from the local database
 * and switches to the app's data sync once the database runs out. onCreate starts LoadFirstTime,
 * which builds the adapter from the first page. Each later scroll to the end either reads the next
 * database page with LoadFirstTime or, once databaseLoaded is set, starts LoadData to sync the
 * next remote page and reload from the database. Both tasks share the posts list, the offset and
 * the static loadingMore flag. A tap on a row passes that post's ID and category to the host
 * activity.
 */
package com.belrinia.cricketlok;

import android.app.Activity;
import android.app.ListFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belrinia.cricketlok.adapter.ArticleListAdapter;
import com.belrinia.cricketlok.model.Post;

import java.util.ArrayList;
import java.util.List;

public class FragmentArticleList extends ListFragment {
	private static final String LOG = "FragmentArticleList";

	private OnFragmentInteractionListener mListener;

	private static final String ARG_CATEGORY = "category";

	/**
	 * This is static, so one flag is shared by every instance of this fragment. Both tasks set it
	 * in onPreExecute and clear it in onPostExecute (LoadData also in onCancelled, when onDetach
	 * cancels it), and onScroll starts nothing while it is set.
	 */
	private static boolean loadingMore = false;

	/**
	 * Shared by all instances and reassigned on each scroll load and each LoadData run. The int
	 * stored under the category number as a string is read as the last page; LoadData requests the
	 * page after it, and -1 blocks further loads.
	 */
	private static SharedPreferences appPrefs;
	/**
	 * Start of the database page that LoadFirstTime reads. It grows by 10 before each later page,
	 * so pages start at 0, 10, 20 and so on.
	 */
	private int offset = 0;

	/**
	 * Set once a page past the first comes back empty. From then on, scrolling to the end uses
	 * LoadData instead of another database page.
	 */
	private boolean databaseLoaded = false;

	private ArticleListAdapter articleListAdapter;

	ArrayList<Post> posts;
	int category;
	private LoadData loadData;

	public static FragmentArticleList newInstance(int category) {
		FragmentArticleList fragment = new FragmentArticleList();
		Bundle args = new Bundle();
		args.putInt(ARG_CATEGORY, category);
		fragment.setArguments(args);
		return fragment;
	}

	public FragmentArticleList() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, neither posts nor the first load is set up.
		if (getArguments() != null) {
			category = getArguments().getInt(ARG_CATEGORY);

			posts = new ArrayList<>();

			new LoadFirstTime().execute();

		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		getListView().setClipToPadding(false);
		getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
				switch (scrollState) {
				// Image loading pauses during a fling and resumes on idle or touch scrolling.
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					ImageLoader.getInstance().pause();
					break;
				default:
					ImageLoader.getInstance().resume();
					break;
				}
			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The end of the list is on screen when the index after the last visible row
				// equals the row count: first 5, visible 5 and total 10 gives 10 == 10.
				int lastInScreen = firstVisibleItem + visibleItemCount;
				if ((lastInScreen == totalItemCount) && !loadingMore) {

                    if(databaseLoaded) {
	                    // Nothing is fetched when the network status check returns 0.
	                    if (CricketlokApp.getInstance().getAppGlobals().checkNetworkStatus() != 0) {
		                    appPrefs =
				                    getActivity().getSharedPreferences("com.belrinia.cricketlok_preferences", Context.MODE_PRIVATE);
		                    int lastPage = appPrefs.getInt(category + "", 0);
		                    if (lastPage != -1) {
			                    loadData = new LoadData(getActivity());
			                    loadData.execute();
		                    }
	                    }
                    }else {
	                    // The offset is raised before execute so that doInBackground reads the
	                    // next page.
	                    LoadFirstTime loadFirstTime = new LoadFirstTime();
	                    offset+=10;
	                    loadFirstTime.execute();
                    }
				}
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
			e.printStackTrace();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// loadData stays null until a network load starts, so this call can throw; any
			// exception is ignored.
			loadData.cancel(true);
		}
		catch (Exception e) {
		}
		mListener = null;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		if (null != mListener) {
			try {
			// The row position indexes posts directly because this list has no header. Any
			// exception is printed and the click is dropped.
			mListener.onFragmentInteraction(posts.get(position).getID(),posts.get(position).getPost_category());}
			catch (Exception e){e.printStackTrace();}
		}
	}

	public interface OnFragmentInteractionListener {
		public void onFragmentInteraction(int postId, int category);
	}

	/**
	 * Syncs the next remote page for this category, then reloads the category's posts from the
	 * database into the adapter. Example: stored page 3 for category 5 makes it call loadMore(5,
	 * 4).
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
				if (!isCancelled()) {
					// Categories 1006 and 1007 get no list refresh here.
					if (category != 1006 && category != 1007) {
						posts = (ArrayList) CricketlokApp.getInstance().getDatabaseHelper().getPosts(category);
						((ArticleListAdapter) getListAdapter()).addAll(posts);
						((ArticleListAdapter) getListAdapter()).notifyDataSetChanged();
					}
				}
				((MainActivity) getActivity()).showProgressBar(false);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			loadingMore = false;
		}

		@Override
		protected void onCancelled() {
			loadingMore = false;
		}
	}

	private class LoadFirstTime extends AsyncTask<Void, Void, Void> {

		public LoadFirstTime() {
		}

		@Override
		protected Void doInBackground(Void... voids) {
			try {
				// The offset and page size are passed as one string, so offset 20 sends "20,10".
				List<Post> postList =
						CricketlokApp.getInstance().getDatabaseHelper().getPosts(category, offset + ",10");
				for (Post p : postList)
					posts.add(p);

				// An empty database on the first page triggers a sync of page 1 and then a reload
				// of the whole category.
				if (posts.size() <= 0 && offset == 0) {
					CricketlokApp.getInstance().getDataSync().loadMore(category, 1);
					posts = (ArrayList) CricketlokApp.getInstance().getDatabaseHelper().getPosts(category);
				} else if (postList.size() <= 0 && offset != 0) {
                    databaseLoaded = true;
                }
				// The adapter is built only for the first page; later pages reach it through
				// addAll in onPostExecute.
				if (offset == 0)
					articleListAdapter = new ArticleListAdapter(getActivity(), posts, category);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			Log.d(LOG, "Load first time started");
			loadingMore = true;
		}

		@Override
		protected void onProgressUpdate(Void... progress) {
		}

		@Override
		protected void onPostExecute(Void result) {
			// loadingMore is cleared before the adapter is touched, so it resets even if that step
			// throws.
			loadingMore = false;
			Log.d(LOG, "Load first time ended");
			try {
				if (offset == 0)
					setListAdapter(articleListAdapter);
				else
					((ArticleListAdapter) getListAdapter()).addAll(posts);
			}
			catch (Exception e) {
			}
		}
	}

}
