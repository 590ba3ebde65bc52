/*
 * Binds EmployeeMemo records to list rows, showing title, author, formatted publish date and
 * control number, and reports row taps to the listener supplied by the list fragment. The fragment
 * swaps in whole lists with setData, which redraws every row. Rows for unread memos get a tinted
 * background.
 */
package com.elvevel.smarthr.module.employeememo;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvevel.smarthr.R;
import com.elvevel.smarthr.util.Util;

import java.util.ArrayList;

public class EmployeeMemoListAdapter extends RecyclerView.Adapter<EmployeeMemoListAdapter.ViewHolder> {

    /**
     * The list being shown; setData replaces the reference without copying, so later changes to
     * the caller's list appear on the next redraw.
     */
    private ArrayList<EmployeeMemo> mValues;
    private OnListFragmentInteractionListener mListener;
    private Context mContext;


    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(EmployeeMemo item);
    }

    public EmployeeMemoListAdapter(ArrayList<EmployeeMemo> items, OnListFragmentInteractionListener listener, Context context) {
        mValues = items;
        mListener = listener;
    }

    public void setData(ArrayList<EmployeeMemo> newArrayList) {
        this.mValues = newArrayList;
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        // The context for color lookups comes from the parent here, and RecyclerView creates a
        // holder before binding it, so onBindViewHolder can use mContext.
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_employee_memo_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        // Empty strings render as "-"; the same rule applies to author, control number and the
        // formatted date below.
        holder.tvTitle.setText(mValues.get(position).getTitle().equals("") ? "-" : mValues.get(position).getTitle());
        holder.tvAuthor.setText(mValues.get(position).getEmployeeName().equals("") ? "-" : mValues.get(position).getEmployeeName());

        // A null date shows "-", and so does a date that Util.convertTimeFormat turns into an
        // empty string.
        if (mValues.get(position).getDatePublished() != null) {
            holder.tvContent.setText(Util.convertTimeFormat(String.valueOf(mValues.get(position).getDatePublished())).equals("")
                    ? "-" : Util.convertTimeFormat(String.valueOf(mValues.get(position).getDatePublished())));
        } else {
            holder.tvContent.setText("-");
        }

        holder.tvMemoCode.setText(mValues.get(position).getControlNumber().equals("") ? "-" : mValues.get(position).getControlNumber());
        // Read memos keep a transparent background, while unread ones are tinted bluegrey50.
        holder.mView.setBackgroundColor(mValues.get(position).getIsRead()
                ?
                ContextCompat.getColor(mContext, R.color.transparent) :
                ContextCompat.getColor(mContext, R.color.bluegrey50)
        );

        // The click reads holder.mItem, which is reset on every bind, so a recycled row reports
        // the memo it currently shows.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onListFragmentInteraction(holder.mItem);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tvTitle, tvAuthor, tvContent, tvMemoCode;
        public EmployeeMemo mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvAuthor = (TextView) view.findViewById(R.id.tvAuthor);
            tvContent = (TextView) view.findViewById(R.id.tvContent);
            tvMemoCode = (TextView) view.findViewById(R.id.tvMemoCode);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + tvAuthor.getText() + "'";
        }
    }
}
