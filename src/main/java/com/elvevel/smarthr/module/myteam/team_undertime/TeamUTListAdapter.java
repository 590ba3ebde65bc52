/*
 * Binds team undertime items to RecyclerView rows, using a for-approval row layout or the plain
 * one depending on a flag fixed at construction. Each row gets a status-colored circle and date
 * text formatted through Util. Taps and long presses are forwarded to the listener with the row's
 * item. setData replaces the whole list reference and redraws, which is how TeamUTList switches
 * between local rows and search results.
 */
package com.elvevel.smarthr.module.myteam.team_undertime;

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

public class TeamUTListAdapter extends RecyclerView.Adapter<TeamUTListAdapter.ViewHolder> {

    /**
     * Held by reference, not copied, so the list passed in is the one shown; getItemCount reads
     * its size directly.
     */
    private ArrayList<TeamUTItem> mValues;
    private TeamUTListAdapter.OnListFragmentInteractionListener mListener;
    /**
     * Set when a holder is created, which happens before any bind, and used to resolve status
     * colors.
     */
    private Context mContext;
    private final boolean mForApproval;

    public TeamUTListAdapter(ArrayList<TeamUTItem> items, OnListFragmentInteractionListener listener, boolean forApproval) {
        mValues = items;
        mListener = listener;
        mForApproval = forApproval;
    }

    public void setData(ArrayList<TeamUTItem> data) {
        mValues = data;
        notifyDataSetChanged();
    }

    @Override
    public TeamUTListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        // mForApproval is final, so every row of one adapter uses the same layout.
        View view = mForApproval?
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.fragment_request_list_item_for_approval, parent, false) :
                LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_request_list_item, parent, false);
        return new TeamUTListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TeamUTListAdapter.ViewHolder holder, int position) {
        // Stored on the holder so the click listeners below report the item bound at click time,
        // not the one from when the holder was first used.
        holder.mItem = mValues.get(position);
        // mutate() gives this row its own drawable state, so recoloring it does not recolor other
        // rows that share the same background.
        GradientDrawable shape = (GradientDrawable) holder.imvCircle.getBackground().mutate();
        // Status is matched ignoring case. For example, "approved" gives green, "Cancelled" gray
        // and "DISAPPROVED" red; any other value gives orange.
        int color = (mValues.get(position).getStatuscode().equalsIgnoreCase("APPROVED")) ?
                ContextCompat.getColor(mContext, R.color.green_approved_bg) :
                (mValues.get(position).getStatuscode().equalsIgnoreCase("CANCELLED")) ?
                        ContextCompat.getColor(mContext, R.color.gray_cancelled) :
                        (mValues.get(position).getStatuscode().equalsIgnoreCase("DISAPPROVED")) ?
                                ContextCompat.getColor(mContext, R.color.red_disapproved) :
                                ContextCompat.getColor(mContext, R.color.orange_pending);
        shape.setColor(color);

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    // Notify the listener that an item has been selected.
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

        // For-approval rows swap the fields: tvControlNo shows the full name and tvRequestor the
        // control number, dates use Util formats 3 and 4, and remarks are shown. Other rows hide
        // tvRequestor and use format 2, with a "Date Filed: " prefix.
        if(mForApproval) {
            holder.tvRequestor.setVisibility(View.VISIBLE);
            holder.tvControlNo.setText(mValues.get(position).getFullname());
            holder.tvRequestor.setText(mValues.get(position).getControlnumber());
            holder.tvDateStartEnd.setText(Util.convertTimeFormat3(
                    mValues.get(position).getStartdate())
                    + " - " +
                    Util.convertTimeFormat3(mValues.get(position).getEnddate()));
            holder.tvDateFiled.setText(Util.convertTimeFormat4(mValues.get(position).getDatefiled()));
            holder.tvRemarks.setText(mValues.get(position).getRemarks());
        } else {
            holder.tvRequestor.setVisibility(View.GONE);
            holder.tvControlNo.setText(mValues.get(position).getControlnumber());
            holder.tvDateStartEnd.setText(Util.convertTimeFormat2(
                    mValues.get(position).getStartdate())
                    + " - " +
                    Util.convertTimeFormat2(mValues.get(position).getEnddate()));
            holder.tvDateFiled.setText("Date Filed: " +
                    Util.convertTimeFormat2(mValues.get(position).getDatefiled()));
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(TeamUTItem item);

        void onLongClickRequest(TeamUTItem item);
    }

    /**
     * Looks up the row's views once, so binding does not search the view tree for every row;
     * tvRemarks is written only in for-approval mode.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tvRequestor, tvControlNo, tvDateFiled;
        private final TextView tvDateStartEnd, tvRemarks;
        private final ImageView imvCircle;
        public TeamUTItem mItem;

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
