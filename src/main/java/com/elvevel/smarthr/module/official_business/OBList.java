/*
 * Fragment listing official-business requests: the user's own, or, when forApproval is set, those
 * the user may act on. Pages are fetched from the API fifteen at a time, and a successful page is
 * handed through mDbServiceIntent to a background service for storage. Within this file the list
 * is filled only by loadData, which reads the local database chosen by forApproval (OBDb or
 * OBDbForApproval). A tap opens RequestDetail with the item and role flags. A long tap by an
 * approver on a pending item offers approve or disapprove, and success removes that item from the
 * local cache and redraws.
 */
package com.elvevel.smarthr.module.official_business;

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
import com.elvevel.smarthr.data.OBDb;
import com.elvevel.smarthr.data.OBDbForApproval;
import com.elvevel.smarthr.data.RequestBodyApproveOTOB;
import com.elvevel.smarthr.model.BaseApi;
import com.elvevel.smarthr.module.leave.ListBaseFragment;
import com.elvevel.smarthr.module.leave.RequestBaseItem;
import com.elvevel.smarthr.module.leave.RequestDetail;
import com.elvevel.smarthr.module.request.RequestOB;
import com.elvevel.smarthr.util.Util;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OBList extends ListBaseFragment {
    public final static String TAG = "OBList";
    /**
     * Listener handed to the adapter; both callbacks receive the item of the row the user touched.
     */
    private OBListAdapter.OnListFragmentInteractionListener mListener = new OBListAdapter.OnListFragmentInteractionListener() {
        @Override
        public void onListFragmentInteraction(OBItem item) {
            // Resetting these makes onViewCreated refetch from page one when the user comes back,
            // instead of only redrawing the cached rows.
            firstLoad = true;
            currentPageNo = 1;
            RequestDetail fragment = new RequestDetail();
            Bundle args = new Bundle();
            args.putParcelable(getString(R.string.key_item), item);
            args.putInt(getString(R.string.key_employment_status_id), item.getEmploymentstatusid());
            args.putString(getString(R.string.key_header), item.getControlnumber());
            // The value 1 matches this fragment's requestId field; the flags that follow tell the
            // detail screen whether it shows the user's own request or one to approve, and which
            // role the user holds.
            args.putInt(getString(R.string.key_request_id), 1);
            args.putBoolean(getString(R.string.key_is_official_business_detail), !forApproval);
            args.putBoolean(getString(R.string.key_for_approval), forApproval);
            args.putBoolean(getString(R.string.key_is_official_business_wolf), true);
            args.putBoolean(getString(R.string.key_is_approver), isApprover);
            args.putBoolean(getString(R.string.key_is_immediate_supervisor), isImmediateSupervisor);
            args.putBoolean(getString(R.string.key_is_obot_slashing), true);
            fragment.setArguments(args);
            startNewFragment(fragment);
        }

        @Override
        public void onLongClickRequest(OBItem item) {
            // Stored in a field because the dialog and the API callbacks read it later; a long tap
            // by a non-approver still updates it but shows nothing.
            selectedItem = item;
            if (forApproval && isApprover)
                showApproveDisapproveDialog();
        }
    };
    private OBListAdapter adapter;
    /**
     * Replaced, not refilled, by loadData, so after the first load it refers to the latest list
     * read from the local database.
     */
    private ArrayList<OBItem> items = new ArrayList<>();
    /**
     * Passed to cancelRequest together with selectedItem.
     */
    private int requestId = 1;
    public RequestBaseItem selectedItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once and kept when the view is re-created; forApproval must already be set here,
        // because the adapter fixes its row layout from that value at construction.
        if (adapter == null)
            adapter = new OBListAdapter(items, mListener, forApproval);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_request_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        // The first showing fetches from the server; otherwise the cached rows are redrawn without
        // a network call.
        if (firstLoad) {
            getListData(false);
            firstLoad = false;
        } else {
            loadData();
        }

    }

    private void initViews() {
        // Hidden when the shared list layout has it; the null check allows layouts without the
        // button.
        ImageButton btnAdd = getView().findViewById(R.id.btnAdd);
        if (btnAdd != null)
            btnAdd.setVisibility(View.GONE);
    }

    @Override
    protected void onSwipeRefreshed() {
        // Pull-to-refresh is handled as a fresh load rather than a page append.
        getListData(false);
    }

    @Override
    protected void onAddButtonClicked(View view) {
        RequestOB fragment = new RequestOB();
        Bundle args = new Bundle();
        args.putInt("KEY_ADD_REQUEST", 1);
        fragment.setArguments(args);
        startNewFragment(fragment);
    }

    @Override
    protected void setAdapterAndDecor(RecyclerView rv) {
        rv.setAdapter(adapter);
    }


    @Override
    protected void loadData() {
        if (forApproval) {
            items = OBDbForApproval.getInstance(mContext).getAllData();
        } else {
            items = OBDb.getInstance(mContext).getAllData();
        }
        showHideNoData(items.size() > 0);
        adapter.setData(items);
        swipeRefresh.setRefreshing(false);
    }

    @Override
    protected void loadMore() {
        // The page number is raised before fetching, so page 2 follows page 1; the loadMore flag
        // is also passed on to the save service in the intent.
        currentPageNo++;
        getListData(true);
    }

    @Override
    protected void getListData(final boolean loadMore) {
        // The spinner stays on until loadData runs, either here in a callback or later.
        swipeRefresh.setRefreshing(true);

        // Arguments are the session credentials, a page size of 15, the page number, then role
        // filters: in approval mode the supervisor flag is sent and the user's id goes in the
        // second id slot, otherwise the user's id goes in the first. The status filter depends on
        // role; for example forApproval with isApprover false and isImmediateSupervisor true sends
        // "FOR_APPROVAL", an approver gets "APPROVED,FOR_APPROVAL", and the user's own list sends
        // an empty filter.
        apiService.getOB(userPreference.getToken(),
                userPreference.getSecurityStamp(),
                15,
                currentPageNo,
                forApproval ? userPreference.isImmediateSupervisor() : false,
                forApproval ? "" : userPreference.getEmpId(),
                forApproval ? userPreference.getEmpId() : "",
                "",
                "",
                forApproval && isApprover ? "APPROVED,FOR_APPROVAL" : forApproval && isImmediateSupervisor ? "FOR_APPROVAL" : ""
        ).enqueue(new Callback<GetOBList>() {
            @Override
            public void onResponse(Call<GetOBList> call, Response<GetOBList> response) {
                Log.d(TAG, "getListData onResponse raw: " + response.raw());
                if (!loadMore) {
                    // On a fresh load, status 0 clears the cache for this mode, so loadData then
                    // shows an empty list instead of stale rows.
                    if (response.isSuccessful() && response.body().getStatusCode() == 0) {
                        if (forApproval) {
                            OBDbForApproval.getInstance(mContext).clearDb();
                        } else {
                            OBDb.getInstance(mContext).clearDb();
                        }
                        loadData();
                    } else if (response.isSuccessful() && response.body().getStatusCode() == 1) {
                        Log.d(TAG, "getListData onResponse size: " + response.body().getResult().size());
                        ArrayList<OBItem> items = response.body().getResult();
                        // The shared service intent has its action and extras overwritten on each
                        // call; the items go to the background service rather than straight to the
                        // adapter, so this branch does not call loadData.
                        mDbServiceIntent.setAction("SERVICE_SAVE_OB_ITEMS");
                        mDbServiceIntent.putParcelableArrayListExtra("KEY_EXTRA_DATA", items);
                        mDbServiceIntent.putExtra("KEY_EXTRA_LOADMORE", loadMore);
                        mDbServiceIntent.putExtra("KEY_EXTRA_FOR_APPROVAL", forApproval);
                        mContext.startService(mDbServiceIntent);
                        loading = true;
                    } else {
                        // Any other outcome, such as an HTTP error or another status code, falls
                        // back to the cached rows.
                        loadData();
                    }
                }else {
                    // When a page is appended, status 0 gets no special case: it and every other
                    // outcome except 1 just redraw the cache, so nothing is cleared.
                    if (response.isSuccessful() && response.body().getStatusCode() == 1) {
                        Log.d(TAG, "getListData onResponse size: " + response.body().getResult().size());
                        ArrayList<OBItem> items = response.body().getResult();
                        mDbServiceIntent.setAction("SERVICE_SAVE_OB_ITEMS");
                        mDbServiceIntent.putParcelableArrayListExtra("KEY_EXTRA_DATA", items);
                        mDbServiceIntent.putExtra("KEY_EXTRA_LOADMORE", loadMore);
                        mDbServiceIntent.putExtra("KEY_EXTRA_FOR_APPROVAL", forApproval);
                        mContext.startService(mDbServiceIntent);
                        loading = true;
                    } else {
                        loadData();
                    }
                }
            }

            @Override
            public void onFailure(Call<GetOBList> call, Throwable t) {
                // A network failure shows a toast and redraws whatever is cached, which also stops
                // the spinner.
                Util.checkConnectionThenToast(mContext, t.getMessage());
                loadData();
            }
        });
    }

    private void showCancelDialog() {
        if (selectedItem.getStatuscode().equalsIgnoreCase("APPROVED") ||
                selectedItem.getStatuscode().equalsIgnoreCase("FOR_APPROVAL") ||
                selectedItem.getStatuscode().equalsIgnoreCase("FOR_CANCELATION")) {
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
        // Only pending requests can be acted on; for any other status the long tap does nothing.
        if (selectedItem.getStatuscode().equalsIgnoreCase("FOR_APPROVAL")){
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            // The first option approves, the second disapproves
            builder.setTitle(R.string.select_an_option)
                    .setItems(R.array.request_options_approve_disapprove, (dialog1, which) -> {
                        boolean isApprove = which == 0;
                        approveOrDisapproveWithSlashing(isApprove);
                    });
            builder.create().show();
        }
    }

    private void approveOrDisapproveWithSlashing(boolean approve){
        // This progress dialog cannot be cancelled, so it blocks the screen until one of the
        // callbacks below dismisses it.
        ProgressDialog pd = new ProgressDialog(mContext);
        pd.setMessage(getString(R.string.loading));
        pd.setCancelable(false);
        pd.show();

        // The body identifies the request by control number and employee number and records the
        // current username as the modifier; the same body serves both approve and disapprove.
        RequestBodyApproveOTOB requestBodyApprove = new RequestBodyApproveOTOB();
        requestBodyApprove.setControlnumber(selectedItem.getControlnumber());
        requestBodyApprove.setEmployeenumber(selectedItem.getEmployeenumber());
        requestBodyApprove.setModifiedby(userPreference.getUsername());

        Log.d(TAG, "controlnumber: " + requestBodyApprove.getControlnumber());
        Log.d(TAG, "employeenumber: " + requestBodyApprove.getEmployeenumber());
        Log.d(TAG, "modifiedby: " + requestBodyApprove.getModifiedby());
        if (requestBodyApprove.getEndDate() != null)
            Log.d(TAG,"originalEndDate: " + requestBodyApprove.getEndDate());
        else Log.d(TAG, "originalEndDate is NULL");

        if (requestBodyApprove.getOriginalEndDate() != null)
            Log.d(TAG,"originalEndDate: " + requestBodyApprove.getOriginalEndDate());
        else Log.d(TAG, "originalEndDate is NULL");

        // The two branches differ only in the endpoint called; their response handling is the
        // same.
        if (approve) {
            apiService.approveOBSlashing(
                    userPreference.getToken(),
                    userPreference.getSecurityStamp(),
                    requestBodyApprove
            ).enqueue(new Callback<BaseApi>() {
                @Override
                public void onResponse(Call<BaseApi> call, Response<BaseApi> response) {
                    pd.dismiss();
                    Log.d(TAG, "approveOB onResponse");
                    // Status 1 means success: the item is deleted by control number from the cache
                    // that matches forApproval, and the list is redrawn from that cache so the row
                    // disappears without a refetch. Otherwise the toast shows the body's message
                    // when the HTTP call succeeded, or the HTTP status message when it did not.
                    if (response.isSuccessful() &&  response.body().getStatusCode() == 1) {
                        if (forApproval)
                            OBDbForApproval.getInstance(mContext).deleteItemByControlNumber(selectedItem.getControlnumber());
                        else
                            OBDb.getInstance(mContext).deleteItemByControlNumber(selectedItem.getControlnumber());
                        Util.checkConnectionThenToast(mContext, response.body().getMessage());
                        loadData();
                    }else
                        Util.checkConnectionThenToast(mContext, response.isSuccessful() && response.body() != null ? response.body().getMessage() : response.message());

                }

                @Override
                public void onFailure(Call<BaseApi> call, Throwable t) {
                    Log.d(TAG, "approveOB onFailure");
                    pd.dismiss();
                    Util.checkConnectionThenToast(mContext, t.getMessage());
                }
            });
        }else {
            apiService.disapproveOB(
                    userPreference.getToken(),
                    userPreference.getSecurityStamp(),
                    requestBodyApprove
            ).enqueue(new Callback<BaseApi>() {
                @Override
                public void onResponse(Call<BaseApi> call, Response<BaseApi> response) {
                    pd.dismiss();
                    Log.d(TAG, "disapproveOB onResponse");
                    // Same success handling as approval: the item is removed from the matching
                    // cache and the list is redrawn.
                    if (response.isSuccessful() &&  response.body().getStatusCode() == 1) {
                        if (forApproval)
                            OBDbForApproval.getInstance(mContext).deleteItemByControlNumber(selectedItem.getControlnumber());
                        else
                            OBDb.getInstance(mContext).deleteItemByControlNumber(selectedItem.getControlnumber());
                        Util.checkConnectionThenToast(mContext, response.body().getMessage());
                        loadData();
                    }else
                        Util.checkConnectionThenToast(mContext, response.isSuccessful() && response.body() != null ? response.body().getMessage() : response.message());
                }

                @Override
                public void onFailure(Call<BaseApi> call, Throwable t) {
                    pd.dismiss();
                    Log.d(TAG, "disapproveOB onFailure");
                    Util.checkConnectionThenToast(mContext, t.getMessage());
                }
            });
        }

    }


}
