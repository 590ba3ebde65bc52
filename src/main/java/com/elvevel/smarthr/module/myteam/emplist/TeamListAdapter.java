/*
 * Binds Subordinate records to rows of the team list and passes row taps to a listener. As a
 * ListAdapter it takes whole lists through submitList. It uses the static itemCallback to find
 * which rows were added, removed, moved or changed, so only changed rows are rebound. Each row
 * shows the name, "department - designation", the company, the employee id, and a circle coloured
 * by the active flag.
 */
package com.elvevel.smarthr.module.myteam.emplist;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.recyclerview.extensions.ListAdapter;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvevel.smarthr.R;
import com.elvevel.smarthr.module.myteam.subordinates.Subordinate;

public class TeamListAdapter extends ListAdapter<Subordinate, TeamListAdapter.ViewHolder> {

    private Context context;
    private TeamListAdapterListener listener;

    /**
     * The listener may be null; taps are then ignored.
     */
    public TeamListAdapter(Context context, TeamListAdapterListener listener) {
        super(itemCallback);
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_subordinates_list,parent,false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        final Subordinate item = getItem(position);
        holder.tvName.setText(item.getFullname());
        holder.tvPosition.setText(item.getDepartmentname() + " - " + item.getDesignationname());
        holder.tvCompany.setText(item.getCompanyname());
        holder.tvEmpId.setText(item.getEmpid());

        // The click listener is set again on every bind, so it captures the item now at this
        // position. A recycled holder therefore reports its new item, not the one it showed
        // before.
        holder.view.setOnClickListener(view -> {
            if(listener != null){
                listener.onItemClick(item);
            }
        });

        // mutate() gives this row its own drawable state. Drawables loaded from one resource share
        // state, so recolouring without it would recolour the circle in every row.
        GradientDrawable drawable = (GradientDrawable) holder.imvCircle.getBackground().mutate();

        // Active subordinates get the approved green; all others get the cancelled gray.
        if(item.isIsactive()){
            drawable.setColor(ContextCompat.getColor(context,R.color.green_approved_bg));
        }else{
            drawable.setColor(ContextCompat.getColor(context,R.color.gray_cancelled));
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        View view;
        ImageView imvCircle;
        TextView tvName,tvPosition,tvCompany,tvEmpId;

        public ViewHolder(View v) {
            super(v);

            view = v;
            imvCircle = v.findViewById(R.id.imvCircle);
            tvName = v.findViewById(R.id.tvSubordinateName);
            tvCompany = v.findViewById(R.id.tvCompanyName);
            tvEmpId = v.findViewById(R.id.tvSubordinateEmpId);
            tvPosition = v.findViewById(R.id.tvPosition);
        }
    }

    /**
     * Rows count as the same item when getColumnId matches, and only then is areContentsTheSame
     * asked whether the row needs rebinding.
     */
    public static DiffUtil.ItemCallback<Subordinate> itemCallback = new DiffUtil.ItemCallback<Subordinate>() {
        @Override
        public boolean areItemsTheSame(@NonNull Subordinate oldItem, @NonNull Subordinate newItem) {
            return oldItem.getColumnId() == newItem.getColumnId();
        }

        @Override
        public boolean areContentsTheSame(@NonNull Subordinate oldItem, @NonNull Subordinate newItem) {

            // Employee id and full name are compared ignoring case; department, designation,
            // company and active flag must match exactly, so any of these changes rebinds the row.
            boolean same = false;

            // Because of the case-insensitive compare, a change from "Ana Cruz" to "ANA CRUZ"
            // alone does not rebind, and the row keeps the old casing. equalsIgnoreCase is called
            // on the old item, so its employee id and full name have to be non-null.
            if(oldItem.getEmpid().equalsIgnoreCase(newItem.getEmpid())){
                if(oldItem.getFullname().equalsIgnoreCase(newItem.getFullname())
                        && TextUtils.equals(oldItem.getDepartmentname(), newItem.getDepartmentname())
                        && TextUtils.equals(oldItem.getDesignationname(), newItem.getDesignationname())
                        && TextUtils.equals(oldItem.getCompanyname(), newItem.getCompanyname())
                        && oldItem.isIsactive() == newItem.isIsactive()){
                    same = true;
                }
            }

            return same;
        }
    };

    /**
     * TeamList implements this to open the tapped subordinate's profile.
     */
    interface TeamListAdapterListener{
        void onItemClick(Subordinate subordinate);
    }
}
