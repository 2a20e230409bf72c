/*
 * Binds Player objects to rows that show a name caption and a thumbnail. Rows reuse child views
 * through a ViewHolder stored as the view tag, and addAll replaces the list and refreshes the
 * view. An empty list still reports one row, which reads "No Data". Each thumbnail's URL and
 * display options come from app globals, given the player's image value.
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
import com.belrinia.cricketlok.model.Player;

import java.util.ArrayList;

public class PlayerListAdapter extends BaseAdapter {

    private static final String LOG = PlayerListAdapter.class.getSimpleName();
    private Activity activity;
    private LayoutInflater inflater = null;
    private ArrayList players;
    Player player = null;

    public PlayerListAdapter(Activity activity, ArrayList players) {
        this.activity = activity;
        this.players = players;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        // For example, 0 players gives 1 placeholder row and 8 players gives 8 rows.
        return players.size()<=0 ? 1 : players.size();
    }



    public void addAll(ArrayList players){
        this.players = players;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        // This returns the position, not the Player.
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

            vi =  inflater.inflate(R.layout.player_list_item, null);

            viewHolder = new ViewHolder();
            viewHolder.ivThumbnail = (ImageView) vi.findViewById(R.id.ivThumbnail);
            viewHolder.tvCaption = (TextView) vi.findViewById(R.id.tvCaption);

            vi.setTag(viewHolder);

        } else {

            viewHolder = (ViewHolder) vi.getTag();

        }

        // In the placeholder row only the caption is set; the thumbnail keeps whatever the
        // inflated or recycled view holds.
        if ( players.size() <=0 ) {
            viewHolder.tvCaption.setText("No Data");
        } else {

            player = (Player) players.get(position);
            viewHolder.tvCaption.setText(player.getPlayerName());
            ImageAware imageAware = new ImageViewAware(viewHolder.ivThumbnail, false);
            // The same image value feeds both the URL lookup and the option lookup.
            ImageLoader.getInstance().displayImage(CricketlokApp.getInstance().getAppGlobals().getImageUrl(player.getPlayerImage()), imageAware,
                    CricketlokApp.getInstance().getAppGlobals().getOption(player.getPlayerImage()));

        }

        return vi;
    }

    public static class ViewHolder {
        public ImageView ivThumbnail;
        public TextView tvCaption;
    }

}
