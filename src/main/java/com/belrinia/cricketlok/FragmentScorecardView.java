package com.belrinia.cricketlok;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.belrinia.cricketlok.custom_views.CWebViewClient;
import com.belrinia.cricketlok.model.Scorecard;

/**
 * This class is for displaying content contained in a scorecard
 */
public class FragmentScorecardView extends Fragment {
    private static final String ARG_SCORECARD_ID = "scorecard_id";

    private int scorecardId;

    private WebView webView;

    /**
     * The id is stored in the arguments Bundle so it is kept when the fragment is recreated.
     */
    public static FragmentScorecardView newInstance(int scorecardId) {
        FragmentScorecardView fragment = new FragmentScorecardView();
        Bundle args = new Bundle();
        args.putInt(ARG_SCORECARD_ID, scorecardId);
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentScorecardView() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            scorecardId = getArguments().getInt(ARG_SCORECARD_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web_view_base, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Child views are removed before destroy; the WebView must not be used afterwards.
        // webView stays null if the view was never created, as for a restored back stack entry.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        // Get scorecard
        Scorecard scorecard = CricketlokApp.getInstance().getDatabaseHelper().getScorecard(scorecardId);

        // Scorecard summary
        String scorecard_summary = scorecard.getScorecard_summary();

        // The WebView of an earlier view of this fragment is destroyed first.
        if (webView != null) webView.destroy();
        webView = (WebView) v.findViewById(R.id.wvPostContent);
        webView.setWebViewClient(new CWebViewClient());
        // Content wider than the view can be scrolled sideways.
        webView.setHorizontalScrollBarEnabled(true);
        // The summary is inserted as raw HTML. The asset base URL lets the relative layout.css
        // link load from the app's assets.
        webView.loadDataWithBaseURL("file:///android_asset/", "<!DOCTYPE html><html><head><link href=\"layout.css\" type=\"text/css\" rel=\"stylesheet\"/>"
                + "</head><body>" + scorecard_summary + "</body></html>", "text/html", "utf-8", null);
    }
}
