/*
 * RecyclerView adapter that draws official-business requests in one of two row layouts, fixed at
 * construction by forApproval. Each bind colours a status circle from the status code and fills
 * the text views in an order that depends on the mode. Remarks that hold a JSON object become a
 * job-code line. Taps and long taps go to the listener supplied by OBList, which also swaps the
 * backing list through setData.
 */
package com.elvevel.smarthr.module.official_business;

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

public class OBListAdapter extends RecyclerView.Adapter<OBListAdapter.ViewHolder> {

    private OnListFragmentInteractionListener mListener;
    /**
     * Held by reference; setData swaps in a new list and redraws every row.
     */
    private ArrayList<OBItem> mValues;
    private final boolean mForApproval;
    private Context mContext;

    public OBListAdapter(ArrayList<OBItem> items, OnListFragmentInteractionListener listener, boolean forApproval) {
        mValues = items;
        mListener = listener;
        mForApproval = forApproval;
    }


    public void setData(ArrayList<OBItem> data) {
        mValues = data;
        notifyDataSetChanged();
    }

    @Override
    public OBListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for the colour lookups in onBindViewHolder, which relies on a holder having been
        // created first.
        mContext = parent.getContext();
        View view = mForApproval ? LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_request_list_item_for_approval, parent, false) : LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_request_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final OBListAdapter.ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);

        // mutate() gives this row its own drawable state, so setting a colour does not recolour
        // other rows that share the same background resource.
        GradientDrawable bgShape = (GradientDrawable) holder.imvCircle.getBackground().mutate();
        // Case is ignored: APPROVED is green, CANCELLED gray and DISAPPROVED red, while any other
        // status, FOR_APPROVAL included, is orange.
        bgShape.setColor(mValues.get(position).getStatuscode().equalsIgnoreCase("APPROVED") ? ContextCompat.getColor(mContext, R.color.green_approved_bg) :
                mValues.get(position).getStatuscode().equalsIgnoreCase("CANCELLED") ? ContextCompat.getColor(mContext, R.color.gray_cancelled) :
                        mValues.get(position).getStatuscode().equalsIgnoreCase("DISAPPROVED") ? ContextCompat.getColor(mContext, R.color.red_disapproved) : ContextCompat.getColor(mContext, R.color.orange_pending));
        // Listeners are reattached on every bind and read holder.mItem at click time, so a
        // recycled holder reports the item it shows now.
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
                // Returning true consumes the long press, so the ordinary click does not fire as
                // well.
                return true;
            }
        });

        // In approval mode the full name goes into the control-number view and the control number
        // into the requestor view, and dates use the convertTimeFormat3 and convertTimeFormat4
        // formats.
        if (mForApproval){
            holder.tvRequestor.setVisibility(View.VISIBLE);
            holder.tvControlNo.setText(mValues.get(position).getFullname());
            holder.tvRequestor.setText(mValues.get(position).getControlnumber());
            holder.tvDateStartEnd.setText(Util.convertTimeFormat3(mValues.get(position).getStartdate()) + " - " + Util.convertTimeFormat3(mValues.get(position).getEnddate()));
            holder.tvDateFiled.setText(Util.convertTimeFormat4(mValues.get(position).getDatefiled()));

            // Remarks that parse as a JSON object are read as an OBWolfItem and shown as its job
            // code; plain text is shown as it is, and null remarks set null text.
            if (mValues.get(position).getRemarks() != null){
                if(isJSONValid(mValues.get(position).getRemarks())){
                    OBWolfItem item = new Gson().fromJson(mValues.get(position).getRemarks(), OBWolfItem.class);
                    Log.d("TEST", "Wolf Job Code "+ item.getJobCode());
                    holder.tvRemarks.setText("Job Code: " + item.getJobCode());
                }
                else {
                    holder.tvRemarks.setText(mValues.get(position).getRemarks());
                }
            }
            else {
                holder.tvRemarks.setText(mValues.get(position).getRemarks());
            }

            // A pending item that is not editable gets a gray circle instead of orange, overriding
            // the colour set above.
            if (mValues.get(position).getStatuscode().equalsIgnoreCase("FOR_APPROVAL")){
                if (!mValues.get(position).isEditable())
                    bgShape.setColor(ContextCompat.getColor(mContext, R.color.gray_cancelled));
            }

        }else {
            // In the user's own list the requestor view is hidden, and remarks appear only when
            // they hold a JSON object; plain-text or null remarks hide the view.
            holder.tvRequestor.setVisibility(View.GONE);
            holder.tvControlNo.setText(mValues.get(position).getControlnumber());
            holder.tvDateStartEnd.setText(Util.convertTimeFormat2(mValues.get(position).getStartdate()) + " - " + Util.convertTimeFormat2(mValues.get(position).getEnddate()));
            holder.tvDateFiled.setText("Date Filed: " + Util.convertTimeFormat2(mValues.get(position).getDatefiled()));

            if (mValues.get(position).getRemarks() != null){
                if(isJSONValid(mValues.get(position).getRemarks())){
                    OBWolfItem item = new Gson().fromJson(mValues.get(position).getRemarks(), OBWolfItem.class);
                    holder.tvRemarks.setText("Job Code: " + item.getJobCode());
                    holder.tvRemarks.setVisibility(View.VISIBLE);
                }
                else {
                    holder.tvRemarks.setVisibility(View.GONE);
                }
            }
            else {
                holder.tvRemarks.setVisibility(View.GONE);
            }

            if (mValues.get(position).getStatuscode().equalsIgnoreCase("FOR_APPROVAL")){
                if (!mValues.get(position).isEditable())
                    bgShape.setColor(ContextCompat.getColor(mContext, R.color.gray_cancelled));
            }

        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }


    /**
     * OBList implements this, and the adapter calls it from the row click listeners.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(OBItem item);

        void onLongClickRequest(OBItem item);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tvRequestor;
        public final TextView tvControlNo;
        public final TextView tvDateFiled;
        private final TextView tvDateStartEnd;
        private final TextView tvRemarks;
        private final ImageView imvCircle;
        private OBItem mItem;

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

    // Only a JSON object counts as valid; a JSON array is parsed but still rejected
    public boolean isJSONValid(String test) {
        // Example: plain text such as a note fails both parses and returns false, while a
        // brace-enclosed object string returns true.
        try {
            new JSONObject(test);
        } catch (JSONException ex) {
            try {
                new JSONArray(test);
            } catch (JSONException ex1) {
                return false;
            }
            return false;
        }
        return true;
    }

}
