/*
 * Unlocks the app for a user already stored in UserPreference, either by a four-digit PIN or by a
 * fingerprint dialog. init runs once from onCreate and wires the views: the profile picture, the
 * name, the version label, and a TextWatcher. The TextWatcher fills four indicator circles and
 * checks the PIN when the fourth digit arrives. On every onStart, setupFingerprintAuth either
 * shows FingerprintAuthDialog or calls onCancel to put the keyboard on the PIN field. A PIN match
 * goes through onSuccess and a mismatch through onFailed, the same FingerprintAuthCallback methods
 * the activity exposes, and the logout button clears the stored login state and opens
 * LoginActivity.
 */
package com.elvevel.smarthr.activity

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AppCompatActivity
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.squareup.picasso.Picasso
import com.elvevel.smarthr.FcmAppServer
import com.elvevel.smarthr.R
import com.elvevel.smarthr.data.UserPreference
import com.elvevel.smarthr.module.authentication.FingerprintAuthCallback
import com.elvevel.smarthr.module.authentication.FingerprintAuthDialog
import com.elvevel.smarthr.module.authentication.FingerprintSupportManager

import de.hdodenhof.circleimageview.CircleImageView

class PinLoginActivity : AppCompatActivity(), FingerprintAuthCallback {
    /**
     * Set by onSuccess so that a later matching fourth digit cannot call onSuccess and start
     * MainActivity again; nothing sets it back to false.
     */
    private var isPinLoginProcessing = false
    /**
     * Holds the dialog created in setupFingerprintAuth, or null when fingerprint login is off or
     * the device check fails.
     */
    private var fingeprintAuthDialog: DialogFragment? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pin_login)
        init()
    }

    override fun onStart() {
        super.onStart()
        // Runs on each start, so the fingerprint check and dialog are repeated whenever the
        // activity becomes visible again, not only on first launch.
        setupFingerprintAuth()
    }

    private fun init() {
        findViewById<ImageView>(R.id.ivBtnLogout).setOnClickListener { startLoginActivity() }
        val tvName: TextView = findViewById(R.id.tvName)
        val profileImage: CircleImageView? = findViewById(R.id.cirvProfile)
        val etPinInput: EditText = findViewById(R.id.etPinInput)
        val userPref = UserPreference(this)
        // Picasso is used only when the layout has the image view and the stored URL is non-null
        // and non-empty; otherwise the layout's own image stays.
        if (profileImage != null && userPref.imageUrl != null) {
            if (userPref.imageUrl.isNotEmpty()) {
                Picasso.with(this)
                    .load(userPref.imageUrl)
                    .fit()
                    .error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder)
                    .into(profileImage)
            }
        }
        tvName.text = userPref.first_name + " " + userPref.last_name
        // Tapping the circle area focuses the PIN field at position 0 and asks for the soft
        // keyboard, since the digits are typed into etPinInput rather than into the circles.
        findViewById<FrameLayout>(R.id.layoutCirclePinKey).setOnClickListener {
            etPinInput.requestFocus()
            etPinInput.setSelection(0)
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm?.showSoftInput(etPinInput, InputMethodManager.SHOW_IMPLICIT)
        }
        etPinInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // The text length after each change picks how many circles are filled. For
                // example, a third digit gives length 3, which fills ivKey1 to ivKey3 and leaves
                // ivKey4 empty. Length 0, as after onFailed clears the field, or any length above
                // 4 falls through to resetPinKeys.
                when (p0.toString().length) {
                    1 -> {
                        findViewById<ImageView>(R.id.ivKey1).setImageResource(R.drawable.circle_pin_key)
                        findViewById<ImageView>(R.id.ivKey2).setImageResource(R.drawable.circle_pin_empty)
                        findViewById<ImageView>(R.id.ivKey3).setImageResource(R.drawable.circle_pin_empty)
                        findViewById<ImageView>(R.id.ivKey4).setImageResource(R.drawable.circle_pin_empty)

                        // The error from an earlier wrong PIN is hidden as soon as a new attempt
                        // starts with its first digit.
                        val tvErrorMessage: TextView = findViewById(R.id.tvErrorMessage)
                        tvErrorMessage.visibility = View.GONE
                    }
                    2 -> {
                        findViewById<ImageView>(R.id.ivKey1).setImageResource(R.drawable.circle_pin_key)
                        findViewById<ImageView>(R.id.ivKey2).setImageResource(R.drawable.circle_pin_key)
                        findViewById<ImageView>(R.id.ivKey3).setImageResource(R.drawable.circle_pin_empty)
                        findViewById<ImageView>(R.id.ivKey4).setImageResource(R.drawable.circle_pin_empty)
                    }
                    3 -> {
                        findViewById<ImageView>(R.id.ivKey1).setImageResource(R.drawable.circle_pin_key)
                        findViewById<ImageView>(R.id.ivKey2).setImageResource(R.drawable.circle_pin_key)
                        findViewById<ImageView>(R.id.ivKey3).setImageResource(R.drawable.circle_pin_key)
                        findViewById<ImageView>(R.id.ivKey4).setImageResource(R.drawable.circle_pin_empty)
                    }
                    4 -> {
                        findViewById<ImageView>(R.id.ivKey1).setImageResource(R.drawable.circle_pin_key)
                        findViewById<ImageView>(R.id.ivKey2).setImageResource(R.drawable.circle_pin_key)
                        findViewById<ImageView>(R.id.ivKey3).setImageResource(R.drawable.circle_pin_key)
                        findViewById<ImageView>(R.id.ivKey4).setImageResource(R.drawable.circle_pin_key)

                        // toInt drops leading zeros, so a typed 0123 is compared as 123 against
                        // the stored userPin.
                        val enteredPin = etPinInput.text.toString().toInt()

                        if (userPref.userPin == enteredPin) {
                            // Only the first match calls onSuccess, which sets
                            // isPinLoginProcessing before starting MainActivity.
                            if (!isPinLoginProcessing) {
                                onSuccess()
                            }
                        } else {
                            // onFailed clears the field, which fires this watcher again with
                            // length 0 and so empties all four circles.
                            onFailed()
                        }
                    }
                    else -> {
                        resetPinKeys()
                    }
                }
            }

        })
        // Reads this app's versionCode and versionName for the footer label; if the package lookup
        // throws, only the stack trace is printed and the label keeps its layout text.
        try {
            val pInfo: PackageInfo = packageManager.getPackageInfo(packageName, 0)
            val versionCodePackage = pInfo.versionCode
            val version = packageManager.getPackageInfo(packageName, 0).versionName
            val vVersionBuild: TextView = findViewById(R.id.vVersionBuild)
            vVersionBuild.text = "Version ${version} | Build ${versionCodePackage}"
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }

    fun resetPinKeys() {
        findViewById<ImageView>(R.id.ivKey1).setImageResource(R.drawable.circle_pin_empty)
        findViewById<ImageView>(R.id.ivKey2).setImageResource(R.drawable.circle_pin_empty)
        findViewById<ImageView>(R.id.ivKey3).setImageResource(R.drawable.circle_pin_empty)
        findViewById<ImageView>(R.id.ivKey4).setImageResource(R.drawable.circle_pin_empty)
    }

    /**
     * Shared end of a correct PIN and of the FingerprintAuthCallback success path: it zeroes the
     * session time, sets the guard flag, marks the user logged in and replaces this screen with
     * MainActivity.
     */
    override fun onSuccess() {
        val userPref = UserPreference(this)
        // Reset Session Time
        userPref.sessionTime = 0

        isPinLoginProcessing = true

        // The keyboard is hidden through the PIN field's window token before leaving, so it is not
        // left open over the next screen.
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm?.hideSoftInputFromWindow(findViewById<EditText>(R.id.etPinInput).windowToken, 0)

        UserPreference(this).isLoggedIn = true
        val intentLogin = Intent(this, MainActivity::class.java)
        startActivity(intentLogin)
        // finish removes this screen, so pressing back in MainActivity does not return to the PIN
        // prompt.
        finish()
    }

    override fun onFailed() {
        // Clearing the text resets the circles through the watcher; the error message stays
        // visible until the next first digit hides it.
        findViewById<EditText>(R.id.etPinInput).setText("")
        val tvErrorMessage: TextView = findViewById(R.id.tvErrorMessage)
        tvErrorMessage.visibility = View.VISIBLE
    }

    /**
     * Called from setupFingerprintAuth whenever no dialog is shown. SHOW_FORCED is used here,
     * unlike the SHOW_IMPLICIT request from the circle tap.
     */
    override fun onCancel() {
        //  Set Focus for User Key Input if fingerprint failed or Canceled
        findViewById<EditText>(R.id.etPinInput).requestFocus()
        findViewById<EditText>(R.id.etPinInput).setSelection(0)
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm?.showSoftInput(findViewById<EditText>(R.id.etPinInput), InputMethodManager.SHOW_FORCED)
    }

    private fun setupFingerprintAuth() {
        // Fingerprint is tried only when the user has turned it on. The listener below only logs
        // the states it is told about; whether the dialog appears depends solely on the boolean
        // that verifyIfSupported returns.
        if (UserPreference(this@PinLoginActivity).isFingerprintEnabled) {
            // Checking device has fingerprint support
            val fingerprintSupportListener = object : FingerprintSupportManager.OnCheckFingerprintSupportListener {
                override fun onSupported() {
                    Log.d("TEST", "Supported")

                }

                override fun onNotSupported() {
                    Log.d("TEST", "Not Supported")
                }

                override fun onNotPermitted() {
                    Log.d("TEST", "Not Permitted")
                }

                override fun onNoAvailableHardware() {
                    Log.d("TEST", "No Available Hardware")
                }

                override fun onNoEnrolledFingerprint() {
                    Log.d("TEST", "No Enrolled Fingerprints")
                }

                override fun onPhoneNotSecured() {
                    Log.d("TEST", "Phone Not Secured")
                }
            }
            val isSupported = FingerprintSupportManager(this, fingerprintSupportListener).verifyIfSupported()
            if (isSupported) {
                // A new dialog is created and shown on each onStart that passes the check.
                fingeprintAuthDialog = FingerprintAuthDialog()
                fingeprintAuthDialog?.show(supportFragmentManager, "DIALOG_FRAGMENT")
            }else{
                fingeprintAuthDialog = null
                onCancel()
            }
         } else {
            fingeprintAuthDialog = null
            onCancel()
         }
    }

    /**
     * Logout: the PIN is set to 0 and the login, PIN-registration and fingerprint flags to false,
     * so the next launch cannot reach this screen through them. The session time is zeroed and
     * upsertTokenToFcmAppServer is called with true before LoginActivity opens.
     */
    private fun startLoginActivity() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm?.hideSoftInputFromWindow(findViewById<EditText>(R.id.etPinInput).windowToken, 0)
        // Logout and delete sharedPreference values
        val userPreference = UserPreference(this)
        userPreference.userPin = 0
        userPreference.isLoggedIn = false
        userPreference.isPinRegistered = false
        userPreference.isFingerprintEnabled = false
        userPreference.sessionTime = 0
        FcmAppServer.getInstance().upsertTokenToFcmAppServer(this, true)

        val intentLogin = Intent(this, LoginActivity::class.java)
        startActivity(intentLogin)

        //  Set Focus for User Key Input
        findViewById<EditText>(R.id.etPinInput).requestFocus()
        findViewById<EditText>(R.id.etPinInput).setSelection(0)
        finish()
    }


}
