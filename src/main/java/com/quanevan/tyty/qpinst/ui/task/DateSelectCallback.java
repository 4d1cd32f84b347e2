/*
 * Receives date picks: a full start–end range, or a new end date alone.
 */
package com.quanevan.tyty.qpinst.ui.task;

public interface DateSelectCallback {

    void onDateRangeChanged(String startDate, String endDate);

    void onEndDateChanged(String endDate);
}
