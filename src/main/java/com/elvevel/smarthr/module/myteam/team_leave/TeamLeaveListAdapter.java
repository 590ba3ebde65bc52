/*
 * Binds team leave items to RecyclerView rows in one of two layouts, chosen once by the
 * isForApproval constructor flag. Each row gets a status-colored circle. Approval rows show the
 * requester's full name, control number, leave type, date range and remarks; plain rows show the
 * control number, date range and filing date. Taps and long presses go to the listener interface
 * with the item currently bound to that row.
 */
package com.elvevel.smarthr.module.myteam.team_leave;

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

public class TeamLeaveListAdapter extends RecyclerView.Adapter<TeamLeaveListAdapter.ViewHolder> {
    private ArrayList<TeamLeaveItem> mValues;
    private final OnListFragmentInteractionListener mListener;
    private Context mContext;
    private final boolean mForApproval;

    /**
     * The list is kept by reference, not copied, so the rows read the caller's ArrayList.
     */
    public TeamLeaveListAdapter(ArrayList<TeamLeaveItem> items, OnListFragmentInteractionListener listener,boolean isForApproval) {
        mValues = items;
        mListener = listener;
        mForApproval = isForApproval;
    }

    /**
     * Replaces the list reference and rebinds all rows, so passing an empty list clears the view.
     */
    public void setData(ArrayList<TeamLeaveItem> items) {
        mValues = items;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is captured here for the colors and strings used in onBindViewHolder;
        // RecyclerView creates a holder before binding it, so the context is set by the time
        // binding runs.
        mContext = parent.getContext();
        View view;
        if (mForApproval) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_request_list_item_for_approval, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_request_list_item, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // mItem is refreshed on every bind, so the click listeners below report whichever item the
        // recycled row currently shows.
        holder.mItem = mValues.get(position);
        // The status match ignores case, and any other status code falls to the pending orange.
        // Example: "approved" gives green_approved_bg.
        int color = mValues.get(position).getStatuscode().equalsIgnoreCase("APPROVED") ? ContextCompat.getColor(mContext, R.color.green_approved_bg)
                : mValues.get(position).getStatuscode().equalsIgnoreCase("CANCELLED") ? ContextCompat.getColor(mContext, R.color.gray_cancelled)
                : mValues.get(position).getStatuscode().equalsIgnoreCase("DISAPPROVED") ? ContextCompat.getColor(mContext, R.color.red_disapproved)
                : ContextCompat.getColor(mContext, R.color.orange_pending);
        ((GradientDrawable) holder.imvCircle.getBackground().mutate()).setColor(color);

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onClickRequest(holder.mItem);
                }
            }
        });

        holder.mView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mListener.onLongClickRequest(holder.mItem);
                return true;
            }
        });

        // Approval rows put the full name in tvControlNo and the control number in tvRequestor,
        // and add remarks. Plain rows hide tvRequestor and leave tvRemarks untouched.
        if (mForApproval) {
            holder.tvRequestor.setVisibility(View.VISIBLE);
            holder.tvControlNo.setText(mValues.get(position).getFullname());
            holder.tvRequestor.setText(mValues.get(position).getControlnumber());
            // Example: a half-day item of type Sick gives "Sick - <half_day text> - <start> -
            // <end>", and full days drop the half-day part; dates use convertTimeFormat3.
            String typeDate = mValues.get(position).getLeavetype() + (mValues.get(position).ishalfday() ? " - " + mContext.getString(R.string.half_day) : "") + " - " +
                    Util.convertTimeFormat3(mValues.get(position).getStartdate()) + " - " + Util.convertTimeFormat3(mValues.get(position).getEnddate());
            holder.tvDateStartEnd.setText(typeDate);
            holder.tvDateFiled.setText(Util.convertTimeFormat4(mValues.get(position).getDatefiled()));
            holder.tvRemarks.setText(mValues.get(position).getRemarks());
        } else {
            holder.tvRequestor.setVisibility(View.GONE);
            holder.tvControlNo.setText(mValues.get(position).getControlnumber());
            holder.tvDateStartEnd.setText(Util.convertTimeFormat(mValues.get(position).getStartdate()) + " - " +
                    Util.convertTimeFormat(mValues.get(position).getEnddate()));
            // Plain rows add a fixed "Date Filed: " prefix and use format 2, while approval rows
            // show the date alone in format 4.
            holder.tvDateFiled.setText("Date Filed: " + Util.convertTimeFormat2(mValues.get(position).getDatefiled()));
        }

    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Implemented by TeamLeaveList, where only taps have an effect.
     */
    public interface OnListFragmentInteractionListener {
        void onClickRequest(TeamLeaveItem item);

        void onLongClickRequest(TeamLeaveItem item);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tvControlNo;
        private final TextView tvDateStartEnd;
        public final TextView tvDateFiled;
        private final TextView tvRemarks;
        public final TextView tvRequestor;
        public TeamLeaveItem mItem;
        private final ImageView imvCircle;

        /**
         * Each row view is looked up once when the row is inflated and reused on every later bind
         * of this holder.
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
}
