/*
 * Hosts the user's work panels behind a tab menu, with two toggle buttons in the top bar that act
 * on whichever panel is current. initContent uses the user role and PermissionConfig to decide
 * which panels get tabs. It also registers notifications that reload the group work panel or the
 * solution panel. Selecting a tab sets currentIndex to a routing code rather than the tab
 * position, and the left and right click handlers use that code to pick which panel to switch into
 * or out of a mode. release frees each panel and clears its field.
 */
package com.quanevan.tyty.inst.ui.mine;

import android.view.View;
import android.view.ViewGroup;

import com.quanevan.common.UI.PopupHelper;
import com.quanevan.common.UI.TabItem;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.notify.NotifyListener;
import com.quanevan.service.user.model.eQueryOpusParam;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.TabMenu;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ActionBarBuilder;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import solid.ren.skinlibrary.b.h;

public class MinePage extends BaseListFragment {
    /**
     * firstTabIndex and secondTabIndex are static, so every instance shares them and their values
     * carry over to the next MinePage; initContent sets them only in some branches. Each one is 0
     * or 1 and the two always differ, which keeps them apart from the fixed codes 2 (dubbing) and
     * 3 (solutions).
     */
    private static int firstTabIndex = 0;
    private static int secondTabIndex = 1;
    TabMenu tabMenu;
    private OpusGridPage solutionPage;
    private CreationListPanel creationPage;
    private TracerPicker dubbingPage;
    private CourseWorkPanel groupWorkPage;
    private RecordingWorkPage recordingPage;
    private ActionBarBuilder tabs;
    private ColorFiltButton leftButton;
    private ColorFiltButton rightButton;
    /**
     * Routing code for the button handlers: firstTabIndex for group work or recording,
     * secondTabIndex for creation, 2 for dubbing and 3 for solutions.
     */
    private int currentIndex;

    public MinePage(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected void initContent() {

        super.initContent();

        // notifications that reload the group work list
        registerListener(64, new NotifyListener() {
            @Override
            public void onNotifyMessage(int notifyType, Object body) {
                // The panel field is null after release, so notifications that arrive later are
                // ignored.
                if (groupWorkPage != null) {
                    groupWorkPage.reloadWorks();
                }
            }
        });

        registerListener(68, new NotifyListener() {
            @Override
            public void onNotifyMessage(int notifyType, Object body) {
                if (groupWorkPage != null) {
                    groupWorkPage.reloadWorks();
                }
            }
        });

        registerListener(60, new NotifyListener() {
            @Override
            public void onNotifyMessage(int notifyType, Object body) {
                if (groupWorkPage != null) {
                    groupWorkPage.reloadWorks();
                }
            }
        });
        registerListener(62, new NotifyListener() {
            @Override
            public void onNotifyMessage(int notifyType, Object body) {
                if (solutionPage != null) {
                    solutionPage.refresh();
                }
            }
        });

        tabs = new ActionBarBuilder();
        setTopBar(tabs);
        leftButton = tabs.addButton(h.c(R.string.button_s_chu));
        rightButton = tabs.addButton(h.c(R.string.button_f_xiang));

        rightButton.setVisibility(AppContext.isShareHidden() ? View.GONE : View.VISIBLE);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftButtonClick();
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightButtonClick();
            }
        });

        tabMenu = tabs.getTabMenu();
        ViewGroup tabBar = getTabContainer();
        PopupHelper popupHelper = new PopupHelper(tabBar);
        // 根据配置显示创作作品面板还是录音作品面板
        creationPage = new CreationListPanel(getBaseActivity(), false);
        recordingPage = new RecordingWorkPage(getBaseActivity());
        groupWorkPage = new CourseWorkPanel(getBaseActivity());
        currentIndex = 0;
        // When isCreationFirst is true, the creation tab comes before the recording tab and the
        // two index codes swap to firstTabIndex 1 and secondTabIndex 0. With no solutions tab in
        // front, these then match the tab positions: 1 for recording and 0 for creation.
        boolean boolHand = AppContext.PermissionConfig.isCreationFirst;
        // Group-work-only users get just the group work tab, plus dubbing when allowed, and it is
        // routed through firstTabIndex.
        if (AppContext.UserRole.isGroupWorkOnly()) {
            firstTabIndex = boolHand ? 1 : 0;
            secondTabIndex = boolHand ? 0 : 1;
            popupHelper.addPage(tabMenu.addTab(h.c(R.string.title_jjzp)), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, groupWorkPage);
        } else {
            if (AppContext.PermissionConfig.hasSolutions) {
                popupHelper.addPage(tabMenu.addTab(h.c(R.string.title_jtzp)), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, solutionPage = new OpusGridPage(getBaseActivity(), eQueryOpusParam.all, AppContext.UserRole.profile.userId));
            }
            if (AppContext.PermissionConfig.hasRecordingWork) {
                firstTabIndex = boolHand ? 1 : 0;
                secondTabIndex = boolHand ? 0 : 1;
                // Lite mode shows only the recording panel here; otherwise both creation and
                // recording get tabs, in the order boolHand picks.
                if (AppContext.isLiteMode()) {
                    popupHelper.addPage(tabMenu.addTab(h.c(R.string.title_lyzp)), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, recordingPage);
                } else {
                    popupHelper.addPage(tabMenu.addTab(h.c(boolHand?R.string.title_czzp:R.string.title_lyzp)), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, boolHand?creationPage:recordingPage);
                    popupHelper.addPage(tabMenu.addTab(h.c(boolHand?R.string.title_lyzp:R.string.title_czzp)), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,  boolHand?recordingPage:creationPage);
                }
            } else if (!AppContext.isLiteMode()) {
                // Without recording work, creation is routed through secondTabIndex 0 and gets
                // setShowMode(false, false) before its tab is added. In lite mode without
                // recording work, no work tab is added here and both index codes keep their
                // earlier values.
                firstTabIndex = 1;
                secondTabIndex = 0;
                creationPage.setShowMode(false, false);
                popupHelper.addPage(tabMenu.addTab(h.c(R.string.title_czzp_stu)), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, creationPage);
            }
        }

        if (AppContext.PermissionConfig.hasDubbing() && !AppContext.isDubbingDisabled() && !AppContext.isLiteMode()) {
            dubbingPage = new TracerPicker(getBaseActivity());
            popupHelper.addPage(tabMenu.addTab(h.c(R.string.title_dubbing_work)), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, dubbingPage);

        }

        popupHelper.setOnPageSelectedListener((s, tabItem) -> {
            onTabSelected(s, tabItem);
        });

        tabMenu.build();
        // 开启点击效果
        tabMenu.setClickAnimated();
        // currentIndex is 0 here, so the first tab that was added is selected.
        popupHelper.selectPage(currentIndex);
    }

    private void onTabSelected(String tag, TabItem tabItem) {
        applyTabSelection(tabItem);
    }

    private void applyTabSelection(TabItem tabItem) {
        // Switching tabs clears both toggle buttons and restores their default labels, and each
        // known panel below is put back to its plain state through a reload or mode 0.
        leftButton.setSelected(false);
        rightButton.setSelected(false);

        leftButton.setText(h.c(R.string.button_s_chu));
        rightButton.setText(h.c(R.string.button_f_xiang));
        // The raw tab position is kept only for panel types not listed below. Each known type
        // overrides it with its routing code, e.g. a solutions tab at position 0 still gives 3.
        currentIndex = tabMenu.getmSelectIndex();
        // 刷新列表
        if (tabItem instanceof CourseWorkPanel) {
            currentIndex = firstTabIndex;
            ((CourseWorkPanel) tabItem).reload();
        } else if (tabItem instanceof RecordingWorkPage) {
            currentIndex = firstTabIndex;
            ((RecordingWorkPage) tabItem).reload();
        } else if (tabItem instanceof CreationListPanel) {
            currentIndex = secondTabIndex;
            ((CreationListPanel) tabItem).setDisplayModeAndReload(0);

        } else if (tabItem instanceof TracerPicker) {
            currentIndex = 2;
            ((TracerPicker) tabItem).setSelectMode(0);
        } else if (tabItem instanceof OpusGridPage) {
            currentIndex = 3;
            ((OpusGridPage) tabItem).setMode(0);
        }
    }

    /**
     * The panel handler runs before the button toggles, so inside it checked still holds the state
     * from before this click. Unchecked starts the panel's right-hand mode (share, or mode 2), and
     * checked ends it (reload, or mode 0). The left button is cleared first.
     */
    private void onRightButtonClick() {
        leftButton.setSelected(false);
        leftButton.setText(h.c(R.string.button_s_chu));
        // Group work and recording share the firstTabIndex code, so the user role decides which of
        // the two handles the click.
        if (currentIndex == firstTabIndex) {
            if (AppContext.UserRole.isGroupWorkOnly()) {
                onRightGroupWork();
            } else {
                onRightRecording();
            }
        } else if (currentIndex == secondTabIndex) {
            onRightCreation();
        } else if (currentIndex == 2) {
            onRightDubbing();
        } else if (currentIndex == 3) {
            onRightSolution();
        }

        rightButton.setSelected(!rightButton.checked);
        // The label follows checked as read after setSelected, showing R.string.button_q_xiao
        // while the button is on.
        rightButton.setText(h.c(rightButton.checked ? R.string.button_q_xiao : R.string.button_f_xiang));
    }

    /**
     * Mirror of onRightButtonClick for the left-hand mode: delete, or mode 1.
     */
    private void onLeftButtonClick() {
        rightButton.setSelected(false);
        rightButton.setText(h.c(R.string.button_f_xiang));
        if (currentIndex == firstTabIndex) {
            if (AppContext.UserRole.isGroupWorkOnly()) {
                onLeftGroupWork();
            } else {
                onLeftRecording();
            }
        } else if (currentIndex == secondTabIndex) {
            onLeftCreation();
        } else if (currentIndex == 2) {
            onLeftDubbing();
        } else if (currentIndex == 3) {
            onLeftSolution();
        }

        leftButton.setSelected(!leftButton.checked);
        leftButton.setText(h.c(leftButton.checked ? R.string.button_q_xiao : R.string.button_s_chu));
    }

    /**
     * checked holds the state from before the click. True means the mode was on and is ended by
     * reloading; false means the mode is started.
     */
    private void onLeftGroupWork() {
        if (leftButton.checked) {
            groupWorkPage.reload();
        } else {
            groupWorkPage.onDeleteClicked();
        }
    }

    private void onLeftRecording() {
        if (leftButton.checked) {
            recordingPage.reload();
        } else {
            recordingPage.startDelete();
        }
    }

    /**
     * Mode 1 is the left-button mode and 0 the plain list, the same value applyTabSelection uses
     * when switching tabs.
     */
    private void onLeftCreation() {
        if (leftButton.checked) {
            creationPage.setDisplayModeAndReload(0);
        } else {
            creationPage.setDisplayModeAndReload(1);
        }
    }

    private void onLeftDubbing() {
        if (leftButton.checked) {
            dubbingPage.setSelectMode(0);
        } else {
            dubbingPage.setSelectMode(1);
        }
    }

    private void onLeftSolution() {
        if (leftButton.checked) {
            solutionPage.setMode(0);
        } else {
            solutionPage.setMode(1);
        }
    }

    private void onRightGroupWork() {
        if (rightButton.checked) {
            groupWorkPage.reload();
        } else {
            groupWorkPage.onShareClicked();
        }
    }

    private void onRightRecording() {
        if (rightButton.checked) {
            recordingPage.reload();
        } else {
            recordingPage.startShare();
        }
    }

    private void onRightCreation() {
        if (rightButton.checked) {
            creationPage.setDisplayModeAndReload(0);
        } else {
            creationPage.setDisplayModeAndReload(2);
        }
    }

    private void onRightDubbing() {
        if (rightButton.checked) {
            dubbingPage.setSelectMode(0);
        } else {
            dubbingPage.setSelectMode(2);
        }
    }

    private void onRightSolution() {
        if (rightButton.checked) {
            solutionPage.setMode(0);
        } else {
            solutionPage.setMode(2);
        }
    }

    @Override
    public void release() {
        super.release();
        // Each panel is released and its field set to null, which also makes the notification
        // listeners skip it. The null checks cover panels that were never built.
        if (creationPage != null) {
            creationPage.release();
            creationPage = null;
        }
        if (dubbingPage != null) {
            dubbingPage.release();
            dubbingPage = null;
        }
        if (groupWorkPage != null) {
            groupWorkPage.release();
            groupWorkPage = null;
        }
        if (recordingPage != null) {
            recordingPage.release();
            recordingPage = null;
        }
        if (solutionPage != null) {
            solutionPage.release();
            solutionPage = null;
        }
    }

}
