/*
 * Mutable pair of flags for a list screen: whether content is still loading and whether the list
 * came back empty; the only constructor sets both explicitly.
 */
package com.elvevel.smarthr.data.screenstate;

public class ListState {

    private boolean isContentLoading = false;
    private boolean isNoData = false;

    public ListState(boolean isContentLoading, boolean isNoData) {
        this.isContentLoading = isContentLoading;
        this.isNoData = isNoData;
    }

    public boolean isContentLoading() {
        return isContentLoading;
    }

    public void setContentLoading(boolean contentLoading) {
        isContentLoading = contentLoading;
    }

    public boolean isNoData() {
        return isNoData;
    }

    public void setNoData(boolean noData) {
        isNoData = noData;
    }
}
