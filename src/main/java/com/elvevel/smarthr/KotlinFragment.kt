/*
 * Support fragment with an empty onBackPressed hook that subclasses may override.
 */
package com.elvevel.smarthr

import android.support.v4.app.Fragment

open class KotlinFragment : Fragment() {
    open fun onBackPressed(){}
}
