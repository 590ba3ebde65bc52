/*
 * Hosts the PIN registration flow. On a fresh launch it places a RegisterPin fragment in
 * layoutFragmentContainer, then reacts to the listener events: finishing leads to MainActivity and
 * cancelling to LoginActivity, each replacing this screen. A back press goes to the shown fragment
 * when that fragment is a KotlinFragment; otherwise the stored isPinRegistered flag picks the
 * destination.
 */
package com.elvevel.smarthr.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.elvevel.smarthr.KotlinFragment
import com.elvevel.smarthr.R
import com.elvevel.smarthr.data.UserPreference
import com.elvevel.smarthr.module.authentication.RegisterPin

class PinRegistrationActivity : AppCompatActivity(), PinRegistration.OnRegisterPinInteractionListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only a fresh launch adds RegisterPin, because after recreation the fragment manager
        // restores the fragment already in the container. The commit is scheduled rather than run
        // at once, so the container set by setContentView exists when the fragment is attached.
        if (savedInstanceState == null) {
            init()
        }

        setContentView(R.layout.activity_pin_registration)
    }

    override fun onFinish() {
        val intentLogin = Intent(this, MainActivity::class.java)
        startActivity(intentLogin)
        finish()
    }

    override fun onCancel() {
        val intentLogin = Intent(this, LoginActivity::class.java)
        startActivity(intentLogin)
        finish()
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.layoutFragmentContainer)
        if (fragment is KotlinFragment){
            fragment.onBackPressed()
        } else {
            // For example, with a PIN already registered a back press opens MainActivity and
            // finishes this activity before the default back handling runs.
            if (UserPreference(this).isPinRegistered) {
                onFinish()
                super.onBackPressed()
            }else{
                onCancel()
                super.onBackPressed()
            }
        }
    }

    // Hands permission results on to the step shown, which asked for them through the activity.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        supportFragmentManager.findFragmentById(R.id.layoutFragmentContainer)
                ?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun init() {
        val transaction = supportFragmentManager.beginTransaction()
        val fragmentRegisterPin = RegisterPin.newInstance()
        transaction.replace(R.id.layoutFragmentContainer, fragmentRegisterPin)
        // Because the transaction is on the back stack, the default back handling pops RegisterPin
        // rather than closing the activity straight away.
        transaction.addToBackStack(null)
        transaction.commit()
    }
}
