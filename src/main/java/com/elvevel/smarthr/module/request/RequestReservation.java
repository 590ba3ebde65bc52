/*
 * Builds a facility reservation. onCreate loads every employee from EmployeesDb for the attendee
 * autocomplete, seeds the attendee list with the signed-in user, and starts an asynchronous fetch
 * that fills facilitiesItems and facilityNames. Picking a facility stores its list position in
 * selectedItem. getFacilityId turns that position into the server id, and updateLayout and
 * itemsValid both branch on that id to decide which fields show and which are required.
 * submitRequest sends the dates, event name, purpose, facility id and the attendees' employee
 * numbers joined by commas.
 */
package com.elvevel.smarthr.module.request;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvevel.smarthr.R;
import com.elvevel.smarthr.activity.MainActivity;
import com.elvevel.smarthr.data.EmployeesDb;
import com.elvevel.smarthr.model.BaseApi;
import com.elvevel.smarthr.module.reservation.GetReservationFacilities;
import com.elvevel.smarthr.module.reservation.ReservationFacilitiesItem;
import com.elvevel.smarthr.util.Util;
import com.elvevel.smarthr.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestReservation extends RequestBase {

    public static final String TAG = "RequestLeave";

    private TextView tvLeaveInfo, tvAttendee, tvTotalCapacity, tvAvailableSlots;
    private LinearLayout llAttendee;

    private EditText etFacility, etEventName;
    private AutoCompleteTextView etAttendee;
    private FlowLayout flAttendee;

    /**
     * attendees starts with the signed-in user and never holds two entries with the same employee
     * number; employeeAll is the full local employee list that names are resolved against.
     */
    private ArrayList<Employee> attendees, employeeAll;
    private ArrayList<String> employeeNames;
    /**
     * selectedItem is a position, shared by facilityNames and facilitiesItems, because the names
     * are appended in the same order as the items.
     */
    private int selectedItem;
    private List<ReservationFacilitiesItem> facilitiesItems;
    private List<String> facilityNames;


    /**
     * The lists are created here, before any callback can run, so that the facilities dialog shows
     * an empty list rather than failing if it opens before the fetch returns.
     */
    public RequestReservation() {
        facilitiesItems = new ArrayList<>();
        facilityNames = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // attendees
        employeeAll = EmployeesDb.getInstance(mContext).getAllData();
        // The names are built in employeeAll order; getEmployeeByName later maps a chosen name
        // back to its Employee.
        employeeNames = new ArrayList<>();
        for (Employee e : employeeAll) employeeNames.add(e.getFullName());

        attendees = new ArrayList<>();
        // The user's name is stored as "Last, First", which is how that user's bubble reads in
        // updateAttendee.
        attendees.add(
                new Employee(userPreference.getEmpId(),
                        userPreference.getLast_name() + ", " + userPreference.getFirst_name()));

        // The facilities arrive asynchronously and are appended to the existing lists; nothing
        // clears those lists first.
        apiService.getReservationFacilities(userPreference.getToken(), userPreference.getSecurityStamp()).enqueue(new Callback<GetReservationFacilities>() {
            @Override
            public void onResponse(Call<GetReservationFacilities> call, Response<GetReservationFacilities> response) {
                if (!response.isSuccessful() || response.body().getStatusCode() != 0) {
                    Log.d("TEST", "Response: " + response.body());

                    if (response.body() != null) {
                        facilitiesItems.addAll(response.body().getResult());

                        // The names are added in item order, so a row position in the facilities
                        // dialog is also an index into facilitiesItems.
                        for (ReservationFacilitiesItem items : facilitiesItems) {
                            facilityNames.add(items.getName());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<GetReservationFacilities> call, Throwable t) {
                Util.checkConnectionThenToast(mContext, t.getMessage());
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_request_reservation, container, false);

        tvLeaveInfo = (TextView) view.findViewById(R.id.tvLeaveInfo);
        etFacility = (EditText) view.findViewById(R.id.etFacility);
        llAttendee = (LinearLayout) view.findViewById(R.id.llAttendee);
        tvAttendee = (TextView) view.findViewById(R.id.tvAttendee);
        etAttendee = (AutoCompleteTextView) view.findViewById(R.id.etAttendee);
        flAttendee = (FlowLayout) view.findViewById(R.id.flAttendee);
        etEventName = (EditText) view.findViewById(R.id.etEventName);
        tvTotalCapacity = (TextView) view.findViewById(R.id.tvTotalCapacity);
        tvAvailableSlots = (TextView) view.findViewById(R.id.tvAvailableSlots);

        return view;
    }

    /**
     * Hides both time fields and left-aligns the date fields, giving them their own left and
     * bottom padding instead.
     */
    private void hideTime() {
        etStartTime.setVisibility(View.GONE);
        etEndTime.setVisibility(View.GONE);
        etStartDate.setGravity(Gravity.START);
        etEndDate.setGravity(Gravity.START);
        // getDimension returns pixels as a float, and the int cast drops any fraction.
        int paddingLeft = (int) getResources().getDimension(R.dimen.dp_12);
        int paddingBottom = (int) getResources().getDimension(R.dimen.dp_5);
        etStartDate.setPadding(paddingLeft, 0, 0, paddingBottom);
        etEndDate.setPadding(paddingLeft, 0, 0, paddingBottom);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The inherited remarks field doubles as the purpose field, and submitRequest sends its
        // text as the purpose.
        etRemarks.setHint(getString(R.string.purpose));

        // facilities
        etFacility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFacilitiesDialog();
            }
        });

        // attendees
        etAttendee.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, "etAttendee onItemClick" + parent.getItemAtPosition(position));
                // The dropdown adapter holds name strings, so the chosen row is resolved back to
                // an Employee by name.
                String name = (String) parent.getItemAtPosition(position);
                Employee e = getEmployeeByName(name);
                if (e != null) addAttendee(e);
                // The text is cleared after each pick so that the next search starts from an empty
                // field.
                etAttendee.setText("");
            }
        });
        // Names are loaded into the dropdown before the first updateAttendee, which draws the
        // seeded user's bubble.
        addAttendeesToAutoComplete(employeeNames);
        updateAttendee();
    }

    /**
     * The match ignores case and stops at the first hit, so when two employees share a full name
     * the earlier one in employeeAll is returned; when there is no match it returns null.
     */
    private Employee getEmployeeByName(String fullName) {
        Employee e = null;
        for (Employee employee : employeeAll) {
            if (employee.getFullName().equalsIgnoreCase(fullName)) {
                e = employee;
                break;
            }
        }
        return e;
    }

    private void addAttendeesToAutoComplete(List<String> data) {
        ArrayAdapter adapter = new ArrayAdapter(mContext, android.R.layout.simple_dropdown_item_1line, data);
        etAttendee.setAdapter(adapter);
    }

    /**
     * A pick whose employee number is already in attendees is ignored; otherwise every bubble is
     * redrawn from the list.
     */
    private void addAttendee(Employee emp) {
        if (newEmployee(emp.getEmployeeNumber())) {
            attendees.add(emp);
            updateAttendee();
        }
    }

    /**
     * Employee numbers are compared ignoring case, so two numbers that differ only in letter case
     * count as the same person.
     */
    private boolean newEmployee(String empNo) {
        boolean isNew = true;
        for (Employee e : attendees) {
            if (e.getEmployeeNumber().equalsIgnoreCase(empNo)) {
                isNew = false;
                break;
            }
        }
        return isNew;
    }

    /**
     * The bubbles are rebuilt in attendees order, so the child at position i always belongs to
     * attendees.get(i); removeAttendee depends on this.
     */
    private void updateAttendee() {
        flAttendee.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (Employee e : attendees) {
            LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.bubble_item, null, false);
            TextView tvName = (TextView) ll.findViewById(R.id.tvName);
            ImageView imvX = (ImageView) ll.findViewById(R.id.imvX);
            tvName.setText(e.getFullName());
            // The tag carries the employee number, so the shared click code can tell which
            // attendee to remove.
            imvX.setTag(e.getEmployeeNumber());
            // The signed-in user's remove icon is made invisible, so it takes no clicks while
            // still keeping the bubble's layout width.
            if (e.getEmployeeNumber().equalsIgnoreCase(userPreference.getEmpId()))
                imvX.setVisibility(View.INVISIBLE);
            imvX.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeAttendee((String) v.getTag());
                }
            });
            flAttendee.addView(ll);
        }
    }

    /**
     * Removes the list entry and the view at the same index, which keeps both aligned without a
     * full redraw.
     */
    private void removeAttendee(String empNo) {
        int index = getIndexByEmpNo(empNo);
        Log.d(TAG, "removeAttendee index: " + index);
        if (index != -1) {
            attendees.remove(index);
            // This is correct only because updateAttendee added the views in list order; for
            // example, removing index 2 drops the third attendee and the third bubble.
            flAttendee.removeViewAt(index);
        }
    }

    /**
     * Returns the first position whose employee number matches ignoring case, or -1 when there is
     * none.
     */
    private int getIndexByEmpNo(String empNo) {
        int index = -1;
        for (int i = 0; i < attendees.size(); i++) {
            if (attendees.get(i).getEmployeeNumber().equalsIgnoreCase(empNo)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * The dialog lists facilityNames as they stand when it opens; if the facilities have not
     * arrived yet, the list is empty.
     */
    private void showFacilitiesDialog() {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(mContext);
        builderSingle.setTitle("Select facility to use");

        final ArrayAdapter<String> types = new ArrayAdapter
                <>(mContext, android.R.layout.simple_list_item_1);

        // Row positions follow facilityNames order, which is also facilitiesItems order.
        types.addAll(facilityNames);

        builderSingle.setNegativeButton(
                "Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builderSingle.setAdapter(
                types,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String strName = types.getItem(which);

                        etFacility.setText(strName);

                        // The position is stored rather than the name, and getFacilityId uses it
                        // to index facilitiesItems.
                        selectedItem = which;

                        // The layout is reshaped as soon as a facility is picked, so the visible
                        // fields always match the current selection.
                        updateLayout();
                        Log.d("Niel", "Facility Name: " + strName);
                        Log.d("Niel", "Facility Id: " + getFacilityId());

                    }
                });
        builderSingle.show();
    }

    /**
     * Branches on the server id of the facility, not on the list position. Id 0 shows the
     * requestor label, the purpose field and a total capacity of 0. Id 1 hides and clears both the
     * event name and the purpose and shows the available slots. Any other id shows the attendee
     * input, the event name and the purpose.
     */
    private void updateLayout() {
        if (getFacilityId() == 0) {
            tvLeaveInfo.setVisibility(View.GONE);
            tvAttendee.setText(getString(R.string.requestor));
            etAttendee.setVisibility(View.INVISIBLE);
            // The event name is cleared as well as hidden, because submitRequest reads etEventName
            // whatever its visibility, and stale text would otherwise be sent.
            etEventName.setText("");
            etEventName.setVisibility(View.GONE);
            etRemarks.setVisibility(View.VISIBLE);
            tvTotalCapacity.setText(getString(R.string.total_capacity) + ": " + 0);
            tvTotalCapacity.setVisibility(View.VISIBLE);
            tvAvailableSlots.setVisibility(View.GONE);
        } else if (getFacilityId() == 1) {
            tvLeaveInfo.setVisibility(View.GONE);
            tvAttendee.setText(getString(R.string.attendees));
            etAttendee.setVisibility(View.INVISIBLE);
            etEventName.setText("");
            etEventName.setVisibility(View.GONE);
            // The purpose is cleared for the same reason, since submitRequest always sends the
            // etRemarks text.
            etRemarks.setText("");
            etRemarks.setVisibility(View.GONE);
            tvTotalCapacity.setVisibility(View.GONE);
            tvAvailableSlots.setVisibility(View.VISIBLE);
        } else {
            tvLeaveInfo.setVisibility(View.GONE);
            tvAttendee.setText(getString(R.string.attendees));
            etAttendee.setVisibility(View.VISIBLE);
            etEventName.setVisibility(View.VISIBLE);
            etRemarks.setVisibility(View.VISIBLE);
            tvTotalCapacity.setVisibility(View.GONE);
            tvAvailableSlots.setVisibility(View.GONE);

        }

    }

    /**
     * Uses the same id branches as updateLayout and checks only the fields that branch shows. Id 0
     * needs a purpose, id 1 needs nothing, and any other id needs an event name and then a
     * purpose.
     */
    @Override
    protected boolean itemsValid() {

        if (getFacilityId() == 0) {
            if (etRemarks.getText().toString().trim().isEmpty()) {
                Util.showToast(mContext, getString(R.string.purpose_field_is_required));
                return false;
            }

        } else if (getFacilityId() == 1) {

        } else {
            // The event name is checked first, so when both fields are blank only the event-name
            // toast appears.
            if (etEventName.getText().toString().trim().isEmpty()) {
                Util.showToast(mContext, getString(R.string.event_name_field_is_required));
                return false;
            }
            if (etRemarks.getText().toString().trim().isEmpty()) {
                Util.showToast(mContext, getString(R.string.purpose_field_is_required));
                return false;
            }
        }
        return true;
    }

    @Override
    protected void submitRequest() {
        // employee info
        String mEmpId = userPreference.getEmpId();
        String mFullName = userPreference.getUsername();
        String start_date = etStartDate.getText().toString() + " " + etStartTime.getText().toString();
        // This uses the same join and pattern conversion as the other request screens: the date
        // and time text are joined with a space and turned into the 24-hour 'T' form.
        String start_date_formatted = Util.convertTimeFormat(start_date,
                "EEE, MMM dd, yyyy hh:mm a",
                "yyyy-MM-dd'T'HH:mm:ss");

        String end_date = etEndDate.getText().toString() + " " + etEndTime.getText().toString();
        String end_date_formatted = Util.convertTimeFormat(end_date,
                "EEE, MMM dd, yyyy hh:mm a",
                "yyyy-MM-dd'T'HH:mm:ss");

        String remarks = etRemarks.getText().toString();
        // Both texts are read whatever the field visibility; updateLayout clears hidden fields so
        // that these reads give empty strings.
        String event_name = etEventName.getText().toString();

        RequestBodyReservation reservation = new RequestBodyReservation();
        reservation.setEmployeenumber(mEmpId);
        reservation.setCreatedby(mFullName);
        reservation.setModifiedby(mFullName);
        reservation.setStartdate(start_date_formatted);
        reservation.setEnddate(end_date_formatted);
        reservation.setEventname(event_name);
        reservation.setPurpose(remarks);
        reservation.setFacilitydetailid(getFacilityId());
        // The full name here is "First Last", while the attendee bubbles show "Last, First".
        reservation.setFullname(userPreference.getFirst_name() + " " + userPreference.getLast_name());
        // The attendee string always includes the signed-in user, who was added in onCreate first
        // and has no visible remove icon.
        reservation.setInputattendee(getInputAttendees());
        // The equipment list is sent as an empty string.
        reservation.setEquipmentStr("");


        Log.d(TAG, "Test - facilitydetailid " + reservation.getFacilitydetailid());
        Log.d(TAG, "Test - employeenumber " + reservation.getEmployeenumber());
        Log.d(TAG, "Test - eventname " + reservation.getEventname());
        Log.d(TAG, "Test - purpose " + reservation.getPurpose());
        Log.d(TAG, "Test - username " + mFullName);
        Log.d(TAG, "Test - startdate " + reservation.getStartdate());
        Log.d(TAG, "Test - enddate " + reservation.getEnddate());
        Log.d(TAG, "Test - fullname " + reservation.getFullname());
        Log.d(TAG, "Test - inputattendee " + reservation.getInputattendee());

        final ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);
        progressDialog.show();
        apiService.addRequestReservation(userPreference.getToken(), userPreference.getSecurityStamp(), reservation)
                .enqueue(new Callback<BaseApi>() {
                    @Override
                    public void onResponse(Call<BaseApi> call, Response<BaseApi> response) {
                        if (response.isSuccessful() &&
                                response.body().getStatusCode() == 1) {
                            // Only requestId 4, a reservation, raises the shared list-refresh flag.
                            if (requestId == 4) {
                                MainActivity.FLAG_UPDATE_LIST = true;
                            }
                            Toast.makeText(mContext, getString(R.string.request_successfully_sent), Toast.LENGTH_LONG).show();
                            mListener.goBack();
                        } else {
                            // A non-empty server message is preferred; otherwise the generic
                            // failure string is shown.
                            String errorMsg = (response.body() != null && response.body().getMessage() != null && !response.body().getMessage().isEmpty())
                                    ? response.body().getMessage() : getString(R.string.request_submission_fail);

                            Util.checkConnectionThenToast(mContext, errorMsg);
                        }
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<BaseApi> call, Throwable t) {
                        Util.checkConnectionThenToast(mContext, t.getMessage());
                        progressDialog.dismiss();
                    }
                });

    }

    // return comma-separated string
    private String getInputAttendees() {
        // The numbers are joined in attendees order, so attendees numbered A1 then B2 produce
        // "A1,B2".
        ArrayList<String> empNos = new ArrayList<String>();
        for (Employee e : attendees) empNos.add(e.getEmployeeNumber());
        return TextUtils.join(",", empNos);
    }

    /**
     * Returns the server id of the selected facility, not its position. selectedItem starts at 0,
     * so before any pick this reads the first loaded facility; before the facilities arrive it is
     * -1, which the server refuses.
     */
    private int getFacilityId() {
        if (facilitiesItems.isEmpty()) return -1;
        // selectedItem indexes facilitiesItems directly, which relies on facilityNames having been
        // filled in the same order.
        return facilitiesItems.get(selectedItem).getId();
    }
}
