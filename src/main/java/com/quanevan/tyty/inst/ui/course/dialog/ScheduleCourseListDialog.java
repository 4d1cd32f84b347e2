/*
 * A full-screen dialog that lists the schedule entries it is given in a grid, sorted, with a title
 * showing how many there are, and lets the user delete entries after confirming. The dialog is
 * both data source and cell binder for its PagedListController: a refresh calls onRequesterData,
 * which returns the whole list at once, and bindCell fills each CalendarTimeCell. setArrangeTimes
 * uses views created in onCreate, so it must be called after the dialog is shown. A deletion
 * changes the same list object the caller passed in and reports it through selectionListener.
 */
package com.quanevan.tyty.inst.ui.course.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.NumberUtils;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.social.model.course.ArrangeTime;
import com.quanevan.tyty.common.customView.ActivityDialog;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.AddItemCell;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.CalendarTimeCell;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ScheduleCourseListDialog extends ActivityDialog implements PagedRequester<ArrangeTime>, CellBinder<ArrangeTime> {

    private View closeButton;

    /**
     * After setArrangeTimes this is the caller's own list, so sorting and deletions change the
     * caller's list too.
     */
    List<ArrangeTime> arrangeTimes = new ArrayList<>();

    private ResultCallback<List<ArrangeTime>> selectionListener;

    private PullToRefreshGridView gridView;
    private PagedListController<ArrangeTime, GridView> adapter;
    private TextView titleView;

    public ScheduleCourseListDialog(BaseActivity activity){
        super(activity, R.style.DiscoverDialog);
    }

    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen(true);
        super.onCreate(savedInstanceState);

        int layoutId = VersionSelector.chooseIntWhenL(R.layout.dialog_sechedule_course_list, R.layout.dialog_sechedule_course_list_port);
        setContentView(layoutId);
        ViewUtils.setupDialog(this);
        initViews();
    }

    private void initViews(){
        gridView = (PullToRefreshGridView) findView(R.id.gridview_fbr);
        gridView.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
        titleView = (TextView) findView(R.id.tv_title);

        final ScheduleCourseListDialog dialog = this;
        // The dialog is passed twice, once as requester and once as cell binder.
        adapter = new PagedListController<ArrangeTime, GridView>(getActivity(), dialog, dialog, gridView, -1);
        adapter.init();
        adapter.disablePullDown();
        // Adds a fixed add-item cell whose click handler does nothing and returns false.
        adapter.addFixedItem(new AddItemCell(), new ItemClickListener<Object>() {
            @Override
            public boolean onClickItem(int index, Object data) {
                return false;
            }
        });

        closeButton = findViewById(R.id.common_dialog_close);
        closeButton.setOnClickListener(view -> onCloseClick(view));
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    public void setSelectionListener(ResultCallback<List<ArrangeTime>> selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Sorts in place with the element type's natural order, then redraws the title and the grid.
     */
    public void setArrangeTimes(List<ArrangeTime> arrangeTimes) {
        this.arrangeTimes = arrangeTimes;
        Collections.sort(arrangeTimes);
        updateTitle();

        // Load-more is turned off because onRequesterData already returns every entry in one page.
        adapter.setLoadMoreEnabled(false);
        adapter.refresh();
    }

    private void updateTitle(){
        // The colour span starts at index 2 and ends before len+3, so it grows by one character
        // per digit of the count: 7 entries color indices 2 to 3, and 12 entries color indices 2
        // to 4.
        int len = NumberUtils.digitCount(arrangeTimes.size());
        SpannableString span = new SpannableString(String.format(solid.ren.skinlibrary.b.h.c(R.string.description_course_selected_count), arrangeTimes.size()));
        span.setSpan(new ForegroundColorSpan(solid.ren.skinlibrary.b.h.a(R.color.ls_color_theme)), 2, len+3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleView.setText(span);
    }

    /********PagedRequester********/
    @Override
    public void onRequesterData(int pageindex, int pagesize, ArrayReceiver<ArrangeTime> receiver) {
        // Ignores the page index and size and returns the full list each time, with null as the
        // second argument.
        receiver.receiveArray(arrangeTimes, null);
    }


    /**********CellBinder************/

    @Override
    public Class<?> getCellClass() {
        return CalendarTimeCell.class;
    }

    @Override
    public View createCellView(ViewGroup viewGroup) {
        return CalendarTimeCell.inflateView(getLayoutInflater(),viewGroup);
    }

    @Override
    public void bindCell(int position, View convertView, ArrangeTime data) {
        // Only views whose tag is a CalendarTimeCell are bound; other views are left untouched.
        if(convertView.getTag() instanceof CalendarTimeCell){
            CalendarTimeCell cell = (CalendarTimeCell)convertView.getTag();
            cell.bindData(position, data, false);

            // substring(0,5) keeps the first five characters of each time, so "08:30:00" shows as
            // "08:30"; a time string shorter than five characters would throw here.
            String rangeString = String.format("%s ( %s ) | %s - %s | %s%s",
                    data.lectureDate, DateUtils.getWeekdayName(data.weekday),
                    data.startTime.substring(0,5),
                    data.endTime.substring(0,5),
                    data.duration, solid.ren.skinlibrary.b.h.c(R.string.description_f_zhong));
            cell.timeRangeText.setText(rangeString);

            cell.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured at bind time and is used as an index into
                    // arrangeTimes when the delete is confirmed.
                    confirmDelete(position);
                }
            });
        }
    }

    @Override
    public void setCellVisible(View cellView, boolean visible) {

    }

    private void confirmDelete(int index){
        ArrangeTime arrangeTime = arrangeTimes.get(index);
        // Rebuilds the same text shown in the cell so the confirmation message names the entry
        // being removed.
        String rangeString = String.format("%s ( %s ) | %s - %s | %s%s",
                arrangeTime.lectureDate, DateUtils.getWeekdayName(arrangeTime.weekday),
                arrangeTime.startTime.substring(0,5),
                arrangeTime.endTime.substring(0,5),
                arrangeTime.duration, solid.ren.skinlibrary.b.h.c(R.string.description_f_zhong));

        MessageDialog md = new MessageDialog(getActivity());
        md.setTitleText(solid.ren.skinlibrary.b.h.c(R.string.title_t_shi));
        md.setMessageText(String.format(solid.ren.skinlibrary.b.h.c(R.string.message_dig_delete_enq_s), rangeString));
        md.setCancelButton(R.string.button_q_xiao);
        md.setConfirmButton(R.string.button_q_ding, new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the entry, passes the same list object to the listener, and then
                // refreshes the title and grid so both show the new count.
                arrangeTimes.remove(index);
                if(selectionListener != null) {
                    selectionListener.onFinish(arrangeTimes);
                }
                updateTitle();

                adapter.setLoadMoreEnabled(false);
                adapter.refresh();
            }
        });

        md.show();
    }
}
