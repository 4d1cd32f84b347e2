package com.quanevan.tyty.inst.ui.select.media;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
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
import com.quanevan.common.app.eLan;
import com.quanevan.common.cominterface.FinishCallback;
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
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.media.model.eMyMediaQueryType;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.GroupsResponse;
import com.quanevan.service.social.model.PaidBookTypeConstant;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eUseType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ButtonBar;
import com.quanevan.tyty.common.customView.ButtonHolder;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.user.CustomConfigHolder;
import com.quanevan.tyty.common.tools.MainDataHelper;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.books.BookCategoryPage;
import com.quanevan.tyty.inst.ui.books.BookListPage;
import com.quanevan.tyty.inst.ui.books.SimpleHeaderSubview;
import com.quanevan.tyty.inst.ui.books.ModuleBookSubview;
import com.quanevan.tyty.inst.ui.books.SchoolCoursewarePage;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.course.courselist.editLecturebook.SelectContent;
import com.quanevan.tyty.inst.ui.group.list.GroupListTabs;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.ShareListListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.ShareListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.SimpleLessonSelectListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.eShowSelectType;
import com.quanevan.tyty.inst.ui.select.media.subview.AmuseLearnPage;
import com.quanevan.tyty.inst.ui.select.media.subview.BigCatPage;
import com.quanevan.tyty.inst.ui.select.media.subview.CategoryTabPage;
import com.quanevan.tyty.inst.ui.select.media.subview.ChinesePage;
import com.quanevan.tyty.inst.ui.select.media.subview.CourseWareSubview;
import com.quanevan.tyty.inst.ui.select.media.subview.DubbingPage;
import com.quanevan.tyty.inst.ui.select.media.subview.EnglishPage;
import com.quanevan.tyty.inst.ui.select.media.subview.FavoriteListPage;
import com.quanevan.tyty.inst.ui.select.media.subview.GroupBookPage;
import com.quanevan.tyty.inst.ui.select.media.subview.GroupMediaPage;
import com.quanevan.tyty.inst.ui.select.media.subview.GroupSharePage;
import com.quanevan.tyty.inst.ui.select.media.subview.LectureBookListSubview;
import com.quanevan.tyty.inst.ui.select.media.subview.LiveContentTabsSubview;
import com.quanevan.tyty.inst.ui.select.media.subview.PaperListSubview;
import com.quanevan.tyty.inst.ui.select.media.subview.MediaSelectTabPage;
import com.quanevan.tyty.inst.ui.select.media.subview.MediaSourcePage;
import com.quanevan.tyty.inst.ui.select.media.subview.SecondSharePage;
import com.quanevan.tyty.inst.ui.select.media.subview.ShareCategoryPage;
import com.quanevan.tyty.inst.ui.select.media.subview.ShareFilter;
import com.quanevan.tyty.inst.ui.select.media.subview.PaperRequesterFactory;
import com.quanevan.tyty.inst.ui.user.info.profile.SubviewCloser;
import com.quanevan.tyty.qpinst.ui.books.PortBookListPage;
import com.quanevan.tyty.qpinst.ui.select.media.SelectBookPortActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Relies on the tab machinery inherited from SelectContentActivity (addTab, selectTab,
 * addSecondaryTab, addButtonTab, subviewPanel, showLoading, hideLoading). Because it implements
 * SubviewCloser, passing this to a page that expects a closer lets that page reach closeSubview,
 * which closes the school panel.
 */
public class SelectBookActivity extends SelectContentActivity implements SubviewCloser {

    /**
     * Content holder for the category tab. It is created in buildDubbingTabs (landscape) or in
     * buildMusicTabs (book-area tab), and must exist before loadCategories' callback runs, because
     * that callback and showNoTeacherShareData call setContent on it.
     */
    private ContentSubview areaPanel;

    /**
     * Holds the user's own media list page; both build paths assign it. onKeyDown and finish read
     * its stack size to decide whether to close a page instead of leaving the activity.
     */
    private ContentSubview myContentPanel;
    /**
     * Set only when buildMusicTabs adds the school-material tab for principals or admins;
     * otherwise it stays null, which is why closeSubview checks it before closing.
     */
    private ContentSubview schoolPanel;
    /**
     * Created in addChineseEnglishTabs just before loadChineseCategories, whose callback fills it
     * or shows the empty page in it.
     */
    private ContentSubview chinesePanel;
    /**
     * Created in addChineseEnglishTabs just before loadEnglishCategories, whose callback fills it
     * or shows the empty page in it.
     */
    private ContentSubview englishPanel;
    /**
     * Created by addSmartClassTab and filled with a ShareCategoryPage by loadGroupCategories once
     * categories are found.
     */
    private ContentSubview seriesCoursesPanel;
    /**
     * Built only when recent history is shown and the app isn't in limited mode; it is still
     * passed to the other PaperListSubview and BigCatPage constructors, so it can be null there.
     */
    private ContentSubview recentHistoryPanel;
    /**
     * Read from the "showKey" extra at the start of initView; almost every tab decision reads its
     * flags, so it must be set before any builder runs.
     */
    private Parameter showParameter;

    /**
     * Arrows are kept in fields so the tab-change listener in buildMusicTabs can swap them between
     * the white (selected) and black (deselected) drawables.
     */
    private ImageView publicArrow;
    private ImageView dubbingArrow;
    private ImageView bookAreaArrow;

    /**
     * Taken from the "isOnlySearchBook" extra (default false) and passed on to the category,
     * book-list and my-media pages.
     */
    private boolean onlySearchBook;

    /**
     * Origin read from the "ActiveOriginKey" extra; it is null when the activity was started
     * without one. It is passed to each GroupMediaPage built here.
     */
    private eActiveOrigin activeOrigin2;

    @Override
    public void closeSubview() {
        if (schoolPanel != null) {
            schoolPanel.close();
        }
    }

    /**
     * Builds a Parameter through the nine-argument constructor: justCategories false,
     * hasClassLesson true, removeSchoolBookItem true, hasRecordShow true unless in embedded mode,
     * hasSelfmade true, isDubbingTask false, hasDubbing false, hasPublicMetrial from the
     * public-content permission, hasRecordProduct from hasRecordingWork. It then turns recent
     * history on and the maths tab off; hasAgcTypeTab keeps its field default of true.
     */
    public static Parameter finishWithResult() {
        Parameter parameter = new Parameter(false, true, true, !AppContext.isEmbeddedMode(), true, false, false, AppContext.PermissionConfig.hasPublicContent(), AppContext.PermissionConfig.hasRecordingWork);
        parameter.hasRecentHistory = true;
        parameter.hasMathematical = false;
        return parameter;
    }

    /**
     * Same as finishWithResult except justCategories is true and hasSelfmade is false, so in
     * buildMusicTabs the self-made tab can still appear only through the owner check.
     */
    public static Parameter createTeacherParameter() {
        Parameter parameter = new Parameter(true, true, true, !AppContext.isEmbeddedMode(), false, false, false, AppContext.PermissionConfig.hasPublicContent(), AppContext.PermissionConfig.hasRecordingWork);
        parameter.hasRecentHistory = true;
        parameter.hasMathematical = false;
        return parameter;
    }

    /**
     * Forwards with multiSelect and onlySearchBook both false.
     */
    public static void startSelectBook(BaseActivity activity, iActivityListenerCreator listenerCreator, Parameter parameter, ActivityLauncher.ActivityResultCallback callback) {
        startSelectBookWithFlags(activity, listenerCreator, parameter, false, false, callback);
    }

    public static void startSelectBookWithOrigin(BaseActivity activity, iActivityListenerCreator listenerCreator, Parameter parameter, eActiveOrigin origin, ActivityLauncher.ActivityResultCallback callback) {
        // VersionSelector.chooseClassWhenL picks which of the two activity classes is started, so
        // both receive the same extras.
        Intent intent = new Intent(activity, VersionSelector.chooseClassWhenL(SelectBookActivity.class, SelectBookPortActivity.class));
        // The creator extra is optional here, but several builders cast and use it, so callers
        // that enable recent history or record show must supply one.
        if (listenerCreator != null) {
            intent.putExtra("kActivityLisstenerCreator", listenerCreator);
        }
        intent.putExtra("showKey", parameter);
        // Unlike startSelectBookWithFlags, this launcher sets the origin extra and no multi-select
        // extra.
        intent.putExtra("ActiveOriginKey", origin);
        intent.putExtra("isOnlySearchBook", false);
        activity.startForResult(intent, callback);
    }

    /**
     * Forwards the caller's onlySearchBook to startSelectBookWithFlags together with the given
     * creator and parameter.
     */
    public static void startSelectBookMultiSelect(BaseActivity activity, boolean onlySearchBook, iActivityListenerCreator listenerCreator, Parameter parameter, ActivityLauncher.ActivityResultCallback callback) {
        startSelectBookWithFlags(activity, listenerCreator, parameter, false, onlySearchBook, callback);
    }

    /**
     * The extra keys written here ("kActivityLisstenerCreator", "showKey", "isOnlySearchBook") are
     * the exact strings initView and the builders read back; renaming one side alone makes the
     * activity see missing extras.
     */
    public static void startSelectBookWithFlags(BaseActivity activity, iActivityListenerCreator listenerCreator, Parameter parameter, boolean multiSelect, boolean onlySearchBook, ActivityLauncher.ActivityResultCallback callback) {
        Intent intent = new Intent(activity, VersionSelector.chooseClassWhenL(SelectBookActivity.class, SelectBookPortActivity.class));
        if (listenerCreator != null) {
            intent.putExtra("kActivityLisstenerCreator", listenerCreator);
        }
        intent.putExtra("showKey", parameter);
        intent.putExtra("MultiSelectKey", multiSelect);
        intent.putExtra("isOnlySearchBook", onlySearchBook);
        activity.startForResult(intent, callback);
    }

    @Override
    public void initView() {
        // Parameter is Serializable, so it arrives as a deserialized instance and the fromListen
        // change below affects only this activity's instance.
        showParameter = (Parameter) getIntent().getSerializableExtra("showKey");
        onlySearchBook = getIntent().getBooleanExtra("isOnlySearchBook", false);
        activeOrigin2 = (eActiveOrigin) getIntent().getSerializableExtra("ActiveOriginKey");
        // Example: launched through startSelectBookWithOrigin with eActiveOrigin.listenTrain,
        // fromListen becomes true, which later hides the Hulala and Champion book tabs in
        // buildMusicTabs.
        if (null != activeOrigin2 && activeOrigin2 == eActiveOrigin.listenTrain) {
            showParameter.fromListen = true;
        }
        // Embedded mode takes the listen/dubbing path; every other mode adds the leading tabs here
        // and builds the rest after the group request.
        if (AppContext.isEmbeddedMode()) {
            buildListenTabs();
        } else {
            // Limited mode suppresses recent history even when the Parameter asks for it.
            if (showParameter.hasRecentHistory && !AppContext.isLimitedMode()) {
                recentHistoryPanel = new ContentSubview(this);
                eUseType useType;
                // The creator is asked for a listener and the result's type picks the use type: a
                // SelectContent listener means course, anything else means workcell.
                if (((iActivityListenerCreator) getIntent().getSerializableExtra("kActivityLisstenerCreator")).create(activityLauncher) instanceof SelectContent)
                    useType = eUseType.course;
                else
                    useType = eUseType.workcell;
                // The anonymous closer closes recentHistoryPanel itself, so the page can close its
                // own container.
                PaperListSubview indexMediaPage = new PaperListSubview(this, useType, this, this, recentHistoryPanel, new SubviewCloser() {
                    @Override
                    public void closeSubview() {
                        recentHistoryPanel.close();
                    }
                });
                recentHistoryPanel.setContent(indexMediaPage);
                addTab(createTabBar(solid.ren.skinlibrary.b.h.c(R.string.button_zjsy)), solid.ren.skinlibrary.b.h.c(R.string.button_zjsy), recentHistoryPanel);
            }
            // Both the flag and a lecture id are required; setHasLectureBook without setLectureId
            // adds no tab.
            if (showParameter.hasLectureBook && null != showParameter.lectureId && !AppContext.isLimitedMode()) {
                LectureBookListSubview lectureBookPage = new LectureBookListSubview(this, showParameter.lectureId, this);
                addTab(createTabBar(solid.ren.skinlibrary.b.h.c(R.string.title_show_lecturebooks_skjc)), solid.ren.skinlibrary.b.h.c(R.string.title_show_lecturebooks_skjc), lectureBookPage);
            }

            if (showParameter.hasLiveContent && !AppContext.isLimitedMode()) {
                LiveContentTabsSubview livePage = new LiveContentTabsSubview(this, this);
                addTab(createTabBar(solid.ren.skinlibrary.b.h.c(R.string.title_living_zbkj)), solid.ren.skinlibrary.b.h.c(R.string.title_living_zbkj), livePage);
            }
            // The remaining tabs are built only after the group request completes, so the class
            // tab added by handleGroupsResponse comes before them in tab order.
            loadGroupsThenFinish(showParameter.hasClassLesson, this::onClassLessonMusicChanged);
        }
    }

    /**
     * loadGroupsThenFinish always passes true; the flag is not used and the music path is always
     * built.
     */
    private void onClassLessonMusicChanged(boolean hasClassLesson) {
        buildMusicTabs();
    }

    /**
     * Mirrors the leading tabs of initView for embedded mode, with two differences: the live tab
     * is skipped in portrait, and the lecture-book tab is not gated on limited mode.
     */
    private void buildListenTabs() {
        if (showParameter.hasRecentHistory && !AppContext.isLimitedMode()) {
            recentHistoryPanel = new ContentSubview(this);
            eUseType useType;
            if (((iActivityListenerCreator) getIntent().getSerializableExtra("kActivityLisstenerCreator")).create(activityLauncher) instanceof SelectContent)
                useType = eUseType.course;
            else
                useType = eUseType.workcell;
            PaperListSubview indexMediaPage = new PaperListSubview(this, useType, this, this, recentHistoryPanel, new SubviewCloser() {
                @Override
                public void closeSubview() {
                    recentHistoryPanel.close();
                }
            });
            recentHistoryPanel.setContent(indexMediaPage);
            addTab(createTabBar(solid.ren.skinlibrary.b.h.c(R.string.button_zjsy)), solid.ren.skinlibrary.b.h.c(R.string.button_zjsy), recentHistoryPanel);
        }
        if (showParameter.hasLiveContent && !AppContext.isLimitedMode() && !AppContext.isPortrait()) {
            LiveContentTabsSubview livePage = new LiveContentTabsSubview(this, this);
            addTab(createTabBar(solid.ren.skinlibrary.b.h.c(R.string.title_living_zbkj)), solid.ren.skinlibrary.b.h.c(R.string.title_living_zbkj), livePage);
        }
        if (showParameter.hasLectureBook && null != showParameter.lectureId) {
            LectureBookListSubview lectureBookPage = new LectureBookListSubview(this, showParameter.lectureId, this);
            addTab(createTabBar(solid.ren.skinlibrary.b.h.c(R.string.title_show_lecturebooks_skjc)), solid.ren.skinlibrary.b.h.c(R.string.title_show_lecturebooks_skjc), lectureBookPage);
        }

        // In portrait no group request is made and no class tab is added; landscape fetches groups
        // first so the class tab precedes the dubbing tabs.
        if (AppContext.isPortrait()) {
            buildDubbingTabs();
        } else {
            loadGroupsThenFinish(showParameter.hasClassLesson, this::onClassLessonDubbingChanged);
        }
    }

    /**
     * Receives the flag from loadGroupsThenFinish and ignores it.
     */
    private void onClassLessonDubbingChanged(boolean hasClassLesson) {
        buildDubbingTabs();
    }

    private void buildDubbingTabs() {
        // Example: isDubbingTask true with dubbing permission gives 2; hasSelfDubbing with
        // permission gives 0; without the dubbing permission both checks fail, so the value is 1
        // whatever the flags say.
        int ownerType = 0;
        if (showParameter.isDubbingTask && AppContext.PermissionConfig.hasDubbing()) {
            ownerType = 2;
        } else if (showParameter.hasSelfDubbing && AppContext.PermissionConfig.hasDubbing()) {
            ownerType = 0;
        } else {
            ownerType = 1;
        }
        myContentPanel = new ContentSubview(this);
        // The lambda calls closeMyContent, which closes myContentPanel, so the page closes its own
        // container.
        PaperListSubview myMediaPage = new PaperListSubview(this, eMyMediaQueryType.ugc, true, ownerType, this, this, myContentPanel, onlySearchBook, () -> closeMyContent());
        myContentPanel.setContent(myMediaPage);

        // True only when the config has no my-content permission and the user's profile is the
        // owner; with the permission present the tab depends on the self-made check instead.
        boolean hasPerm = AppContext.PermissionConfig.hasMyContent ? false : AppContext.UserRole.profile.isOwner;
        // A dubbing task for a profile without dubbing hides the tab even when the permission
        // checks pass.
        boolean taskNotPerm = showParameter.isDubbingTask && false == AppContext.UserRole.profile.hasDubbing;
        // Example: hasMyContent true, hasSelfmade true, not trial, not a dubbing task, not limited
        // mode: the tab is added; if hasMyContent is false and the user is not the owner, no tab.
        if (hasPerm || ((showParameter.hasSelfmade && !AppContext.isTrialMode()) && AppContext.PermissionConfig.hasMyContent)) {
            if (!taskNotPerm && !AppContext.isLimitedMode()) {
                addTab(createTabBar(solid.ren.skinlibrary.b.h.c(R.string.button_htsc)), solid.ren.skinlibrary.b.h.c(R.string.button_htsc), myContentPanel);
            }
        }

        // Portrait shows a single PortBookListPage tab; landscape shows the category tab whose
        // content arrives from loadCategories.
        if (AppContext.isPortrait()) {
            PortBookListPage bookListPage = new PortBookListPage(getBaseActivity(), this, true, true);
            addTab(createTabBar(solid.ren.skinlibrary.b.h.c(R.string.title_qygkke)), solid.ren.skinlibrary.b.h.c(R.string.title_qygkke), bookListPage);

        } else {
            // Chinese language uses the full category layout, any other language the small one;
            // the same choice is repeated for every custom tab button in this class.
            View categoryContainer = ViewFactory.inflate(this, AppContext.settings.language == eLan.ch ? R.layout.container_category_manage : R.layout.container_category_manage_small);
            ImageView arrow = (ImageView) categoryContainer.findViewById(R.id.category_manage_arrow);
            if (null != arrow) {
                arrow.setImageDrawable(solid.ren.skinlibrary.b.h.b(R.drawable.ls_sort_right_black_arrows));
            }
            ButtonHolder holder = new ButtonHolder(categoryContainer);
            TextView contentButon = holder.button;
            ViewUtils.applyTextStyle(contentButon);
            // The arrow is stored as the button's tag, and the category manage arrow view may be
            // absent from the layout, which is why it is null-checked.
            holder.button.setTag(arrow);

            areaPanel = new ContentSubview(this);
            addTab(holder, solid.ren.skinlibrary.b.h.c(R.string.button_ydq), areaPanel);
            // areaPanel is assigned just above, which the request callback relies on when it calls
            // setContent.
            loadCategories(holder);
        }

        // Module tabs come after the category tab and before the favorites tab in this path.
        addModuleTabs();

        if (!AppContext.isPortrait()) {
            BaseListFragment resPage;
            // Students get the media source page here, everyone else the favorites list.
            if (AppContext.UserRole.isStudent()) {
                resPage = new MediaSourcePage(getBaseActivity(), this, this);
            } else {
                resPage = new FavoriteListPage(this, eMyMediaQueryType.favorites, true, 0, this, this);
            }
            addTab(createTabBar(solid.ren.skinlibrary.b.h.c(R.string.button_scnr_shou)), solid.ren.skinlibrary.b.h.c(R.string.button_scnr_shou), resPage);
        }

        // Courseware is hidden for dubbing tasks even when hasAgcTypeTab is set.
        if (showParameter.hasAgcTypeTab && !showParameter.isDubbingTask) {
            iActivityListenerCreator listenerCreator = (iActivityListenerCreator) getIntent().getSerializableExtra("kActivityLisstenerCreator");
            ShareListener shareListener = null;
            SimpleLessonSelectListener simpleLessonSelectListener = null;
            if (null != listenerCreator) {
                // The same listener object is tested against both interfaces, so it can fill both
                // arguments, one, or neither (leaving them null for CourseWareSubview).
                Object listener = listenerCreator.create(activityLauncher);
                if (listener instanceof SimpleLessonSelectListener)
                    simpleLessonSelectListener = (SimpleLessonSelectListener) listener;
                if (listener instanceof ShareListener)
                    shareListener = (ShareListener) listener;
            }
            if (AppContext.PermissionConfig.hasSubjectCourseWare() || AppContext.PermissionConfig.hasGeneralCourseWare()) {
                coursewarePanel = new ContentSubview(getBaseActivity());
                CourseWareSubview coursewarePage = new CourseWareSubview(getBaseActivity(), false, false, shareListener, simpleLessonSelectListener, coursewarePanel);
                coursewarePanel.setContent(coursewarePage);
                addTab(createTabBar(solid.ren.skinlibrary.b.h.c(R.string.title_wkcz)), solid.ren.skinlibrary.b.h.c(R.string.title_wkcz), coursewarePanel);
            }
        }

        // Reselects the first tab once every synchronous tab exists.
        selectTab(0);
    }

    private void closeMyContent() {
        // Used as the closer for the my-media page built in buildDubbingTabs.
        myContentPanel.close();
    }

    /**
     * Builds everything after the leading tabs in non-embedded mode; tab order follows the order
     * of the blocks below.
     */
    private void buildMusicTabs() {
        // With sheet-music content only the music tabs are built and the method returns, so none
        // of the book, dubbing or module tabs and no tab-change listener are set up.
        if (AppContext.PermissionConfig.hasSheetMusicContent) {
            if (showParameter.hasMusic) {
                addTab(createTabBar(solid.ren.skinlibrary.b.h.c(R.string.button_school_muisc)), solid.ren.skinlibrary.b.h.c(R.string.button_school_muisc), schoolPanel);
                loadGroupsForMusic();
                addTab(createTabBar(solid.ren.skinlibrary.b.h.c(R.string.button_my_muisc)), solid.ren.skinlibrary.b.h.c(R.string.button_my_muisc), schoolPanel);
            }
            if (showParameter.hasMusicTeach) {
                addTab(createTabBar(solid.ren.skinlibrary.b.h.c(R.string.button_school_course)), solid.ren.skinlibrary.b.h.c(R.string.button_school_course), schoolPanel);
                // The group request is made once even when both hasMusic and hasMusicTeach are
                // set, because this branch runs only without hasMusic.
                if (!showParameter.hasMusic)
                    loadGroupsForMusic();
                addTab(createTabBar(solid.ren.skinlibrary.b.h.c(R.string.button_my_course)), solid.ren.skinlibrary.b.h.c(R.string.button_my_course), schoolPanel);
            }
            return;
        }
        // Dubbing tasks skip every book-source tab in this block and go straight to the exam paper
        // and dubbing tabs.
        if (!showParameter.isDubbingTask) {
            if (showParameter.showBookArea && AppContext.PermissionConfig.hasReadContent() && !AppContext.isLimitedMode()) {
                // Called before the book-area tab so the smart class tab sits in front of it.
                addSmartClassTab();

                View categoryContainer = ViewFactory.inflate(this, AppContext.settings.language == eLan.ch ? R.layout.container_category_manage : R.layout.container_category_manage_small);
                bookAreaArrow = (ImageView) categoryContainer.findViewById(R.id.category_manage_arrow);
                if (null != bookAreaArrow) {
                    bookAreaArrow.setImageDrawable(solid.ren.skinlibrary.b.h.b(R.drawable.ls_sort_right_black_arrows));
                }
                ButtonHolder holder = new ButtonHolder(categoryContainer);
                TextView contentButon = holder.button;
                ViewUtils.applyTextStyle(contentButon);
                holder.button.setTag(bookAreaArrow);

                areaPanel = new ContentSubview(this);
                addTab(holder, solid.ren.skinlibrary.b.h.c(R.string.button_ydq), areaPanel);
                // The content of areaPanel is set later by the request callback; the tab is added
                // first with an empty panel.
                loadCategories(holder);
            }

            if (AppContext.PermissionConfig.hasNGBook() && showParameter.hasNGbook) {
                ContentSubview ngBookPanel = new ContentSubview(this);
                // Each content source has its own requester from PaperRequesterFactory; the page
                // title passed to PaperListSubview matches the tab label.
                PagedRequester<Paper> requester = PaperRequesterFactory.getNationalGeographicRequester(hostActivity);
                PaperListSubview area1SubPage = new PaperListSubview(this, solid.ren.skinlibrary.b.h.c(R.string.button_gjdlfj), requester, this, this, recentHistoryPanel, () -> {
                    // The lambda hands this panel to a static helper, so the page closes only its
                    // own container.
                    closeNgBookPanel(ngBookPanel);
                });
                ngBookPanel.setContent(area1SubPage);

                addTab(createTabBar(solid.ren.skinlibrary.b.h.c(R.string.button_gjdlfj)), solid.ren.skinlibrary.b.h.c(R.string.button_gjdlfj), ngBookPanel);
            }

            if (AppContext.PermissionConfig.hasNGbookExplain() && showParameter.hasNGbookExplain) {
                ContentSubview ngExplainPanel = new ContentSubview(this);
                PagedRequester<Paper> requester = PaperRequesterFactory.getNationalGeographicExplainRequester(hostActivity);
                PaperListSubview area1SubPage = new PaperListSubview(this, solid.ren.skinlibrary.b.h.c(R.string.button_geo_explain), requester, this, this, recentHistoryPanel, () -> {
                    closeNgExplainPanel(ngExplainPanel);
                });
                ngExplainPanel.setContent(area1SubPage);

                addTab(createTabBar(solid.ren.skinlibrary.b.h.c(R.string.button_geo_explain)), solid.ren.skinlibrary.b.h.c(R.string.button_geo_explain), ngExplainPanel);
            }

            if (AppContext.PermissionConfig.hasNGbookInterestingGuide() && showParameter.hasNGbookInterestingGuide) {
                ContentSubview ngInterestingGuidePanel = new ContentSubview(this);
                PagedRequester<Paper> requester = PaperRequesterFactory.getInterestingGuideRequester(hostActivity);
                PaperListSubview area1SubPage = new PaperListSubview(this, solid.ren.skinlibrary.b.h.c(R.string.button_geo_guide), requester, this, this, recentHistoryPanel, () -> {
                    closeInterestingGuidePanel(ngInterestingGuidePanel);
                });
                ngInterestingGuidePanel.setContent(area1SubPage);

                addTab(createTabBar(solid.ren.skinlibrary.b.h.c(R.string.button_geo_guide)), solid.ren.skinlibrary.b.h.c(R.string.button_geo_guide), ngInterestingGuidePanel);
            }

            if (AppContext.PermissionConfig.hasAiReadTogether() && showParameter.hasAiReadTogether) {
                ContentSubview aiReadPanel = new ContentSubview(this);
                PagedRequester<Paper> requester = PaperRequesterFactory.getClownReadingHouseRequester(hostActivity);
                // The method reference binds to this panel instance, giving the same closer as the
                // lambdas above.
                PaperListSubview area1SubPage = new PaperListSubview(this, solid.ren.skinlibrary.b.h.c(R.string.button_ai_read_together), requester, this, this, recentHistoryPanel, aiReadPanel::close);
                aiReadPanel.setContent(area1SubPage);

                addTab(createTabBar(solid.ren.skinlibrary.b.h.c(R.string.button_ai_read_together)), solid.ren.skinlibrary.b.h.c(R.string.button_ai_read_together), aiReadPanel);
            }

            if (AppContext.PermissionConfig.hasBigCat() && showParameter.hasBigCat) {
                BigCatPage bigcatPage = new BigCatPage(this, this, this, recentHistoryPanel);
                addTab(createTabBar(solid.ren.skinlibrary.b.h.c(R.string.title_big_cat)), solid.ren.skinlibrary.b.h.c(R.string.title_big_cat), bigcatPage);
            }
            // Tab flag HaiMaKnight is checked together with its permission; both must be true.
            if (AppContext.PermissionConfig.hasHaiMaKnight() && showParameter.HaiMaKnight) {
                ContentSubview haimaPanel = new ContentSubview(this);
                PagedRequester<Paper> requester = PaperRequesterFactory.getHaiMaKnightRequester(hostActivity);
                PaperListSubview area1SubPage = new PaperListSubview(this, solid.ren.skinlibrary.b.h.c(R.string.button_hmqsxl), requester, this, this, recentHistoryPanel, () -> {
                    closeHaiMaPanel(haimaPanel);
                });
                haimaPanel.setContent(area1SubPage);

                addTab(createTabBar(solid.ren.skinlibrary.b.h.c(R.string.button_hmqsxl)), solid.ren.skinlibrary.b.h.c(R.string.button_hmqsxl), haimaPanel);
            }
            if (showParameter.hasHMBook && AppContext.PermissionConfig.hasHaiMa() && !AppContext.isLimitedMode()) {
                ContentSubview physicsPanel = new ContentSubview(this);
                PagedRequester<Paper> requester = PaperRequesterFactory.getHmketangBookRequester(hostActivity);
                // The closer closes only physicsPanel, the container this page was placed in.
                PaperListSubview physicsPage = new PaperListSubview(this, solid.ren.skinlibrary.b.h.c(R.string.button_hmkt), requester, this, this, recentHistoryPanel, new SubviewCloser() {
                    @Override
                    public void closeSubview() {
                        physicsPanel.close();
                    }
                });
                physicsPanel.setContent(physicsPage);
                addTab(createTabBar(solid.ren.skinlibrary.b.h.c(R.string.button_hmkt)), solid.ren.skinlibrary.b.h.c(R.string.button_hmkt), physicsPanel);
            }

            // Only principals or admins outside trial and limited mode, with school-content
            // permission and showSchoolMateral on, get the school-material tab; this is the only
            // place schoolPanel is assigned.
            if ((AppContext.UserRole.isPrincipal() || AppContext.UserRole.isAdmin()) && showParameter.showSchoolMateral && !AppContext.isTrialMode() && AppContext.PermissionConfig.hasSchoolContent && !AppContext.isLimitedMode()) {
                schoolPanel = new ContentSubview(getBaseActivity());
                // The category id is "0" and the page is given schoolPanel plus the activity
                // twice.
                BookCategoryPage bookCategoryPage = new BookCategoryPage(getBaseActivity(), "0", solid.ren.skinlibrary.b.h.c(R.string.title_qbnr), true, onlySearchBook, this, schoolPanel, this);
                schoolPanel.setContent(bookCategoryPage);
                addTab(createTabBar(solid.ren.skinlibrary.b.h.c(R.string.button_qbnr)), solid.ren.skinlibrary.b.h.c(R.string.button_qbnr), schoolPanel);
            }

            if (showParameter.hasPublicMetrial && MainDataHelper.isItemAvailable(eMainItemActionType.publicContent) && AppContext.PermissionConfig.hasPublicContent() && !AppContext.isLimitedMode()) {
                View publicContainer = ViewFactory.inflate(this, AppContext.settings.language == eLan.ch ? R.layout.container_category_manage : R.layout.container_category_manage_small);

                // Empty strings are passed for the first two text arguments and a null type,
                // unlike the Hulala and Champion tabs below, which pass a type string.
                BookListPage categoryListPage = new BookListPage(getBaseActivity(), "", "", true, onlySearchBook, null, this);
                ButtonHolder publicHolder = new ButtonHolder(publicContainer);
                // Kept in publicArrow so the tab-change listener can recolor it.
                publicArrow = (ImageView) publicContainer.findViewById(R.id.category_manage_arrow);
                TextView contentButon = publicHolder.button;
                ViewUtils.applyTextStyle(contentButon);
                publicHolder.button.setTag(publicArrow);
                addTab(publicHolder, solid.ren.skinlibrary.b.h.c(R.string.button_gljc), categoryListPage);
                // Touch handling on the tab button is delegated to the page's own listener.
                publicHolder.button.setOnTouchListener(categoryListPage.getTouchListener());
            }

            if (showParameter.hasAmuseLearnBook && AppContext.PermissionConfig.hasAmuseLearn() && !AppContext.isLimitedMode()) {
                // When the creator extra is a SelectLessonsAddToPlayerlist.Parameter, the
                // amuse-learn tab is not offered.
                if (!(getIntent().getSerializableExtra("kActivityLisstenerCreator") instanceof SelectLessonsAddToPlayerlist.Parameter))
                    addActionTab(eMainItemActionType.amuseLearn);
            }
            if (showParameter.hasLoveWithWord && AppContext.PermissionConfig.hasLoveWithWord() && !AppContext.isLimitedMode()) {
                addActionTab(eMainItemActionType.loveWithWord);
            }
            SelectBookCreateHomework.Parameter parameter = null;
            // Example: any other creator type leaves parameter null, so isShowWithTaskType is true
            // and only the flag and permission decide.
            if (getIntent().getSerializableExtra("kActivityLisstenerCreator") instanceof SelectBookCreateHomework.Parameter)
                parameter = (SelectBookCreateHomework.Parameter) (getIntent().getSerializableExtra("kActivityLisstenerCreator"));
            // Record and exam tasks don't show the attainment books
            boolean isShowWithTaskType = parameter != null && (eTaskType.record == parameter.taskType || eTaskType.exam == parameter.taskType) ? false : true;
            if (showParameter.hasAttainment && AppContext.PermissionConfig.hasAttainment() && isShowWithTaskType) {
                addActionTab(eMainItemActionType.attainment);
            }
        }

        // The exam paper tab is outside the dubbing-task check, so dubbing tasks can still show
        // it.
        if (AppContext.PermissionConfig.hasExaminationPaper() && showParameter.hasExaminationPaper && !AppContext.isLimitedMode()) {
            addExamPaperTab();
        }

        int ownerType = 0;
        // Same owner-type rule as buildDubbingTabs: 2 for a permitted dubbing task, 0 for
        // permitted self dubbing, 1 otherwise.
        if (showParameter.isDubbingTask && AppContext.PermissionConfig.hasDubbing()) {
            ownerType = 2;
        } else if (showParameter.hasSelfDubbing && AppContext.PermissionConfig.hasDubbing()) {
            ownerType = 0;
        } else {
            ownerType = 1;
        }
        // The panel is built even when the tab below is not added, because onKeyDown and finish
        // read it in embedded mode.
        myContentPanel = new ContentSubview(this);
        PaperListSubview myMediaPage = new PaperListSubview(this, eMyMediaQueryType.ugc, true, ownerType, this, this, myContentPanel, onlySearchBook, new SubviewCloser() {
            @Override
            public void closeSubview() {
                myContentPanel.close();
            }
        });
        myContentPanel.setContent(myMediaPage);

        if (AppContext.PermissionConfig.hasDubbing()) {
            // Either a dubbing task or the hasDubbing flag shows the dubbing tab when the
            // permission and mode allow.
            if ((showParameter.isDubbingTask || showParameter.hasDubbing) && !AppContext.isLimitedMode()) {
                DubbingPage dubbingPage = new DubbingPage(this, this);
                View dubbingContainer = ViewFactory.inflate(this, AppContext.settings.language == eLan.ch ? R.layout.container_category_manage : R.layout.container_category_manage_small);

                ButtonHolder dubbingHolder = new ButtonHolder(dubbingContainer);
                dubbingArrow = (ImageView) dubbingContainer.findViewById(R.id.category_manage_arrow);
                if (null != dubbingArrow) {
                    // The arrow starts white when hasDubbing is set and black otherwise.
                    dubbingArrow.setImageDrawable(solid.ren.skinlibrary.b.h.b(showParameter.hasDubbing ? R.drawable.ls_sort_right_white_arrows : R.drawable.ls_sort_right_black_arrows));
                }
                TextView contentButon = dubbingHolder.button;
                ViewUtils.applyTextStyle(contentButon);
                dubbingHolder.button.setTag(dubbingArrow);
                addTab(dubbingHolder, solid.ren.skinlibrary.b.h.c(R.string.button_sppy), dubbingPage);
                dubbingHolder.button.setOnTouchListener(dubbingPage.getTouchListener());
            }

        }

        // Same owner and self-made rule as buildDubbingTabs, with a different tab label.
        boolean hasPerm = AppContext.PermissionConfig.hasMyContent ? false : AppContext.UserRole.profile.isOwner;
        boolean taskNotPerm = showParameter.isDubbingTask && false == AppContext.UserRole.profile.hasDubbing;
        if (hasPerm || ((showParameter.hasSelfmade && !AppContext.isTrialMode()) && AppContext.PermissionConfig.hasMyContent)) {
            if (!taskNotPerm && !AppContext.isLimitedMode()) {
                addTab(createTabBar(solid.ren.skinlibrary.b.h.c(R.string.button_htzzjc)), solid.ren.skinlibrary.b.h.c(R.string.button_htzzjc), myContentPanel);
            }
        }


        // Listen-origin launches never show this tab; fromListen is set in initView for the
        // listenTrain origin.
        if (!showParameter.fromListen && AppContext.PermissionConfig.isHasHulala() && showParameter.isShowHashulalaWithTaskType && !AppContext.isLimitedMode()) {
            View categoryContainer = ViewFactory.inflate(this, AppContext.settings.language == eLan.ch ? R.layout.container_category_manage : R.layout.container_category_manage_small);

            // The "Hulala_Book" string is what separates this page's content from the Champion tab
            // below, which differs only in that string and its label.
            BookListPage puclicPage = new BookListPage(getBaseActivity(), "", "", true, onlySearchBook, "Hulala_Book", this);
            ButtonHolder holder = new ButtonHolder(categoryContainer);
            ImageView arrow = (ImageView) categoryContainer.findViewById(R.id.category_manage_arrow);
            if (null != arrow) {
                arrow.setImageDrawable(solid.ren.skinlibrary.b.h.b(R.drawable.ls_sort_right_black_arrows));
            }
            TextView contentButon = holder.button;
            ViewUtils.applyTextStyle(contentButon);
            holder.button.setTag(arrow);
            addTab(holder, solid.ren.skinlibrary.b.h.c(R.string.button_hulala_content), puclicPage);
            holder.button.setOnTouchListener(puclicPage.getTouchListener());
        }

        if (!showParameter.fromListen && AppContext.PermissionConfig.hasChampionBook() && showParameter.isShowChimpionWithTaskType && !AppContext.isLimitedMode()) {
            View categoryContainer = ViewFactory.inflate(this, AppContext.settings.language == eLan.ch ? R.layout.container_category_manage : R.layout.container_category_manage_small);

            BookListPage puclicPage = new BookListPage(getBaseActivity(), "", "", true, onlySearchBook, "Champion_Book", this);
            ButtonHolder holder = new ButtonHolder(categoryContainer);
            ImageView arrow = (ImageView) categoryContainer.findViewById(R.id.category_manage_arrow);
            if (null != arrow) {
                arrow.setImageDrawable(solid.ren.skinlibrary.b.h.b(R.drawable.ls_sort_right_black_arrows));
            }
            TextView contentButon = holder.button;
            ViewUtils.applyTextStyle(contentButon);
            holder.button.setTag(arrow);
            addTab(holder, solid.ren.skinlibrary.b.h.c(R.string.button_champion_book), puclicPage);

            holder.button.setOnTouchListener(puclicPage.getTouchListener());
        }

        // Limited mode drops these four groups of tabs entirely.
        if (!AppContext.isLimitedMode()) {
            addSchoolCoursewareTab();
            addFavoriteAndShareTabs();
            // Module tabs are added here through the same addModuleTabs used by buildDubbingTabs.
            addModuleTabs();
            addChineseEnglishTabs();
        }

        // Matching is by the button's text, so the labels compared below must be the same
        // expressions passed to addTab; views that aren't Button instances are ignored.
        subviewPanel.setTabChangeListener(new PopupHelper.OnTabActionListener() {
            @Override
            public void onTabSelected(View button, TabItem tabItem) {
                if (button instanceof Button) {
                    String moduleName = ((Button) button).getText().toString();
                    // The public, Hulala and Champion labels all drive publicArrow; the book-area
                    // label drives bookAreaArrow and the dubbing label dubbingArrow.
                    if (solid.ren.skinlibrary.b.h.c(R.string.button_gljc).equals(moduleName)
                            || solid.ren.skinlibrary.b.h.c(R.string.button_hulala_content).equals(moduleName)
                            || solid.ren.skinlibrary.b.h.c(R.string.button_champion_book).equals(moduleName)) {
                        setArrowImage(publicArrow, true);
                    } else if (solid.ren.skinlibrary.b.h.c(R.string.button_ydq).equals(moduleName)) {
                        setArrowImage(bookAreaArrow, true);
                    } else if (solid.ren.skinlibrary.b.h.c(R.string.button_sppy).equals(moduleName)) {
                        setArrowImage(dubbingArrow, true);
                    } else if (tabItem instanceof ModuleBookSubview) {
                        setArrowImage(((ModuleBookSubview) tabItem).getArrow(), true);
                    }
                }
            }

            @Override
            public void onTabDeselected(View button, TabItem tabItem) {
                if (button instanceof Button) {
                    String moduleName = ((Button) button).getText().toString();
                    if (solid.ren.skinlibrary.b.h.c(R.string.button_gljc).equals(moduleName)
                            || solid.ren.skinlibrary.b.h.c(R.string.button_hulala_content).equals(moduleName)
                            || solid.ren.skinlibrary.b.h.c(R.string.button_champion_book).equals(moduleName)) {
                        setArrowImage(publicArrow, false);
                    } else if (solid.ren.skinlibrary.b.h.c(R.string.button_ydq).equals(moduleName)) {
                        setArrowImage(bookAreaArrow, false);
                    } else if (solid.ren.skinlibrary.b.h.c(R.string.button_sppy).equals(moduleName)) {
                        setArrowImage(dubbingArrow, false);
                    } else if (tabItem instanceof ModuleBookSubview) {
                        setArrowImage(((ModuleBookSubview) tabItem).getArrow(), false);
                    }
                }
            }
        });

        // Selects the first tab once all synchronous tabs are in; tabs added by later callbacks
        // come after it.
        selectTab(0);
    }

    /**
     * Static helpers keep the lambdas that close each panel short; each only calls close on the
     * panel passed in.
     */
    private static void closeNgBookPanel(ContentSubview panel) {
        panel.close();
    }

    private static void closeNgExplainPanel(ContentSubview panel) {
        panel.close();
    }


    private static void closeInterestingGuidePanel(ContentSubview panel) {
        panel.close();
    }

    private static void closeHaiMaPanel(ContentSubview panel) {
        panel.close();
    }

    /**
     * The exam paper tab's button shows a divider and has no arrow, unlike the other category
     * buttons.
     */
    private void addExamPaperTab() {
        View categoryContainer = ViewFactory.inflate(this, AppContext.settings.language == eLan.ch ? R.layout.container_category_manage : R.layout.container_category_manage_small);

        ButtonHolder holder = new ButtonHolder(categoryContainer);
        holder.setShowDivider(true);
        CreateAgcArgs examPaperPage = new CreateAgcArgs(this, this);
        addTab(holder, solid.ren.skinlibrary.b.h.c(R.string.description_exampaper_library), examPaperPage);

        holder.button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The page is opened on finger lift, anchored to the touched view.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    examPaperPage.openFromView(v);
                }
                // Returning false leaves the touch unconsumed, so the button's normal handling,
                // including tab selection, still runs.
                return false;
            }
        });
    }

    /**
     * 添加智能排课
     */
    private void addSmartClassTab() {
        // Needs both the Parameter flag (off by default) and the series-courses permission; the
        // tab label comes from MainDataHelper rather than a string resource.
        if (showParameter.hasSmartClassBook && AppContext.PermissionConfig.hasSeriesCourses()) {
            View categoryContainer = ViewFactory.inflate(this, AppContext.settings.language == eLan.ch ? R.layout.container_category_manage : R.layout.container_category_manage_small);
            ButtonHolder holder = new ButtonHolder(categoryContainer);
            ImageView arrow = (ImageView) categoryContainer.findViewById(R.id.category_manage_arrow);
            TextView contentButon = holder.button;
            ViewUtils.applyTextStyle(contentButon);
            holder.button.setTag(arrow);

            seriesCoursesPanel = new ContentSubview(this);
            addTab(holder, MainDataHelper.getItemTitle(eMainItemActionType.seriesCourses), seriesCoursesPanel);

            // seriesCoursesPanel is created just above, which the request callback relies on when
            // it sets its content.
            loadGroupCategories(holder);
        }
    }

    /**
     * The button is prepared here but the tab is added only by loadActionCategories once the
     * response has categories, so its position depends on when that callback runs.
     */
    private void addActionTab(final eMainItemActionType actionType) {
        View categoryContainer = ViewFactory.inflate(this, AppContext.settings.language == eLan.ch ? R.layout.container_category_manage : R.layout.container_category_manage_small);

        ButtonHolder holder = new ButtonHolder(categoryContainer);
        ImageView arrow = (ImageView) categoryContainer.findViewById(R.id.category_manage_arrow);
        TextView contentButon = holder.button;
        ViewUtils.applyTextStyle(contentButon);
        holder.button.setTag(arrow);

        loadActionCategories(holder, arrow, actionType);
    }

    private void addModuleTabs() {
        // Modules come from one of two sources: the newer template config when the app uses it, or
        // the older custom config.
        List<CustomConfigResponse.ModulesBean> moduleBeans = new ArrayList<>();

        CustomNoveltyConfigResponse customNoveltyConfigResponse = AppContext.AppModules.customNoveltyConfig;
        if (AppContext.useNoveltyConfig()) {
            //新版配置
            if (customNoveltyConfigResponse != null && customNoveltyConfigResponse.template != null && customNoveltyConfigResponse.template.areas != null) {
                List<SubassemblyBean> services = new ArrayList<>();
                for (int i = 0; i < customNoveltyConfigResponse.template.areas.size(); i++) {
                    AreasModel areasModel = customNoveltyConfigResponse.template.areas.get(i);
                    // Only the MyMaterial and schoolMaterial areas contribute; areas with a null
                    // or empty list are skipped.
                    if (areasModel.areaType == eAreaType.MyMaterial || areasModel.areaType == eAreaType.schoolMaterial) {
                        if (areasModel.subassemblys == null || areasModel.subassemblys.isEmpty()) {
                            continue;
                        }
                        services.addAll(areasModel.subassemblys);
                    }
                }

                for (int i = 0; i < services.size(); i++) {
                    // Each collected item is converted with the teach range type before the shared
                    // filter below.
                    moduleBeans.add(CustomConfigResponse.ModulesBean.createEduCenterDataWithNewUiData(services.get(i), eMainModuleRangeType.teach));
                }
            }
        } else {
            CustomConfigHolder customConfig = null;
            // When no custom config is loaded, the asset "custom/main/<subjectModel>.json" is
            // parsed and wrapped instead.
            if (null != AppContext.AppModules.customConfig)
                customConfig = AppContext.AppModules.customConfig;
            else {
                CustomConfigResponse customConfigResponse = JsonSerializer.fromJson(JsonSerializer.readAsset(getBaseActivity(), String.format("custom/main/%s.json", AppContext.PermissionConfig.subjectModel), true), CustomConfigResponse.class);
                customConfig = new CustomConfigHolder(customConfigResponse);
            }
            moduleBeans.addAll(customConfig.modules);
        }
        for (CustomConfigResponse.ModulesBean bean : moduleBeans) {
            boolean hasPerm = false;
            // Embedded mode grants every module; otherwise the module's role type must match the
            // user's role: manage for principal, admin or manager, teacher for teachers, student
            // for students.
            if (AppContext.isEmbeddedMode()
                    || (
                    (AppContext.UserRole.isPrincipal() || AppContext.UserRole.isAdmin() || AppContext.UserRole.isManager()) && bean.moduleType == eMainModuleRoleType.manage)
                    || (AppContext.UserRole.isTeacher() && bean.moduleType == eMainModuleRoleType.teacher)
                    || (AppContext.UserRole.isStudent() && bean.moduleType == eMainModuleRoleType.student)) {
                hasPerm = true;
            }
            // Paid course modules get their own page
            if (bean.moduleActionType == eMainItemActionType.actionFamousTeacherCourses
                    || bean.moduleActionType == eMainItemActionType.actionSalesStrategy
                    || bean.moduleActionType == eMainItemActionType.actionSellingSkills
                    || bean.moduleActionType == eMainItemActionType.actionTelemarketingSkills
                    || bean.moduleActionType == eMainItemActionType.actionThinkingManagement
                    || bean.moduleActionType == eMainItemActionType.actionCommunicationTechniques
                    || bean.moduleActionType == eMainItemActionType.actionTargetManagement
                    || bean.moduleActionType == eMainItemActionType.actionStressAndNegative
                    || bean.moduleActionType == eMainItemActionType.actionCommunityMarking
                    || bean.moduleActionType == eMainItemActionType.actionMarketingSkills) {
                // Paid modules are added whatever hasPerm, source type or apply type say.
                addPaidModuleTab(bean);
            } else if (hasPerm && bean.sourceType == eSourceType.custom && bean.moduleApplyType == eApplyType.teaching) {//过滤掉非教学
                // Example: a teacher with a custom teaching module of role type teacher gets a
                // ModuleBookSubview tab in landscape and a PortBookListPage tab in portrait; a
                // student with a manage module gets nothing.
                if (AppContext.isPortrait()) {
                    addEduCenterModuleTab(bean);
                } else {
                    addModuleTab(bean);
                }
            }
        }
    }


    private void addModuleTab(CustomConfigResponse.ModulesBean bean) {
        // In Chinese, VersionSelector picks between the normal and port category layouts; other
        // languages use the small layout.
        View categoryContainer = ViewFactory.inflate(this, AppContext.settings.language == eLan.ch ? VersionSelector.chooseIntWhenL(R.layout.container_category_manage, R.layout.container_category_manage_port) : R.layout.container_category_manage_small);

        ModuleBookSubview categoryListPage = new ModuleBookSubview(hostActivity, this, true, bean.moduleId);
        ButtonHolder holder = new ButtonHolder(categoryContainer);
        ImageView arrow = (ImageView) categoryContainer.findViewById(R.id.category_manage_arrow);
        if (null != arrow) {
            arrow.setImageDrawable(solid.ren.skinlibrary.b.h.b(R.drawable.ls_sort_right_black_arrows));
        }
        // The page keeps the arrow so the tab-change listener can find it through getArrow.
        categoryListPage.setArrow(arrow);
        TextView contentButon = holder.button;
        ViewUtils.applyTextStyle(contentButon);
        holder.button.setTag(arrow);
        addTab(holder, bean.moduleName, categoryListPage);
        holder.button.setOnTouchListener(categoryListPage.getTouchListener());
    }

    private void addPaidModuleTab(CustomConfigResponse.ModulesBean bean) {
        // The paid book type comes from PaidBookTypeConstant for the module's action type,
        // alongside the module id and name.
        PortBookListPage paidModulePage = new PortBookListPage(hostActivity, this, true, bean.moduleId, bean.moduleName, PaidBookTypeConstant.getPaidBookType(bean.moduleActionType));
        addTab(createTabBar(bean.moduleName), bean.moduleName, paidModulePage);
    }

    private void addEduCenterModuleTab(CustomConfigResponse.ModulesBean bean) {
        // Portrait teaching modules use the module id only, without a paid book type.
        PortBookListPage paidModulePage = new PortBookListPage(hostActivity, this, true, bean.moduleId);
        addTab(createTabBar(bean.moduleName), bean.moduleName, paidModulePage);
    }

    private void loadCategories(ButtonBar holder) {
        // The loading indicator is hidden at the start of the callback whatever the outcome.
        showLoading();
        ServiceApi.categoryService.getCategories(0, 0, false, (response, exception) -> {
            hideLoading();
            // Content is set only when the check passes and hostActivity is still set; the
            // hostActivity check is not repeated on the failure branch.
            if (ResponseChecker.check(getBaseActivity(), response, exception, solid.ren.skinlibrary.b.h.c(R.string.message_tst_hqfl)) && hostActivity != null) {
                // The categories list only decides between the category page and the empty page;
                // it is not handed to CategoryTabPage.
                if (response.categories != null && response.categories.size() != 0) {
                    CategoryTabPage categoryTabPage = new CategoryTabPage(getBaseActivity(), this, onlySearchBook);
                    areaPanel.setContent(categoryTabPage);
                    holder.button.setOnTouchListener(categoryTabPage.getTouchListener());
                } else {
                    showNoTeacherShareData();
                }
            } else {
                showNoTeacherShareData();
            }
        });
    }

    private void loadGroupCategories(final ButtonHolder holder) {
        // Same request as loadCategories, but the result fills seriesCoursesPanel with a
        // ShareCategoryPage built from the creator extra.
        showLoading();
        ServiceApi.categoryService.getCategories(0, 0, false, (response, exception) -> {
            hideLoading();
            if (ResponseChecker.check(getBaseActivity(), response, exception, solid.ren.skinlibrary.b.h.c(R.string.message_tst_hqfl)) && hostActivity != null) {
                if (response.categories != null && response.categories.size() != 0) {

                    iActivityListenerCreator hashCode = (iActivityListenerCreator) getIntent().getSerializableExtra("kActivityLisstenerCreator");
                    ShareCategoryPage categoryTabPage = new ShareCategoryPage(getBaseActivity(), "", "", true, null, this, hashCode);
                    seriesCoursesPanel.setContent(categoryTabPage);
                    holder.button.setOnTouchListener(categoryTabPage.getTouchListener());
                } else {
                    // Empty and failed responses both go to showNoTeacherShareData, which writes
                    // into areaPanel.
                    showNoTeacherShareData();
                }
            } else {
                showNoTeacherShareData();
            }
        });
    }

    private void loadActionCategories(final ButtonHolder holder, final ImageView arrow, final eMainItemActionType actionType) {
        showLoading();
        // Requests categories for one action type; nothing happens on a failed or empty response,
        // so no tab is added then.
        ServiceApi.categoryService.getActionCategories(actionType, (response, exception) -> {
            hideLoading();
            if (ResponseChecker.check(getBaseActivity(), response, exception, solid.ren.skinlibrary.b.h.c(R.string.message_tst_hqfl)) && hostActivity != null) {
                if (response.categories != null && response.categories.size() != 0) {
                    // The arrow shows only when the response reports hasmore.
                    if (response.hasmore) {
                        arrow.setVisibility(View.VISIBLE);
                    } else {
                        arrow.setVisibility(View.GONE);
                    }
                    iActivityListenerCreator creator = (iActivityListenerCreator) getIntent().getSerializableExtra("kActivityLisstenerCreator");
                    AmuseLearnPage amuseLearnPage = new AmuseLearnPage(getBaseActivity(), actionType, "", "", true, null, this, creator);
                    // The action type picks the tab label; any other type adds no tab, though the
                    // touch listener below is still set on the button.
                    switch (actionType) {
                        case amuseLearn:
                            addTab(holder, solid.ren.skinlibrary.b.h.c(R.string.title_amuse_learn), amuseLearnPage);
                            break;
                        case loveWithWord:
                            addTab(holder, solid.ren.skinlibrary.b.h.c(R.string.btn_love_with_word), amuseLearnPage);
                            break;
                        case attainment:
                            addTab(holder, solid.ren.skinlibrary.b.h.c(R.string.title_attainment_book), amuseLearnPage);
                            break;
                        default:
                            break;
                    }
                    // The tab is added after buildMusicTabs' own selectTab(0), so the first tab is
                    // selected again.
                    selectTab(0);

                    holder.button.setOnTouchListener(amuseLearnPage.getTouchListener());
                }
            }
        });
    }

    private void loadChineseCategories(ButtonBar holder) {
        showLoading();
        // Same pattern as loadCategories but filtered by the "Child_Chinese" type, filling
        // chinesePanel.
        ServiceApi.categoryService.getCategoriesByType(0, 0, "Child_Chinese", (response, exception) -> {
            hideLoading();
            if (ResponseChecker.check(getBaseActivity(), response, exception, solid.ren.skinlibrary.b.h.c(R.string.message_tst_hqfl)) && hostActivity != null) {
                if (response.categories != null && response.categories.size() != 0) {
                    ChinesePage chinesePage = new ChinesePage(getBaseActivity(), this, onlySearchBook);
                    chinesePanel.setContent(chinesePage);
                    holder.button.setOnTouchListener(chinesePage.getTouchListener());

                    hideLoading();
                } else {
                    showNoChineseData();
                }
            } else {
                showNoChineseData();
            }
        });
    }

    private void loadEnglishCategories(ButtonBar holder) {
        showLoading();
        // Same pattern as loadChineseCategories with the "Child_English" type, filling
        // englishPanel.
        ServiceApi.categoryService.getCategoriesByType(0, 0, "Child_English", (response, exception) -> {
            hideLoading();
            if (ResponseChecker.check(getBaseActivity(), response, exception, solid.ren.skinlibrary.b.h.c(R.string.message_tst_hqfl)) && hostActivity != null) {
                if (response.categories != null && response.categories.size() != 0) {
                    EnglishPage englishPage = new EnglishPage(getBaseActivity(), this, onlySearchBook);
                    englishPanel.setContent(englishPage);
                    holder.button.setOnTouchListener(englishPage.getTouchListener());

                    hideLoading();
                } else {
                    showNoEnglishData();
                }
            } else {
                showNoEnglishData();
            }
        });
    }

    private void showNoTeacherShareData() {
        // All three empty pages use the same header label and no-content message; they differ only
        // in the panel they fill.
        SimpleHeaderSubview emptyPage = new SimpleHeaderSubview(getBaseActivity(), solid.ren.skinlibrary.b.h.c(R.string.button_ydq),
                solid.ren.skinlibrary.b.h.c(R.string.nodata_message_header_no_content_teacher_share));
        areaPanel.setContent(emptyPage);
    }

    private void showNoChineseData() {
        SimpleHeaderSubview emptyPage = new SimpleHeaderSubview(getBaseActivity(), solid.ren.skinlibrary.b.h.c(R.string.button_ydq),
                solid.ren.skinlibrary.b.h.c(R.string.nodata_message_header_no_content_teacher_share));
        chinesePanel.setContent(emptyPage);
    }

    private void showNoEnglishData() {
        SimpleHeaderSubview emptyPage = new SimpleHeaderSubview(getBaseActivity(), solid.ren.skinlibrary.b.h.c(R.string.button_ydq),
                solid.ren.skinlibrary.b.h.c(R.string.nodata_message_header_no_content_teacher_share));
        englishPanel.setContent(emptyPage);
    }


    private void addSchoolCoursewareTab() {
        // Needs the school-courseware permission and hasAgcTypeTab; it runs both after the music
        // group request and in buildMusicTabs outside limited mode.
        if (AppContext.PermissionConfig.hasSchoolCourseWare) {
            if (showParameter.hasAgcTypeTab) {
                schoolCoursewareStorePanel = new ContentSubview(getBaseActivity());
                SchoolCoursewarePage schoolCoursewarePage = new SchoolCoursewarePage(getBaseActivity(), this, schoolCoursewareStorePanel, this);
                schoolCoursewareStorePanel.setContent(schoolCoursewarePage);
                addTab(createTabBar(solid.ren.skinlibrary.b.h.c(R.string.title_school_courseware_store)), solid.ren.skinlibrary.b.h.c(R.string.title_school_courseware_store), schoolCoursewareStorePanel);
            }
        }
    }

    /**
     * Both panels are assigned where their tabs are built and stay null otherwise.
     */
    private ContentSubview schoolCoursewareStorePanel;
    private ContentSubview coursewarePanel;


    /**
     * Null-safe because some arrows are absent from the layout or never assigned; white marks the
     * selected tab, black the others.
     */
    private void setArrowImage(ImageView arrow, boolean selected) {
        if (null != arrow) {
            arrow.setImageDrawable(solid.ren.skinlibrary.b.h.b(selected ? R.drawable.ls_sort_right_white_arrows : R.drawable.ls_sort_right_black_arrows));
        }
    }

    private void loadGroupsForMusic() {
        // Limited mode skips both the request and the tabs added in its callback.
        if (AppContext.isLimitedMode())
            return;
        showLoading();
        requestGroups(false, new ServiceCallback<GroupsResponse>() {
            @Override
            public void onFinish(GroupsResponse response, Exception exception) {
                // Courseware and favorite/share tabs are added after the group response, so they
                // follow the class tab.
                handleGroupsForMusic(response, exception);
                hideLoading();
                addSchoolCoursewareTab();
                addFavoriteAndShareTabs();
            }
        });
    }

    /**
     * One group opens its books directly; more than one shows the group picker; a failed check
     * also shows the picker; zero groups add no class tab.
     */
    private void handleGroupsForMusic(GroupsResponse response, Exception exception) {
        if (ResponseChecker.check(getBaseActivity(), response, exception, solid.ren.skinlibrary.b.h.c(R.string.message_tst_hqbjsj))) {
            if (response.groups != null && response.groups.size() > 0) {
                if (response.groups.size() == 1) {
                    openGroupBooks(response.groups.get(0).id);
                } else {
                    showSingleGroupPanel();
                }
            }
        } else {
            showSingleGroupPanel();
        }
    }

    /**
     * The callback always reports true and runs after handleGroupsResponse, so the class tab is in
     * place before the remaining tabs are built.
     */
    private void loadGroupsThenFinish(boolean hasClassLesson, FinishCallback callback) {
        showLoading();
        requestGroups(hasClassLesson, (groupsResponse, e) -> {
            handleGroupsResponse(hasClassLesson, groupsResponse, e);
            hideLoading();
            callback.onFinish(true);
        });
    }

    private void addFavoriteAndShareTabs() {
        BaseListFragment resPage;
        // Embedded mode or a student gets the media source page as the favorites content, others
        // the favorites list.
        if (AppContext.isEmbeddedMode() || AppContext.UserRole.isStudent()) {
            resPage = new MediaSourcePage(getBaseActivity(), this, this);
        } else {
            resPage = new FavoriteListPage(this, eMyMediaQueryType.favorites, true, 0, this, this);
        }

        // Staff outside embedded mode with share permission get the teacher-share tab.
        if (!AppContext.isEmbeddedMode() && AppContext.UserRole.isStaff()) {
            if (AppContext.PermissionConfig.hasShareToOther) {
                MediaSelectView shareView = new MediaSelectView(getBaseActivity(), this);
                addTab(createTabBar(solid.ren.skinlibrary.b.h.c(R.string.title_teacher_share)), solid.ren.skinlibrary.b.h.c(R.string.title_teacher_share), shareView);
            }
        }

        if (AppContext.PermissionConfig.hasFavContent) {
            // With record show, the same creator's listener is split into the two listener types
            // for the record product tab; without a creator extra, the create call has no object
            // to run on.
            if (showParameter.hasRecordShow) {
                iActivityListenerCreator listenerCreator = (iActivityListenerCreator) getIntent().getSerializableExtra("kActivityLisstenerCreator");
                Object listener = listenerCreator.create(activityLauncher);
                ShareListListener shareListListener = null;
                SimpleLessonSelectListener simpleLessonSelectListener = null;
                if (listener instanceof ShareListListener)
                    shareListListener = (ShareListListener) listener;
                if (listener instanceof SimpleLessonSelectListener)
                    simpleLessonSelectListener = (SimpleLessonSelectListener) listener;
                addTab(createTabBar(solid.ren.skinlibrary.b.h.c(R.string.button_scnr_shou)), solid.ren.skinlibrary.b.h.c(R.string.button_scnr_shou), resPage);
                // The record product tab follows the favorites tab and is added only with
                // hasRecordProduct.
                if (showParameter.hasRecordProduct)
                    addTab(createTabBar(solid.ren.skinlibrary.b.h.c(R.string.button_lyzp)), solid.ren.skinlibrary.b.h.c(R.string.button_lyzp), new MediaSelectTabPage(getBaseActivity(), shareListListener, simpleLessonSelectListener));
            } else {
                addTab(createTabBar(solid.ren.skinlibrary.b.h.c(R.string.button_scnr_shou)), solid.ren.skinlibrary.b.h.c(R.string.button_scnr_shou), resPage);
            }
        }

        // Unlike buildDubbingTabs, this courseware tab also needs embedded mode or a staff user,
        // and uses the creation-courseware label.
        if (showParameter.hasAgcTypeTab && !showParameter.isDubbingTask && (AppContext.isEmbeddedMode() || AppContext.UserRole.isStaff())) {
            iActivityListenerCreator listenerCreator = (iActivityListenerCreator) getIntent().getSerializableExtra("kActivityLisstenerCreator");
            Object listener = null;
            SimpleLessonSelectListener simpleLessonSelectListener = null;
            ShareListener shareListener = null;
            if (null != listenerCreator) {
                listener = listenerCreator.create(activityLauncher);
                if (listener instanceof SimpleLessonSelectListener)
                    simpleLessonSelectListener = (SimpleLessonSelectListener) listener;
                if (listener instanceof ShareListener)
                    shareListener = (ShareListener) listener;
            }

            if (AppContext.PermissionConfig.hasSubjectCourseWare() || AppContext.PermissionConfig.hasGeneralCourseWare()) {
                coursewarePanel = new ContentSubview(getBaseActivity());
                CourseWareSubview coursewarePage = new CourseWareSubview(getBaseActivity(), false, false, shareListener, simpleLessonSelectListener, coursewarePanel);
                coursewarePanel.setContent(coursewarePage);
                addTab(createTabBar(solid.ren.skinlibrary.b.h.c(R.string.description_creation_courseware)), solid.ren.skinlibrary.b.h.c(R.string.description_creation_courseware), coursewarePanel);
            }
        }
    }

    private void addChineseEnglishTabs() {
        // The Chinese tab is added before its content is known; loadChineseCategories fills
        // chinesePanel or shows the empty page.
        if (showParameter.hasChinese && AppContext.PermissionConfig.hasChinese()) {
            View categoryContainer = ViewFactory.inflate(this, AppContext.settings.language == eLan.ch ? R.layout.container_category_manage : R.layout.container_category_manage_small);
            ButtonHolder holder = new ButtonHolder(categoryContainer);
            ImageView arrow = (ImageView) categoryContainer.findViewById(R.id.category_manage_arrow);
            if (null != arrow) {
                arrow.setImageDrawable(solid.ren.skinlibrary.b.h.b(R.drawable.ls_sort_right_black_arrows));
            }
            TextView contentButon = holder.button;
            ViewUtils.applyTextStyle(contentButon);
            holder.button.setTag(arrow);

            chinesePanel = new ContentSubview(this);
            addTab(holder, solid.ren.skinlibrary.b.h.c(R.string.title_chinese), chinesePanel);

            loadChineseCategories(holder);
        }
        // finishWithResult and createTeacherParameter switch hasMathematical off, so the maths tab
        // only appears for other Parameters with permission.
        if (showParameter.hasMathematical && AppContext.PermissionConfig.hasMathematical()) {
            ContentSubview mathematicalPanel = new ContentSubview(this);
            PagedRequester<Paper> requester = PaperRequesterFactory.getChildMathematicalRequester(hostActivity);
            PaperListSubview subPage = new PaperListSubview(this, solid.ren.skinlibrary.b.h.c(R.string.title_mathematical), requester, this, this, recentHistoryPanel, new SubviewCloser() {
                @Override
                public void closeSubview() {
                    mathematicalPanel.close();
                }
            });
            mathematicalPanel.setContent(subPage);
            addTab(createTabBar(solid.ren.skinlibrary.b.h.c(R.string.title_mathematical)), solid.ren.skinlibrary.b.h.c(R.string.title_mathematical), mathematicalPanel);

        }
        // Same pattern as the Chinese tab, with englishPanel filled by loadEnglishCategories.
        if (showParameter.hasEnglish && AppContext.PermissionConfig.hasEnglish()) {
            View categoryContainer = ViewFactory.inflate(this, AppContext.settings.language == eLan.ch ? R.layout.container_category_manage : R.layout.container_category_manage_small);
            ButtonHolder holder = new ButtonHolder(categoryContainer);
            ImageView arrow = (ImageView) categoryContainer.findViewById(R.id.category_manage_arrow);
            if (null != arrow) {
                arrow.setImageDrawable(solid.ren.skinlibrary.b.h.b(R.drawable.ls_sort_right_black_arrows));
            }
            TextView contentButon = holder.button;
            ViewUtils.applyTextStyle(contentButon);
            holder.button.setTag(arrow);
            englishPanel = new ContentSubview(this);
            addTab(holder, solid.ren.skinlibrary.b.h.c(R.string.title_english), englishPanel);

            loadEnglishCategories(holder);
        }
    }

    private void requestGroups(boolean hasClassLesson, ServiceCallback<GroupsResponse> callback) {
        // Principals and admins use the keyword query with an empty keyword and null filter;
        // others use the plain group list. Both pass 0 and 19 as the first two arguments.
        if (AppContext.UserRole.isPrincipal() || AppContext.UserRole.isAdmin()) {
            ServiceApi.groupService.getGroupsWithKeyword(0, 19, "", null, callback);
        } else {
            ServiceApi.groupService.getGroups(0, 19, callback);
        }
    }

    private void handleGroupsResponse(boolean hasClassLesson, GroupsResponse response, Exception exception) {
        // Limited mode adds no class tab even when groups came back.
        if (AppContext.isLimitedMode()) {
            return;
        }
        if (ResponseChecker.check(getBaseActivity(), response, exception, solid.ren.skinlibrary.b.h.c(R.string.message_tst_hqbjsj))) {
            if (response.groups != null && response.groups.size() > 0) {
                // Example: one group with hasClassLesson opens its class media page directly;
                // without hasClassLesson it opens that group's books.
                if (response.groups.size() == 1) {
                    if (hasClassLesson) {
                        openGroupSelectionPanel(response.groups.get(0).id);
                    } else {
                        openGroupBooks(response.groups.get(0).id);
                    }
                } else if (response.groups.size() > 1) {
                    showGroupSelection(hasClassLesson);
                }
            }
        } else {
            showGroupSelection(hasClassLesson);
        }
    }

    private void showGroupSelection(boolean hasClassLesson) {
        // Class lessons use the media picker, other launches the book picker.
        if (hasClassLesson) {
            showGroupListPanel();
        } else {
            showSingleGroupPanel();
        }
    }

    /**
     * Three stacked pages share one tab: the group list, the group media page, and the share page
     * opened from a folder or courseware group; back buttons step back one level by toggling
     * visibility.
     */
    private void showGroupListPanel() {
        GroupListTabs groupListTabs = new GroupListTabs(SelectBookActivity.this);

        GroupMediaPage groupMediaPage = new GroupMediaPage(SelectBookActivity.this, this, false, activeOrigin2);
        groupMediaPage.setHasExaminationPaper(showParameter.hasExaminationPaper);

        SecondSharePage thirdSharePage = new SecondSharePage(SelectBookActivity.this, this);
        groupListTabs.setGroupSelectListener(new GroupSelectListener() {
            @Override
            public void onSelectGroup(SGroupInfo group) {
                // Activating the media page before swapping visibility makes it the page shown for
                // the tab; then the list is hidden and the group is loaded.
                activatePage(groupMediaPage);
                groupListTabs.getView().setVisibility(View.GONE);
                groupMediaPage.setPanelVisibility(View.VISIBLE);
                groupMediaPage.loadGroup(group.id);
            }

            @Override
            public void onSelectGroupList(List<SGroupInfo> groups) {

            }
        });

        groupMediaPage.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupListTabs.getView().setVisibility(View.VISIBLE);
                groupMediaPage.setPanelVisibility(View.GONE);
            }
        });

        groupMediaPage.setShareSelectFilter(new ShareSelectFilter() {
            @Override
            public boolean canSelectShare(SShare share, ShareFilter shareFilter, FinishCallback callback) {
                // The share filter is passed on so the share page applies the same selection
                // rules.
                activatePage(thirdSharePage);
                groupMediaPage.getView().setVisibility(View.GONE);
                thirdSharePage.setPanelVisibility(View.VISIBLE);
                thirdSharePage.setShowBack(true);
                thirdSharePage.setShareFilter(shareFilter);

                // Folders and courseware groups open inside the share page; other share kinds open
                // nothing there.
                if (share.isFolder()) {
                    thirdSharePage.openFolder(share.mediaId);
                } else if (share.isCoursewareGroup()) {
                    thirdSharePage.openCoursewareGroup(share.mediaId);
                }
                // Returns false after opening the share page.
                return false;
            }
        });

        thirdSharePage.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                thirdSharePage.getView().setVisibility(View.GONE);
                groupMediaPage.setPanelVisibility(View.VISIBLE);
            }
        });

        // Both deeper pages are registered as secondary tabs on the same button, with the group
        // list as the tab's main page.
        ButtonBar secondaryTab = createTabBar(solid.ren.skinlibrary.b.h.c(R.string.button_bjnr));
        addSecondaryTab(secondaryTab.button, groupMediaPage);
        addSecondaryTab(secondaryTab.button, thirdSharePage);
        addTab(secondaryTab, solid.ren.skinlibrary.b.h.c(R.string.button_bjnr), groupListTabs);
    }

    /**
     * Same three-level navigation as showGroupListPanel, using book and share pages, and
     * registered through addButtonTab with the bare button.
     */
    private void showSingleGroupPanel() {
        GroupListTabs groupListTabs = new GroupListTabs(SelectBookActivity.this);

        iActivityListenerCreator listenerCreator = (iActivityListenerCreator) getIntent().getSerializableExtra("kActivityLisstenerCreator");

        GroupBookPage groupBookPage = new GroupBookPage(SelectBookActivity.this, this, false, listenerCreator);
        GroupSharePage thirdSharePage = new GroupSharePage(SelectBookActivity.this, this, false);
        groupBookPage.setShareSelectFilter(new ShareSelectFilter() {

            @Override
            public boolean canSelectShare(SShare share, ShareFilter shareFilter, FinishCallback callback) {
                activatePage(thirdSharePage);
                groupBookPage.getView().setVisibility(View.GONE);
                thirdSharePage.setPanelVisibility(View.VISIBLE);

                if (share.isFolder()) {
                    thirdSharePage.openFolder(share.mediaId);
                } else if (share.isCoursewareGroup()) {
                    thirdSharePage.openCoursewareGroup(share.mediaId);
                }
                return false;
            }

        });
        groupListTabs.setGroupSelectListener(new GroupSelectListener() {
            @Override
            public void onSelectGroup(SGroupInfo group) {
                activatePage(groupBookPage);
                groupListTabs.getView().setVisibility(View.GONE);
                groupBookPage.setPanelVisibility(View.VISIBLE);
                groupBookPage.loadGroup(group.id);
            }

            @Override
            public void onSelectGroupList(List<SGroupInfo> groups) {

            }
        });
        thirdSharePage.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupBookPage.getView().setVisibility(View.VISIBLE);
                thirdSharePage.setPanelVisibility(View.GONE);
            }
        });
        groupBookPage.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupListTabs.getView().setVisibility(View.VISIBLE);
                groupBookPage.setPanelVisibility(View.GONE);
            }
        });
        ColorFiltButton secondaryTab = createTabBar(solid.ren.skinlibrary.b.h.c(R.string.button_bjnr)).button;
        addSecondaryTab(secondaryTab, thirdSharePage);
        addSecondaryTab(secondaryTab, groupBookPage);
        // The tab is added with the button itself rather than the whole tab bar.
        addButtonTab(secondaryTab, solid.ren.skinlibrary.b.h.c(R.string.button_bjnr), groupListTabs);

    }

    /**
     * With exactly one group, the group list is skipped: the media page gets the group id directly
     * and opens with the true flag.
     */
    private void openGroupSelectionPanel(String groupId) {
        GroupMediaPage groupMediaPage = new GroupMediaPage(SelectBookActivity.this, this, true, activeOrigin2);
        groupMediaPage.groupId = groupId;
        groupMediaPage.setHasExaminationPaper(showParameter.hasExaminationPaper);
        SecondSharePage thirdSharePage = new SecondSharePage(SelectBookActivity.this, this);
        groupMediaPage.setShareSelectFilter(new ShareSelectFilter() {
            @Override
            public boolean canSelectShare(SShare share, ShareFilter shareFilter, FinishCallback callback) {
                activatePage(thirdSharePage);
                thirdSharePage.setShareFilter(shareFilter);
                if (share.isFolder()) {
                    thirdSharePage.openFolder(share.mediaId);
                } else if (share.isCoursewareGroup()) {
                    thirdSharePage.openCoursewareGroup(share.mediaId);
                }
                // The share page shows its back button so the user can return to the group media
                // page.
                thirdSharePage.setShowBack(true);
                thirdSharePage.setPanelVisibility(View.VISIBLE);
                groupMediaPage.getView().setVisibility(View.GONE);
                return false;
            }
        });

        thirdSharePage.setOnBackClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                groupMediaPage.setPanelVisibility(View.VISIBLE);
                thirdSharePage.getView().setVisibility(View.GONE);
            }
        });
        ColorFiltButton secondaryTab = createTabBar(solid.ren.skinlibrary.b.h.c(R.string.button_bjnr)).button;
        addSecondaryTab(secondaryTab, thirdSharePage);
        addButtonTab(secondaryTab, solid.ren.skinlibrary.b.h.c(R.string.button_bjnr), groupMediaPage);
    }

    /**
     * Single-group counterpart for books: the book page receives the group id directly.
     */
    private void openGroupBooks(String groupId) {
        iActivityListenerCreator listenerCreator = (iActivityListenerCreator) getIntent().getSerializableExtra("kActivityLisstenerCreator");
        GroupBookPage groupBookPage = new GroupBookPage(SelectBookActivity.this, this, true, listenerCreator);
        groupBookPage.setGroupId(groupId);
        GroupSharePage thirdSharePage = new GroupSharePage(SelectBookActivity.this, this, false);
        groupBookPage.setShareSelectFilter(new ShareSelectFilter() {
            @Override
            public boolean canSelectShare(SShare share, ShareFilter shareFilter, FinishCallback callback) {
                activatePage(thirdSharePage);
                groupBookPage.getView().setVisibility(View.GONE);
                thirdSharePage.setPanelVisibility(View.VISIBLE);

                if (share.isFolder()) {
                    thirdSharePage.openFolder(share.mediaId);
                } else if (share.isCoursewareGroup()) {
                    thirdSharePage.openCoursewareGroup(share.mediaId);
                }
                return false;
            }
        });
        thirdSharePage.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupBookPage.getView().setVisibility(View.VISIBLE);
                thirdSharePage.setPanelVisibility(View.GONE);
            }
        });
        ColorFiltButton secondaryTab = createTabBar(solid.ren.skinlibrary.b.h.c(R.string.button_bjnr)).button;
        addSecondaryTab(secondaryTab, thirdSharePage);
        addButtonTab(secondaryTab, solid.ren.skinlibrary.b.h.c(R.string.button_bjnr), groupBookPage);
    }


    /**
     * Only the exam select type is handled: in portrait the view is removed from layout, otherwise
     * hidden while keeping its space. Returns whether the type was handled.
     */
    public static boolean applyShowSelectVisibility(eShowSelectType type, View view) {
        if (type == eShowSelectType.eExam) {
            view.setVisibility(AppContext.isPortrait() ? View.GONE : View.INVISIBLE);
            return true;
        }
        return false;
    }

    /**
     * In Chinese the factory is called without the title; other languages pass it.
     */
    private ButtonBar createTabBar(String title) {
        if (AppContext.settings.language == eLan.ch) {
            return ViewFactory.createButtonBar(this);
        } else {
            return ViewFactory.createButtonBar(this, title);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In embedded mode the back key is always consumed: it closes a page of myContentPanel
        // when its stack holds more than one, and otherwise does nothing. Example: stack size 2
        // closes one page; stack size 1 just swallows the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && AppContext.isEmbeddedMode()) {
            if (myContentPanel != null && myContentPanel.getStackSize() > 1) {
                myContentPanel.close();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // Only embedded portrait closes a myContentPanel page instead of finishing; every other
        // mode finishes at once.
        if (AppContext.isEmbeddedMode() && AppContext.isPortrait()) {
            if (myContentPanel != null && myContentPanel.getStackSize() > 1) {
                myContentPanel.close();
            } else {
                super.finish();
            }
        } else {
            super.finish();
        }
    }


    /**
     * Travels through the intent as a Serializable extra under "showKey"; builders read its fields
     * directly, so field defaults matter whenever a constructor leaves a field untouched.
     */
    public static class Parameter implements Serializable {
        /**
         * Set by initView for the listenTrain origin; when true, the Hulala and Champion tabs are
         * hidden.
         */
        public boolean fromListen = false;
        public boolean showSchoolMateral = true;
        public boolean showBookArea = true;
        /**
         * Used only together with hasLectureBook; a null id adds no lecture-book tab.
         */
        public String lectureId;
        public boolean hasLectureBook;
        public boolean hasLiveContent;
        public boolean hasAgcTypeTab = true;
        public boolean hasNGbook = true;
        /**
         * Off by default, unlike hasNGbook; callers must switch it on.
         */
        public boolean hasNGbookExplain = false;
        public boolean hasNGbookInterestingGuide = false;
        public boolean hasBigCat = true;
        /**
         * Gates the knight series tab together with its permission.
         */
        public boolean HaiMaKnight = true;
        public boolean hasAiReadTogether = true;
        public boolean hasHMBook;
        /**
         * Read together with the Champion permission and fromListen.
         */
        public boolean isShowChimpionWithTaskType = true;
        public boolean isShowHashulalaWithTaskType = true;
        public boolean hasChinese = true;
        public boolean hasEnglish = true;
        public boolean hasMathematical = true;
        public boolean hasAmuseLearnBook = true;
        /**
         * Off by default; addSmartClassTab reads it.
         */
        public boolean hasSmartClassBook = false;
        public boolean hasLoveWithWord = true;
        public boolean hasAttainment = true;
        /**
         * Off by default; it also reaches the group media pages through setHasExaminationPaper.
         */
        public boolean hasExaminationPaper = false;
        public boolean justCategories;
        public boolean hasClassLesson;
        public boolean removeSchoolBookItem;
        public boolean hasRecordShow;
        public boolean hasSelfmade;
        public boolean isDubbingTask;
        public boolean hasSelfDubbing;
        public boolean hasDubbing;
        public boolean hasPublicMetrial;
        public boolean hasRecordProduct;
        public boolean hasRecentHistory;

        /**
         * Music flags are read only in the sheet-music branch of buildMusicTabs.
         */
        public boolean hasMusic;
        public boolean hasMusicTeach;

        /**
         * Leaves every field at its declared default.
         */
        public Parameter() {
        }

        /**
         * Sets the nine common flags plus courseware and music; showSchoolMateral and showBookArea
         * are set back to true.
         */
        public Parameter(boolean justCategories, boolean hasClassLesson, boolean removeSchoolBookItem, boolean hasRecordShow, boolean hasSelfmade, boolean isDubbingTask, boolean hasDubbing, boolean hasPublicMetrial, boolean hasRecordProduct, boolean hasAgcTypeTab, boolean hasMusic, boolean hasMusicTeach) {
            this.justCategories = justCategories;
            this.hasClassLesson = hasClassLesson;
            this.removeSchoolBookItem = removeSchoolBookItem;
            this.hasRecordShow = hasRecordShow;
            this.hasSelfmade = hasSelfmade;
            this.isDubbingTask = isDubbingTask;
            this.hasDubbing = hasDubbing;
            this.hasPublicMetrial = hasPublicMetrial;
            this.hasRecordProduct = hasRecordProduct;

            this.hasAgcTypeTab = hasAgcTypeTab;
            showSchoolMateral = true;
            showBookArea = true;

            this.hasMusic = hasMusic;
            this.hasMusicTeach = hasMusicTeach;
        }

        /**
         * Leaves hasAgcTypeTab, hasMusic, hasMusicTeach and hasRecentHistory at their defaults
         * (true, false, false, false).
         */
        public Parameter(boolean justCategories, boolean hasClassLesson, boolean removeSchoolBookItem, boolean hasRecordShow, boolean hasSelfmade, boolean isDubbingTask, boolean hasDubbing, boolean hasPublicMetrial, boolean hasRecordProduct) {
            this.justCategories = justCategories;
            this.hasClassLesson = hasClassLesson;
            this.removeSchoolBookItem = removeSchoolBookItem;
            this.hasRecordShow = hasRecordShow;
            this.hasSelfmade = hasSelfmade;
            this.isDubbingTask = isDubbingTask;
            this.hasDubbing = hasDubbing;
            this.hasPublicMetrial = hasPublicMetrial;
            this.hasRecordProduct = hasRecordProduct;

            showSchoolMateral = true;
            showBookArea = true;
        }

        /**
         * Like the nine-argument form, but also sets hasAgcTypeTab.
         */
        public Parameter(boolean justCategories, boolean hasClassLesson, boolean removeSchoolBookItem, boolean hasRecordShow, boolean hasSelfmade, boolean isDubbingTask, boolean hasDubbing, boolean hasPublicMetrial, boolean hasRecordProduct, boolean hasAgcTypeTab) {
            this.justCategories = justCategories;
            this.hasClassLesson = hasClassLesson;
            this.removeSchoolBookItem = removeSchoolBookItem;
            this.hasRecordShow = hasRecordShow;
            this.hasSelfmade = hasSelfmade;
            this.isDubbingTask = isDubbingTask;
            this.hasDubbing = hasDubbing;
            this.hasPublicMetrial = hasPublicMetrial;
            this.hasRecordProduct = hasRecordProduct;

            this.hasAgcTypeTab = hasAgcTypeTab;
            showSchoolMateral = true;
            showBookArea = true;
        }

        /**
         * Like the ten-argument form, but also sets hasRecentHistory.
         */
        public Parameter(boolean justCategories, boolean hasClassLesson, boolean removeSchoolBookItem, boolean hasRecordShow, boolean hasSelfmade, boolean isDubbingTask, boolean hasDubbing, boolean hasPublicMetrial, boolean hasRecordProduct, boolean hasAgcTypeTab, boolean hasRecentHistory) {
            this.justCategories = justCategories;
            this.hasClassLesson = hasClassLesson;
            this.removeSchoolBookItem = removeSchoolBookItem;
            this.hasRecordShow = hasRecordShow;
            this.hasSelfmade = hasSelfmade;
            this.isDubbingTask = isDubbingTask;
            this.hasDubbing = hasDubbing;
            this.hasPublicMetrial = hasPublicMetrial;
            this.hasRecordProduct = hasRecordProduct;

            this.hasAgcTypeTab = hasAgcTypeTab;
            showSchoolMateral = true;
            showBookArea = true;
            this.hasRecentHistory = hasRecentHistory;
        }

        public Parameter(boolean hasClassLesson, boolean removeSchoolBookItem, boolean hasRecordShow, boolean hasSelfmade, boolean isDubbingTask) {
            // Shorthand with justCategories false, hasDubbing false, and public material and
            // record product both true.
            this(false, hasClassLesson, removeSchoolBookItem, hasRecordShow, hasSelfmade, isDubbingTask, false, true, true);
        }

        public Parameter(boolean hasClassLesson, boolean removeSchoolBookItem, boolean hasRecordShow, boolean hasSelfmade, boolean isDubbingTask, boolean hasAgcTypeTab) {
            // Same shorthand as the five-argument form, plus hasAgcTypeTab.
            this(false, hasClassLesson, removeSchoolBookItem, hasRecordShow, hasSelfmade, isDubbingTask, false, true, true, hasAgcTypeTab);
        }

        public Parameter(boolean hasClassLesson, boolean removeSchoolBookItem, boolean hasRecordShow, boolean hasSelfmade, boolean isDubbingTask, boolean hasAgcTypeTab, boolean hasRecentHistory) {
            // Same shorthand, plus hasAgcTypeTab and hasRecentHistory.
            this(false, hasClassLesson, removeSchoolBookItem, hasRecordShow, hasSelfmade, isDubbingTask, false, true, true, hasAgcTypeTab, hasRecentHistory);
        }

        public void setLectureId(String lectureId) {
            this.lectureId = lectureId;
        }

        public void setHasLectureBook(boolean hasLectureBook) {
            this.hasLectureBook = hasLectureBook;
        }

        public void setHasLiveContent(boolean hasLiveContent) {
            this.hasLiveContent = hasLiveContent;
        }

        public void setHasSmartClassBook(boolean hasSmartClassBook) {
            this.hasSmartClassBook = hasSmartClassBook;
        }

        public void setHasExaminationPaper(boolean hasExaminationPaper) {
            this.hasExaminationPaper = hasExaminationPaper;
        }
    }


}
