/*
 * A fragment that lets the user switch fingerprint login on or off and reports back to its host
 * through PinRegistration.OnRegisterPinInteractionListener. Every time it resumes, initUI
 * re-enables the controls, wires the Done button to onFinish and asks FingerprintSupportManager to
 * check the device. If fingerprint is supported, the switch stores the user's choice in
 * UserPreference. In every other case the controls are disabled and a FingerprintAuthErrorDialogs
 * dialog is shown, with a callback that finishes the flow. A permission result under
 * REQUEST_FINGERPRINT runs the check again, and Back finishes or cancels depending on whether a
 * PIN is registered.
 */
package com.elvevel.smarthr.module.authentication

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.elvevel.smarthr.KotlinFragment
import com.elvevel.smarthr.R
import com.elvevel.smarthr.activity.PinRegistration
import com.elvevel.smarthr.data.UserPreference

import kotlinx.android.synthetic.main.fragment_enable_fingerprint.*

class EnableFingerprint : KotlinFragment() {

    // Set in onAttach and cleared in onDetach, so every call goes through ?. and does nothing
    // while the fragment is detached.
    private var mListener: PinRegistration.OnRegisterPinInteractionListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_enable_fingerprint, container, false)

    override fun onResume() {
        super.onResume()
        // Running this on every resume, rather than once, means the support check is repeated
        // after the user comes back from a dialog, settings or a permission prompt.
        initUI()
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // A host that does not implement the listener makes attaching fail at once with a
        // RuntimeException, so mListener is never silently null while attached.
        if(context is PinRegistration.OnRegisterPinInteractionListener){
            mListener = context
        }else{
            throw RuntimeException(context!!.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
    }

    private fun initUI(){
        // Both controls are re-enabled first because the failure branches below disable them, and
        // initUI can run again after such a failure.
        tvEnableFingerprintMessage.isEnabled = true
        swBtnEnableFingerprint.isEnabled = true

        btnDone.setOnClickListener {
            mListener?.onFinish()
        }

        // The switch only gets a change listener in onSupported, so in any other outcome toggling
        // it stores nothing.
        FingerprintSupportManager(context!!, object : FingerprintSupportManager.OnCheckFingerprintSupportListener{
            override fun onSupported() {
                // Each toggle writes the new checked state straight to
                // UserPreference.isFingerprintEnabled. Until the user toggles, nothing is written.
                swBtnEnableFingerprint.setOnCheckedChangeListener { view, isChecked ->
                    UserPreference(context).isFingerprintEnabled = isChecked
                }
            }

            // This and the four failure branches below follow one pattern: disable the message and
            // switch, show the matching dialog and hand it a callback that calls onFinish.
            override fun onNotSupported() {
                tvEnableFingerprintMessage.isEnabled = false
                swBtnEnableFingerprint.isEnabled = false
                FingerprintAuthErrorDialogs(context).showDeviceNotSupportedDialog {
                    mListener?.onFinish()
                }
            }

            override fun onNotPermitted() {
                tvEnableFingerprintMessage.isEnabled = false
                swBtnEnableFingerprint.isEnabled = false
                // A permission result with FingerprintAuthErrorDialogs.REQUEST_FINGERPRINT is
                // handled in onRequestPermissionsResult below.
                FingerprintAuthErrorDialogs(context).requestPermission{
                    mListener?.onFinish()
                }
            }

            override fun onNoAvailableHardware() {
                tvEnableFingerprintMessage.isEnabled = false
                swBtnEnableFingerprint.isEnabled = false
                FingerprintAuthErrorDialogs(context).showDeviceNotSupportedDialog{
                    mListener?.onFinish()
                }
            }

            override fun onNoEnrolledFingerprint() {
                tvEnableFingerprintMessage.isEnabled = false
                swBtnEnableFingerprint.isEnabled = false
                FingerprintAuthErrorDialogs(context).showNoEnrolledFingerprint{
                    mListener?.onFinish()
                }
            }

            override fun onPhoneNotSecured() {
                tvEnableFingerprintMessage.isEnabled = false
                swBtnEnableFingerprint.isEnabled = false
                FingerprintAuthErrorDialogs(context).showSetupLockScreen{
                    mListener?.onFinish()
                }
            }
        }).verifyIfSupported()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when(requestCode){
            FingerprintAuthErrorDialogs.REQUEST_FINGERPRINT ->{
                // onFinish is called only when the first grant result is a denial. An empty array
                // skips it, and initUI then re-runs the support check in both cases.
                if(grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) mListener?.onFinish()
                initUI()
            }
        }
    }

    override fun onBackPressed() {
        // With a PIN already registered, leaving by Back counts as finishing the flow; otherwise
        // the host is told the registration was cancelled.
        if(UserPreference(context).isPinRegistered){
            mListener?.onFinish()
        }else{
            mListener?.onCancel()
        }
    }

    companion object {
        fun newInstance() = EnableFingerprint()
    }
}
