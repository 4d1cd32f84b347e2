package com.quanevan.tyty.qpinst.ui.group.homework;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.ui.group.homework.CheckHomeworkStatusActivity;
import com.quanevan.tyty.inst.ui.group.homework.DataItem;
import com.quanevan.tyty.inst.ui.group.homework.HomeworkCheckController;

/**
 * The portrait homework status page: the students' submissions of one homework item, as the
 * landscape HomeworkCheckController shows them. The update listener hears whether everyone has
 * submitted and whether reminding is possible; for serial homework the current date is the day
 * selected in the page.
 */
public class HomeworkStatusPresenter extends HomeworkCheckController {

    public HomeworkStatusPresenter(BaseActivity activity, DataItem homeworkItem) {
        super(activity, homeworkItem);
    }

    public void setUpdateListener(CheckHomeworkStatusActivity.StateChangeListener listener) {
        setStateChangeListener(listener);
    }

    public String getCurrentDate() {
        return getSelectedDate();
    }
}
