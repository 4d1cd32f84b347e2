/*
 * Builds a tabbed book picker on top of SelectContentActivity. initView reads the Parameter, the
 * search-only flag and the active origin from the intent, then finishWithResult adds the optional
 * recent-history and lecture-book tabs and calls initTabs. initTabs adds the self-made content tab
 * when permitted, an unconditional PortBookListPage tab, one tab per qualifying config module and
 * the courseware tab, then selects tab 0. Tabs backed by a ContentSubview hold a stack of
 * subviews; in portrait the self-made content stack (dubbingAdapter) also drives back-key and
 * finish handling, popping a level instead of closing and hiding the search bar when returning to
 * the first level.
 */
package com.quanevan.tyty.qpinst.ui.select.media;

import android.view.KeyEvent;

import com.quanevan.common.UI.ContentSubview;
import com.quanevan.common.Utils.JsonSerializer;
import com.quanevan.common.app.eLan;
import com.quanevan.service.apppages.model.AreasModel;
import com.quanevan.service.apppages.model.CustomConfigResponse;
import com.quanevan.service.apppages.model.CustomNoveltyConfigResponse;
import com.quanevan.service.apppages.model.SubassemblyBean;
import com.quanevan.service.apppages.model.eApplyType;
import com.quanevan.service.apppages.model.eAreaType;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.apppages.model.eMainModuleRangeType;
import com.quanevan.service.apppages.model.eMainModuleRoleType;
import com.quanevan.service.apppages.model.eSourceType;
import com.quanevan.service.media.model.eMyMediaQueryType;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.PaidBookTypeConstant;
import com.quanevan.service.social.model.eUseType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ButtonBar;
import com.quanevan.tyty.common.model.user.CustomConfigHolder;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.courselist.editLecturebook.SelectContent;
import com.quanevan.tyty.inst.ui.select.media.SelectBookActivity;
import com.quanevan.tyty.inst.ui.select.media.SelectContentActivity;
import com.quanevan.tyty.inst.ui.select.media.iListener.ShareListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.SimpleLessonSelectListener;
import com.quanevan.tyty.inst.ui.select.media.subview.CourseWareSubview;
import com.quanevan.tyty.inst.ui.select.media.subview.LectureBookListSubview;
import com.quanevan.tyty.inst.ui.user.info.profile.SubviewCloser;
import com.quanevan.tyty.qpinst.ui.books.PortBookListPage;
import com.quanevan.tyty.qpinst.ui.select.media.library.PaperSelectView;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class SelectBookPortActivity extends SelectContentActivity implements SubviewCloser {

    /**
     * Read from the showKey extra in initView; it is dereferenced there and in every tab-building
     * method, so the extra must be present.
     */
    private SelectBookActivity.Parameter parameter;

    /**
     * historyAdapter and agcAdapter exist only when their tabs are built; dubbingAdapter is always
     * built in initTabs, even when its tab is not added.
     */
    private ContentSubview historyAdapter;
    private ContentSubview dubbingAdapter;
    private ContentSubview agcAdapter;

    private ContentSubview subviewAdapter;

    @Override
    public void closeSubview() {
        if (subviewAdapter != null) {
            subviewAdapter.pop();
        }
    }

    /**
     * From isOnlySearchBook; passed on to the self-made content PaperSelectView.
     */
    private boolean onlySearchBook;
    /**
     * From ActiveOriginKey; listenTrain sets parameter.fromListen before any tab is built.
     */
    private eActiveOrigin activeOrigin3;

    /**
     * Extras are read before the tab builders run because those builders read parameter and
     * onlySearchBook; padding on clientLayout is cleared after the tabs are added.
     */
    @Override
    public void initView() {
        parameter = (SelectBookActivity.Parameter) getIntent().getSerializableExtra("showKey");
        onlySearchBook = getIntent().getBooleanExtra("isOnlySearchBook", false);
        activeOrigin3 = (eActiveOrigin) getIntent().getSerializableExtra("ActiveOriginKey");
        if (activeOrigin3 != null) {
            if (activeOrigin3 == eActiveOrigin.listenTrain) {
                parameter.fromListen = true;
            }
        }
        finishWithResult();

        clientLayout.setPadding(0, 0, 0, 0);
    }


    /**
     * Adds the history and lecture-book tabs first and then calls initTabs, so these two come
     * first in tab order and tab 0 is the history tab when it exists.
     */
    private void finishWithResult() {

        // 最近使用
        if (parameter.hasRecentHistory && !AppContext.isGuest()) {
            historyAdapter = new ContentSubview(this);

            // useType starts as workcell and becomes course when the creator's object is a
            // SelectContent.
            eUseType useType = eUseType.workcell;
            // The creator extra must be present on this path, because create is called on it
            // without a null check.
            iActivityListenerCreator listenerCreator = (iActivityListenerCreator) getIntent().getSerializableExtra("kActivityLisstenerCreator");
            Object listener = listenerCreator.create(activityLauncher);
            if (listener instanceof SelectContent) {
                useType = eUseType.course;
            }

            // The callback pops one level off historyAdapter through refreshHistory.
            PaperSelectView selectView = new PaperSelectView(this, useType, this, this, historyAdapter, () -> {
                refreshHistory();
            });
            historyAdapter.push(selectView);
            addTab(createTabView(h.c(R.string.button_zjsy)), h.c(R.string.button_zjsy), historyAdapter);

        }

        // Needs both the hasLectureBook flag and a non-null lecture id.
        if (parameter.hasLectureBook && parameter.lectureId != null) {
            LectureBookListSubview lectureSubview = new LectureBookListSubview(this, parameter.lectureId, this);
            addTab(createTabView(h.c(R.string.title_show_lecturebooks_skjc)), h.c(R.string.title_show_lecturebooks_skjc), lectureSubview);
        }

        initTabs();
    }

    /**
     * Callback target of the history PaperSelectView: pops the top subview of the history stack.
     */
    private void refreshHistory() {
        historyAdapter.pop();
    }


    private void initTabs() {

        // Set to 2 for a dubbing task and 0 when self-dubbing is allowed, each only with dubbing
        // permission; otherwise 1. Example: a dubbing task without dubbing permission gets 1, even
        // when hasSelfDubbing is set, because the same permission is missing.
        int dubbingType;
        if (parameter.isDubbingTask && AppContext.PermissionConfig.hasDubbing()) {
            dubbingType = 2;
        } else if (parameter.hasSelfDubbing && AppContext.PermissionConfig.hasDubbing()) {
            dubbingType = 0;
        } else {
            dubbingType = 1;
        }

        dubbingAdapter = new ContentSubview(this);

        // The callback goes through onBackInSubview, so going back to the first level also hides
        // the search bar.
        PaperSelectView selectView = new PaperSelectView(this, eMyMediaQueryType.ugc, true, dubbingType, this, this, dubbingAdapter, onlySearchBook, () -> {
            onBackInSubview();
        });
        dubbingAdapter.push(selectView);
        // The institution's self-made authorization counts only when hasMyContent is false; when
        // it is true, the parameter and hidden-setting checks in the next condition decide.
        boolean hasAuthoriedSelfmade = AppContext.PermissionConfig.hasMyContent ? false : AppContext.UserRole.institution.selfmadeAuthorized;

        // Dubbing tasks drop this tab when the user profile has no dubbing.
        boolean filterDubbing = parameter.isDubbingTask && !AppContext.UserRole.profile.hasDubbing;
        // When this check fails, dubbingAdapter still exists but has no tab, and the back-key and
        // finish handling still consult it.
        if ((hasAuthoriedSelfmade || (parameter.hasSelfmade && !AppContext.isSelfmadeHidden() && AppContext.PermissionConfig.hasMyContent)) && !filterDubbing && !AppContext.isGuest()) {
            addTab(createTabView(h.c(R.string.button_htsc)), h.c(R.string.button_htsc), dubbingAdapter);
        }

        // 企业公开课
        PortBookListPage bookSubview = new PortBookListPage(getActivityContext(), this, true, true);
        // This tab is added whatever the permissions, so initTabs always adds at least one tab
        // before selectTab(0).
        addTab(createTabView(h.c(R.string.title_qygkke)), h.c(R.string.title_qygkke), bookSubview);

        // 加载模块tab
        loadModuleTabs();

        // 课件
        if (parameter.hasAgcTypeTab && !parameter.isDubbingTask) {
            // The courseware tab needs hasAgcTypeTab and no dubbing task; a missing creator leaves
            // both listeners null.
            iActivityListenerCreator listenerCreator = (iActivityListenerCreator) getIntent().getSerializableExtra("kActivityLisstenerCreator");
            ShareListener shareListener = null;
            SimpleLessonSelectListener lessonListener = null;
            if (listenerCreator != null) {
                // One created object may fill both roles if it implements both interfaces.
                Object creator = listenerCreator.create(activityLauncher);
                if (creator instanceof SimpleLessonSelectListener) {
                    lessonListener = (SimpleLessonSelectListener) creator;
                }

                if (creator instanceof ShareListener) {
                    shareListener = (ShareListener) creator;
                }
            }

            // Added only with subject or general courseware permission; otherwise agcAdapter stays
            // null.
            if (AppContext.PermissionConfig.hasSubjectCourseWare() || AppContext.PermissionConfig.hasGeneralCourseWare()) {
                agcAdapter = new ContentSubview(getActivityContext());
                CourseWareSubview courseWareSubview = new CourseWareSubview(getActivityContext(), false, false, shareListener, lessonListener, agcAdapter);
                agcAdapter.push(courseWareSubview);
                addTab(createTabView(h.c(R.string.title_wkcz)), h.c(R.string.title_wkcz), agcAdapter);
            }
        }
        // Selects the first tab added: history if present, else lecture books, else self-made
        // content, else the PortBookListPage tab.
        selectTab(0);
    }

    /**
     * Depth 2 means the pop returns to the first level, so the search bar is hidden first.
     * Example: at depth 3 it pops to 2 and leaves the bar visible; at depth 2 it hides the bar and
     * pops to 1.
     */
    private void onBackInSubview() {
        if (dubbingAdapter.getDepth() == 2) {
            setSearchBarVisible(false);
        }
        dubbingAdapter.pop();
    }

    /**
     * Collects module beans from one of two sources and then adds a tab for each bean that passes
     * the filters, in collection order.
     */
    private void loadModuleTabs() {
        List<CustomConfigResponse.ModulesBean> modulesBeans = new ArrayList<>();

        CustomNoveltyConfigResponse customNoveltyConfigResponse = AppContext.AppModules.noveltyConfig;
        // Novelty path: gathers subassemblies from MyMaterial and schoolMaterial areas in area
        // order and converts each one into a ModulesBean with the teach range; a missing config,
        // template or area list yields no module tabs.
        if (AppContext.useNoveltyConfig()) {
            if (customNoveltyConfigResponse != null && customNoveltyConfigResponse.template != null && customNoveltyConfigResponse.template.areas != null) {
                List<SubassemblyBean> subassemblyBeans = new ArrayList<>();
                for (int i = 0; i < customNoveltyConfigResponse.template.areas.size(); i++) {
                    AreasModel areas = customNoveltyConfigResponse.template.areas.get(i);
                    //我的资料库或者学校课程区域
                    if (areas.areaType == eAreaType.MyMaterial || areas.areaType == eAreaType.schoolMaterial) {
                        if (areas.subassemblys != null && !areas.subassemblys.isEmpty()) {
                            subassemblyBeans.addAll(areas.subassemblys);
                        }
                    }

                }

                for (int i = 0; i < subassemblyBeans.size(); i++) {
                    modulesBeans.add(CustomConfigResponse.ModulesBean.createEduCenterDataWithNewUiData(subassemblyBeans.get(i), eMainModuleRangeType.teach));
                }
            }

        } else {
            CustomConfigHolder customConfigHolder;
            // Uses the cached customConfig when present; otherwise it reads the bundled asset for
            // the subject model, e.g. subjectModel X reads custom/main/X.json.
            if (AppContext.AppModules.customConfig != null) {
                customConfigHolder = AppContext.AppModules.customConfig;
            } else {
                String lpskiJsonContent = JsonSerializer.readAsset(getActivityContext(), String.format("custom/main/%s.json", AppContext.PermissionConfig.subjectModel), true);
                CustomConfigResponse customConfigResponse = JsonSerializer.fromJson(lpskiJsonContent, CustomConfigResponse.class);
                customConfigHolder = new CustomConfigHolder(customConfigResponse);
            }
            modulesBeans.addAll(customConfigHolder.modules);
        }

        for (CustomConfigResponse.ModulesBean modulesBean : modulesBeans) {

            // teacherTab is true for every module in portrait; otherwise the module's role type
            // must match the user's role: manage for admins, managers and school masters, teacher
            // for teachers, student for students.
            boolean teacherTab = false;
            if (AppContext.isPortrait() || ((AppContext.UserRole.isAdmin() || AppContext.UserRole.isManager() || AppContext.UserRole.isSchoolMaster()) && modulesBean.moduleType == eMainModuleRoleType.manage)
                    || (AppContext.UserRole.isTeacher() && modulesBean.moduleType == eMainModuleRoleType.teacher)
                    || (AppContext.UserRole.isStudent() && modulesBean.moduleType == eMainModuleRoleType.student)) {
                teacherTab = true;
            }

            // The ten listed action types count as custom and get a typed tab whatever the role or
            // source; any other module needs teacherTab, a custom source type and the teaching
            // apply type.
            boolean isCustom = false;
            if (modulesBean.moduleActionType == eMainItemActionType.actionFamousTeacherCourses
                    || modulesBean.moduleActionType == eMainItemActionType.actionSalesStrategy
                    || modulesBean.moduleActionType == eMainItemActionType.actionSellingSkills
                    || modulesBean.moduleActionType == eMainItemActionType.actionTelemarketingSkills
                    || modulesBean.moduleActionType == eMainItemActionType.actionThinkingManagement
                    || modulesBean.moduleActionType == eMainItemActionType.actionCommunicationTechniques
                    || modulesBean.moduleActionType == eMainItemActionType.actionTargetManagement
                    || modulesBean.moduleActionType == eMainItemActionType.actionStressAndNegative
                    || modulesBean.moduleActionType == eMainItemActionType.actionCommunityMarking
                    || modulesBean.moduleActionType == eMainItemActionType.actionMarketingSkills) {
                isCustom = true;
            }
            if (isCustom) {
                addModuleTab(modulesBean);
            } else {
                boolean isNovelty = teacherTab && modulesBean.sourceType == eSourceType.custom && modulesBean.moduleApplyType == eApplyType.teaching;
                if (isNovelty) {
                    addModuleTabWithoutType(modulesBean);
                }
            }

        }
    }

    /**
     * Typed tab: gives PortBookListPage the module id and name plus a paid-book type derived from
     * the module's action type.
     */
    private void addModuleTab(CustomConfigResponse.ModulesBean modulesBean) {
        PortBookListPage bookSubview = new PortBookListPage(baseActivity, this, true, modulesBean.moduleId, modulesBean.moduleName, PaidBookTypeConstant.getPaidBookType(modulesBean.moduleActionType));
        addTab(createTabView(modulesBean.moduleName), modulesBean.moduleName, bookSubview);
    }

    /**
     * Same as addModuleTab but passes only the module id, with no name or paid-book type.
     */
    private void addModuleTabWithoutType(CustomConfigResponse.ModulesBean modulesBean) {
        PortBookListPage bookSubview = new PortBookListPage(baseActivity, this, true, modulesBean.moduleId);
        addTab(createTabView(modulesBean.moduleName), modulesBean.moduleName, bookSubview);
    }


    /**
     * For eLan.ch the tab view is built without the title; otherwise the title is passed to
     * TabViewFactory. addTab receives the title in both cases.
     */
    private ButtonBar createTabView(String title) {
        return AppContext.settings.language == eLan.ch ? TabViewFactory.create(this) : TabViewFactory.create(this, title);
    }


    /**
     * In portrait the back key is always consumed: it pops the self-made content stack when it is
     * deeper than one level and otherwise does nothing, so it never closes the activity. Other
     * orientations fall through to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && AppContext.isPortrait()) {
            if (dubbingAdapter != null && dubbingAdapter.getDepth() > 1) {
                if (dubbingAdapter.getDepth() == 2) {
                    setSearchBarVisible(false);
                }
                dubbingAdapter.pop();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * In portrait, a finish request pops the self-made content stack instead while it is deeper
     * than one level, hiding the search bar when returning to the first level; the activity closes
     * only at depth one or less. Other orientations close directly.
     */
    public void finish() {
        if (AppContext.isPortrait()) {
            int dubbingPage = dubbingAdapter.getDepth();
            if (dubbingAdapter != null && dubbingPage > 1) {
                if (dubbingAdapter.getDepth() == 2) {
                    setSearchBarVisible(false);
                }
                dubbingAdapter.pop();
            } else {
                super.finish();
            }
        } else {
            super.finish();
        }
    }
}
