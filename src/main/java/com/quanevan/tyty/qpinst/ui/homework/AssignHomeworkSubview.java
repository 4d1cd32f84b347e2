/*
 * Builds the assign-homework screen: a plan panel alone, or a plan tab and a serial tab hosted by
 * a PopupHelper when the serial-work permission is set. The create layout sends clicks to the
 * selected tab's creation flow, and the AI button fetches a help URL and opens it in a web
 * activity. When sourceId is non-null, every WorkcellActionHelper gets withDates before it is
 * bound. initView assigns planPanel on both branches, so finishWithResult relies on initView
 * having run.
 */
package com.quanevan.tyty.qpinst.ui.homework;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.PopupHelper;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.activity.CommonH5Activity;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.customView.TabMenu;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.homework.CreateCardPracticeActivity;
import com.quanevan.tyty.inst.ui.homework.WorkcellActionHelper;
import com.quanevan.tyty.inst.ui.homework.workcell.operator.SerialWorkcellOperator;

import solid.ren.skinlibrary.b.h;

public class AssignHomeworkSubview extends BaseSubview {
    /**
     * Created only in the serial-work branch of initView, so it stays null otherwise; onDestroy
     * checks for that.
     */
    private PopupHelper popupHolder;
    private ColorFiltButton searchButton;
    /**
     * currentPanel follows the selected tab and starts as planPanel; serialPanel is created only
     * when serial work is permitted.
     */
    private AssignWorkcellFragment currentPanel, planPanel, serialPanel;
    /**
     * A non-null value turns on withDates for each action helper and lets finishWithResult set a
     * result.
     */
    private String sourceId;

    /**
     * Sets result code 161 only when sourceId is non-null and the plan panel reports
     * pendingRefresh; otherwise the activity result is left as it was.
     */
    public void finishWithResult() {
        if (sourceId!=null && planPanel.pendingRefresh) {
            getBaseActivity().setResult(161);
        }
    }


    public AssignHomeworkSubview(BaseActivity activity, String sourceId) {
        super(activity, R.layout.subview_assgin_port);
        this.sourceId = sourceId;
    }

    @Override
    protected void initView() {
        String[] tabNames = new String[]{
                h.c(R.string.title_stzy),
                h.c(R.string.title_xlzy),
                h.c(R.string.description_dklx),
        };

        TabMenu tabMenu = (TabMenu) findView(R.id.subview_assign_tabmenu);
        View createLayout = findView(R.id.ll_create);
        // In standalone mode the create layout is removed from layout entirely.
        createLayout.setVisibility(!AppContext.isStandaloneMode() ? View.VISIBLE : View.GONE);

        ColorFiltButton aiHelpButton = (ColorFiltButton) findView(R.id.subview_assign_ai_btn);
        setTextRes(aiHelpButton, R.string.title_ai_assistant_sub);
        aiHelpButton.setOnClickListener(button -> requestAiHelp());

        // Standalone hides the AI button with GONE; without the AI permission it uses INVISIBLE
        // instead, so the button still takes its space in the layout.
        if (AppContext.isStandaloneMode()) {
            aiHelpButton.setVisibility(View.GONE);
        } else {
            aiHelpButton.setVisibility(AppContext.PermissionConfig.hasAiAutoRecTask() ? View.VISIBLE : View.INVISIBLE);
        }

        FrameLayout layout = (FrameLayout) rootView.findViewById(R.id.subview_assign_container);

        // Without serial work only the first title is added, and the method returns early, so
        // popupHolder, serialPanel and the tab switch listener are never set up.
        if (AppContext.PermissionConfig.hasSerialWork == false) {
            String title = tabNames[0];
            tabMenu.addTitle(title);
            // A menu holding a single title has nothing to switch between, so it is hidden.
            if (tabMenu.getCount() == 1) {
                tabMenu.setVisibility(View.GONE);
            }

            planPanel = new AssignWorkcellFragment(hostActivity);

            WorkcellActionHelper planActionHelper = new WorkcellActionHelper();
            if (sourceId != null) {
                planActionHelper.withDates(sourceId, h.c(R.string.title_bzzydbj), h.c(R.string.message_dig_qswcsjwytr));
            }

            planPanel.bindArguments(eWorkcellType.plan, h.c(R.string.description_z_ye), searchButton, planActionHelper);

            currentPanel = planPanel;
            planPanel.attachTo(layout);

            // findView may yield null here, and the click routing is only attached when the view
            // exists.
            if (createLayout!=null) {
                createLayout.setOnClickListener(this::onPlanClick);
            }

            return;
        }

        //有系列作业权限

        //---- 实体作业初始化
        planPanel = new AssignWorkcellFragment(hostActivity);
        WorkcellActionHelper planActionHelper = new WorkcellActionHelper();
        if (sourceId != null) {
            planActionHelper.withDates(sourceId, h.c(R.string.title_bzzydbj), h.c(R.string.message_dig_qswcsjwytr));
        }
        planPanel.bindArguments(eWorkcellType.plan, h.c(R.string.title_stzy), searchButton, planActionHelper);

        // Built with a different message than planActionHelper, and used only by the create routes
        // taken when the showing tab is not the first one.
        WorkcellActionHelper planActionHelper2 = new WorkcellActionHelper();
        if (sourceId != null) {
            planActionHelper2.withDates(sourceId, h.c(R.string.title_bzzydbj), h.c(R.string.message_dig_qswcsjwygy));
        }
        currentPanel = planPanel;

        //---- 系列作业初始化
        serialPanel = new AssignWorkcellFragment(hostActivity);
        WorkcellActionHelper serialActionHelper = new WorkcellActionHelper();
        if (sourceId != null) {
            serialActionHelper.withDates(sourceId, h.c(R.string.title_bzzydbj), h.c(R.string.message_dig_qswcsjwytr));
        }
        serialPanel.bindArguments(eWorkcellType.serial, h.c(R.string.description_dklx), searchButton, serialActionHelper);

        popupHolder = new PopupHelper(layout);

        // Routes by the showing tab's title. The first tab adds plan homework; any other tab
        // checks the permission flags in order, and the first match wins.
        // Exam-paper-and-custom-only opens the type picker with the serial operator, simple
        // homework opens the practice page directly, and the two video-and-custom combinations
        // open the type picker. Otherwise the serial panel's own dialog is shown.
        View.OnClickListener toggleListener = (v) -> {
            String title = tabMenu.getShowingTitle();
            // Tabs are told apart by their title text, so two tabs with equal titles would both
            // count as the plan tab.
            if (title.equals(tabNames[0])) { //tab 显示实体作业 发布实体作业
                planPanel.onAddHomework();
            } else { //tab显示的不是实体作业，就要进行判断了
                if (AppContext.PermissionConfig.hasOnlyExaminationPaperAndCustom) { //只有试卷定制一项 直接 发布
                    CreateCardPracticeActivity.startWithTypePicker(getBaseActivity(), planActionHelper2, (SerialWorkcellOperator) serialPanel.getWorkcellOperator(), false);
                } else if (AppContext.PermissionConfig.isSimpleHomework()) { //普通版 打开练习制作页 发布
                    CreateCardPracticeActivity.start(getBaseActivity(), planActionHelper2, false);
                } else if (AppContext.PermissionConfig.hasOnlyVedioAndCustomWork || AppContext.PermissionConfig.hasOnlyExamAndPaperAndVedioAndCustomWork) {
                    CreateCardPracticeActivity.startWithTypePicker(getBaseActivity(), planActionHelper2, (SerialWorkcellOperator) serialPanel.getWorkcellOperator(), false);
                } else { //显示类型选择
                    serialPanel.showAssignDialog();
                }
            }
        };

        if (createLayout!=null) {
            createLayout.setOnClickListener(toggleListener);
        }

        // Plan is added first and serial second; the switch listener maps position 0 to planPanel,
        // so this order must stay in step with it.
        popupHolder.addPage(tabMenu.addTab(tabNames[0]), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, planPanel);

        popupHolder.addPage(tabMenu.addTab(tabNames[2]), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, serialPanel);

        //事件
        tabMenu.setSwitchOnClickListener((v, position) -> {
            // Chooses one of two strings for searchButton from the newly selected panel's search
            // mode.
            currentPanel = position == 0 ? planPanel : serialPanel;
            h.a(searchButton, currentPanel.isSearchMode() ? R.string.button_q_xiao : R.string.button_s_suo);
        });

        tabMenu.setClickAnimated();
        // Same single-tab rule as the plan-only branch.
        if (tabMenu.getCount() == 1) {
            tabMenu.setVisibility(View.GONE);
        }

        // Page 0 is the plan page, which matches currentPanel being set to planPanel above.
        popupHolder.showPage(0);
    }

    private void onPlanClick(View view) {
        planPanel.onAddHomework();
    }

    /**
     * Progress is hidden as soon as the callback arrives, whatever the outcome. On success an
     * empty helpURL opens nothing. On failure a reminder dialog is shown whose button callback
     * does nothing.
     */
    private void requestAiHelp() {
        showProgress();

        ServiceApi.helpApi.getHelpUrl("AI_Teacheter_HELP_URL", AppContext.UserRole.profile.getCurrentSubject().courseType, (helpResponse, exception) -> {
            hideProgress();
            if (ResponseChecker.check(getBaseActivity(), helpResponse, exception, h.c(R.string.message_tst_get_data))) {
                if (!TextUtils.isEmpty(helpResponse.helpURL)) {
                    CommonH5Activity.start(getBaseActivity(), helpResponse.helpURL);
                }
            } else {
                MessageDialog.show(getBaseActivity(), h.c(R.string.title_ai_assistant),
                        h.c(R.string.description_ai_assistant_help_reminder),
                        h.c(R.string.button_zdl),
                        AssignHomeworkSubview::onReminderClick,
                        Gravity.CENTER);
            }
        });
    }

    private static void onReminderClick(View view) {
    }

    @Override
    public void onDestroy() {
        // Null when serial work was not permitted, since only that branch creates the PopupHelper.
        if (popupHolder != null) {
            popupHolder.release();
        }
        // Cleared before the superclass teardown.
        searchButton = null;
        super.onDestroy();
    }
}
