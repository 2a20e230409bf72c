/*
 * Lists Post titles only, with no image or excerpt, in rows that alternate between two background
 * selectors. Rows reuse their title view through a ViewHolder kept as the view tag. An empty list
 * still reports one row reading "No Data". addAll replaces the list and refreshes the view.
 */
package com.belrinia.cricketlok.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrinia.cricketlok.R;
import com.belrinia.cricketlok.model.Post;

import java.util.ArrayList;

public class RelatedArticleListAdapter extends BaseAdapter {

    private static final String LOG = RelatedArticleListAdapter.class.getSimpleName();
    private Activity activity;
    private LayoutInflater inflater = null;
    private ArrayList posts;
    Post post = null;

    public RelatedArticleListAdapter(Activity activity, ArrayList posts) {
        this.activity = activity;
        this.posts = posts;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }


    @Override
    public int getCount() {
        // For example, 0 posts gives 1 placeholder row and 3 posts gives 3 rows.
        return posts.size()<=0 ? 1 : posts.size();
    }



    public void addAll(ArrayList posts){
        this.posts = posts;
        notifyDataSetChanged();
    }


    @Override
    public Object getItem(int position) {
        // This returns the position, not the Post, so click handlers must index into their own
        // list.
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

            vi =  inflater.inflate(R.layout.related_article_list_item, null);

            viewHolder = new ViewHolder();
            viewHolder.tvPostTitle = (TextView) vi.findViewById(R.id.tvPostTitle);

            vi.setTag(viewHolder);

        } else {

            viewHolder = (ViewHolder) vi.getTag();

        }


        // This guard pairs with getCount's forced single row, so get(0) is never called on an
        // empty list.
        if ( posts.size() <= 0 ) {
            viewHolder.tvPostTitle.setText("No Data");
        } else {

            post = (Post) posts.get(position);
            viewHolder.tvPostTitle.setText(post.getPost_title());

        }


        // Even positions get the main selector and odd ones the alternate. It is reset on every
        // bind because recycled views keep their last background.
        if( position % 2 == 0 ) {
            vi.setBackgroundResource(R.drawable.article_list_selector);
        } else {
            vi.setBackgroundResource(R.drawable.article_list_selector_alternate);
        }

        return vi;
    }

    public static class ViewHolder {
        public TextView tvPostTitle;
    }

}
