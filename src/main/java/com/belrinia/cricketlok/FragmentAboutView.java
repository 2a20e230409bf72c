/*
 * Shows the about post stored under key 1005, fetching it when the database has none.
 * onViewCreated reads the post and either shows it at once or starts LoadData, which runs
 * DataSync.loadAbout off the UI thread and then reads the database again. showPost sets the title
 * and wraps the content in an HTML page styled from the app's assets. The WebView set up in
 * onViewCreated is destroyed in onDetach.
 */
package com.belrinia.cricketlok;

import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.belrinia.cricketlok.custom_views.CWebViewClient;
import com.belrinia.cricketlok.model.Post;

/**
 * Shows the about page, fetching it once when it is not stored yet.
 */
public class FragmentAboutView extends Fragment {

	/**
	 * Kept so showPost and onDetach reach the same WebView that onViewCreated configured.
	 */
	private WebView webView;

	public static FragmentAboutView newInstance() {
		return new FragmentAboutView();
	}

	public FragmentAboutView() {
		// Required empty public constructor
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_article_view, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		webView = (WebView) view.findViewById(R.id.wvPostContent);
		webView.setWebViewClient(new CWebViewClient());

		// The same key 1005 is read again in LoadData.onPostExecute; the two must match.
		Post post = CricketlokApp.getInstance().getDatabaseHelper().getAboutPost(1005);
		// A Post left at ID 0 means the page is not stored yet.
		if (post.getID() == 0) {
			new LoadData().execute();
		} else {
			showPost(post);
		}
	}

	private void showPost(Post post) {
		((TextView) getView().findViewById(R.id.tvPostTitle)).setText(post.getPost_title());
		// The base URL makes the relative href "layout.css" resolve to the assets folder; the post
		// content goes into the body as it is.
		webView.loadDataWithBaseURL("file:///android_asset/", "<!DOCTYPE html><html><head><link href=\"layout.css\" type=\"text/css\" rel=\"stylesheet\"/>"
				+ "</head><body>" + post.getPost_content() + "</body></html>", "text/html", "utf-8", null);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// The view tree is gone by onDetach, so a LoadData finishing later finds getView() null
		// and never touches this WebView.
		webView.removeAllViews();
		webView.destroy();
	}

	private class LoadData extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... voids) {
			CricketlokApp.getInstance().getDataSync().loadAbout();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Skips showing when the view was destroyed during the fetch.
			if (getView() != null) {
				showPost(CricketlokApp.getInstance().getDatabaseHelper().getAboutPost(1005));
			}
		}
	}
}
