/*
 * Binds overtime requests to list rows in one of two layouts, chosen once at construction. The
 * approver's layout shows the requester's name, the overtime type and the parsed remarks; the
 * requester's own layout shows the control number, the dates and a job code when one is present.
 * Each bind colors the row's status circle from the status code, then resets every text and
 * visibility so a recycled row keeps nothing from its last item. Taps and long presses go to the
 * listener with the item stored on the holder, and the two JSON helpers decide how the remarks
 * text is read.
 */
package com.elvevel.smarthr.module.overtime;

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
import com.google.gson.JsonParseException;
import com.elvevel.smarthr.R;
import com.elvevel.smarthr.module.official_business.OBWolfItem;
import com.elvevel.smarthr.util.Util;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * {@link RecyclerView.Adapter} that can display a {@link OTItem} and makes a call to the
 * specified {@link OnListFragmentInteractionListener}.
 */
public class OTListAdapter extends RecyclerView.Adapter<OTListAdapter.ViewHolder> {

    /**
     * Fixed for the adapter's life; it selects both the inflated layout and the binding branch, so
     * one adapter never mixes the two row kinds.
     */
    private final boolean mForApproval;
    /**
     * Taken from the parent in onCreateViewHolder, which runs before any bind, so the color
     * lookups in onBindViewHolder have a context.
     */
    private Context mContext;
    private ArrayList<OTItem> mValues;
    private OnListFragmentInteractionListener mListener;

    public OTListAdapter(ArrayList<OTItem> items, OnListFragmentInteractionListener listener, boolean forApproval) {
        mValues = items;
        mListener = listener;
        mForApproval = forApproval;
    }

    /**
     * Swaps in the caller's list reference and redraws every row.
     */
    public void setData(ArrayList<OTItem> items) {
        mValues = items;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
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

        holder.mItem = mValues.get(position);
        // mutate gives this row's background its own drawable state, so setting its color does not
        // recolor other rows that share the same background resource.
        GradientDrawable bgShape = (GradientDrawable) holder.imvCircle.getBackground().mutate();

        // Case-insensitive match: APPROVED gives green, CANCELLED gray and DISAPPROVED red. Any
        // other code, FOR_APPROVAL included, gives orange unless the check at the end of either
        // branch overrides it.
        bgShape.setColor((mValues.get(position).getStatuscode().equalsIgnoreCase("APPROVED") ?
                ContextCompat.getColor(mContext, R.color.green_approved_bg) :
                (mValues.get(position).getStatuscode().equalsIgnoreCase("CANCELLED") ?
                        ContextCompat.getColor(mContext, R.color.gray_cancelled) :
                        (mValues.get(position).getStatuscode().equalsIgnoreCase("DISAPPROVED") ?
                                ContextCompat.getColor(mContext, R.color.red_disapproved) :
                                ContextCompat.getColor(mContext, R.color.orange_pending))
                )));

        // The listener reads holder.mItem at tap time, so it reports the item now bound to the
        // row, not the one bound when this listener was made.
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

        holder.mView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the normal click listener does not
                // also fire.
                mListener.onLongClickRequest(holder.mItem);
                return true;
            }
        });

        if (mForApproval) {
            // Set visible on every bind because the holder may be reused.
            holder.tvRequestor.setVisibility(View.VISIBLE);
            // In this layout the control-number view carries the requester's full name, and the
            // requester view carries the control number.
            holder.tvControlNo.setText(mValues.get(position).getFullname());
            holder.tvRequestor.setText(mValues.get(position).getControlnumber());
            // Reads as type, start and end joined by " - ", with both times formatted by
            // convertTimeFormat3.
            holder.tvDateStartEnd.setText(mValues.get(position).getOvertimetype() + " - " + Util.convertTimeFormat3(mValues.get(position).getStartdate()) + " - " + Util.convertTimeFormat3(mValues.get(position).getEnddate()));
            holder.tvDateFiled.setText(Util.convertTimeFormat4(mValues.get(position).getDatefiled()));

            if (mValues.get(position).getRemarks() != null) {

                // Remarks are tried first as a JSON array, then as a JSON object, and otherwise
                // shown as raw text.
                if (isJSONArrayValid(mValues.get(position).getRemarks()) == true) {

                    Gson gson = new Gson();
                    OwenItem[] usersJsonArray;
                    try {
                        usersJsonArray = gson.fromJson(mValues.get(position).getRemarks(), OwenItem[].class);
                    } catch (JsonParseException e) {
                        // Not an array of items after all, so it is shown as plain text.
                        usersJsonArray = null;
                    }
                    // JSON Contains an Array
                    if (usersJsonArray == null) {
                        holder.tvRemarks.setText(mValues.get(position).getRemarks());
                    } else if (usersJsonArray.length > 0) {
                        // Only the first element's ticket number is shown, even when there are
                        // several; remarks of "[]" parse to an empty array and fall through to
                        // blank the view.
                        holder.tvRemarks.setText(usersJsonArray[0].getTicketNo());
                    } else {
                        holder.tvRemarks.setText("");
                    }
                } else {

                    // An object is read as an OBWolfItem, and only its job code is shown, prefixed
                    // with "Job Code: ".
                    if (isJSONValid(mValues.get(position).getRemarks()) == true) {
                        Gson gson = new Gson();
                        OBWolfItem obWolfItem = gson.fromJson(mValues.get(position).getRemarks(), OBWolfItem.class);
                        Log.d("TEST", "Wolf Job Code " + obWolfItem.getJobCode());
                        holder.tvRemarks.setText("Job Code: " + obWolfItem.getJobCode());
                    } else {
                        holder.tvRemarks.setText(mValues.get(position).getRemarks());
                    }

                }

            } else {
                holder.tvRemarks.setText(mValues.get(position).getRemarks());
            }
            // A pending request that is not editable replaces the orange with the cancelled gray.
            // This runs after the status color is set, so it wins.
            if (mValues.get(position).getStatuscode().equalsIgnoreCase("FOR_APPROVAL") && mValues.get(position).isEditable() == false) {
                bgShape.setColor(ContextCompat.getColor(mContext, R.color.gray_cancelled));
            }
        } else {
            // Hidden here, since these rows show the current user's own requests without a
            // requester line.
            holder.tvRequestor.setVisibility(View.GONE);
            holder.tvControlNo.setText(mValues.get(position).getControlnumber());
            holder.tvDateStartEnd.setText(Util.convertTimeFormat2(mValues.get(position).getStartdate()) + " - " + Util.convertTimeFormat2(mValues.get(position).getEnddate()));
            holder.tvDateFiled.setText("Date Filed: " + Util.convertTimeFormat2(mValues.get(position).getDatefiled()));

            // Unlike the approval branch, remarks appear here only when they parse as a JSON
            // object; plain text and arrays hide the view.
            if (mValues.get(position).getRemarks() != null) {

                if (isJSONValid(mValues.get(position).getRemarks()) == true) {
                    Gson gson = new Gson();
                    OBWolfItem obWolfItem = gson.fromJson(mValues.get(position).getRemarks(), OBWolfItem.class);
                    holder.tvRemarks.setText("Job Code: " + obWolfItem.getJobCode());
                    // Visibility is restored explicitly because a recycled holder may still have
                    // it hidden from an earlier item.
                    holder.tvRemarks.setVisibility(View.VISIBLE);
                } else {
                    holder.tvRemarks.setVisibility(View.GONE);
                }
            } else {
                holder.tvRemarks.setVisibility(View.GONE);
            }
            if (mValues.get(position).getStatuscode().equalsIgnoreCase("FOR_APPROVAL") && mValues.get(position).isEditable() == false) {
                bgShape.setColor(ContextCompat.getColor(mContext, R.color.gray_cancelled));
            }

        }

    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Returns true only when the text is a JSON object.
     */
    public boolean isJSONValid(String test) {
        // Any text the JSONObject constructor rejects gives false, including a JSON array such as
        // "[1]"; the array parse in the catch does not affect the result.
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
     * Returns true when the first JSON value in the text is an array. nextValue reads only that
     * one value, so text after it is not examined. Text such as "abc" is read as a plain string
     * value and gives false, and an empty string throws and gives false.
     */
    public boolean isJSONArrayValid(String test) {
        try {
            Object json = new JSONTokener(test).nextValue();
            if (json instanceof JSONArray) {
                return true;
            }
        } catch (JSONException e) {

        }
        return false;
    }

    /**
     * Both ends are inclusive and compared in epoch milliseconds, so a target equal to startDate
     * or endDate counts as within the range.
     */
    private boolean withinDateRange(Calendar startDate, Calendar endDate, Calendar targetDate) {
        return targetDate.getTimeInMillis() >= startDate.getTimeInMillis() &&
                targetDate.getTimeInMillis() <= endDate.getTimeInMillis();
    }

    /**
     * Implemented by the host screen; a tap and a long press on a row each pass that row's item.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(OTItem item);

        void onLongClickRequest(OTItem item);
    }

    /**
     * Both row layouts are read with the same six view ids, looked up once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tvRequestor;
        public final TextView tvControlNo;
        public final TextView tvDateFiled;
        private final TextView tvDateStartEnd;
        private final TextView tvRemarks;
        private final ImageView imvCircle;
        /**
         * Rewritten on every bind and read by the click listeners.
         */
        public OTItem mItem;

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
