/*
 * Shows one album's images in a grid. onCreate reads albumId from the arguments that newInstance
 * set; onViewCreated loads the stored images into a GalleryImageAdapter and, if there are none,
 * starts LoadData. LoadData runs DataSync.loadGalleryImages off the UI thread, then reads the
 * database again and adds the result to the same adapter.
 */
package com.belrinia.cricketlok;

import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.belrinia.cricketlok.adapter.GalleryImageAdapter;
import com.belrinia.cricketlok.model.GalleryImage;

import java.util.ArrayList;

/**
 * Shows the images of one gallery album in a grid, fetching them first when none are stored.
 */
public class FragmentAlbumImages extends Fragment {

	/**
	 * Key under which newInstance stores the album id and onCreate reads it back.
	 */
	private static final String ARG_ALBUM_ID = "album_id";

	/**
	 * Stays 0 when the fragment was created without arguments.
	 */
	private int albumId;

	private GalleryImageAdapter adapter;

	public static FragmentAlbumImages newInstance(int albumId) {
		FragmentAlbumImages fragment = new FragmentAlbumImages();
		Bundle args = new Bundle();
		args.putInt(ARG_ALBUM_ID, albumId);
		fragment.setArguments(args);
		return fragment;
	}

	public FragmentAlbumImages() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			albumId = getArguments().getInt(ARG_ALBUM_ID);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// The players screen's layout is a plain grid, which serves the album as well.
		return inflater.inflate(R.layout.fragment_player_list, container, false);
	}

	/**
	 * The inflated root itself is cast to GridView, so the layout's root view must be a GridView.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		ArrayList<GalleryImage> images =
				(ArrayList<GalleryImage>) CricketlokApp.getInstance().getDatabaseHelper().getGalleryImages(albumId);
		adapter = new GalleryImageAdapter(getActivity(), images);
		((GridView) view).setAdapter(adapter);
		// Only an empty album is fetched; stored images are shown as they are and never refreshed
		// here.
		if (images.size() == 0) {
			new LoadData().execute();
		}
	}

	private class LoadData extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... voids) {
			CricketlokApp.getInstance().getDataSync().loadGalleryImages(albumId);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Reached only when the grid started empty, so the added images do not repeat rows
			// already shown; if the fetch stored nothing, nothing is added.
			adapter.addAll((ArrayList) CricketlokApp.getInstance().getDatabaseHelper().getGalleryImages(albumId));
		}
	}
}
