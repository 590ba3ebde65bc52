/*
 * Binds a list of official-business request items to RecyclerView rows. One of two row layouts is
 * picked by the forApproval flag given at construction. Each row gets a circle colored by request
 * status, the request's dates and identifiers, and remarks that are shown as a job code when they
 * parse as a JSON object. Taps and long presses pass the row's item to the listener. setData swaps
 * the whole list and rebinds every row, and the Context used for colors is captured when rows are
 * created, before any binding.
 */
package com.elvevel.smarthr.module.myteam.team_official_business;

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
import com.elvevel.smarthr.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamOBListAdapter extends RecyclerView.Adapter<TeamOBListAdapter.ViewHolder> {

    /**
     * Held by reference and replaced wholesale by setData; getItemCount calls size() on it, so a
     * null list throws when the RecyclerView next counts items.
     */
    private ArrayList<TeamOBItem> mValues;
    private OnListFragmentInteractionListener mListener;
    /**
     * Fixed for the adapter's life: it picks both the inflated layout and the binding branch, so
     * switching modes means building a new adapter.
     */
    private final boolean mForApproval;

    /**
     * Captured from the parent in onCreateViewHolder and used by onBindViewHolder for
     * ContextCompat color lookups.
     */
    private Context mContext;

    public TeamOBListAdapter(ArrayList<TeamOBItem> items, OnListFragmentInteractionListener listener, boolean forApproval) {
        mValues = items;
        mListener = listener;
        mForApproval = forApproval;
    }

    public void setData(ArrayList<TeamOBItem> data) {
        mValues = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();

        // attachToParent is false because the RecyclerView adds the row view itself.
        View view = mForApproval ?
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.fragment_request_list_item_for_approval, parent, false) :
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.fragment_request_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mItem = mValues.get(position);
        // mutate() gives this row its own drawable state, so recoloring one circle does not
        // recolor the others that share the same background resource; the cast requires the
        // background to be a GradientDrawable.
        GradientDrawable drawable = (GradientDrawable) holder.imvCircle.getBackground().mutate();
        // Status match ignores case: "approved" gives green, "cancelled" gray, "disapproved" red,
        // and anything else, including "FOR_APPROVAL", falls through to orange; a null status code
        // throws here.
        drawable.setColor(
                mValues.get(position).getStatuscode().equalsIgnoreCase("APPROVED") ?
                ContextCompat.getColor(mContext, R.color.green_approved_bg) :
                        mValues.get(position).getStatuscode().equalsIgnoreCase("CANCELLED") ?
                                ContextCompat.getColor(mContext, R.color.gray_cancelled) :
                                mValues.get(position).getStatuscode().equalsIgnoreCase("DISAPPROVED") ?
                                ContextCompat.getColor(mContext, R.color.red_disapproved) :
                                ContextCompat.getColor(mContext, R.color.orange_pending));

        // The click handler reads holder.mItem when the click happens, not the bind-time position,
        // so it reports whatever item this holder last showed.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    // Notify the active callbacks interface (the activity, if the
                    // fragment is attached to one) that an item has been selected.
                    mListener.onListFragmentInteraction(holder.mItem);
                }
            }
        });

        // Returning true consumes the long press, so the click listener does not also fire for the
        // same gesture.
        holder.mView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                mListener.onLongClickRequest(holder.mItem);
                return true;
            }
        });

        // In approval mode the two fields swap roles: tvControlNo shows the requester's full name
        // and tvRequestor shows the control number.
        if (mForApproval) {
            holder.tvRequestor.setVisibility(View.VISIBLE);
            holder.tvControlNo.setText(mValues.get(position).getFullname());
            holder.tvRequestor.setText(mValues.get(position).getControlnumber());
            holder.tvDateStartEnd.setText(Util.convertTimeFormat3(mValues.get(position).getStartdate()) + " - " + Util.convertTimeFormat3(mValues.get(position).getEnddate()));
            holder.tvDateFiled.setText(Util.convertTimeFormat4(mValues.get(position).getDatefiled()));

            // A JSON-object remark becomes "Job Code: X"; any other non-null text is shown as is;
            // a null remark is passed to setText, which leaves the TextView empty.
            if (mValues.get(position).getRemarks() != null) {
                if (isJSONValid(mValues.get(position).getRemarks())) {
                    Gson gson = new Gson();
                    TeamOBWolfItem item = gson.fromJson(mValues.get(position).getRemarks(), TeamOBWolfItem.class);
                    Log.d("TEST", "Wolf Job Code " + item.getJobCode());
                    holder.tvRemarks.setText("Job Code: " + item.getJobCode());
                } else {
                    holder.tvRemarks.setText(mValues.get(position).getRemarks());
                }
            } else {
                holder.tvRemarks.setText(mValues.get(position).getRemarks());
            }

            // This runs after the first setColor, so a pending request that is not editable ends
            // up gray instead of orange.
            if (mValues.get(position).getStatuscode().equalsIgnoreCase("FOR_APPROVAL") && !checkifEditable(mValues.get(position))) {
                drawable.setColor(ContextCompat.getColor(mContext, R.color.gray_cancelled));
            }
        } else {
            // Own-request mode hides the requester line and shows remarks only when they are a
            // JSON object; each path sets visibility explicitly because recycled rows keep their
            // previous state.
            holder.tvRequestor.setVisibility(View.GONE);
            holder.tvControlNo.setText(mValues.get(position).getControlnumber());
            holder.tvDateStartEnd.setText(Util.convertTimeFormat2(mValues.get(position).getStartdate()) + " - " + Util.convertTimeFormat2(mValues.get(position).getEnddate()));
            holder.tvDateFiled.setText("Date Filed: " + Util.convertTimeFormat2(mValues
                    .get(position).getDatefiled()));

            if (mValues.get(position).getRemarks() != null) {
                if (isJSONValid(mValues.get(position).getRemarks())) {
                    Gson gson = new Gson();
                    TeamOBWolfItem item = gson.fromJson(mValues.get(position).getRemarks(), TeamOBWolfItem.class);
                    holder.tvRemarks.setText("Job Code: " + item.getJobCode());
                    holder.tvRemarks.setVisibility(View.VISIBLE);
                } else {
                    holder.tvRemarks.setVisibility(View.GONE);
                }
            } else {
                holder.tvRemarks.setVisibility(View.GONE);
            }

            if (mValues.get(position).getStatuscode().equalsIgnoreCase("FOR_APPROVAL") && !checkifEditable(mValues.get(position))) {
                drawable.setColor(ContextCompat.getColor(mContext, R.color.gray_cancelled));
            }
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Caches the row's child views once per inflation; mItem is overwritten on every bind and read
     * by the click listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tvRequestor;
        public final TextView tvControlNo;
        public final TextView tvDateFiled;
        private final TextView tvDateStartEnd;
        private final TextView tvRemarks;
        private final ImageView imvCircle;
        private TeamOBItem mItem;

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

    private boolean checkifEditable(TeamOBItem item) {
        return item.isEditable();
    }

    // Only a JSON object counts as valid; a JSON array is parsed but still rejected.
    public boolean isJSONValid(String test) {
        // Example: "{\"jobCode\":1}" returns true, "[1]" parses as an array but returns false, and
        // "plain text" returns false.
        try {
            new JSONObject(test);
            return true;
        } catch (JSONException ex) {
            try {
                new JSONArray(test);
            } catch (JSONException ex1) {
            }
            return false;
        }
    }

    /**
     * Both callbacks receive the item last bound to the touched row.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(TeamOBItem item);
        void onLongClickRequest(TeamOBItem item);
    }
}
