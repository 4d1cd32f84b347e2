/*
 * Shows a paged list of point records for one user id, under a title header and four column
 * titles. initView builds the header and the columns, then creates a ListController that loads 20
 * records per page through a PointDetailLoader. It reloads the list at once and refreshes it on
 * each POINTS_CHANGED event. release frees the controller before handing over to the base class.
 */
package com.quanevan.tyty.inst.ui.prize.teacher;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.STeacherPoint;
import com.quanevan.tyty.common.model.loader.PointDetailLoader;
import com.quanevan.tyty.common.model.notify.EventTypes;
import com.quanevan.tyty.common.ui.base.ListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.prize.adapter.PointRecordCell;
import com.quanevan.tyty.inst.ui.user.info.profile.SubviewCloser;

import solid.ren.skinlibrary.b.h;

/**
 * The points one teacher (or parent) gave, 20 records at a time: student, points, date and
 * remark. With showBack the header has a back button that asks the closer to close the page.
 */
public class TeacherIntegrationPage extends BaseListFragment {

    private final String userId;
    private final boolean showBack;
    private final SubviewCloser closer;
    private ListController<STeacherPoint, ListView, PointRecordCell> pointList;

    public TeacherIntegrationPage(BaseActivity activity, String userId, boolean showBack) {
        // Without a closer, the back button still shows when showBack is true, but pressing it
        // does nothing.
        this(activity, userId, showBack, null);
    }

    public TeacherIntegrationPage(BaseActivity activity, String userId, boolean showBack, SubviewCloser closer) {
        super(activity);
        this.userId = userId;
        this.showBack = showBack;
        this.closer = closer;
    }

    @Override
    protected void initView() {
        super.initView();
        TitleHeader header = new TitleHeader(h.c(R.string.title_ysjf));
        header.setBackVisible(showBack);
        header.setBackPressedListener(() -> {
            if (closer != null) {
                closer.closeSubview();
            }
        });
        addHeader(header);
        // The column titles are weighted 4:3:3:4, so the first and last columns each take 4/14 of
        // the width and the middle two 3/14 each.
        addColumn(h.c(R.string.description_x_yuan), 4f);
        addColumn(h.c(R.string.description_j_fen), 3f);
        addColumn(h.c(R.string.description_s_jian), 3f);
        addColumn(h.c(R.string.description_b_zhu), 4f);

        PullToRefreshListView listView = createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        // The last argument, 20, is the page size. The loader gets the message string and the user
        // id whose records it fetches.
        pointList = new ListController<>(getActivity(), new PointDetailLoader(getActivity(), h.c(R.string.message_tst_get_integration_detail), userId), PointRecordCell.creator(), listView, 20);
        pointList.setEmptyView(R.drawable.ls_default_works_icon, h.c(R.string.nodata_message_header_have_not_sent_points_to_member), h.c(R.string.nodata_message_content_have_not_sent_points_to_member));
        pointList.reload();
        // The null check covers an event that arrives after release has cleared pointList.
        addNotifyListener(EventTypes.POINTS_CHANGED, (type, o) -> {
            if (pointList != null) {
                pointList.refresh();
            }
        });
    }

    @Override
    public void release() {
        // The field is cleared after releasing, so a second release skips the controller and only
        // calls the base class.
        if (pointList != null) {
            pointList.release();
            pointList = null;
        }
        super.release();
    }
}
