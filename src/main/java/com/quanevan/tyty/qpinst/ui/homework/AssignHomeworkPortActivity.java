/*
 * Builds a split screen whose left column is a list of buttons, each bound to a subview page, and
 * forwards the intent's groupId to the pages that use it. When the intent flag
 * "ClassHomeworkSubview" is true, the list holds only the assign button and the homework library;
 * otherwise three more pages sit between them. The assign subview is always added first, so it is
 * index 0 and opens on start. finish() lets that subview finish with its result before the
 * activity itself ends, and subclasses can change both steps through the protected methods.
 */
package com.quanevan.tyty.qpinst.ui.homework;

import android.os.Bundle;

import com.quanevan.common.app.eLan;
import com.quanevan.service.apppages.model.ePreSetType;
import com.quanevan.service.message.model.eDotType;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ButtonHolder;
import com.quanevan.tyty.common.customView.ScrollContainer;
import com.quanevan.tyty.commonqp.ui.base.SubviewSplitActivityPort;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.homework.HomeworkCompletionPage;
import com.quanevan.tyty.inst.ui.homework.HomeworkCorrectionPage;
import com.quanevan.tyty.inst.ui.homework.HomeworkWorkcellSelectPage;

public class AssignHomeworkPortActivity extends SubviewSplitActivityPort {

    protected String groupId = null;
    /**
     * Set as a side effect of addAssignHomeworkButton and read by finishAssignSubview, so it is
     * non-null only after onCreate has added the assign button.
     */
    protected AssignHomeworkSubview assignSubview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LSLogUtils.point(ePreSetType.homework.toString());
        showLeftButtonList();
        ScrollContainer leftContainer = (ScrollContainer) leftLayout.findViewById(R.id.scrollview);
        groupId = getIntent().getStringExtra("groupId");
        // Defaults to false when the extra is absent, which gives the full five-button list.
        boolean isClassHomeworkSubview = getIntent().getBooleanExtra("ClassHomeworkSubview", false);

        ButtonHolder forthHolder;
        addAssignHomeworkButton(leftContainer);

        // the class homework view only shows the assign button and the homework library
        if (!isClassHomeworkSubview) {
            // For Chinese the standard button is used; any other language gets a medium button for
            // this entry.
            addTextContent((AppContext.settings.language == eLan.ch) ? leftContainer.addButton(this)
                    : leftContainer.addMediumButton(this), solid.ren.skinlibrary.b.h.c(R.string.button_ybzzy),
                    new HomeworkWorkcellSelectPage(getActivity()));
            ButtonHolder classCorrect = leftContainer.addButton(this);
            addTextContent(classCorrect, solid.ren.skinlibrary.b.h.c(R.string.button_dpzy), new HomeworkCorrectionPage(getActivity(), null));

            // Links the correction button's red dot to the check_task dot type, so the dot follows
            // that message state.
            AppContext.AppModules.messages.dots.bind(eDotType.check_task, classCorrect.redDot);

            forthHolder = leftContainer.addButton(this);
            addTextContent(forthHolder, solid.ren.skinlibrary.b.h.c(R.string.button_xywcd), new HomeworkCompletionPage(getActivity(), groupId));
        }

        // Added last in both modes; non-Chinese languages get a large button here.
        addTextContent((AppContext.settings.language == eLan.ch) ? leftContainer.addButton(this)
                : leftContainer.addLargeButton(this), solid.ren.skinlibrary.b.h.c(R.string.button_xxzyk), new HomeworkPagerFragment(getActivity(), groupId));

        // Index 0 is the assign subview, because addAssignHomeworkButton runs before any other
        // button is added.
        showSubview(0);
        splitView.refresh();

        setTitle(solid.ren.skinlibrary.b.h.c(R.string.title_homewrok_manage));
    }

    /**
     * Besides adding the button, this stores the new subview in assignSubview, which finish()
     * depends on.
     */
    protected void addAssignHomeworkButton(ScrollContainer leftContainer) {
        addTextContent(leftContainer.addButton(this),
                solid.ren.skinlibrary.b.h.c(R.string.button_bzzy),
                assignSubview = new AssignHomeworkSubview(activity, groupId));
    }

    protected void finishAssignSubview() {
        assignSubview.finishWithResult();
    }

    @Override
    public void finish() {
        // Runs before super.finish() so the assign subview can hand back its result while the
        // activity is still active.
        finishAssignSubview();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
