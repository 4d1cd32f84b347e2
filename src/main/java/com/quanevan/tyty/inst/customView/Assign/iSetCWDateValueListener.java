package com.quanevan.tyty.inst.customView.Assign;

/**
 * Listener of AssignHomeworkDialog: the date callbacks of AssignDateListener plus the quick date
 * option (today, tomorrow, a week, custom) chosen in the dialog's radio group.
 */
public interface iSetCWDateValueListener extends AssignDateListener {

    enum kOption {kToday, kTomarrow, kWeekly, kCustom}

    void onDateOptionChanged(kOption option);

}
