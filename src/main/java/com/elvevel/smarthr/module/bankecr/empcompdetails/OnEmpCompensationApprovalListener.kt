package com.elvevel.smarthr.module.bankecr.empcompdetails

/**
 * Outcome callbacks for an approval request. The id passed to onApproved may be null.
 */
interface OnEmpCompensationApprovalListener {

    /**
     * Action to implement if user approves request for approving a emp compensation request
     * @param fundingAccountId the id of the selected funding account
     */
    fun onApproved(fundingAccountId: Int?)

    /**
     * Action to implement if user cancelled request for approving a emp compensation request
     */
    fun onCancelled()

    /**
     * Action to implement if error is returned in emp compensation approval request
     */
    fun onError()
}
