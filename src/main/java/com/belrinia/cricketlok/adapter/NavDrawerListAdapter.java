/*
 * Feeds the drawer's ListView from a list of NavDrawerItem; each row shows the item's icon
 * resource and its category's term.
 */
package com.belrinia.cricketlok.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrinia.cricketlok.R;
import com.belrinia.cricketlok.model.NavDrawerItem;

import java.util.ArrayList;

/**
 * Lists the drawer's categories, each with its icon and label.
 */
public class NavDrawerListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<NavDrawerItem> navDrawerItems;

    public NavDrawerListAdapter(Context context, ArrayList<NavDrawerItem> navDrawerItems) {
        this.context = context;
        this.navDrawerItems = navDrawerItems;
    }

    @Override
    public int getCount() {
        return navDrawerItems.size();
    }

    @Override
    public Object getItem(int position) {
        return navDrawerItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only its icon and label are reset below.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the ListView gives the row its layout parameters.
            convertView = inflater.inflate(R.layout.drawer_list_item, null);
        }

        ((ImageView) convertView.findViewById(R.id.icon)).setImageResource(navDrawerItems.get(position).getIcon());
        ((TextView) convertView.findViewById(R.id.title)).setText(navDrawerItems.get(position).getCategory().getTerm());

        return convertView;
    }
}
