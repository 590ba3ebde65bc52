/*
 * Callbacks the host activity offers to fragments; BaseDialogFragment gets it by casting its
 * attached context.
 */
package com.elvevel.smarthr;

public interface MainActivityListener {

    public void goBack();
    public void selectTab(int id);
    public void startDialogFragment(BaseDialogFragment baseDialogFragment);
    public void getAnnouncements(boolean isAdd, int page);
    public void getAttendance(boolean isAdd, int page);
    public void getLeaveCredits();
}
