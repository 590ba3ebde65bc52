/*
 * Renders notification rows in a RecyclerView and passes taps to a listener. The list is held by
 * reference and swapped in whole through setData, which redraws every row. onCreateViewHolder
 * stores the parent's context, and onBindViewHolder later uses it for colors, so binding relies on
 * RecyclerView creating a holder before binding it. Each bind sets the title, optional content,
 * body, a background that marks seen or unseen rows, an icon chosen by type, and a relative "time
 * ago" label parsed from the creation date.
 */
package com.elvevel.smarthr.module.notification;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvevel.smarthr.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link Notif} and makes a call to the
 * specified {@link OnListFragmentInteractionListener}.
 */
public class NotifAdapter extends RecyclerView.Adapter<NotifAdapter.ViewHolder> {

    /**
     * Backing list, shared by reference with whoever passed it in; it is not copied.
     */
    private List<Notif> mValues;
    private final OnListFragmentInteractionListener mListener;
    /**
     * Set in onCreateViewHolder and read in onBindViewHolder to resolve color resources.
     */
    private Context mContext;

    /**
     * Parses the creation date in the form year-month-day, a literal T, then
     * hours:minutes:seconds, with no time zone part.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    public NotifAdapter(List<Notif> items, OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    /**
     * Replaces the list reference, then redraws every row because it gives no item-level change
     * details.
     */
    public void setData(ArrayList<Notif> notifs) {
        mValues = notifs;
        this.notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_notif_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The holder keeps the current item so the click listener reports whatever this holder
        // shows at click time, even after it has been recycled.
        holder.mItem = mValues.get(position);
        String title = mValues.get(position).getTitle();
        String content = mValues.get(position).getContent();
        holder.mTitle.setText(title);
        // Content appears only for titles containing "Request" (case-sensitive) with non-empty
        // content. The else branch hides it so a recycled row does not keep content from an
        // earlier item.
        if (title.contains("Request") && !TextUtils.isEmpty(content)) {
            holder.mContent.setText(content);
            holder.mContent.setVisibility(View.VISIBLE);
        } else {
            holder.mContent.setVisibility(View.GONE);
        }

        holder.mBody.setText(mValues.get(position).getBody());
        // Unseen rows get the bluegrey50 background and seen rows a transparent one, so marking an
        // item seen and rebinding clears the highlight.
        int savedColor = (mValues.get(position).isSeen()) ?
                ContextCompat.getColor(mContext, R.color.transparent) :
                ContextCompat.getColor(mContext, R.color.bluegrey50);
        holder.mView.setBackgroundColor(savedColor);
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onListFragmentInteraction(holder.mItem);
                }
            }
        });

        // Type matching ignores case. The final else sets a default logo so a recycled row never
        // keeps the icon of a previous type.
        if (mValues.get(position).getType().equalsIgnoreCase("OB_REQUEST") ) {
            holder.imvIcon.setImageResource(R.drawable.ic_briefcase);
        } else if (mValues.get(position).getType().equalsIgnoreCase("LEAVE_REQUEST")) {
            holder.imvIcon.setImageResource(R.drawable.ic_leave);
        }else if (mValues.get(position).getType().equalsIgnoreCase("OT_REQUEST")) {
            holder.imvIcon.setImageResource(R.drawable.ic_overtime);
        }else if (mValues.get(position).getType().equalsIgnoreCase("UT_REQUEST")) {
            holder.imvIcon.setImageResource(R.drawable.ic_timer);
        }else if (mValues.get(position).getType().equalsIgnoreCase("RS_REQUEST")) {
            holder.imvIcon.setImageResource(R.drawable.ic_reservation);
        } else if (mValues.get(position).getType().equalsIgnoreCase("PAYSLIP")) {
            holder.imvIcon.setImageResource(R.drawable.ic_paycheck);
        } else if (mValues.get(position).getType().equalsIgnoreCase("ANNOUNCEMENT")) {
            holder.imvIcon.setImageResource(R.drawable.ic_action_appointment_reminders);
        } else {
            holder.imvIcon.setImageResource(R.drawable.ic_notif_logo_smarthr);
        }

        Date date_notif = null;
        try {
            date_notif = sdf.parse(mValues.get(position).getDate_created());
            long time_milis = date_notif.getTime();    // > notification creation time in milliseconds
            long now_milis = new Date().getTime();   // > get miliseconds dari tanggal sekarang
            // Gives the span from creation to now at one-second resolution in abbreviated form.
            // For example, a creation time 300000 ms before now yields a five-minute span.
            String timeAgo = (String) DateUtils.getRelativeTimeSpanString(time_milis, now_milis, DateUtils.SECOND_IN_MILLIS,
                    DateUtils.FORMAT_ABBREV_RELATIVE);

            holder.timestamp.setText(timeAgo);
        } catch (ParseException e) {
            e.printStackTrace();
            // Clears the label on a bad date so a recycled row does not show another item's time.
            holder.timestamp.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mTitle;
        public final TextView mContent;
        public final TextView mBody;
        public final ImageView imvIcon;
        public final TextView timestamp;
        public Notif mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mTitle = (TextView) view.findViewById(R.id.title);
            mContent = (TextView) view.findViewById(R.id.content);
            mBody = (TextView) view.findViewById(R.id.body);
            imvIcon = (ImageView) view.findViewById(R.id.imvIcon);
            timestamp = (TextView) view.findViewById(R.id.timestamp);
        }

        @Override
        public String toString() {
            // Appends the content text for debugging output.
            return super.toString() + " '" + mContent.getText() + "'";
        }
    }

    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(Notif item);
    }
}
