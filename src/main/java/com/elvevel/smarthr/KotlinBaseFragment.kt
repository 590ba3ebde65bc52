/*
 * Base fragment that sets the inherited apiService to null on every attach.
 */
package com.elvevel.smarthr

import android.content.Context

open class KotlinBaseFragment : com.elvevel.smarthr.BaseFragment() {
    override fun onAttach(context: Context) {
        super.onAttach(context)

        apiService = null
    }
}
