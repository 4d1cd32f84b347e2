/*
 * Drives a horizontally paged strip of numbered day cells: it builds one placeholder label and one
 * checked flag per cell, hands the labels to a LectureAdapter, and styles each cell in
 * bindViewHolder from the selected index, whether the cell is a real day or week padding, and its
 * checked flag. The set...Click methods install a tap handler that turns a tap on a real day into
 * a callback, in most variants after a service fetch that shows a loading dialog and builds a
 * DailyTask. The adapter is created by setupPager inside the constructors, so the click setters
 * and the notifyDataChanged calls depend on construction having finished. selectedIndex, dayCount
 * and the checked list are shared by the tap handlers and the binder.
 */
package com.quanevan.tyty.inst.ui.books.lessonlist;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.cominterface.ResultCallback2;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.AssignmentDetailResponse;
import com.quanevan.service.social.model.AssignmentsResponse;
import com.quanevan.service.social.model.SAssignment;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.task.DailyTask;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.base.DaysBindable;
import com.quanevan.tyty.common.ui.base.LectureAdapter;
import com.quanevan.tyty.common.ui.base.RecyclerAdapterBase;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class LessonDayAdapter implements PagedRequester<String>, DaysBindable<String, DaysViewHolder> {

    private Context context;

    /**
     * Zero-based index of the highlighted cell; it starts at 0, so the first cell is highlighted
     * before any tap.
     */
    private int selectedIndex;
    private ResultCallback2<Integer, DailyTask> listener;

    private LectureAdapter<String, DaysViewHolder> adapter;

    private View leftArrow;
    private View rightArrow;
    private RecyclerView recyclerView;

    /**
     * Number of real days; cells at or beyond this index are padding, ignored by taps and drawn
     * without a background.
     */
    private int dayCount;
    private String descriptionFormat;

    /**
     * Parallel to checked by position; every label is the same placeholder, because the cell text
     * is built from the position instead.
     */
    private List<String> labels;
    private List<Boolean> checked;

    private boolean readOnly = false;

    public LessonDayAdapter(Context context, View leftArrow, View rightArrow,
                             RecyclerView recyclerView, int dayCount, String descriptionFormat) {
        this.context = context;
        this.leftArrow = leftArrow;
        this.rightArrow = rightArrow;
        this.recyclerView = recyclerView;
        this.dayCount = dayCount;
        this.descriptionFormat = descriptionFormat ==null ? h.c(R.string.description_d_tian_enq_s) : descriptionFormat;


        labels = new ArrayList<>();
        checked = new ArrayList<>();
        int a = dayCount / 7;
        int b = dayCount % 7;
        // Rounds dayCount up to whole weeks: for 10 days a=1 and b=3, so count=14; for 14 days b=0
        // and count stays 14.
        int count = (b != 0 ? a + 1 : a) * 7;

        // from seven days on, pad the list up to whole weeks
        for (int i = 0; i < ((dayCount >= 7) ? count : dayCount); i++) {
            labels.add("1");
            checked.add(false);
        }

        // When all days count as checked, the flags are rebuilt with exactly dayCount true
        // entries, so checked can be shorter than labels after padding; bindViewHolder reads
        // checked only for positions below dayCount.
        if(AppContext.isAllDaysChecked())
        {
            checked = new ArrayList<>();
            for (int i = 0; i < dayCount; i++) {
                checked.add(true);
            }
        }
        // Must run after labels is filled, because the adapter's reload pulls labels through
        // onRequesterData.
        setupPager();
    }

    /**
     * Same sizing as the other constructor, but it also stores readOnly and does not consult
     * AppContext, so every flag starts false.
     */
    public LessonDayAdapter(Context context, View leftArrow, View rightArrow,
                             RecyclerView recyclerView, int dayCount, String descriptionFormat, boolean readOnly) {
        this.context = context;
        this.leftArrow = leftArrow;
        this.rightArrow = rightArrow;
        this.recyclerView = recyclerView;
        this.dayCount = dayCount;
        this.descriptionFormat = descriptionFormat ==null ? h.c(R.string.description_d_tian_enq_s) : descriptionFormat;
        this.readOnly = readOnly;
        labels = new ArrayList<>();
        checked = new ArrayList<>();
        int a = dayCount / 7;
        int b = dayCount % 7;
        int count = (b != 0 ? a + 1 : a) * 7;

        for (int i = 0; i < ((dayCount >= 7) ? count : dayCount); i++) {
            labels.add("1");
            checked.add(false);
        }

        setupPager();
    }

    /**
     * Rebuilds the cells for a new day count and copies flags from list by position: missing
     * entries become false, and entries past the padded length are dropped. The selection returns
     * to the first cell.
     */
    public void reset(int dayCount,List<Boolean> list)
    {
        labels.clear();
        checked.clear();
        selectedIndex = 0;
        this.dayCount = dayCount;
        int a = dayCount / 7;
        int b = dayCount % 7;
        int count = (b != 0 ? a + 1 : a) * 7;

        for (int i = 0; i < ((dayCount >= 7) ? count : dayCount); i++) {
            labels.add("1");
            if(i < list.size())
                checked.add(list.get(i));
            else
                checked.add(false);
        }
        // Makes the LectureAdapter request the rebuilt labels again.
        adapter.reload();

    }

    /**
     * Returns the live list rather than a copy, so changes show up on the next bind.
     */
    public List<String> getLabels()
    {
        return labels;
    }

    public List<Boolean> getChecked()
    {
        return checked;
    }
    /**
     * Tap handler for plain selection: the callback gets the zero-based index and a null task,
     * with no fetch.
     */
    public void setListener(ResultCallback2<Integer, DailyTask> listener) {
        this.listener = listener;
        adapter.setOnItemClickListener(new RecyclerAdapterBase.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder itemHolder, int pos, Object item) {
                onDayClick((DaysViewHolder) itemHolder, pos, (String) item);
            }

            public void onDayClick(DaysViewHolder holder, int index, String label) {
                // Padding cells fall outside this range, so tapping them does nothing.
                if (index <= dayCount - 1) {
                    // The callback and the highlight both depend on a listener being set, so
                    // without one a tap changes nothing.
                    if (LessonDayAdapter.this.listener != null) {
                        LessonDayAdapter.this.listener.onFinish(index, null);
                        selectedIndex = index;
                        adapter.notifyDataChanged();
                    }
                }
            }
        });
    }

    /**
     * Each set...Click call replaces both the stored listener and the adapter's tap handler, so
     * only the most recent one is active.
     */
    public void setAssignmentClick(final String lessonId, final ResultCallback2<Integer, DailyTask> listener) {
        this.listener = listener;
        adapter.setOnItemClickListener((itemHolder, pos, label) -> onAssignmentClick(lessonId, listener, itemHolder, pos, label));
    }

    private void onAssignmentClick(String lessonId, ResultCallback2<Integer, DailyTask> listener, DaysViewHolder holder, int index, String label) {
        if (index <= dayCount - 1) {
            if (this.listener != null) {
                // The service takes a one-based day as a string: tapping cell 0 requests "1".
                LessonDayAdapter.fetchAssignments(context, lessonId, String.valueOf(index + 1), listener);
                selectedIndex = index;
                adapter.notifyDataChanged();
            }
        }
    }

    /**
     * courseId and unitId become the first two arguments of fetchAssignmentsOfType, which names
     * them bookId and assignmentTypes.
     */
    public void setAssignmentsClick(final String courseId, final String unitId, final ResultCallback2<Integer, DailyTask> listener) {
        this.listener = listener;
        adapter.setOnItemClickListener((itemHolder, pos, label) -> onAssignmentsClick(courseId, unitId, listener, itemHolder, pos, label));
    }

    private void onAssignmentsClick(String courseId, String unitId, ResultCallback2<Integer, DailyTask> listener, DaysViewHolder holder, int index, String label) {
        if (index <= dayCount - 1) {
            if (this.listener != null) {

                LessonDayAdapter.fetchAssignmentsOfType(context, courseId, unitId, String.valueOf(index + 1), listener);
                // The highlight moves at once, before the fetch finishes.
                selectedIndex = index;
                adapter.notifyDataChanged();
            }
        }
    }

    public void setDatedAssignmentClick(final String bookId, final int offset, final String startDate, final ResultCallback2<Integer, DailyTask> listener) {
        this.listener = listener;
        adapter.setOnItemClickListener(new RecyclerAdapterBase.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder itemHolder, int pos, Object item) {
                onDayClick((DaysViewHolder) itemHolder, pos, (String) item);
            }

            public void onDayClick(DaysViewHolder holder, int index, String label) {
                if (index <= dayCount - 1) {
                    if (LessonDayAdapter.this.listener != null) {
                        // The date is shifted by the index minus offset: with offset 2, tapping
                        // index 5 adds 3 days to startDate and tapping index 0 subtracts 2.
                        String date = DateUtils.Companion.addDays(startDate, index - offset);
                        LessonDayAdapter.fetchAssignmentPreview(context, bookId, date, String.valueOf(index + 1), listener);
                        selectedIndex = index;
                        adapter.notifyDataChanged();
                    }
                }
            }
        });
    }

    /**
     * Shows a loading dialog that the response handler dismisses first. The callback receives a
     * null task when the response check fails or no assignment came back.
     */
    public static void fetchAssignmentPreview(Context context, String bookId, String date, final String dayIndex, final ResultCallback2<Integer, DailyTask> callback) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.show();
        ServiceApi.socialService.getAssignmentDetail(bookId, date, 0, 0, new ServiceCallback<AssignmentDetailResponse>() {
            @Override
            public void onFinish(AssignmentDetailResponse response, Exception e) {
                handleResponse(response, e);
            }

            public void handleResponse(AssignmentDetailResponse response, Exception e) {
                dialog.dismiss();
                if (ResponseChecker.check(context, response, e, h.c(R.string.message_tst_homework_preview))) {
                    if (response.assignment != null) {
                        DailyTask task = new DailyTask();
                        task.addElements(response.assignment);
                        // dayIndex is parsed back to an Integer, so a non-numeric string would
                        // throw NumberFormatException here.
                        callback.onFinish(Integer.valueOf(dayIndex), task);
                    } else {
                        callback.onFinish(Integer.valueOf(dayIndex), null);
                    }
                } else {
                    callback.onFinish(Integer.valueOf(dayIndex), null);
                }
            }
        });
    }

    /**
     * Same flow as setAssignmentsClick, but written as an anonymous listener.
     */
    public void setFetchAssignmentsClick(final String courseId, final String unitId, final ResultCallback2<Integer, DailyTask> listener) {
        this.listener = listener;
        adapter.setOnItemClickListener(new RecyclerAdapterBase.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder itemHolder, int pos, Object item) {
                onDayClick((DaysViewHolder) itemHolder, pos, (String) item);
            }

            public void onDayClick(DaysViewHolder holder, int index, String label) {
                if (index <= dayCount - 1) {
                    if (LessonDayAdapter.this.listener != null) {
                        LessonDayAdapter.fetchAssignmentsOfType(context, courseId, unitId, String.valueOf(index + 1), listener);
                        selectedIndex = index;
                        adapter.notifyDataChanged();
                    }
                }
            }
        });
    }

    /**
     * Fetches by unitId through fetchAssignments, passing the one-based day.
     */
    public void setFetchAssignmentClick(final String unitId, final ResultCallback2<Integer, DailyTask> listener) {
        this.listener = listener;
        adapter.setOnItemClickListener(new RecyclerAdapterBase.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder itemHolder, int pos, Object item) {
                onDayClick((DaysViewHolder) itemHolder, pos, (String) item);
            }

            public void onDayClick(DaysViewHolder holder, int index, String label) {
                if (index <= dayCount - 1) {
                    if (LessonDayAdapter.this.listener != null) {
                        LessonDayAdapter.fetchAssignments(context, unitId, String.valueOf(index + 1), listener);
                        selectedIndex = index;
                        adapter.notifyDataChanged();
                    }
                }
            }
        });
    }

    private void setupPager() {
        // This object is passed as both the data requester and the view binder.
        adapter = new LectureAdapter<>(context, recyclerView, null, 1, 1);
        adapter.setup(this, this, -1);
        adapter.reload();

        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls by one RecyclerView width, that is, one visible page; the left arrow
                // scrolls by the negative width.
                recyclerView.smoothScrollBy(recyclerView.getWidth(), 0);
            }
        });

        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.smoothScrollBy(-recyclerView.getWidth(), 0);
            }
        });
    }

    @Override
    public void onRequesterData(int start, int count, ArrayReceiver<String> received) {
        received.receiveArray(labels, null);
    }

    @Override
    public DaysViewHolder createViewHolder(ViewGroup parent, int viewtype) {
        return new DaysViewHolder(parent, viewtype);
    }

    @Override
    public void bindViewHolder(DaysViewHolder holder, int pos, String day) {
        if (selectedIndex == pos) {
            h.a((View) holder.daysView, VersionSelector.chooseIntWhenL(R.drawable.bg_accent_circle, R.drawable.roundrect_top_alpha));

            holder.daysView.setTextColor(h.a(R.color.white));
        } else if (pos <= dayCount - 1) {
            holder.daysView.setBackgroundResource(VersionSelector.chooseIntWhenLAlt(R.drawable.bg_grey_circle, R.drawable.bg_grey_circle_portrait));
            holder.daysView.setTextColor(h.a(VersionSelector.chooseIntWhenL(R.color.white, R.color.ls_new_color_main)));
        } else {
            holder.daysView.setTextColor(h.a(VersionSelector.chooseIntWhenL(R.color.btn_text_hover,R.color.ls_new_color_assist)));
            holder.daysView.setBackgroundColor(Color.TRANSPARENT);
        }
        // The text comes from the position, not the label; the format receives the one-based day
        // number.
        holder.daysView.setText(String.format(descriptionFormat, pos + 1));
        // Keeps checked from being read at padding positions, where it may have no entry.
        if (pos < dayCount && checked != null) {
            if (checked.get(pos)) {
                holder.indicatorView.setVisibility(View.VISIBLE);
                // The selected cell gets a different indicator drawable from the unselected
                // checked cells.
                h.a(holder.indicatorView, selectedIndex == pos ? R.drawable.bg_little_circle_white :
                        VersionSelector.chooseIntWhenN(R.drawable.bg_little_circle_theme, R.drawable.bg_little_circle_orange));
            } else {
                holder.indicatorView.setVisibility(View.GONE);
            }
        } else {
            holder.indicatorView.setVisibility(View.GONE);
        }

    }



    /**
     * Unlike fetchAssignmentPreview, this always passes a non-null DailyTask; it is empty when the
     * check fails or the list is null.
     */
    public static void fetchAssignments(Context context, String bookId, String dayIndex, final ResultCallback2<Integer, DailyTask> callback) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.show();
        ServiceApi.socialService.getAssignments(bookId, dayIndex, new ServiceCallback<AssignmentsResponse>() {
            @Override
            public void onFinish(AssignmentsResponse response, Exception e) {
                handleResponse(response, e);
            }

            public void handleResponse(AssignmentsResponse response, Exception e) {
                dialog.dismiss();
                DailyTask task = new DailyTask();
                if (ResponseChecker.check(context, response, e, h.c(R.string.message_tst_homework_preview))) {
                    if (response.assignments != null) {
                        for (SAssignment assignment : response.assignments) {
                            task.addElements(assignment);
                        }
                    }
                }
                callback.onFinish(Integer.valueOf(dayIndex), task);
            }
        });
    }

    /**
     * Same handling as fetchAssignments, with an extra assignmentTypes argument forwarded to the
     * service.
     */
    public static void fetchAssignmentsOfType(Context context, String bookId, String assignmentTypes, String dayIndex, final ResultCallback2<Integer, DailyTask> callback) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.show();
        ServiceApi.socialService.getAssignmentsOfType(bookId, assignmentTypes, dayIndex, new ServiceCallback<AssignmentsResponse>() {
            @Override
            public void onFinish(AssignmentsResponse response, Exception e) {
                handleResponse(response, e);
            }

            public void handleResponse(AssignmentsResponse response, Exception e) {
                dialog.dismiss();
                DailyTask task = new DailyTask();
                if (ResponseChecker.check(context, response, e, h.c(R.string.message_tst_homework_preview))) {
                    if (response.assignments != null) {
                        for (SAssignment assignment : response.assignments) {
                            task.addElements(assignment);
                        }
                    }
                }
                callback.onFinish(Integer.valueOf(dayIndex), task);
            }
        });
    }

    /**
     * index is zero-based and must be below checked.size(), otherwise List.set throws
     * IndexOutOfBoundsException.
     */
    public void setChecked(int index, boolean check) {
        checked.set(index, check);
        adapter.notifyDataChanged();
    }

    /**
     * Entries are one-based days: [1, 3] marks indices 0 and 2. It only sets flags to true and
     * never clears them.
     */
    public void setCheckedDays(List<Integer> dates)
    {
        for(int i = 0 ; i < dates.size() ; i++)
        {
            checked.set(dates.get(i) - 1, true);
        }
        adapter.notifyDataChanged();
    }

    /**
     * The index is not range-checked; a value matching no bound position leaves every cell
     * unhighlighted.
     */
    public void setSelected(int index) {
        selectedIndex = index;
        if(adapter != null)
            adapter.notifyDataChanged();
    }
}
