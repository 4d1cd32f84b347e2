/*
 * Tab page of homework workcells: it always adds a plan tab and adds a serial tab only when
 * hasSerialWork is set, though both AssignHomeworkFragment instances are created either way.
 */
package com.quanevan.tyty.qpinst.ui.homework;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseTabPage;

public class HomeworkPagerFragment extends BaseTabPage {
    private String groupId;

    public HomeworkPagerFragment(BaseActivity activity, String groupId) {
        super(activity);
        this.groupId = groupId;
    }

    @Override
    public void initTabs() {
        AssignHomeworkFragment planHwFrg = new AssignHomeworkFragment(false, getActivity());
        AssignHomeworkFragment serialHwFrg = new AssignHomeworkFragment(true, getActivity());
        addTab(R.string.title_stzy, planHwFrg);
        if (AppContext.PermissionConfig.hasSerialWork) {
            addTab(R.string.description_dklx, serialHwFrg);
        }

        // With a group id, both fragments get a filter with that id, including the serial one
        // whose tab may not have been added; a null id skips applyFilter.
        String selectedGroupId = groupId;
        if (selectedGroupId != null) {
            planHwFrg.applyFilter(selectedGroupId, solid.ren.skinlibrary.b.h.c(R.string.title_bzzydbj), solid.ren.skinlibrary.b.h.c(R.string.message_dig_qswcsjwytr));
            serialHwFrg.applyFilter(groupId, solid.ren.skinlibrary.b.h.c(R.string.title_bzzydbj), solid.ren.skinlibrary.b.h.c(R.string.message_dig_qswcsjwygy));
        }
    }
}
