/*
 * Fills TournamentListAdapter's two lines for a scorecard: the match name, then the results text.
 */
package com.belrinia.cricketlok.adapter;

import android.content.Context;

import com.belrinia.cricketlok.model.Scorecard;

import java.util.HashMap;
import java.util.List;

/**
 * Scorecards grouped by tournament: match name, then results.
 */
public class ScorecardListAdapter extends TournamentListAdapter<Scorecard> {

    public ScorecardListAdapter(Context context, List<String> listDataHeader,
                                HashMap<String, List<Scorecard>> listDataChild) {
        super(context, listDataHeader, listDataChild);
    }

    @Override
    protected String firstLine(Scorecard scorecard) {
        return scorecard.getMatch_name();
    }

    @Override
    protected String secondLine(Scorecard scorecard) {
        // Shown as given, with no formatting.
        return scorecard.getResults();
    }
}
