package com.elvevel.smarthr.module.bankecr.empcompdetails

/**
 * Callbacks for a scrolled list reaching either end. Both must be implemented.
 */
interface OnEndReachedListener {

    /**
     * should implement the action when scroll interval reached the bottom of the list
     */
    fun onBottomReached()

    /**
     * should implement the action when scroll  interval reached the top of the list
     */
    fun onTopReached()
}
