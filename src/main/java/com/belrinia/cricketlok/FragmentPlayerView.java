package com.belrinia.cricketlok;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.belrinia.cricketlok.custom_views.CWebViewClient;
import com.belrinia.cricketlok.model.Player;

/**
 * This class is for displaying the details of a player
 */
public class FragmentPlayerView extends Fragment {
    private static final String ARG_PLAYER_ID = "player_id";

    private int playerId;

    private WebView webView;

    /**
     * The id travels in the arguments Bundle, so it is kept when the system recreates the
     * fragment.
     */
    public static FragmentPlayerView newInstance(int playerId) {
        FragmentPlayerView fragment = new FragmentPlayerView();
        Bundle args = new Bundle();
        args.putInt(ARG_PLAYER_ID, playerId);
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentPlayerView() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, playerId stays 0.
        if (getArguments() != null) {
            playerId = getArguments().getInt(ARG_PLAYER_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_player_view, container, false);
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
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        // Get player
        Player player = CricketlokApp.getInstance().getDatabaseHelper().getPlayer(playerId);

        // Player name text view
        TextView tvPlayerName = (TextView) rootView.findViewById(R.id.tvPlayerName);
        tvPlayerName.setText(player.getPlayerName());

        // Player image image view
        ImageView ivPlayerImage = (ImageView) rootView.findViewById(R.id.ivPlayerImage);
        ImageAware imageAware = new ImageViewAware(ivPlayerImage, false);
        ImageLoader.getInstance().displayImage(CricketlokApp.getInstance().getAppGlobals().
                getImageUrl(player.getPlayerImage()), imageAware, CricketlokApp.getInstance().
                getAppGlobals().getOption(player.getPlayerImage()));

        // Player date of birth text view
        TextView tvPlayerDOB = (TextView) rootView.findViewById(R.id.tvPlayerDOB);
        tvPlayerDOB.setText(player.getPlayerDOB());

        // Player role text view
        TextView tvPlayerRole = (TextView) rootView.findViewById(R.id.tvPlayerRole);
        tvPlayerRole.setText(player.getPlayerRole());

        // Player batting style text view
        TextView tvPlayerBattingStyle = (TextView) rootView.findViewById(R.id.tvPlayerBattingStyle);
        tvPlayerBattingStyle.setText(player.getPlayerBattingStyle());

        // Player bowling style text view
        TextView tvPlayerBowlingStyle = (TextView) rootView.findViewById(R.id.tvPlayerBowlingStyle);
        tvPlayerBowlingStyle.setText(player.getPlayerBowlingStyle());

        // Web Content
        StringBuilder content = new StringBuilder("");
        // layout.css is a relative link and resolves against the base URL given to
        // loadDataWithBaseURL.
        content.append("<!DOCTYPE html><html><head><link href=\"layout.css\" type=\"text/css\" rel=\"stylesheet\"/></head><body>");

        // Achievement & description
        if(!player.getPlayerAchievement().isEmpty()){
            content.append("<h2>Achievements</h2>").append(player.getPlayerAchievement());
        }

        content.append("<h2>Overview</h2>");
        // The description is appended unescaped, so its markup is rendered as HTML.
        content.append(player.getPlayerDescription());

        // Close body & html tags
        content.append("</body></html>");

        // This is the only place webView is assigned, and onDetach relies on it. The WebView of
        // an earlier view of this fragment is destroyed first.
        if (webView != null) webView.destroy();
        webView = (WebView) rootView.findViewById(R.id.wvPostContent);
        webView.setWebViewClient(new CWebViewClient());

        String mimeType = "text/html";
        String encoding = "utf-8";
        String history = null;

        // The asset base URL lets the page load layout.css from the app's assets; a null history
        // URL is passed.
        webView.loadDataWithBaseURL("file:///android_asset/", content.toString(), mimeType, encoding, history);
    }
}
