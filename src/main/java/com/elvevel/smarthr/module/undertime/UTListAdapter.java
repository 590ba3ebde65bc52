/*
 * Binds a list of undertime request items to RecyclerView rows and passes taps and long presses to
 * a listener. The forApproval flag is fixed at construction. It picks the row layout in
 * onCreateViewHolder, and in onBindViewHolder it picks which fields are filled and how dates are
 * formatted. Each row's circle is tinted from the item's status code. setData swaps the whole list
 * and asks for a full redraw.
 */
package com.elvevel.smarthr.module.undertime;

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

public class UTListAdapter extends RecyclerView.Adapter<UTListAdapter.ViewHolder> {

    /**
     * Backing list read by getItemCount and onBindViewHolder. It is held by reference, so edits
     * made to it elsewhere appear only after setData or a notify call.
     */
    private ArrayList<UTItem> mValues;
    private final OnListFragmentInteractionListener mListener;
    private final boolean mForApproval;
    /**
     * Taken from the parent in onCreateViewHolder and used by onBindViewHolder for color lookups.
     * RecyclerView creates a holder before it binds it, so this is set before it is read.
     */
    private Context mContext;

    public UTListAdapter(ArrayList<UTItem> items, OnListFragmentInteractionListener listener, boolean forApproval) {
        mValues = items;
        mListener = listener;
        mForApproval = forApproval;
    }

    /**
     * Replaces the list outright and redraws every row, so no per-item change events or row
     * animations happen.
     */
    public void setData( ArrayList<UTItem> data) {
        mValues = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        // The approval layout also has requestor and remarks views, and onBindViewHolder checks
        // the same flag before filling them.
        if (mForApproval) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_request_list_item_for_approval, parent, false);
        } else view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_request_list_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);

        // mutate() gives this row its own drawable state, so changing the color does not tint
        // other rows that share the same background resource.
        GradientDrawable bgShape = (GradientDrawable)holder.imvCircle.getBackground().mutate();
        // The status match ignores case: APPROVED is green, CANCELLED gray and DISAPPROVED red,
        // and any other code, pending or unknown, falls through to orange.
        bgShape.setColor(mValues.get(position).getStatuscode().equalsIgnoreCase("APPROVED") ? ContextCompat.getColor(mContext, R.color.green_approved_bg) :
                                  (mValues.get(position).getStatuscode().equalsIgnoreCase("CANCELLED") ? ContextCompat.getColor(mContext, R.color.gray_cancelled) :
                                        (mValues.get(position).getStatuscode().equalsIgnoreCase("DISAPPROVED") ? ContextCompat.getColor(mContext, R.color.red_disapproved) :
                                        ContextCompat.getColor(mContext, R.color.orange_pending))));

        // Set again on every bind and reads holder.mItem when tapped, so it reports whatever item
        // the recycled row last showed. With a null listener a tap does nothing.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onListFragmentInteraction(holder.mItem);
                }
            }
        });

        holder.mView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                mListener.onLongClickRequest(holder.mItem);
                // Returning true marks the long press as consumed, so the normal click does not
                // also fire.
                return true;
            }
        });

        // For approval rows, the control-number view shows the requester's full name and the
        // requestor view shows the control number. Start and end show as abbreviated month, day
        // and year, and the filing date shows as MM/dd/yyyy.
        if(mForApproval){
            holder.tvRequestor.setVisibility(View.VISIBLE);
            holder.tvControlNo.setText(mValues.get(position).getFullname());
            holder.tvRequestor.setText(mValues.get(position).getControlnumber());
            holder.tvDateStartEnd.setText(Util.convertTimeFormat3(mValues.get(position).getStartdate()) + " - " + Util.convertTimeFormat3(mValues.get(position).getEnddate()));
            holder.tvDateFiled.setText(Util.convertTimeFormat4(mValues.get(position).getDatefiled()));
            holder.tvRemarks.setText(mValues.get(position).getRemarks());

        }else {
            // Own requests hide the requestor view and format start, end and filing date with
            // convertTimeFormat2, so a 13:05:00 time prints as 1:05 PM after the date. Remarks are
            // not set on this path.
            holder.tvRequestor.setVisibility(View.GONE);
            holder.tvControlNo.setText(mValues.get(position).getControlnumber());
            holder.tvDateStartEnd.setText(Util.convertTimeFormat2(mValues.get(position).getStartdate()) + " - " + Util.convertTimeFormat2(mValues.get(position).getEnddate()));
            holder.tvDateFiled.setText("Date Filed: " + Util.convertTimeFormat2(mValues.get(position).getDatefiled()));
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Looks up each child view once per inflated row, so binding avoids repeated findViewById
     * calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tvControlNo;
        public final TextView tvRequestor;
        public final TextView tvDateFiled;
        private final TextView tvDateStartEnd;

        private final TextView tvRemarks;

        private final ImageView imvCircle;

        /**
         * Item this row was last bound to; both click listeners read it at event time.
         */
        public UTItem mItem;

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
     * Implemented by the host to react to a tap (onListFragmentInteraction) or a long press
     * (onLongClickRequest) on a row's item.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(UTItem item);
        void onLongClickRequest(UTItem item);
    }
}
