/*
 * Shows a full-screen dialog listing scheduled lecture times, sorted, with a delete button on each
 * row. The dialog is its own PagedRequester and CellBinder: setArrangeTimes stores the list and
 * reloads the controller, which asks onRequesterData for rows and bindCell to draw them. Deleting
 * asks for confirmation, removes the entry, reports the shortened list through the result callback
 * and reloads. The title always shows the current count.
 */
package com.quanevan.tyty.qpinst.ui.course.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.NumberUtils;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.social.model.course.ArrangeTime;
import com.quanevan.tyty.common.customView.ActivityDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.AddItemCell;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.commonqp.customview.ConfirmDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.qpinst.ui.course.CalendarTimeCell;
import com.zhy.autolayout.c.b_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class ArrangeTimeListDialog extends ActivityDialog implements PagedRequester<ArrangeTime>, CellBinder<ArrangeTime> {

    private PullToRefreshListView refreshListView;
    private TextView titleView;
    private PagedListController<ArrangeTime, ListView> listAdapter;
    private View closeButton;

    private ResultCallback<List<ArrangeTime>> resultCallback;
    /**
     * The same list object that setArrangeTimes receives, so removals here also change the
     * caller's list.
     */
    List<ArrangeTime> arrangeTimes = new ArrayList<>();

    public ArrangeTimeListDialog(BaseActivity activity) {
        super(activity, R.style.DiscoverDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen(true);
        super.onCreate(savedInstanceState);
        setContentView(VersionSelector.chooseIntWhenL(R.layout.dialog_sechedule_course_list, R.layout.dialog_sechedule_course_list_port));

        ViewUtils.setupDialog(this);
        initViews();
    }


    private void initViews() {
        refreshListView = (PullToRefreshListView) findView(R.id.gridview_fbr);

        refreshListView.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
        Drawable drawable = new ColorDrawable(h.a(R.color.ls_new_color_line));
        refreshListView.getRefreshableView().setDivider(drawable);
        refreshListView.setDividerHeight(b_2.d(1));

        titleView = (TextView) findView(R.id.tv_title);

        // The dialog supplies both data (onRequesterData) and row views (bindCell) to the
        // controller.
        listAdapter = new PagedListController<>(getActivity(), this, this, refreshListView, -1);
        listAdapter.init();

        listAdapter.disablePullDown();
        // The fixed add-item cell's predicate is acceptItem.
        listAdapter.addFixedItem(new AddItemCell(), (index, item) -> acceptItem(index, item));

        closeButton = findViewById(R.id.common_dialog_close);

        closeButton.setOnClickListener(v -> onCloseClicked(v));
    }

    private void onCloseClicked(View v) {
        dismiss();
    }

    public void setResultCallback(ResultCallback<List<ArrangeTime>> resultCallback) {
        this.resultCallback = resultCallback;
    }

    /**
     * Collections.sort reorders the caller's list in place, using ArrangeTime's natural order. Row
     * indexes after this match the sorted order.
     */
    public void setArrangeTimes(List<ArrangeTime> arrangeTimes) {
        this.arrangeTimes = arrangeTimes;
        Collections.sort(this.arrangeTimes);

        updateSelectedCount();
        // The whole list arrives in one onRequesterData call, so paging is switched off before
        // reloading.
        listAdapter.setLoadMoreEnabled(false);
        listAdapter.reload();
    }

    private void updateSelectedCount() {
        // The highlight starts at offset 2 and covers as many characters as the count has digits.
        // For 12 entries it colours offsets 2 to 3. The formatted title must therefore place the
        // number at offset 2.
        int strLen = NumberUtils.digitCount(arrangeTimes.size());
        String countStr = String.format(h.c(R.string.description_course_selected_count), arrangeTimes.size());
        SpannableString ss = new SpannableString(countStr);
        ss.setSpan(new ForegroundColorSpan(h.a(R.color.ls_color_theme)), 2, 2 + strLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        titleView.setText(ss);
    }

    @Override
    public void onRequesterData(int pagefrom0, int pageSize, ArrayReceiver<ArrangeTime> receiver) {
        receiver.receiveArray(arrangeTimes, null);
    }

    @Override
    public Class<?> getCellClass() {
        return CalendarTimeCell.class;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return CalendarTimeCell.inflateView(getLayoutInflater(), parent);
    }

    @Override
    public void setCellVisible(View cellView, boolean visible) {

    }

    @Override
    public void bindCell(int index, View cellView, ArrangeTime data) {

        if (cellView.getTag() instanceof CalendarTimeCell) {
            CalendarTimeCell cell = (CalendarTimeCell) cellView.getTag();
            cell.bindData(index, data, false);

            // Times are cut to their first five characters, so "08:30:00" shows as "08:30". Both
            // startTime and endTime need at least five characters.
            String ss = String.format("%s(%s)%s-%s", data.lectureDate, DateUtils.getWeekdayName(data.weekday),
                    data.startTime.substring(0, 5), data.endTime.substring(0, 5));
            cell.timeRangeText.setText(ss);

            String durationStr = String.format("%s%s", data.duration, h.c(R.string.description_f_zhong));
            cell.durationText.setText(durationStr);

            // The listener captures the row index at bind time. This is correct only because every
            // removal reloads and rebinds the rows.
            cell.deleteImage.setOnClickListener(view -> onDeleteClick(index, view));
        }
    }

    private void onDeleteClick(int index, View view) {
        // 提示是否要删除当前的时间安排
        confirmDelete(index);
    }

    private void confirmDelete(int index) {
        // The message repeats the row text with the duration appended, so the user sees exactly
        // which entry will go.
        ArrangeTime arrangeTime = arrangeTimes.get(index);
        String ss = String.format("%s(%s)%s-%s | %s%s", arrangeTime.lectureDate,
                DateUtils.getWeekdayName(arrangeTime.weekday),
                arrangeTime.startTime.substring(0, 5), arrangeTime.endTime.substring(0, 5),
                arrangeTime.duration, h.c(R.string.description_f_zhong));

        new ConfirmDialog(getActivity()).title(h.c(R.string.title_t_shi))
                .message(String.format(h.c(R.string.message_dig_delete_enq_s), ss))
                .negativeButton(R.string.button_q_xiao)
                .positiveButton(R.string.button_q_ding, view -> removeArrangeTime(index, view)).
                show();
    }

    private void removeArrangeTime(int index, View view) {
        // Removal happens only on the positive button. The callback then receives the same,
        // already shortened list object before the count and rows are refreshed.
        arrangeTimes.remove(index);

        if (resultCallback != null)
            resultCallback.onFinish(arrangeTimes);

        updateSelectedCount();
        listAdapter.setLoadMoreEnabled(false);
        listAdapter.reload();

    }

    /**
     * Returns false for every index and item.
     */
    private static boolean acceptItem(int index, Object data) {
        return false;
    }
}
