/*
 * Holds the callback interface PinRegistrationActivity implements for finish, cancel and back.
 */
package com.elvevel.smarthr.activity

class PinRegistration {
    interface OnRegisterPinInteractionListener {
        fun onFinish()
        fun onCancel()
        fun onBackPressed()
    }
}
