/*
 * Shows a read-only list of students hidden from a lecture; the whole list is passed in through
 * the starting Intent. start stores a LectureUsersResponse under the "hidden_users" extra.
 * onCreate reads it back, keeps the lecture title and the hideLectureUsers list, and builds the
 * header and a local-mode PagedListController. The controller asks onRequesterData for rows, which
 * hands over the stored list on the first request only. Each row is created as a LectureUserCell
 * that carries the title.
 */
package com.quanevan.tyty.inst.ui.course.progress;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quanevan.service.social.model.course.LectureUsersResponse;
import com.quanevan.service.social.model.course.SUserLecture;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.base.CellCallback;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;

import java.util.List;

import solid.ren.skinlibrary.b.h;

public class LectureHiddenUserActivity extends ViewBaseActivity implements CellCallback {
    private List<SUserLecture> datas;
    private String title;

    public static void start(Context context, LectureUsersResponse response) {
        Intent intent = new Intent(context, LectureHiddenUserActivity.class);
        // This key must match the one onCreate reads back.
        IntentExtras.put(intent, response, "hidden_users");
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // intent parameters
        LectureUsersResponse response = IntentExtras.get(getIntent(), LectureUsersResponse.class, "hidden_users");
        // A missing lecture gives an empty title rather than null; this title is passed to every
        // row cell.
        title = response.lecture == null ? "" : response.lecture.title;
        // Both fields are set before setupViews, because the reload and the cell creation it
        // starts read datas and title.
        datas = response.hideLectureUsers;
        // main view
        setupViews();
    }

    private void setupViews() {
        TitleHeader titleHeader = new TitleHeader(h.c(R.string.title_stu_bycdxy));
        setHeader(titleHeader);
        titleHeader.setLeftIcon(R.drawable.ls_new_style_back_btn);
        addColumn(h.c(R.string.description_comment_stu_name), 1.0F);
        addColumn(h.c(R.string.description_kcmc), 1.0F);
        addColumn(h.c(R.string.description_stu_ycqk), 1.0F);

        setHeaderPadding(90,30,30,30);

        finishHeader();

        PullToRefreshListView listView = getPullListView();
        setBackgroundRes(getContentLayout(), R.drawable.bg_rec_half_circle_grey_bottom);
        getContentLayout().setPadding(AppContext.AppModules.dimens.scale(11), 0, AppContext.AppModules.dimens.scale(11), AppContext.AppModules.dimens.scale(11));

        // The page size is 20, but the whole list is handed over in the first request.
        PagedListController<SUserLecture, ListView> controller = new PagedListController<SUserLecture, ListView>(this, this, this, listView, 20);

        controller.setLocalMode(true);
        controller.reload();
    }

    /**
     * This flag ensures only the first request receives the list; later page requests add nothing.
     */
    private boolean dataLoaded;

    @Override
    public void onRequesterData(int currentListSize, int pageSize, ArrayReceiver receiver) {
        if (!dataLoaded) {
            dataLoaded = true;
            receiver.receiveArray(datas, null);
        }
        // This runs on every request, including those that add no rows, so the loading state is
        // hidden each time.
        hideLoading();
    }

    @Override
    public View createCellView(ViewGroup viewGroup) {
        // Each row view gets its own LectureUserCell, built with the lecture title.
        LectureUserCell cell = new LectureUserCell(this, title);
        View v = cell.createCellView(getLayoutInflater(), viewGroup);
        return v;
    }

    @Override
    public void bindCell(int index, View view, Object itemData) {
        bindItem(index, view, (SUserLecture)itemData);
    }

    @Override
    public void setCellVisible(View cell, boolean visible) {

    }

    public void bindItem(int index, View view, SUserLecture itemData) {
        // Only views tagged with a LectureUserCell are bound, but every row gets the pressed
        // background.
        if (view.getTag() instanceof LectureUserCell) {
            LectureUserCell cell = (LectureUserCell) view.getTag();
            cell.bindData(index, itemData, false);
        }

        h.a(view, R.drawable.bg_btn_press);
    }

    @Override
    public Class<?> getCellClass() {
        return LectureUserCell.class;
    }

    @Override
    public boolean onClickItem(int index, Object itemData) {
        return onLectureClick(index, (SUserLecture)itemData);
    }

    /**
     * Always returns false; tapping a row does nothing here.
     */
    public boolean onLectureClick(int index, SUserLecture itemData) {

        return false;
    }
}
