/*
 * Shows a list of Attendance records in one of two row layouts, chosen once by isHomeList. The
 * home layout has striped rows, treats row 0 as a header and shows only date, in and out. The full
 * layout adds "Time In - "/"Time Out - " prefixes and a source label for each punch. setData
 * replaces the whole list and redraws every row. Row taps go to the listener with the holder's
 * item.
 */
package com.elvevel.smarthr.module.main;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvevel.smarthr.R;
import com.elvevel.smarthr.util.Util;

import java.util.ArrayList;

/**
 * {@link RecyclerView.Adapter} that can display an {@link Attendance} and makes a call to the
 * specified {@link OnListFragmentInteractionListener}.
 */
public class AttendanceAdapter extends RecyclerView.Adapter<AttendanceAdapter.ViewHolder> {

    /**
     * Holds the caller's list by reference, so later changes the caller makes to that list show up
     * after the next notify; it must be non-null because getItemCount reads its size.
     */
    private ArrayList<Attendance> mValues;
    private OnListFragmentInteractionListener mListener;
    /**
     * Captured in onCreateViewHolder and used by onBindViewHolder for the "today" string;
     * RecyclerView always creates a holder before binding it, so the context is set by then.
     */
    private Context mContext;
    private boolean isHomeList;

    public AttendanceAdapter(ArrayList<Attendance> data, boolean isHomeList, OnListFragmentInteractionListener listener) {
        mValues = data;
        this.isHomeList = isHomeList;
        mListener = listener;
    }

    public void setData(ArrayList<Attendance> data) {
        this.mValues = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();

        // Inflate the correct layout, depending on the isHomeList field
        View view = isHomeList ?
                LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_attendance_list_item_home, parent, false)
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_attendance_list_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Home rows alternate colours by position: even positions, including header row 0, get
        // list_item_home and odd positions get white.
        if (isHomeList) {
            // Set row colors
            holder.itemView.setBackgroundResource(position % 2 == 0 ? R.color.list_item_home : R.color.white);

            // If first item, show the header row, which contains the text Date, Time In and
            // Time Out, all in one row.
            // If non-first item, set the text content as usual.
            if (position == 0) {
                // The header row's values are shown verbatim with no date or time parsing; Home
                // fills them with "Time In", "Time Out" and an empty date.
                holder.tvDate.setText(mValues.get(position).getDate());
                holder.tvTimeIn.setText(mValues.get(position).getIn());
                holder.tvTimeOut.setText(mValues.get(position).getOut());
            } else {
                // The home list formats past dates with convertTimeFormat3, while the full list
                // below uses the single-argument convertTimeFormat, so the two layouts can show
                // dates differently.
                if (Util.isToday(mValues.get(position).getDate())) {
                    holder.tvDate.setText(mContext.getString(R.string.today));
                } else {
                    holder.tvDate.setText(Util.convertTimeFormat3(mValues.get(position).getDate()));
                }
                // "- - - -" is shown as is. Any other value is reparsed from yyyy-MM-dd'T'HH:mm:ss
                // into the 12-hour pattern h:mm:ss a, so a null in or out here would throw.
                holder.tvTimeIn.setText(mValues.get(position).getIn().equals("- - - -") ? mValues.get(position).getIn() : Util.convertTimeFormat(mValues.get(position).getIn(), "yyyy-MM-dd'T'HH:mm:ss", "h:mm:ss a"));
                holder.tvTimeOut.setText(mValues.get(position).getOut().equals("- - - -") ? mValues.get(position).getOut() : Util.convertTimeFormat(mValues.get(position).getOut(), "yyyy-MM-dd'T'HH:mm:ss", "h:mm:ss a"));
            }
        } else {
            // Binding row data to the holder's views
            holder.mItem = mValues.get(position);
            if (Util.isToday(mValues.get(position).getDate())) {
                holder.tvDate.setText(mContext.getString(R.string.today));
            } else {
                holder.tvDate.setText(Util.convertTimeFormat(mValues.get(position).getDate()));
            }
            // Same placeholder check as the home branch, but formatted times get a "Time In - " or
            // "Time Out - " prefix; the placeholder itself stays unprefixed.
            holder.tvTimeIn.setText(mValues.get(position).getIn().equals("- - - -") ? mValues.get(position).getIn() : "Time In - " + Util.convertTimeFormat(mValues.get(position).getIn(), "yyyy-MM-dd'T'HH:mm:ss", "h:mm:ss a"));
            holder.tvTimeOut.setText(mValues.get(position).getOut().equals("- - - -") ? mValues.get(position).getOut() : "Time Out - " + Util.convertTimeFormat(mValues.get(position).getOut(), "yyyy-MM-dd'T'HH:mm:ss", "h:mm:ss a"));
            // One attendancesource value serves both columns; a side shows it only when that side
            // has a punch and shows "-" when it holds the placeholder.
            holder.tvSourceIn.setText(mValues.get(position).getIn().equals("- - - -") ? "-" : mValues.get(position).getAttendancesource());
            holder.tvSourceOut.setText(!mValues.get(position).getOut().equals("- - - -") ? mValues.get(position).getAttendancesource() : "-");
        }

        // A new click listener is set on every bind, replacing the one left by the recycled
        // holder. mItem is assigned only in the full-list branch, so in the home list the listener
        // gets whatever the holder's mItem already holds.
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

    /**
     * Looks up the five TextViews once per inflated row, so binding never searches the view tree
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public Attendance mItem;
        public final TextView tvDate, tvTimeIn, tvTimeOut, tvSourceIn, tvSourceOut;

        public ViewHolder(View view) {
            super(view);
            mView = view;

            tvDate = (TextView) view.findViewById(R.id.tvDate);
            tvTimeIn = (TextView) view.findViewById(R.id.tvTimeIn);
            tvTimeOut = (TextView) view.findViewById(R.id.tvTimeOut);
            tvSourceIn = (TextView) view.findViewById(R.id.tvSourceIn);
            tvSourceOut = (TextView) view.findViewById(R.id.tvSourceOut);
        }
    }

    /**
     * Callback for row taps; it receives the Attendance bound to the tapped row.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(Attendance item);
    }
}
