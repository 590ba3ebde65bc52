/*
 * Feeds leave requests into a RecyclerView and picks one of two row layouts from a for-approval
 * flag fixed at construction. onCreateViewHolder inflates a row and keeps the parent's Context.
 * onBindViewHolder later uses that Context for colours and strings, and RecyclerView creates a
 * holder before it binds one. Binding colours a status circle, fills the text for the current
 * mode, and passes click and long click to a host listener along with the bound LeaveItem. setData
 * swaps the backing list and redraws every row.
 */
package com.elvevel.smarthr.module.leave;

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

public class LeaveListAdapter extends RecyclerView.Adapter<LeaveListAdapter.ViewHolder> {
    /**
     * getItemCount and each bind read this list by position, so it must be non-null while the
     * adapter is attached.
     */
    private ArrayList<LeaveItem> mValues;

    private final boolean mForApproval;

    /**
     * May be null; then a tap does nothing and a long press is still consumed.
     */
    private OnListFragmentInteractionListener mListener;

    private Context mContext;


    public LeaveListAdapter(ArrayList<LeaveItem> items, OnListFragmentInteractionListener listener, boolean isForApproval) {
        mValues = items;
        mListener = listener;
        this.mForApproval = isForApproval;
    }

    /**
     * Keeps the caller's list reference and requests a full rebind, so no per-item change
     * animations run.
     */
    public void setData(ArrayList<LeaveItem> items) {
        this.mValues = items;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        // Kept for onBindViewHolder, which has no parent to take a Context from.
        mContext = parent.getContext();

        View view;
        if (mForApproval)
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_request_list_item_for_approval, parent, false);
        else
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_request_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);

        // mutate gives this row its own drawable state, so recolouring one circle does not
        // recolour other rows that share the background resource.
        GradientDrawable gdCircle = (GradientDrawable) holder.imvCircle.getBackground().mutate();
        // The status is compared without regard to case: APPROVED gives green, CANCELLED gray,
        // DISAPPROVED red, and any other code orange. statuscode must be non-null because
        // equalsIgnoreCase is called on it.
        gdCircle.setColor(mValues.get(position).getStatuscode().equalsIgnoreCase("APPROVED") ? ContextCompat.getColor(mContext, R.color.green_approved_bg) :
                mValues.get(position).getStatuscode().equalsIgnoreCase("CANCELLED") ? ContextCompat.getColor(mContext, R.color.gray_cancelled) :
                        mValues.get(position).getStatuscode().equalsIgnoreCase("DISAPPROVED") ? ContextCompat.getColor(mContext, R.color.red_disapproved) :
                                ContextCompat.getColor(mContext, R.color.orange_pending));


        // The listener reads holder.mItem only when clicked, so a recycled row reports the item it
        // is bound to now.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    // Notify the active callbacks interface (the activity, if the
                    // fragment is attached to one) that an item has been selected.
                    mListener.onClickRequest(holder.mItem);
                }
            }
        });

        holder.mView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (null != mListener) {
                    mListener.onLongClickRequest(holder.mItem);
                }
                // Returning true consumes the long press, so it is not also delivered as a normal
                // click.
                return true;
            }
        });

        if (mForApproval) {
            holder.tvRequestor.setVisibility(View.VISIBLE);

            // In approval mode tvControlNo shows the requester's full name and tvRequestor shows
            // the control number.
            holder.tvControlNo.setText(mValues.get(position).getFullname());
            holder.tvRequestor.setText(mValues.get(position).getControlnumber());
            // For a half-day item with leave type "Sick" this gives "Sick - <half-day label> -
            // <start> - <end>"; when ishalfday is false the half-day part is dropped.
            holder.tvDateStartEnd.setText(mValues.get(position).getLeavetype() +
                    (mValues.get(position).ishalfday() ? " - " + mContext.getString(R.string.half_day) : "") +
                    " - " + Util.convertTimeFormat3(mValues.get(position).getStartdate()) +
                    " - " + Util.convertTimeFormat3(mValues.get(position).getEnddate()));

            holder.tvDateFiled.setText(Util.convertTimeFormat4(mValues.get(position).getDatefiled()));
            holder.tvRemarks.setText(mValues.get(position).getRemarks());
        } else {
            // Own requests hide the requester line and never set tvRemarks.
            holder.tvRequestor.setVisibility(View.GONE);
            holder.tvControlNo.setText(mValues.get(position).getControlnumber());
            holder.tvDateStartEnd.setText(Util.convertTimeFormat(mValues.get(position).getStartdate()) +
                    " - " + Util.convertTimeFormat(mValues.get(position).getEnddate()));
            holder.tvDateFiled.setText("Date Filed: " + Util.convertTimeFormat2(mValues.get(position).getDatefiled()));
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Looks up the row views once per holder; tvRequestor, tvControlNo, tvDateStartEnd,
     * tvDateFiled and imvCircle are used in both modes, so both layouts must contain those ids.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView tvControlNo, tvDateFiled;
        public final TextView tvRequestor;
        private final TextView tvDateStartEnd, tvRemarks;
        private final ImageView imvCircle;
        public final View mView;
        /**
         * The item most recently bound to this row, which both click listeners read.
         */
        public LeaveItem mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;

            tvRequestor = view.findViewById(R.id.tvRequestor);
            tvControlNo = view.findViewById(R.id.tvControlNo);
            tvDateFiled = view.findViewById(R.id.tvDateFiled);
            tvDateStartEnd = view.findViewById(R.id.tvDateStartEnd);
            tvRemarks = view.findViewById(R.id.tvRemarks);
            imvCircle = view.findViewById(R.id.imvCircle);

        }
    }

    /**
     * The host implements this to handle a tap or long press on a row; each method receives the
     * LeaveItem bound to that row.
     */
    public interface OnListFragmentInteractionListener {
        void onClickRequest(LeaveItem item);

        void onLongClickRequest(LeaveItem item);
    }
}
