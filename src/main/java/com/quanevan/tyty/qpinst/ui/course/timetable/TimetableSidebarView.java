/*
 * Hosts a timetable presenter inside a list fragment, bound to a pull-to-refresh list created in
 * initView. The look depends on AppContext.isNewStyle(). In the older style it adds six weighted
 * header columns, a rounded grey background and divider lines. In the new style it hides the
 * dividers and pads the list on both sides. applyFilter hands a filter key to the presenter's
 * showTip, and onDestroy calls the presenter's loadData before the fragment's own teardown.
 */
package com.quanevan.tyty.qpinst.ui.course.timetable;

import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.course.timetable.TimetableColumns;
import com.quanevan.tyty.inst.ui.course.timetable.TimetableListView;

import solid.ren.skinlibrary.b.h;

public class TimetableSidebarView extends BaseListFragment {

    /**
     * Declared as TimetableListView but holds the InstTimetableListPresenter built in initView, so
     * it is null until initView has run.
     */
    private TimetableListView adapter;

    public TimetableSidebarView(BaseActivity activity ) {
        super(activity  );
    }

    @Override
    protected void initView() {
        super.initView();

        // The presenter is created before the content view, and setListView below only runs once
        // createContentView has made the pull-to-refresh list.
        adapter = new InstTimetableListPresenter( getHostActivity( ) , false);
        PullToRefreshListView pullToRefreshListView = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        adapter.setListView(pullToRefreshListView);

        if(!AppContext.isNewStyle() ){
            setupFilterItems( );

            getContentContainer().setBackgroundResource( R.drawable.bg_rec_half_circle_grey_bottom );

            ListView lv = pullToRefreshListView.getRefreshableView();
            // The divider colour is one of two colour resources picked by
            // VersionSelector.chooseIntWhenLAlt, passed through h.a and wrapped in a
            // ColorDrawable.
            lv.setDivider(new ColorDrawable(h.a(VersionSelector.chooseIntWhenLAlt(R.color.list_separate_line_color, R.color.ls_new_color_line) )));
            // The divider height starts from the list_cell_divider_height dimension in pixels and
            // is passed through b_2.d before it is applied.
            lv.setDividerHeight(com.zhy.autolayout.c.b_2.d(pullToRefreshListView.getResources().getDimensionPixelOffset(R.dimen.list_cell_divider_height)));
        } else {
            // no dividers, only side padding
            ListView lv = pullToRefreshListView.getRefreshableView();
            lv.setDividerHeight( 0 );
            lv.setPadding(com.zhy.autolayout.c.b_2.a(22),0,com.zhy.autolayout.c.b_2.a(22),0);
        }
    }

    private void setupFilterItems( ) {

        // The six columns read indexes 0 to 5 of TimetableColumns.columnWeights() in the same
        // order they are added, so that array needs at least six entries or this throws
        // ArrayIndexOutOfBoundsException.
        addColumn(R.string.description_sksj , TimetableColumns.columnWeights()[0]);
        addColumn(R.string.description_k_cheng , TimetableColumns.columnWeights()[1]);
        addColumn(R.string.description_l_xing , TimetableColumns.columnWeights()[2]);
        addColumn(R.string.description_b_ji_ban , TimetableColumns.columnWeights()[3]);
        addColumn(R.string.description_l_shi , TimetableColumns.columnWeights()[4]);
        addColumn(R.string.description_cqxq, TimetableColumns.columnWeights()[5]);

        // The third inset is 90 scaled by layoutScaler.toHeight, and the first two are zero.
        setHeaderInsets(0,0, AppContext.AppModules.layoutScaler.toHeight( 90 ));
        setHeaderBackground(R.drawable.top_rec_half_circle_qing);
    }

    /**
     * Passes the key straight to the presenter's showTip, so the presenter decides what the filter
     * shows.
     */
    protected void applyFilter(String filterKey) {
        adapter.showTip( filterKey );
    }

    @Override
    public void onDestroy() {
        adapter.loadData();
        super.onDestroy();
    }
}
