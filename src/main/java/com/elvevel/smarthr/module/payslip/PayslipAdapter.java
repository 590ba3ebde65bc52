/*
 * Binds payslip items to rows showing the pay date, the pay-period range and the attendance range,
 * with each date passed through Util.convertTimeFormat. Data arrives through the constructor or
 * setData, and a tap passes the row's item to the listener.
 */
package com.elvevel.smarthr.module.payslip;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvevel.smarthr.R;
import com.elvevel.smarthr.util.Util;

import java.util.ArrayList;

/**
 * {@link RecyclerView.Adapter} that can display a {@link PayslipItem}
 */
public class PayslipAdapter extends RecyclerView.Adapter<PayslipAdapter.ViewHolder> {

    private ArrayList<PayslipItem> mValues;
    private OnListFragmentInteractionListener mListener;

    public PayslipAdapter(ArrayList<PayslipItem> items, OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    /**
     * Swaps the list reference and redraws all rows; the payslip fragment passes its freshly
     * loaded database list here.
     */
    public void setData(ArrayList<PayslipItem> items) {
        mValues = items;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_payslip_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        holder.tvDate.setText(Util.convertTimeFormat(mValues.get(position).getPaydate()));
        // Builds "Pay Period - " followed by the start and end dates joined by " - "; the
        // attendance line below uses the same pattern.
        holder.tvPayPeriod.setText("Pay Period - " + Util.convertTimeFormat(mValues.get(position).getPayperiodstart()) + " - " + Util.convertTimeFormat(mValues.get(position).getPayperiodend()));
        holder.attendanceRev.setText("Attendance Reviewed - " + Util.convertTimeFormat(mValues.get(position).getAttendancestart()) + " - " + Util.convertTimeFormat(mValues.get(position).getAttendanceend()));

        // Reads holder.mItem at tap time, so a recycled row reports its current item.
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
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(PayslipItem item);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tvDate;
        public final TextView tvPayPeriod;
        public final TextView attendanceRev;
        public PayslipItem mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            tvDate = (TextView) view.findViewById(R.id.tvDate);
            // The pay-period and attendance views use the ids tvDate2 and tvDate3 from the row
            // layout.
            tvPayPeriod = (TextView) view.findViewById(R.id.tvDate2);
            attendanceRev = (TextView) view.findViewById(R.id.tvDate3);
        }

        @Override
        public String toString() {
            // Adds the pay-period text to the default description, for logs and debugging.
            return super.toString() + " '" + tvPayPeriod.getText() + "'";
        }
    }
}
