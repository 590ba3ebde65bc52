/*
 * A dialog fragment that runs fingerprint authentication and reports the outcome through a host
 * that implements FingerprintAuthCallback. onViewCreated calls init, which builds a
 * FingerprintUiHelper from the system FingerprintManager, the icon and status views and the host
 * callback. It also creates a FingerprintAuthManager, whose init result becomes authReady. The
 * dialog dismisses itself if that setup fails or if the helper reports that fingerprint auth is
 * unavailable. Listening starts in onResume with the manager's crypto object, only when authReady
 * is true, and stops in onPause.
 */
package com.elvevel.smarthr.module.authentication

import android.content.Context
import android.hardware.fingerprint.FingerprintManager
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.elvevel.smarthr.R

import kotlinx.android.synthetic.main.dialog_fingerprint_container.*

class FingerprintAuthDialog : DialogFragment() {

    private lateinit var fingerprintUiHelper: FingerprintUiHelper

    private lateinit var fingerprintAuthMgr: FingerprintAuthManager

    // This is null when the host does not implement FingerprintAuthCallback. In that case cancel
    // reports nothing and the helper receives null.
    private var authCallback: FingerprintAuthCallback? = null

    private var authReady = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With retainInstance set, the same fragment instance and its fields survive configuration
        // changes.
        retainInstance = true
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View  = inflater.inflate(R.layout.dialog_fingerprint_container, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        if(!fingerprintUiHelper.isFingerprintAuthAvailable()){
            dismiss()
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // A host without the interface is accepted here. It simply receives no results.
        authCallback = if(context is FingerprintAuthCallback){
            context
        }else{
            null
        }
    }

    override fun onResume() {
        super.onResume()
        // onViewCreated, and with it init, runs before onResume, so authReady already holds the
        // setup result when this is checked.
        if(authReady){
            fingerprintUiHelper.startListening(fingerprintAuthMgr.getCryptoObject())
        }
    }

    override fun onPause() {
        super.onPause()
        fingerprintUiHelper.stopListening()
    }

    private fun init() {
        dialog.setTitle(getString(R.string.title_activity_login))

        val activity = this.activity!!
        val fingerprintManager = activity.getSystemService(FingerprintManager::class.java)

        fingerprintUiHelper = FingerprintUiHelper(
                fingerprintManager,
                fingerprint_icon,
                fingerprint_status,
                authCallback
        )

        fingerprintAuthMgr = FingerprintAuthManager(context!!, activity)

        // Because authReady is false after a failed setup, a later onResume never starts listening
        // with an unusable crypto object.
        authReady = fingerprintAuthMgr.init()
        if(!authReady){
            dismiss()
        }

        btnFingerprintAuthCancel.setOnClickListener {
            // The host is notified before the dialog is dismissed.
            authCallback?.onCancel()
            dismiss()
        }
    }
}
