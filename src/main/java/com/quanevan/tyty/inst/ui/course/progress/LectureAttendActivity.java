/*
 * Shows an attendance grid for one arranged course: student rows down the side, session columns
 * across. Sessions are split into column pages of pageSize; PageSelectHeader picks a page, which
 * sets the inclusive pageStart/pageEnd session window and refreshes the PagedListController. The
 * controller pulls student rows 20 at a time through onRequesterData, which sends both the row
 * paging and the current column window. Rows are bound to AttendItemCell views, and the column
 * headers are relabelled on every bind. An optional export button downloads the attendance sheet
 * and hands it to ShareHelper.
 */
package com.quanevan.tyty.inst.ui.course.progress;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.Utils.FileUtils;
import com.quanevan.common.downloader.DownloadCallback;
import com.quanevan.common.downloader.eDownloadQuene;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.social.model.course.AttendanceResponse;
import com.quanevan.service.social.model.course.SArrangedCourse;
import com.quanevan.service.social.model.course.SAttendance;
import com.quanevan.service.social.model.course.eLectureStatus;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.manager.download.DownloadResult;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.tools.share.ShareHelper;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.base.CellCallback;
import com.quanevan.tyty.common.ui.base.BaseHeader;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.PageSelectHeader;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.inst.ui.course.CourseStatusFormatter;
import com.quanevan.tyty.qpinst.ui.course.progress.LectureAttendPortActivity;
import solid.ren.skinlibrary.b.h;

public class LectureAttendActivity extends ViewBaseActivity implements CellCallback {

    /**
     * Intent extra key for the whole SArrangedCourse, which onCreate reads back with
     * getSerializableExtra.
     */
    static String arrangedCourseKey = "SArrangedCourse";
    private SArrangedCourse arrangedCourse;
    private PageSelectHeader listHeader;
    private PagedListController<SAttendance, ListView> pagedList;

    public static void start(Context context, SArrangedCourse arrangedCourse) {
        Intent intent = new Intent(context, VersionSelector.chooseClassWhenL(LectureAttendActivity.class, LectureAttendPortActivity.class));
        intent.putExtra(arrangedCourseKey, arrangedCourse);
        context.startActivity(intent);
    }

    /**
     * Sessions per column page; it must not exceed the nine entries of dayLabels, which
     * updateDayLabels indexes up to pageSize - 1.
     */
    private final int pageSize = AppContext.isPortrait() ? 6 : 9;
    /**
     * pageCount is the number of column pages; pageStart and pageEnd are zero-based inclusive
     * session indexes sent with every request.
     */
    private int pageCount;
    private int totalCount;
    private int pageStart;
    private int pageEnd;

    private LinearLayout attendContainer;
    private TextView noDataText;
    private TextView listTitleText;

    /**
     * Zero-based index of the column page on screen; updateDayLabels uses it to number the
     * headers.
     */
    private int currentPage = 0;
    private TextView[] dayLabels = new TextView[9];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        arrangedCourse = (SArrangedCourse) getIntent().getSerializableExtra(arrangedCourseKey);
        // Without a course there is nothing to page or request, so the activity closes.
        if (null == arrangedCourse) {
            finish();
            return;
        }
        // Must precede initViews, because the page header is built with pageCount.
        initPaging();
        initViews();
    }

    private void initPaging(){
        // The course's session count arrives as a string; a non-numeric value throws
        // NumberFormatException here. Example: 20 sessions with pageSize 9 gives 20 / 9 = 2 plus 1
        // for the remainder, so 3 pages.
        totalCount = Integer.parseInt(arrangedCourse.number);
        pageCount = totalCount / pageSize + (totalCount % pageSize > 0 ? 1 : 0);
        pageStart = 0;
        // On the first page with pageSize 9 this gives 0 + 0 + 9 - 1 = 8; with 5 sessions, 8 > 5 clamps it to 4.
        pageEnd = pageStart + currentPage*pageSize + pageSize - 1;
        if (pageEnd >= totalCount){
            pageEnd = totalCount - 1;
        }
    }

    private void initViews(){
        // The page count is fixed when the header is created.
        listHeader = new PageSelectHeader(pageCount, h.c(R.string.description_d_ye_enq_s));

        TitleHeader customHeader = null;
        // In portrait, the page header is restyled and a second title header is added, which then
        // hosts the export button. In landscape the button sits on the page header.
        if (AppContext.isPortrait()) {
            addHeader((BaseHeader) listHeader);
            listHeader.setPortraitStyle(true);
            customHeader = new TitleHeader(h.c(R.string.button_cqb));
            addHeader(customHeader);
        } else {
            addHeader(listHeader);
        }

        // The export button only exists when export is not disabled.
        if (!AppContext.isExportDisabled()){
            ColorFiltButton shareBtn = (AppContext.isPortrait() && customHeader != null) ?
                    customHeader.addButton(h.c(R.string.button_d_chu_dao)) :
                    listHeader.addButton(h.c(R.string.button_d_chu_dao), R.dimen.spinner_2_length_w);
            shareBtn.setOnClickListener(view -> onExportClick(view));
        }

        listHeader.setOnPageSelectedListener((RecyclerView.ViewHolder viewHolder, int page, Object data)-> onPageChanged(viewHolder, page, data));

        setContentLayout(VersionSelector.chooseIntWhenL(R.layout.activity_attend_contain, R.layout.activity_attend_contain_port));

        bindDayLabelViews();
        attendContainer = (LinearLayout) findView(R.id.attend_contain);
        // The grid stays hidden until a response returns a non-null attendance list.
        attendContainer.setVisibility(View.GONE);
        noDataText = (TextView) findView(R.id.base_view_nodata_tv);

        PullToRefreshListView listView = (PullToRefreshListView) findView(R.id.listview_fbr);
        if (!AppContext.isPortrait()) {
            listView.getRefreshableView().setDivider(new ColorDrawable(h.a(R.color.ls_transparent)));
            listView.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
            listView.setDividerHeight(com.zhy.autolayout.c.b_2.d(getHostActivity().getResources().getDimensionPixelOffset(R.dimen.list_cell_divider_height)));
        }
        if (AppContext.isPortrait()) {
            listView.getRefreshableView().setPadding(0, 10, 0, 0);
        }
        // This activity serves as context, data requester and cell callback. Student rows are
        // requested 20 per call, and load starts with index 0.
        pagedList = new PagedListController<>(this, this, this, listView, 20);
        pagedList.reload();
    }

    private void onExportClick(View v) {
        shareAttendanceFile();
    }

    /**
     * Example: with pageSize 9 and 12 sessions, page 1 gives pageStart 9 and pageEnd 17. Since 17
     * > 12, pageEnd is clamped to 11. refresh then re-requests rows from the start with the new
     * window.
     */
    private void onPageChanged(RecyclerView.ViewHolder viewHolder, int page, Object data){
        currentPage = page;
        pageStart = page * pageSize;
        pageEnd = (page + 1) * pageSize - 1;
        if (pageEnd >= totalCount){
            pageEnd = totalCount - 1;
        }
        pagedList.refresh();
    }

    /**
     * Numbers the column headers 1-based across pages. Example: with pageSize 9 and 12 sessions on
     * page 1, 18 >= 12 holds, and 9 + i + 1 > 12 for i >= 3, so headers read 10, 11, 12 and the
     * rest are blank. On page 0, 9 >= 12 fails, so all nine headers are numbered.
     */
    private void updateDayLabels() {
        listTitleText.setVisibility(View.VISIBLE);
        for (int i = 0; i < pageSize; i++) {
            if ((currentPage+1)*pageSize >= totalCount && currentPage*pageSize + i + 1 > totalCount){
                dayLabels[i].setText("");
            }else {
                dayLabels[i].setText(String.format(h.c(R.string.description_d_jie_enq_d), 1 + currentPage*pageSize + i));
            }
        }
    }

    private void bindDayLabelViews() {
        listTitleText = (TextView) findView(R.id.attend_list_title_name);
        // Sets the header text of the name column.
        h.a(listTitleText, R.string.description_x_yuan);

        dayLabels[0] = (TextView) findView(R.id.lecture_title_0);
        dayLabels[1] = (TextView) findView(R.id.lecture_title_1);
        dayLabels[2] = (TextView) findView(R.id.lecture_title_2);
        dayLabels[3] = (TextView) findView(R.id.lecture_title_3);
        dayLabels[4] = (TextView) findView(R.id.lecture_title_4);
        dayLabels[5] = (TextView) findView(R.id.lecture_title_5);
        dayLabels[6] = (TextView) findView(R.id.lecture_title_6);
        dayLabels[7] = (TextView) findView(R.id.lecture_title_7);
        dayLabels[8] = (TextView) findView(R.id.lecture_title_8);
    }

    @Override
    public void onRequesterData(final int index, final int pageSize, final ArrayReceiver receiver) {

        // Paired with hideLoading in the callback, which runs on success and failure alike.
        showLoading();
        // index and pageSize page through student rows, while pageStart and pageEnd select which
        // session columns come back for each row.
        ServiceApi.courseService.getAttendances(arrangedCourse.id, index, pageSize, pageStart, pageEnd, new ServiceCallback<AttendanceResponse>() {
            @Override
            public void onFinish(AttendanceResponse response, Exception ex) {
                LectureAttendActivity.this.hideLoading();
                if (ResponseChecker.check(response, ex, h.c(R.string.description_hqsj))) {
                    // A null list on the first request means no data at all, so the grid is hidden
                    // and the no-data text is set. On later requests it just ends paging. Both
                    // cases hand null to the receiver.
                    if(response.attendances == null){
                        if (index == 0) {
                            attendContainer.setVisibility(View.GONE);
                            noDataText.setText(h.c(R.string.message_tst_has_no_data));
                            receiver.receiveArray(null, new ResponseError(response, ex));
                        }else{
                            receiver.receiveArray(null, new ResponseError(response, ex));
                        }
                    }else {
                        attendContainer.setVisibility(View.VISIBLE);
                        receiver.receiveArray(response.attendances, new ResponseError(response, ex));
                    }
                } else {
                    // A failed check also passes null, with the error wrapped for the controller.
                    receiver.receiveArray(null, new ResponseError(response, ex));
                }
            }
        });
    }

    //------------------------itemcell-------------------------------------------------

    @Override
    public void setCellVisible(View cellView, boolean animate) {

    }

    @Override
    public void bindCell(int cellIndex, View convertView, Object item) {
        // Items from the controller are SAttendance objects, as supplied by onRequesterData.
        bindAttendanceRow(cellIndex, convertView, (SAttendance) item);
    }

    @Override
    public boolean onClickItem(int cellIndex, Object item) {
        return onAttendanceClick(cellIndex, (SAttendance) item);
    }

    @Override
    public Class<?> getCellClass() {
        return AttendItemCell.class;
    }

    @Override
    public View createCellView(ViewGroup viewGroup) {
        return new AttendItemCell().createView(getLayoutInflater(), viewGroup);
    }

    public void bindAttendanceRow(int cellIndex, View convertView, SAttendance item) {
        updateDayLabels();

        // Only views tagged with an AttendItemCell are filled. reset runs first because list views
        // are reused and may still show another student's marks.
        if (convertView.getTag() instanceof AttendItemCell) {
            AttendItemCell cell = (AttendItemCell) convertView.getTag();
            cell.reset();
            cell.nameText.setText(UserNameFormatter.format(item.user));

            if (item.attendanceStatus != null && !item.attendanceStatus.isEmpty()) {
                // count advances once per status, so the i-th status fills the i-th column of the
                // current window.
                int count = 0;
                for (eLectureStatus status : item.attendanceStatus) {
                    // done shows a check mark in the theme colour at the larger font size.
                    // not_start is blank and gray. Leave or absent statuses, with or without
                    // extra_done, show their text in the stress colour, and any other status shows
                    // its text in gray.
                    if (status == eLectureStatus.done) {
                        cell.statusTexts[count].setText("√");
                        cell.statusTexts[count].setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(this, R.dimen.font_text_t1));
                        cell.statusTexts[count].setTextColor(h.a(R.color.ls_color_theme));
                    } else if (status == eLectureStatus.not_start) {
                        cell.statusTexts[count].setText("");
                        cell.statusTexts[count].setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(this, R.dimen.text_content_normal_font));
                        cell.statusTexts[count].setTextColor(h.a(R.color.ls_color_gray));
                    } else if (status == eLectureStatus.leave_extra_done || status == eLectureStatus.absent_extra_done
                            || status == eLectureStatus.absent || status == eLectureStatus.leave) {
                        cell.statusTexts[count].setText(CourseStatusFormatter.getLectureStatusText(status));
                        cell.statusTexts[count].setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(this, R.dimen.text_content_normal_font));
                        cell.statusTexts[count].setTextColor(h.a(R.color.text_stress_color));
                    } else {
                        cell.statusTexts[count].setText(CourseStatusFormatter.getLectureStatusText(status));
                        cell.statusTexts[count].setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(this, R.dimen.text_content_normal_font));
                        cell.statusTexts[count].setTextColor(h.a(R.color.ls_color_gray));
                    }

                    count++;
                }
            } else {
                // With no statuses, only the first column is cleared here.
                cell.statusTexts[0].setText("");
            }
        }
    }

    /**
     * Row taps are not handled; this always returns false.
     */
    public boolean onAttendanceClick(int cellIndex, SAttendance item) {
        return false;
    }

    private void shareAttendanceFile() {
        // Builds the export address from the startup base URL and the course id; the downloader is
        // given no extra header or callback queue beyond normal.
        String url = String.format("%ssocial/services/rest/course/Arrangement/Attendance/%s", GlobalConfig.ServerUrlConfig.getStartUpServer(), arrangedCourse.id);
        AppContext.downloader.download(url, eDownloadQuene.normal, null, new DownloadCallback<DownloadResult>() {
            @Override
            public void onFinish(boolean success, DownloadResult data) {
                if (success) {
                    // The downloaded file is copied to the same path with .xlsx appended, so the
                    // share target sees a spreadsheet extension. A failed download or copy ends
                    // silently with nothing shared.
                    String fileName = String.format(data.localPath + "%s", ".xlsx");
                    if (FileUtils.copyFile(data.localPath, fileName)) {
                        // The share title includes the group title when the course belongs to a
                        // group, otherwise only the course title.
                        String shareTitle = arrangedCourse.group != null ? String.format(h.c(R.string.description_share_class_attend_title), arrangedCourse.group.title, arrangedCourse.title, h.c(R.string.button_cqb)) : String.format(h.c(R.string.description_share_attend_title), arrangedCourse.title, h.c(R.string.button_cqb));
                        ShareHelper.share(LectureAttendActivity.this, String.valueOf(arrangedCourse.id), shareTitle, fileName);
                    }
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Releases the header and list controller before super.onDestroy and nulls them so they
        // are not released twice.
        if (null != listHeader) {
            listHeader.release();
            listHeader = null;
        }

        if (null != pagedList) {
            pagedList.release();
            pagedList = null;
        }

        super.onDestroy();
    }

}
