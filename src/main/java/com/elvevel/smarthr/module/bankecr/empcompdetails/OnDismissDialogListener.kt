package com.elvevel.smarthr.module.bankecr.empcompdetails

/**
 * Listener for a Dialog going to dismiss
 */
interface OnDismissDialogListener {

    /**
     * what function to call while dialog is to be dismissed
     */
    fun onDismiss()
}
