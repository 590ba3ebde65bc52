/*
 * Turns ReservationList's reservation items into rows, using one of two row layouts chosen by
 * mForApproval. ReservationList builds one adapter over its items list. It later calls setData
 * with each list reloaded from the local table, which swaps the list and rebinds every row.
 * onCreateViewHolder records the parent's context, which onBindViewHolder needs for the status
 * colours. Taps and long-presses go back through OnListFragmentInteractionListener with the item
 * bound to that row at the moment of the touch.
 */
package com.elvevel.smarthr.module.reservation;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvevel.smarthr.R;
import com.elvevel.smarthr.util.Util;

import java.util.ArrayList;

/**
 * Rows of ReservationList: a status dot, the control number (the filer's name in approval mode),
 * the facility and event, the reserved time and the filing date.
 */
public class ReservationListAdapter extends RecyclerView.Adapter<ReservationListAdapter.ViewHolder> {

    /**
     * Holds the caller's list as given; setData replaces this reference rather than copying into
     * it.
     */
    private ArrayList<ReservationItem> mValues;
    private final OnListFragmentInteractionListener mListener;
    private final boolean mForApproval;
    /**
     * Null until the first onCreateViewHolder; binding always follows holder creation, so the
     * colour lookup finds it set.
     */
    private Context mContext;

    /**
     * forApproval is fixed for the adapter's life and selects the row layout and the bind branch.
     */
    public ReservationListAdapter(ArrayList<ReservationItem> items, OnListFragmentInteractionListener listener, boolean forApproval) {
        mValues = items;
        mListener = listener;
        mForApproval = forApproval;
    }

    public void setData(ArrayList<ReservationItem> data) {
        mValues = data;
        // A full redraw: every visible row is rebound, with no per-item change events.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(mForApproval
                ? R.layout.fragment_request_list_item_for_approval : R.layout.fragment_request_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The listeners read holder.mItem when they fire, so a recycled row reports its current item.
        holder.mItem = mValues.get(position);
        ReservationItem item = holder.mItem;

        // Approved and reserved share green; any unknown code gets the pending orange.
        GradientDrawable bgShape = (GradientDrawable) holder.imvCircle.getBackground().mutate();
        // Must be non-null, since equalsIgnoreCase is called on it directly; a code such as
        // "FOR_APPROVAL" matches none of the four tests and gets orange.
        String status = item.getStatuscode();
        bgShape.setColor(ContextCompat.getColor(mContext,
                status.equalsIgnoreCase("APPROVED") || status.equalsIgnoreCase("RESERVED") ? R.color.green_approved_bg
                        : status.equalsIgnoreCase("CANCELLED") ? R.color.gray_cancelled
                        : status.equalsIgnoreCase("DISAPPROVED") ? R.color.red_disapproved
                        : R.color.orange_pending));

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onListFragmentInteraction(holder.mItem);
            }
        });

        holder.mView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                mListener.onLongClickRequest(holder.mItem);
                // Returning true consumes the long-press, so the tap listener does not also fire.
                return true;
            }
        });

        // The facility name, plus " - " and the event only when the event is non-empty: "Hall"
        // with event "Seminar" shows "Hall - Seminar", and with no event just "Hall".
        holder.tvRemarks.setText(item.getReservationdetailname() + (item.getEventname() == null || item.getEventname().isEmpty() ? "" : " - " + item.getEventname()));
        if (mForApproval) {
            // As in the other approval lists, the name goes in tvControlNo and the control number
            // in tvRequestor.
            holder.tvRequestor.setVisibility(View.VISIBLE);
            holder.tvControlNo.setText(item.getFullname());
            holder.tvRequestor.setText(item.getControlnumber());
            // Approval rows show start and end in convertTimeFormat3 and the filing date in
            // convertTimeFormat4 with no label; own rows use convertTimeFormat2 for all three and
            // prefix "Date Filed: ".
            holder.tvDateStartEnd.setText(Util.convertTimeFormat3(item.getStartdate()) + " - " + Util.convertTimeFormat3(item.getEnddate()));
            holder.tvDateFiled.setText(Util.convertTimeFormat4(item.getDatefiled()));
        } else {
            // Visibility is set on every bind in both branches, so it never depends on the
            // layout's default.
            holder.tvRequestor.setVisibility(View.GONE);
            holder.tvControlNo.setText(item.getControlnumber());
            holder.tvDateStartEnd.setText(Util.convertTimeFormat2(item.getStartdate()) + " - " + Util.convertTimeFormat2(item.getEnddate()));
            holder.tvDateFiled.setText("Date Filed: " + Util.convertTimeFormat2(item.getDatefiled()));
        }
    }

    @Override
    public int getItemCount() {
        // Follows whatever list setData last gave, so that list must not be null.
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tvControlNo;
        public final TextView tvRequestor;
        public final TextView tvDateFiled;
        private final TextView tvDateStartEnd;
        private final TextView tvRemarks;
        private final ImageView imvCircle;
        public ReservationItem mItem;

        /**
         * The same holder serves both layouts, so each layout must contain all six ids;
         * tvRequestor is written in both branches.
         */
        public ViewHolder(View view) {
            super(view);
            mView = view;
            tvRequestor = (TextView) view.findViewById(R.id.tvRequestor);
            tvControlNo = (TextView) view.findViewById(R.id.tvControlNo);
            tvDateFiled = (TextView) view.findViewById(R.id.tvDateFiled);
            tvDateStartEnd = (TextView) view.findViewById(R.id.tvDateStartEnd);
            tvRemarks = (TextView) view.findViewById(R.id.tvRemarks);
            imvCircle = (ImageView) view.findViewById(R.id.imvCircle);
        }
    }

    /**
     * ReservationList passes its mListener here: a tap opens ReservationDetail, and a long-press
     * may offer cancellation.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(ReservationItem item);
        void onLongClickRequest(ReservationItem item);
    }
}
