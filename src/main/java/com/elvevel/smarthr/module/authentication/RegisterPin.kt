/*
 * A four-digit PIN setup screen: a hidden text field collects digits, four indicator images show
 * how many have been typed, and reaching four characters moves a two-step state kept in
 * isPinForRegistration, pinVal and pinConfirmVal. The first full entry is stored and the field is
 * cleared for confirmation. The second entry either saves the PIN through UserPreference and
 * checks fingerprint support, or restarts on mismatch. onBackPressed steps the same state
 * backwards, and results reach the host through the listener that onAttach requires.
 */
package com.elvevel.smarthr.module.authentication

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import com.elvevel.smarthr.KotlinFragment
import com.elvevel.smarthr.R
import com.elvevel.smarthr.activity.PinRegistration
import com.elvevel.smarthr.data.UserPreference

import kotlinx.android.synthetic.main.fragment_register_pin.*

/**
 * Use the [RegisterPin.newInstance] factory method to
 * create an instance of this fragment.
 */
class RegisterPin : KotlinFragment() {
    // Set in onAttach and cleared in onDetach; every call goes through ?. so nothing is sent while
    // detached.
    private var mListener: PinRegistration.OnRegisterPinInteractionListener? = null
    // True while the first entry is collected, false during confirmation; the text watcher and
    // onBackPressed both flip it.
    var isPinForRegistration = true
    // -1 means no first entry yet. Values come from toInt, so "0123" is stored as 123; both
    // entries are parsed the same way, so the comparison stays consistent.
    var pinVal = -1
    var pinConfirmVal = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_register_pin, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initPinView()
    }

    // The host must implement the listener or attach fails with a RuntimeException; a null context
    // throws from the !! instead.
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is PinRegistration.OnRegisterPinInteractionListener) {
            mListener = context
        } else {
            throw RuntimeException(context!!.toString() +
                    " must implement OnRegisterPinInteractionListener"
            )
        }
    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
    }

    // Runs from onViewCreated because the synthetic view references need the inflated layout.
    private fun initPinView() {
        // Tapping the indicator row refocuses the hidden field and asks for the keyboard again,
        // since the field itself is what receives the digits.
        pinView.setOnClickListener {
            etPinInput.requestFocus()
            etPinInput.setSelection(0)
            (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)?.showSoftInput(etPinInput, InputMethodManager.SHOW_IMPLICIT)
        }
        // The first display requests the keyboard with SHOW_FORCED, while a later tap uses
        // SHOW_IMPLICIT.
        etPinInput.requestFocus()
        etPinInput.setSelection(0)
        (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)?.showSoftInput(etPinInput, InputMethodManager.SHOW_FORCED)

        etPinInput.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every branch sets all four images, so deleting a digit also empties the
                // indicators after it; for example, going from 3 characters to 2 empties the third
                // image.
                val textLength = s.toString().length
                if (textLength == 1) {
                    ivKey1.setImageResource(R.drawable.circle_pin_key)
                    ivKey2.setImageResource(R.drawable.circle_pin_empty)
                    ivKey3.setImageResource(R.drawable.circle_pin_empty)
                    ivKey4.setImageResource(R.drawable.circle_pin_empty)
                    etPinInput.requestFocus()
                }
                else if (textLength == 2) {
                    ivKey1.setImageResource(R.drawable.circle_pin_key)
                    ivKey2.setImageResource(R.drawable.circle_pin_key)
                    ivKey3.setImageResource(R.drawable.circle_pin_empty)
                    ivKey4.setImageResource(R.drawable.circle_pin_empty)
                    etPinInput.requestFocus()
                }
                else if (textLength == 3) {
                    ivKey1.setImageResource(R.drawable.circle_pin_key)
                    ivKey2.setImageResource(R.drawable.circle_pin_key)
                    ivKey3.setImageResource(R.drawable.circle_pin_key)
                    ivKey4.setImageResource(R.drawable.circle_pin_empty)
                    etPinInput.requestFocus()
                }
                else if (textLength >= 4) {
                    ivKey1.setImageResource(R.drawable.circle_pin_key)
                    ivKey2.setImageResource(R.drawable.circle_pin_key)
                    ivKey3.setImageResource(R.drawable.circle_pin_key)
                    ivKey4.setImageResource(R.drawable.circle_pin_key)

                    // The flag changes before setText(""), because setText calls this watcher
                    // again right away. That call arrives with length 0, falls to resetPinKeys and
                    // leaves the new step in place.
                    if (isPinForRegistration) {
                        pinVal = s.toString().toInt()
                        val errorMessage = tvErrorMessage as TextView
                        errorMessage.visibility = View.GONE

                        tvDirectionLabel.setText(R.string.confirm_pin)
                        // Clearing any earlier confirmation value means a fresh confirm entry is
                        // always compared against the new pinVal.
                        pinConfirmVal = -1
                        isPinForRegistration = false
                        etPinInput.setText("")
                    } else {
                        pinConfirmVal = s.toString().toInt()

                        // For example, 1234 then 1234 saves the PIN; 1234 then 1243 goes to the
                        // else branch, returning to the create step with the error shown.
                        if (pinVal == pinConfirmVal) {
                            val userPreference = UserPreference(context)
                            userPreference.setUserPin(pinVal)
                            userPreference.setPinRegistered(true)

                            // Which callback runs decides the next screen. onNotSupported and
                            // onNoAvailableHardware finish through the listener. The other four
                            // hide the keyboard and replace layoutFragmentContainer with
                            // EnableFingerprint on the back stack.
                            FingerprintSupportManager(context!!, object: FingerprintSupportManager.OnCheckFingerprintSupportListener {
                                override fun onSupported() {
                                    (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)?.hideSoftInputFromWindow(view?.windowToken, 0)
                                    val fragment = EnableFingerprint.newInstance()
                                    val transaction = fragmentManager?.beginTransaction()
                                    transaction?.replace(R.id.layoutFragmentContainer, fragment)
                                    transaction?.addToBackStack(null)
                                    transaction?.commit()
                                }

                                override fun onNotSupported() {
                                    mListener?.onFinish()
                                }

                                override fun onNotPermitted() {
                                    (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)?.hideSoftInputFromWindow(view?.windowToken, 0)
                                    val fragment = EnableFingerprint.newInstance()
                                    val transaction = fragmentManager?.beginTransaction()
                                    transaction?.replace(R.id.layoutFragmentContainer, fragment)
                                    transaction?.addToBackStack(null)
                                    transaction?.commit()
                                }

                                override fun onNoAvailableHardware() {
                                    mListener?.onFinish()
                                }

                                override fun onNoEnrolledFingerprint() {
                                    (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)?.hideSoftInputFromWindow(view?.windowToken, 0)
                                    val fragment = EnableFingerprint.newInstance()
                                    val transaction = fragmentManager?.beginTransaction()
                                    transaction?.replace(R.id.layoutFragmentContainer, fragment)
                                    transaction?.addToBackStack(null)
                                    transaction?.commit()
                                }

                                override fun onPhoneNotSecured() {
                                    (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)?.hideSoftInputFromWindow(view?.windowToken, 0)
                                    val fragment = EnableFingerprint.newInstance()
                                    val transaction = fragmentManager?.beginTransaction()
                                    transaction?.replace(R.id.layoutFragmentContainer, fragment)
                                    transaction?.addToBackStack(null)
                                    transaction?.commit()
                                }
                            }).verifyIfSupported()
                        } else {
                            // On a mismatch both entries are dropped by returning to the first
                            // step. pinVal keeps its old value until the next full entry
                            // overwrites it.
                            isPinForRegistration = true
                            tvDirectionLabel.setText(R.string.create_pin)
                            val errorMessage = tvErrorMessage as TextView
                            errorMessage.visibility = View.VISIBLE
                            etPinInput.setText("")
                        }
                    }
                }
                else {
                    // Only the empty field reaches this branch, since lengths 1 to 3 and 4 or more
                    // are handled above.
                    resetPinKeys()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    // Called from the watcher when the field is emptied, including the programmatic clears after
    // each full entry.
    fun resetPinKeys() {
        ivKey1.setImageResource(R.drawable.circle_pin_empty)
        ivKey2.setImageResource(R.drawable.circle_pin_empty)
        ivKey3.setImageResource(R.drawable.circle_pin_empty)
        ivKey4.setImageResource(R.drawable.circle_pin_empty)
    }

    // Pressing back during confirmation returns to the create step with the error hidden instead
    // of leaving the screen.
    override fun onBackPressed() {
        if (!isPinForRegistration) {
            isPinForRegistration = true
            tvDirectionLabel.setText(R.string.create_pin)
            val errorMessage = tvErrorMessage as TextView
            errorMessage.visibility = View.GONE
            etPinInput.setText("")
        } else {
            // On the first step the screen is left. onFinish is sent if a PIN is already stored,
            // which happens when the fingerprint screen was pushed after saving; otherwise
            // onCancel is sent.
            if (UserPreference(context).isPinRegistered()) {
                mListener?.onFinish()
            } else {
                mListener?.onCancel()
            }
        }
    }

    companion object {

        /**
         * Use this factory method to create a new instance of
         * this fragment.
         *
         * @return A new instance of fragment RegisterPin.
         */
        fun newInstance(): RegisterPin {
            // Takes no arguments; all state starts at the field defaults: first step, with both
            // values at -1.
            return RegisterPin()
        }
    }
}
