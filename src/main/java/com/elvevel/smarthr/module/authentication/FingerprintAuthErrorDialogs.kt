package com.elvevel.smarthr.module.authentication

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import com.elvevel.smarthr.R

/**
 * FingerprintAuthErrorDialogs is class for showing dialogs for fingerprint authentication errors
 */
class FingerprintAuthErrorDialogs (val context: Context?) {

    /**
     * Show dialog when device does not support fingerprint
     * @param cancelFunction this function will be called when dismiss
     */
    fun showDeviceNotSupportedDialog(cancelFunction: () -> Unit) {
        // context!! throws if this was built with a null context; every dialog method here does
        // the same. Not cancelable, so only the OK button closes it and cancelFunction always
        // runs.
        AlertDialog.Builder(context!!)
                .setMessage(R.string.device_not_supported)
                .setCancelable(false)
                .setPositiveButton(R.string.ok) { dialogInterface, i ->
                    cancelFunction()
                    dialogInterface?.dismiss()
                }
                .create()
                .show()
    }

    /**
     * Show dialog when user's phone don't have any finger print enrolled
     * @param cancelFunction this function will be called when dismiss
     */
    fun showNoEnrolledFingerprint(cancelFunction: () -> Unit) {
        // Cancelable, so back or an outside tap closes the dialog without calling cancelFunction;
        // only OK runs it.
        AlertDialog.Builder(context!!)
                .setMessage(R.string.no_enrolled_fingerprint)
                .setCancelable(true)
                .setPositiveButton(R.string.ok) { dialogInterface, i ->
                    cancelFunction()
                    dialogInterface?.dismiss()
                }
                .create()
                .show()
    }

    /**
     * Show dialog when user do not permit on using fingerprint
     * @param cancelFunction this function will be called when dismiss
     */
    fun showNoUserPermission(cancelFunction: () -> Unit) {
        // Same as above: cancelFunction runs only on OK, not on back or an outside tap.
        AlertDialog.Builder(context!!)
                .setMessage(R.string.not_permitted)
                .setCancelable(true)
                .setPositiveButton(R.string.ok) { dialogInterface, i ->
                    cancelFunction()
                    dialogInterface?.dismiss()
                }
                .create()
                .show()
    }


    /**
     * check for permission status and request permission if needed
     * @param cancelFunction not used
     */
    fun requestPermission(cancelFunction: () -> Unit) {
        // context must be an Activity, or the casts below throw ClassCastException. When a
        // rationale should be shown, nothing is requested and no dialog appears.
        if (ContextCompat.checkSelfPermission(context!!, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            // Request the permission from the user
            if (!ActivityCompat.shouldShowRequestPermissionRationale(context as Activity, Manifest.permission.USE_FINGERPRINT)) {
                // No explanation needed; request the permission
                ActivityCompat.requestPermissions(
                        context as Activity,
                        arrayOf(Manifest.permission.USE_FINGERPRINT),
                        REQUEST_FINGERPRINT)
            }
        }
    }

    /**
     * Show dialog to notify user to setup lock screen to use fingerprint
     * @param cancelFunction this function will be called when dismiss
     */
    fun showSetupLockScreen(cancelFunction: () -> Unit) {
        // AlertDialog closes itself after a button click, so no explicit dismiss is needed here.
        AlertDialog.Builder(context!!)
                .setMessage(R.string.setup_lock_screen)
                .setCancelable(true)
                .setPositiveButton(R.string.ok) { _, _ ->
                    cancelFunction()
                }
                .create()
                .show()
    }

    companion object {
        @JvmField
        var REQUEST_FINGERPRINT = 0x01
    }
}
