/*
 * Base for new-request forms with start and end date and time fields and a remarks field. onCreate
 * reads the chosen request type, and onViewCreated sets the title, fills default times and
 * attaches the pickers. The action button runs the subclass's itemsValid, then a confirm dialog,
 * then submitRequest. The date and time pickers share one Calendar field, and every picked value
 * goes through validateDateAndTime, which keeps the end at least one hour after the start.
 */
package com.elvevel.smarthr.module.request;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.elvevel.smarthr.BaseFragment;
import com.elvevel.smarthr.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public abstract class RequestBase extends BaseFragment {

    /**
     * Either the view id of the chosen request option or a small numeric code; getHeader maps both
     * kinds, and 0 gives the fallback title.
     */
    public int requestId = 0;
    public EditText etStartDate, etStartTime, etEndDate, etEndTime, etRemarks;
    /**
     * Shared by the defaults and the date and time pickers; each picker resets it from its field's
     * text before opening, so its initial values match what the field shows.
     */
    private Calendar calendar = Calendar.getInstance();
    String dateFormat = "EEE, MMM dd, yyyy";
    String timeFormat = "h:mm a";
    /**
     * The pattern is the date pattern, a space and the time pattern, so joining a date field and a
     * time field with a space parses back as one moment.
     */
    String dateTimeFormat = "EEE, MMM dd, yyyy h:mm a";
    SimpleDateFormat sdfDate = new SimpleDateFormat(dateFormat, Locale.getDefault());
    SimpleDateFormat sdfTime = new SimpleDateFormat(timeFormat, Locale.getDefault());
    SimpleDateFormat sdfDateTime = new SimpleDateFormat(dateTimeFormat, Locale.getDefault());

    public RequestBase() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

            // Without this argument requestId stays 0 and the title falls back to "Request".
            if (getArguments().containsKey("KEY_ADD_REQUEST")) {
                requestId = getArguments().getInt("KEY_ADD_REQUEST");
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageButton ibBack = (ImageButton) view.findViewById(R.id.ibBack);
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back navigation goes through mListener rather than popping the stack here.
                mListener.goBack();
            }
        });

        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);

        tvTitle.setText(getHeader());

        etStartDate = (EditText) view.findViewById(R.id.etStartDate);
        etStartTime = (EditText) view.findViewById(R.id.etStartTime);
        etEndDate = (EditText) view.findViewById(R.id.etEndDate);
        etEndTime = (EditText) view.findViewById(R.id.etEndTime);
        etRemarks = (EditText) view.findViewById(R.id.etRemarks);

        // Defaults: each date shows the day of its time, start time is the next full hour and end time is one
        // hour after that. For example, opening at 2:25 PM gives 3:00 PM to 4:00 PM.
        calendar.add(Calendar.HOUR, 1);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND,0);
        // Each date is formatted after its own hour step, so opening at 10:25 PM gives a start of
        // 11:00 PM and an end of 12:00 AM on the next day.
        etStartDate.setText(sdfDate.format(calendar.getTime()));
        etStartTime.setText(sdfTime.format(calendar.getTime()));
        calendar.add(Calendar.HOUR, 1);
        etEndDate.setText(sdfDate.format(calendar.getTime()));
        etEndTime.setText(sdfTime.format(calendar.getTime()));

        // A long press opens the combined date and time dialog; the listener returns true, which
        // stops the ordinary click from also opening the date picker.
        etStartDate.setOnLongClickListener(onLongClickListener);

        etStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog(etStartDate, false);
            }
        });

        etEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog(etEndDate, false);
            }
        });

        etStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePickerDialog(etStartTime);
            }
        });

        etEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePickerDialog(etEndTime);
            }
        });

        ImageButton ibAdd = (ImageButton) view.findViewById(R.id.ibButton1);
        ibAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm dialog appears only when the subclass's itemsValid returns true, and
                // submitRequest runs only on its Yes button.
                if (itemsValid()) {
                    showSubmitDialog();
                }
            }
        });
    }

    View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {

            switch (v.getId()) {
                case R.id.etStartDate:
                    showDateTimeDialog(etStartDate);
                    break;
                case R.id.etEndDate:
                    showDateTimeDialog(etEndDate);
            }

            return true;
        }
    };

    private void showSubmitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        // Add action buttons
        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                submitRequest();
            }
        });
        // No has no listener, so it only closes the dialog.
        builder.setNegativeButton(getString(R.string.no), null);

        builder.setMessage(getString(R.string.request_submit_prompt));
        builder.setTitle(getString(R.string.submit_request));
        builder.show();
    }

    protected abstract void submitRequest();

    protected abstract boolean itemsValid();

    private void showTimePickerDialog(final EditText editText) {

        Date date;

        try {
            // The time text is parsed with the same h:mm a pattern it was written with; the result
            // carries no real date, so only its hour and minute are used. If parsing fails, no
            // dialog opens.
            date = sdfTime.parse(editText.getText().toString());
            calendar.setTime(date);

            new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    // Only the hour and minute are set and only the time is written back, so the
                    // date field keeps its text.
                    calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    calendar.set(Calendar.MINUTE, minute);
                    editText.setText(sdfTime.format(calendar.getTime()));
                    // Passing false means time changes always compare full date and time.
                    validateDateAndTime(editText, false);
                }
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false).show();

        } catch (ParseException e) {
            e.printStackTrace();
        }


    }

    /**
     * Parses each side as one moment and, when the end is less than a whole hour after the start,
     * moves the side that was not edited. Example: with the start at Mon 3:00 PM and the end set
     * to 3:30 PM, the difference is 30 minutes and hr is 0, so the start becomes 2:30 PM Monday.
     * Moving the start to 5:00 PM with the end at 4:00 PM makes the end 6:00 PM.
     */
    public void validateDateAndTime(EditText origin, boolean isAllDay) {

        Date dateFrom, dateTo;

        try {
            Log.d("BaseFragment", "Start Time " + etStartTime.getText().toString());
            Log.d("BaseFragment", "End Time " + etEndTime.getText().toString());

            // All-day mode appends the same fixed time to both dates so that only the days differ;
            // both callers in this class pass false.
            if (isAllDay) {
                dateFrom = sdfDateTime.parse(etStartDate.getText().toString() + " 00:00 AM");
                dateTo = sdfDateTime.parse(etEndDate.getText().toString() + " 00:00 AM");
            } else {
                dateFrom = sdfDateTime.parse(etStartDate.getText().toString() + " " + etStartTime.getText().toString());
                dateTo = sdfDateTime.parse(etEndDate.getText().toString() + " " + etEndTime.getText().toString());
            }

            Log.d("BaseFragment", "Start Date " + dateFrom.toString());
            Log.d("BaseFragment", "End Date " + dateTo.toString());

            long difference = dateTo.getTime() - dateFrom.getTime();
            // toHours truncates toward zero: 59 minutes and minus 59 minutes both give 0. An end
            // at or before the start gives 0 or less, so every such case counts as under one hour.
            long hr = TimeUnit.MILLISECONDS.toHours(difference);

            Log.d("BaseFragment", "hours: " + hr);

            if (hr < 1) {
                Calendar calendar = Calendar.getInstance();

                // origin is compared by reference with the four fields; any other view leaves both
                // sides unchanged.
                if (origin == etStartDate || origin == etStartTime) {
                    calendar.setTime(dateFrom);
                    calendar.add(Calendar.HOUR, 1);
                    etEndDate.setText(sdfDate.format(calendar.getTime()));
                    etEndTime.setText(sdfTime.format(calendar.getTime()));
                } else if (origin == etEndDate || origin == etEndTime) {
                    calendar.setTime(dateTo);
                    // In all-day mode the start takes the end's day as is, with no hour step back.
                    if (!isAllDay) {
                        calendar.add(Calendar.HOUR, -1);
                    }
                    etStartDate.setText(sdfDate.format(calendar.getTime()));
                    etStartTime.setText(sdfTime.format(calendar.getTime()));
                }
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void showDatePickerDialog(final EditText editText, final boolean isDateOnly) {

        Date date;

        try {
            // The date text is parsed with the same pattern it was written with; if parsing fails,
            // no picker opens.
            date = sdfDate.parse(editText.getText().toString());

            // Both callers pass false, so the calendar is always reset from the field's date.
            if (!isDateOnly) {
                calendar.setTime(date);
            }

            new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
                @Override

                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // Only the year, month and day are set and only the date is written back, so
                    // the time field keeps its text.
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, monthOfYear);
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    editText.setText(sdfDate.format(calendar.getTime()));
                    // isDateOnly doubles as the all-day flag for validation.
                    validateDateAndTime(editText, isDateOnly);
                }

            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void showDateTimeDialog(final EditText editText) {

        View dialogView = View.inflate(mContext, R.layout.date_time_picker, null);
        final Dialog dialog = new Dialog(mContext);

        // The dialog title uses the field's view tag.
        dialog.setTitle("Set " + editText.getTag());

        dialog.setContentView(dialogView);

        final DatePicker datePicker = (DatePicker) dialogView.findViewById(R.id.date_picker);
        final TimePicker timePicker = (TimePicker) dialogView.findViewById(R.id.time_picker);

        timePicker.setVisibility(View.VISIBLE);
        datePicker.setCalendarViewShown(false);

        String dateTime = editText.getText().toString();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, MMM dd, yyyy", Locale.ENGLISH);

        Calendar calendar = Calendar.getInstance();

        try {
            // Only a date is parsed, so hour and minute come out as 0 and the time picker starts
            // at 0:00; if parsing fails, the calendar keeps the current time.
            calendar.setTime(simpleDateFormat.parse(dateTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        datePicker.updateDate(year, month, day);
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);

        dialog.show();

    }

    /**
     * Matches requestId against the view ids of the request options and against the numeric codes
     * 2 to 5, so both kinds lead to the same four titles. Any other value, including the default
     * 0, gives "Request".
     */
    private String getHeader() {
        switch (requestId) {
            case R.id.tvLeave:
                return getString(R.string.request_leave);

            case R.id.tvUnderTime:
                return getString(R.string.request_undertime);

            case R.id.tvOT:
                return getString(R.string.request_ot);

            case R.id.tvReservation:
                return getString(R.string.request_reservation);

            case 2:
                return getString(R.string.request_leave);

            case 5:
                return getString(R.string.request_undertime);

            case 3:
                return getString(R.string.request_ot);

            case 4:
                return getString(R.string.request_reservation);
        }

        return "Request";
    }
}
