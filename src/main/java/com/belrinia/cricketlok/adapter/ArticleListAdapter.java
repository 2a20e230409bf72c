/*
 * Binds a list of Post objects to rows for article, gallery and video lists. The category passed
 * to the constructor (0 when it is omitted) picks the row layout and chooses between an HTML
 * excerpt and a play icon. Rows reuse their child views through a ViewHolder stored as the view
 * tag. An empty list still gives one "No Data" row, and rows alternate between two background
 * selectors by position. addAll swaps in a new list while add appends to the current one; both
 * refresh the view.
 */
package com.belrinia.cricketlok.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.belrinia.cricketlok.CricketlokApp;
import com.belrinia.cricketlok.R;
import com.belrinia.cricketlok.model.Post;

import java.util.ArrayList;

public class ArticleListAdapter extends BaseAdapter {

    private static final String LOG = ArticleListAdapter.class.getSimpleName();
    private Activity activity;
    /**
     * Each instance keeps the inflater of its own activity.
     */
    private LayoutInflater inflater = null;
    /**
     * This is a raw list expected to hold Post objects; each element is cast when read.
     */
    private ArrayList posts;
    /**
     * This holds the post most recently bound in getView and is overwritten on every bound row.
     */
    Post post = null;
    int category = 0;

    public ArticleListAdapter(Activity activity, ArrayList posts) {
        this.activity = activity;
        this.posts = posts;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public ArticleListAdapter(Activity activity, ArrayList posts, int category) {
        this.activity = activity;
        this.posts = posts;
        this.category = category;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        // An empty list reports one row so the placeholder can appear. For example, 0 posts gives
        // 1 and 5 posts gives 5.
        return posts.size()<=0 ? 1 : posts.size();
    }



    public void addAll(ArrayList posts){
        // The given list reference replaces the held one; later changes to it show up after the
        // next refresh.
        this.posts = posts;
        notifyDataSetChanged();
    }

    public void add(ArrayList posts ){

        for ( Object post:posts ) {
            // Elements are appended to whatever list the adapter currently holds. An element that
            // is not a Post throws ClassCastException.
            this.posts.add((Post)post);
        }

        notifyDataSetChanged();

    }

    @Override
    public Object getItem(int position) {
        // This returns the position as an Integer, not the Post, so callers must index into their
        // own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = convertView;

        ViewHolder viewHolder;

        // The layout is picked only when inflating. Recycled views keep it, which works because
        // category is fixed at construction.
        if (convertView == null) {

            // 1002: gallery, 1001: video
            if (category == 1002 || category == 1001) {
                vi = inflater.inflate(R.layout.gallery_list_item, null);
            } else {
                vi = inflater.inflate(R.layout.article_list_item, null);

            }

            viewHolder = new ViewHolder();
            viewHolder.ivPostFeaturedImage = (ImageView) vi.findViewById(R.id.ivPostFeatureImage);
            viewHolder.tvPostExcerpt = (TextView) vi.findViewById(R.id.tvPostExcerpt);
            viewHolder.tvPostTitle = (TextView) vi.findViewById(R.id.tvPostTitle);
            vi.setTag(viewHolder);

        } else {

            viewHolder = (ViewHolder) vi.getTag();

        }

        if (posts.size() <= 0) {
            viewHolder.tvPostTitle.setText("No Data");
        } else {

            post = (Post) posts.get(position);
            viewHolder.tvPostTitle.setText(post.getPost_title());

            // For video rows the excerpt is hidden and the play icon shown; other categories fill
            // the excerpt after converting its HTML.
            if ( category == 1001 ) {
                viewHolder.tvPostExcerpt.setVisibility(View.GONE);
                vi.findViewById(R.id.ivYoutubePlayImage).setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvPostExcerpt.setText(Html.fromHtml(post.getPost_content()));
            }

            ImageAware imageAware = new ImageViewAware(viewHolder.ivPostFeaturedImage, false);
            // The image URL and the display options both come from app globals, using the same
            // featured-image value.
            ImageLoader.getInstance().displayImage(CricketlokApp.getInstance().getAppGlobals().getImageUrl(post.getPost_featured_image()), imageAware, CricketlokApp.getInstance().getAppGlobals().getOption(post.getPost_featured_image()) );

        }

        // Even positions (0, 2, 4) get the main selector and odd ones the alternate. It is set on
        // every bind because recycled views keep their old background.
        if( position % 2 == 0 ) {
            vi.setBackgroundResource(R.drawable.article_list_selector);
        } else {
            vi.setBackgroundResource(R.drawable.article_list_selector_alternate);
        }

        return vi;
    }

    public static class ViewHolder {
        public ImageView ivPostFeaturedImage;
        public TextView tvPostExcerpt;
        public TextView tvPostTitle;
    }
}
