/*
 * Binds MyCoe items to rows showing a coloured status circle, the document name, the formatted
 * creation date and the purpose. Taps and long presses go to an OnListFragmentInteractionListener,
 * which MyCoeList supplies. Lists passed to submitList are compared with DIFF_CALLBACK, so only
 * changed rows are rebound.
 */
package com.elvevel.smarthr.module.coe.my_coe;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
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
import com.elvevel.smarthr.module.coe.data.MyCoe;
import com.elvevel.smarthr.util.Util;

public class MyCoeListAdapter extends ListAdapter<MyCoe, MyCoeListAdapter.ViewHolder> {

    /**
     * May be null; both click handlers check it before calling.
     */
    private OnListFragmentInteractionListener mListener;
    /**
     * Taken from the parent in onCreateViewHolder and used by onBindViewHolder to resolve colours;
     * a holder is always created before it is bound, so it is set by then.
     */
    private Context mContext;

    public MyCoeListAdapter(OnListFragmentInteractionListener mListener) {
        super(DIFF_CALLBACK);
        this.mListener = mListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.fragment_coe_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // mutate() gives this row its own drawable state, so recolouring it does not change the
        // circles of other rows that share the background resource.
        GradientDrawable d = (GradientDrawable)holder.imvCircle.getBackground().mutate();
        // Green for approved requests, orange for pending ones.
        d.setColor(getItem(position).isApproved() ? ContextCompat.getColor(mContext, R.color.green_approved_bg) : ContextCompat.getColor(mContext, R.color.orange_pending));

        // The position is read when the click happens rather than captured at bind time, because
        // rows can move after a diff. NO_POSITION and the bounds check skip clicks on rows that
        // are being removed.
        holder.view.setOnClickListener(view -> {
            if (mListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION && holder.getAdapterPosition() < getItemCount()) {
                mListener.onClickRequest(getItem(holder.getAdapterPosition()));
            }
        });

        holder.view.setOnLongClickListener(view -> {
            if (mListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION && holder.getAdapterPosition() < getItemCount()) {
                mListener.onLongClickRequest(getItem(holder.getAdapterPosition()));
            }
            // Returning true consumes the long press, so a normal click is not also fired.
            return true;
        });

        holder.tvDocTemplate.setText(getItem(position).getDocumentName());
        // Despite its name, this field shows the creation date formatted by
        // Util.convertTimeFormat3.
        holder.tvEmployeeName.setText(Util.convertTimeFormat3(getItem(position).getDateCreated()));
        holder.tvPurpose.setText(getItem(position).getPurpose());
    }

    /**
     * Caches the row's views so that binding does not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView imvCircle;
        TextView tvDocTemplate;
        TextView tvPurpose;
        TextView tvEmployeeName;
        public ViewHolder(View view) {
            super(view);
            this.view = view;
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

    public static DiffUtil.ItemCallback<MyCoe> DIFF_CALLBACK
            = new DiffUtil.ItemCallback<MyCoe>() {

        @Override
        public boolean areItemsTheSame(MyCoe oldItem, MyCoe newItem) {
            // Rows are matched by coe id, which lets DiffUtil animate moves and updates instead of
            // replacing rows.
            return oldItem.getCoeId() == newItem.getCoeId();
        }

        @Override
        public boolean areContentsTheSame(MyCoe oldItem, MyCoe newItem) {
            // A matched row is rebound only when its html, approved or deleted value changes; a
            // change to the purpose or the date alone does not refresh it.
            return oldItem.getCoeId() == newItem.getCoeId()
                    && oldItem.getHtml().equals(newItem.getHtml())
                    && oldItem.isApproved() == newItem.isApproved()
                    && oldItem.isDeleted() == newItem.isDeleted();
        }
    };

    /**
     * Implemented by MyCoeList; both callbacks receive the item at the row's current adapter
     * position.
     */
    public interface OnListFragmentInteractionListener {
        void onClickRequest(MyCoe coeItem);
        void onLongClickRequest(MyCoe coeItem);
    }
}
