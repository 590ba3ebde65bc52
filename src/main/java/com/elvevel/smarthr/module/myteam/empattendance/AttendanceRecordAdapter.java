/*
 * Shows each attendance record as one row of a RecyclerView. ListAdapter diffs every submitted
 * list through itemCallback. onBindViewHolder fills the row's date label, stripes the background
 * by position, and builds one child view per clock event, sorted by time, inside the row's
 * LinearLayout. ViewHolder caches the three views that binding writes to.
 */
package com.elvevel.smarthr.module.myteam.empattendance;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.recyclerview.extensions.ListAdapter;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvevel.smarthr.R;
import com.elvevel.smarthr.util.Util;

import java.util.ArrayList;
import java.util.Collections;

public class AttendanceRecordAdapter extends ListAdapter<AttendanceRecord, AttendanceRecordAdapter.ViewHolder> {


    private Context context;
    public AttendanceRecordAdapter(Context context) {
        super(itemCallback);
        this.context = context;
    }

    /**
     * Two records are the same item when employee id and date match, ignoring case. Their contents
     * count as unchanged when the number of events also matches; the events themselves are not
     * compared. Both checks dereference getEmployeeId, getDate and getAttendances, so these must
     * not be null.
     */
    public static DiffUtil.ItemCallback<AttendanceRecord> itemCallback = new DiffUtil.ItemCallback<AttendanceRecord>() {
        @Override
        public boolean areItemsTheSame(@NonNull AttendanceRecord oldItem, @NonNull AttendanceRecord newItem) {
            return oldItem.getEmployeeId().equalsIgnoreCase(newItem.getEmployeeId()) && oldItem.getDate().equalsIgnoreCase(newItem.getDate());
        }

        @Override
        public boolean areContentsTheSame(@NonNull AttendanceRecord oldItem, @NonNull AttendanceRecord newItem) {
            return
                    oldItem.getEmployeeId().equalsIgnoreCase(newItem.getEmployeeId())
                    && oldItem.getDate().equalsIgnoreCase(newItem.getDate())
                    && oldItem.getAttendances().size() == newItem.getAttendances().size();
        }

    };
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating with a null parent drops the LayoutParams declared on the XML root.
        // onBindViewHolder therefore sets match-parent width params on the row layout at every
        // bind.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.team_attendance_list_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        AttendanceRecord attendanceRecord = getItem(i);

        // A date that Util.isToday accepts is shown as the "today" string; any other date goes
        // through Util.convertTimeFormat3.
        viewHolder.tvDate.setText(Util.isToday(attendanceRecord.getDate()) ? context.getString(R.string.today) :  Util.convertTimeFormat3(attendanceRecord.getDate()));

        // Even positions get white and odd positions get blue50, which gives alternating row
        // colours.
        if (i % 2 == 0) {
            viewHolder.layout.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            viewHolder.layout.setBackgroundColor(context.getResources().getColor(R.color.blue50));
        }

        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewHolder.layout.setLayoutParams(params);
        ArrayList<SubordinateAttendance> mAttendances = attendanceRecord.getAttendances();

        // Sorts the record's own list in place, earliest event first, by each event's parsed time.
        // The list held by the model is reordered on every bind.
        Collections.sort(mAttendances, (r, r2) -> {
            return r.getActualTimeAndDate().compareTo(r2.getActualTimeAndDate());
        });

        // A recycled holder still holds the event views from its previous binding; they are
        // removed here so they do not pile up under the new ones.
        viewHolder.llAttendance.removeAllViewsInLayout();
        for (int j = 0; j < mAttendances.size(); j++) {
            SubordinateAttendance attendance = mAttendances.get(j);
            View view = LayoutInflater.from(context).inflate(R.layout.item_attendance_record, null);
            TextView tvTime = view.findViewById(R.id.tvTime);
            TextView tvType = view.findViewById(R.id.tvType);
            // Any event name other than IN, case ignored, is labelled Time Out. The time is
            // reformatted from yyyy-MM-dd'T'HH:mm:ss to h:mm:ss a, so an event at 14:05:09 reads
            // "Time Out - 2:05:09 PM".
            String str = attendance.getEventname().equalsIgnoreCase("IN") ? "Time In - " : "Time Out - ";
            tvTime.setText(str + Util.convertTimeFormat(attendance.getActualtime(), "yyyy-MM-dd'T'HH:mm:ss", "h:mm:ss a"));
            tvType.setText(attendance.getAttendancesource());
            viewHolder.llAttendance.addView(view);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout layout;
        TextView tvDate;
        LinearLayout llAttendance;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layoutAttendanceItem);
            tvDate = itemView.findViewById(R.id.tvDate);
            llAttendance = itemView.findViewById(R.id.llAttendance);
        }
    }
}
