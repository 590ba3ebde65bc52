/*
 * Shows employee COE requests in a RecyclerView. It extends ListAdapter, so submitList diffs each
 * new list against the old one with DIFF_CALLBACK and updates only the rows that changed. Each row
 * shows the document name, the requester's name with the formatted creation date, and the purpose,
 * with a circle colored green for approved and orange for pending. Taps and long presses pass the
 * row's current item to the listener supplied by the fragment.
 */
package com.elvevel.smarthr.module.coe.employee_coe;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.recyclerview.extensions.ListAdapter;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvevel.smarthr.R;
import com.elvevel.smarthr.module.coe.data.EmployeeCoe;
import com.elvevel.smarthr.util.Util;

public class EmployeeCoeListAdapter extends ListAdapter<EmployeeCoe, EmployeeCoeListAdapter.ViewHolder> {

    private Context mContext;

    public static DiffUtil.ItemCallback<EmployeeCoe> DIFF_CALLBACK = new DiffUtil.ItemCallback<EmployeeCoe>() {
        @Override
        public boolean areItemsTheSame(EmployeeCoe oldItem, EmployeeCoe newItem) {
            // Rows count as the same item when their COE ids match, so an update with a new
            // approval flag animates in place rather than as a removal plus an insert.
            return oldItem.getCoeId() == newItem.getCoeId();
        }

        @Override
        public boolean areContentsTheSame(EmployeeCoe oldItem, EmployeeCoe newItem) {
            // Only id, html and the approved and deleted flags are compared; a change only to the
            // name, purpose or date does not rebind the row.
            return oldItem.getCoeId() == newItem.getCoeId() && oldItem.getHtml().equals(newItem.getHtml())
                    && oldItem.isApproved() == newItem.isApproved() && oldItem.isDeleted() == newItem.isDeleted();
        }
    };

    private OnListFragmentInteractionListener mListener;

    public EmployeeCoeListAdapter(OnListFragmentInteractionListener listener) {
        super(DIFF_CALLBACK);
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for onBindViewHolder's color lookups; a holder is always created before it is
        // bound, so this is set before it is read.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_coe_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // mutate() gives this row its own drawable state, so setting its color does not recolor
        // other rows that share the same background.
        GradientDrawable gradientDrawable = (GradientDrawable) holder.imvCircle.getBackground().mutate();

        if(getItem(position).isApproved()) gradientDrawable.setColor(ContextCompat.getColor(mContext, R.color.green_approved_bg));
        else gradientDrawable.setColor(ContextCompat.getColor(mContext, R.color.orange_pending));

        holder.view.setOnClickListener(v -> {
            // The position is read at click time: rows kept by a list update keep their listener.
            if(mListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION && holder.getAdapterPosition() < getItemCount()) {
                mListener.onClickRequest(getItem(holder.getAdapterPosition()));
            }
        });

        holder.view.setOnLongClickListener(v -> {
            if(mListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION && holder.getAdapterPosition() < getItemCount()) {
                mListener.onLongClickRequest(getItem(holder.getAdapterPosition()));
            }

            // Returning true consumes the long press, so no normal click follows it.
            return true;
        });

        holder.tvDocTemplate.setText(getItem(position).getDocumentName());
        // Gives text such as "full name | date", with the date formatted by
        // Util.convertTimeFormat3.
        holder.tvEmployeeName.setText(getItem(position).getFullName() + " | " + Util.convertTimeFormat3(getItem(position).getDateCreated()));
        holder.tvPurpose.setText(getItem(position).getPurpose());
    }

    public class ViewHolder extends  RecyclerView.ViewHolder {
        View view;
        ImageView imvCircle;
        TextView tvDocTemplate;
        TextView tvPurpose;
        TextView tvEmployeeName;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            imvCircle = view.findViewById(R.id.imvCircle);
            tvDocTemplate = view.findViewById(R.id.tvDocTemplate);
            tvPurpose = view.findViewById(R.id.tvPurpose);
            tvEmployeeName = view.findViewById(R.id.tvEmployeeName);
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }

    public interface OnListFragmentInteractionListener {
        void onClickRequest(EmployeeCoe coeItem);
        void onLongClickRequest(EmployeeCoe coeItem);
    }
}
