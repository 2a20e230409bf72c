/*
 * Backs an ExpandableListView with a list of tournament names and a map from each name to its
 * items. Groups and children are looked up by position through the header list, then the map.
 * Group rows use the platform's one-line expandable item layout, and child rows its two-line
 * layout; each subclass supplies the two texts through firstLine and secondLine. addAll swaps both
 * collections and notifies the list.
 */
package com.belrinia.cricketlok.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * Items grouped by tournament: each header is a tournament name and the key of its items, and each
 * item shows two lines.
 */
public abstract class TournamentListAdapter<T> extends BaseExpandableListAdapter {

    private Context context;
    private List<String> listDataHeader;
    /**
     * Every header must be a key here, since getChildrenCount and getChild use its list without a
     * null check.
     */
    private HashMap<String, List<T>> listDataChild;

    public TournamentListAdapter(Context context, List<String> listDataHeader,
                                 HashMap<String, List<T>> listDataChild) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.listDataChild = listDataChild;
    }

    /**
     * Swaps in new headers and items.
     */
    public void addAll(List<String> listDataHeader, HashMap<String, List<T>> listDataChild) {
        // Replaces both references rather than merging, so the old headers and items are dropped.
        this.listDataHeader = listDataHeader;
        this.listDataChild = listDataChild;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // e.g. header "Cup" at group 0 with 3 items in its list gives 3 children.
        return listDataChild.get(listDataHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listDataHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Counted within the group, so children of different groups share ids.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Built-in layout; its text1 view holds the tournament name.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, null);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText((String) getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The built-in two-line layout, with text1 and text2 filled from firstLine and
            // secondLine.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, null);
        }
        // Unchecked cast; the map's lists are declared to hold T.
        T item = (T) getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(firstLine(item));
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(secondLine(item));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Text of a child row's upper line.
     */
    protected abstract String firstLine(T item);

    protected abstract String secondLine(T item);
}
