/*
 * Shows up to two AddTeacherPage tabs of teachers. The first is bound to the group id from the
 * intent and is added only when that id is non-empty. The second is built with a null group id and
 * is added unless the "show_all_teacher" extra is false. selectTab(0) opens whichever tab was
 * added first, which is the group tab when it exists.
 */
package com.quanevan.tyty.inst.ui.group.addUser;

import android.os.Bundle;

import com.quanevan.tyty.common.customView.ScrollContainer;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.inst.R;

public class AddTeachersActivity extends SubviewSplitActivity {

    private ScrollContainer scrollView;

    private String groupId;
    private boolean showAllTeachers = true; // 是否显示所有老师，默认显示

    private AddTeacherPage groupTeachersTab;
    private AddTeacherPage allTeachersTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupId = this.getIntent().getStringExtra("groupId");
        // The extra defaults to true, matching the field's initial value.
        showAllTeachers = getIntent().getBooleanExtra("show_all_teacher", true);

        setupSubviews();

        scrollView = (ScrollContainer) leftLayout.findViewById(R.id.scrollview);

        allTeachersTab = new AddTeacherPage(getActivity(), null /*groupId*/, solid.ren.skinlibrary.b.h.c(R.string.title_syls));

        // Both a null id and an empty id skip the group tab, so the null-id tab then sits at index
        // 0 if it is shown.
        if (groupId != null && groupId.length() > 0) {
            groupTeachersTab = new AddTeacherPage(getActivity(), groupId, solid.ren.skinlibrary.b.h.c(R.string.title_bbls));
            addTab(scrollView.createButtonBar(this), solid.ren.skinlibrary.b.h.c(R.string.button_bbls), groupTeachersTab);
        }
        if (showAllTeachers) {
            addTab(scrollView.createButtonBar(this), solid.ren.skinlibrary.b.h.c(R.string.button_syls), allTeachersTab);
        }


        selectTab(0);
    }


    @Override
    public void finish() {
        super.finish();
    }
}
