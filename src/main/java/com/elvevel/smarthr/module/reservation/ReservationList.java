package com.elvevel.smarthr.module.reservation;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvevel.smarthr.R;
import com.elvevel.smarthr.data.ReservationDb;
import com.elvevel.smarthr.data.ReservationDbForApproval;
import com.elvevel.smarthr.module.leave.ListBaseFragment;
import com.elvevel.smarthr.module.request.RequestReservation;
import com.elvevel.smarthr.util.Util;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reservation list: the user's own reservations or, when forApproval is set, those waiting for the
 * user's approval. Rows are shown from the local table of that mode, which the API's pages fill
 * through DbService.
 */
public class ReservationList extends ListBaseFragment {

    public static final String TAG = "ReservationList";

    private ReservationListAdapter adapter;
    private ArrayList<ReservationItem> items = new ArrayList<>();
    public ReservationItem selectedItem;
    /**
     * A reservation's code: KEY_ADD_REQUEST of the form, key_request_id of the detail, and the
     * type of cancelRequest.
     */
    private int requestId = 4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built once and kept when the view is recreated.
        if (adapter == null) adapter = new ReservationListAdapter(items, mListener, forApproval);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_request_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only the first view creation fetches; coming back from a detail redraws from the table.
        if (firstLoad) {
            getListData(false);
            firstLoad = false;
        } else {
            loadData();
        }
    }

    @Override
    protected void onSwipeRefreshed() {
        getListData(false);
    }

    @Override
    protected void onAddButtonClicked(View view) {
        RequestReservation fragment = new RequestReservation();
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_ADD_REQUEST", requestId);
        fragment.setArguments(bundle);
        startNewFragment(fragment);
    }

    @Override
    protected void setAdapterAndDecor(RecyclerView rv) {
        rv.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        if (forApproval) {
            items = ReservationDbForApproval.getInstance(mContext).getAllData();
        } else {
            items = ReservationDb.getInstance(mContext).getAllData();
        }

        showHideNoData(items.size() > 0);
        adapter.setData(items);
        swipeRefresh.setRefreshing(false);
    }

    @Override
    protected void loadMore() {
        currentPageNo++;
        getListData(true);
    }

    @Override
    protected void getListData(final boolean loadMore) {
        swipeRefresh.setRefreshing(true);

        // Pages of 15. The own list asks by employee number; the approval list by approver and
        // FOR_APPROVAL.
        apiService.getReservations(userPreference.getToken(), userPreference.getSecurityStamp(), 15, currentPageNo,
                forApproval ? "" : userPreference.getEmpId(),
                forApproval ? userPreference.getEmpId() : "",
                "",
                "",
                forApproval ? "FOR_APPROVAL" : "").enqueue(new Callback<GetReservationList>() {
            @Override
            public void onResponse(Call<GetReservationList> call, Response<GetReservationList> response) {
                // Status 0 on the first page means no data: the table is emptied. On a later page
                // it falls to the last branch and the rows stay.
                if (!loadMore && response.isSuccessful() && response.body().getStatusCode() == 0) {
                    if (forApproval) {
                        ReservationDbForApproval.getInstance(mContext).clearDb();
                    } else {
                        ReservationDb.getInstance(mContext).clearDb();
                    }
                    loadData();
                } else if (response.isSuccessful() && response.body().getStatusCode() == 1) {
                    Log.d(TAG, "getListData size: " + response.body().getResult().size());

                    // Saved by DbService, whose broadcast reloads the list.
                    mDbServiceIntent.setAction("SERVICE_ACTION_SAVE_RESERVATION");
                    mDbServiceIntent.putParcelableArrayListExtra("KEY_EXTRA_DATA", response.body().getResult());
                    mDbServiceIntent.putExtra("KEY_EXTRA_LOADMORE", loadMore);
                    mDbServiceIntent.putExtra("KEY_EXTRA_FOR_APPROVAL", forApproval);
                    mContext.startService(mDbServiceIntent);
                    loading = true;
                } else {
                    loadData();
                }
            }

            @Override
            public void onFailure(Call<GetReservationList> call, Throwable t) {
                Util.checkConnectionThenToast(mContext, t.getMessage());
                loadData();
            }
        });
    }

    /**
     * A tap opens the detail; a long-press on one's own reservation offers to cancel it.
     */
    private ReservationListAdapter.OnListFragmentInteractionListener mListener = new ReservationListAdapter.OnListFragmentInteractionListener() {
        @Override
        public void onListFragmentInteraction(ReservationItem item) {
            ReservationDetail detail = new ReservationDetail();
            Bundle args = new Bundle();
            args.putParcelable(getString(R.string.key_item), item);
            args.putString(getString(R.string.key_header), item.getControlnumber());
            args.putInt(getString(R.string.key_request_id), requestId);
            args.putBoolean(getString(R.string.key_for_approval), forApproval);
            args.putBoolean(getString(R.string.key_is_immediate_supervisor), isImmediateSupervisor);
            args.putBoolean(getString(R.string.key_is_approver), isApprover);
            detail.setArguments(args);
            startNewFragment(detail);
        }

        @Override
        public void onLongClickRequest(ReservationItem item) {
            selectedItem = item;
            if (!forApproval) showCancelDialog();
        }
    };

    /**
     * Offered only while the reservation waits for approval or is approved.
     */
    private void showCancelDialog() {
        if (selectedItem.getStatuscode().equalsIgnoreCase("FOR_APPROVAL") ||
                selectedItem.getStatuscode().equalsIgnoreCase("APPROVED")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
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
