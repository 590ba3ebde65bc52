/*
 * Shows a flat list of TitleContent rows as labelled values under sticky section headers. The
 * constructor and setData split the given list into headers (rows flagged as header) and items
 * (all other rows), and only items become RecyclerView positions. StickyHeaderDecoration calls
 * getHeaderId for each position, and items that share an id share a header. onBindHeaderViewHolder
 * finds that header by using the id as an index into the headers list.
 */
package com.elvevel.smarthr.module.profile;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;

import com.elvevel.smarthr.R;

import java.util.ArrayList;

/**
 * RecyclerView.Adapter that shows profile items grouped under sticky headers.
 */
public class StickyTestAdapter extends RecyclerView.Adapter<StickyTestAdapter.ViewHolder>
        implements StickyHeaderAdapter<StickyTestAdapter.HeaderHolder> {
    private static final String TAG = "StickyTestAdapter";

    private LayoutInflater mInflater;
    private ArrayList<TitleContent> resources;
    /**
     * Non-header rows in input order; list index equals adapter position.
     */
    private ArrayList<TitleContent> items;
    /**
     * Header rows in input order; index n must hold the header for group id n.
     */
    private ArrayList<TitleContent> headers;

    public StickyTestAdapter(Context context, ArrayList<TitleContent> resources) {
        this.mInflater = LayoutInflater.from(context);
        this.resources = resources;
        this.headers = getHeaders(resources);
        this.items = getItems(resources);
    }

    /**
     * Rebuilds both derived lists before notifying, so no bound position still refers to the old
     * lists.
     */
    public void setData(ArrayList<TitleContent> resources) {
        this.resources = resources;
        this.headers = getHeaders(resources);
        this.items = getItems(resources);
        notifyDataSetChanged();
    }

    private ArrayList<TitleContent> getItems(ArrayList<TitleContent> data){
        ArrayList<TitleContent> result = new ArrayList<>();
        for (TitleContent grp : data) {
            if (grp.isHeader()) {
                continue;
            }
            result.add(grp);
        }
        Log.d(TAG, "items size : "+result.size());
        return result;
    }

    private ArrayList<TitleContent> getHeaders(ArrayList<TitleContent> data){
        ArrayList<TitleContent> result = new ArrayList<>();
        for (TitleContent grp : data) {
            if (grp.isHeader()) {
                result.add(grp);
            }
        }
        Log.d(TAG, "headers size : "+result.size());
        return result;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.fragment_profile_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Labels are trimmed; a null label is passed to setText unchanged.
        String title = items.get(position).getTitle();
        if (title != null) {
            title = title.trim();
        }
        holder.tvItem.setText(title);
        String content = items.get(position).getContent();
        if (content != null) {
            content = content.trim();
        }
        // Null, empty or all-whitespace content (empty once trimmed) is shown as a single space.
        if (!TextUtils.isEmpty(content)) {
            holder.tvContent.setText(content);
        } else {
            holder.tvContent.setText(" ");
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getHeaderId(int position) {
        // The group id of the item at this position; with the profile data, positions 0 to 10
        // return 0 and position 11, the first contact row, returns 1.
        return items.get(position).getId();
    }

    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.fragment_profile_item_header, parent, false);
        return new HeaderHolder(view);
    }

@Override
    public void onBindHeaderViewHolder(HeaderHolder viewholder, int position) {
        // The header is looked up through the item's id, not the position: position 11 gives id 1,
        // so headers.get(1) supplies the text. An id with no matching header index throws
        // IndexOutOfBoundsException.
        int id = (int)getHeaderId(position);
        viewholder.header.setText(headers.get(id).getTitle());
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        public TextView header;

        public HeaderHolder(View itemView) {
            super(itemView);
            header = (TextView) itemView.findViewById(R.id.tvTitle);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvItem, tvContent;

        public ViewHolder(View itemView) {
            super(itemView);
            tvItem = (TextView) itemView.findViewById(R.id.tvTitle);
            tvContent = (TextView) itemView.findViewById(R.id.tvContent);

        }
    }
}
