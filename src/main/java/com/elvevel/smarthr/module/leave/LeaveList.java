/*
 * Shows leave requests either as the user's own list or, when forApproval is set, as requests
 * waiting for this user's action, and lets a long press approve, disapprove or cancel them. Rows
 * are always drawn from a local cache (LeaveDb or LeaveDbForApproval) through loadData.
 * getListData asks the server for a page and then does one of three things: it clears the cache,
 * hands the page to a service through mDbServiceIntent, or falls back to the cache. A long press
 * stores the row in selectedItem, and every later dialog and request callback reads that field, so
 * the row stays the subject until the next long press. Multi-day cancellations load the request's
 * per-date details into leaveDates and track ticked positions in mSelectedDates. They then send
 * either a whole-request cancel or a partial one.
 */
package com.elvevel.smarthr.module.leave;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvevel.smarthr.R;
import com.elvevel.smarthr.data.GetLeaveDetails;
import com.elvevel.smarthr.data.LeaveDb;
import com.elvevel.smarthr.data.LeaveDbForApproval;
import com.elvevel.smarthr.data.LeaveDetails;
import com.elvevel.smarthr.data.LeaveRequestDetail;
import com.elvevel.smarthr.data.RequestBodyApprove;
import com.elvevel.smarthr.data.RequestBodyCancel;
import com.elvevel.smarthr.data.RequestBodyCancelMultiple;
import com.elvevel.smarthr.model.BaseApi;
import com.elvevel.smarthr.module.request.RequestLeave;
import com.elvevel.smarthr.util.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.elvevel.smarthr.util.Util.checkConnectionThenToast;

/**
 * Many members used here are not declared in this class and come through ListBaseFragment:
 * mContext, forApproval, apiService, userPreference, swipeRefresh, currentPageNo, firstLoad,
 * cancelRequest, startNewFragment and others.
 */
public class LeaveList extends ListBaseFragment {

    public static final String TAG = "LeaveList";

    /**
     * Current rows. loadData replaces this list wholesale with the one read from the cache, so
     * each new list is handed to the adapter through setData rather than relying on the list the
     * adapter was built with.
     */
    private ArrayList<LeaveItem> items = new ArrayList<>();

    /**
     * Non-cancelable progress dialog shown while an approve, disapprove or cancel call runs, and
     * hidden in both callbacks of each call. The two leave-detail fetches don't show it.
     */
    private ProgressDialog pd;

    private LeaveListAdapter adapter;

    /**
     * Row from the latest long press. Request callbacks read this field when they run, not when
     * the request was sent, so the item they delete or update is whichever row is selected at that
     * moment.
     */
    public RequestBaseItem selectedItem;

    /**
     * Per-date details of the request shown in the multi-date dialog. When every date is listed,
     * the positions in this list are the indices stored in mSelectedDates.
     */
    private ArrayList<LeaveRequestDetail> leaveDates;

    /**
     * Positions of the dates the user ticked in the multi-choice dialog, kept in click order and
     * reset each time that dialog is built.
     */
    private ArrayList<Integer> mSelectedDates;

    private AlertDialog multiCancelDialog;

    /**
     * Passed to cancelRequest for full cancellations. The same literal 2 is put under
     * KEY_ADD_REQUEST and key_request_id elsewhere in this class, so the three values stay in step
     * only if they are changed together.
     */
    private int requestId = 2;


    /**
     * Creates the progress dialog before any request can show it, and builds the adapter only once
     * per fragment instance. mListener is already set here because field initializers run before
     * onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pd = new ProgressDialog(mContext);
        pd.setMessage(getString(R.string.loading));
        pd.setCancelable(false);

        if (adapter == null) adapter = new LeaveListAdapter(items, mListener, forApproval);

    }

    @Override
    public void onDestroy() {
        // The progress dialog is dismissed first so that one still showing doesn't outlive the
        // fragment's window.
        if (pd != null) pd.dismiss();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_request_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only the first view creation pulls from the server. Later ones, such as coming back from
        // a detail screen, redraw from the cache with no network call. The flag is cleared as soon
        // as the call is queued, not when it completes.
        if (firstLoad){
            getListData(false);
            firstLoad = false;
        } else {
            loadData();
        }

    }

    @Override
    protected void onSwipeRefreshed() {
        // A pull to refresh re-fetches currentPageNo as it stands without resetting it. Because it
        // is not a load-more call, a status 0 reply can empty the cache.
        getListData(false);
    }

    @Override
    protected void onAddButtonClicked(View v) {
        // Opens RequestLeave with KEY_ADD_REQUEST set to the same value that requestId holds.
        RequestLeave fragment = new RequestLeave();
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_ADD_REQUEST", 2);
        fragment.setArguments(bundle);

        startNewFragment(fragment);

    }

    @Override
    protected void setAdapterAndDecor(RecyclerView rv) {
        rv.setAdapter(adapter);
    }

    /**
     * Redraws the list from the cache that matches the mode and stops the refresh spinner that
     * getListData started. This is why most request paths end here. showHideNoData is told whether
     * any rows exist, so zero rows passes false.
     */
    @Override
    protected void loadData() {


        if (forApproval){
            items = LeaveDbForApproval.getInstance(mContext).getAllData();
        } else {
            items = LeaveDb.getInstance(mContext).getAllData();
        }

        showHideNoData(items.size() > 0);

        adapter.setData(items);

        swipeRefresh.setRefreshing(false);
    }

    @Override
    protected void loadMore() {
        // Advances the page counter before fetching, so after page n the request is for page n +
        // 1. The counter stays advanced even if that request fails.
        currentPageNo++;
        getListData(true);
    }

    /**
     * One paged fetch. The employee id fills the fifth argument for the user's own list and the
     * sixth in approval mode. Only approval mode sends the status list FOR_APPROVAL,
     * CANCEL_REQUEST and FOR_CANCELATION.
     */
    @Override
    protected void getListData(boolean loadMore) {
        swipeRefresh.setRefreshing(true);

        Call<GetLeaveList> call = apiService.getLeaves(
                userPreference.getToken(),
                userPreference.getSecurityStamp(),
                15,
                currentPageNo,
                forApproval ? "" : userPreference.getEmpId(),
                forApproval ? userPreference.getEmpId() : "",
                "",
                "",
                forApproval ? "FOR_APPROVAL,CANCEL_REQUEST,FOR_CANCELATION" : "");

        Log.d(TAG, "LEAVE LIST ----> " + userPreference.getEmpId());


        call.enqueue(new Callback<GetLeaveList>() {
            @Override
            public void onResponse(Call<GetLeaveList> call, Response<GetLeaveList> response) {

                // On a fresh fetch, a status code of 0 empties the matching cache, and loadData
                // then shows the empty state. During load-more the same status skips this branch
                // and falls to the final else, so rows already cached are kept; asking for one
                // page past the end, for example, leaves the list as it was.
                if (!loadMore && response.isSuccessful() && response.body().getStatusCode() == 0){
                    if (forApproval){
                        LeaveDbForApproval.getInstance(mContext).clearDb();
                    } else {
                        LeaveDb.getInstance(mContext).clearDb();
                    }
                    loadData();

                } else if (response.isSuccessful() && response.body().getStatusCode() == 1) {

                    // Status 1 carries a page. The page is not written here: it goes to a service
                    // through mDbServiceIntent together with the load-more and mode flags, and
                    // this path does not call loadData.
                    Log.d(TAG, "onResponse getListData size: " + response.body().getResult().size());

                    ArrayList<LeaveItem> tempData = response.body().getResult();


                    // The action string and extra keys are how the service tells this save apart
                    // from other work, so they must match what that service reads.
                    mDbServiceIntent.setAction("SERVICE_ACTION_SAVE_LEAVE");
                    mDbServiceIntent.putParcelableArrayListExtra("KEY_EXTRA_DATA", tempData);
                    mDbServiceIntent.putExtra("KEY_EXTRA_LOADMORE", loadMore);
                    mDbServiceIntent.putExtra("KEY_EXTRA_FOR_APPROVAL", forApproval);
                    mContext.startService(mDbServiceIntent);
                    loading = true;


                } else {
                    // Any other outcome, including an unsuccessful HTTP response or a status that
                    // is neither 0 nor 1, only redraws from the cache.
                    loadData();
                }


            }

            @Override
            public void onFailure(Call<GetLeaveList> call, Throwable t) {
                // A network failure toasts and still redraws, which also clears the spinner set at
                // the start of the fetch.
                checkConnectionThenToast(mContext, t.getMessage() );
                loadData();
            }
        });

    }

    /**
     * Bound into the adapter in onCreate. A tap opens RequestDetail with the row plus the mode and
     * role flags. A long press chooses an action from the mode and the row's status.
     */
    private LeaveListAdapter.OnListFragmentInteractionListener mListener = new LeaveListAdapter.OnListFragmentInteractionListener() {
        @Override
        public void onClickRequest(LeaveItem item) {
            RequestDetail detailFragment = new RequestDetail();

            Bundle bundle = new Bundle();
            bundle.putParcelable(getString(R.string.key_item), item);
            bundle.putString(getString(R.string.key_header), item.getLeavetype());
            // Same literal request id as requestId and KEY_ADD_REQUEST.
            bundle.putInt(getString(R.string.key_request_id), 2);
            bundle.putBoolean(getString(R.string.key_for_approval), forApproval);
            bundle.putBoolean(getString(R.string.key_is_immediate_supervisor), isImmediateSupervisor);
            bundle.putBoolean(getString(R.string.key_is_approver), isApprover);
            detailFragment.setArguments(bundle);

            startNewFragment(detailFragment);
        }

        @Override
        public void onLongClickRequest(LeaveItem item) {
            // Stored first because every dialog and callback below reads selectedItem rather than
            // taking the item as an argument.
            selectedItem = item;
            if (forApproval) {
                // In approval mode a user without the approver flag gets no dialog at all.
                // Own-list mode has no such check.
                if (!isApprover) return;

                // Rows already pending cancellation need their per-date details before anything
                // can be shown, so they take the fetch path. CANCEL_REQUEST and FOR_APPROVAL rows
                // go straight to the option list.
                if (selectedItem.getStatuscode().equalsIgnoreCase("FOR_CANCELATION")){
                    getLeaveDetailsForCancellation();
                } else {

                    showApproveDisapproveDialog();
                }


            } else {
                showCancelDialog();
            }

        }
    };


    /**
     * Both option lists are read by index: position 0 means approve and every other position means
     * disapprove, so the order of the string arrays decides the action. Any status other than
     * CANCEL_REQUEST or FOR_APPROVAL gets only an invalid-request message and a close button.
     */
    private void showApproveDisapproveDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        if (selectedItem.getStatuscode().equalsIgnoreCase("CANCEL_REQUEST")){
            builder.setTitle(R.string.select_an_option);
            builder.setItems(R.array.request_options_cancel_request, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    approveCancelRequest(which == 0);
                }
            });
        } else if (selectedItem.getStatuscode().equalsIgnoreCase("FOR_APPROVAL")){
            builder.setTitle(R.string.select_an_option);
            builder.setItems(R.array.request_options_approve_disapprove, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    approveOrDisapprove(which == 0);
                }
            });
        } else {
            builder.setMessage(R.string.invalid_request);
            builder.setNeutralButton(R.string.close, null);
        }


        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Reached only for FOR_CANCELATION rows, so the flag passed on is true and the dialog lists
     * just the pending dates with approve and disapprove buttons. An unsuccessful reply or a
     * status other than 1 toasts the HTTP message.
     */
    private void getLeaveDetailsForCancellation() {
        apiService.getLeaveDetails2(userPreference.getToken(), userPreference.getSecurityStamp(),
                selectedItem.getControlnumber())
                .enqueue(new Callback<GetLeaveDetails>() {
                    @Override
                    public void onResponse(Call<GetLeaveDetails> call, Response<GetLeaveDetails> response) {
                        if (response.isSuccessful() && response.body().getStatusCode() == 1) {

                            showMultipleDateCancelDialog(response.body().getResult(),
                                    selectedItem.getStatuscode().equalsIgnoreCase("FOR_CANCELATION"));
                        } else {
                            Util.checkConnectionThenToast(mContext, response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<GetLeaveDetails> call, Throwable t) {
                        checkConnectionThenToast(mContext, t.getMessage());
                    }
                });
    }


    /**
     * Approves or disapproves a plain leave request. The outcome drives the cache and the list
     * redraw through the shared callback pattern below.
     */
    private void approveOrDisapprove(final boolean isApprove){
        pd.show();

        // The body identifies the request by the selected row's control number and employee
        // number, and names the logged-in user as the modifier.
        RequestBodyApprove temp = new RequestBodyApprove();
        temp.setControlnumber(selectedItem.getControlnumber());
        temp.setEmployeenumber(selectedItem.getEmployeenumber());
        temp.setModifiedby(userPreference.getUsername());

        Log.d(TAG, "controlnumber: " + temp.getControlnumber());
        Log.d(TAG, "employeenumber: " + temp.getEmployeenumber());
        Log.d(TAG, "modifiedby: " + temp.getModifiedby());


        // The two branches differ only in the endpoint. Their callbacks handle the result the same
        // way.
        if (isApprove){
            apiService.approveLeave(userPreference.getToken(), userPreference.getSecurityStamp(), temp)
                    .enqueue(new Callback<BaseApi>() {
                        @Override
                        public void onResponse(Call<BaseApi> call, Response<BaseApi> response) {
                            pd.hide();
                            Log.d(TAG, "approveLeave onResponse");

                            // Success needs both HTTP success and status code 1. Only then is the
                            // row removed by control number from the cache for this mode, and the
                            // list redrawn so the row disappears.
                            if (response.isSuccessful() && response.body().getStatusCode() == 1){
                                if (forApproval){
                                    LeaveDbForApproval.getInstance(mContext).
                                            deleteItemByControlNumber(selectedItem.getControlnumber());
                                } else {
                                    LeaveDb.getInstance(mContext).
                                            deleteItemByControlNumber(selectedItem.getControlnumber());
                                }


                                checkConnectionThenToast(mContext, response.body().getMessage());

                                loadData();
                            } else {
                                // The toast uses the server's message when a body came back and
                                // the HTTP status message otherwise, so an HTTP error never reads
                                // a null body.
                                checkConnectionThenToast(mContext, (response.isSuccessful() && response.body() != null) ?
                                        response.body().getMessage() : response.message());
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseApi> call, Throwable t) {
                            Log.d(TAG, "approveLeave onFailure");
                            pd.hide();
                            checkConnectionThenToast(mContext, t.getMessage());
                        }
                    });

        } else {
            // Disapproval path; it has the same success and error handling as the approval branch
            // above.
            apiService.disapproveLeave(userPreference.getToken(), userPreference.getSecurityStamp(), temp)
                    .enqueue(new Callback<BaseApi>() {
                        @Override
                        public void onResponse(Call<BaseApi> call, Response<BaseApi> response) {
                            pd.hide();
                            Log.d(TAG, "disApproveLeave onResponse");
                            if (response.isSuccessful() && response.body().getStatusCode() == 1){

                                if (forApproval){
                                    LeaveDbForApproval.getInstance(mContext).
                                            deleteItemByControlNumber(selectedItem.getControlnumber());
                                } else {
                                    LeaveDb.getInstance(mContext).
                                            deleteItemByControlNumber(selectedItem.getControlnumber());
                                }

                                checkConnectionThenToast(mContext, response.body().getMessage());

                                loadData();
                            } else {
                                checkConnectionThenToast(mContext, (response.isSuccessful() && response.body() != null) ?
                                        response.body().getMessage() : response.message());
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseApi> call, Throwable t) {
                            pd.hide();
                            Log.d(TAG, "disApproveLeave onFailure");
                            checkConnectionThenToast(mContext, t.getMessage());
                        }
                    });

        }

    }


    /**
     * Handles rows whose status is CANCEL_REQUEST, following the same flow as approveOrDisapprove
     * but with a RequestBodyCancel and the approve or disapprove cancel-request endpoints. A
     * success removes the row from this mode's cache.
     */
    private void approveCancelRequest(final boolean isApprove){
        pd.show();

        RequestBodyCancel temp = new RequestBodyCancel();
        temp.setEmployeenumber(selectedItem.getEmployeenumber());
        temp.setControlnumber(selectedItem.getControlnumber());
        temp.setModifiedby(userPreference.getUsername());

        Log.d(TAG, "controlnumber: " + temp.getControlnumber());
        Log.d(TAG, "employeenumber: " + temp.getEmployeenumber());
        Log.d(TAG, "modifiedby: " + temp.getModifiedby());

        // As before, index 0 of the option list arrives here as true and every other index as
        // false.
        if (isApprove){
            apiService.approveCancelRequest(userPreference.getToken(), userPreference.getSecurityStamp(), temp)
                    .enqueue(new Callback<BaseApi>() {
                        @Override
                        public void onResponse(Call<BaseApi> call, Response<BaseApi> response) {
                            pd.hide();
                            Log.d(TAG, "approveCancelRequest onResponse");
                            if (response.isSuccessful() && response.body().getStatusCode() == 1){
                                if (forApproval){
                                    LeaveDbForApproval.getInstance(mContext).
                                            deleteItemByControlNumber(selectedItem.getControlnumber());
                                } else {
                                    LeaveDb.getInstance(mContext).
                                            deleteItemByControlNumber(selectedItem.getControlnumber());
                                }

                                checkConnectionThenToast(mContext, response.body().getMessage());
                                loadData();
                            } else {
                                checkConnectionThenToast(mContext, (response.isSuccessful() && response.body() != null) ?
                                        response.body().getMessage() : response.message());
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseApi> call, Throwable t) {
                            Log.d(TAG, "approveCancelRequest onFailure");
                            pd.hide();
                            checkConnectionThenToast(mContext, t.getMessage());
                        }
                    });
        } else {
            // Rejecting the cancel request still removes the row from this mode's cache on
            // success, exactly as approving does.
            apiService.disapproveCancelRequest(userPreference.getToken(), userPreference.getSecurityStamp(), temp)
                    .enqueue(new Callback<BaseApi>() {
                        @Override
                        public void onResponse(Call<BaseApi> call, Response<BaseApi> response) {
                            pd.hide();
                            Log.d(TAG, "approveDisapproveCancelRequest onResponse");
                            if (response.isSuccessful() && response.body().getStatusCode() == 1){
                                if (forApproval){
                                    LeaveDbForApproval.getInstance(mContext).
                                            deleteItemByControlNumber(selectedItem.getControlnumber());
                                } else {
                                    LeaveDb.getInstance(mContext).
                                            deleteItemByControlNumber(selectedItem.getControlnumber());
                                }

                                checkConnectionThenToast(mContext, response.body().getMessage());

                                loadData();
                            } else {
                                checkConnectionThenToast(mContext, (response.isSuccessful() && response.body() != null) ?
                                        response.body().getMessage() : response.message());
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseApi> call, Throwable t) {
                            Log.d(TAG, "approveDisapproveCancelRequest onFailure");
                            pd.hide();
                            checkConnectionThenToast(mContext, t.getMessage());
                        }
                    });
        }

    }



    /**
     * Handles a long press in the user's own list. Only APPROVED, FOR_APPROVAL and FOR_CANCELATION
     * rows react; for any other status nothing is shown.
     */
    private void showCancelDialog(){

        if (selectedItem.getStatuscode().equalsIgnoreCase("APPROVED") ||
                selectedItem.getStatuscode().equalsIgnoreCase("FOR_APPROVAL") ||
                selectedItem.getStatuscode().equalsIgnoreCase("FOR_CANCELATION")){


            // A request spanning more than one day that is not FOR_APPROVAL goes through the
            // per-date dialog. APPROVED rows get a checklist of dates to cancel. FOR_CANCELATION
            // rows get a read-only list of pending dates with only Close, because the approve and
            // disapprove buttons there also need approval mode. FOR_APPROVAL rows and single-day
            // rows get a yes/no prompt for a full cancel.
            if (!selectedItem.getStatuscode().equalsIgnoreCase("FOR_APPROVAL") && multipleDate()){
                apiService.getLeaveDetails2(userPreference.getToken(), userPreference.getSecurityStamp(),
                        selectedItem.getControlnumber())
                        .enqueue(new Callback<GetLeaveDetails>() {
                            @Override
                            public void onResponse(Call<GetLeaveDetails> call, Response<GetLeaveDetails> response) {
                                if (response.isSuccessful() && response.body().getStatusCode() == 1) {

                                    showMultipleDateCancelDialog(response.body().getResult(),
                                            selectedItem.getStatuscode().equalsIgnoreCase("FOR_CANCELATION"));
                                } else {
                                    Util.checkConnectionThenToast(mContext, response.message());
                                }
                            }

                            @Override
                            public void onFailure(Call<GetLeaveDetails> call, Throwable t) {
                                checkConnectionThenToast(mContext, t.getMessage());
                            }
                        });
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A full cancel goes through the inherited cancelRequest, with requestId
                        // and the selected row.
                        cancelRequest(requestId, selectedItem);
                    }
                });
                builder.setNegativeButton(getString(R.string.no), null);
                builder.setMessage(getString(R.string.request_cancel_prompt));
                builder.setTitle(getString(R.string.cancel_request));
                builder.show();
            }





        }
    }

    /**
     * Returns true when the end is at least one whole day after the start. The TimeUnit conversion
     * truncates: a 23-hour gap gives 0 days and false, while 24 hours gives 1 and true. An end
     * before the start gives a negative count and false.
     */
    private boolean multipleDate(){
        String start = selectedItem.getStartdate();
        String end = selectedItem.getEnddate();

        // Both strings must begin with text in this pattern. If one doesn't, the parse error is
        // printed and the method returns false, which sends the row to the single-date prompt.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        try {

            boolean isMultipleDate;

            Date startDate = formatter.parse(start);
            Date endDate = formatter.parse(end);

            Log.d(TAG, formatter.format(startDate) + " | " + formatter.format(endDate));

            //in milliseconds
            long diff = endDate.getTime() - startDate.getTime();

            int leaveDays = (int)TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);

            Log.d(TAG, "leave days: " + leaveDays);

            isMultipleDate = leaveDays > 0;

            return isMultipleDate;

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }



    /**
     * The parameter forApproval shadows the field. It selects the read-only pending-dates layout,
     * while this.forApproval, the fragment's mode, decides whether that layout gets approve and
     * disapprove buttons.
     */
    private void showMultipleDateCancelDialog(LeaveDetails result, boolean forApproval){

        // Kept in a field because the Save button and getSelectedDates map ticked positions back
        // to these detail objects after this method returns.
        leaveDates = result.getLeaverequestdetails();

        ArrayList<String> tempDates = new ArrayList<>();
        ArrayList<Boolean> tempBool = new ArrayList<>();

        for (LeaveRequestDetail item : leaveDates){
            if (forApproval){
                // Only inactive details are listed here, as plain text, and tempBool stays empty
                // in this branch.
                if (!item.isactive()){
                    tempDates.add(Util.convertTimeFormat(item.getGivendate(),
                            "yyyy-MM-dd'T'HH:mm:ss", "MMMM dd, yyyy"));
                }
            } else {
                // Every date is listed, so item positions match leaveDates positions, which
                // getSelectedDates relies on. Each date is reformatted from the server pattern to
                // a month-name display form.
                tempDates.add(Util.convertTimeFormat(item.getGivendate(),
                        "yyyy-MM-dd'T'HH:mm:ss", "MMMM dd, yyyy"));

                // Inactive dates start ticked.
                tempBool.add(!item.isactive());
            }

        }

        CharSequence[] itemss =  tempDates.toArray(new CharSequence[tempDates.size()]);

        // Starts empty even when some boxes are pre-ticked. Only taps add or remove positions, so
        // a pre-ticked date the user leaves alone is not counted on Save.
        mSelectedDates = new ArrayList<>();

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(getString(forApproval ? R.string.pending_for_cancellation : R.string.select_date_to_calcel));

        // Zero-length in the read-only layout, where the array is unused.
        boolean[] tempBoolArray= toPrimitiveArray(tempBool);

        if (forApproval){
            // Plain items with no click listener, so tapping a date does nothing and only the
            // buttons act.
            builder.setItems(itemss, null);

            // Only in approval mode does the read-only list get approve and disapprove buttons. In
            // the own list it shows only Close.
            if (this.forApproval){
                builder.setPositiveButton(getString(R.string.approve),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //approve
                                approveDisapproveMultiRequest(true);
                            }
                        });

                builder.setNegativeButton(getString(R.string.disapprove),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // disapprove
                                approveDisapproveMultiRequest(false);
                            }
                        });
            }

        } else {
            builder.setMultiChoiceItems(itemss, tempBoolArray, new DialogInterface
                    .OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {

                    // A tick appends the position, and an untick removes it only if it was
                    // recorded, so no position is ever stored twice.
                    if (isChecked) {
                        mSelectedDates.add(which);
                    }
                    else if (mSelectedDates.contains(which)) {
                        // Integer.valueOf makes remove work by value. remove(int) would drop the
                        // element at that position instead; removing 3 from the list [3] that way
                        // would throw.
                        mSelectedDates.remove(Integer.valueOf(which));
                    }


                }
            });


            builder.setPositiveButton(getString(R.string.save), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Ticking every date, for example 3 of 3, cancels the whole request. A
                    // non-empty subset, for example 2 of 3, sends only those dates. With nothing
                    // ticked, Save just closes the dialog.
                    if (mSelectedDates.size() == leaveDates.size()){
                        cancelRequest(requestId, selectedItem);
                    } else if (!mSelectedDates.isEmpty()) {
                        cancelMultiRequest();
                    }
                }
            });
        }


        // Close is added in every layout, so even the read-only list without buttons can be
        // dismissed.
        builder.setNeutralButton(getString(R.string.close), null);

        multiCancelDialog = builder.create();
        multiCancelDialog.show();

    }

    /**
     * Answers a pending partial cancellation for the whole control number. The dates shown in the
     * dialog are not sent, only the same identifying body as approveOrDisapprove. Success removes
     * the row from this mode's cache and redraws.
     */
    private void approveDisapproveMultiRequest(final boolean isApprove){
        pd.show();

        RequestBodyApprove temp = new RequestBodyApprove();
        temp.setControlnumber(selectedItem.getControlnumber());
        temp.setEmployeenumber(selectedItem.getEmployeenumber());
        temp.setModifiedby(userPreference.getUsername());

        Log.d(TAG, "controlnumber: " + temp.getControlnumber());
        Log.d(TAG, "employeenumber: " + temp.getEmployeenumber());
        Log.d(TAG, "modifiedby: " + temp.getModifiedby());


        if (isApprove){

            // Approving uses the for-cancellation endpoint, which differs from the one
            // approveOrDisapprove calls.
            apiService.approveLeaveForCancellation(userPreference.getToken(), userPreference.getSecurityStamp(), temp)
                    .enqueue(new Callback<BaseApi>() {
                        @Override
                        public void onResponse(Call<BaseApi> call, Response<BaseApi> response) {
                            pd.hide();
                            Log.d(TAG, "approveLeaveForCancellation onResponse");

                            if (response.isSuccessful() && response.body().getStatusCode() == 1) {
                                if (forApproval) {
                                    LeaveDbForApproval.getInstance(mContext).
                                            deleteItemByControlNumber(selectedItem.getControlnumber());
                                } else {
                                    LeaveDb.getInstance(mContext).
                                            deleteItemByControlNumber(selectedItem.getControlnumber());
                                }


                                checkConnectionThenToast(mContext, response.body().getMessage());

                                loadData();
                            } else {
                                checkConnectionThenToast(mContext, (response.isSuccessful() && response.body() != null) ?
                                        response.body().getMessage() : response.message());
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseApi> call, Throwable t) {
                            Log.d(TAG, "approveLeaveForCancellation onFailure");
                            pd.hide();
                            checkConnectionThenToast(mContext, t.getMessage());
                        }
                    });

        } else {
            // Disapproving likewise uses its own for-cancellation endpoint, with the same result
            // handling.
            apiService.disapproveLeaveForCancellation(userPreference.getToken(), userPreference.getSecurityStamp(), temp)
                    .enqueue(new Callback<BaseApi>() {
                        @Override
                        public void onResponse(Call<BaseApi> call, Response<BaseApi> response) {
                            pd.hide();
                            Log.d(TAG, "disapproveLeaveForCancellation onResponse");
                            if (response.isSuccessful() && response.body().getStatusCode() == 1) {

                                if (forApproval) {
                                    LeaveDbForApproval.getInstance(mContext).
                                            deleteItemByControlNumber(selectedItem.getControlnumber());
                                } else {
                                    LeaveDb.getInstance(mContext).
                                            deleteItemByControlNumber(selectedItem.getControlnumber());
                                }

                                checkConnectionThenToast(mContext, response.body().getMessage());

                                loadData();
                            } else {
                                checkConnectionThenToast(mContext, (response.isSuccessful() && response.body() != null) ?
                                        response.body().getMessage() : response.message());
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseApi> call, Throwable t) {
                            pd.hide();
                            Log.d(TAG, "disapproveLeaveForCancellation onFailure");
                            checkConnectionThenToast(mContext, t.getMessage());
                        }
                    });

        }

    }



    /**
     * Unboxes the list in order. An empty list gives a zero-length array, as in the read-only
     * layout where tempBool is never filled.
     */
    private boolean[] toPrimitiveArray(final List<Boolean> booleanList){
        boolean[] primitives = new boolean[booleanList.size()];
        int index = 0;
        for(Boolean object: booleanList) {
            primitives[index++] = object;
        }
        return primitives;
    }

    /**
     * Sends a partial cancellation made of only the ticked dates. It is reached from Save only
     * when at least one date, but not every date, is ticked.
     */
    private void cancelMultiRequest(){
        pd.show();
        RequestBodyCancelMultiple body = new RequestBodyCancelMultiple();
        body.setEmployeenumber(selectedItem.getEmployeenumber());
        body.setControlnumber(selectedItem.getControlnumber());
        body.setModifiedby(userPreference.getUsername());
        // Built while the request is assembled, so the ticked detail objects are marked inactive
        // before the call goes out, whatever its result.
        body.setLeaverequestdetails(getSelectedDates());


        apiService.cancelLeaveMultiple(userPreference.getToken(), userPreference.getSecurityStamp(), body)
                .enqueue(new Callback<BaseApi>() {
                    @Override
                    public void onResponse(Call<BaseApi> call, Response<BaseApi> response) {
                        pd.hide();
                        Log.d(TAG, response.toString());
                        if (response.isSuccessful()){
                            // Success here rewrites the row instead of removing it. Its status
                            // becomes FOR_CANCELATION both in memory and in LeaveDb, which is
                            // always the own-list cache, so a later long press opens the read-only
                            // pending list.
                            if(response.body().getStatusCode() == 1) {

                                selectedItem.setStatuscode("FOR_CANCELATION");
                                LeaveDb.getInstance(mContext).setItemForCancellation(selectedItem.getControlnumber());
                                loadData();
                                checkConnectionThenToast(mContext, getString(R.string.request_successfully_sent));
                            } else {
                                // An HTTP success with a status other than 1 shows the server's
                                // message. An HTTP error shows the status message instead.
                                checkConnectionThenToast(mContext, response.body().getMessage());
                            }
                        } else {
                            checkConnectionThenToast(mContext, response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseApi> call, Throwable t) {
                        pd.hide();
                        checkConnectionThenToast(mContext, t.getMessage());
                    }
                });


    }



    /**
     * Walks leaveDates in list order, not click order, so ticks at 2 and then 0 yield details 0
     * and 2. Each chosen detail object is marked inactive in place, so the objects held in
     * leaveDates change as well.
     */
    private ArrayList<LeaveRequestDetail> getSelectedDates(){

        ArrayList<LeaveRequestDetail> selectedData = new ArrayList<>();

        for (int i = 0; i < leaveDates.size(); i++){
            LeaveRequestDetail temp = leaveDates.get(i);

            // i is boxed to an Integer here, so it matches the boxed positions that the
            // multi-choice listener stored.
            if (mSelectedDates.contains(i)) {
                temp.setIsactive(false);
                selectedData.add(temp);
            }

        }

        return selectedData;
    }



}
