/*
 * Fragment listing undertime requests, either the user's own or, when forApproval is set, those
 * waiting for the user's decision. Rows are fetched from the API a page at a time and passed to a
 * service that stores them in UTDb or UTDbForApproval. The screen shows what loadData reads back
 * from the store matching the mode. Tapping a row opens RequestDetail. A long press keeps the row
 * in selectedItem and offers cancellation for own requests, or approve and disapprove for
 * approvers. A successful decision deletes the row locally and reloads the list.
 */
package com.elvevel.smarthr.module.undertime;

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
import com.elvevel.smarthr.data.RequestBodyApprove;
import com.elvevel.smarthr.data.UTDb;
import com.elvevel.smarthr.data.UTDbForApproval;
import com.elvevel.smarthr.model.BaseApi;
import com.elvevel.smarthr.module.leave.ListBaseFragment;
import com.elvevel.smarthr.module.leave.RequestBaseItem;
import com.elvevel.smarthr.module.leave.RequestDetail;
import com.elvevel.smarthr.module.request.RequestUT;
import com.elvevel.smarthr.util.Util;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UTList extends ListBaseFragment {

	public static final String TAG = "OBList";

	private UTListAdapter adapter;
	private ArrayList<UTItem> items = new ArrayList<>();
	public RequestBaseItem selectedItem;
	/**
	 * Passed to cancelRequest; the add and detail screens are given the same 5.
	 */
	private int requestId = 5;

	public UTList(){
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Built once per fragment instance with the mode known at this point. mListener is a field
		// initializer, so it already exists here.
		if(adapter == null){
			adapter = new UTListAdapter(items, mListener,forApproval);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_request_list, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Only the first view creation goes to the network; later ones redisplay the local store
		// without a request.
		if(firstLoad){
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
		RequestUT addUT = new RequestUT();
		Bundle argument = new Bundle();
		// Same value as requestId and as the request id given to the detail screen.
		argument.putInt("KEY_ADD_REQUEST", 5);
		addUT.setArguments(argument);
		startNewFragment(addUT);
	}

	@Override
	protected void setAdapterAndDecor(RecyclerView rv) {
		rv.setAdapter(adapter);
	}

	@Override
	protected void loadData() {
		// Replaces items with the whole stored list for the current mode, toggles the empty view
		// on its size and stops the refresh spinner. Every outcome of getListData except the
		// status-1 branch ends here.
		if(forApproval){
			items = UTDbForApproval.getInstance(mContext).getAllData();
		} else {
			items = UTDb.getInstance(mContext).getAllData();
		}

		showHideNoData(items.size() > 0);
		adapter.setData(items);

		swipeRefresh.setRefreshing(false);
	}

	@Override
	protected void loadMore() {
		// The page number is advanced before the fetch, so page 1 becomes 2 and the following page
		// of 15 is requested.
		currentPageNo++;
		getListData(true);
	}

	@Override
	protected void getListData(final boolean loadMore) {
		swipeRefresh.setRefreshing(true);

		// Pages hold 15 rows. In approval mode the user's id goes in the second id slot and status
		// FOR_APPROVAL is sent; for own requests the id goes in the first slot and the other
		// filters stay empty.
		final Call<GetUTList> call = apiService.getUT(userPreference.getToken(), userPreference.getSecurityStamp(), 15, currentPageNo,
				forApproval ? "" : userPreference.getEmpId(),
				forApproval ? userPreference.getEmpId() : "",
				"",
				"",
				forApproval ? "FOR_APPROVAL" : "");

		call.enqueue(new retrofit2.Callback<GetUTList>() {
			@Override
			public void onResponse(Call<GetUTList> call, Response<GetUTList> response) {
				// Status 0 on a fresh fetch means no rows, so this mode's store is emptied before
				// redisplaying. During load-more the same status falls to the last branch, which
				// keeps the rows already stored.
				if (!loadMore && response.isSuccessful() && response.body().getStatusCode() == 0) {
					// no data
					if(forApproval){
						UTDbForApproval.getInstance(mContext).clearDb();
					} else {
						UTDb.getInstance(mContext).clearDb();
					}
					loadData();
				} else if (response.isSuccessful() && response.body().getStatusCode() == 1) {
					Log.d(TAG, "getListData size: " + response.body().getResult().size());

					ArrayList<UTItem> list = response.body().getResult();

					// Rows are not written here: the service gets the list, the load-more flag and
					// the mode. This branch does not call loadData, so this callback leaves the
					// list on screen as it was.
					mDbServiceIntent.setAction("SERVICE_ACTION_SAVE_UT");
					mDbServiceIntent.putParcelableArrayListExtra("KEY_EXTRA_DATA", list);
					mDbServiceIntent.putExtra("KEY_EXTRA_LOADMORE", loadMore);
					mDbServiceIntent.putExtra("KEY_EXTRA_FOR_APPROVAL", forApproval);
					mContext.startService(mDbServiceIntent);

					loading = true;
				} else {
					loadData();
				}
			}

			@Override
			public void onFailure(Call<GetUTList> call, Throwable t) {
				// A failed call shows a toast and falls back to the cached rows.
				Util.checkConnectionThenToast(mContext, t.getMessage());

				loadData();
			}
		});
	}

	private UTListAdapter.OnListFragmentInteractionListener mListener = new UTListAdapter.OnListFragmentInteractionListener() {
		@Override
		public void onListFragmentInteraction(UTItem item) {
			// The detail screen receives the row, its control number as header, request id 5, and
			// the mode and role flags.
			RequestDetail detail = new RequestDetail();
			Bundle args = new Bundle();
			args.putParcelable(getString(R.string.key_item), item);
			args.putString(getString(R.string.key_header), item.getControlnumber());
			args.putInt(getString(R.string.key_request_id), 5);
			args.putBoolean(getString(R.string.key_for_approval), forApproval);
			args.putBoolean(getString(R.string.key_is_immediate_supervisor), isImmediateSupervisor);
			args.putBoolean(getString(R.string.key_is_approver), isApprover);
			detail.setArguments(args);
			startNewFragment(detail);

		}

		@Override
		public void onLongClickRequest(UTItem item) {
			selectedItem = item;

			// In approval mode only approvers get a dialog; for anyone else a long press only
			// remembers the row.
			if (forApproval) {
				if (!isApprover) {
					return;
				} else {
					showApproveDisapproveDialog();
				}
			} else {
				showCancelDialog();
			}
		}
	};

	protected void showCancelDialog() {
		// Only a status of APPROVED, FOR_APPROVAL or FOR_CANCELATION, ignoring case, gets the
		// prompt; any other status shows no dialog.
		if (selectedItem.getStatuscode().equalsIgnoreCase("APPROVED") ||
				selectedItem.getStatuscode().equalsIgnoreCase("FOR_APPROVAL") ||
				selectedItem.getStatuscode().equalsIgnoreCase("FOR_CANCELATION")) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
			alertDialog.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					cancelRequest(requestId, selectedItem);
				}
			});
			alertDialog.setNegativeButton(getString(R.string.no), null);
			alertDialog.setMessage(getString(R.string.request_cancel_prompt));
			alertDialog.setTitle(getString(R.string.cancel_request));
			alertDialog.show();
		}
	}

	private void showApproveDisapproveDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.select_an_option)
				.setItems(R.array.request_options_approve_disapprove, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Index 0 of the options array approves; any other index disapproves.
						approveOrDisapprove(which == 0);
					}
				});
		builder.create().show();
	}

	private void approveOrDisapprove(boolean approve) {
		// A non-cancelable progress dialog covers the screen until one of the callbacks dismisses
		// it.
		final ProgressDialog pd = new ProgressDialog(mContext);
		pd.setMessage(getString(R.string.loading));
		pd.setCancelable(false);
		pd.show();

		// The body names the selected row by its control and employee numbers, with the user's
		// username as modifier.
		RequestBodyApprove req = new RequestBodyApprove();
		req.setControlnumber(selectedItem.getControlnumber());
		req.setEmployeenumber(selectedItem.getEmployeenumber());
		req.setModifiedby(userPreference.getUsername());

		Log.d(TAG, "controlnumber: " + req.getControlnumber());
		Log.d(TAG, "employeenumber: " + req.getEmployeenumber());
		Log.d(TAG, "modifiedby: " + req.getModifiedby());

		if (approve) {
			apiService.approveUT(userPreference.getToken(), userPreference.getSecurityStamp(), req).enqueue(new Callback<BaseApi>() {
				@Override
				public void onResponse(Call<BaseApi> call, Response<BaseApi> response) {
					pd.dismiss();
					Log.d(TAG, "approveUT onResponse");
					// Status 1 counts as success: the row is deleted by control number from the
					// store for the current mode, and the reload removes it from the list.
					// Otherwise the toast shows the body's message when there is one, or else the
					// HTTP status message.
					if (response.isSuccessful() && response.body().getStatusCode() == 1) {
						if(forApproval){
							UTDbForApproval.getInstance(mContext).deleteItemByControlNumber(selectedItem.getControlnumber());
						} else {
							UTDb.getInstance(mContext).deleteItemByControlNumber(selectedItem.getControlnumber());
						}

						Util.checkConnectionThenToast(mContext, response.body().getMessage());
						loadData();
					} else {
						Util.checkConnectionThenToast(mContext, (response.isSuccessful() && response.body() != null) ? response.body().getMessage() : response.message());
					}
				}

				@Override
				public void onFailure(Call<BaseApi> call, Throwable t) {
					Log.d(TAG, "approveUT onFailure");
					pd.dismiss();
					Util.checkConnectionThenToast(mContext, t.getMessage());
				}
			});
		} else {
			apiService.disapproveUT(userPreference.getToken(), userPreference.getSecurityStamp(), req).enqueue(new Callback<BaseApi>() {
				@Override
				public void onResponse(Call<BaseApi> call, Response<BaseApi> response) {
					pd.dismiss();
					Log.d(TAG, "disapproveUT onResponse");
					if (response.isSuccessful() && response.body().getStatusCode() == 1) {
						if(forApproval){
							UTDbForApproval.getInstance(mContext).deleteItemByControlNumber(selectedItem.getControlnumber());
						} else {
							UTDb.getInstance(mContext).deleteItemByControlNumber(selectedItem.getControlnumber());
						}

						Util.checkConnectionThenToast(mContext, response.body().getMessage());
						loadData();
					} else {
						Util.checkConnectionThenToast(mContext, (response.isSuccessful() && response.body() != null) ? response.body().getMessage() : response.message());
					}
				}

				@Override
				public void onFailure(Call<BaseApi> call, Throwable t) {
					pd.dismiss();
					Log.d(TAG, "disapproveUT onFailure");
					Util.checkConnectionThenToast(mContext, t.getMessage());
				}
			});
		}
	}
}
