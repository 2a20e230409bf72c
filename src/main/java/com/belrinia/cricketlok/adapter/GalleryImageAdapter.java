/*
 * Binds GalleryImage objects to rows that each show one thumbnail. The image URL and display
 * options both come from app globals, given the image's guid. An empty list still reports one row.
 * That row binds no data and shows only what the inflated or recycled view holds. Rows keep a
 * ViewHolder as their tag, and addAll replaces the list and refreshes the view.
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
import com.belrinia.cricketlok.model.GalleryImage;

import java.util.ArrayList;

public class GalleryImageAdapter extends BaseAdapter {

    private static final String LOG = GalleryImageAdapter.class.getSimpleName();
    private Activity activity;
    private LayoutInflater inflater = null;
    private ArrayList galleryImages;
    GalleryImage galleryImage = null;

    public GalleryImageAdapter(Activity activity, ArrayList galleryImages) {
        this.activity = activity;
        this.galleryImages = galleryImages;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        // For example, 0 images gives 1 row and 12 images gives 12.
        return galleryImages.size()<=0 ? 1 : galleryImages.size();
    }



    public void addAll(ArrayList galleryImages){
        this.galleryImages = galleryImages;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        // This returns the position, not the GalleryImage.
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

            vi =  inflater.inflate(R.layout.gallery_images_list_item, null);

            viewHolder = new ViewHolder();
            viewHolder.ivThumbnail = (ImageView) vi.findViewById(R.id.ivThumbnail);

            vi.setTag(viewHolder);

        } else {

            viewHolder = (ViewHolder) vi.getTag();

        }

        // When the count was forced to 1 for an empty list, this skips binding so get(0) is never
        // called on an empty list.
        if ( galleryImages.size() > 0 ) {

            galleryImage = (GalleryImage) galleryImages.get(position);

            ImageAware imageAware = new ImageViewAware(viewHolder.ivThumbnail, false);
            // The same guid feeds both the URL lookup and the option lookup, so each thumbnail's
            // options follow its own address.
            ImageLoader.getInstance().displayImage(CricketlokApp.getInstance().getAppGlobals().getImageUrl(galleryImage.getGuid()), imageAware,
                    CricketlokApp.getInstance().getAppGlobals().getOption(galleryImage.getGuid()));

        }

        return vi;
    }

    public static class ViewHolder {
        public ImageView ivThumbnail;
        public TextView tvCaption;
    }

}
