/*
 * Shows the signed-in user's own overtime requests, or the ones waiting on them as approver, in a
 * paged list that is always drawn from a local table. getListData fetches pages of 15 from the
 * API. A filled page is handed to a background service to store, and an empty first page clears
 * the table; loadData then reads that table into the adapter. A tap opens RequestDetail with the
 * item and the viewer's role flags, and a long press opens either a cancel prompt or an
 * approve/disapprove choice. Approving or disapproving posts the item's control number and end
 * date; on success that row is dropped from the local table and the list is redrawn.
 */
package com.elvevel.smarthr.module.overtime;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.elvevel.smarthr.R;
import com.elvevel.smarthr.data.OTDb;
import com.elvevel.smarthr.data.OTDbForApproval;
import com.elvevel.smarthr.data.RequestBodyApproveOTOB;
import com.elvevel.smarthr.model.BaseApi;
import com.elvevel.smarthr.module.leave.ListBaseFragment;
import com.elvevel.smarthr.module.leave.RequestBaseItem;
import com.elvevel.smarthr.module.leave.RequestDetail;
import com.elvevel.smarthr.module.request.RequestOT;
import com.elvevel.smarthr.util.Util;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * forApproval, held in the base class, selects both the API filters and which local table (OTDb or
 * OTDbForApproval) every read, clear and delete in this class uses.
 */
public class OTList extends ListBaseFragment {

    public static final String TAG = "OBList";
    /**
     * Built once in onCreate and handed to the RecyclerView in setAdapterAndDecor; later refreshes
     * only swap its data through setData.
     */
    private OTListAdapter adapter;
    /**
     * Replaced as a whole by loadData with the table contents before it is pushed to the adapter.
     */
    private ArrayList<OTItem> items = new ArrayList<>();
    /**
     * Passed to cancelRequest; it is the same value this class sends as the key_request_id and
     * KEY_ADD_REQUEST extras.
     */
    private int requestId = 3;
    /**
     * Set on long press and read afterwards by the dialogs and by the API callbacks, which read it
     * when their response arrives, not when the call was sent.
     */
    public RequestBaseItem selectedItem;

    private OTListAdapter.OnListFragmentInteractionListener mListener = new OTListAdapter.OnListFragmentInteractionListener() {

        @Override
        public void onListFragmentInteraction(OTItem item) {
            // Resetting firstLoad and the page to 1 makes onViewCreated fetch page 1 from the
            // server again when the user comes back from the detail screen, instead of only
            // redrawing the cached table.
            firstLoad = true;
            currentPageNo = 1;

            // Besides the parcelled item, RequestDetail receives the control number as its header,
            // request id 3 and the viewer's role flags; two of the flags are always true from this
            // list.
            RequestDetail rd = new RequestDetail();
            Bundle bundle = new Bundle();
            bundle.putParcelable(getString(R.string.key_item), item);
            bundle.putInt(getString(R.string.key_employment_status_id),
                    item.getEmploymentstatusid());
            bundle.putString(getString(R.string.key_header), item.getControlnumber());
            bundle.putInt(getString(R.string.key_request_id), 3);
            bundle.putBoolean(getString(R.string.key_for_approval), forApproval);
            bundle.putBoolean(getString(R.string.key_is_official_business), item.isofficialbusiness());
            bundle.putBoolean(getString(R.string.key_is_official_business_wolf), true);
            bundle.putBoolean(getString(R.string.key_is_obot_slashing), true);
            bundle.putBoolean(getString(R.string.key_is_immediate_supervisor),
                    isImmediateSupervisor);
            bundle.putBoolean(getString(R.string.key_is_approver), isApprover);
            // for owen user
            bundle.putBoolean(getString(R.string.key_is_owen),
                    userPreference.isOwenUser());
            rd.setArguments(bundle);
            startNewFragment(rd);
        }

        @Override
        public void onLongClickRequest(OTItem selectedItem) {
            // Kept on the fragment so the dialog handlers and the network callbacks can reach the
            // item after the dialog closes.
            OTList.this.selectedItem = selectedItem;
            // In the approval list only approvers get a prompt, so an immediate supervisor who is
            // not an approver gets nothing; in the user's own list the cancel prompt decides by
            // status.
            if (forApproval) {
                if (isApprover) {
                    showApproveDisapproveDialog();
                }
            } else {
                showCancelDialog();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard keeps an adapter this instance has already built, so existing rows stay
        // attached to it.
        if (adapter == null) {
            adapter = new OTListAdapter(items, mListener, forApproval);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The shared request-list layout also holds btnAdd, which onViewCreated looks up.
        return inflater.inflate(R.layout.fragment_request_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ImageButton btnAdd = view.findViewById(R.id.btnAdd);

        // owen users cannot add requests
        btnAdd.setVisibility(userPreference.isOwenUser() ? View.GONE : View.VISIBLE);

        // The first display fetches page 1 from the server; when firstLoad is false the view only
        // redraws what the local table already holds.
        if (firstLoad) {
            getListData(false);
            firstLoad = false;
        } else {
            loadData();
        }
    }

    @Override
    protected void onSwipeRefreshed() {
        // Pull-to-refresh runs a fresh fetch rather than a load-more, so an empty reply clears the
        // table instead of keeping old rows.
        getListData(false);
    }

    @Override
    protected void onAddButtonClicked(View view) {
        // Opens the overtime request form in add mode by passing 3 under KEY_ADD_REQUEST.
        RequestOT ob = new RequestOT();
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_ADD_REQUEST", 3);
        ob.setArguments(bundle);
        startNewFragment(ob);
    }

    @Override
    protected void setAdapterAndDecor(RecyclerView recyclerView) {
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {

        // This is the same forApproval switch used when clearing and deleting, so each list only
        // ever shows its own cached rows.
        if (forApproval) {
            items = OTDbForApproval.getInstance(mContext).getAllData();
        } else {
            items = OTDb.getInstance(mContext).getAllData();
        }


        // showHideNoData gets true when there is at least one row, so an empty table shows the
        // no-data state. Refreshing stops here, and every path that ends in loadData therefore
        // also hides the spinner.
        showHideNoData(items.size() > 0);
        adapter.setData(items);
        swipeRefresh.setRefreshing(false);
    }

    @Override
    protected void loadMore() {
        // The page advances before the fetch, and the failure paths in getListData step it back.
        // For example, if page 2 fails, currentPageNo returns to 1 and the next load-more retries
        // page 2.
        currentPageNo++;
        getListData(true);
    }

    @Override
    protected void getListData(boolean loadMore) {
        // The spinner stays on for the whole request until loadData turns it off.
        swipeRefresh.setRefreshing(true);

        // Arguments in order: token, security stamp, page size 15, page number, and the supervisor
        // flag (false outside the approval list). The user's employee id then goes in the
        // requester slot for the own list or in the approver slot for the approval list. The last
        // filter is FOR_APPROVAL when the approval list is opened by an approver or an immediate
        // supervisor, and empty otherwise.
        Call<GetOTList> call = apiService.getOT(
                userPreference.getToken(),
                userPreference.getSecurityStamp(),
                15,
                currentPageNo,
                forApproval ? userPreference.isImmediateSupervisor() : false,
                forApproval ? "" : userPreference.getEmpId(),
                forApproval ? userPreference.getEmpId() : "",
                "",
                "",
                (forApproval && isApprover) || (forApproval && isImmediateSupervisor)
                        ? "FOR_APPROVAL" : "");

        call.enqueue(new Callback<GetOTList>() {
            @Override
            public void onResponse(Call<GetOTList> call, Response<GetOTList> response) {
                response.raw();
                Log.d(TAG, "getOT raw " + response.raw());

                // Status 0 on a fresh load means there are no rows, so the matching table is wiped
                // and loadData shows the empty state. On a load-more, status 0 falls through to
                // the else branch and only rolls the page back.
                if (!loadMore && response.isSuccessful() && response.body()
                        .getStatusCode() == 0) {

                    if (forApproval) {
                        OTDbForApproval.getInstance(mContext).clearDb();
                    } else {
                        OTDb.getInstance(mContext).clearDb();
                    }
                    loadData();
                } else {
                    // Status 1 carries rows. They are not stored here but sent to the database
                    // service, with the load-more and approval flags, and loading is set to true.
                    // This path does not call loadData or stop the spinner itself.
                    if (response.isSuccessful() && response.body().getStatusCode() == 1) {
                        Log.d(TAG, "getListData size: " + response.body().getResult().size());

                        ArrayList<OTItem> newItems = response.body().getResult();

                        // The action string and the three extra keys must match what the service
                        // reads, since the intent object is shared and reused for every page.
                        mDbServiceIntent.setAction("SERVICE_ACTION_SAVE_OT");
                        mDbServiceIntent.putParcelableArrayListExtra("KEY_EXTRA_DATA",
                                newItems);
                        mDbServiceIntent.putExtra("KEY_EXTRA_LOADMORE", loadMore);
                        mDbServiceIntent.putExtra("KEY_EXTRA_FOR_APPROVAL", forApproval);
                        mContext.startService(mDbServiceIntent);
                        loading = true;
                    } else {
                        // Any other result undoes the page step taken by loadMore and shows what
                        // the table already holds. For example, an HTTP error on page 3 sets
                        // currentPageNo back to 2.
                        if (loadMore) currentPageNo--;
                        loadData();
                    }
                }
            }

            @Override
            public void onFailure(Call<GetOTList> call, Throwable e) {
                // On a network failure the error is toasted, the load-more page step is undone and
                // the cached rows are shown.
                Util.checkConnectionThenToast(mContext, e.getMessage());
                if (loadMore) currentPageNo--;
                loadData();
            }
        });
    }

    /**
     * Only requests in APPROVED, FOR_APPROVAL or FOR_CANCELATION status, in any letter case, get
     * the prompt, and other statuses do nothing. Yes hands the item and requestId to the base
     * class's cancelRequest; No just closes the dialog.
     */
    protected void showCancelDialog() {
        if (selectedItem.getStatuscode().equalsIgnoreCase("APPROVED")
                || selectedItem.getStatuscode().equalsIgnoreCase("FOR_APPROVAL")
                || selectedItem.getStatuscode()
                .equalsIgnoreCase("FOR_CANCELATION")) {

            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cancelRequest(requestId, selectedItem);
                }
            });
            builder.setNegativeButton(getString(R.string.no), null);
            builder.setMessage(getString(R.string.request_cancel_prompt));
            builder.setTitle(getString(R.string.cancel_request));
            builder.show();
        }
    }

    private void showApproveDisapproveDialog() {
        // Only FOR_APPROVAL items can be acted on. Index 0 of the options array approves and any
        // other index disapproves.
        if (selectedItem.getStatuscode().equalsIgnoreCase("FOR_APPROVAL")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    getActivity());
            builder.setItems(R.array.request_options_approve_disapprove, (dialog, which) -> approveOrDisapproveWithSlashing(which == 0));
            builder.setTitle(R.string.select_an_option);
            builder.create().show();
        }
    }

    /**
     * Sends an approve or disapprove call for selectedItem with its control number, employee
     * number and end date, plus the user's name as modifier; approval goes through
     * approveOTSlashing. A non-cancelable progress dialog blocks input until a callback dismisses
     * it.
     */
    private void approveOrDisapprove(boolean isApprove) {
        final ProgressDialog pd = new ProgressDialog(mContext);
        pd.setMessage(getString(R.string.loading));
        pd.setCancelable(false);
        pd.show();

        RequestBodyApproveOTOB requestBodyApproveObot = new RequestBodyApproveOTOB();
        requestBodyApproveObot.setControlnumber(selectedItem.getControlnumber());
        requestBodyApproveObot.setEmployeenumber(selectedItem.getEmployeenumber());
        requestBodyApproveObot.setModifiedby(userPreference.getUsername());
        requestBodyApproveObot.setEndDate(selectedItem.getEnddate());

        Log.d(TAG, "controlnumber: " + requestBodyApproveObot.getControlnumber());
        Log.d(TAG, "employeenumber: " + requestBodyApproveObot.getEmployeenumber());
        Log.d(TAG, "modifiedby: " + requestBodyApproveObot.getModifiedby());
        Log.d(TAG, "endDate: " + requestBodyApproveObot.getEndDate());

        // Both branches send the same body and handle their replies the same way; only the
        // endpoint differs.
        if (isApprove) {
            Call<BaseApi> call = apiService.approveOTSlashing(
                    userPreference.getToken(),
                    userPreference.getSecurityStamp(),
                    requestBodyApproveObot);

            call.enqueue(new Callback<BaseApi>() {
                @Override
                public void onResponse(Call<BaseApi> call, Response<BaseApi> response) {
                    pd.dismiss();
                    Log.d(TAG, "approveOT onResponse");
                    // Success needs both a 2xx reply and status 1. The row is then deleted by
                    // control number from the table matching forApproval, and the list is redrawn
                    // from that table.
                    if (response.isSuccessful()
                            && response.body().getStatusCode() == 1) {

                        if (forApproval) {
                            OTDbForApproval.getInstance(mContext)
                                    .deleteItemByControlNumber(
                                            selectedItem.getControlnumber());
                        } else {
                            OTDb.getInstance(mContext)
                                    .deleteItemByControlNumber(
                                            selectedItem.getControlnumber());
                        }
                        Util.checkConnectionThenToast(mContext,
                                response.body().getMessage());
                        loadData();
                    } else {
                        // The server's message is used when a successful reply has a body;
                        // otherwise the HTTP status text is used, so a 500 reply toasts the
                        // response's own message.
                        String errorMessage = response.isSuccessful()
                                && response.body() != null
                                ? response.body().getMessage()
                                : response.message();
                        Util.checkConnectionThenToast(mContext, errorMessage);
                    }
                }

                @Override
                public void onFailure(Call<BaseApi> call, Throwable e) {
                    Log.d(TAG, "approveOT onFailure");
                    pd.dismiss();
                    Util.checkConnectionThenToast(mContext, e.getMessage());
                }
            });

        } else {
            // Disapproval posts the same body to disapproveOT, and its success and error handling
            // mirror the approve branch.
            Call<BaseApi> call = apiService.disapproveOT(
                    userPreference.getToken(), userPreference.getSecurityStamp(),
                    requestBodyApproveObot);
            call.enqueue(new Callback<BaseApi>() {
                @Override
                public void onResponse(Call<BaseApi> call, Response<BaseApi> response) {
                    pd.dismiss();
                    Log.d(TAG, "disapproveOT onResponse");
                    if (response.isSuccessful()
                            && response.body().getStatusCode() == 1) {

                        if (forApproval) {
                            OTDbForApproval.getInstance(mContext)
                                    .deleteItemByControlNumber(
                                            selectedItem.getControlnumber());
                        } else {
                            OTDb.getInstance(mContext)
                                    .deleteItemByControlNumber(
                                            selectedItem.getControlnumber());
                        }
                        Util.checkConnectionThenToast(mContext,
                                response.body().getMessage());
                        loadData();
                    } else {

                        String errorMessage = response.isSuccessful()
                                && response.body() != null
                                ? response.body().getMessage()
                                : response.message();
                        Util.checkConnectionThenToast(mContext, errorMessage);
                    }
                }

                @Override
                public void onFailure(Call<BaseApi> call, Throwable e) {
                    pd.dismiss();
                    Log.d(TAG, "disapproveOT onFailure");
                    Util.checkConnectionThenToast(mContext, e.getMessage());
                }
            });
        }
    }

    /**
     * Called from the approve/disapprove dialog. Builds the same body as approveOrDisapprove but
     * also sets originalEndDate to null explicitly, so the request carries the item's end date and
     * no original end date.
     */
    private void approveOrDisapproveWithSlashing(boolean isApprove) {
        final ProgressDialog pd = new ProgressDialog(mContext);
        pd.setMessage(getString(R.string.loading));
        pd.setCancelable(false);
        pd.show();

        RequestBodyApproveOTOB requestBodyApproveObot = new RequestBodyApproveOTOB();
        requestBodyApproveObot.setControlnumber(selectedItem.getControlnumber());
        requestBodyApproveObot.setEmployeenumber(selectedItem.getEmployeenumber());
        requestBodyApproveObot.setEndDate(selectedItem.getEnddate());
        requestBodyApproveObot.setOriginalEndDate(null);
        requestBodyApproveObot.setModifiedby(userPreference.getUsername());

        Log.d(TAG, "controlnumber: " + requestBodyApproveObot.getControlnumber());
        Log.d(TAG, "employeenumber: " + requestBodyApproveObot.getEmployeenumber());
        Log.d(TAG, "modifiedby: " + requestBodyApproveObot.getModifiedby());

        // These two checks only choose between logging a value and logging that it is null; the
        // request that is sent does not change.
        if(requestBodyApproveObot.getEndDate()!=null){
            Log.d(TAG, "originalEndDate: " + requestBodyApproveObot.getEndDate());
        }else{
            Log.d(TAG, "originalEndDate is NULL");
        }

        if(requestBodyApproveObot.getOriginalEndDate()!=null){
            Log.d(TAG, "originalEndDate: " + requestBodyApproveObot.getOriginalEndDate());
        }else{
            Log.d(TAG, "originalEndDate is NULL");
        }

        // Approval posts to approveOTSlashing and disapproval posts the same body to disapproveOT.
        if (isApprove) {
            Call<BaseApi> call = apiService.approveOTSlashing(
                    userPreference.getToken(),
                    userPreference.getSecurityStamp(),
                    requestBodyApproveObot);

            call.enqueue(new Callback<BaseApi>() {
                @Override
                public void onResponse(Call<BaseApi> call, Response<BaseApi> response) {
                    // Each callback dismisses the progress dialog first, since the user cannot
                    // cancel it.
                    pd.dismiss();
                    Log.d(TAG, "approveOT onResponse");
                    // A 2xx reply with status 1 removes the item from the forApproval-selected
                    // table by control number and then redraws the list from that table.
                    if (response.isSuccessful()
                            && response.body().getStatusCode() == 1) {

                        if (forApproval) {
                            OTDbForApproval.getInstance(mContext)
                                    .deleteItemByControlNumber(
                                            selectedItem.getControlnumber());
                        } else {
                            OTDb.getInstance(mContext)
                                    .deleteItemByControlNumber(
                                            selectedItem.getControlnumber());
                        }
                        Util.checkConnectionThenToast(mContext,
                                response.body().getMessage());
                        loadData();
                    } else {
                        // Any other reply toasts the body's message when one came back, and the
                        // HTTP status text otherwise.
                        String errorMessage = response.isSuccessful()
                                && response.body() != null
                                ? response.body().getMessage()
                                : response.message();
                        Util.checkConnectionThenToast(mContext, errorMessage);
                    }
                }

                @Override
                public void onFailure(Call<BaseApi> call, Throwable e) {
                    Log.d(TAG, "approveOT onFailure");
                    pd.dismiss();
                    Util.checkConnectionThenToast(mContext, e.getMessage());
                }
            });

        } else {
            // Same body as the approve branch, sent to the disapprove endpoint.
            Call<BaseApi> call = apiService.disapproveOT(
                    userPreference.getToken(), userPreference.getSecurityStamp(),
                    requestBodyApproveObot);
            call.enqueue(new Callback<BaseApi>() {
                @Override
                public void onResponse(Call<BaseApi> call, Response<BaseApi> response) {
                    pd.dismiss();
                    Log.d(TAG, "disapproveOT onResponse");
                    // Success handling is the same as approval: the local row goes away and
                    // loadData redraws the remaining rows.
                    if (response.isSuccessful()
                            && response.body().getStatusCode() == 1) {

                        if (forApproval) {
                            OTDbForApproval.getInstance(mContext)
                                    .deleteItemByControlNumber(
                                            selectedItem.getControlnumber());
                        } else {
                            OTDb.getInstance(mContext)
                                    .deleteItemByControlNumber(
                                            selectedItem.getControlnumber());
                        }
                        Util.checkConnectionThenToast(mContext,
                                response.body().getMessage());
                        loadData();
                    } else {

                        // The body message is used only for a successful reply that has a body;
                        // otherwise the HTTP status text is used.
                        String errorMessage = response.isSuccessful()
                                && response.body() != null
                                ? response.body().getMessage()
                                : response.message();
                        Util.checkConnectionThenToast(mContext, errorMessage);
                    }
                }

                @Override
                public void onFailure(Call<BaseApi> call, Throwable e) {
                    // A network failure leaves the local table untouched and only toasts the error
                    // after closing the dialog.
                    pd.dismiss();
                    Log.d(TAG, "disapproveOT onFailure");
                    Util.checkConnectionThenToast(mContext, e.getMessage());
                }
            });
        }
    }
}
