package com.elvevel.smarthr.module.main;

import com.elvevel.smarthr.dummy.DummyContent;

/**
 * Callback for interactions with a list item.
 */
public interface OnListFragmentInteractionListener {
    /**
     * This is separate from AttendanceAdapter's nested interface of the same name. This one takes
     * a DummyContent.DummyItem.
     */
    void onListFragmentInteraction(DummyContent.DummyItem item);
}
