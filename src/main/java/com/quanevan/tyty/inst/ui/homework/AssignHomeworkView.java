/*
 * Builds the homework-assignment subview: it picks a layout with VersionSelector, wires the
 * search, create and AI-help buttons, and creates one or two AssignHomeworkFragment panels
 * depending on AppContext.PermissionConfig.hasSerialWork. With serial work allowed, a TabMenu and
 * a PopupHelper switch between the plan and serial panels, and currentPanel tracks the shown panel
 * so that search acts on it. targetId, fixed at construction, decides whether the action helpers
 * get withDates and whether finishWithResult sets result code 161. requestAIHelp fetches a help
 * URL asynchronously and either opens it in CommonH5Activity or shows a reminder dialog.
 */
package com.quanevan.tyty.inst.ui.homework;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.PopupHelper;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.recommend.model.HelpResponse;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.activity.CommonH5Activity;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.customView.TabMenu;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.homework.workcell.operator.SerialWorkcellOperator;
import solid.ren.skinlibrary.b.h;

public class AssignHomeworkView extends BaseSubview {
    private PopupHelper pagerController;
    private AssignHomeworkFragment planPanel;
    private AssignHomeworkFragment serialPanel;
    private ColorFiltButton searchButton;
    private AssignHomeworkFragment currentPanel;
    /**
     * When null, no action helper gets withDates and finishWithResult never sets a result.
     */
    private String targetId;

    public AssignHomeworkView(BaseActivity activity, String targetId) {
        super(activity, VersionSelector.chooseIntWhenL(R.layout.subview_assgin, R.layout.subview_assgin_port));
        this.targetId = targetId;
    }

    /**
     * Sets result 161 only when a targetId was given and the plan panel reports needRefresh; it
     * relies on setupViews having already created planPanel.
     */
    public void finishWithResult() {
        if(targetId != null){
            if(planPanel.needRefresh){
                getActivity().setResult(161);
            }
        }
    }

    @Override
    protected void setupViews() {
        initSearchButton();

        // Only titles[0] and titles[2] are used below, as tab labels and in the create listener's
        // comparison with the showing title.
        final String[] titles = {h.c(R.string.title_stzy),
                h.c(R.string.title_xlzy),
                h.c(R.string.description_dklx),
        };
        TabMenu menu = findView(R.id.subview_assign_tabmenu);
        boolean simpleUi = AppContext.isSimpleMode();
        View createLL = null;
        ColorFiltButton createBtn = null;
        // Exactly one of the create layout (simple mode) or the create button (other modes) is
        // looked up, so the later null checks wire whichever one exists.
        if (simpleUi) {
            createLL = findView(R.id.ll_create);
            createLL.setVisibility(AppContext.isBasicEdition() ? View.GONE : View.VISIBLE);
        } else {
            createBtn = findView(R.id.subview_assign_create_btn);
            setTextRes(createBtn, R.string.button_c_jian);
        }

        final ColorFiltButton finalCreateBtn = createBtn;
        final View finalCreateLL = createLL;
        ColorFiltButton AIHelpButton = findView(R.id.subview_assign_ai_btn);
        setTextRes(AIHelpButton, R.string.title_ai_assistant_sub);
        AIHelpButton.setOnClickListener(v->{onAIHelpButtonClick(v);});
        // Basic edition always hides the AI button; otherwise a missing permission makes it
        // INVISIBLE, which keeps its space in the layout.
        if(AppContext.isBasicEdition()){
            AIHelpButton.setVisibility(View.GONE);
        }else {
            AIHelpButton.setVisibility(AppContext.PermissionConfig.hasAiAutoRecTask() ? View.VISIBLE : View.INVISIBLE);
        }
        FrameLayout layout_container = rootView.findViewById(R.id.subview_assign_container);
        // Without serial work only the plan panel is attached straight to the container, with no
        // PopupHelper, so pagerController stays null; onDestroy checks for that. The method
        // returns early.
        if (!AppContext.PermissionConfig.hasSerialWork) {
            menu.addTitle(titles[0]);
            if (AppContext.isSimpleMode()) {
                // In simple mode a menu holding just this one title is hidden.
                if (menu.getCount() == 1) {
                    menu.setVisibility(View.GONE);
                }
            }
            planPanel = new AssignHomeworkFragment(activity);
            WorkcellActionHelper actionHelper = new WorkcellActionHelper();
            if (targetId != null) {
                actionHelper.withDates(targetId, h.c(
                        R.string.title_bzzydbj),
                        h.c(R.string.message_dig_qswcsjwytr)
                );
            }
            // This single-panel case gives the plan panel the description_z_ye string, whereas the
            // tabbed case below uses title_stzy.
            planPanel.setup(eWorkcellType.plan, h.c(R.string.description_z_ye), searchButton, actionHelper);
            currentPanel = planPanel;
            currentPanel.attachTo(layout_container);
            if (finalCreateBtn != null) {
                finalCreateBtn.setOnClickListener(v -> onCreateButtonClick(v));
            }
            if (finalCreateLL != null) {
                finalCreateLL.setOnClickListener(add -> onCreateLayoutClick(add));
            }
            return;
        }

        planPanel = new AssignHomeworkFragment(activity);
        WorkcellActionHelper actionHelper = new WorkcellActionHelper();
        if (targetId != null) {
            actionHelper.withDates(targetId, h.c(
                    R.string.title_bzzydbj),
                    h.c(R.string.message_dig_qswcsjwytr)
            );
        }
        planPanel.setup(eWorkcellType.plan, h.c(R.string.title_stzy), searchButton, actionHelper);


        // actionHelper2 goes to CreateCardPracticeActivity from the serial tab; it differs from
        // gyActionHelper only in its message string.
        WorkcellActionHelper actionHelper2 = new WorkcellActionHelper();
        if (targetId != null) {
            actionHelper2.withDates(targetId, h.c(
                    R.string.title_bzzydbj),
                    h.c(R.string.message_dig_qswcsjwygy)
            );
        }
        currentPanel = planPanel;
        serialPanel = new AssignHomeworkFragment(activity);
        WorkcellActionHelper gyActionHelper = new WorkcellActionHelper();
        if (targetId != null) {
            gyActionHelper.withDates(targetId, h.c(
                    R.string.title_bzzydbj),
                    h.c(R.string.message_dig_qswcsjwytr)
            );
        }
        serialPanel.setup(eWorkcellType.serial, h.c(R.string.description_dklx), searchButton, gyActionHelper);


        pagerController = new PopupHelper(layout_container);
        // Chooses by the showing tab title, not by currentPanel. On the plan tab it creates plan
        // homework; otherwise the permission flags are checked in order and the first match wins:
        // examination-paper-and-custom opens the type picker, simple homework starts creation
        // directly, the video/custom flags open the type picker, and anything else shows the
        // serial panel's create dialog.
        View.OnClickListener cl = (v) -> {
            if (menu.getShowingTitle().equals(titles[0])) {
                planPanel.createHomework();
            } else {
                if (AppContext.PermissionConfig.hasOnlyExaminationPaperAndCustom) {
                    CreateCardPracticeActivity.startWithTypePicker(getActivity(), actionHelper2, (SerialWorkcellOperator)serialPanel.getWorkcellOperator(), false);
                    return;
                }
                if(AppContext.PermissionConfig.isSimpleHomework()){
                    CreateCardPracticeActivity.start(getActivity(), actionHelper2, false);
                    return;
                }
                if(AppContext.PermissionConfig.hasOnlyVedioAndCustomWork ||
                   AppContext.PermissionConfig.hasOnlyExamAndPaperAndVedioAndCustomWork){
                    CreateCardPracticeActivity.startWithTypePicker(getActivity(), actionHelper2, (SerialWorkcellOperator)serialPanel.getWorkcellOperator() ,false);
                }else {
                    serialPanel.showCreateDialog();
                }
            }
        };
        if (finalCreateBtn != null) {
            finalCreateBtn.setOnClickListener(cl);
        }
        if (finalCreateLL != null) {
            finalCreateLL.setOnClickListener(add -> {
                cl.onClick(add);
            });
        }

        // The plan tab is added first and the serial tab second, matching the switch listener's
        // index 0 to planPanel, else serialPanel mapping.
        pagerController.attach(menu.addTab(titles[0]), WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, planPanel);
        pagerController.attach(menu.addTab(titles[2]), WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, serialPanel);

        menu.setSwitchOnClickListener(new TabMenu.OnSwitchClickListener() {
            @Override
            public void onClick(View sender, int index) {
                // Keeps currentPanel in step with the visible tab, so search toggles the search on
                // the panel the user sees.
                currentPanel = index == 0 ? planPanel : serialPanel;
                // The search label follows the search state of the newly shown panel.
                h.a(searchButton, currentPanel.isSearching() ? R.string.button_q_xiao : R.string.button_s_suo);
            }
        });
        menu.setClickAnimated();

        if(AppContext.isSimpleMode()){
            if(menu.getCount() == 1) {
                menu.setVisibility(View.GONE);
            }
        }

        // Shows the first tab, which agrees with currentPanel having been set to planPanel above.
        pagerController.select(0);
    }


    private void onAIHelpButtonClick(View view) {
        requestAIHelp();
    }

    private void onCreateButtonClick(View view) {
        planPanel.createHomework();
    }

    private void onCreateLayoutClick(View view) {
        planPanel.createHomework();
    }

    /**
     * In simple mode no search button is looked up, so searchButton stays null and the panels
     * receive null in setup.
     */
    private void initSearchButton() {
        if (AppContext.isSimpleMode()) {
            return;
        }
        searchButton = findView(R.id.subview_search_class_btn);
        h.a(searchButton, R.string.button_s_suo);
        searchButton.setOnClickListener(v -> onSearchClick(v));
    }

    /**
     * Resets the label and toggles search on currentPanel, which the tab listener keeps as the
     * visible panel.
     */
    private void onSearchClick(View view) {
        h.a(searchButton, R.string.button_s_suo);
        currentPanel.toggleSearch();
    }

    private void requestAIHelp() {
        showLoading();
        // Asks for the help URL by key and the current subject's course type; the callback hides
        // the loading indicator first, so it clears on success and on failure alike.
        ServiceApi.recommendService.getHelpUrl("AI_Teacheter_HELP_URL", AppContext.UserRole.profile.getCurrentSubject().courseType, (HelpResponse response, Exception error) -> {
            hideLoading();
            if (ResponseChecker.check(getActivity(), response, error, h.c(R.string.message_tst_get_data))) {
                // A successful response with an empty helpURL opens nothing.
                if (!TextUtils.isEmpty(response.helpURL)) {
                    CommonH5Activity.start(getActivity(), response.helpURL);
                }
            } else {
                // On failure a centered reminder dialog is shown, with onDialogButtonClick as its
                // button handler.
                MessageDialog.show(
                        getActivity(),
                        h.c(R.string.title_ai_assistant),
                        h.c(R.string.description_ai_assistant_help_reminder),
                        h.c(R.string.button_zdl),
                        AssignHomeworkView::onDialogButtonClick,
                        Gravity.CENTER
                );
            }
        });
    }

    /**
     * Empty handler passed to the reminder dialog; it adds no action of its own.
     */
    private static void onDialogButtonClick(View view) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // pagerController exists only when the tabbed panels were built.
        if (pagerController != null) {
            pagerController.dismiss();
        }
        // Drops the button reference after the base class's teardown has run.
        searchButton = null;
    }
}
