/*
 * Hosts homework management as tabs in a split activity, with one ButtonHolder per tab created in
 * the left ScrollContainer and bound to a page. onCreate reads groupId and the
 * ClassHomeworkSubview flag. It then adds the entry tab through addHomeworkEntry, adds three more
 * tabs only when not opened as a subview, and adds the library tab last. The tab order therefore
 * depends on the flag and on the language setting. finish releases the assigner created by
 * addHomeworkEntry before the activity finishes.
 */
package com.quanevan.tyty.inst.ui.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.app.eLan;
import com.quanevan.service.apppages.model.ePreSetType;
import com.quanevan.service.message.model.eDotType;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ButtonHolder;
import com.quanevan.tyty.common.customView.ScrollContainer;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.qpinst.ui.homework.AssignHomeworkPortActivity;
import com.quanevan.tyty.qpinst.ui.homework.HomeworkPagerFragment;

import solid.ren.skinlibrary.b.h;

public class AssignHomeworkActivity extends SubviewSplitActivity {
    /**
     * The target class is chosen by VersionSelector.chooseClassWhenL between this activity and
     * AssignHomeworkPortActivity.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, VersionSelector.chooseClassWhenL(AssignHomeworkActivity.class, AssignHomeworkPortActivity.class)));
    }

    AssignHomeworkView homeworkAssigner;
    /**
     * Stays null until onCreate reads the "groupId" extra. That read happens before
     * addHomeworkEntry, which passes groupId to AssignHomeworkView.
     */
    protected String groupId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LSLogUtils.point(ePreSetType.homework.toString());

        initLayout();
        ScrollContainer scrollContainer = (ScrollContainer) leftLayout.findViewById(R.id.scrollview);
        groupId = getIntent().getStringExtra("groupId");
        // When true, only the entry tab and the library tab are added.
        boolean llRankModel = getIntent().getBooleanExtra("ClassHomeworkSubview", false); // opened as a class homework subview

        addHomeworkEntry(scrollContainer);
        if(!llRankModel){
            // The two branches add the same three tabs. They differ only in that, for languages
            // other than ch, the first of them is made with createFirstItem.
            if(AppContext.settings.language == eLan.ch){
                addTab(scrollContainer.createItem(this),h.c( R.string.button_ybzzy),new HomeworkWorkcellSelectPage(getActivity()));
                ButtonHolder assignManage = (ButtonHolder) scrollContainer.createItem(this);
                addTab(assignManage,h.c( R.string.button_dpzy),new HomeworkCorrectionPage(getActivity(), null));
                // Binds the check_task red dot to the correction tab's button, so the dot shows on
                // that tab.
                AppContext.AppModules.redDots.taskGroup.bind(eDotType.check_task, assignManage.dotView);
                addTab(scrollContainer.createItem(this),h.c( R.string.button_xywcd),new HomeworkCompletionPage(getActivity(), groupId));
            }else{
                addTab(scrollContainer.createFirstItem(this),h.c( R.string.button_ybzzy),new HomeworkWorkcellSelectPage(getActivity()));
                ButtonHolder assignManage = (ButtonHolder) scrollContainer.createItem(this);
                addTab(assignManage,h.c( R.string.button_dpzy),new HomeworkCorrectionPage(getActivity(), null));
                AppContext.AppModules.redDots.taskGroup.bind(eDotType.check_task, assignManage.dotView);
                addTab(scrollContainer.createItem(this),h.c( R.string.button_xywcd),new HomeworkCompletionPage(getActivity(), groupId));
            }
        }
        // For languages other than ch, the last tab is made with createLastItem.
        if(AppContext.settings.language == eLan.ch){
            addTab(scrollContainer.createItem(this),h.c( R.string.button_xxzyk),new HomeworkPagerFragment(getActivity(), groupId));
        }else{
            addTab(scrollContainer.createLastItem(this),h.c( R.string.button_xxzyk),new HomeworkPagerFragment(getActivity(), groupId));
        }

        // Tab 0 is always the entry tab added by addHomeworkEntry.
        selectTab(0);
        refreshContent();
        setTitleText(h.c( R.string.title_homewrok_manage));
    }

    /**
     * Protected so a subclass can replace the entry tab. It also assigns homeworkAssigner, which
     * releaseAssigner relies on, so the two should be overridden together.
     */
    protected void addHomeworkEntry(ScrollContainer scrollContainer) {
        addTab(scrollContainer.createItem(this),h.c( R.string.button_bzzy), homeworkAssigner = new AssignHomeworkView(baseActivity, groupId));
    }

    protected void releaseAssigner() {
        homeworkAssigner.finishWithResult();
    }

    @Override
    public void finish() {
        // The assigner's finishWithResult runs before super.finish, while the activity is still
        // finishing.
        releaseAssigner();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
