/*
 * Runs one fingerprint check for a dialog. startListening confirms a sensor and an enrolled
 * finger, starts authenticate with a fresh CancellationSignal and shows the hint. The platform
 * then calls the overridden methods, which swap the icon and status text and notify the callback
 * on success only. stopListening cancels through the stored signal.
 */
package com.elvevel.smarthr.module.authentication

import android.hardware.fingerprint.FingerprintManager
import android.os.CancellationSignal
import android.widget.ImageView
import android.widget.TextView

import com.elvevel.smarthr.R

/**
 * Listens for a finger on the sensor while FingerprintAuthDialog is in the foreground, shows the
 * outcome in the dialog's icon and status, and reports a recognised finger to the callback.
 */
class FingerprintUiHelper(private val fingerprintManager: FingerprintManager,
                          private val icon: ImageView,
                          private val status: TextView,
                          private val callback: FingerprintAuthCallback?) : FingerprintManager.AuthenticationCallback() {

    /**
     * This is null while not listening; startListening sets it and stopListening clears it.
     */
    private var cancellationSignal: CancellationSignal? = null

    fun isFingerprintAuthAvailable(): Boolean =
            fingerprintManager.isHardwareDetected && fingerprintManager.hasEnrolledFingerprints()

    fun startListening(cryptoObject: FingerprintManager.CryptoObject) {
        // Without a sensor or an enrolled finger, it returns before touching the UI or the signal.
        if (!isFingerprintAuthAvailable()) {
            return
        }
        cancellationSignal = CancellationSignal()
        fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, this, null)
        icon.setImageResource(R.drawable.ic_fp)
        status.setText(R.string.fingerprint_hint)
    }

    fun stopListening() {
        cancellationSignal?.cancel()
        cancellationSignal = null
    }

    override fun onAuthenticationSucceeded(result: FingerprintManager.AuthenticationResult?) {
        icon.setImageResource(R.drawable.ic_fingerprint_success)
        status.setText(R.string.fingerprint_success)
        callback?.onSuccess()
    }

    /**
     * A finger that is read but not matched only updates the UI; the callback is not told.
     */
    override fun onAuthenticationFailed() {
        icon.setImageResource(R.drawable.ic_fingerprint_error)
        status.setText(R.string.fingerprint_not_recognized)
    }

    /**
     * Errors show the platform's message text as given, which may be null; the callback is not
     * told.
     */
    override fun onAuthenticationError(errorCode: Int, errString: CharSequence?) {
        icon.setImageResource(R.drawable.ic_fingerprint_error)
        status.text = errString
    }
}
