/*
 * Shows one post as a list header holding its title, featured image and HTML content, with a list
 * of posts from the same category below it. The post and the list are read from the local database
 * in onViewCreated, and text sizes come from the app preferences. A tap on a listed post reports
 * its ID, its category and its row position shifted by the offset this fragment was created with.
 * onDetach destroys the WebView.
 */
package com.belrinia.cricketlok;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ListFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.belrinia.cricketlok.adapter.ArticleListAdapter;
import com.belrinia.cricketlok.custom_views.CWebViewClient;
import com.belrinia.cricketlok.model.Post;

import java.util.ArrayList;

public class FragmentArticleView extends ListFragment {
	private static final String LOG = "FragmentArticleView";

	private static final String ARG_CATEGORYID = "categoryId";
	private static final String ARG_POSTID = "postId";
	private static final String ARG_POSITION = "positionOffset";

	private OnFragmentInteractionListener mListener;

	private int postId;
	private int categoryId;

	ArrayList<Post> posts;

	/**
	 * Each instance keeps its own, read from its arguments in onCreate.
	 */
	private int positionOffset = 0;

	private WebView webView;

	public static FragmentArticleView newInstance(int postId, int categoryId) {
		FragmentArticleView fragment = new FragmentArticleView();
		Bundle args = new Bundle();
		args.putInt(ARG_POSTID, postId);
		args.putInt(ARG_CATEGORYID, categoryId);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * The position becomes positionOffset, which onListItemClick adds to each reported row
	 * position. The other overload leaves it 0, the value getInt returns for a missing key.
	 */
	public static FragmentArticleView newInstance(int postId, int categoryId, int position) {
		FragmentArticleView fragment = new FragmentArticleView();
		Bundle args = new Bundle();
		args.putInt(ARG_POSTID, postId);
		args.putInt(ARG_CATEGORYID, categoryId);
		args.putInt(ARG_POSITION, position);
		fragment.setArguments(args);
		return fragment;
	}

	public FragmentArticleView() {
		// Required empty public constructor
	}

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			postId = getArguments().getInt(ARG_POSTID);
			categoryId = getArguments().getInt(ARG_CATEGORYID);
			positionOffset = getArguments().getInt(ARG_POSITION);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		try {
			View headerView =
					getActivity().getLayoutInflater().inflate(R.layout.fragment_article_view, null);
			// The header is added before setListAdapter, which platform versions before KitKat
			// require.
			getListView().addHeaderView(headerView);
			// Any exception in these steps is printed, and the steps after it are skipped.
			Post post = CricketlokApp.getInstance().getDatabaseHelper().getPost(postId);
			// Title
			((TextView) headerView.findViewById(R.id.tvPostTitle)).setText(post.getPost_title());

			// The title size defaults to 16 sp when no preference is stored.
			SharedPreferences appPrefs =
					getActivity().getSharedPreferences("com.belrinia.cricketlok_preferences", Context.MODE_PRIVATE);
			((TextView) headerView.findViewById(R.id.tvPostTitle)).setTextSize(
					TypedValue.COMPLEX_UNIT_SP, appPrefs.getFloat("title_font_size", 16));

			// Featured Image
			ImageAware ivPostFeatureImageAware =
					new ImageViewAware((ImageView) headerView.findViewById(R.id.ivPostFeatureImage),
							false);
			ImageLoader.getInstance().displayImage(
					CricketlokApp.getInstance().getAppGlobals().getImageUrl(
							post.getPost_featured_image()), ivPostFeatureImageAware,
					CricketlokApp.getInstance().getAppGlobals().getOption(
							post.getPost_featured_image()));

			// Content
			String postContent = post.getPost_content();
			webView = (WebView) headerView.findViewById(R.id.wvPostContent);
			WebSettings webSettings = webView.getSettings();
			// The stored float is truncated, so 15.7 becomes 15; the default is 14.
			webSettings.setDefaultFontSize((int) appPrefs.getFloat("article_font_size", 14));
			webSettings.setBuiltInZoomControls(true);
			webSettings.setDisplayZoomControls(true);
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			webView.setWebViewClient(new CWebViewClient());
			// Using the asset folder as the base URL lets the relative layout.css link load from
			// the app's assets. The post HTML is inserted into the body unchanged.
			webView.loadDataWithBaseURL("file:///android_asset/", "<!DOCTYPE html><html><head><link" +
					" " +
					"href=\"layout.css\" type=\"text/css\" rel=\"stylesheet\"/></head><body>" +
					postContent + "</body></html>", "text/html", "utf-8", null);

			// List of remaining post in same category
			posts = (ArrayList) CricketlokApp.getInstance().getDatabaseHelper().getPosts(categoryId
					, "10");
			// This adapter is built without a category, unlike the one in the article list.
			ArticleListAdapter articleListAdapter = new ArticleListAdapter(getActivity(), posts);
			getListView().setClipToPadding(false);
			setListAdapter(articleListAdapter);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// Position 0 is the article header, not a post
		if (null != mListener && position > 0) {
			// Example: with positionOffset 3, a click on row 2 picks posts[1] and reports position
			// 4.
			mListener.onFragmentInteraction(posts.get(position - 1).getID(), posts.get(position - 1)
					.getPost_category(), positionOffset + position - 1);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// If the activity does not implement the listener, mListener stays null and clicks are
			// ignored.
			mListener = (OnFragmentInteractionListener) activity;
		}
		catch (ClassCastException e) {
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// The WebView is destroyed here, so this fragment cannot reuse it after detaching.
		if (webView != null) {
			webView.removeAllViews();
			webView.destroy();
		}
		mListener = null;
	}

	public interface OnFragmentInteractionListener {
		public void onFragmentInteraction(int postId, int categoryId, int position);
	}

}
