/*
 * Fills TournamentListAdapter's two lines for a fixture: the fixture's name, then its date, time
 * and ground.
 */
package com.belrinia.cricketlok.adapter;

import android.content.Context;

import com.belrinia.cricketlok.model.Fixture;

import java.util.HashMap;
import java.util.List;

/**
 * Fixtures grouped by tournament: name, then start date, time and ground.
 */
public class FixtureListAdapter extends TournamentListAdapter<Fixture> {

    public FixtureListAdapter(Context context, List<String> listDataHeader,
                              HashMap<String, List<Fixture>> listDataChild) {
        super(context, listDataHeader, listDataChild);
    }

    @Override
    protected String firstLine(Fixture fixture) {
        return fixture.getFixture_name();
    }

    @Override
    protected String secondLine(Fixture fixture) {
        // e.g. date d, time t and ground g give "d t, g"; a null field shows as "null".
        return fixture.getStart_date() + " " + fixture.getStart_time() + ", " + fixture.getGround();
    }
}
