/*
 * Shows a tabbed picker of teaching material (lecture books, live content, category folders,
 * school, class and uploaded music or courses, shared items and configured modules) and returns
 * RESULT_OK when an add succeeds. A caller starts it through launch, which puts a serializable
 * Parameter and a listener creator into the intent; initView reads both, builds the selection
 * listener once and hands it to every subview it creates. Which tabs appear depends on the
 * Parameter flags, AppContext permissions, the user's role and the app mode. The category and
 * class tabs are added at once with an empty ContentSubview stack, and a service callback pushes
 * their real content later. The stack fields must therefore exist before their request is made.
 */
package com.quanevan.tyty.inst.ui.select.media;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.UI.ContentSubview;
import com.quanevan.common.UI.PopupHelper;
import com.quanevan.common.UI.TabItem;
import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.JsonSerializer;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.app.eLan;
import com.quanevan.common.notify.NotifyListener;
import com.quanevan.service.apppages.model.AreasModel;
import com.quanevan.service.apppages.model.CustomConfigResponse;
import com.quanevan.service.apppages.model.CustomNoveltyConfigResponse;
import com.quanevan.service.apppages.model.SubassemblyBean;
import com.quanevan.service.apppages.model.eApplyType;
import com.quanevan.service.apppages.model.eAreaType;
import com.quanevan.service.apppages.model.eMainModuleRangeType;
import com.quanevan.service.apppages.model.eMainModuleRoleType;
import com.quanevan.service.apppages.model.eSourceType;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.CategoriesResponse;
import com.quanevan.service.social.model.GroupsResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eAgcType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ButtonBar;
import com.quanevan.tyty.common.customView.ButtonHolder;
import com.quanevan.tyty.common.model.user.CustomConfigHolder;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.books.ModuleBookSubview;
import com.quanevan.tyty.inst.ui.books.SimpleHeaderSubview;
import com.quanevan.tyty.inst.ui.group.content.MusicCourseGroupTabSubview;
import com.quanevan.tyty.inst.ui.group.list.GroupListTabs;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.PaperSelectListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.SimpleLessonSelectListener;
import com.quanevan.tyty.inst.ui.select.media.subview.CategorySelectSubview;
import com.quanevan.tyty.inst.ui.select.media.subview.LectureBookListSubview;
import com.quanevan.tyty.inst.ui.select.media.subview.LiveContentSubview;
import com.quanevan.tyty.inst.ui.user.info.profile.SubviewCloser;
import com.quanevan.tyty.qpinst.ui.select.media.SelectMusicCoursePortActivity;
import solid.ren.skinlibrary.b.h;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Uses scrollView, subviewPanel, hostActivity, activityLauncher, addTab, selectTab and the
 * progress helpers, which are not declared here and so come from SelectContentActivity. Every tab
 * is an addTab call made during initView.
 */
public class SelectMusicCourseActivity extends SelectContentActivity implements SubviewCloser {
    /**
     * Set in initView from the "showKey" extra. The tab builders and isShareMode dereference it,
     * so they must run only after initView.
     */
    private Parameter parameter;
    private final PaperSelectListener selectListener = null;

    /**
     * Holds the school-common tab content. addMusicTabs or addCourseTabs creates it and pushes one
     * MusicCourseGroupTabSubview onto it.
     */
    private ContentSubview schoolCommonStock;// 学校的教材
    /**
     * Stack for the class tab. It must be assigned before loadClassGroups starts, because
     * showGroupList and showClassMaterial push onto it from the groups callback.
     */
    private ContentSubview classStock;// 班级的教材
    /**
     * Holds the "my upload" tab content, whose root subview is put into edit mode.
     */
    private ContentSubview myUploadStock;//我上传的

    /**
     * Stack for the category tab. It stays empty until the loadCategories callback pushes either a
     * CategorySelectSubview or a no-content header.
     */
    private ContentSubview schoolStock;//园丁圈
    /**
     * Arrow of the category tab button. The popup listener in initView swaps its image to show
     * whether that tab's popup is open.
     */
    private ImageView categoryArrow;

    /**
     * Builds the intent for whichever class VersionSelector.chooseClassWhenL returns from the two
     * passed in. The extra keys must match the keys initView reads, exactly as spelled. The result
     * arrives through activityResultCallback.
     */
    public static void launch(ActivityLauncher activityLauncher, iActivityListenerCreator listenerCreator, Parameter showKey, ActivityLauncher.ActivityResultCallback activityResultCallback) {
        Intent intent = new Intent(activityLauncher.getContext(), VersionSelector.chooseClassWhenL(SelectMusicCourseActivity.class, SelectMusicCoursePortActivity.class));
        intent.putExtra("kActivityLisstenerCreator", listenerCreator);
        intent.putExtra("showKey", showKey);
        activityLauncher.startActivityForResult(intent, activityResultCallback);
    }

    /**
     * Convenience overload that takes the launcher from a BaseActivity. start and startForResult
     * below also only forward to launch.
     */
    public static void launch(BaseActivity activity, iActivityListenerCreator listenerCreator, Parameter showKey, ActivityLauncher.ActivityResultCallback activityResultCallback) {
        launch(activity.getLauncher(), listenerCreator, showKey, activityResultCallback);
    }

    public static void start(ActivityLauncher activityLauncher, iActivityListenerCreator listenerCreator, Parameter showKey, ActivityLauncher.ActivityResultCallback activityResultCallback) {
        launch(activityLauncher, listenerCreator, showKey, activityResultCallback);
    }

    public static void startForResult(ActivityLauncher activityLauncher, iActivityListenerCreator listenerCreator, Parameter showKey, ActivityLauncher.ActivityResultCallback activityResultCallback) {
        launch(activityLauncher, listenerCreator, showKey, activityResultCallback);
    }

    /**
     * Registers a listener for notify message type 50. Whatever value comes with it, the activity
     * shows the add-success toast, sets RESULT_OK with an empty intent and finishes. The null
     * check skips this work if the base activity is already gone.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBaseActivity().addNotifyListener(50, new NotifyListener() {
            @Override
            public void onNotifyMessage(int msgType, Object value) {
                if (getBaseActivity() != null) {
                    ToastUtils.show(getApplicationContext(), h.c(R.string.message_tst_add_success));

                    Intent resultIntent = new Intent();
                    getBaseActivity().setResult(RESULT_OK, resultIntent);
                    getBaseActivity().finish();
                }
            }
        });
    }

    /**
     * Adds tabs in a fixed order: lecture books, live content, category, course or music tabs,
     * teacher share, then module tabs. selectTab(0) at the end selects whichever of these was
     * added first.
     */
    @Override
    public void initView() {
        parameter = (Parameter) getIntent().getSerializableExtra("showKey");
        iActivityListenerCreator listenerCreator = (iActivityListenerCreator) getIntent().getSerializableExtra("kActivityLisstenerCreator");
        // The listener is null when no creator was passed, and every subview receives that null. A
        // creator that returns anything other than a SimpleLessonSelectListener makes the cast
        // throw ClassCastException.
        final SimpleLessonSelectListener mSelectLessonListener;
        if (listenerCreator != null) {
            mSelectLessonListener = (SimpleLessonSelectListener) listenerCreator.create(activityLauncher);
        } else {
            mSelectLessonListener = null;
        }

        // The lecture-book tab needs both the flag and an id; the flag alone adds nothing.
        if (parameter.hasLectureBook && parameter.lectureId != null) {
            LectureBookListSubview subview = new LectureBookListSubview(this, parameter.lectureId, this);
            addTab(scrollView.createTabButton(this), h.c(R.string.title_show_lecturebooks_skjc), subview);
        }
        if (parameter.hasLiveContent) {
            LiveContentSubview subview = new LiveContentSubview(this, this);
            addTab(scrollView.createTabButton(this), h.c(R.string.title_living_zbkj), subview);
        }
        // The category tab needs read permission and is left out for the "eFromArea" origin.
        if (AppContext.PermissionConfig.hasReadContent && !"eFromArea".equals(parameter.eFrom)) {
            final View v = scrollView.createTabView(this, R.layout.container_category_manage);
            ButtonHolder categoryButton = new ButtonHolder(v);
            categoryArrow = (ImageView) v.findViewById(R.id.category_manage_arrow);
            if (categoryArrow != null) {
                categoryArrow.setImageDrawable(h.b(R.drawable.ls_sort_right_black_arrows));
            }
            ViewUtils.applyTextStyle((TextView) categoryButton.button);
            // The arrow is kept in the button's tag, the same way addModuleTab tags its buttons.
            categoryButton.button.setTag(categoryArrow);

            // Created before loadCategories so that the asynchronous callback has a stack to push
            // onto.
            this.schoolStock = new ContentSubview(this);
            addTab(categoryButton, h.c(R.string.button_ydq), schoolStock);
            loadCategories(categoryButton, mSelectLessonListener);

            // 当有下级弹窗出现时 设置箭头颜色白色
            subviewPanel.setTabChangeListener(new PopupHelper.OnPopupListener() {
                @Override
                public void onShow(View popup, TabItem parentTab) {
                    if (popup instanceof Button) {
                        final String title = ((Button) popup).getText().toString();
                        if (h.c(R.string.button_ydq).equals(title)) {
                            setArrowHighlight(categoryArrow, true);
                        }
                    }
                }

                @Override
                public void onDismiss(View popup, TabItem parentTab) {
                    if (popup instanceof Button) {
                        final String title = ((Button) popup).getText().toString();
                        if (h.c(R.string.button_ydq).equals(title)) {
                            setArrowHighlight(categoryArrow, false);
                        }
                    }
                }
            });
        }

        // A set mAgcType picks course tabs when the personal material library is enabled and music
        // tabs otherwise. Without mAgcType, only mShowTogether adds music tabs; with neither, no
        // school, class or upload tabs appear.
        if (parameter.mAgcType != null) {
            if (AppContext.PermissionConfig.myMaterialLibrary.isEnabled()) {
                addCourseTabs(parameter, mSelectLessonListener);
            } else {
                addMusicTabs(parameter, mSelectLessonListener);
            }
        } else if (parameter.mShowTogether) {
            addMusicTabs(parameter, mSelectLessonListener);
        }

        if (AppContext.PermissionConfig.hasShareToOther) {
            MediaSelectView mediaSelectView = new MediaSelectView(getBaseActivity(), this, true, parameter.eFrom, mSelectLessonListener, parameter.categoryId);
            addTab(scrollView.createTabButton(this), h.c(R.string.title_teacher_share), mediaSelectView);
        }
        // Simple mode adds modules without eFrom or a listener and never gives students a module
        // tab.
        if (AppContext.isSimpleMode()) {
            loadSimpleModuleTabs();
        } else {
            loadModuleTabs(mSelectLessonListener);
        }

        selectTab(0);
    }

    /**
     * Shows the white arrow while highlighted and the black one otherwise. A null view is ignored,
     * as when the layout has no arrow.
     */
    private void setArrowHighlight(ImageView imageView, boolean isSetHighlight) {
        if (imageView != null) {
            final int drawableId = (isSetHighlight) ? R.drawable.ls_sort_right_white_arrows : R.drawable.ls_sort_right_black_arrows;
            imageView.setImageDrawable(h.b(drawableId));
        }
    }

    /**
     * Collects candidate modules from one of two sources. In novelty mode it converts every
     * subassembly of the MyMaterial and schoolMaterial areas with range teach; if that config or
     * its template or areas are null, the list stays empty and no tabs are added. Otherwise it
     * uses the cached custom config, or falls back to the bundled asset for the current subject
     * model. Each module becomes a tab only if it is custom-sourced, applies to teaching and
     * passes hasModuleRole.
     */
    private void loadModuleTabs(SimpleLessonSelectListener mSelectLessonListener) {

        List<CustomConfigResponse.ModulesBean> modules = new ArrayList<>();
        CustomNoveltyConfigResponse libraryModules = AppContext.AppModules.noveltyConfig;

        if (AppContext.isNoveltyMode()) {
            if (libraryModules != null && libraryModules.template != null && libraryModules.template.areas != null) {
                List<SubassemblyBean> subassemblyBeans = new ArrayList<>();
                for (int i = 0; i < libraryModules.template.areas.size(); i++) {
                    AreasModel areasModel = libraryModules.template.areas.get(i);
                    //集合我的资料库和园所资料库
                    if (areasModel.areaType == eAreaType.MyMaterial || areasModel.areaType == eAreaType.schoolMaterial) {
                        // Subassemblies are appended in area order, so the tabs follow the area
                        // order and then the order within each area.
                        subassemblyBeans.addAll(areasModel.subassemblys);
                    }
                }
                for (int s = 0; s < subassemblyBeans.size(); s++) {
                    modules.add(CustomConfigResponse.ModulesBean.createEduCenterDataWithNewUiData(subassemblyBeans.get(s), eMainModuleRangeType.teach));
                }
            }
        } else {
            // 没有配置时，读取本地默认数据
            CustomConfigHolder holder;
            if (AppContext.AppModules.customConfig != null) {
                holder = AppContext.AppModules.customConfig;
            } else {
                // For example, subjectModel "abc" reads the asset "custom/main/abc.json".
                String filePath = String.format("custom/main/%s.json", AppContext.PermissionConfig.subjectModel);
                String json = JsonSerializer.readAsset(getBaseActivity(), filePath, true);
                CustomConfigResponse custOMConfigResponse = JsonSerializer.fromJson(json, CustomConfigResponse.class);
                holder = new CustomConfigHolder(custOMConfigResponse);
            }
            modules.addAll(holder.modules);
        }

        for (CustomConfigResponse.ModulesBean cloudModule : modules) {
            // 判断是否有权限显示此模块
            boolean hasRole = (cloudModule.sourceType == eSourceType.custom
                    && cloudModule.moduleApplyType == eApplyType.teaching
                    && hasModuleRole(cloudModule));
            if (hasRole) {
                addModuleTab(cloudModule, mSelectLessonListener);
            }
        }
    }

    /**
     * Maps the module's role type to a user-role check: manage needs principal, school admin or
     * manager; teacher needs teacher; student needs student. Any other or null type returns false,
     * so the module is hidden.
     */
    private boolean hasModuleRole(CustomConfigResponse.ModulesBean modulesBean) {

        eMainModuleRoleType moduleRoleType = modulesBean.moduleType;
        if (moduleRoleType == eMainModuleRoleType.manage) {
            return AppContext.UserRole.isPrincipal() || AppContext.UserRole.isSchoolAdmin() || AppContext.UserRole.isManager();
        }
        if (modulesBean.moduleType == eMainModuleRoleType.teacher) {
            return AppContext.UserRole.isTeacher();
        }
        if (modulesBean.moduleType == eMainModuleRoleType.student) {
            return AppContext.UserRole.isStudent();
        }
        return false;
    }

    /**
     * Uses the same module source as loadModuleTabs but a different filter, and builds tabs
     * through addSimpleModuleTab.
     */
    private void loadSimpleModuleTabs() {
        List<CustomConfigResponse.ModulesBean> modules = new ArrayList<>();
        CustomNoveltyConfigResponse libraryModules = AppContext.AppModules.noveltyConfig;

        if (AppContext.isNoveltyMode()) {
            if (libraryModules != null && libraryModules.template != null && libraryModules.template.areas != null) {
                List<SubassemblyBean> subassemblyBeans = new ArrayList<>();
                for (int i = 0; i < libraryModules.template.areas.size(); i++) {
                    AreasModel areasModel = libraryModules.template.areas.get(i);
                    //集合我的资料库和园所资料库
                    if (areasModel.areaType == eAreaType.MyMaterial || areasModel.areaType == eAreaType.schoolMaterial) {
                        subassemblyBeans.addAll(areasModel.subassemblys);
                    }
                }
                for (int s = 0; s < subassemblyBeans.size(); s++) {
                    modules.add(CustomConfigResponse.ModulesBean.createEduCenterDataWithNewUiData(subassemblyBeans.get(s), eMainModuleRangeType.teach));
                }
            }
        } else {
            // 没有配置时，读取本地默认数据
            CustomConfigHolder holder;
            if (AppContext.AppModules.customConfig != null) {
                holder = AppContext.AppModules.customConfig;
            } else {
                String filePath = String.format("custom/main/%s.json", AppContext.PermissionConfig.subjectModel);
                String json = JsonSerializer.readAsset(getBaseActivity(), filePath, true);
                CustomConfigResponse custOMConfigResponse = JsonSerializer.fromJson(json, CustomConfigResponse.class);
                holder = new CustomConfigHolder(custOMConfigResponse);
            }
            modules.addAll(holder.modules);
        }

        for (CustomConfigResponse.ModulesBean cloudModule : modules) {
            // 判断是否有权限显示此模块
            boolean hasRole = ((AppContext.UserRole.isPrincipal() || AppContext.UserRole.isSchoolAdmin() || AppContext.UserRole.isManager())
                    && cloudModule.moduleType == eMainModuleRoleType.manage
                    || AppContext.UserRole.isTeacher()
                    && cloudModule.moduleType == eMainModuleRoleType.teacher)
                    && cloudModule.sourceType == eSourceType.custom
                    && cloudModule.moduleApplyType == eApplyType.teaching;
            if (hasRole) {
                addSimpleModuleTab(cloudModule);
            }
        }
    }

    /**
     * The full layout is used for the ch language and the small one for every other language. The
     * module subview gets eFrom and the selection listener.
     */
    private void addModuleTab(CustomConfigResponse.ModulesBean cloudModule, SimpleLessonSelectListener mSelectLessonListener) {
        final int layoutId = AppContext.settings.language == eLan.ch ? R.layout.container_category_manage : R.layout.container_category_manage_small;
        final View v = scrollView.createTabView(this, layoutId);
        ModuleBookSubview tmp = new ModuleBookSubview(hostActivity, this, true, cloudModule.moduleId, parameter.eFrom, mSelectLessonListener);
        ButtonHolder schoolMusicButton = new ButtonHolder(v);
        ImageView arrowView = (ImageView) v.findViewById(R.id.category_manage_arrow);
        if (arrowView != null) {
            arrowView.setImageDrawable(h.b(R.drawable.ls_sort_right_black_arrows));
        }
        ViewUtils.applyTextStyle((TextView) schoolMusicButton.button);
        schoolMusicButton.button.setTag(arrowView);
        // Once the tab is added, touches on the button go to the subview's own touch listener.
        addTab(schoolMusicButton, cloudModule.moduleName, tmp);
        schoolMusicButton.button.setOnTouchListener(tmp.getTouchListener());
    }

    /**
     * Same tab construction as addModuleTab, but the ModuleBookSubview gets neither eFrom nor a
     * selection listener.
     */
    private void addSimpleModuleTab(CustomConfigResponse.ModulesBean cloudModule) {
        final int layoutId = AppContext.settings.language == eLan.ch ? R.layout.container_category_manage : R.layout.container_category_manage_small;
        final View v = scrollView.createTabView(this, layoutId);
        ModuleBookSubview tmp = new ModuleBookSubview(hostActivity, this, true, cloudModule.moduleId);
        ButtonHolder schoolMusicButton = new ButtonHolder(v);
        ImageView arrowView = (ImageView) v.findViewById(R.id.category_manage_arrow);
        if (arrowView != null) {
            arrowView.setImageDrawable(h.b(R.drawable.ls_sort_right_black_arrows));
        }
        ViewUtils.applyTextStyle((TextView) schoolMusicButton.button);
        schoolMusicButton.button.setTag(arrowView);
        addTab(schoolMusicButton, cloudModule.moduleName, tmp);
        schoolMusicButton.button.setOnTouchListener(tmp.getTouchListener());
    }

    /**
     * Shows progress, requests the categories and hides progress when the request finishes. A
     * successful, non-empty answer pushes a CategorySelectSubview onto schoolStock and gives its
     * touch listener to the category button. An empty list, a failed check or a missing host
     * activity pushes the no-content header instead.
     */
    private void loadCategories(final ButtonBar categoryButton, final SimpleLessonSelectListener mSelectLessonListener) {
        showProgress();
        ServiceApi.categoryService.getCategories(0, 0, false, new ServiceCallback<CategoriesResponse>() {
            @Override
            public void onFinish(CategoriesResponse response, Exception e) {
                hideProgress();
                // The hostActivity test is part of this condition, so a finished host also falls
                // to the else branch and gets the no-content header.
                if (ResponseChecker.check(getBaseActivity(), response, e, h.c(R.string.message_tst_hqfl)) && hostActivity != null) {
                    if (response.categories == null || response.categories.size() == 0) {
                        showNoCategoryContent();
                    } else {
                        CategorySelectSubview subview = new CategorySelectSubview(getBaseActivity(), SelectMusicCourseActivity.this, false, parameter.eFrom, mSelectLessonListener);
                        schoolStock.push(subview);
                        categoryButton.button.setOnTouchListener(subview.getTouchListener());
                    }
                } else {
                    showNoCategoryContent();
                }
            }
        });
    }


    /**
     * Pushes a header carrying the category title and the teacher-share no-content message, so the
     * tab never stays blank.
     */
    private void showNoCategoryContent() {
        SimpleHeaderSubview noContentSubview = new SimpleHeaderSubview(
                getBaseActivity(),
                h.c(R.string.button_ydq),
                h.c(R.string.nodata_message_header_no_content_teacher_share));
        schoolStock.push(noContentSubview);
    }

    /**
     * Adds up to three tabs in order: school common, class and my uploads, each gated by its
     * music-or-course flag pair. Titles and subview flags come from the parameter field, which is
     * the same object as tabParameter when initView calls this.
     */
    private void addMusicTabs(final Parameter tabParameter, final SimpleLessonSelectListener mSelectLessonListener) {
        // 1. 学校共享
        if (tabParameter.isShowSchoolCommonMusic || tabParameter.isShowSchoolCommonCourse) {
            schoolCommonStock = new ContentSubview(this);
            MusicCourseGroupTabSubview.Parameter subviewParameter = new MusicCourseGroupTabSubview.Parameter();
            subviewParameter.mClassGroupInfo = parameter.groupInfo;
            subviewParameter.mSubviewStock = schoolCommonStock;
            subviewParameter.mCanAddFolder = parameter.mCanAddFolder;
            subviewParameter.mSelectLessonListener = mSelectLessonListener;
            subviewParameter.mIsShowClassData = false;
            subviewParameter.mShowMusicTab = parameter.isShowSchoolCommonMusic;
            subviewParameter.mShowCourseTab = parameter.isShowSchoolCommonCourse;
            // Only the school tab gets a search button.
            subviewParameter.mShowSearchBtn = true;
            subviewParameter.eFrom = tabParameter.eFrom;
            subviewParameter.categoryId = tabParameter.categoryId;
            MusicCourseGroupTabSubview subview = new MusicCourseGroupTabSubview(this, subviewParameter);

            schoolCommonStock.push(subview);
            addTab(scrollView.createTabButton(getBaseActivity()), h.c(R.string.button_school_material), schoolCommonStock);

        }

        // 2. 班级
        if (tabParameter.isShowClassMusic || tabParameter.isShowClassCourse) {

            classStock = new ContentSubview(this);

            String title = "";
            // Both class flags give the combined class title, and exactly one gives its own title.
            // For example, class music alone selects button_class_muisc.
            if (parameter.isShowClassMusic && parameter.isShowClassCourse) {
                title = h.c(R.string.button_b_ji_ban);
            } else if (!parameter.isShowClassMusic && !parameter.isShowClassCourse) {
                title = "";
            } else {
                title = h.c(parameter.isShowClassMusic ? R.string.button_class_muisc : R.string.button_class_course);

            }
            // The tab is added at once with an empty stack, and loadClassGroups fills it when the
            // groups arrive.
            addTab(scrollView.createTabButton(getBaseActivity()), title, classStock);
            loadClassGroups(tabParameter, mSelectLessonListener);
        }
        // 3. 我上传的
        if (tabParameter.isShowMyMusic || tabParameter.isShowMyCourse) {
            myUploadStock = new ContentSubview(this);
            MusicCourseGroupTabSubview.Parameter subviewParameter = new MusicCourseGroupTabSubview.Parameter();
            subviewParameter.mClassGroupInfo = parameter.groupInfo;
            subviewParameter.mSubviewStock = myUploadStock;
            subviewParameter.mCanAddFolder = parameter.mCanAddFolder;
            subviewParameter.mSelectLessonListener = mSelectLessonListener;
            subviewParameter.mIsShowClassData = false;
            subviewParameter.mShowMusicTab = parameter.isShowMyMusic;
            subviewParameter.mShowCourseTab = parameter.isShowMyCourse;
            subviewParameter.eFrom = tabParameter.eFrom;
            subviewParameter.categoryId = tabParameter.categoryId;
            MusicCourseGroupTabSubview subview = new MusicCourseGroupTabSubview(this, subviewParameter);
            // Uploaded material opens in edit mode; the school and class tabs do not set it.
            subview.setEditMode(true);
            myUploadStock.push(subview);
            addTab(scrollView.createTabButton(getBaseActivity()), h.c(R.string.button_my_upload), myUploadStock);
        }
    }

    /**
     * Mirrors addMusicTabs but gates each tab only on its course flag and uses the course titles.
     * The music flags are still forwarded, so a subview can show a music tab as well.
     */
    private void addCourseTabs(final Parameter tabParameter, final SimpleLessonSelectListener mSelectLessonListener) {
        if (tabParameter.isShowSchoolCommonCourse) {
            schoolCommonStock = new ContentSubview(this);
            MusicCourseGroupTabSubview.Parameter subviewParameter = new MusicCourseGroupTabSubview.Parameter();
            subviewParameter.mClassGroupInfo = parameter.groupInfo;
            subviewParameter.mSubviewStock = schoolCommonStock;
            subviewParameter.mCanAddFolder = parameter.mCanAddFolder;
            subviewParameter.mSelectLessonListener = mSelectLessonListener;
            subviewParameter.mIsShowClassData = false;
            subviewParameter.mShowMusicTab = parameter.isShowSchoolCommonMusic;
            subviewParameter.mShowCourseTab = parameter.isShowSchoolCommonCourse;
            subviewParameter.mShowSearchBtn = true;
            subviewParameter.eFrom = tabParameter.eFrom;
            subviewParameter.categoryId = tabParameter.categoryId;
            MusicCourseGroupTabSubview subview = new MusicCourseGroupTabSubview(this, subviewParameter);

            schoolCommonStock.push(subview);
            addTab(scrollView.createTabButton(getBaseActivity()), h.c(R.string.title_school_common_course), schoolCommonStock);

        }

        // 2. 班级
        if (tabParameter.isShowClassCourse) {

            classStock = new ContentSubview(this);

            String title = "";
            if (parameter.isShowClassMusic && parameter.isShowClassCourse) {
                title = h.c(R.string.button_b_ji_ban);
            } else if (!parameter.isShowClassMusic && !parameter.isShowClassCourse) {
                title = "";
            } else {
                title = h.c(parameter.isShowClassMusic ? R.string.button_class_muisc : R.string.button_class_course);

            }
            addTab(scrollView.createTabButton(getBaseActivity()), title, classStock);
            loadClassGroups(tabParameter, mSelectLessonListener);
        }
        // 3. 我上传的
        if (tabParameter.isShowMyCourse) {
            myUploadStock = new ContentSubview(this);
            MusicCourseGroupTabSubview.Parameter subviewParameter = new MusicCourseGroupTabSubview.Parameter();
            subviewParameter.mClassGroupInfo = parameter.groupInfo;
            subviewParameter.mSubviewStock = myUploadStock;
            subviewParameter.mCanAddFolder = parameter.mCanAddFolder;
            subviewParameter.mSelectLessonListener = mSelectLessonListener;
            subviewParameter.mIsShowClassData = false;
            subviewParameter.mShowMusicTab = parameter.isShowMyMusic;
            subviewParameter.mShowCourseTab = parameter.isShowMyCourse;
            subviewParameter.eFrom = tabParameter.eFrom;
            subviewParameter.categoryId = tabParameter.categoryId;
            MusicCourseGroupTabSubview subview = new MusicCourseGroupTabSubview(this, subviewParameter);
            subview.setEditMode(true);
            myUploadStock.push(subview);
            addTab(scrollView.createTabButton(getBaseActivity()), h.c(R.string.button_my_course), myUploadStock);
        }
    }

    /**
     * hideProgress runs after the response has been handled, whatever the outcome.
     */
    private void loadClassGroups(final Parameter tabParameter, final SimpleLessonSelectListener mSelectLessonListener) {
        // 获取班级列表。多个班级则显示列表；只有1个班级则直接显示此班级的教材
        requestGroups(new ServiceCallback<GroupsResponse>() {
            @Override
            public void onFinish(GroupsResponse response, Exception e) {
                handleGroupsResponse(tabParameter, response, e, mSelectLessonListener);
                hideProgress();
            }
        });
    }

    /**
     * Principals and school admins search all groups with an empty keyword, while everyone else
     * gets their own groups. Both calls pass the same 0 and 19 arguments.
     */
    private void requestGroups(ServiceCallback<GroupsResponse> listener) {
        if (AppContext.UserRole.isPrincipal() || AppContext.UserRole.isSchoolAdmin()) {
            ServiceApi.groupService.searchGroups(0, 19, "", null, listener);
        } else {
            ServiceApi.groupService.getGroups(0, 19, listener);
        }
    }

    /**
     * Exactly one group shows its material directly. Several groups show the group list. A
     * successful answer with a null or empty list pushes nothing, so the class tab stays empty. A
     * failed check still shows the group list.
     */
    private void handleGroupsResponse(final Parameter tabParameter, GroupsResponse r, Exception e, final SimpleLessonSelectListener mSelectLessonListener) {
        if (ResponseChecker.check(getBaseActivity(), r, e, h.c(R.string.message_tst_hqbjsj))) {
            if (r.groups != null && r.groups.size() > 0) {
                if (r.groups.size() == 1) {
                    showClassMaterial(r.groups.get(0), tabParameter, mSelectLessonListener);
                } else {
                    // 多个班级
                    showGroupList(tabParameter, mSelectLessonListener);
                }
            }
        } else {
            showGroupList(tabParameter, mSelectLessonListener);
        }
    }

    // 班级
    private void showGroupList(final Parameter tabParameter, final SimpleLessonSelectListener mSelectLessonListener) {
        GroupListTabs subview = new GroupListTabs(this);
        subview.setGroupSelectListener(new GroupSelectListener() {
            @Override
            public void onSelectGroup(SGroupInfo mClassGroupInfo) {
                MusicCourseGroupTabSubview.Parameter subviewParameter = new MusicCourseGroupTabSubview.Parameter();
                subviewParameter.mClassGroupInfo = mClassGroupInfo;
                subviewParameter.mSubviewStock = classStock;
                subviewParameter.mCanAddFolder = tabParameter.mCanAddFolder;
                subviewParameter.mSelectLessonListener = mSelectLessonListener;
                subviewParameter.mIsShowClassData = true;
                subviewParameter.mShowMusicTab = tabParameter.isShowClassMusic;
                subviewParameter.mShowCourseTab = tabParameter.isShowClassCourse;
                subviewParameter.mShowStockBackBtn = true;
                subviewParameter.eFrom = tabParameter.eFrom;
                MusicCourseGroupTabSubview subview = new MusicCourseGroupTabSubview(SelectMusicCourseActivity.this, subviewParameter);
                classStock.push(subview);
            }

            @Override
            public void onSelectGroupList(List<SGroupInfo> groupList) {
            }
        });

        classStock.push(subview);
    }

    // 班级
    private void showClassMaterial(SGroupInfo classGroupInfo, final Parameter tabParameter, final SimpleLessonSelectListener mSelectLessonListener) {
        MusicCourseGroupTabSubview.Parameter subviewParameter = new MusicCourseGroupTabSubview.Parameter();
        subviewParameter.mClassGroupInfo = classGroupInfo;
        subviewParameter.mSubviewStock = classStock;
        subviewParameter.mCanAddFolder = tabParameter.mCanAddFolder;
        subviewParameter.mSelectLessonListener = mSelectLessonListener;
        subviewParameter.mIsShowClassData = true;
        subviewParameter.mShowMusicTab = tabParameter.isShowClassMusic;
        subviewParameter.mShowCourseTab = tabParameter.isShowClassCourse;
        subviewParameter.eFrom = tabParameter.eFrom;
        MusicCourseGroupTabSubview subview = new MusicCourseGroupTabSubview(this, subviewParameter);
        classStock.push(subview);
    }

    /**
     * Required by SubviewCloser; closing a subview does nothing in this activity.
     */
    @Override
    public void closeSubview() {
    }

    /**
     * True when a group is attached or eFrom is one of the four listed origins. For example,
     * groupInfo null with eFrom "eFromArea" gives true, while a null eFrom with no group gives
     * false, because equals is called on the constant.
     */
    @Override
    public boolean isShareMode() {
        return parameter.groupInfo != null || "eFromListenMusic".equals(parameter.eFrom) || "eFromPractiseSelect".equals(parameter.eFrom) || "eFromLetureBooks".equals(parameter.eFrom) || "eFromArea".equals(parameter.eFrom);
    }

    /**
     * Carried through the intent as a serializable extra. The outer class reads its private fields
     * directly. Each constructor sets a different mix of tab flags, and fields it does not set
     * keep their defaults.
     */
    public static class Parameter implements Serializable {

        public eAgcType mAgcType;
        private boolean mCanAddFolder;
        private boolean mShowTogether;
        public boolean isShowSchoolCommonCourse;// 学校的教材 课程
        public boolean isShowClassCourse; // 班级的教材 课程
        public boolean isShowMyCourse; //我上传的 课程

        public boolean isShowSchoolCommonMusic;// 学校的教材
        public boolean isShowClassMusic; // 班级的教材
        public boolean isShowMyMusic; //我上传的
        private boolean hasLectureBook, hasLiveContent;
        public boolean hasSmartClassBook;
        private String lectureId;
        public SGroupInfo groupInfo;
        /**
         * These two default to true, and only the four-argument constructor changes them.
         */
        public boolean isShowHulalaWithTaskType = true;
        public boolean isShowChimpionWithTaskType = true;
        private String categoryId;
        private String eFrom;

        public Parameter() {
        }

        /**
         * music_score turns on the three music flags and tutorial the three course flags. Any
         * other value leaves every flag false, and a null agcType makes the switch throw
         * NullPointerException.
         */
        public Parameter(eAgcType agcType) {
            switch (agcType) {
                case music_score:// 音乐
                    isShowSchoolCommonMusic = true;
                    isShowClassMusic = true;
                    isShowMyMusic = true;
                    break;
                case tutorial:// 课程.
                    isShowSchoolCommonCourse = true;
                    isShowClassCourse = true;
                    isShowMyCourse = true;
                    break;
            }

            this.mAgcType = agcType;
        }

        /**
         * The music flags are shown only while the personal material library is disabled; the
         * course flags are always on. An empty eFrom is not stored, so eFrom stays null.
         */
        public Parameter(eAgcType agcType, SGroupInfo groupInfo, String eFrom) {
            isShowSchoolCommonMusic = !AppContext.PermissionConfig.myMaterialLibrary.isEnabled();
            isShowClassMusic = !AppContext.PermissionConfig.myMaterialLibrary.isEnabled();
            isShowMyMusic = !AppContext.PermissionConfig.myMaterialLibrary.isEnabled();
            isShowSchoolCommonCourse = true;// 学校的教材
            isShowClassCourse = true;
            isShowMyCourse = true;

            this.mAgcType = agcType;
            this.groupInfo = groupInfo;
            this.hasSmartClassBook = true;
            if (!TextUtils.isEmpty(eFrom)) {
                this.eFrom = eFrom;
            }
        }

        /**
         * Sets the same flags as the group-and-origin constructor and records whether subviews may
         * add folders. eFrom stays null.
         */
        public Parameter(eAgcType agcType, SGroupInfo groupInfo, boolean canAddFolder) {
            isShowSchoolCommonMusic = !AppContext.PermissionConfig.myMaterialLibrary.isEnabled();
            isShowClassMusic = !AppContext.PermissionConfig.myMaterialLibrary.isEnabled();
            isShowMyMusic = !AppContext.PermissionConfig.myMaterialLibrary.isEnabled();
            isShowSchoolCommonCourse = true;// 学校的教材
            isShowClassCourse = true;
            isShowMyCourse = true;

            this.mAgcType = agcType;
            this.groupInfo = groupInfo;
            this.mCanAddFolder = canAddFolder;
        }

        /**
         * eFrom is stored even when empty. With showTogether false and an origin other than
         * "eFromArea", every flag stays false and mAgcType stays null, so initView adds no music,
         * class or upload tabs.
         */
        public Parameter(boolean showTogether, String eFrom, boolean isShowChimpionWithTaskType, boolean isShowHulalaWithTaskType) {

            mShowTogether = showTogether;
            this.isShowChimpionWithTaskType = isShowChimpionWithTaskType;
            this.isShowHulalaWithTaskType = isShowHulalaWithTaskType;
            this.eFrom = eFrom;
            // For the area origin, the class tabs are always off. Without showTogether, mAgcType
            // becomes tutorial, so initView takes the mAgcType branch.
            if (!TextUtils.isEmpty(eFrom) && eFrom.equals("eFromArea")) {
                if (showTogether) {
                    isShowSchoolCommonMusic = !AppContext.PermissionConfig.myMaterialLibrary.isEnabled();
                    isShowClassMusic = false;
                    isShowMyMusic = !AppContext.PermissionConfig.myMaterialLibrary.isEnabled();
                    isShowSchoolCommonCourse = true;
                    isShowClassCourse = false;
                    isShowMyCourse = true;
                } else {
                    mAgcType = eAgcType.tutorial;// 课程.
                    isShowSchoolCommonCourse = true;
                    isShowClassCourse = false;
                    isShowMyCourse = true;
                }
            } else {
                if (showTogether) {
                    if (AppContext.UserRole.hasFullAccess()) {
                        isShowSchoolCommonMusic = !AppContext.PermissionConfig.myMaterialLibrary.isEnabled();
                        isShowClassMusic = !AppContext.PermissionConfig.myMaterialLibrary.isEnabled();
                        isShowMyMusic = !AppContext.PermissionConfig.myMaterialLibrary.isEnabled();
                        isShowSchoolCommonCourse = true;// 学校的教材
                        isShowClassCourse = true;
                        isShowMyCourse = true;
                    } else {
                        // A limited role gets the school music tab only as a student opening the
                        // listen-music origin with the song library enabled. The class tabs follow
                        // the material-library setting, and the upload tabs stay off.
                        if (AppContext.PermissionConfig.hasSongLibrary && !TextUtils.isEmpty(eFrom) && eFrom.equals("eFromListenMusic") && AppContext.UserRole.isStudent()) {
                            isShowSchoolCommonMusic = !AppContext.PermissionConfig.myMaterialLibrary.isEnabled();
                        }
                        isShowClassMusic = !AppContext.PermissionConfig.myMaterialLibrary.isEnabled();
                        isShowClassCourse = !AppContext.PermissionConfig.myMaterialLibrary.isEnabled();
                    }
                }
            }
        }

        /**
         * Without showTogether, every flag and eFrom keep their defaults, so initView adds no
         * music, class or upload tabs. With full access, isOnlyTeacherMaterial hides only the
         * music tabs, and the course tabs stay on.
         */
        public Parameter(boolean showTogether, boolean isOnlyTeacherMaterial, String eFrom) {
            mShowTogether = showTogether;
            if (mShowTogether) {
                if (AppContext.UserRole.hasFullAccess()) {
                    isShowSchoolCommonMusic = !isOnlyTeacherMaterial;
                    isShowClassMusic = !isOnlyTeacherMaterial;
                    isShowMyMusic = !isOnlyTeacherMaterial;
                    isShowSchoolCommonCourse = true;// 学校的教材
                    isShowClassCourse = true;// 班级的教材
                    isShowMyCourse = true;//我上传的
                    hasSmartClassBook = true;
                } else {
                    // A limited role sees the class course tab in every case and the class music
                    // tab unless only teacher material is wanted.
                    isShowClassMusic = !isOnlyTeacherMaterial;
                    isShowClassCourse = true;
                }
                if (!TextUtils.isEmpty(eFrom)) {
                    this.eFrom = eFrom;
                }
            }
        }


        /**
         * initView adds the lecture-book tab only when this flag is true and setLectureId has set
         * a non-null id.
         */
        public void setHasLectureBook(boolean hasLectureBook) {
            this.hasLectureBook = hasLectureBook;
        }

        public void setLectureId(String lectureId) {
            this.lectureId = lectureId;
        }

        /**
         * Forwarded to the share, school and upload subviews, but not to the class-group subviews.
         */
        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public void setHasLiveContent(boolean hasLiveContent) {
            this.hasLiveContent = hasLiveContent;
        }
    }
}
