/*
 * Drives the main home screen on behalf of a host activity: it looks up views in the activity's
 * layout, wires their click handlers, and turns taps on home tiles, the logo, the message and mall
 * entries and the payment banner into calls on the MainPageRouter or the MainPageCallback. Data
 * flows the other way from shared AppContext state (user role, institution, online state, module
 * configs, red-dot manager) into view text, visibility and clickability through the refresh
 * methods. bindViews must run first, because the refresh, bind and init methods dereference the
 * views it stores. The listeners that the novelty view hands back through the item click listener
 * are kept here for later score and red-dot updates. The swipeOpened and swipeShown flags are
 * shared by the area refresh, back handling and annual-report drag callbacks.
 */
package com.quanevan.tyty.qpinst.activity.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.apppages.model.AreasModel;
import com.quanevan.service.apppages.model.BindingAreasHelper;
import com.quanevan.service.apppages.model.BindingAreasModel;
import com.quanevan.service.apppages.model.CommonFunctionBean;
import com.quanevan.service.apppages.model.NextLectureInfo;
import com.quanevan.service.apppages.model.SubassemblyBean;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.apppages.model.eSourceType;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.media.model.SElement;
import com.quanevan.service.media.model.eTaskStatus;
import com.quanevan.service.message.model.eDotType;
import com.quanevan.service.social.model.AssignmentResponse;
import com.quanevan.service.social.model.SAssignment;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eRedoStatus;
import com.quanevan.service.user.model.eLogoClickType;
import com.quanevan.service.user.model.eMainMode;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.ColorFilterTextView;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.MainDataHelper;
import com.quanevan.tyty.common.ui.doodle.DragScaleView;
import com.quanevan.tyty.common.ui.webview.main.MainPageCallback;
import com.quanevan.tyty.common.ui.webview.main.MainPageRouter;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.RenewDialogHelper;
import com.quanevan.tyty.inst.activity.HomePageActivity;
import com.quanevan.tyty.inst.activity.main.BaseMainPage;
import com.quanevan.tyty.inst.activity.main.MainItemClickListener;
import com.quanevan.tyty.inst.activity.main.MainNoveltyListener;
import com.quanevan.tyty.inst.activity.main.MainPaymentDialog;
import com.quanevan.tyty.inst.activity.main.MainWechatRedListener;
import com.quanevan.tyty.inst.adapter.MainSwipeAppAdapter;
import com.quanevan.tyty.inst.customView.HomeDisguiseImageView;
import com.quanevan.tyty.inst.ui.recordshow.ShareActions;
import com.quanevan.tyty.qpinst.activity.HomePagePortActivity;
import com.zhy.autolayout.AutoConstraintLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns no layout of its own; every view reference is looked up through the activity passed in, so
 * all views belong to that activity's content view.
 */
public class MainHomeController extends BaseMainPage {
    /**
     * Receives every navigation request, from the openX calls in the tile dispatch to openPayment
     * and exitOffline.
     */
    private final MainPageRouter controller;
    /**
     * Used for the two things not routed through the router: opening the music player and binding
     * the global message dot.
     */
    private final MainPageCallback webViewCallback;
    /**
     * Source of every findViewById lookup and the context for intents, dialogs and response
     * checks.
     */
    private final BaseActivity activity;
    private TextView headRdtView;

    /**
     * Registered later by the novelty view through setWechatRedListener; updateWechatRed drops its
     * value while this is null.
     */
    private MainWechatRedListener wechatRedListener;
    /**
     * Registered later by the novelty view through setNoveltyListener; updateUserScore drops its
     * values while this is null.
     */
    private MainNoveltyListener noveltyListener;
    private TextView msgCenterRdtView;
    private ColorFiltImageView payTipButton;
    private TextView surplusDayView;

    /**
     * Shared with the novelty view in bindViews and used here for the menu title and the
     * exit-offline text color.
     */
    private final solid.ren.skinlibrary.base.a_2 skinListener;
    private View menuContainer;
    private com.billy.android.swipe.b.b_2 swipeView;
    private MainSwipeAppAdapter swipeAdapter;
    /**
     * Gates the app-grid part of refreshMainAreas, back-press consumption and the drag start and
     * end callbacks of the annual report view.
     */
    private boolean swipeOpened;
    /**
     * Must be true, together with swipeOpened where noted, before scheduleSwipeRefresh or
     * onBackPressed touch the swipe view.
     */
    private boolean swipeShown;

    private View messageEntry;
    private View mallEntry;
    private AutoLinearLayout paymentMenu;
    private AutoLinearLayout exitOutLine;
    private ColorFilterTextView exitOutTextView;

    /**
     * Only assigned in initViews when the annual report is not hidden by permission config, so
     * other code null-checks it.
     */
    private DragScaleView annualReportView;
    private AutoRelativeLayout annualLayout;

    /**
     * Public so the host can reach the novelty view directly; it is assigned in bindViews and null
     * before that.
     */
    public MainNoveltyMiddlePortView noveltyView;

    private FrameLayout musicPlayerContainer;
    private AutoConstraintLayout rootLayout;
    private ImageView listenMusicIcon;
    private HomeDisguiseImageView instIconView;
    private TextView instNameView;
    private ImageView pageBgView;
    private ImageView splashBgView;
    private boolean initialFlag = true;

    /**
     * Only stores collaborators; no view lookup happens here, so the activity's layout need not be
     * set up when the controller is built.
     */
    public MainHomeController(BaseActivity activity, MainPageRouter controller, MainPageCallback webViewCallback, solid.ren.skinlibrary.base.a_2 skinListener) {
        this.activity = activity;
        this.controller = controller;
        this.webViewCallback = webViewCallback;
        this.skinListener = skinListener;
    }

    // 创建所有内部对象

    public void bindViews() {
        rootLayout = findViewByIdTyped(R.id.main_root);
        pageBgView = findViewByIdTyped(R.id.ivPageBg);
        instIconView = findViewByIdTyped(R.id.inst_icon);
        instNameView = findViewByIdTyped(R.id.tv_inst_name);

        noveltyView = findViewByIdTyped(R.id.main_novelty_middle_view);
        // Hands the skin listener on right after lookup, before any areas or click listeners reach
        // the novelty view.
        noveltyView.setSkinListener(skinListener);
        musicPlayerContainer = findViewByIdTyped(R.id.flMusicPlayerSubview);

        paymentMenu = findViewByIdTyped(R.id.allMainPaymentMenu);
        payTipButton = findViewByIdTyped(R.id.cftvPayTipBtn);
        exitOutLine = findViewByIdTyped(R.id.allExitOutLine);
        exitOutTextView = findViewByIdTyped(R.id.aftvExitOutLine);

        headRdtView = findViewByIdTyped(R.id.tvHeadRdt);
        surplusDayView = findViewByIdTyped(R.id.tvSurplusday);
        splashBgView = findViewByIdTyped(R.id.splash_iv_bg);

        messageEntry = findViewByIdTyped(R.id.allMessage);
        msgCenterRdtView = findViewByIdTyped(R.id.tvMsgCenterRdt);
        mallEntry = findViewByIdTyped(R.id.allMall);

        // Any change of the root bounds re-positions the draggable annual report view; the null
        // check covers layouts where initViews did not create it.
        rootLayout.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (annualReportView != null) {
                annualReportView.adjustPosition();
            }
        });

        // 消息点击
        messageEntry.setOnClickListener(v -> {
            // The optional global interceptor is told about the tap before navigation happens, for
            // both the message and mall entries.
            if (AppContext.entryInterceptor != null) {
                AppContext.entryInterceptor.onEntryClick();
            }
            controller.openMessageCenter();
        });

        // 积分商城
        mallEntry.setVisibility(View.GONE);
        // The handler is still registered although the entry starts hidden, so it works if other
        // code shows the entry again.
        mallEntry.setOnClickListener(v -> {
            if (AppContext.entryInterceptor != null) {
                AppContext.entryInterceptor.onEntryClick();
            }
            // Users allowed into the mall go there with an empty title; all others get the payment
            // dialog instead.
            if (AppContext.UserRole.canOpenMall()) {
                controller.openMall("");
            } else {
                showPaymentDialog();
            }
        });
    }

    public com.billy.android.swipe.b.b_2 getSwipeView() {
        return swipeView;
    }

    /**
     * Returns without touching the views when no user role is loaded, and only institution users
     * get a logo, name and logo click handler.
     */
    public void refreshInstInfo() {
        if (AppContext.UserRole == null) {
            return;
        }
        if (AppContext.UserRole.isInstUser()) {
            // Logo source priority: the configured institution logo URL when present, else the
            // institution's own logo URL, else the default logo URL.
            if (AppContext.AppModules.instLogoConfig != null && !TextUtils.isEmpty(AppContext.AppModules.instLogoConfig.logoUrl)) {
                AppContext.imageLoader.displayImage(AppContext.AppModules.instLogoConfig.logoUrl, instIconView.getSourceIv(), false);
            } else if (!TextUtils.isEmpty(AppContext.UserRole.institution.logoUrl)) {
                AppContext.imageLoader.displayImage(AppContext.UserRole.institution.logoUrl, instIconView.getSourceIv(), false);
            } else {
                AppContext.imageLoader.displayImage(AppContext.AppModules.defaultLogoUrl, instIconView.getSourceIv(), false);
            }
            instNameView.setText(AppContext.UserRole.institution.title);
            instIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each logo tap first passes AppConfig.allowClick(), so taps it rejects never
                    // reach onLogoClick.
                    if (AppConfig.allowClick()) {
                        onLogoClick();
                    }
                }
            });
        }
    }

    /**
     * Decision by logo click type: empty opens the institution home page; "no" does nothing;
     * "custom" with a URL opens the home page activity on that URL; "custom" without a URL does
     * nothing; any other type opens the institution home page. Restricted mode stops all of it.
     */
    public void onLogoClick() {
        if (AppContext.isRestricted()) {
            return;
        }
        if (!TextUtils.isEmpty(getLogoClickType())) {
            if (!eLogoClickType.no.toString().equals(getLogoClickType())) {
                if (eLogoClickType.custom.toString().equals(getLogoClickType())) {
                    if (!TextUtils.isEmpty(getLogoClickUrl())) {
                        // VersionSelector picks one of the two home page activity classes, and
                        // both logo paths use the same choice.
                        Intent intent = new Intent(getActivity(), VersionSelector.chooseClassWhenL(HomePageActivity.class,HomePagePortActivity.class));
                        // For custom URLs sharing follows the app-wide share flags and editing is
                        // always off, unlike the institution home page, which allows both.
                        intent.putExtra("canShare", (AppContext.isShareEnabled() && !AppContext.isShareBlocked()));
                        intent.putExtra("canEdit", false);
                        intent.putExtra("url", getLogoClickUrl());
                        getActivity().startActivity(intent);
                    }
                } else {
                    openHomePage();
                }
            }
        } else {
            openHomePage();
        }
    }

    /**
     * Agent-branded apps read the agent logo config, other apps the institution logo config; the
     * two configs use different field names for the same setting.
     */
    private String getLogoClickType() {
        if (AppContext.isAgentBranded()) {
            return AppContext.AppModules.agentLogoConfig.logoClickType;
        } else {
            return AppContext.AppModules.instLogoConfig.clickType;
        }
    }

    /**
     * Same branding switch as getLogoClickType, so the type and the URL always come from the same
     * config.
     */
    private String getLogoClickUrl() {
        if (AppContext.isAgentBranded()) {
            return AppContext.AppModules.agentLogoConfig.logoClickUrl;
        } else {
            return AppContext.AppModules.instLogoConfig.clickUrl;
        }
    }

    /**
     * Opens nothing when offline, when the user has no institution, or when the institution home
     * URL is empty.
     */
    private void openHomePage() {
        if (AppContext.onlineState.isOnline() && AppContext.UserRole.institution != null) {
            if (!TextUtils.isEmpty(AppContext.UserRole.institution.homeUrl)) {
                Intent intent = new Intent(getActivity(), VersionSelector.chooseClassWhenL(HomePageActivity.class,HomePagePortActivity.class));
                intent.putExtra("canShare", true);
                intent.putExtra("canEdit", true);
                intent.putExtra("url", AppContext.UserRole.institution.homeUrl);
                getActivity().startActivity(intent);
            }
        }
    }

    public TextView getMsgCenterRdtView() {
        return msgCenterRdtView;
    }

    /**
     * Rebuilds the area list from MainDataHelper on every call and pushes it to the novelty view,
     * then for eligible student users rebuilds the common-apps grid and its height.
     */
    public void refreshMainAreas() {
        List<BindingAreasModel> list = new ArrayList<>();
        // Resetting the helper first keeps bindings from a previous refresh out of the new list.
        BindingAreasHelper.getInstance().reset();
        List<AreasModel> areaModels = MainDataHelper.getAreaModels();

        if (areaModels != null) {
            for (AreasModel model : areaModels) {
                BindingAreasModel bindingAreasModel = BindingAreasHelper.getInstance().getBindingAreasModel(model.areaType);
                bindingAreasModel.setAreasModel(model.areaType, model);

                // Keeps a binding model that the helper returns more than once from being listed
                // twice, while setAreasModel above still records each area model on it.
                if (!list.contains(bindingAreasModel)) {
                    list.add(bindingAreasModel);
                }
            }
        }

        // Called even when no area models exist, in which case the novelty view receives an empty
        // list.
        noveltyView.setAreas(list);

        // The grid part only runs when swipeOpened is already true, the user has no expiry and the
        // user is a student; everyone else stops after the areas.
        if (!swipeOpened || AppContext.UserRole.hasExpiry() || !AppContext.UserRole.isStudent()) {
            return;
        }

        if (swipeOpened && swipeAdapter != null) {
            List<CommonFunctionBean> appList = MainDataHelper.getCommonFunctions(getActivity().getApplicationContext());

            int appSize = appList.size();
            // An empty app list turns the swipe state off and hides the annual layout, so later
            // back presses and drags no longer act on the swipe view.
            if (appSize == 0) {
                swipeOpened = false;
                swipeView.C();
                hideAnnualLayout();
                LSLogUtils.dTag("SlidingConsumer", "appSize == 0");
            } else {
                skinListener.c(R.id.menu_title, R.string.title_cyyy);

                swipeOpened = true;
                // 先来设置高度
                // 每行的高度
                int rowContentHeight = 130;
                int rowSpacing = 20;
                int padding = 200;
                int d = com.zhy.autolayout.c.b_2.d(rowContentHeight);
                int space = com.zhy.autolayout.c.b_2.d(rowSpacing);
                // Rows of four apps, rounded up: 9 apps give 9 / 4 = 2 plus 1 for the remainder,
                // so 3 rows; 8 apps give exactly 2.
                int rc = appSize / 4 + (appSize % 4 != 0 ? 1 : 0);

                // Height is rows times (row height plus spacing) plus fixed padding; in design
                // units, 3 rows give (130 + 20) * 3 + 200 = 650 before each term passes through
                // the same conversion helper.
                int totalHeight = (d + space) * rc + com.zhy.autolayout.c.b_2.d(padding);
                swipeView.d(totalHeight);

                // Width fills the parent while height wraps the grid content.
                menuContainer.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                swipeAdapter.setApps(appList);
            }
        }
    }

    /**
     * Offline mode shows the exit-offline line and makes the message and mall entries unclickable;
     * going online reverses all three.
     */
    public void refreshEntryVisibility() {
        exitOutLine.setVisibility(AppContext.onlineState.isOnline() ? View.GONE : View.VISIBLE);
        mallEntry.setClickable(AppContext.onlineState.isOnline());
        messageEntry.setClickable(AppContext.onlineState.isOnline());
    }

    /**
     * Must run after bindViews, since it uses exitOutTextView and noveltyView; it gives the
     * novelty view one listener through which all tile events come back here.
     */
    public void bindMainItemListener() {
        exitOutTextView.setOnClickListener(v -> onExitOutClick(v));

        MainItemClickListener itemClickListener = new MainItemClickListener() {

            @Override
            public void onItemClick(SubassemblyBean bean, TextView imageName, ImageView icon) {
                onSubassemblyIconClick(bean, imageName, icon);
            }

            @Override
            public void onShareClick(SShare item) {
                ShareActions.openShare(getActivity(), item);
            }

            @Override
            public void onWorkShowClick() {
                // 金榜
                controller.openWorkShow();
            }

            @Override
            public void onBindItemDot(SubassemblyBean bean, TextView imageName) {
                // Called when the novelty view binds a tile, so it attaches red dots rather than
                // navigating.
                onSubassemblyClick(bean, imageName);
            }

            @Override
            public boolean isActionEnabled(eMainItemActionType moduleActionType) {
                // When online every action is enabled; offline only the short allowlist in the
                // private isActionEnabled applies.
                return AppContext.onlineState.isOnline() || MainHomeController.this.isActionEnabled(moduleActionType);
            }

            @Override
            public boolean isItemVisible(SubassemblyBean it) {
                // Visibility of each tile is decided by MainDataHelper, not by this controller.
                return MainDataHelper.isSubassemblyVisible(it);
            }

            @Override
            public void requestNextLecture(ServiceCallback<NextLectureInfo> callback) {
                MainHomeController.this.requestNextLecture(callback);
            }

            @Override
            public void setNoveltyListener(MainNoveltyListener listener) {
                // Stored so that later updateUserScore calls reach the novelty view.
                noveltyListener = listener;
            }

            @Override
            public void setWechatRedListener(MainWechatRedListener listener) {
                wechatRedListener = listener;
            }

            @Override
            public void bindMessageView(TextView msgRdtView) {
                // 绑定全局底部消息小红点
                webViewCallback.bindMessageDot(msgRdtView);
            }
        };
        noveltyView.setMainItemOnClickListener(itemClickListener);
    }

    /**
     * Bound to the exit-offline text; the router carries out the switch out of offline mode.
     */
    private void onExitOutClick(View v) {
        controller.exitOffline();
    }

    /*************** 公共的获取新鲜事 ****************/
    public void updateUserScore(int star, int flower, int trophy) {
        // Scores that arrive before the novelty view registers its listener are dropped, not
        // queued.
        if (noveltyListener != null) {
            noveltyListener.setUserScoreInfo(star, flower, trophy);
        }
    }

    /*************** 公众号 小红点 ****************/
    public void updateWechatRed(int open) {
        // Same rule as updateUserScore: ignored until a wechat red listener is registered.
        if (wechatRedListener != null) {
            wechatRedListener.setWechatRed(open);
        }
    }

    /**************************************** 模块点击事件 **********************************************/

    private void requestNextLecture(ServiceCallback<NextLectureInfo> callback) {
        // Delegates to the lecture service; the result reaches the novelty view's callback without
        // passing back through this class.
        ServiceApi.lectureService.getNextLecture(callback);
    }

    /**
     * Offline allowlist: only listenMusic, teachOrLearn and metronome stay enabled, and restricted
     * mode disables even those.
     */
    private boolean isActionEnabled(eMainItemActionType moduleActionType) {
        if (AppContext.isRestricted()) {
            return false;
        }
        return moduleActionType == eMainItemActionType.listenMusic || moduleActionType == eMainItemActionType.teachOrLearn
                || moduleActionType == eMainItemActionType.metronome;
    }

    /**
     * Only attaches red-dot sources to the tile label; no navigation happens here.
     */
    private void onSubassemblyClick(SubassemblyBean bean, TextView app) {
        eMainItemActionType moduleActionType = bean.moduleActionType;
        bindItemDot(moduleActionType, app);
    }

    /**
     * Maps a tapped tile to one router call by its action type; some cases pass the tile's current
     * label text as the page title, and a few first record the last main mode.
     */
    private void onSubassemblyIconClick(SubassemblyBean bean, TextView app, ImageView icon) {
        eMainItemActionType moduleActionType = bean.moduleActionType;
        // Tiles without an action type only open something when their source is custom, as a
        // custom module with title, apply type, id and link URL; any other such tile is ignored.
        if (moduleActionType == null) {
            if (bean.sourceType == eSourceType.custom) {
                String itemTitle = bean.getItemTitle();
                // 自定义的三方webview页面
                controller.openCustomModule(itemTitle, bean.moduleApplyType, bean.id, bean.moduleLinkUrl);
            }
            return;
        }
        switch (moduleActionType) {
            // 班级
            case classes:
                // Passes the label currently shown on the tile, so a renamed tile opens with its
                // shown name.
                controller.openClasses(app.getText().toString());
                break;
            // 班级管理
            case classesManage:
                controller.openClassesManage();
                break;
            // 课程跟踪
            case course:
                // The course cases store the matching main mode in settings before navigating,
                // teach for course tracking and manage for course management.
                setLastMainMode(eMainMode.teach);
                controller.openCourse();
                break;
            // 课程管理
            case courseManage:
                setLastMainMode(eMainMode.manage);
                controller.openCourseManage(false);
                break;
            case teachOrLearn:
                controller.openTeachOrLearn();
                break;
            // 作业练习
            case homework:
                controller.openHomework();
                break;
            // 听音乐
            case listenMusic:
                // The tapped icon is remembered so getListenMusicIcon can hand it to the music
                // player; each tap replaces the previous icon.
                listenMusicIcon = icon;
                webViewCallback.openMusicPlayer();
                break;
            // 画同心圆
            case contour:
                controller.openContour();
                break;
            // 调色板
            case palette:
                controller.openPalette();
                break;
            // 节拍器
            case metronome:
                controller.openMetronome();
                break;
            // 作品秀（机构圈子）
            case instMoment:
                controller.openInstMoment();
                break;
            // 奖品兑换
            case prize:
                controller.openPrize();
                break;
            // 金榜题名
            case workShow:
                controller.openWorkShow();
                break;
            // 积分商城
            case mall:
                // Same gate as the mall entry in bindViews, except the tile label is passed as the
                // mall title.
                if (AppContext.UserRole.canOpenMall()) {
                    controller.openMall(app.getText().toString());
                } else {
                    showPaymentDialog();
                }
                break;
            // 设置
            case settingMiddleBtn:
                controller.openSetting();
                break;
            // 员工 --（在职老师）
            case employeeCount:
                controller.openEmployeeCount();
                break;
            //（生)源
            case studentCount:
                controller.openStudentCount();
                break;
            case educationalCentre:
                // Both centre cases switch to manage mode and pass the whole bean, unlike most
                // cases that pass nothing or only the label.
                setLastMainMode(eMainMode.manage);
                controller.openEducationalCentre(bean);
                break;
            case marketCentre:
                setLastMainMode(eMainMode.manage);
                controller.openMarketCentre(bean);
                break;
            // 数据中心
            case dataStatistics:
                controller.openDataStatistics();
                break;
            case personalized:
                controller.openPersonalized();
                break;
            case renewWarning:
                controller.openRenewWarning();
                break;
            case cluesManage:
                controller.openCluesManage();
                break;
            case followToday:
                controller.openFollowToday();
                break;
            case followManage:
                // 跟进管理
                controller.openFollowManage();
                break;
            // 背诵单词
            case reciteWord:
                controller.openReciteWord();
                break;
            case dubing:
                controller.openDubbing();
                break;
            case realDialogue:
                controller.openRealDialogue();
                break;
            case examPaper:
                controller.openExamPaper();
                break;
            case RAZ:
                controller.openRaz();
                break;
            case NGBook:
                controller.openNGBook(app.getText().toString());
                break;
            case aiReadTogether:
                controller.openAiReadTogether(app.getText().toString());
                break;
            // 经典绘本
            case classBook:
                controller.openClassBook(false);
                break;
            case readArea:
                controller.openReadArea();
                break;
            case readAreaManage:
                controller.openReadAreaManage();
                break;
            case publicContent:
                controller.openPublicContent();
                break;
            case syncTeachMaterial:
                controller.openSyncTeachMaterial();
                break;
            case allContent:
                controller.openAllContent(app.getText().toString());
                break;
            case dictation:
                controller.openDictation();
                break;
            case championBook:
                controller.openChampionBook();
                break;
            case hulalaBook:
                controller.openHulalaBook();
                break;
            case createWork:
                controller.openCreateWork();
                break;
            case creationCourseware:
                controller.openCreationCourseware();
                break;
            case school_common_course:
                controller.openCommonCourse(false);
                break;
            case school_common_materail:
                controller.openCommonMaterial(app.getText().toString(), false);
                break;
            case schoolCourseware:
                controller.openSchoolCourseware();
                break;
            case levelTest:
                controller.openLevelTest();
                break;
            case haiMaCourse:
                controller.openHaiMaCourse();
                break;
            case Chinese:
                controller.openChinese();
                break;
            case Mathematical:
                controller.openMathematical(app.getText().toString());
                break;
            case English:
                controller.openEnglish();
                break;
            case Mentalarithmetic:
                controller.openMentalArithmetic();
                break;
            case seriesCourses:
                controller.openSeriesCourses(app.getText().toString());
                break;
            case amuseLearn:
                controller.openAmuseLearn();
                break;
            case bigCat:
                controller.openBigCat(app.getText().toString());
                break;
            case HaiMaKnight:
                controller.openHaiMaKnight(app.getText().toString());
                break;
            case evaluationCenter:
                controller.openEvaluationCenter();
                break;
            case loveWithWord:
                controller.openLoveWithWord();
                break;
            case attainment:
                controller.openAttainment();
                break;
            case greatPicture:
                controller.openGreatPicture();
                break;
            case backgroundMakeCourse:
                controller.openBackgroundMakeCourse();
                break;
            case teacherShareContent:
                controller.openTeacherShareContent();
                break;
            case messageCenter:
                controller.openMessageCenter();
                break;
            case systemSetting:
                controller.openSystemSetting();
                break;
            case mineCommonMaterail:
                // The "mine" variants reuse the school material and course pages with the boolean
                // flag set to true.
                controller.openCommonMaterial(app.getText().toString(), true);
                break;
            case mineCommonCourse:
                controller.openCommonCourse(true);
                break;
            case actionFamousTeacherCourses:
            case actionSellingSkills:
            case actionSalesStrategy:
            case actionTelemarketingSkills:
            case actionThinkingManagement:
            case actionTargetManagement:
            case actionCommunicationTechniques:
            case actionStressAndNegative:
            case actionCommunityMarking:
            case actionMarketingSkills:
                // All ten action cases share this branch, passing the bean's own action type so
                // the router can tell them apart.
                String itemTitle = bean.getItemTitle();
                // 自定义的三方webview页面
                controller.openActionModule(itemTitle, bean.moduleActionType, bean.id, bean.moduleLinkUrl);
                break;
            // Action types without a case fall through silently.
            default:
                break;
        }
    }

    /**
     * 显示支付弹窗
     */
    private void showPaymentDialog() {
        // Builds a fresh dialog bound to the host activity on each call.
        MainPaymentDialog paymentDialog = new MainPaymentDialog(getActivity());
        paymentDialog.show();
    }

    /**
     * 设置机构最新的模式
     */
    private void setLastMainMode(eMainMode lastMainMode) {
        // Writes into the shared settings object, so any code reading lastMainMode sees the mode
        // chosen here.
        AppContext.settings.lastMainMode = lastMainMode;
    }

    /**
     * Attaches red-dot sources to a tile label by action type; homework also starts a badge count
     * load, and types without a case get no dot.
     */
    private void bindItemDot(eMainItemActionType moduleActionType, TextView app) {
        if (moduleActionType == null) {
            return;
        }

        switch (moduleActionType) {
            // 课程
            case course:
                AppContext.AppModules.redDotManager.courseDot.bind(app, false, false);
                break;
            // 作业
            case homework:
                AppContext.AppModules.redDotManager.messageDot.bindCount(eDotType.check_task, app);
                loadAssignmentBadge(app);
                break;
            // 机构圈子
            case instMoment:
                AppContext.AppModules.redDotManager.messageDot.bind(eDotType.inst_moment, app);
                // The activity-centre dot is bound to the same label only when the institution has
                // its activity centre open.
                if (AppContext.UserRole.institution.isOpenActivityCenter()) {
                    // 机构圈子（活动中心）
                    AppContext.AppModules.redDotManager.messageDot.bind(eDotType.activity_center, app);
                }
                break;
            // 奖品兑换
            case prize:
                AppContext.AppModules.redDotManager.messageDot.bind(eDotType.points_redemption, app);
                break;
            // 消息
            case messageCenter:
                // Five message dot types are bound to the one label, so any of them can mark the
                // message tile.
                AppContext.AppModules.redDotManager.messageDot.bind(eDotType.class_notice, app);
                AppContext.AppModules.redDotManager.messageDot.bind(eDotType.inst_notice, app);
                AppContext.AppModules.redDotManager.messageDot.bind(eDotType.lecture_add, app);
                AppContext.AppModules.redDotManager.messageDot.bind(eDotType.lecture_start, app);
                AppContext.AppModules.redDotManager.messageDot.bind(eDotType.lecture_done, app);
                break;
            default:
                break;
        }
    }

    /**
     * 应用皮肤
     */
    public void applySkinTheme() {
        // The exit-offline text is recolored only when a skin listener was supplied.
        if (skinListener != null) {
            skinListener.b(exitOutTextView, R.color.ls_color_theme);
        }
    }

    @Override
    public ImageView getListenMusicIcon() {
        // Null until a listenMusic tile has been tapped.
        return listenMusicIcon;
    }

    @Override
    public ViewGroup getMusicPlayerContainer() {
        return musicPlayerContainer;
    }

    public TextView getHeadRdtView() {
        return headRdtView;
    }

    /**
     * Shows the validity banner when the user has an expiry and the profile asks for it on the
     * main page, otherwise hides it; separately, the renew dialog pops whenever the profile
     * requests it.
     */
    public void refreshValidity() {
        String message;
        if (AppContext.UserRole.hasExpiry() && AppContext.UserRole.profile.needShowValidOnMain()) {
            if (AppContext.UserRole.institution.hasPaymentUrl()) {
                // The template gets the end date formatted as yyyy/MM/dd and the remaining day
                // count; the payable and non-payable branches differ only in template and pay
                // button.
                message = String.format(solid.ren.skinlibrary.b.h.c(R.string.description_valid_remaining_enq_s), DateUtils.instance.format(AppContext.UserRole.profile.endDate, "yyyy/MM/dd"), AppContext.UserRole.profile.surplusDay());
                payTipButton.setVisibility(View.VISIBLE);
                // Renew click handlers are attached only on the payable branch; the non-payable
                // branch binds none here.
                onRenewBindings();
            } else {
                // 不允许续费
                message = String.format(solid.ren.skinlibrary.b.h.c(R.string.description_valid_remaining_can_not_pay_enq_s), DateUtils.instance.format(AppContext.UserRole.profile.endDate, "yyyy/MM/dd"), AppContext.UserRole.profile.surplusDay());
                payTipButton.setVisibility(View.GONE);
            }
            surplusDayView.setVisibility(View.VISIBLE);
            surplusDayView.setText(message);
            paymentMenu.setVisibility(View.VISIBLE);
        } else {
            paymentMenu.setVisibility(View.GONE);
        }
        // Checked in both branches, so the renew dialog can appear even when the banner is hidden.
        if (AppContext.UserRole.profile.needPopRenewDialog()) {
            RenewDialogHelper.show(activity);
        }
    }

    /**
     * Taps on the banner and on the pay tip button both open the same payment page.
     */
    private void onRenewClick(View v) {
        controller.openPayment();
    }

    private void onRenewBindings() {
        paymentMenu.setOnClickListener(v -> onRenewClick(v));
        payTipButton.setOnClickListener(v -> onRenewCardClick(v));
    }

    private void onRenewCardClick(View v) {
        controller.openPayment();
    }

    private void loadAssignmentBadge(TextView app) {
        // 作业
        if (!AppContext.UserRole.isStudent()) {
            ServiceApi.assignmentService.getAssignment((response, ex) -> onAssignmentLoaded(app, response, ex));
        }
    }

    private void onAssignmentLoaded(TextView app, AssignmentResponse response, Exception ex) {
        // The count updates only when the response checker accepts the response; invalid entries
        // are filtered out before counting.
        if (ResponseChecker.check(activity, response, ex, solid.ren.skinlibrary.b.h.c(R.string.description_jzzy))) {
            response.filterNotValidData();
            showAssignmentCount(response.assignment, app);
        }
    }

    /**
     * Counts elements of an assignment still doing or not started; an element counts if it is
     * doing, not started or marked for redo. With 12 such elements the label reads "9+"; with 0 it
     * reads "0" but is made invisible, keeping its space.
     */
    public void showAssignmentCount(SAssignment assignment, TextView app) {
        if (app == null) {
            return;
        }
        int homeworkNumber = 0;

        // A null assignment, or one in any other task status, leaves the count at zero and the
        // label hidden.
        if (assignment != null) {
            if (assignment.taskStatus == eTaskStatus.doing || assignment.taskStatus == eTaskStatus.no_start) {
                for (SElement element : assignment.elements) {
                    if (element.taskStatus == eTaskStatus.doing || element.taskStatus == eTaskStatus.no_start
                            || element.redoStatus == eRedoStatus.redo) {
                        homeworkNumber += 1;
                    }
                }
            }
        }

        if (homeworkNumber > 9) {
            app.setText("9+");
        } else {
            app.setText(String.valueOf(homeworkNumber));
        }
        app.setVisibility(homeworkNumber == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    public void refreshNovelty() {
        // Safe to call before bindViews; it does nothing while noveltyView is null.
        if (noveltyView != null) {
            noveltyView.refresh();
        }
    }

    private BaseActivity getActivity() {
        return activity;
    }

    /**
     * Only acts while the swipe is shown and its view exists; the refresh is posted on the main
     * handler 200 ms later, not run at once.
     */
    public void scheduleSwipeRefresh() {
        if (!swipeShown || swipeView == null) {
            return;
        }
        AppContext.AppModules.mainHandler.postDelayed(() -> refreshSwipe(), 200);
    }

    private void refreshSwipe() {
        swipeView.w();
    }

    /**
     * The target type comes from the assignment, so a view of the wrong type surfaces as a
     * ClassCastException at the caller.
     */
    public <TYPE extends View> TYPE findViewByIdTyped(int id) {
        return activity.findViewById(id);
    }

    /**
     * Returns true, consuming the back press, only when the swipe is opened, shown and present;
     * false lets the host handle back as usual.
     */
    public boolean onBackPressed() {
        if (swipeOpened && swipeShown && swipeView != null) {
            swipeView.w();
            return true;
        }
        return false;
    }

    private void hideAnnualLayout() {
        // Hides the annual layout only when it exists and is currently visible.
        if (annualLayout != null && annualLayout.getVisibility() == View.VISIBLE) {
            annualLayout.setVisibility(View.GONE);
        }
    }

    public void onStart() {

    }

    public void onStop() {

    }

    /**
     * Creates the draggable annual report entry unless permission config hides it, shows the
     * bundled icon through Glide with scaling off, opens the report on click and calls into the
     * swipe view at drag start and end.
     */
    public void initViews() {
        if (!AppContext.PermissionConfig.hideMainViewAnnualReport()) {
            annualReportView = findViewByIdTyped(R.id.drag_report_annual);

            annualReportView.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(Integer.valueOf(R.drawable.ls_homepage_annual_report_icon)).into(annualReportView);
            annualReportView.setCanScale(false);

            annualReportView.setDragListener(new DragScaleView.DragListener() {
                @Override
                public void onClick() {
                    controller.openAnnualReport();
                }

                @Override
                public void onDragStart() {
                    // Drag callbacks touch the swipe view only while swipeOpened is true.
                    if (swipeOpened) {
                        swipeView.C();
                    }
                }

                @Override
                public void onDragEnd() {
                    if (swipeOpened) {
                        swipeView.z();
                    }
                }

                @Override
                public void onDragMove() {
                }
            });
        }
    }
}
