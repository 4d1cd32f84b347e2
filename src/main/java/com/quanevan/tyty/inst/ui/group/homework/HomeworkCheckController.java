/*
 * A subview that loads one homework's assignments for dataItem and shows them in a RecyclerView
 * through CheckHomeworkRightNewAdapter. reload picks the serial query (sent with selectedDate) or
 * the daily query, and both land in onLoaded. onLoaded turns each assignment into a HomeworkItem
 * with counts of its done elements, replaces the adapter's data, and reports two flags to the
 * state listener. setupViews, refresh, a date change and the adapter's own callback all call
 * reload.
 */
package com.quanevan.tyty.inst.ui.group.homework;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.media.model.eTaskStatus;
import com.quanevan.service.social.model.AssignmentsResponse;
import com.quanevan.service.social.model.SAssignment;
import com.quanevan.service.media.model.SElement;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.CheckHomeworkRightNewAdapter;
import com.quanevan.tyty.inst.ui.common.HomeworkHeaderView;
import com.quanevan.tyty.inst.ui.group.homework.model.HomeworkItem;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * The submissions of one assigned homework: a row per student with the student's tasks. A serial
 * homework shows one day, chosen in the header (today at first). The state listener hears
 * whether every student has submitted and whether anything can be reviewed yet.
 */
public class HomeworkCheckController extends BaseSubview {

    private final DataItem dataItem;
    private final RecyclerView listView;
    private final CheckHomeworkRightNewAdapter adapter;
    private CheckHomeworkStatusActivity.StateChangeListener stateChangeListener;
    /**
     * Starts at today and is sent by reload only for serial homework.
     */
    private String selectedDate = DateUtils.today();

    public HomeworkCheckController(BaseActivity activity, DataItem dataItem) {
        super(activity, new FrameLayout(activity));
        this.dataItem = dataItem;
        listView = new RecyclerView(activity);
        listView.setLayoutManager(new LinearLayoutManager(activity));
        ((FrameLayout) rootView).addView(listView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        adapter = new CheckHomeworkRightNewAdapter(activity, listView);
        // The adapter's result code and data are ignored; any callback from it reloads the list.
        adapter.setCallback((resultCode, data) -> reload());
        listView.setAdapter(adapter);
    }

    public void setStateChangeListener(CheckHomeworkStatusActivity.StateChangeListener listener) {
        this.stateChangeListener = listener;
    }

    /**
     * The day shown, "yyyy-MM-dd".
     */
    public String getSelectedDate() {
        return selectedDate;
    }

    /**
     * This reloads even for daily homework, where the date is not sent, so the rows come back the
     * same.
     */
    public void setDate(String date) {
        this.selectedDate = date;
        reload();
    }

    public void resetDate() {
        setDate(DateUtils.today());
    }

    /**
     * The header's date picks the day shown.
     */
    public void bindHeader(HomeworkHeaderView header) {
        // The header shows the current date; a new pick goes through setDate, and the year
        // argument is ignored.
        header.setDate(selectedDate);
        header.setOnDateSelectedListener((date, year) -> setDate(date));
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        reload();
    }

    @Override
    public void refresh() {
        reload();
    }

    public void reload() {
        if (dataItem.workcellType == eWorkcellType.serial) {
            ServiceApi.socialService.getSerialAssignments(dataItem.id, selectedDate, this::onLoaded);
        } else {
            // The daily query sends null where the serial query sends the date.
            ServiceApi.socialService.getDailyAssignments(dataItem.id, null, this::onLoaded);
        }
    }

    private void onLoaded(AssignmentsResponse response, Exception e) {
        // On failure this returns early, so the adapter keeps its previous rows and the listener
        // is not called.
        if (!ResponseChecker.check(getActivity(), response, e, h.c(R.string.message_tst_get_data))) {
            return;
        }
        List<HomeworkItem> items = new ArrayList<>();
        // allSubmit starts true, so an empty or null assignment list reports all submitted and
        // nothing to review.
        boolean allSubmit = true;
        boolean canReview = false;
        if (response.assignments != null) {
            for (SAssignment assignment : response.assignments) {
                HomeworkItem item = new HomeworkItem();
                item.homework = assignment;
                // With null elements both counts stay as HomeworkItem initialises them.
                if (assignment.elements != null) {
                    item.totalCount = assignment.elements.size();
                    for (SElement element : assignment.elements) {
                        // Only elements with status done count as finished.
                        if (element.taskStatus == eTaskStatus.done) {
                            item.finishedCount++;
                        }
                    }
                }
                // For example, 3 elements with 2 done give finishedCount 2 and totalCount 3, so
                // allSubmit becomes false, while canReview becomes true because 2 is above 0.
                allSubmit &= item.finishedCount == item.totalCount;
                canReview |= item.finishedCount > 0;
                items.add(item);
            }
        }
        // The whole data set is replaced, never appended to.
        adapter.setNewData(items);
        if (stateChangeListener != null) {
            stateChangeListener.onStateChanged(allSubmit, canReview);
        }
    }
}
