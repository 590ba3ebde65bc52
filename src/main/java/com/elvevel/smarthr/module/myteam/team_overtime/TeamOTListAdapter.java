/*
 * Binds TeamOTItem rows into one of two row layouts, chosen once by the forApproval flag given to
 * the constructor. Each bind colors a status circle from the item's status code and fills in the
 * name, control number and dates. Remarks are read as a JSON array (showing the first OwenItem's
 * ticket number), a JSON object (showing the TeamOBWolfItem job code) or plain text. Clicks and
 * long clicks are passed to an OnListFragmentInteractionListener, which the fragment supplies.
 * setData swaps in a new list and redraws every row.
 */
package com.elvevel.smarthr.module.myteam.team_overtime;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elvevel.smarthr.R;
import com.elvevel.smarthr.module.myteam.team_official_business.TeamOBWolfItem;
import com.elvevel.smarthr.module.overtime.OwenItem;
import com.elvevel.smarthr.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class TeamOTListAdapter extends RecyclerView.Adapter<TeamOTListAdapter.ViewHolder> {

    /**
     * Holds the caller's list object, not a copy, so later changes to that list appear on the next
     * redraw.
     */
    private ArrayList<TeamOTItem> mValues;
    private OnListFragmentInteractionListener mListener;
    private final boolean mForApproval;
    /**
     * Captured from the parent when a holder is created, and used by onBindViewHolder to resolve
     * colors.
     */
    private Context mContext;

    public TeamOTListAdapter(ArrayList<TeamOTItem> items, OnListFragmentInteractionListener listener,
                             boolean forApproval) {
        mValues = items;
        mListener = listener;
        mForApproval = forApproval;
    }

    public void setData(ArrayList<TeamOTItem> data) {
        mValues = data;
        // The whole list is redrawn, with no per-row change tracking.
        notifyDataSetChanged();
    }

    @Override
    public TeamOTListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        // mForApproval is final, so every holder of this adapter uses the same layout.
        View view = mForApproval
                ? LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_request_list_item_for_approval, parent, false)
                : LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_request_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        // mutate() gives this row its own drawable state, so setting the color does not tint other
        // rows that share the background.
        GradientDrawable drawable = (GradientDrawable) holder.imvCircle.getBackground().mutate();
        // The status is compared ignoring case. For example, "Approved" gives green, "CANCELLED"
        // gray and "DISAPPROVED" red, and any other code, including FOR_APPROVAL, gives orange.
        int color = mValues.get(position).getStatuscode().equalsIgnoreCase("APPROVED") ? ContextCompat.getColor(mContext, R.color.green_approved_bg)
                : mValues.get(position).getStatuscode().equalsIgnoreCase("CANCELLED") ? ContextCompat.getColor(mContext, R.color.gray_cancelled)
                : mValues.get(position).getStatuscode().equalsIgnoreCase("DISAPPROVED") ? ContextCompat.getColor(mContext, R.color.red_disapproved)
                : ContextCompat.getColor(mContext, R.color.orange_pending);
        drawable.setColor(color);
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
            public boolean onLongClick(View v) {
                mListener.onLongClickRequest(holder.mItem);
                return true;
            }
        });

        if (mForApproval) {
            holder.tvRequestor.setVisibility(View.VISIBLE);
            // In the approval layout, tvControlNo shows the full name and tvRequestor shows the
            // control number, the reverse of the other layout. Dates here use
            // convertTimeFormat3/4, with the overtime type in front.
            holder.tvControlNo.setText(mValues.get(position).getFullname());
            holder.tvRequestor.setText(mValues.get(position).getControlnumber());
            holder.tvDateStartEnd.setText(mValues.get(position).getOvertimetype() + " - " + Util.convertTimeFormat3(mValues.get(position).getStartdate()) + " - " + Util.convertTimeFormat3(mValues.get(position).getEnddate()));
            holder.tvDateFiled.setText(Util.convertTimeFormat4(mValues.get(position).getDatefiled()));
            if (mValues.get(position).getRemarks() != null) {
                // An array is checked first. A non-empty array shows the first element's ticket
                // number, and "[]" shows blank text.
                if (isJSONArrayValid(mValues.get(position).getRemarks())) {
                    Gson gson = new Gson();
                    OwenItem[] arrOwenItems = gson.fromJson(mValues.get(position).getRemarks(), OwenItem[].class);
                    if (arrOwenItems.length > 0)
                        holder.tvRemarks.setText(arrOwenItems[0].getTicketNo());
                    else
                        holder.tvRemarks.setText("");
                } else if (isJSONValid(mValues.get(position).getRemarks())) {
                    Gson gson = new Gson();
                    // A JSON object is read as TeamOBWolfItem and shown as "Job Code: " followed
                    // by its code.
                    TeamOBWolfItem obWolfItem = gson.fromJson(mValues.get(position).getRemarks(), TeamOBWolfItem.class);
                    Log.d("TEST", "Wolf Job Code " + obWolfItem.getJobCode());
                    holder.tvRemarks.setText("Job Code: " + obWolfItem.getJobCode());
                } else {
                    holder.tvRemarks.setText(mValues.get(position).getRemarks());
                }
            } else {
                // Null remarks are passed straight to setText in the approval layout.
                holder.tvRemarks.setText(mValues.get(position).getRemarks());
            }
            // A FOR_APPROVAL item that is not editable is painted gray instead of the orange
            // chosen above.
            if (mValues.get(position).getStatuscode().equalsIgnoreCase("FOR_APPROVAL") && !checkifEditable(mValues.get(position)))
                drawable.setColor(ContextCompat.getColor(mContext, R.color.gray_cancelled));
        } else {
            holder.tvRequestor.setVisibility(View.GONE);
            holder.tvControlNo.setText(mValues.get(position).getControlnumber());
            holder.tvDateStartEnd.setText(Util.convertTimeFormat2(mValues.get(position).getStartdate()) + " - " + Util.convertTimeFormat2(mValues.get(position).getEnddate()));
            holder.tvDateFiled.setText("Date Filed: " + Util.convertTimeFormat2(mValues.get(position).getDatefiled()));
            if (mValues.get(position).getRemarks() != null) {
                if (isJSONArrayValid(mValues.get(position).getRemarks())) {
                    Gson gson = new Gson();
                    OwenItem[] arrOwenItems = gson.fromJson(mValues.get(position).getRemarks(), OwenItem[].class);
                    if (arrOwenItems.length > 0)
                        holder.tvRemarks.setText(arrOwenItems[0].getTicketNo());
                    else
                        holder.tvRemarks.setText("");
                    // In the non-approval layout, the remarks line is shown only for JSON remarks.
                    // Plain text or null hides it.
                    holder.tvRemarks.setVisibility(View.VISIBLE);
                } else if (isJSONValid(mValues.get(position).getRemarks())) {
                    Gson gson = new Gson();
                    TeamOBWolfItem obWolfItem = gson.fromJson(mValues.get(position).getRemarks(), TeamOBWolfItem.class);
                    holder.tvRemarks.setText("Job Code: " + obWolfItem.getJobCode());
                    holder.tvRemarks.setVisibility(View.VISIBLE);
                } else {
                    holder.tvRemarks.setVisibility(View.GONE);
                }
            } else {
                holder.tvRemarks.setVisibility(View.GONE);
            }
            if (mValues.get(position).getStatuscode().equalsIgnoreCase("FOR_APPROVAL") && !checkifEditable(mValues.get(position)))
                drawable.setColor(ContextCompat.getColor(mContext, R.color.gray_cancelled));
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    private boolean checkifEditable(TeamOTItem item) {
        return item.isEditable();
    }

    // true only for a JSON object
    public boolean isJSONValid(String test) {
        try {
            new JSONObject(test);
        } catch (JSONException ex) {
            try {
                new JSONArray(test);
            } catch (JSONException ex1) {
            }
            return false;
        }
        return true;
    }

    public boolean isJSONArrayValid(String test) {
        try {
            // nextValue reads only the first value. So "[1] extra" counts as an array, while plain
            // text such as "abc" comes back as a String and gives false.
            Object json = new JSONTokener(test).nextValue();
            if (json instanceof JSONArray) {
                return true;
            }
        } catch (JSONException ex) {
            return false;

        }
        return false;
    }

    /**
     * Implemented by the fragment's mListener, and called with the item bound to the tapped row.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(TeamOTItem item);

        void onLongClickRequest(TeamOTItem item);
    }


    /**
     * Looks up the row's views once. mItem is reset on every bind, so the click handlers always
     * report the item currently shown.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tvRequestor;
        public final TextView tvControlNo;
        public final TextView tvDateFiled;
        private final TextView tvDateStartEnd;
        private final TextView tvRemarks;
        private final ImageView imvCircle;
        public TeamOTItem mItem;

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
