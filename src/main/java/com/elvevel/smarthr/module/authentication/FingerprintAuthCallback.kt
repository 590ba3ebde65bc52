/*
 * Callback contract for reporting a fingerprint authentication as cancelled, successful or failed.
 */
package com.elvevel.smarthr.module.authentication

interface FingerprintAuthCallback{

    fun onCancel()

    fun onSuccess()

    fun onFailed()
}
