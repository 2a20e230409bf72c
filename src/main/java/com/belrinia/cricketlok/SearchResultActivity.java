/*
 * Shows search results for a search intent and sends a selected post to the screen that matches
 * its category. onCreate sets up the window and action bar, then, on first creation only,
 * handleIntent reads the query from an ACTION_SEARCH intent and places a SearchResultFragment in
 * the container. When that fragment reports a post ID through onFragmentInteraction, the post is
 * read from the app database. Category 1001 opens the post's guid as a URI in another app, 1002
 * swaps in the album fragment, and any other value swaps in the article view. Both swaps go on the
 * back stack, so Back returns to the results. showProgressBar lets fragments toggle the action
 * bar's indeterminate spinner.
 */
package com.belrinia.cricketlok;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import com.belrinia.cricketlok.model.Post;

public class SearchResultActivity extends ActionBarActivity implements
        SearchResultFragment.OnFragmentInteractionListener  {

    private String mSearchQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window feature must be requested before setContentView, or the request throws;
        // showProgressBar relies on it.
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.activity_search_result);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // On recreation the FragmentManager restores the results and any screen opened from them.
        if (savedInstanceState == null)
            handleIntent(getIntent());
    }

    private void handleIntent(Intent intent) {
        // Intents with any other action add no fragment, so the container keeps only what the
        // layout itself holds.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            Log.d("SearchResultActivity", query);
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // The results fragment is not added to the back stack, so Back from the results screen
            // finishes the activity instead of emptying the container.
            fragmentTransaction.replace(R.id.container, SearchResultFragment.newInstance(query), "SearchResultFragment" ).
                    commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search_result, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void showProgressBar(boolean show) {
        setSupportProgressBarIndeterminateVisibility(show);
    }

    @Override
    public void onFragmentInteraction(int postID) {

        FragmentManager fragmentManager = getFragmentManager();
        Post post = CricketlokApp.getInstance().getDatabaseHelper().getPost(postID);

        if (post.getPost_category() == 1001) { //if a video then load the video
            // ACTION_VIEW hands the parsed guid to whichever installed app handles that URI; the
            // results fragment stays in place underneath.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(post.getGuid())));

        } else if (post.getPost_category() == 1002) { //if gallery then open gallery images

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Both detail branches use the tag "ArticleDetailFragment", so a lookup by that tag
            // returns whichever detail screen is current.
            fragmentTransaction.replace(R.id.container, FragmentAlbumImages.newInstance(postID), "ArticleDetailFragment").
                    addToBackStack(null).
                    commit();
        } else {

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container, FragmentArticleView.newInstance(postID, post.getPost_category()), "ArticleDetailFragment").addToBackStack(null).commit();
        }
    }

}
