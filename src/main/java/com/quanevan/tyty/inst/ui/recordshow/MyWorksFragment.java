/*
 * Shows a user's works in tabs, one per work type that the permissions allow, each a ShareSubview
 * backed by a RecordShowCellAdapter with this fragment as the item click listener. onInitContent
 * builds the action bar, the optional show, add and delete buttons and the pages, then selects
 * page 0 and tracks the visible page's key in currentTabName. The buttons and item clicks map that
 * key to the matching pair: add opens a picker for that media type, and delete toggles edit mode.
 * In edit mode a click asks to delete the share; otherwise it opens the share's detail screen
 * according to its content type.
 */
package com.quanevan.tyty.inst.ui.recordshow;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.common.UI.TabItem;
import com.quanevan.common.UI.TabPager;
import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.recommend.model.HelpResponse;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.tyty.common.activity.CommonH5Activity;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.customView.TabMenu;
import com.quanevan.tyty.common.tools.SwitchSubjectControl;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.ExamTaskActivity;
import com.quanevan.tyty.inst.activity.UserRecordActivity;
import com.quanevan.tyty.inst.ui.common.ActionBarBuilder;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.homework.CustomeHomeworkReviewActivity;
import solid.ren.skinlibrary.b.h;

/**
 * Fragment listing work tabs. Each tab pairs a RecordShowCellAdapter with a ShareSubview, and each
 * page is registered under a string key. The button and click handlers use that key to pick the
 * pair to act on.
 */
public class MyWorksFragment extends BaseListFragment implements ItemClickListener {

    /**
     * Index of the tab shown last. The change listener compares the new index with it to tell a
     * real switch from a repeated selection, then stores the new one.
     */
    private int selectedIndex;

    private TabPager tabPager;// 便于回收

    /**
     * Each adapter and subview pair is created only when its tab is added, so the pairs for tabs
     * this user lacks stay null. The product pair is the only one created in every branch.
     */
    private RecordShowCellAdapter bookAdapter;// 绘本
    private ShareSubview bookSubview;

    private RecordShowCellAdapter solventAdapter; // 解题
    private ShareSubview solventSubview;

    private RecordShowCellAdapter storyAdapter;
    private ShareSubview storySubview;

    // 配音作品
    private RecordShowCellAdapter dubbingAdapter;
    private ShareSubview dubbingSubview;

    /**
     * All three stay null unless isStarWorkEditable is true when the content is built.
     * handleShareClick and resetEditState both check deleteButton for null.
     */
    private ColorFiltButton showButton;
    private ColorFiltButton addButton;
    private ColorFiltButton deleteButton;

    /**
     * Holds the key passed to addPage for the visible page. The switch statements match these
     * exact literals, so a renamed key turns the buttons into no-ops for that tab.
     */
    private String currentTabName;
    private SwitchSubjectControl subjectControl;

    public MyWorksFragment(BaseActivity activity, SwitchSubjectControl subjectControl) {
        super(activity);
        this.subjectControl = subjectControl;
    }

    @Override
    protected void onInitContent() {
        super.onInitContent();
        // ActionBar 初始化
        ActionBarBuilder actionBarBuilder = new ActionBarBuilder();
        setActionBar(actionBarBuilder);
        // The subject arrow appears only for roles that can switch subject. It is bound to
        // subjectControl only when one was passed in; otherwise it shows but is not bound.
        if (AppContext.UserRole.canSwitchSubject()) {
            TextView subjectChangeText = actionBarBuilder.addDrawableText(0, 0, R.drawable.ls_sort_right_white_arrows, 0);
            if (subjectControl != null) {
                subjectControl.bindTitleView(subjectChangeText);
            }
        }
        // The three buttons exist only in this branch. bindTabButtons dereferences all of them, so
        // it must stay inside it. Elsewhere deleteButton stays null.
        if (AppConfig.isStarWorkEditable()) {
            showButton = actionBarBuilder.addButton(R.string.button_t_show);
            addButton = actionBarBuilder.addButton(R.string.button_t_jia);
            deleteButton = actionBarBuilder.addButton(R.string.button_s_chu);
            bindTabButtons();
        }

        //创建TabMenu
        TabMenu tabMenu = actionBarBuilder.addTabMenu();
        ViewGroup contentView = getContentView();
        // The pager must exist before any addPage call below.
        tabPager = new TabPager(contentView);// 构造base layout

        //添加subView
        if (AppContext.isSingleWorkTab()) {
            {
                bookAdapter = new RecordShowCellAdapter(getHostActivity());
                bookAdapter.setCheckable(false);
                bookSubview = new ShareSubview.Builder(getHostActivity())
                        .setSource(new ShareSource.Loader(activity, eQueryMeidaType.product), bookAdapter, this)
                        .setMediaType(eQueryMeidaType.product)
                        .build();
                tabPager.addPage(tabMenu.addTab(h.c(R.string.title_mxzp)), bookSubview, "mBookView");
            }
        } else {
            // Tab order here is story, product, dubbing, then solutions, and index 0 is the first
            // one added. The product tab is always added. It is titled title_czzp when it sits
            // beside other tabs, otherwise title_mxzp.
            if (AppContext.PermissionConfig.hasRecordingWork || AppContext.PermissionConfig.hasDubbing()) {
                //录音作品
                if (AppContext.PermissionConfig.hasRecordingWork) {
                    // The story page is registered under "mRecommendSubview". The switches map
                    // that key to case 1, even though the story page is page 0 whenever it exists.
                    storyAdapter = new RecordShowCellAdapter(getHostActivity());
                    storyAdapter.setCheckable(false);
                    storySubview = new ShareSubview.Builder(getHostActivity())
                            .setSource(new ShareSource.Loader(activity, eQueryMeidaType.story), storyAdapter, this)
                            .setMediaType(eQueryMeidaType.story)
                            .build();
                    tabPager.addPage(tabMenu.addTab(h.c(R.string.title_lyzp)), storySubview, "mRecommendSubview");
                }
                //产品作品(绘本)
                {
                    bookAdapter = new RecordShowCellAdapter(getHostActivity());
                    bookAdapter.setCheckable(false);
                    bookSubview = new ShareSubview.Builder(getHostActivity())
                            .setSource(new ShareSource.Loader(activity, eQueryMeidaType.product), bookAdapter, this)
                            .setMediaType(eQueryMeidaType.product)
                            .build();
                    tabPager.addPage(tabMenu.addTab(h.c(R.string.title_czzp)), bookSubview, "mBookView");
                }
                // 配音作品
                if (AppContext.PermissionConfig.hasDubbing()) {
                    // Dubbing is added after the product page. With recording work and dubbing
                    // both allowed, the pages run story, product, dubbing.
                    dubbingAdapter = new RecordShowCellAdapter(getHostActivity());
                    dubbingAdapter.setCheckable(false);
                    dubbingSubview = new ShareSubview.Builder(getHostActivity())
                            .setSource(new ShareSource.Loader(activity, eQueryMeidaType.dubbing), dubbingAdapter, this)
                            .setMediaType(eQueryMeidaType.dubbing)
                            .build();
                    tabPager.addPage(tabMenu.addTab(h.c(R.string.title_dubbing_work)), dubbingSubview, "mDubbingSubview");
                }

            } else {
                //绘本作品
                {
                    bookAdapter = new RecordShowCellAdapter(getHostActivity());
                    bookAdapter.setCheckable(false);
                    bookSubview = new ShareSubview.Builder(getHostActivity())
                            .setSource(new ShareSource.Loader(activity, eQueryMeidaType.product), bookAdapter, this)
                            .setMediaType(eQueryMeidaType.product)
                            .build();
                    tabPager.addPage(tabMenu.addTab(h.c(R.string.title_mxzp)), bookSubview, "mBookView");
                }
            }

            //有解题
            if (AppContext.PermissionConfig.hasSolutions) {
                //解题作品
                {
                    // The solutions key is spelled "mSovlentSubview", and the switches match that
                    // exact spelling. In single-tab mode this page is never added, even when
                    // hasSolutions is set.
                    solventAdapter = new RecordShowCellAdapter(getHostActivity());
                    solventAdapter.setCheckable(false);
                    solventSubview = new ShareSubview.Builder(getHostActivity())
                            .setSource(new ShareSource.Loader(activity, eQueryMeidaType.solvent), solventAdapter, this)
                            .setMediaType(eQueryMeidaType.solvent)
                            .build();
                    tabPager.addPage(tabMenu.addTab(h.c(R.string.title_jtzp)), solventSubview, "mSovlentSubview");
                }
            }
        }

        //绑定TabMenu
        tabMenu.bind();
        // The initial selection happens before the listener is attached, so it is not reported.
        // currentTabName is read right after, so it matches page 0.
        selectedIndex = 0;
        // 打开默认Tab
        tabPager.selectTab(0);
        currentTabName = tabPager.getCurrentTabName();
        tabPager.setOnTabChangeListener(new TabPager.TabChangeListener() {
            @Override
            public void onTabChanged(int newTabIndex, TabItem tabItem, String newTabName) {
                // The key is updated first, so any button or item click after the switch acts on
                // the new page's pair.
                currentTabName = newTabName;
                // Stops playback so audio from the previous tab does not continue.
                AppContext.player.stop();
                // Tab切换时重置删除状态
                if (AppContext.UserRole.shouldResetOnTabSwitch()) {
                    // Resets edit state only on a real change of tab. selectedIndex is updated
                    // afterwards so this comparison still sees the old index.
                    if (selectedIndex != newTabIndex) {
                        // Only roles for which shouldResetOnTabSwitch returns true leave edit mode
                        // on a switch. For other roles each subview keeps its edit mode, and the
                        // delete button keeps its state across tabs.
                        resetEditState();
                    }
                }
                tabMenu.select(newTabIndex);
                selectedIndex = newTabIndex;
            }
        });

    }

    /**
     * 绑定顶部按钮动作
     */
    private void bindTabButtons() {

        showButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //获取帮助文档
                requestHelp();

            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 添加作品 （区别Tab）
                int whichTab = -1;
                // Maps the page key to a case: "mBookView" to 0, "mRecommendSubview" to 1,
                // "mDubbingSubview" to 2 and "mSovlentSubview" to 3. Any other key leaves -1,
                // which matches no case below, so the tap does nothing. On the product tab, for
                // example, "mBookView" gives 0, which opens the picker for product works.
                switch (currentTabName) {
                    case "mRecommendSubview":
                        whichTab = 1;
                        break;
                    case "mBookView":
                        whichTab = 0;
                        break;
                    case "mDubbingSubview":
                        whichTab = 2;
                        break;
                    case "mSovlentSubview":
                        whichTab = 3;
                        break;
                }
                // Case numbers do not follow page order: with all four tabs present, page 0 is the
                // story page but it is case 1. On the dubbing tab, case 2 opens the picker for
                // dubbing and refreshes dubbingSubview when the picker finishes.
                switch (whichTab) {
                    case 0:
                        openStories(bookSubview, eQueryMeidaType.product);
                        break;
                    case 1:
                        openStories(storySubview, eQueryMeidaType.story);
                        break;
                    case 2:
                        openStories(dubbingSubview, eQueryMeidaType.dubbing);
                        break;
                    case 3:
                        openStories(solventSubview, eQueryMeidaType.solvent);
                        break;
                }
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //切换选择状态
                deleteButton.setSelected(!deleteButton.selectedState);

                //切换文字
                h.a(deleteButton, deleteButton.selectedState ? R.string.button_q_xiao : R.string.button_s_chu);

                //设置模式
                int whichTab = -1;
                switch (currentTabName) {
                    case "mRecommendSubview":
                        whichTab = 1;
                        break;
                    case "mBookView":
                        whichTab = 0;
                        break;
                    case "mDubbingSubview":
                        whichTab = 2;
                        break;
                    case "mSovlentSubview":
                        whichTab = 3;
                        break;
                }

                // Only the current tab's subview switches mode. The others keep theirs until
                // resetEditState toggles them back.
                switch (whichTab) {
                    case 0:
                        toggleSubview(bookSubview, bookAdapter);
                        break;
                    case 1:
                        toggleSubview(storySubview, storyAdapter);
                        break;
                    case 2:
                        toggleSubview(dubbingSubview, dubbingAdapter);
                        break;
                    case 3:
                        toggleSubview(solventSubview, solventAdapter);
                        break;
                }
            }
        });
    }


    /**
     * The help page is looked up by the key "Star_Work_HELP_URL" and the current subject's course
     * type. Loading stays shown until onHelpResponse.
     */
    private void requestHelp() {
        showLoading();
        // The course type is taken from the profile's current subject at the moment of the tap.
        ServiceApi.recommendService.getHelp("Star_Work_HELP_URL", AppContext.UserRole.profile.getCurrentSubject().courseType, (response, e) -> onHelpResponse(response, e));
    }

    private void onHelpResponse(HelpResponse response, Exception e) {
        hideLoading();
        // Opens the page only when the response passes the check and carries a non-empty URL.
        // Otherwise only the loading indicator is hidden.
        if (ResponseChecker.check(getHostActivity(), response, e, h.c(R.string.message_tst_get_data))) {
            if (!TextUtils.isEmpty(response.helpURL)) {
                CommonH5Activity.a(getHostActivity(), response.helpURL);
            }
        }
    }

    /**
     * The subview is refreshed whenever the picker finishes, whatever the run flag.
     */
    private void openStories(ShareSubview shareSubview, eQueryMeidaType mediaType) {
        // The FinishCallback keeps the subview that was passed in. The page that was current when
        // add was tapped is the one refreshed, even if the user switched tabs in the meantime.
        RecommendStroiesActivity.start(getHostActivity(), mediaType, new FinishCallback() {
            @Override
            public void onFinish(boolean run) {
                shareSubview.refresh();
            }
        });
    }

    /**
     * 切换某一个ShareSubview的编辑状态
     */
    private void toggleSubview(ShareSubview shareSubview, RecordShowCellAdapter cellAdapter) {
        // The new mode is read back from the subview after setting it, so the adapter's checkable
        // always matches the subview. For example, a subview in edit mode goes to view mode, its
        // adapter stops being checkable, and updateList redraws the cells.
        boolean editMode = shareSubview.isEditMode();
        shareSubview.setEditMode(!editMode);
        cellAdapter.setCheckable(shareSubview.isEditMode());
        shareSubview.updateList();
    }

    /**
     * 切换分类时,重置编辑状态
     */
    private void resetEditState() {
        // The delete button is cleared first so that clicks stop deleting. Then each created
        // subview still in edit mode is toggled back, which also makes its adapter non-checkable.
        // Subviews that were never created are skipped by the null checks.
        if (deleteButton != null) {
            deleteButton.setSelected(false);
            h.a(deleteButton, deleteButton.selectedState ? R.string.button_q_xiao : R.string.button_s_chu);
        }
        if (storySubview != null && storySubview.isEditMode()) {
            toggleSubview(storySubview, storyAdapter);
        }
        if (bookSubview != null && bookSubview.isEditMode()) {
            toggleSubview(bookSubview, bookAdapter);
        }
        if (dubbingSubview != null && dubbingSubview.isEditMode()) {
            toggleSubview(dubbingSubview, dubbingAdapter);
        }
        if (solventSubview != null && solventSubview.isEditMode()) {
            toggleSubview(solventSubview, solventAdapter);
        }
    }

    @Override
    public boolean onClickItem(int position, Object item) {
        // Items in these lists are SShare.
        SShare share = (SShare) item;
        return handleShareClick(position, share);
    }

    /**
     * 点击处理（区分编辑模式与否，区分作品类型）
     */
    public boolean handleShareClick(int position, SShare share) {
        // A selected delete button means delete mode. With no delete button, every click opens
        // details.
        if (deleteButton != null && deleteButton.selectedState) {
            //　处理删除逻辑
            int whichTab = -1;
            // Uses the same key-to-case mapping as the add and delete buttons. An unknown key
            // leaves -1, so the click neither deletes nor opens anything.
            switch (currentTabName) {
                case "mRecommendSubview":
                    whichTab = 1;
                    break;
                case "mBookView":
                    whichTab = 0;
                    break;
                case "mDubbingSubview":
                    whichTab = 2;
                    break;
                case "mSovlentSubview":
                    whichTab = 3;
                    break;
            }

            switch (whichTab) {
                case 0:
                    confirmDeleteShare(share, bookSubview);
                    break;
                case 1:
                    confirmDeleteShare(share, storySubview);
                    break;
                case 2:
                    confirmDeleteShare(share, dubbingSubview);
                    break;
                case 3:
                    confirmDeleteShare(share, solventSubview);
                    break;
            }

        } else {
            //点击进入作品详情
            if (ShareContentUtils.isHomeworkShare(share) || share.contentType == eContentType.Solvent || share.contentType == eContentType.AgcShow) {
                // Homework shares and Solvent or AgcShow content go here, Dubbing goes to
                // ExamTaskActivity, and every other type goes to UserRecordActivity. The first two
                // result callbacks are empty, so returning from those screens changes nothing
                // here.
                CustomeHomeworkReviewActivity.a(getHostActivity(), share, true, true, new ActivityLauncher.ActivityResultCallback() {
                    @Override
                    public void onActivityForResult(int resultCode, Intent data) {

                    }
                });
            } else if (share.contentType == eContentType.Dubbing) {
                ExamTaskActivity.a(getHostActivity(), share, false, false, true, new ActivityLauncher.ActivityResultCallback() {
                    @Override
                    public void onActivityForResult(int resultCode, Intent data) {

                    }
                });
            } else {
                // The share is put in as a Serializable under "SShare" alongside three boolean
                // extras. The result comes back to the callback passed to startForResult.
                Intent intent = new Intent(getHostActivity(), UserRecordActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("SShare", share);
                bundle.putBoolean("CanAddFlower", false);
                bundle.putBoolean("kFromRecordShow", true);
                bundle.putBoolean("starKey", true);
                intent.putExtras(bundle);
                startForResult(intent, new ActivityLauncher.ActivityResultCallback() {
                    @Override
                    public void onActivityForResult(int resultCode, Intent data) {
                        // Only these two result codes trigger a refresh, and only of the story
                        // tab.
                        if ((resultCode == 2576 || resultCode == UserRecordActivity.RESULT_CHANGED) && storySubview != null)
                            storySubview.refresh();
                    }
                });
            }
        }
        // Always false, whichever branch ran.
        return false;
    }

    /**
     * 删除作品二次提醒
     */
    private void confirmDeleteShare(SShare share, ShareSubview shareSubview) {
        MessageDialog dialog = new MessageDialog(getHostActivity());
        dialog.setTitleText(h.c(R.string.title_t_shi));
        // The share's title fills the format string. The share and shareSubview are captured by
        // the dialog's listener for the request made on confirm.
        dialog.setMessageText(String.format(h.c(R.string.message_dig_detele_star_product_enq_s), share.title));
        dialog.setNegativeButton(h.c(R.string.button_q_xiao));
        dialog.setPositiveButton(h.c(R.string.button_q_ding), new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request runs only from the positive button; the negative button gets
                // no listener here.
                ServiceApi.socialService.deleteShare(share.shareId, new ServiceCallback<ServiceResponse>() {
                    @Override
                    public void onFinish(ServiceResponse rsp, Exception e) {
                        onDeleteResult(rsp, e);
                    }

                    public void onDeleteResult(ServiceResponse rsp, Exception e) {
                        if (ResponseChecker.check(getHostActivity(), rsp, e, h.c(R.string.message_tst_scmxzp))) {
                            // Refreshes the subview captured when the dialog was built, which is
                            // the tab that was current at the click. On a failed check the list is
                            // left as is.
                            shareSubview.refresh();
                        }
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Left empty; each page refreshes itself after an add, a delete or a changed record.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onRelease() {
        // The pager is released once and then cleared, so a second onRelease skips it and only
        // calls the base class.
        if (tabPager != null) {
            tabPager.release();
            tabPager = null;
        }
        super.onRelease();
    }

}
