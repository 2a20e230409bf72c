/*
 * Shows PlayerCategory names in the platform's simple spinner item layout: white text on a
 * transparent background with 8-pixel padding. Unlike the list adapters, getItem returns the
 * category object itself, and an empty list gives no rows. BaseAdapter's default drop-down view
 * calls getView, so the open list's rows get the same styling.
 */
package com.belrinia.cricketlok.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrinia.cricketlok.model.PlayerCategory;

import java.util.ArrayList;

public class PlayerCategoryAdapter extends BaseAdapter{

    private Context context;
    private ArrayList<PlayerCategory> playerCategory;

    public PlayerCategoryAdapter(Context context, ArrayList playerCategory){
        this.context = context;
        this.playerCategory = playerCategory;
    }

    @Override
    public int getCount() {
        return playerCategory.size();
    }

    @Override
    public Object getItem(int position) {
        // This returns the PlayerCategory at that position, so a selection listener can read its
        // fields directly.
        return playerCategory.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflation happens only for new views; recycled ones are restyled and refilled below.
            convertView = inflater.inflate(
                    android.R.layout.simple_spinner_item, null);
        }

        TextView txtTitle = (TextView) convertView
                .findViewById(android.R.id.text1);

        // Styling runs on every call, including recycled views. The padding values are raw pixels.
        txtTitle.setPadding(8, 8,8,8);
        txtTitle.setTextColor(Color.WHITE);
        txtTitle.setBackgroundColor(Color.TRANSPARENT);
        txtTitle.setText(playerCategory.get(position).getCategory_name());

        return convertView;
    }
}
