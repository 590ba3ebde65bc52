/*
 * A fragment screen for drafting, submitting, viewing or cancelling a commendation (award) request
 * for an employee. onViewCreated gives the view model the stored access flags, employee ID, token
 * and security stamp, then wires the views, then loads the request passed in the arguments or an
 * empty one. Each of the three action buttons asks the view model to validate the form with a
 * target status. A valid form opens a confirmation dialog, which sends the request through
 * Retrofit and leaves the screen. A failed check shows an error toast. LiveData observers for
 * award types, the request body and employees keep the award dialog, the name dropdown and the
 * form fields in step with the view model.
 */
package com.elvevel.smarthr.module.rewards

import android.app.AlertDialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast

import com.elvevel.smarthr.KotlinBaseFragment
import com.elvevel.smarthr.R
import com.elvevel.smarthr.model.BaseApi
import com.elvevel.smarthr.module.rewards.awards.CommendEmployeeViewModel
import com.elvevel.smarthr.module.rewards.awards.SelectAwardTypeDialog
import com.elvevel.smarthr.module.rewards.data.CommendRecordBody

import kotlinx.android.synthetic.main.fragment_commend_employee.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Needs userPreference and mContext from KotlinBaseFragment. Its views are reached through Kotlin
 * synthetic properties, so they can be used only between onViewCreated and the view's destruction.
 */
class CommendEmployee: KotlinBaseFragment() {

    /**
     * Assigned in onViewCreated. Click handlers, observers and checkArguments all read it, so it
     * must be set before initViews and checkArguments run.
     */
    private lateinit var mViewModel: CommendEmployeeViewModel

    /**
     * Created in initViews with an empty list. mAwardTypes fills its items later, and a picked
     * name comes back through chooseAwardType.
     */
    private lateinit var mSelectDialog: SelectAwardTypeDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this fragment object across configuration changes. Its view is still rebuilt, so
        // onViewCreated runs again and redoes all wiring.
        retainInstance = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedState: Bundle?
    ): View?{
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_commend_employee, container, false)
    }

    override fun onViewCreated(view: View, savedState: Bundle?) {
        super.onViewCreated(view, savedState)

        // Scoped to this fragment, so a re-created view gets the same view model back. initialize
        // is still called on every onViewCreated.
        mViewModel = ViewModelProviders.of(this).get(CommendEmployeeViewModel::class.java)
        // recognition and recommendation access
        val rec = userPreference.getRecognitionAwardAccess()
        val recm = userPreference.getRecommendationAwardAccess()
        // employee ID and token
        val empid = userPreference.getEmpId()
        val token = userPreference.getToken()
        // Runs before initViews so the view model has its session values before any observer or
        // click handler reaches it.
        mViewModel.initialize(
            context,
            rec,
            recm,
            empid,
            token,
            userPreference.getSecurityStamp()
        )

        // Views and observers are set up before checkArguments, which changes button visibility
        // and pushes the starting request body into the view model.
        initViews()

        checkArguments()
    }

    /**
     * Pops this screen first, then hides the soft keyboard using the fragment view's window token.
     */
    private fun exit() {
        fragmentManager?.popBackStack()
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    private fun initViews() {
        tvHeader.text = getString(R.string.commend)
        back.setOnClickListener {
            exit()
        }
        // save/draft button
        button1.setImageResource(android.R.drawable.ic_menu_save)
        // Save-as-draft always uses status "OPEN". A body whose id is non-null and non-zero is an
        // update and passes its id and uniqueId. Otherwise null is passed for both, so an id of 0
        // counts as a new record. initiateRequest returns a pair of success flag and error key.
        button1.setOnClickListener {
            // check if updating or creating
            val (result, err) = if (mViewModel.commendRequestBody.id != null
                && mViewModel.commendRequestBody.id != 0) {
                mViewModel.initiateRequest(
                    etMeritName?.text.toString(),
                    userPreference.getEmpId(),
                    autotvEmployeeName?.text.toString(),
                    etMeritJustification?.text.toString(),
                    "OPEN",
                    userPreference.getUsername(),
                    mViewModel.commendRequestBody.id,
                    mViewModel.commendRequestBody.uniqueId
                )
            } else {
                mViewModel.initiateRequest(
                    etMeritName?.text.toString(),
                    userPreference.getEmpId(),
                    autotvEmployeeName?.text.toString(),
                    etMeritJustification?.text.toString(),
                    "OPEN",
                    userPreference.getUsername(),
                    null,
                    null
                )
            }
            // On success nothing is sent yet; the request goes out only if the user confirms in
            // the dialog.
            if (result) {
                showDraftConfirmationDialog()
            } else {
                showErrorToastMessage(err)
            }
        }

        button2.setImageResource(R.drawable.ic_paper_plane)
        // Submit button. For a new record the status is "FOR_APPROVAL". For an existing record
        // already in "FOR_APPROVAL", the same press sends "CANCELLED" instead.
        button2.setOnClickListener {
            // check if updating or creating
            val (result, err) = if (mViewModel.commendRequestBody.id != null
                && mViewModel.commendRequestBody.id != 0) {
                // check if its already for approval; just cancel it instead
                if (mViewModel.commendRequestBody.statuscode == "FOR_APPROVAL") {
                    mViewModel.initiateRequest(
                        etMeritName?.text.toString(),
                        userPreference.getEmpId(),
                        autotvEmployeeName?.text.toString(),
                        etMeritJustification?.text.toString(),
                        "CANCELLED",
                        userPreference.getUsername(),
                        mViewModel.commendRequestBody.id,
                        mViewModel.commendRequestBody.uniqueId
                    )
                } else {
                    mViewModel.initiateRequest(
                        etMeritName?.text.toString(),
                        userPreference.getEmpId(),
                        autotvEmployeeName?.text.toString(),
                        etMeritJustification?.text.toString(),
                        "FOR_APPROVAL",
                        userPreference.getUsername(),
                        mViewModel.commendRequestBody.id,
                        mViewModel.commendRequestBody.uniqueId
                    )
                }
            } else {
                mViewModel.initiateRequest(etMeritName?.text.toString(),
                    userPreference.getEmpId(),
                    autotvEmployeeName?.text.toString(),
                    etMeritJustification?.text.toString(),
                    "FOR_APPROVAL",
                    userPreference.getUsername(),
                    null,
                    null
                )
            }
            if (result) {
                showSubmitConfirmationDialog()
            } else {
                showErrorToastMessage(err)
            }
        }

        // cancel button
        button3.setImageResource(R.drawable.ic_do_not_disturb_white_24dp)
        // Cancel button, always status "CANCELLED". checkArguments hides it for loaded items, and
        // setStatus shows it again only for "FOR_APPROVAL".
        button3.setOnClickListener {
            // check if updating or creating
            val (result, err) = if (mViewModel.commendRequestBody.id != null
                && mViewModel.commendRequestBody.id != 0) {
                mViewModel.initiateRequest(
                    etMeritName?.text.toString(),
                    userPreference.getEmpId(),
                    autotvEmployeeName?.text.toString(),
                    etMeritJustification?.text.toString(),
                    "CANCELLED",
                    userPreference.getUsername(),
                    mViewModel.commendRequestBody.id,
                    mViewModel.commendRequestBody.uniqueId
                )
            } else {
                mViewModel.initiateRequest(
                    etMeritName?.text.toString(),
                    userPreference.getEmpId(),
                    autotvEmployeeName?.text.toString(),
                    etMeritJustification?.text.toString(),
                    "CANCELLED",
                    userPreference.getUsername(),
                    null,
                    null
                )
            }
            if (result) {
                showCancelConfirmationDialog()
            } else {
                showErrorToastMessage(err)
            }
        }

        // dialog to show list of award types
        mSelectDialog = SelectAwardTypeDialog(
            context,
            ArrayList(),
            ::chooseAwardType
        )

        // merit name (award) click listener
        etMeritName.setOnClickListener {
            // The merit name field opens the award type picker instead of taking typed text.
            mSelectDialog.show()
        }

        // employee name
        val employeeNamesAdapter =
            ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, ArrayList<String>())
        // The adapter starts empty; the mEmployee observer fills it with names.
        autotvEmployeeName.setAdapter(employeeNamesAdapter)
        // A picked suggestion replaces the field text; a null item gives an empty string.
        autotvEmployeeName.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                autotvEmployeeName.setText((parent?.getItemAtPosition(position)?.toString()) ?: "")
            }

        // setup observables and listeners
        mViewModel.mAwardTypes?.observe(viewLifecycleOwner, Observer { item ->
            if (item != null) {
                // first, load items to dialog
                mSelectDialog.setItems(item)
                // then check if it needs update the view
                val (isUpdate, dat) = mViewModel.verifyChosenAward(item)
                // The dialog gets the new list first. Then verifyChosenAward decides whether the
                // current award must be reapplied, and if so chooseAwardType refills name, points
                // and details from it.
                if (isUpdate) {
                    chooseAwardType(dat?.name)
                }
            }
        })
        // Copies a new request body into the form. A null or empty meritname shows the award_type
        // placeholder, and null points show 0.
        mViewModel.mCommendRequestBody?.observe(viewLifecycleOwner, Observer { dat ->
            if (dat != null) {
                // update the current selected employee
                val selEmployee = mViewModel.getEmployeeById(dat.recommendedemployeenumber)
                autotvEmployeeName.setText(selEmployee?.fullName ?: "")

                // Looked up by name only to fill the details text; an unknown name leaves details
                // empty.
                val selAwardType = mViewModel.getAwardTypeByName(dat.meritname)
                etMeritName.setText(if (dat.meritname.isNullOrEmpty()) getString(R.string.award_type) else dat.meritname)
                etMeritPoints.setText((dat.points ?: 0).toString())
                tvMeritDetails.setText(selAwardType?.details ?: "")
                etMeritJustification.setText(dat.justification ?: "")
            }
        })
        // Replaces every dropdown suggestion with the names built from the new list.
        // verifyChosenEmployeeName then says whether the shown name must be refreshed.
        mViewModel.mEmployee?.observe(viewLifecycleOwner, Observer { item ->
            if (item != null) {
                employeeNamesAdapter.clear()
                employeeNamesAdapter.addAll(mViewModel.getEmployeeNamesList(item))

                val (isUpdate, dat) = mViewModel.verifyChosenEmployeeName(item)
                if (isUpdate) {
                    autotvEmployeeName.setText(dat?.fullName)
                }
            }
        })
    }

    /**
     * Reads a CommendRecordBody under COMMEND_REQ_DATA. If there are no arguments or no item, an
     * empty instance is loaded and the view visibility is left as inflated. For a loaded item,
     * status "OPEN" or "" keeps the form editable with save and submit. Any other status, null
     * included, makes the form read-only with all three buttons hidden, before setStatus runs.
     */
    private fun checkArguments() {
        if (arguments != null) {
            val item = (arguments as Bundle).getParcelable<CommendRecordBody>(COMMEND_REQ_DATA)
            if (item != null) {
                mViewModel.updateCommendRequestItem(item)

                // only open items are allowed to be edited
                when(item.statusCode) {
                    "OPEN", "" -> {
                        button2.visibility = View.VISIBLE
                        button1.visibility = View.VISIBLE
                        button3.visibility = View.GONE
                        etMeritName.isEnabled = true
                        autotvEmployeeName.isEnabled = true
                        etMeritJustification.isEnabled = true
                    }
                    else -> {
                        button2.visibility = View.GONE
                        button1.visibility = View.GONE
                        button3.visibility = View.GONE
                        etMeritName.isEnabled = false
                        autotvEmployeeName.isEnabled = false
                        etMeritJustification.isEnabled = false
                    }
                }
                setStatus(item.statusCode)
            } else {
                mViewModel.updateCommendRequestItem(CommendRecordBody.emptyInstance())
            }
        } else {
            mViewModel.updateCommendRequestItem(CommendRecordBody.emptyInstance())
        }
    }

    // status text
    private fun setStatus(status: String?) {
        // Maps a status to its label and background. null or an unknown value hides the label.
        // Only "FOR_APPROVAL" touches button3, making it visible after checkArguments hid it.
        when(status) {
            "OPEN" -> {
                tvStatus.visibility = View.VISIBLE
                tvStatus.text = getString(R.string.open)
                tvStatus.background = ContextCompat.getDrawable(mContext, R.drawable.bg_text_pending)
            }
            "FOR_APPROVAL" -> {
                tvStatus.visibility = View.VISIBLE
                tvStatus.text = getString(R.string.for_approval)
                tvStatus.background = ContextCompat.getDrawable(mContext, R.drawable.bg_text_pending)
                button3.setImageResource(R.drawable.ic_do_not_disturb_white_24dp)
                button3.visibility = View.VISIBLE
            }
            "APPROVED" -> {
                tvStatus.visibility = View.VISIBLE
                tvStatus.text = getString(R.string.approved)
                tvStatus.background = ContextCompat.getDrawable(mContext, R.drawable.bg_text_approved)
            }
            "DISAPPROVED" -> {
                tvStatus.visibility = View.VISIBLE
                tvStatus.text = getString(R.string.disapproved)
                tvStatus.background = ContextCompat.getDrawable(mContext, R.drawable.bg_text_disapproved)
            }
            "CANCELLED" -> {
                tvStatus.visibility = View.VISIBLE
                tvStatus.text = getString(R.string.cancelled)
                tvStatus.background = ContextCompat.getDrawable(mContext, R.drawable.bg_text_cencelled)
            }
            else -> tvStatus.visibility = View.GONE
        }
    }

    /**
     * Called by the award dialog and by the award type observer. An unknown name falls back to the
     * placeholder text, points "0" and empty details. A null name resets only the name field and
     * leaves points and details as they were.
     */
    private fun chooseAwardType(item: String?) {
        if (item != null) {
            val details = mViewModel.getAwardTypeByName(item)
            etMeritName.setText(details?.name ?: getString(R.string.award_type))
            etMeritPoints.setText((details?.points ?: "0").toString())
            tvMeritDetails.setText(details?.details ?: "")
        } else {
            etMeritName.setText(getString(R.string.award_type))
        }
    }

    // show confirmation for submission
    private fun showSubmitConfirmationDialog() {
        // On API 21 and up the dialog uses the Material alert theme; below that it uses the
        // default builder.
        val builder =
            if (Build.VERSION.SDK_INT >= 21) AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert)
            else AlertDialog.Builder(context)

        builder.setTitle(R.string.submit_request)
            .setMessage(R.string.submit_award_request_message)
            .setPositiveButton(R.string.yes) { dialog, _ ->
                submitCreateRequest()
                // The dialog closes and the screen exits right after the call is enqueued, without
                // waiting for the reply.
                dialog.dismiss()
                exit()
            }
            .setNegativeButton(R.string.no) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    // show confirmation for cancellation
    private fun showCancelConfirmationDialog() {
        val builder =
            if (Build.VERSION.SDK_INT >= 21) AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert)
            else AlertDialog.Builder(context)

        // Same flow as the submit dialog. It only differs in its texts, since initiateRequest
        // already stored the "CANCELLED" status.
        builder.setTitle(R.string.cancel_award)
            .setMessage(R.string.cancel_award_request_message)
            .setPositiveButton(R.string.yes) { dialog, _ ->
                submitCreateRequest()
                dialog.dismiss()
                exit()
            }
            .setNegativeButton(R.string.no) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    // show confirmation for draft
    private fun showDraftConfirmationDialog() {
        val builder =
            if (Build.VERSION.SDK_INT >= 21) AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert)
            else AlertDialog.Builder(context)

        // Same flow again, for the "OPEN" draft status stored by the save button.
        builder.setTitle(R.string.draft_award)
            .setMessage(R.string.submit_award_draft_message)
            .setPositiveButton(R.string.yes) { dialog, _ ->
                submitCreateRequest()
                dialog.dismiss()
                exit()
            }
            .setNegativeButton(R.string.no) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /**
     * The application context is captured first because exit() pops the fragment before the reply
     * arrives, so the toasts must not depend on it. A network failure shows failed_request. A
     * reply whose body statusCode is anything but 1, a missing body included, shows the same
     * toast. Success shows nothing, and a null response is ignored.
     */
    private fun submitCreateRequest() {
        val appContext = context?.applicationContext
        mViewModel.submitRequest().enqueue(object: Callback<BaseApi> {
            override fun onFailure(call: Call<BaseApi>?, t: Throwable?) {
                Log.e(TAG, "Error in Create Request! -> ${t?.message}")
                Toast.makeText(appContext, R.string.failed_request, Toast.LENGTH_LONG).show()
            }

            override fun onResponse(call: Call<BaseApi>?, response: Response<BaseApi>?) {
                if (response != null) {
                    if (response.body()?.statusCode != 1) {
                        Log.d(TAG, "Error in Create Request! -> ${response.body()?.message}")
                        Toast.makeText(appContext, R.string.failed_request, Toast.LENGTH_LONG).show()
                    }
                }
            }
        })
    }

    /**
     * Turns an error key from initiateRequest into a message. Any other key, null included, gives
     * a toast with an empty message.
     */
    fun showErrorToastMessage(err: String?) {
        val msg = when(err) {
            ERROR_NO_EMPLOYEE -> getString(R.string.error_recommended_emp)
            ERROR_NO_REQUESTOR -> getString(R.string.error_requestor)
            ERROR_NO_AWARD -> getString(R.string.error_no_chosen_award)
            ERROR_NO_JUSTIFICATION -> getString(R.string.error_justification)
            else -> ""
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * The ERROR_ keys are the values compared in showErrorToastMessage, and COMMEND_REQ_DATA is
     * the argument key read in checkArguments.
     */
    companion object {
        val TAG = "COMMEND_EMPLOYEE"

        val COMMEND_REC_LIST = "COMMEND_REC_LIST"
        val COMMEND_REQ_DATA = "COMMEND_REQ_DATA"

        val SUBMIT_REQUEST = "SUBMIT_REQUEST"
        val DRAFT_REQUEST = "DRAFT_REQUEST"
        val SUBMIT_POST = "POST"
        val SUBMIT_PUT = "PUT"
        val SUCCESS_REQUEST = "SUCCESS_REQUEST"

        val ERROR_NO_AWARD = "ERROR_NO_AWARD"
        val ERROR_NO_REQUESTOR = "ERROR_NO_REQUESTOR"
        val ERROR_NO_EMPLOYEE = "ERROR_NO_EMPLOYEE"
        val ERROR_NO_JUSTIFICATION = "ERROR_NO_JUSTIFICATION"

        /**
         * Creates the fragment with no arguments, so checkArguments loads an empty request and the
         * form starts blank.
         */
        fun newInstance() = CommendEmployee()
    }
}
