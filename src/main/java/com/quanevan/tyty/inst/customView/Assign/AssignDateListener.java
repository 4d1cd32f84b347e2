/*
 * Callback contract for a date-range dialog's start, end and confirm buttons, plus string resource
 * ids for date hints and suffixes.
 */
package com.quanevan.tyty.inst.customView.Assign;

import com.quanevan.tyty.inst.R;

public interface AssignDateListener {

    void onStartDateClick();

    void onEndDateClick();

    /**
     * Return true to let the dialog dismiss itself; false keeps it open.
     */
    boolean onConfirmClick();

    int startDateHint = R.string.description_qssj_sub;
    int endDateHint = R.string.description_jzsj_sub;

    int startDateSuffix = R.string.description_l_dian_3nul;
    int endDateSuffix = R.string.description_essd_3nul;

}
