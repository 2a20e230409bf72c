/*
 * Shows one fixture's name, start date, start time and both teams, read from the local database by
 * the ID passed to newInstance.
 */
package com.belrinia.cricketlok;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrinia.cricketlok.model.Fixture;

public class FragmentFixtureView extends Fragment {

	private static final String ARG_FIXTURE_ID = "fixture_id";

	private int fixtureId;

	public static FragmentFixtureView newInstance(int fixtureId) {
		FragmentFixtureView fragment = new FragmentFixtureView();
		Bundle args = new Bundle();
		args.putInt(ARG_FIXTURE_ID, fixtureId);
		fragment.setArguments(args);
		return fragment;
	}

	public FragmentFixtureView() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// Without arguments, fixtureId stays 0.
			fixtureId = getArguments().getInt(ARG_FIXTURE_ID);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_fixture_view, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The lookup runs on the main thread each time the view is created, and each field fills
		// one text view.
		Fixture fixture = CricketlokApp.getInstance().getDatabaseHelper().getFixture(fixtureId);

		((TextView) view.findViewById(R.id.tvFixtureName)).setText(fixture.getFixture_name());
		((TextView) view.findViewById(R.id.tvStartDate)).setText(fixture.getStart_date());
		((TextView) view.findViewById(R.id.tvStartTime)).setText(fixture.getStart_time());
		((TextView) view.findViewById(R.id.tvTeamA)).setText(fixture.getTeam_A());
		((TextView) view.findViewById(R.id.tvTeamB)).setText(fixture.getTeam_B());
	}

}
