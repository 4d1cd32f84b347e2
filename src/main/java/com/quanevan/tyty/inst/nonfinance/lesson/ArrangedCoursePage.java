/*
 * Shows a paged, searchable table of arranged courses, one row per course with a member name,
 * class group, course title, done/total count and done class period. onLoadContent builds header
 * columns from LessonCostViewHolder's weights and then creates a PagedListController, which calls
 * back into onRequesterData for each page and into createCellView and bindCell for each row. The
 * keyword field is shared state: the search box, toggleFilter and setSearchKeyword set it and
 * refresh the list, and onRequesterData passes it to the course service. Tapping a row opens the
 * attendance record for that course.
 */
package com.quanevan.tyty.inst.nonfinance.lesson;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.course.ArrangedCourseResponse;
import com.quanevan.service.social.model.course.SArrangedCourse;
import com.quanevan.service.social.model.course.eAssignType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.ui.SpanHelper;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.InputFilterUtils;
import com.quanevan.tyty.inst.Utils.KeyboardUtils;
import com.quanevan.tyty.inst.ui.common.ButtonBar;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.course.AttendanceRecordActivity;

import solid.ren.skinlibrary.b.h;

public class ArrangedCoursePage extends BaseListFragment implements PagedRequester<SArrangedCourse>, CellBinder<SArrangedCourse> {

    /**
     * Stays null until onLoadContent runs; setSearchKeyword and toggleFilter dereference it, so
     * they may only run after content is loaded.
     */
    private PagedListController<SArrangedCourse, ListView> list;
    EditText searchEdit;
    /**
     * Null until a search is set; whatever it holds, null or empty included, is passed unchanged
     * to getArrangedCourses.
     */
    private String keyword;

    public ArrangedCoursePage(BaseActivity context) {
        super(context);
    }

    @Override
    public void onLoadContent() {
        super.onLoadContent();

        initSearch();
        // Each header column uses the same weight index as the matching cell in
        // LessonCostViewHolder.createView (0 to 4), so header and rows line up.
        addHeaderColumn(R.string.description_x_yuan, LessonCostViewHolder.getColumnWeights()[0]);
        addHeaderColumn(R.string.description_b_ji_ban, LessonCostViewHolder.getColumnWeights()[1]);
        addHeaderColumn(R.string.description_k_cheng, LessonCostViewHolder.getColumnWeights()[2]);
        addHeaderColumn(R.string.description_jdj, LessonCostViewHolder.getColumnWeights()[3]);
        addHeaderColumn(AppContext.isQpVersion() ? R.string.sale_description_k_hao : R.string.description_kkks,
                LessonCostViewHolder.getColumnWeights()[4]);
        completeHeader();
        // The cast relies on requesting the ePullToRefreshList content style.
        PullToRefreshListView listView = (PullToRefreshListView) addContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        if (AppContext.isQpVersion()) {
            listView.setBackgroundResource(R.color.ls_color_white);
            listView.getRefreshableView().setPadding(com.zhy.autolayout.c.b_2.a(32), 0, com.zhy.autolayout.c.b_2.d(32), 0);
            getTopBar().setVisibility(View.VISIBLE);
        }

        // This page is passed twice, as the page requester and as the cell binder, with a page
        // size of 20.
        list = new PagedListController<>(getBaseActivity(), this, this, listView, 20);
        // Loading on show is turned off, and reload() starts the first request right here.
        list.setLoadOnShow(false);
        list.reload();

        list.setOnItemClickListener(((position, course) -> {
            // The last argument is true only when the course's assignType is eAssignType.inst.
            AttendanceRecordActivity.start(getBaseActivity(), course,
                    course.user.userId, course.assignType == eAssignType.inst);
            return false;
        }));
        list.setEmptyView(R.drawable.ls_default_teaching_material_icon, R.string.nodata_message_header_no_member_course_infomation_yet,
                R.string.nodata_message_content_no_member_course_infomation_yet);
    }

    private void initSearch() {
        // The search bar is only built in the Qp version; otherwise searchEdit stays null, so
        // clearSearch and onSearchAction are reachable only in that version.
        if (AppContext.isQpVersion()) {
            ButtonBar searchBar = new ButtonBar();
            addButtonBar(searchBar);

            searchEdit =
                    searchBar.addSearchEdit(h.c(R.string.description_qsryhmhsjhjxss),
                            (v -> clearSearch(v)));

            searchEdit.setOnEditorActionListener((v, actionId, event) ->
                    onSearchAction(v, actionId, event));
        }
    }


    private void clearSearch(View v) {
        if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
            searchEdit.setText("");
        }
        // The keyword is reset and the list refreshed even if the box was already empty.
        setSearchKeyword("");

        searchEdit.clearFocus();
    }

    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        // Whitespace-only input counts as empty: "   " has a trimmed length of 0, so a toast is
        // shown and the keyword stays as it was; " Li " is searched as "Li".
        if (TextUtils.getTrimmedLength(searchEdit.getText().toString()) > 0) {
            searchEdit.clearFocus();

            setSearchKeyword(searchEdit.getText().toString().trim());
            KeyboardUtils.hideKeyboard(searchEdit);
        } else {
            showToast(h.c(R.string.description_qsryhmhsjhjxss));
        }
        // Returning true consumes every editor action, whatever the actionId.
        return true;
    }


    @Override
    public void bindCell(int position, View convertView, SArrangedCourse data) {
        // The tag is set by LessonCostViewHolder.createView, so the cast holds for views made by
        // createCellView.
        LessonCostViewHolder holder = (LessonCostViewHolder) convertView.getTag();
        holder.nameView.setText(UserNameFormatter.format(data.user));
        holder.titleView.setText(data.title);

        // A course without a group shows an empty cell rather than failing.
        holder.groupView.setText(data.group != null ? data.group.title : "");
        if (AppContext.isQpVersion()) {
            // For doneNumber "3" and number "10" the text is "3/10", and characters 0 to 1 (the
            // length of doneNumber) are coloured; doneNumber must not be null here because
            // length() is called on it.
            String contentStr = String.format("%s/%s", data.doneNumber, data.number);
            holder.countView.setText(SpanHelper.colorize(contentStr, 0, data.doneNumber.length(), h.a(R.color.ls_qipei_grass_green_color)));
        } else {
            holder.countView.setText(String.format("%s/%s", data.doneNumber, data.number));
        }

        // Filters are set on each bind before the text, since recycled views reach this method
        // again.
        holder.periodView.setFilters(InputFilterUtils.getDecimalFilters());
        holder.periodView.setText(data.getDoneClassPeriod());

    }

    //region Data request
    @Override
    public void onRequesterData(int pageStartPos, int pageSize, ArrayReceiver<SArrangedCourse> receiver) {
        // The controller supplies the page offset and size; the current keyword narrows the
        // results.
        ServiceApi.courseService.getArrangedCourses(keyword, pageStartPos, pageSize,
                new ServiceCallback<ArrangedCourseResponse>() {
                    @Override
                    public void onFinish(ArrangedCourseResponse resp, Exception e) {
                        // On a failed check the receiver gets a null array with a ResponseError
                        // wrapping the exception, so the controller can report the failure.
                        if (ResponseChecker.check(getBaseActivity(), resp, e, h.c(R.string.tst_q_qiu))) {
                            receiver.receiveArray(resp.courses, null);
                        } else {
                            receiver.receiveArray(null, new ResponseError(e));
                        }
                    }
                });
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return new LessonCostViewHolder().createView(getInflater(), parent);
    }

    @Override
    public Class<?> getCellClass() {
        return LessonCostViewHolder.class;
    }

    @Override
    public void setCellVisible(View view, boolean visible) {

    }

    /**
     * Works as a two-state toggle keyed on the button's selected flag: selected clears the keyword
     * to "" and re-enables pull-to-refresh; unselected asks for a keyword, and only non-empty
     * input selects the button, sets the keyword, refreshes and disables pull while filtered.
     */
    public void toggleFilter(ColorFiltButton filterBtn) {
        if (filterBtn == null)
            return;

        if (filterBtn.isSelected()) {
            filterBtn.setSelected(false);
            h.a(filterBtn, R.string.button_s_suo);
            keyword = "";
            list.refresh();
            list.setPullEnabled(true);
        } else {
            new InputDialog(getBaseActivity(), "", h.c(R.string.description_qsrxynnjxss), new InputDialog.OnAcceptListener() {
                @Override
                public void OnAcceptClick(String value) {
                    if (!TextUtils.isEmpty(value)) {
                        filterBtn.setSelected(true);
                        h.a(filterBtn, R.string.button_q_xiao);
                        keyword = value;
                        list.refresh();
                        list.setPullEnabled(false);
                    }
                }
            }).show();
        }
    }

    /**
     * Pull-to-refresh is enabled only while no keyword is set: "Li" disables it, "" re-enables it.
     */
    private void setSearchKeyword(String keyword) {
        this.keyword = keyword;
        list.refresh();
        list.setPullEnabled(TextUtils.isEmpty(keyword));
    }

    //endregion
}
