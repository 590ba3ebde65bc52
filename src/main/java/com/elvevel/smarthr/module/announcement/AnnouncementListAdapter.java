/*
 * RecyclerView adapter that binds announcements to rows showing a title, an author and a formatted
 * date. The isFromHome flag, fixed at construction, picks one of two item layouts for every row.
 * setData swaps the backing list and redraws every row. A tap on a row is forwarded to the
 * listener with that row's announcement.
 */
package com.elvevel.smarthr.module.announcement;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvevel.smarthr.R;
import com.elvevel.smarthr.util.Util;

import java.util.ArrayList;

/**
 * {@link RecyclerView.Adapter} that can display a {@link Announcement}
 */
public class AnnouncementListAdapter extends RecyclerView.Adapter<AnnouncementListAdapter.ViewHolder> {

    /**
     * Held by reference and not copied; a null list makes getItemCount throw.
     */
    private ArrayList<Announcement> mValues;
    private OnListFragmentInteractionListener mListener;

    private final boolean isHomeList;

    public AnnouncementListAdapter(ArrayList<Announcement> items, boolean isFromHome,
                             OnListFragmentInteractionListener listener) {
        mValues = items;
        isHomeList = isFromHome;
        mListener = listener;
    }

    public void setData(ArrayList<Announcement> data) {
        mValues = data;
        // Rebinds every visible row, because no per-item change is computed.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (isHomeList)
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_announcement_list_item_home, parent, false);
        else
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_announcement_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // mItem is refreshed on each bind, and the click handler reads it at click time, so a
        // recycled holder reports the item it currently shows.
        holder.mItem = mValues.get(position);
        holder.tvTitle.setText(mValues.get(position).getTitle());
        holder.tvAuthor.setText(mValues.get(position).getAuthor());
        // tvContent shows the converted date, not the announcement text.
        holder.tvContent.setText(Util.convertTimeFormat(mValues.get(position).getDate()));

        // Each bind sets a new listener, replacing the one left from the holder's previous
        // position.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, taps are silently ignored.
                if (null != mListener) {
                    // Notify the listener that an item has been selected.
                    mListener.onListFragmentInteraction(holder.mItem);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tvTitle;
        public final TextView tvAuthor;
        public final TextView tvContent;
        public Announcement mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvAuthor = (TextView) view.findViewById(R.id.tvAuthor);
            tvContent = (TextView) view.findViewById(R.id.tvContent);
        }

        @Override
        public String toString() {
            // Appends the author text, so a logged holder can be told apart from others.
            return super.toString() + " '" + tvAuthor.getText() + "'";
        }
    }

    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(Announcement item);
    }
}
