/*
 * Shows, for one group and one calendar date, each member's progress on serial assignments in a
 * pull-to-refresh list. The current user's entry is pulled out into a separate row. Picking a
 * calendar date resets numbering, stores selectedDate, reports it through dateCallback and
 * refreshes the list controller. The controller calls onRequesterData, which fetches the
 * assignments for selectedDate. The response is filtered, numbered, sorted by completion, ranked
 * and then delivered. setParams has to run before any load, because only it creates rankManager
 * and sets groupId.
 */
package com.quanevan.tyty.inst.ui.group.homework;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.AssignmentsResponse;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.tools.TimeUtils;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.adapter.listener.CellUpdateListener;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;
import com.quanevan.tyty.common.ui.base.ListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.DisguiseImageView;
import com.quanevan.tyty.inst.customView.LSCalendarView;
import com.quanevan.tyty.inst.ui.adapter.cell.SerialWorkCellHolder;
import com.quanevan.tyty.inst.ui.group.rank.RankManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

import solid.ren.skinlibrary.b.h;

public class SerialWorksFragment extends BaseSubview implements PagedRequester<SerialWorkItem> {
    private String groupId;
    private LSCalendarView calendarView;

    /**
     * Starts as today in yyyy-MM-dd format. Three things read it: the calendar's initial date,
     * each request, and the stale-response check.
     */
    private String selectedDate = TimeUtils.formatNow("yyyy-MM-dd");
    private PullToRefreshListView worksListView;
    private ListController<SerialWorkItem, ListView, SerialWorkCellHolder> worksAdapter;
    private RankManager rankManager;
    private LinearLayout myWorkRow;
    /**
     * Running 1-based number given to valid assignments. It restarts on a date change and when
     * a request starts at 0.
     */
    private int orderCounter;
    /**
     * The current user's entry from the last good response. It is removed from the list and shown
     * in myWorkRow. A stale or failed response clears it.
     */
    private SerialWorkItem myWork = null;
    /**
     * Compared with each picked calendar date. It is built by setTodayDate.
     */
    private String todayDate;

    private ResultCallback<String> dateCallback;

    private String ownerId;
    /**
     * Set by reloadCalendar. Picking a date other than todayDate clears it, and so does every
     * non-stale response.
     */
    private boolean pendingDateLoad;

    public SerialWorksFragment(BaseActivity baseActivity) {
        super(baseActivity, R.layout.fragment_class_serial_works);
    }

    /**
     * A null or empty date keeps the current selectedDate. Each call replaces rankManager with a
     * new instance.
     */
    public void setParams(String groupId, String ownerId, String date, ResultCallback<String> dateCallback) {
        this.groupId = groupId;
        this.ownerId = ownerId;
        if (!TextUtils.isEmpty(date)) {
            selectedDate = date;
        }
        this.dateCallback = dateCallback;
        rankManager = new RankManager();
    }

    @Override
    protected void initViews() {
        // Runs first, because the calendar click handler compares dates against todayDate.
        setTodayDate();

        TextView tvRank = (TextView) findView(R.id.homework_status_head_rank);
        TextView tvStudent = (TextView) findView(R.id.homework_status_head_student);
        TextView tvComplete = (TextView) findView(R.id.homework_status_head_completed);
        TextView tvHomeworkDetail = (TextView) findView(R.id.homework_status_head_homework_detail);

        // The shared status header is reused with the detail column hidden and serial-work labels.
        tvHomeworkDetail.setVisibility(View.GONE);

        setTextRes(tvRank, R.string.description_x_hao);
        setTextRes(tvStudent, R.string.description_x_yuan);
        setTextRes(tvComplete, R.string.description_wcd);

        myWorkRow = (LinearLayout) findView(R.id.ls_my_serial_column);
        ViewUtils.applyTypeface(getActivity(), myWorkRow);

        worksListView = (PullToRefreshListView) findView(R.id.serial_works_listview);
        worksListView.setDividerHeight(com.zhy.autolayout.c.b_2.d(getActivity().getResources().getDimensionPixelOffset(R.dimen.list_cell_divider_height)));
        // This fragment is passed as the PagedRequester, so list loads and refreshes call
        // onRequesterData.
        worksAdapter = new ListController<SerialWorkItem, ListView, SerialWorkCellHolder>(getActivity(),
                this, SerialWorkCellHolder.factory(), worksListView, -1);
        ViewUtils.applyTypeface(getActivity(), worksListView);
        worksAdapter.setOnItemClickListener(new ItemClickListener<SerialWorkItem>() {
            @Override
            public boolean onClickItem(int position, SerialWorkItem data) {
                return false;
            }
        });
        worksAdapter.setCellUpdateListener(new CellUpdateListener<SerialWorkItem, SerialWorkCellHolder>() {
            @Override
            public void onUpdateCellView(int position, SerialWorkItem data, SerialWorkCellHolder holder) {
                holder.detailText.setVisibility(View.GONE);
                // Shows the item's running order, which is set before sorting and so follows
                // response order, not row position. For example, if the response gives A at 1/2
                // and then B at 2/2, A gets 1 and B gets 2; sorting puts B first, and its row
                // still shows 2.
                holder.orderText.setText(String.valueOf(data.order));
            }
        });

        calendarView = (LSCalendarView) findView(R.id.calendar_serial_works);
        calendarView.setInitialDate(selectedDate);
        calendarView.setAdapter(new LSCalendarView.CalendarAdapter(getActivity()));
        calendarView.setOnClickItemListener(new LSCalendarView.OnItemClickListener() {
            @Override
            public void onClick(String date, int position) {
                // Numbering restarts at 1 for the newly picked date.
                orderCounter = 0;
                selectedDate = date;
                if (!selectedDate.equals(todayDate)) {
                    pendingDateLoad = false;
                }
                if (myWorkRow != null) {
                    // The own-work row is hidden until the new date's response binds it again.
                    myWorkRow.setVisibility(View.GONE);
                }

                // While a jump to today is pending, only today's date triggers a reload
                if (!pendingDateLoad || (pendingDateLoad && selectedDate.equals(todayDate))) {
                    worksAdapter.refresh();
                }

                if (dateCallback != null) {
                    dateCallback.onFinish(selectedDate);
                }
            }
        });

        View previousItem = findView(R.id.last_serial_works);
        previousItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPreviousDate();
            }
        });
        View nextItem = findView(R.id.next_serial_works);
        nextItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNextDate();
            }
        });
    }

    /**
     * Calendar.MONTH is 0-based, hence the +1. Months 1 to 9 get a leading zero, so a MONTH value
     * of 2 becomes "-03-". The day is appended as a plain number.
     */
    private void setTodayDate() {
        Calendar calendar = Calendar.getInstance();
        int todayYear = calendar.get(Calendar.YEAR);
        int todayMonth = calendar.get(Calendar.MONTH) + 1;
        int todayDay = calendar.get(Calendar.DAY_OF_MONTH);
        if (todayMonth > 0 && todayMonth < 10) {
            todayDate = todayYear + "-0" + todayMonth + "-" + todayDay;
        } else {
            todayDate = todayYear + "-" + todayMonth + "-" + todayDay;
        }
    }

    public void showNextDate() {
        calendarView.moveNext();
    }

    public void showPreviousDate() {
        calendarView.movePrevious();
    }

    public void onRefresh(boolean becauseOfReload) {

    }

    /**
     * The flag is set before moving the calendar back to today, so it is already set when that
     * date is picked.
     */
    public void reloadCalendar() {
        pendingDateLoad = true;
        calendarView.backToToday();
    }

    /**
     * The row is hidden for the teacher role or when there is no own entry. If an entry exists,
     * the row is still bound even while it is hidden.
     */
    private void bindMyWork() {
        myWorkRow.setVisibility(AppContext.UserRole.isTeacherRole() || (myWork == null) ? View.GONE : View.VISIBLE);

        if (myWork != null) {
            // A holder is built from the row's own views on each bind, so no adapter holder is
            // reused. The order text is written after bind so it shows the running order.
            SerialWorkCellHolder holder = new SerialWorkCellHolder();
            holder.root = myWorkRow.findViewById(R.id.ls_my_serial_column);
            holder.orderText = (TextView) myWorkRow.findViewById(R.id.ls_myserial_status_order);
            holder.userPhoto = (DisguiseImageView) myWorkRow.findViewById(R.id.ls_myserial_status_user_photo);
            holder.nameText = (TextView) myWorkRow.findViewById(R.id.ls_myserial_status_username);
            holder.progressText = (TextView) myWorkRow.findViewById(R.id.ls_myserial_status_progress);
            holder.detailText = (TextView) myWorkRow.findViewById(R.id.ls_myserial_show_detail);
            holder.detailText.setVisibility(View.GONE);
            holder.detailContainer = myWorkRow.findViewById(R.id.ls_myserial_show_detail_container);
            holder.detailContainer.setVisibility(View.GONE);
            holder.bind(-1, myWork, false);
            holder.orderText.setText(String.valueOf(myWork.order));
        }
    }

    @Override
    public void onRequesterData(int start, int count, ArrayReceiver<SerialWorkItem> receiver) {
        // A load from start 0 restarts numbering. Other starts keep counting from where the last
        // load stopped.
        if (start == 0) {
            orderCounter = 0;
        }
        // start and count are not passed on, so every call fetches the whole list for
        // selectedDate.
        loadWorksByDate(selectedDate, receiver);
    }

    private void loadWorksByDate(String date, ArrayReceiver<SerialWorkItem> receiver) {

        // The request captures date. The callback compares it with selectedDate to detect a date
        // change made while the request was in flight.
        ServiceApi.socialService.getSerialAssignments(groupId, date, new ServiceCallback<AssignmentsResponse>() {
            @Override
            public void onFinish(AssignmentsResponse response, Exception e) {
                // Ranks are cleared on every response, before any check.
                rankManager.clear();
                // The selected date changed while this request was running
                if (!date.equals(selectedDate)) {
                    if (myWork != null) {
                        myWork = null;
                    }
                    bindMyWork();
                    // A stale response delivers neither data nor an error. It returns before the
                    // pendingDateLoad reset below.
                    receiver.receiveArray(null, null);
                    return;
                }

                if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.message_tst_get_data))) {
                    ArrayList<SerialWorkItem> works = new ArrayList<SerialWorkItem>();
                    if (response.assignments != null) {
                        for (int i = 0; i < response.assignments.size(); i++) {

                            // Only valid assignments are kept. Each is numbered by ++orderCounter
                            // in response order, which replaces SerialWorkItem's index-based
                            // order.
                            if (response.assignments.get(i).isValid()) {
                                SerialWorkItem item = new SerialWorkItem(response.assignments.get(i));
                                item.order = ++orderCounter;
                                works.add(item);
                            }
                        }
                    }

                    // Completion is compared as done×1000/total in integer math, highest first.
                    // For example, 3/4 gives 750 and 1/2 gives 500, so 3/4 sorts first.
                    Collections.sort(works, new Comparator<SerialWorkItem>() {
                        @Override
                        public int compare(SerialWorkItem o1, SerialWorkItem o2) {
                            int finishRate1 = o1.doneCount * 1000 / o1.totalCount;
                            int finishRate2 = o2.doneCount * 1000 / o2.totalCount;
                            return finishRate2 - finishRate1;
                        }
                    });

                    // Ranks are applied to the sorted list while it still holds the current user's
                    // entry. The finish callback does nothing.
                    rankManager.applyRanks(works, new FinishCallback() {
                        @Override
                        public void onFinish(boolean success) {

                        }
                    });

                    myWork = null;

                    // If several entries match the current user, the last one in sorted order is
                    // kept.
                    for (SerialWorkItem work : works) {
                        if (AppContext.UserRole.isCurrentUser(work.userId)) {
                            myWork = work;
                        }
                    }

                    if (myWork != null) {
                        // Removed from the list so the user appears only in the separate row above
                        // it.
                        works.remove(myWork);
                    }

                    bindMyWork();

                    receiver.receiveArray(works, null);
                } else {
                    if (myWork != null) {
                        myWork = null;
                    }
                    bindMyWork();
                    // On failure the own row is cleared, and the receiver gets no data plus an
                    // error built from the response and exception.
                    receiver.receiveArray(null, new ResponseError(response, e));
                }

                // Every successful or failed response that is not stale ends a pending jump to
                // today.
                if (pendingDateLoad) {
                    pendingDateLoad = false;
                }
            }
        });
    }
}
