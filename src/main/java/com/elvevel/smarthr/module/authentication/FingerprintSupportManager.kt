/*
 * Decides whether fingerprint authentication can be used on this device, returns the answer, and
 * reports the reason through the optional listener. The checks run in a fixed order and stop at
 * the first failure, so each call fires one callback when a listener is set.
 */
package com.elvevel.smarthr.module.authentication

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.KeyguardManager
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import android.support.v4.app.ActivityCompat

/**
 * The listener may be null; then the caller gets only the Boolean result.
 */
class FingerprintSupportManager(val context: Context, val mCheckFingerprintSupportListener: FingerprintSupportManager.OnCheckFingerprintSupportListener?) {

    interface OnCheckFingerprintSupportListener {
        fun onSupported()
        fun onNoAvailableHardware()
        fun onNotSupported()
        fun onNotPermitted()
        fun onNoEnrolledFingerprint()
        fun onPhoneNotSecured()
    }

    @TargetApi(Build.VERSION_CODES.M)
    @SuppressLint("MissingPermission")
    fun verifyIfSupported(): Boolean {
        // FingerprintManager exists only from API 23 (M); older devices go straight to
        // onNotSupported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            // The service may be null; then the device is reported as having no fingerprint
            // hardware.
            val fingerprintManager =
                    if (context.getSystemService(Context.FINGERPRINT_SERVICE) != null)
                        context.getSystemService(Context.FINGERPRINT_SERVICE) as FingerprintManager
                    else
                        null
            // The first matching branch wins. For example, a device with a sensor and permission
            // but no enrolled finger and no lock screen gets only onNoEnrolledFingerprint; the
            // lock screen is never checked.
            when {

                // Check if the fingerprint sensor is present //
                ((fingerprintManager == null) || !fingerprintManager.isHardwareDetected) -> {
                    mCheckFingerprintSupportListener?.onNoAvailableHardware()
                    return false
                }
                // Check if the fingerprint permission has been granted //
                ActivityCompat.checkSelfPermission(context, android.Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED -> {
                    mCheckFingerprintSupportListener?.onNotPermitted()
                    return false
                }
                // Check if at least one fingerprint is registered //
                ((fingerprintManager != null) && !fingerprintManager.hasEnrolledFingerprints()) -> {
                    mCheckFingerprintSupportListener?.onNoEnrolledFingerprint()
                    return false
                }
                // Checks whether lock screen security is enabled or not //
                !keyguardManager.isKeyguardSecure -> {
                    mCheckFingerprintSupportListener?.onPhoneNotSecured()
                    return false
                }
                else -> {
                    // Reached only when every earlier check passed.
                    mCheckFingerprintSupportListener?.onSupported()
                    return true
                }
            }
        } else {
            mCheckFingerprintSupportListener?.onNotSupported()
            return false
        }
    }
}
