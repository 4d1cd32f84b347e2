/*
 * Runs the main home screen of an Android activity. It looks up views in the host activity, fills
 * them from the global AppContext state (user role, profile, settings, network and app modules),
 * and turns taps into calls on MainPageRouter or MainPageCallback. initViews must run first
 * because the other methods use the fields it assigns. initSwipe wraps the activity with a side
 * drawer, and its flags drawerEnabled and swipeOpened are shared by the swipe button, scroll,
 * guide and annual-report code. Taps in the top list and middle view go through the one listener
 * built in bindMainItemListeners to dispatchModuleAction, while taps in the drawer grid go to
 * handleMainItemAction.
 */
package com.quanevan.tyty.inst.activity.main;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.billy.android.swipe.SmartSwipeWrapper;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ActivityUtils;
import com.quanevan.service.apppages.model.AreasModel;
import com.quanevan.service.apppages.model.BindingAreasHelper;
import com.quanevan.service.apppages.model.BindingAreasModel;
import com.quanevan.service.apppages.model.CommonFunctionBean;
import com.quanevan.service.apppages.model.NextLectureInfo;
import com.quanevan.service.apppages.model.SubassemblyBean;
import com.quanevan.service.apppages.model.eAreaType;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.apppages.model.ePreSetType;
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
import com.quanevan.service.user.model.SSubject;
import com.quanevan.service.user.model.eMainMode;
import com.quanevan.service.user.model.eSubjectType;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.ColorFilterTextView;
import com.quanevan.tyty.common.model.im.BadgeHelper;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.MainDataHelper;
import com.quanevan.tyty.common.ui.doodle.DragScaleView;
import com.quanevan.tyty.common.ui.webview.main.MainPageCallback;
import com.quanevan.tyty.common.ui.webview.main.MainPageDataProvider;
import com.quanevan.tyty.common.ui.webview.main.MainPageRouter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.adapter.MainSwipeAppAdapter;
import com.quanevan.tyty.inst.customView.CustomLandMainItemListView;
import com.quanevan.tyty.inst.customView.HomeDisguiseImageView;
import com.quanevan.tyty.inst.customView.MainNoveltyMiddleView;
import com.quanevan.tyty.inst.ui.recordshow.ShareActions;
import com.quanevan.tyty.inst.ui.user.mine.WebNoTitleActivity;
import com.zhy.autolayout.AutoConstraintLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainPageView extends BaseMainPage {
    /**
     * Set to true by initSwipe and cleared by refreshAreas when there are no common functions. It
     * gates menu background loading, drawer sizing, the swipe button in onTopItemsScroll, the
     * guide, closeDrawerIfOpen and the annual-report drag calls.
     */
    private boolean drawerEnabled;
    /**
     * Set to true by the three-argument callback a of swipeListener and to false by callback b.
     * onMaskClick, onSwipeLeftClick, onTopItemsScroll, resumeDrawer and closeDrawerIfOpen read it
     * to choose what to do.
     */
    private boolean swipeOpened;
    /**
     * Starts true so the device vibrates once the first time swipe progress passes 0.5. Callback b
     * sets it back to true, so each new swipe can vibrate once again.
     */
    private boolean swipeHintPending = true;
    public MainNoveltyMiddleView noveltyMiddleView;
    /**
     * Built in setupSwipeListener, which initSwipe calls before the builder chain that receives
     * it. If that order were swapped, the chain would get null.
     */
    private com.billy.android.swipe.c.a_2 swipeListener;
    private com.billy.android.swipe.b.b_2 swipeHelper;
    /**
     * Its visibility and alpha are driven both by swipe progress in swipeListener and by scroll
     * distance in onTopItemsScroll.
     */
    private View swipeLeftButton;

    private AutoConstraintLayout rootLayout;
    private ImageView pageBgView;
    private HomeDisguiseImageView headImageView;
    private TextView nickNameView;
    private ColorFilterTextView subjectSwitchView;
    private TextView switchSubjectRdtView;
    private CustomLandMainItemListView topItemsListView;
    private FrameLayout musicPlayerSubview;
    private AutoLinearLayout paymentMenu;
    private ColorFiltImageView payTipButton;
    private AutoLinearLayout exitOutLine;
    private ColorFilterTextView exitOutTextView;
    private TextView headRedDotView;
    private TextView surplusDayView;
    private ImageView splashBgView;

    // 侧边栏菜单
    private View drawerView;
    private ImageView menuBgView;
    /**
     * Created only in the non-student or personal-edition branch of initMenuGrid and null
     * otherwise; refreshAreas checks it before touching the grid.
     */
    private MainSwipeAppAdapter appAdapter;

    /**
     * Maps each dot type to the badge view last passed to registerDot. A later registration for
     * the same type replaces the earlier view.
     */
    public HashMap<eDotType, TextView> dotViews;

    private AutoRelativeLayout guideLayout;
    /**
     * Adapter position where the current drag began. onItemDragEnd compares it with the drop
     * position to skip saving when nothing moved.
     */
    private int dragPosition;
    /**
     * Stays null until showAnnualReport looks it up, so onLayoutChanged must null-check it.
     */
    private DragScaleView annualReportView;

    private final BaseActivity activity;
    private final MainPageRouter mainRouter;
    private final MainPageCallback mainCallback;
    private final solid.ren.skinlibrary.base.a_2 skinHelper;
    private final MainPageDataProvider dataProvider;

    /**
     * Only stores its collaborators and creates dotViews, so registerDot works at once. No view is
     * looked up until initViews.
     */
    public MainPageView(BaseActivity activity, MainPageRouter mainRouter, MainPageCallback mainCallback, MainPageDataProvider dataProvider, solid.ren.skinlibrary.base.a_2 skinHelper) {
        this.activity = activity;
        this.mainRouter = mainRouter;
        this.mainCallback = mainCallback;
        this.skinHelper = skinHelper;
        this.dataProvider = dataProvider;
        dotViews = new HashMap<>();
    }

    // ========== initialization ==========

    public void initViews() {
        // Every lookup goes through findView on the host activity, so its content must already
        // contain these ids. The generic return is cast at each assignment, so an id whose view
        // has a different type fails here with ClassCastException.
        rootLayout = findView(R.id.main_root);
        pageBgView = findView(R.id.ivPageBg);
        headImageView = findView(R.id.hdivUserHead);
        nickNameView = findView(R.id.tvNickName);
        subjectSwitchView = findView(R.id.cftvSubject);
        switchSubjectRdtView = findView(R.id.tvSubjectRdt);
        topItemsListView = findView(R.id.clmilvTopItems);
        noveltyMiddleView = findView(R.id.main_novelty_middle_view);
        // The skin helper is handed to the middle view right after lookup, before any refresh uses
        // it.
        noveltyMiddleView.setSkinListener(skinHelper);
        musicPlayerSubview = findView(R.id.flMusicPlayerSubview);
        paymentMenu = findView(R.id.allMainPaymentMenu);
        payTipButton = findView(R.id.cftvPayTipBtn);
        exitOutLine = findView(R.id.allExitOutLine);
        exitOutTextView = findView(R.id.aftvExitOutLine);
        headRedDotView = findView(R.id.tvHeadRdt);
        surplusDayView = findView(R.id.tvSurplusday);
        splashBgView = findView(R.id.splash_iv_bg);
        swipeLeftButton = findView(R.id.btn_swipe_left);

        // Each change to the root layout's bounds lets the annual report view, once shown, call
        // adjustPosition again.
        rootLayout.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
                -> onLayoutChanged(view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));
    }

    /**
     * Ignores all bounds arguments; the only effect is the adjustPosition call when the report
     * view exists.
     */
    private void onLayoutChanged(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (annualReportView != null) {
            annualReportView.adjustPosition();
        }
    }

    // ========== drawer / swipe ==========

    public void initSwipe() {
        // Set first, so later refreshUserInfo and refreshAreas calls treat the drawer as present.
        drawerEnabled = true;
        setupSwipeListener();

        // Students outside the personal edition get the children drawer with a fixed width from
        // a(410). Everyone else gets menu_drawer, whose width refreshAreas sets later from the
        // item count.
        if (AppContext.UserRole.isStudent() && !AppContext.isPersonalVersion()) {
            drawerView = LayoutInflater.from(getActivity()).inflate(R.layout.menu_drawer_children, null);
            drawerView.setLayoutParams(new ConstraintLayout.LayoutParams(com.zhy.autolayout.c.b_2.a(410), ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            drawerView = LayoutInflater.from(getActivity()).inflate(R.layout.menu_drawer, null);
        }
        swipeHelper = new com.billy.android.swipe.b.b_2()
                .d(true)
                .b(drawerView)
                .S()
                .o(R.color.ls_color_lightgrey)
                .c(false)
                .b(swipeListener)
                .a(com.billy.android.swipe.b.b_2.class);

        // Attaches the configured consumer to the activity's wrapper. The drawer views are only
        // reachable after this point.
        com.billy.android.swipe.SmartSwipe.wrap(getActivity()).addConsumer(swipeHelper);

        // Runs last, after the wrap call. It looks up drawer views through the activity, not
        // through drawerView.
        initMenuGrid();
    }

    /**
     * Uses the same role test as initSwipe, so the ids it looks up belong to the layout inflated
     * there.
     */
    private void initMenuGrid() {
        menuBgView = findView(R.id.iv_menu_bg);

        if (AppContext.UserRole.isStudent() && !AppContext.isPersonalVersion()) {
            // The recommend image and the detail button run the same code: both open the
            // watermelon course and log the same point event.
            findView(R.id.iv_recommend).setOnClickListener(this::onRecommendClick);
            TextView detailButton = findView(R.id.button_detail);
            skinHelper.b((View) detailButton, R.drawable.bg_button_understand_course);
            detailButton.setOnClickListener(this::onDetailClick);
        } else {
            skinHelper.c(R.id.tv_problem_feedback, R.string.description_yyfk);
            findView(R.id.ll_problem_feedback).setOnClickListener(this::onFeedbackClick);

            RecyclerView recyclerView = findView(R.id.rv_app);
            // updateBadge is passed as a callback, so the grid gets its badges from
            // applyScheduleDot.
            appAdapter = new MainSwipeAppAdapter(skinHelper, this::updateBadge);
            recyclerView.setAdapter(appAdapter);

            // With HORIZONTAL orientation the span count of 3 means rows, so items fill columns of
            // three. The width math in refreshAreas relies on this when it uses ceil(count / 3)
            // columns.
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3, RecyclerView.HORIZONTAL, false));

            appAdapter.setOnItemClickListener((adapter, view, position) -> onAppItemClick(adapter, view, position));

            // Drag reordering needs all four steps: a callback over the adapter, an
            // ItemTouchHelper around it, attachment to the RecyclerView, and enableDragItem on the
            // adapter.
            ItemDragAndSwipeCallback dragSwipeCallback = new ItemDragAndSwipeCallback(appAdapter);
            ItemTouchHelper dragHelper = new ItemTouchHelper(dragSwipeCallback);
            dragHelper.attachToRecyclerView(recyclerView);
            appAdapter.enableDragItem(dragHelper);

            appAdapter.setOnItemDragListener(new com.chad.library.adapter.base.listener.OnItemDragListener() {
                @Override
                public void onItemDragStart(RecyclerView.ViewHolder holder, int pos) {
                    // The held item is enlarged to 1.2 and reset to 1 in onItemDragEnd. The start
                    // position is kept for the comparison there.
                    holder.itemView.setScaleX(1.2f);
                    holder.itemView.setScaleY(1.2f);
                    dragPosition = pos;
                    ActivityUtils.vibrate(getActivity());
                }

                @Override
                public void onItemDragMoving(RecyclerView.ViewHolder src, int from, RecyclerView.ViewHolder target, int to) {
                }

                @Override
                public void onItemDragEnd(RecyclerView.ViewHolder holder, int pos) {
                    holder.itemView.setScaleX(1f);
                    holder.itemView.setScaleY(1f);
                    // Dropping an item where it was picked up, for example from position 2 back to
                    // 2, saves nothing. Any real move saves the adapter's whole current list order
                    // through MainDataHelper.
                    if (dragPosition == pos) {
                        return;
                    }
                    List<CommonFunctionBean> beans = appAdapter.getData();
                    MainDataHelper.saveCommonFunctionOrder(getActivity().getApplicationContext(), beans);
                }
            });
        }
    }

    /**
     * Does exactly the same as onDetailClick.
     */
    private void onRecommendClick(View view) {
        toWatermelonCourse("watermelon_course_web");
        LSLogUtils.point(ePreSetType.sub_watermelon_goto_subject.toString());
    }

    private void onDetailClick(View view) {
        toWatermelonCourse("watermelon_course_web");
        LSLogUtils.point(ePreSetType.sub_watermelon_goto_subject.toString());
    }

    private void onFeedbackClick(View view) {
        WebNoTitleActivity.start(getActivity(), AppContext.getFeedbackUrl(), true);
    }

    /**
     * Only schedule action types get a badge binding here; other grid items are left as the
     * adapter draws them.
     */
    private void updateBadge(CommonFunctionBean item, TextView badge) {
        applyScheduleDot(item.moduleActionType, badge);
    }

    /**
     * A tap does nothing while offline. Otherwise any current player is stopped before the item's
     * action runs.
     */
    private void onAppItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (!AppContext.network.isConnected()) {
            return;
        }
        if (AppContext.currentPlayer != null) {
            AppContext.currentPlayer.stop();
        }

        // The adapter position indexes the adapter's data list directly.
        CommonFunctionBean item = appAdapter.getData().get(position);
        handleMainItemAction(item.moduleActionType);
    }

    /**
     * Needs pageBgView and swipeLeftButton from initViews, so initViews must have run before
     * initSwipe.
     */
    private void setupSwipeListener() {
        pageBgView.setOnClickListener(this::onMaskClick);
        swipeLeftButton.setOnClickListener(this::onSwipeLeftClick);

        swipeListener = new com.billy.android.swipe.c.a_2() {
            // Callback a with three arguments hides the guide and records the drawer as open.
            @Override
            public void a(SmartSwipeWrapper wrapper, com.billy.android.swipe.SwipeConsumer sw, int direction) {
                super.a(wrapper, sw, direction);
                hideGuide();
                swipeOpened = true;
            }

            @Override
            public void b(SmartSwipeWrapper wrapper, com.billy.android.swipe.SwipeConsumer sw, int direction) {
                super.b(wrapper, sw, direction);
                swipeOpened = false;
                swipeHintPending = true;
            }

            @Override
            public void a(SmartSwipeWrapper wrapper, com.billy.android.swipe.SwipeConsumer sw, int direction, boolean progressLevel, float progress) {
                super.a(wrapper, sw, direction, progressLevel, progress);
                if (progress > 0.5) {
                    // Visibility is changed only when it differs, so repeated progress events do
                    // not reset it each time.
                    if (swipeLeftButton.getVisibility() == View.VISIBLE) {
                        swipeLeftButton.setVisibility(View.GONE);
                    }
                    if (swipeHintPending) {
                        swipeHintPending = false;
                        ActivityUtils.vibrate(getActivity());
                    }
                } else {
                    float alpha = 1f - progress * 2;
                    if (swipeLeftButton.getVisibility() == View.GONE) {
                        swipeLeftButton.setVisibility(View.VISIBLE);
                    }
                    setSwipeButtonAlpha(alpha);
                }
            }
        };
    }

    /**
     * A tap on the page background calls w only while the drawer is recorded as open; otherwise it
     * does nothing.
     */
    private void onMaskClick(View view) {
        if (swipeOpened) {
            swipeHelper.w();
        }
    }

    /**
     * The button toggles the drawer: it calls w when swipeOpened is true and u when it is false.
     */
    private void onSwipeLeftClick(View view) {
        if (swipeOpened) {
            swipeHelper.w();
        } else {
            swipeHelper.u();
        }
    }

    /**
     * The same value drives alpha and scale, so the button shrinks as it fades.
     */
    private void setSwipeButtonAlpha(float alpha) {
        swipeLeftButton.setAlpha(alpha);
        swipeLeftButton.setScaleX(alpha);
        swipeLeftButton.setScaleY(alpha);
    }

    // ========== user info UI ==========

    public void refreshUserInfo() {
        // With no role or no login the whole method is skipped, and the views keep whatever they
        // showed before.
        if (AppContext.UserRole != null && AppContext.UserRole.isLoggedIn()) {
            String avatarUrl = AppContext.UserRole.profile.photourl;
            AppContext.imageLoader.displayAvatar(avatarUrl, headImageView.getSourceIv());

            // The pendant shows only for students whose dress and headPendant are both non-null.
            // Every other case hides it, so a pendant from an earlier refresh does not stay
            // visible.
            if (AppContext.UserRole.isStudent() && AppContext.UserRole.profile.dress != null && AppContext.UserRole.profile.dress.headPendant != null) {
                headImageView.setDisguise(AppContext.UserRole.profile.dress.headPendant);
                headImageView.getDisguiseIv().setVisibility(View.VISIBLE);
            } else {
                headImageView.getDisguiseIv().setVisibility(View.GONE);
            }

            nickNameView.setText(AppContext.UserRole.profile.nickname);

            // Three cases decide the label. QP mode with QP subjects shows the switch text, non-QP
            // mode with a subject name shows that name, and anything else hides the view.
            if (AppContext.UserRole.isQPMode() && AppContext.UserRole.profile.hasQPSubjects()) {
                subjectSwitchView.setVisibility(View.VISIBLE);
                subjectSwitchView.setText(solid.ren.skinlibrary.b.h.c(R.string.button_switch));
            } else if (!AppContext.UserRole.isQPMode() && !TextUtils.isEmpty(AppContext.UserRole.profile.getSubjectName())) {
                subjectSwitchView.setVisibility(View.VISIBLE);
                subjectSwitchView.setText(AppContext.UserRole.profile.getSubjectName());
            } else {
                subjectSwitchView.setVisibility(View.GONE);
            }

            // Uses the same expression as refreshSubjectSwitchDot. The dot stays until
            // markSubjectSwitchClicked saves the clicked flag.
            switchSubjectRdtView.setVisibility(AppContext.UserRole.profile.hasEduAndQPSubjects() && !AppContext.settings.hasClickedSwitchSubjectRdt ? View.VISIBLE : View.GONE);

            loadHomeBackground(pageBgView);
            // menuBgView is only looked up in initMenuGrid, which runs from initSwipe after
            // drawerEnabled is set. Before that it is null.
            if (drawerEnabled) {
                loadHomeBackground(menuBgView);
            }
        }
    }

    /**
     * With no home config or an empty URL, the bundled drawable is set directly. Otherwise the URL
     * is loaded with that drawable as the placeholder.
     */
    private void loadHomeBackground(ImageView bgImageView) {
        if (AppContext.AppModules.homeConfig != null && !TextUtils.isEmpty(AppContext.AppModules.homeConfig.homeImageUrl)) {
            AppContext.imageLoader.displayImage(AppContext.AppModules.homeConfig.homeImageUrl, bgImageView, R.drawable.ls_homepage_bg_phone);
        } else {
            solid.ren.skinlibrary.b.h.a(bgImageView, R.drawable.ls_homepage_bg_phone);
        }
    }

    public TextView getMsgCenterDot() {
        return noveltyMiddleView.getMsgCenterRdt();
    }

    // ========== top items / novelty middle ==========

    public void refreshTopItems() {
        // Replaces the top list with MainDataHelper's current top subassemblies on each call.
        topItemsListView.setItemsBeanList(MainDataHelper.getTopSubassemblies());
    }

    public void refreshAreas() {
        List<BindingAreasModel> bindingAreasModels = new ArrayList<>();
        // The helper is reset before any lookup, so every area in this pass is looked up in the
        // freshly reset helper. The contains check then keeps each binding model in the list once,
        // even when several areas return the same one.
        BindingAreasHelper.getInstance().reset();
        List<AreasModel> areasModelList = MainDataHelper.getAreaModels();
        // A null area list leaves only the leading entry added below.
        if (areasModelList != null) {
            for (AreasModel areasModel : areasModelList) {
                BindingAreasModel bindingAreasModel = BindingAreasHelper.getInstance().getBindingAreasModel(areasModel.areaType);
                bindingAreasModel.setAreasModel(areasModel.areaType, areasModel);
                if (!bindingAreasModels.contains(bindingAreasModel)) {
                    bindingAreasModels.add(bindingAreasModel);
                }
            }
        }
        // leading entry without an area type
        bindingAreasModels.add(0, new BindingAreasModel(new eAreaType[1]));
        noveltyMiddleView.setAreas(bindingAreasModels);

        // drawerEnabled means the drawer was set up and is enabled, not that it is showing.
        // Students in the institution edition have no adapter and only get the swipe button here.
        if (drawerEnabled) {
            // Students in the institution edition skip all sizing and just get the swipe button.
            if (AppContext.UserRole.isStudent() && !AppContext.isPersonalVersion()) {
                swipeLeftButton.setVisibility(View.VISIBLE);
            } else if ((AppContext.UserRole.isTeacher() || AppContext.isPersonalVersion()) && drawerEnabled && appAdapter != null) {
                // This branch runs for teachers or the personal edition, and only when
                // initMenuGrid created the adapter.
                List<CommonFunctionBean> beans = MainDataHelper.getCommonFunctions(getActivity().getApplicationContext());
                int count = beans.size();
                // With no common functions the drawer is switched off. drawerEnabled is cleared and
                // the outer check skips this block from then on, so later refreshes do not bring
                // the drawer back even if functions appear.
                if (count == 0) {
                    drawerEnabled = false;
                    swipeHelper.B();
                    swipeLeftButton.setVisibility(View.GONE);
                    hideGuide();
                } else {
                    skinHelper.c(R.id.menu_title, R.string.title_cyyy);
                    skinHelper.c(R.id.menu_tip, R.string.description_cyyy_tzpx);
                    drawerEnabled = true;
                    noveltyMiddleView.setOverScrollCanPull(false);
                    swipeLeftButton.setVisibility(View.VISIBLE);

                    // Checks whether any item in the last grid column is hot, which makes the
                    // padding wider. For 8 items, lastRow is 2 and start is 6, so items 6 and 7
                    // are checked. For 9 items, lastRow is 0 and start is 6, so items 6 to 8 are
                    // checked. For 1 or 2 items, start is 0.
                    int lastRow = count % 3;
                    boolean hasHot = false;
                    int start = count - (lastRow == 0 ? 3 : lastRow);
                    for (int i = start; i < count; i++) {
                        if (beans.get(i).isHot) {
                            hasHot = true;
                            break;
                        }
                    }
                    // Under 7 items the drawer is always two columns wide, even for a single item.
                    // From 7 items up it is ceil(n / 3) columns wide, for example 3 columns for 7
                    // items and 4 for 10, plus the padding.
                    int itemWidth = com.zhy.autolayout.c.b_2.a(140);
                    int padding = hasHot ? com.zhy.autolayout.c.b_2.a(50) : com.zhy.autolayout.c.b_2.a(40);
                    int width = 2 * itemWidth + padding;
                    if (beans.size() >= 7) {
                        // The division is done in float before ceil. With integers, 7 / 3 would
                        // give 2 and lose a column.
                        width = (int) Math.ceil((float) beans.size() / 3) * itemWidth + padding;
                    }
                    drawerView.setLayoutParams(new ConstraintLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
                    // New data is set after the width, so the grid is laid out inside the resized
                    // drawer.
                    appAdapter.setNewData(beans);
                }
            }
        }
    }

    public void refreshEntryState() {
        // When online, INVISIBLE hides the offline bar but keeps its space in the layout.
        exitOutLine.setVisibility(AppContext.network.isConnected() ? View.INVISIBLE : View.VISIBLE);
        // Clickable only when online and when onSubjectSwitchClick has a branch to run. That means
        // QP mode with QP subjects, or non-QP mode with several courses or an edu or sale role.
        subjectSwitchView.setClickable(AppContext.network.isConnected() &&
                (
                        (AppContext.UserRole.isQPMode()
                                && AppContext.UserRole.profile.hasQPSubjects()) ||
                                (!AppContext.UserRole.isQPMode()
                                        && (hasMultipleCourses() || isEduOrSaleRole()))));
    }

    // ========== main entry / item listeners ==========

    public void bindMainItemListeners() {
        headImageView.setOnClickListener(this::onAvatarClick);
        exitOutTextView.setOnClickListener(this::onExitOutClick);
        subjectSwitchView.setOnClickListener(this::onSubjectSwitchClick);

        // One listener serves both the top list and the middle view, so their taps, dots and
        // enable checks follow the same rules.
        MainItemClickListener listener = new MainItemClickListener() {
            @Override
            public void onItemClick(SubassemblyBean item, TextView badge, ImageView bg) {
                dispatchModuleAction(item, badge, bg);
            }

            @Override
            public void onShareClick(SShare share) {
                ShareActions.openShare(getActivity(), share);
            }

            @Override
            public void onWorkShowClick() {
                mainRouter.openWorkShow();
            }

            @Override
            public void onBindItemDot(SubassemblyBean item, TextView badge) {
                updateModuleDot(item, badge);
            }

            @Override
            public boolean isActionEnabled(eMainItemActionType type) {
                // An action is enabled when online, or when offline for the short list in
                // isLimitedAction.
                return AppContext.network.isConnected() || isLimitedAction(type);
            }

            @Override
            public boolean isItemVisible(SubassemblyBean item) {
                return MainDataHelper.isSubassemblyVisible(item);
            }

            @Override
            public void requestNextLecture(ServiceCallback<NextLectureInfo> callback) {
                loadNextLecture(callback);
            }

            @Override
            public void setNoveltyListener(MainNoveltyListener listener) {
                // The middle view hands its listeners back through these two setters, and
                // updateUserScore and setWechatRed forward to them.
                userScoreListener = listener;
            }

            @Override
            public void setWechatRedListener(MainWechatRedListener listener) {
                wechatRedListener = listener;
            }

            @Override
            public void bindMessageView(TextView textView){
                mainCallback.bindMessageDot(textView);
            }
        };
        topItemsListView.setMainItemOnClickListener(listener);
        noveltyMiddleView.setMainItemOnClickListener(listener);
        // Scroll distance from the middle view drives the fade of the swipe button in
        // onTopItemsScroll.
        noveltyMiddleView.setMainRvScrollDistance(this::onTopItemsScroll);
    }

    private void onAvatarClick(View view) {
        mainRouter.openUserInfo(dataProvider.getUserParam());
    }

    private void onExitOutClick(View view) {
        mainRouter.exitOffline();
    }

    /**
     * Branch order matters. QP mode uses the first QP subject, then edu or sale roles open their
     * own switch, then multiple courses switch subject or open the list when
     * getSubjectForEduSaleRole returns null. Only the QP and multiple-course branches mark the dot
     * as clicked.
     */
    private void onSubjectSwitchClick(View view) {
        if (AppContext.UserRole.isQPMode()) {
            SSubject subject = AppContext.UserRole.profile.getQPSubjects().get(0);
            mainRouter.switchQPSubject(subject, mainCallback);
            markSubjectSwitchClicked();
        } else if (isEduOrSaleRole()) {
            mainRouter.switchEduSaleSubject(mainCallback);
        } else if (hasMultipleCourses()) {
            SSubject subject = AppContext.UserRole.profile.getSubjectForEduSaleRole();
            if (subject != null) {
                mainRouter.switchSubject(subject, mainCallback);
            } else {
                mainRouter.openSubjectList();
            }
            markSubjectSwitchClicked();
        }
    }

    /**
     * The button fades over the first 150 of scroll distance: 0 gives alpha 1, 75 gives 0.5, and
     * 150 or more hides it. While the drawer is open or disabled, the button is kept hidden.
     */
    private void onTopItemsScroll(int distance) {
        if (drawerEnabled && !swipeOpened) {
            if (distance < 150) {
                if (swipeLeftButton.getVisibility() == View.GONE) {
                    swipeLeftButton.setVisibility(View.VISIBLE);
                }
                setSwipeButtonAlpha(1f - ((float) distance / 150));
            } else {
                if (swipeLeftButton.getVisibility() == View.VISIBLE) {
                    // Alpha goes to 0 (150 / 150) just before the button is hidden.
                    setSwipeButtonAlpha(1f - ((float) 150 / 150));
                    swipeLeftButton.setVisibility(View.GONE);
                }
            }
        } else {
            if (swipeLeftButton.getVisibility() == View.VISIBLE) {
                swipeLeftButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Both stay null until the middle view registers them. Updates sent before then are dropped by
     * the null checks.
     */
    private MainNoveltyListener userScoreListener;
    private MainWechatRedListener wechatRedListener;

    public void updateUserScore(int usedScore, int totalScore, int giftCardCount) {
        if (userScoreListener != null) {
            userScoreListener.setUserScoreInfo(usedScore, totalScore, giftCardCount);
        }
    }

    public void setWechatRed(int wechatRed) {
        if (wechatRedListener != null) {
            wechatRedListener.setWechatRed(wechatRed);
        }
    }

    private void loadNextLecture(ServiceCallback<NextLectureInfo> callback) {
        ServiceApi.lectureService.getNextLecture(callback);
    }

    /**
     * When offline use is disabled, no action counts as limited. Otherwise listenMusic,
     * teachOrLearn and metronome stay usable offline.
     */
    private boolean isLimitedAction(eMainItemActionType actionType) {
        if (AppContext.isOfflineDisabled()) {
            return false;
        }
        return actionType == eMainItemActionType.listenMusic || actionType == eMainItemActionType.teachOrLearn || actionType == eMainItemActionType.metronome;
    }

    // ========== dot ==========

    private void updateModuleDot(SubassemblyBean item, TextView badge) {
        applyDotStatus(item.moduleActionType, badge);
    }

    // ========== dispatch action ==========

    private void dispatchModuleAction(SubassemblyBean item, TextView titleView, ImageView backgroundView) {
        // An item without an action type opens only when its source is custom; any other such item
        // is ignored.
        if (item.moduleActionType == null) {
            if (item.sourceType == eSourceType.custom) {
                mainRouter.openCustomModule(item.getItemTitle(), item.moduleApplyType, item.id, item.moduleLinkUrl);
            }
            return;
        }
        // Several cases pass the title text shown on the tapped item to the router. The course,
        // courseManage, educationalCentre and marketCentre cases record lastMainMode before
        // routing.
        switch (item.moduleActionType) {
            case classes:
                mainRouter.openClasses(titleView.getText().toString());
                break;
            case classesManage:
                mainRouter.openClassesManage();
                break;
            case course:
                setLastMainMode(eMainMode.teach);
                mainRouter.openCourse();
                break;
            case courseManage:
                setLastMainMode(eMainMode.manage);
                mainRouter.openCourseManage(false);
                break;
            case teachOrLearn:
                mainRouter.openTeachOrLearn();
                break;
            case homework:
                // Homework routes three ways: the personal edition, then any non-teacher, then
                // teachers.
                if(AppContext.isPersonalVersion()){
                    mainRouter.openPersonalHomework(dataProvider.getPersonalHomeworkParam(), dataProvider.getHomeworkParam());
                } else if (!AppContext.UserRole.isTeacher()) {
                    mainRouter.openStudentHomework(dataProvider.getHomeworkParam());
                } else {
                    mainRouter.openHomework();
                }
                break;
            case listenMusic:
                // The tapped item's background is stored before openMusicPlayer, so
                // getMusicBgImage returns it to the player.
                musicBgImage = backgroundView;
                mainCallback.openMusicPlayer();
                break;
            case contour:
                mainRouter.openContour();
                break;
            case palette:
                mainRouter.openPalette();
                break;
            case metronome:
                mainRouter.openMetronome();
                break;
            case instMoment:
                mainRouter.openInstMoment();
                break;
            case prize:
                mainRouter.openPrize();
                break;
            case workShow:
                mainRouter.openWorkShow();
                break;
            case mall:
                mainRouter.openMall(titleView.getText().toString());
                break;
            case settingMiddleBtn:
                mainRouter.openSetting();
                break;
            case employeeCount:
                mainRouter.openEmployeeCount();
                break;
            case studentCount:
                mainRouter.openStudentCount();
                break;
            case educationalCentre:
                setLastMainMode(eMainMode.manage);
                mainRouter.openEducationalCentre(item);
                break;
            case marketCentre:
                setLastMainMode(eMainMode.manage);
                mainRouter.openMarketCentre(item);
                break;
            case dataStatistics:
                mainRouter.openDataStatistics();
                break;
            case personalized:
                mainRouter.openPersonalized();
                break;
            case renewWarning:
                mainRouter.openRenewWarning();
                break;
            case cluesManage:
                mainRouter.openCluesManage();
                break;
            case followToday:
                mainRouter.openFollowToday();
                break;
            case followManage:
                mainRouter.openFollowManage();
                break;
            case reciteWord:
                mainRouter.openReciteWord();
                break;
            case dubing:
                mainRouter.openDubbing();
                break;
            case realDialogue:
                mainRouter.openRealDialogue();
                break;
            case actionAISparring:
                mainRouter.openAISparring();
                break;
            case examPaper:
                mainRouter.openExamPaper();
                break;
            case RAZ:
                mainRouter.openRaz();
                break;
            case NGBook:
                mainRouter.openNGBook(titleView.getText().toString());
                break;
            case aiReadTogether:
                mainRouter.openAiReadTogether(titleView.getText().toString());
                break;
            case classBook:
                mainRouter.openClassBook(false);
                break;
            case readArea:
                mainRouter.openReadArea();
                break;
            case readAreaManage:
                mainRouter.openReadAreaManage();
                break;
            case publicContent:
                mainRouter.openPublicContent();
                break;
            case syncTeachMaterial:
                mainRouter.openSyncTeachMaterial();
                break;
            case allContent:
                mainRouter.openAllContent(titleView.getText().toString());
                break;
            case dictation:
                mainRouter.openDictation();
                break;
            case championBook:
                mainRouter.openChampionBook();
                break;
            case hulalaBook:
                mainRouter.openHulalaBook();
                break;
            case createWork:
                mainRouter.openCreateWork();
                break;
            case creationCourseware:
                mainRouter.openCreationCourseware();
                break;
            case school_common_course:
                mainRouter.openCommonCourse(false);
                break;
            case school_common_materail:
                mainRouter.openCommonMaterial(titleView.getText().toString(), false);
                break;
            case schoolCourseware:
                mainRouter.openSchoolCourseware();
                break;
            case levelTest:
                mainRouter.openLevelTest();
                break;
            case haiMaCourse:
                mainRouter.openHaiMaCourse();
                break;
            case Chinese:
                mainRouter.openChinese();
                break;
            case Mathematical:
                mainRouter.openMathematical(titleView.getText().toString());
                break;
            case English:
                mainRouter.openEnglish();
                break;
            case Mentalarithmetic:
                mainRouter.openMentalArithmetic();
                break;
            case seriesCourses:
                mainRouter.openSeriesCourses(titleView.getText().toString());
                break;
            case amuseLearn:
                mainRouter.openAmuseLearn();
                break;
            case bigCat:
                mainRouter.openBigCat(titleView.getText().toString());
                break;
            case HaiMaKnight:
                mainRouter.openHaiMaKnight(titleView.getText().toString());
                break;
            case evaluationCenter:
                mainRouter.openEvaluationCenter();
                break;
            case loveWithWord:
                mainRouter.openLoveWithWord();
                break;
            case attainment:
                mainRouter.openAttainment();
                break;
            case greatPicture:
                mainRouter.openGreatPicture();
                break;
            case backgroundMakeCourse:
                mainRouter.openBackgroundMakeCourse();
                break;
            case teacherShareContent:
                mainRouter.openTeacherShareContent();
                break;
            case messageCenter:
                mainRouter.openMessageCenter();
                break;
            case systemSetting:
                mainRouter.openSystemSetting();
                break;
            case mineCommonMaterail:
                mainRouter.openCommonMaterial(titleView.getText().toString(), true);
                break;
            case mineCommonCourse:
                mainRouter.openCommonCourse(true);
                break;
            case oxfordInterestingReadingCourse:
                mainRouter.openOxfordReadingCourse(titleView.getText().toString(), item.moduleActionType);
                break;
            // These ten action types share one route that receives the item's title, type, id and
            // link URL.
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
                mainRouter.openActionModule(item.getItemTitle(), item.moduleActionType, item.id, item.moduleLinkUrl);
                break;
        }
    }

    /**
     * Only assigns the setting; no save call follows here, unlike markSubjectSwitchClicked and
     * dismissGuide.
     */
    private void setLastMainMode(eMainMode mode) {
        AppContext.settings.lastMainMode = mode;
    }

    /**
     * Binds dot sources to the badge by action type. Homework binds the check_task count and also
     * fetches the assignment for its own count. instMoment adds activity_center when the
     * institution has it open. messageCenter binds five types to one view. Any other type is left
     * alone.
     */
    private void applyDotStatus(eMainItemActionType actionType, TextView dotTextView) {
        if (actionType == null) {
            return;
        }
        switch (actionType) {
            case course:
                AppContext.AppModules.dotCenter.lectureDots.bindCourseView(dotTextView, false, false);
                break;
            case homework:
                AppContext.AppModules.dotCenter.messageDots.bindCountView(eDotType.check_task, dotTextView);
                loadAssignmentBadge(dotTextView);
                break;
            case instMoment:
                AppContext.AppModules.dotCenter.messageDots.bindDotView(eDotType.inst_moment, dotTextView);
                if (AppContext.UserRole.institution.isOpenActivityCenter()) {
                    AppContext.AppModules.dotCenter.messageDots.bindDotView(eDotType.activity_center, dotTextView);
                }
                break;
            case prize:
                AppContext.AppModules.dotCenter.messageDots.bindDotView(eDotType.points_redemption, dotTextView);
                break;
            case messageCenter:
                AppContext.AppModules.dotCenter.messageDots.bindDotView(eDotType.class_notice, dotTextView);
                AppContext.AppModules.dotCenter.messageDots.bindDotView(eDotType.inst_notice, dotTextView);
                AppContext.AppModules.dotCenter.messageDots.bindDotView(eDotType.lecture_add, dotTextView);
                AppContext.AppModules.dotCenter.messageDots.bindDotView(eDotType.lecture_start, dotTextView);
                AppContext.AppModules.dotCenter.messageDots.bindDotView(eDotType.lecture_done, dotTextView);
                break;
        }
    }

    /**
     * Only school_schedule and schedule get a binding; a null or other type does nothing.
     */
    private void applyScheduleDot(eMainItemActionType actionType, TextView dotTextView) {
        if (actionType == null) {
            return;
        }
        switch (actionType) {
            case school_schedule:
            case schedule:
                AppContext.AppModules.dotCenter.lectureDots.bindScheduleView(dotTextView, true);
                break;
        }
    }

    public void refreshSkin() {
        // Copies the field to a local and null-checks it before tinting the two themed views.
        solid.ren.skinlibrary.base.a_2 helper = skinHelper;
        if (helper != null) {
            helper.b(subjectSwitchView, R.color.ls_color_theme);
            helper.b(exitOutTextView, R.color.ls_color_theme);
        }
    }

    /**
     * Set only by the listenMusic dispatch and null before the first such tap.
     */
    private ImageView musicBgImage;

    @Override
    public ImageView getMusicBgImage() {
        return musicBgImage;
    }

    @Override
    public ViewGroup getMusicPlayerContainer() {
        return musicPlayerSubview;
    }

    public TextView getHeadRedDotView() {
        return headRedDotView;
    }

    // ========== role checks / validity ==========

    private boolean hasMultipleCourses() {
        // Needs more than one course, so a profile with exactly one course does not count.
        return AppContext.UserRole.profile.courses != null && AppContext.UserRole.profile.courses.size() > 1;
    }

    private boolean isEduOrSaleRole() {
        return AppContext.UserRole.isEduRole() || AppContext.UserRole.isSaleRole() || AppContext.UserRole.isEduSaleRole();
    }

    /**
     * Students who need it get a banner with the end date formatted as yyyy/MM/dd and the
     * remaining days. The pay button and listeners appear only when the institution has a payment
     * URL, and everyone else gets the menu hidden. The renew-dialog check below runs for every
     * user either way.
     */
    public void refreshValidity() {
        if (AppContext.UserRole.isStudent() && AppContext.UserRole.profile.needShowValidOnMain()) {
            String validMessage;
            if (AppContext.UserRole.institution.hasPaymentUrl()) {
                validMessage = String.format(solid.ren.skinlibrary.b.h.c(R.string.description_valid_remaining_enq_s), DateUtils.Companion.format(AppContext.UserRole.profile.endDate, "yyyy/MM/dd"), AppContext.UserRole.profile.surplusDay());
                payTipButton.setVisibility(View.VISIBLE);
                // Listeners are bound only in this branch, so the other branch does not remove
                // listeners bound by an earlier call.
                bindPaymentListeners();
            } else {
                validMessage = String.format(solid.ren.skinlibrary.b.h.c(R.string.description_valid_remaining_can_not_pay_enq_s), DateUtils.Companion.format(AppContext.UserRole.profile.endDate, "yyyy/MM/dd"), AppContext.UserRole.profile.surplusDay());
                payTipButton.setVisibility(View.GONE);
            }
            surplusDayView.setVisibility(View.VISIBLE);
            surplusDayView.setText(validMessage);
            paymentMenu.setVisibility(View.VISIBLE);
        } else {
            paymentMenu.setVisibility(View.GONE);
        }

        if(AppContext.UserRole.profile.needPopRenewDialog()) {
            com.quanevan.tyty.inst.Utils.RenewDialogHelper.show(activity);
        }
    }

    private void onPaymentMenuClick(View view) {
        mainRouter.openPayment();
    }

    private void bindPaymentListeners() {
        paymentMenu.setOnClickListener(this::onPaymentMenuClick);
        payTipButton.setOnClickListener(this::onPayTipClick);
    }

    private void onPayTipClick(View view) {
        mainRouter.openPayment();
    }

    private void loadAssignmentBadge(TextView homeworkBadge) {
        // Fetches only for non-teachers or the personal edition, matching who is routed to student
        // or personal homework.
        if (!AppContext.UserRole.isTeacher() || AppContext.isPersonalVersion()) {
            ServiceApi.socialService.getAssignment((response, exception) -> onAssignmentLoaded(homeworkBadge, response, exception));
        }
    }

    /**
     * Only a response that passes ResponseChecker is filtered and counted. Otherwise the badge is
     * left as it was.
     */
    private void onAssignmentLoaded(TextView homeworkBadge, AssignmentResponse response, Exception exception) {
        String errorMessage = solid.ren.skinlibrary.b.h.c(R.string.description_jzzy);
        if(ResponseChecker.check(activity, response, exception, errorMessage)) {
            response.filterNotValidData();
            updateTaskBadge(response.assignment, homeworkBadge);
        }
    }

    /**
     * A null view is ignored. Counts above 99 show "99+", zero makes the badge INVISIBLE, and the
     * view is registered under check_task on each call.
     */
    public void updateTaskBadge(SAssignment items, TextView dotTextView) {
        if (dotTextView == null) {
            return;
        }
        int count = count(items);
        new BadgeHelper().applyStyle(dotTextView);
        if (count > 99) {
            dotTextView.setText("99+");
        } else {
            dotTextView.setText(String.valueOf(count));
        }
        dotTextView.setVisibility(count == 0 ? View.INVISIBLE : View.VISIBLE);
        registerDot(eDotType.check_task, dotTextView);
    }

    /**
     * A null assignment, or one that is neither doing nor no_start, counts 0. Otherwise each
     * element that is doing, no_start or marked redo counts once. For example, elements doing,
     * no_start and a redo of another status give 3.
     */
    private int count(SAssignment assignment) {
        int count = 0;
        if (assignment != null && (assignment.taskStatus == eTaskStatus.doing || assignment.taskStatus == eTaskStatus.no_start)) {
            for (SElement element : assignment.elements) {
                if (element.taskStatus == eTaskStatus.doing || element.taskStatus == eTaskStatus.no_start || element.redoStatus == eRedoStatus.redo) {
                    ++count;
                }
            }
        }
        return count;
    }

    public void registerDot(eDotType dotType, TextView dotTextView) {
        // Any null argument skips the put, so no null key or view enters the map.
        if (dotViews != null && dotType != null && dotTextView != null) {
            dotViews.put(dotType, dotTextView);
        }
    }

    // ========== novelty 控制 ==========

    public void showNoveltyMiddle() {
        // The guard covers calls made before initViews has assigned the view.
        if (noveltyMiddleView != null) {
            noveltyMiddleView.show();
        }
    }

    public void refreshNoveltyView() {
        if (noveltyMiddleView != null) {
            noveltyMiddleView.refresh();
        }
    }

    // ========== subject switch dot ==========

    public void markSubjectSwitchClicked() {
        // Acts only the first time and only when the profile has QP subjects. It saves the flag,
        // then hides the dot through refreshSubjectSwitchDot.
        if (!AppContext.settings.hasClickedSwitchSubjectRdt && AppContext.UserRole.profile.hasQPSubjects()) {
            AppContext.settings.hasClickedSwitchSubjectRdt = true;
            AppContext.settings.save();
            refreshSubjectSwitchDot();
        }
    }

    public void refreshSubjectSwitchDot() {
        if (switchSubjectRdtView != null) {
            switchSubjectRdtView.setVisibility(AppContext.UserRole.profile.hasEduAndQPSubjects() && !AppContext.settings.hasClickedSwitchSubjectRdt ? View.VISIBLE : View.GONE);
        }
    }

    // ========== misc ==========

    private BaseActivity getActivity() {
        return activity;
    }

    /**
     * If the drawer is open on resume, hideDrawer is posted 200 ms later. The state is not checked
     * again when the post runs.
     */
    public void resumeDrawer() {
        if (swipeOpened && swipeHelper != null) {
            AppContext.AppModules.uiHandler.postDelayed(this::hideDrawer, 200L);
        }
    }

    private void hideDrawer() {
        swipeHelper.w();
    }

    /**
     * Searches the whole activity hierarchy, including the attached drawer, with an unchecked cast
     * to the caller's type.
     */
    public <TYPE extends View> TYPE findView(int id) {
        return activity.findViewById(id);
    }

    /**
     * Returns true only when it called w, so the caller can tell whether this call acted.
     */
    public boolean closeDrawerIfOpen() {
        if (drawerEnabled && swipeOpened && swipeHelper != null) {
            swipeHelper.w();
            return true;
        }
        return false;
    }

    public void toWatermelonCourse(String action) {
        // Only students with a watermelon subject get a route; everyone else gets no action.
        if (AppContext.UserRole.isStudent()) {
            SSubject subject = AppContext.UserRole.profile.getAppointSubject(eSubjectType.watermelon, false);
            if (subject != null) {
                openSubjectCourse(subject, action);
            }
        }
    }

    public void openSubjectCourse(SSubject subject, String action) {
        mainCallback.openSubjectCourse(subject, action);
    }

    /**
     * Drawer-grid dispatcher. Most cases log a point event before routing, while homework logs
     * only in the teacher branch. evaluationCenter opens class evaluation here rather than the
     * evaluation center, and four management types share openEduManage with different tags.
     */
    public void handleMainItemAction(eMainItemActionType actionType) {
        if (actionType == null) {
            return;
        }
        switch (actionType) {
            case homework:
                if(AppContext.isPersonalVersion()){
                    mainRouter.openPersonalHomework(dataProvider.getPersonalHomeworkParam(), dataProvider.getHomeworkParam());
                } else if (!AppContext.UserRole.isTeacher()) {
                    mainRouter.openStudentHomework(dataProvider.getHomeworkParam());
                } else {
                    LSLogUtils.point(ePreSetType.sub_common_homework.toString());
                    mainRouter.openHomework();
                }
                break;
            case studentCount:
                LSLogUtils.point(ePreSetType.sub_common_studentCount.toString());
                mainRouter.openStudentCount();
                break;
            case cluesManage:
                LSLogUtils.point(ePreSetType.sub_common_cluesManage.toString());
                mainRouter.openCluesManage();
                break;
            case classesManage:
                LSLogUtils.point(ePreSetType.sub_common_classesManage.toString());
                mainRouter.openClassesManage();
                break;
            case evaluationCenter:
                LSLogUtils.point(ePreSetType.sub_common_evaluationCenter.toString());
                mainRouter.openClassEvaluation();
                break;
            case school_schedule:
                LSLogUtils.point(ePreSetType.sub_common_school_schedule.toString());
                mainRouter.openSchoolSchedule();
                break;
            case schedule:
                LSLogUtils.point(ePreSetType.sub_common_schedule.toString());
                mainRouter.openSchedule();
                break;
            case arrange_course:
                LSLogUtils.point(ePreSetType.sub_common_arrange_course.toString());
                mainRouter.openEduManage("arrange_course_tag");
                break;
            case course_progress:
                LSLogUtils.point(ePreSetType.sub_common_course_progress.toString());
                mainRouter.openEduManage("course_progress_tag");
                break;
            case lecture_remark:
                LSLogUtils.point(ePreSetType.sub_common_lecture_remark.toString());
                mainRouter.openEduManage("lecture_remark_tag");
                break;
            case member_period:
                LSLogUtils.point(ePreSetType.sub_common_member_period.toString());
                mainRouter.openEduManage("member_period_tag");
                break;
            case webPage:
                mainRouter.openWebPage();
                break;
        }
    }

    // ========== guide / annual report ==========

    private void hideGuide() {
        // A null check is needed because guideLayout is assigned only in showGuide.
        if (guideLayout != null && guideLayout.getVisibility() == View.VISIBLE) {
            guideLayout.setVisibility(View.GONE);
        }
    }

    public void showGuide() {
        // Shown only to teachers with the drawer enabled who have not yet dismissed the guide.
        // Before this runs, hideGuide has no layout to act on.
        if (AppContext.UserRole.isTeacher() && drawerEnabled && !AppContext.settings.show_main_guide) {
            skinHelper.c(R.id.tv_guide, R.string.description_main_common_function_msg);
            guideLayout = findView(R.id.guide_container);
            guideLayout.setVisibility(View.VISIBLE);
            guideLayout.setOnClickListener(this::dismissGuide);
        }
    }

    /**
     * Calls u, the same call onSwipeLeftClick makes when the drawer is closed, then saves
     * show_main_guide so showGuide will not show the guide again.
     */
    private void dismissGuide(View view) {
        if (swipeHelper != null) {
            swipeHelper.u();
        }
        AppContext.settings.show_main_guide = true;
        AppContext.settings.save();
        guideLayout.setVisibility(View.GONE);
    }

    public void showAnnualReport() {
        // Skipped when the permission config hides the report. Otherwise the bundled icon is
        // loaded with Glide and scaling is turned off.
        if (!AppContext.PermissionConfig.hideMainViewAnnualReport()) {
            annualReportView = findView(R.id.drag_report_annual);
            annualReportView.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(Integer.valueOf(R.drawable.ls_homepage_annual_report_icon)).into(annualReportView);
            annualReportView.setCanScale(false);
            annualReportView.setDragListener(new DragScaleView.DragListener() {
                @Override
                public void onClick() {
                    mainRouter.openAnnualReport();
                }

                // While the icon is dragged, B is called at the start and y at the end, both only
                // when the drawer is enabled. refreshAreas also calls B when it disables the
                // drawer.
                @Override
                public void onDragStart() {
                    if (drawerEnabled) {
                        swipeHelper.B();
                    }
                }

                @Override
                public void onDragMove() {
                }

                @Override
                public void onDragEnd() {
                    if (drawerEnabled) {
                        swipeHelper.y();
                    }
                }
            });
        }
    }
}
