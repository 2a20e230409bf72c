/*
 * Binds FacebookFeedItem objects to feed rows that show status text, creation time and an optional
 * picture. Rows reuse their child views through a ViewHolder kept as the view tag. addAll swaps in
 * a new list and refreshes the view. Pictures load through the shared image loader with the app's
 * no-cache options rather than per-image options.
 */
package com.belrinia.cricketlok.adapter;

import android.app.Activity;
import android.content.Context;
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
import com.belrinia.cricketlok.model.FacebookFeedItem;

import java.util.ArrayList;

public class FacebookFeedListAdapter extends BaseAdapter {

    private static final String LOG = FacebookFeedListAdapter.class.getSimpleName();
    private Activity activity;
    private LayoutInflater inflater = null;
    /**
     * This is a raw list expected to hold FacebookFeedItem objects; each element is cast in
     * getView.
     */
    private ArrayList facebookFeedItems;
    FacebookFeedItem facebookFeedItem = null;
    int category = 0;

    public FacebookFeedListAdapter(Activity activity, ArrayList facebookFeedItems) {
        this.activity = activity;
        this.facebookFeedItems = facebookFeedItems;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public FacebookFeedListAdapter(Activity activity, ArrayList facebookFeedItems, int category) {
        this.activity = activity;
        this.facebookFeedItems = facebookFeedItems;
        this.category = category;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        // Unlike the other adapters, an empty list yields zero rows and no placeholder.
        return facebookFeedItems.size();
    }



    public void addAll(ArrayList facebookFeedItems){
        // The given list reference replaces the held one rather than being merged into it.
        this.facebookFeedItems = facebookFeedItems;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        // This returns the position, not the feed item.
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

        if (convertView == null) {

            vi = inflater.inflate(R.layout.facebook_feed_item, null);

            viewHolder = new ViewHolder();
            viewHolder.ivFeedImage = (ImageView) vi.findViewById(R.id.ivFeedImage);
            viewHolder.tvStatus = (TextView) vi.findViewById(R.id.tvStatus);
            viewHolder.tvTimestamp = (TextView) vi.findViewById(R.id.tvTimestamp);

            vi.setTag(viewHolder);

        } else {

            viewHolder = (ViewHolder) vi.getTag();

        }

        // getCount equals the list size, so rows are only requested when this holds; the check
        // keeps get from running on an empty list.
        if ( facebookFeedItems.size() > 0 ) {

            facebookFeedItem = (FacebookFeedItem) facebookFeedItems.get(position);

            // Visibility is set in both branches because a recycled row may still show or hide the
            // picture from an earlier item.
            if (facebookFeedItem.isHas_picture() ) {
                viewHolder.ivFeedImage.setVisibility(View.VISIBLE);
                ImageAware imageAware = new ImageViewAware(viewHolder.ivFeedImage, false);
                ImageLoader.getInstance().displayImage(facebookFeedItem.getPicture(), imageAware, CricketlokApp.getInstance().getNoCacheImageOptions());
            } else {
                viewHolder.ivFeedImage.setVisibility(View.GONE);
            }

            viewHolder.tvStatus.setText(facebookFeedItem.getStatus());
            // The creation time is shown exactly as stored on the item, with no formatting here.
            viewHolder.tvTimestamp.setText(facebookFeedItem.getCreated_time());

        }

        return vi;
    }

    public static class ViewHolder {
        public ImageView ivFeedImage;
        public TextView tvStatus;
        public TextView tvLink;
        public TextView tvTimestamp;
    }
}
