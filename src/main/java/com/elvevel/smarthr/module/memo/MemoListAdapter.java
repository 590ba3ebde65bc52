/*
 * Binds each Memo to a list row showing title, publisher, formatted publish date and control
 * number, putting "-" in place of empty values, and tints unread rows. setData replaces the
 * backing list and redraws every row, and a row tap passes that row's memo to the listener given
 * at construction.
 */
package com.elvevel.smarthr.module.memo;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvevel.smarthr.R;
import com.elvevel.smarthr.util.Util;

import java.util.ArrayList;

/**
 * {@link RecyclerView.Adapter} that can display a {@link Memo} and makes a call to the
 * specified {@link OnListFragmentInteractionListener}.
 */
public class MemoListAdapter extends RecyclerView.Adapter<MemoListAdapter.ViewHolder> {

    /**
     * Held by reference as passed in; its size is the row count.
     */
    private ArrayList<Memo> mValues;
    private OnListFragmentInteractionListener mListener;

    /**
     * Used for the row background colors; taken from the parent view in onCreateViewHolder.
     */
    private Context mContext;

    public MemoListAdapter(ArrayList<Memo> items, OnListFragmentInteractionListener listener,
            Context context) {
        mValues = items;
        mListener = listener;
    }

    public void setData(ArrayList<Memo> items){
        mValues = items;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Fetched here so onBindViewHolder always has a context for its color lookups.
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_memo_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Kept on the holder so the click handler reports the memo bound at tap time, even after
        // the holder is recycled for another row.
        holder.mItem = mValues.get(position);

        holder.tvTitle.setText(mValues.get(position).getTitle().equals("") ? "-" : mValues.get(position).getTitle());
        holder.tvAuthor.setText(mValues.get(position).getPublishedBy().equals("") ? "-" : mValues.get(position).getPublishedBy());

        // A null date or a date that Util.convertTimeFormat turns into an empty string both show
        // "-".
        if (mValues.get(position).getDatePublished() != null) {
            holder.tvContent.setText(
                    Util.convertTimeFormat(String.valueOf(mValues.get(position).getDatePublished())).equals("") ?
                            "-" : Util.convertTimeFormat(String.valueOf(mValues.get(position).getDatePublished())));
        } else {
            holder.tvContent.setText("-");
        }
        holder.tvMemoCode.setText(mValues.get(position).getControlNumber().equals("") ? "-" :
                mValues.get(position).getControlNumber());

        // Read memos get a transparent background and unread ones bluegrey50, so every bind resets
        // the color of a recycled row.
        if(mValues.get(position).getIsRead())
            holder.mView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
        else
            holder.mView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.bluegrey50));


        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        public final TextView tvContent, tvMemoCode;
        public Memo mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvAuthor = (TextView) view.findViewById(R.id.tvAuthor);
            tvContent = (TextView) view.findViewById(R.id.tvContent);
            tvMemoCode = (TextView) view.findViewById(R.id.tvMemoCode);
        }

        @Override
        public String toString() {
            // Adds the author text to the default holder description.
            return super.toString() + " '" + tvAuthor.getText() + "'";
        }
    }

    /**
     * MemoList implements this to open the tapped memo's detail.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(Memo item);
    }
}
