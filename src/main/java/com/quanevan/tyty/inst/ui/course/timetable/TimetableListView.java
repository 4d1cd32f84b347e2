/*
 * Contract that combines paged requesting and cell binding for a timetable list; implementers
 * receive a pull-to-refresh list, load their data and show tip text.
 */
package com.quanevan.tyty.inst.ui.course.timetable;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.ui.base.CellBinder;

public interface TimetableListView<DATA_TYPE>
        extends PagedRequester<DATA_TYPE>, CellBinder<DATA_TYPE> {

    void setListView(PullToRefreshListView listView);

    void loadData();

    void showTip(String tip);
}
