/*
 * Opens a template library as a split screen with two entries: the user's own templates in an
 * AssignHomeworkSubview, and public templates. The public page is a HomeworkPagerFragment in
 * school mode and a HomeworkAssignPage otherwise, and both get the optional groupId. The two
 * launch overloads differ only in whether the groupId extra is set, and it reads as null when
 * missing. finish() lets the own-template subview finish with its result before the activity ends.
 */
package com.quanevan.tyty.qpinst.ui.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.app.eLan;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ScrollContainer;
import com.quanevan.tyty.commonqp.ui.base.SubviewSplitActivityPort;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.homework.HomeworkAssignPage;

public class HomeworkModelLibActivity extends SubviewSplitActivityPort {
    public static void launch(Context context) {
        Intent intent = new Intent(context, HomeworkModelLibActivity.class);
        context.startActivity(intent);
    }

    public static void launch(Context context, String groupId) {
        Intent intent = new Intent(context, HomeworkModelLibActivity.class);
        intent.putExtra("groupId", groupId);
        context.startActivity(intent);
    }

    private String groupId = null;
    AssignHomeworkSubview assignSubview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showLeftButtonList();
        ScrollContainer leftContainer = (ScrollContainer) leftLayout.findViewById(R.id.scrollview);
        groupId = getIntent().getStringExtra("groupId");
        addTextContent(leftContainer.addButton(this),
                solid.ren.skinlibrary.b.h.c(R.string.title_wdmbk),
                assignSubview = new AssignHomeworkSubview(activity, groupId));

        // For Chinese the standard button is used; other languages get a large button for this
        // entry.
        addTextContent((AppContext.settings.language == eLan.ch) ? leftContainer.addButton(this)
                        : leftContainer.addLargeButton(this), solid.ren.skinlibrary.b.h.c(R.string.title_qymbk),
                AppContext.isSchoolMode() ? new HomeworkPagerFragment(getActivity(), groupId) : new HomeworkAssignPage(getActivity(), groupId));

        // Index 0 is the own-template subview, the first button added.
        showSubview(0);
        splitView.refresh();

        setHeaderTitle(solid.ren.skinlibrary.b.h.c(R.string.button_mbk));
    }

    @Override
    public void finish() {
        // Runs before super.finish() so the subview can return its result first.
        assignSubview.finishWithResult();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
