/*
 * Hosts a management screen whose tabs depend on the eManageType passed under the intent key
 * "type" and on the current user's role. Employee, member and the default case show one user list,
 * applicant shows one intention-student list, and admins or principals get both lists as
 * switchable tabs. setupView builds the tabs and header buttons once from onCreate, and the add
 * and search buttons send each click to whichever list reports isCurrent. The flag filterActive is
 * shared by both search dialogs and clearFilter, and changing tabs or leaving edit mode resets it.
 * onDestroy releases whichever lists were created.
 */
package com.quanevan.tyty.inst.nonfinance.stumanage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quanevan.common.UI.PopupHelper;
import com.quanevan.common.UI.TabItem;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.notify.NotifyListener;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.CheckPayBranchInstResponse;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.tools.ImagePicker;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.common.customView.TabMenu;
import com.quanevan.tyty.inst.ui.common.header.HeaderTopMenuActivity;
import com.quanevan.tyty.inst.ui.intention.AddIntentionStudentsActivity;
import com.quanevan.tyty.inst.ui.intention.StudentListView;
import com.quanevan.tyty.inst.ui.intention.ListToggleController;
import com.quanevan.tyty.inst.ui.manage.ManageListBaseView;
import com.quanevan.tyty.inst.ui.manage.RoleAuthorityActivity;
import com.quanevan.tyty.inst.ui.manage.eManageType;

import solid.ren.skinlibrary.b.h;

public class NFUserManageActivity extends HeaderTopMenuActivity {

    /**
     * Stores the type under "type", the same key onCreate reads back with getSerializableExtra, so
     * both places must keep that key in step.
     */
    public static void start(BaseActivity activity, eManageType manageType) {
        Intent intent = new Intent(activity, NFUserManageActivity.class);
        intent.putExtra("type", manageType);
        activity.startActivity(intent);
    }
    /**
     * Null when the activity is started without the extra; every equals check in setupView then
     * fails and the role-based branches decide the layout.
     */
    private eManageType manageType;

    // tabbar views
    private TextView explainButton;
    private ColorFiltButton addButton;
    private ColorFiltButton searchButton;
    private ColorFiltButton filterButton;



    /**
     * Stays null in applicant mode, which is why every use below checks it first.
     */
    private InstUserManageView userListView;
    /**
     * Created only in applicant mode and in the admin or principal mode, and always as a
     * StudentListView, which the casts further down depend on.
     */
    private ManageListBaseView intentionListView;
    /**
     * Created together with intentionListView and wraps it; the filter button's click calls toggle
     * on it.
     */
    private ListToggleController intentionController;


    /**
     * True while a search text is applied; the search button is relabeled together with it, so one
     * tap applies a search and the next tap clears it.
     */
    private boolean filterActive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before setupView, because every branch there compares against it.
        manageType = (eManageType)getIntent().getSerializableExtra("type");

        setupView();
        ViewUtils.setupWindow(this);
        TouchDetector.init();
    }

    private void setupView() {
        // The type checks come before the role check, so an admin who opens employee, member or
        // applicant mode sees only that single list.
        if (eManageType.employee.equals(manageType)) {
            // 员工管理
            userListView = new InstUserManageView(activity, AppContext.UserRole.profile.groupId, manageType, new InstUserManageView.TitleListener() {
                @Override
                public void onTitleChanged(String title) {
                    // Whenever the list reports a new title, it is written into the first menu
                    // title slot.
                    setMenuTitle(0, title);
                }
            });
            setHeaderTitle(h.c(R.string.title_yggl));
            addTab((TabItem) userListView);

            // The explain button exists only in employee mode; its click requests the pay-branch
            // check before opening the role authority screen.
            explainButton = getHeader().addMenuButton(h.c(R.string.button_title_jurisdiction_explain), R.dimen.spinner_6_length_w);
            explainButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openRoleAuthority();
                }
            });
        } else if (eManageType.member.equals(manageType)) {
            // 学员管理
            userListView = new InstUserManageView(activity, AppContext.UserRole.profile.groupId, manageType, new InstUserManageView.TitleListener() {
                @Override
                public void onTitleChanged(String title) {
                    setMenuTitle(0, title);
                }
            });
            setHeaderTitle(h.c(R.string.button_xygl));
            addTab((TabItem) userListView);

        } else if (eManageType.applicant.equals(manageType)) {
            // 意向学员
            intentionListView = new StudentListView(activity, true);
            // The controller holds the same StudentListView that is added as the tab, so toggling
            // it acts on the visible intention list.
            intentionController = new ListToggleController(getActivity(), (StudentListView) intentionListView);
            setHeaderTitle(h.c(R.string.title_yxxy));
            addTab(intentionListView);

        } else if (AppContext.UserRole.isAdmin() || AppContext.UserRole.isPrincipal()) {
            // 用户 + 意向学员 两个标签
            setTabTitles(new String[]{h.c(R.string.title_zsyh), h.c(R.string.title_yxxy)});

            // The combined-tab mode builds the user list from this layout.
            int layout = R.layout.subview_manage_user_new;
            userListView = new InstUserManageView(activity, AppContext.UserRole.profile.groupId, layout);
            addTab(userListView);

            intentionListView = new StudentListView(activity, true);
            intentionController = new ListToggleController(getActivity(), (StudentListView) intentionListView);
            addTab(intentionListView);

            // Tab menu clicks pass their index straight to selectTab; the selectTab(0) below opens
            // the user tab first.
            getHeader().getTabMenu().setOnItemClickListener(new TabMenu.OnSwitchClickListener() {
                @Override
                public void onClick(View view, int index) {
                    selectTab(index);
                }
            });

            selectTab(0);

        } else {
            // 用户管理
            userListView = new InstUserManageView(activity, AppContext.UserRole.profile.groupId);
            setHeaderTitle(h.c(R.string.title_yhgl));
            addTab((TabItem) userListView);
        }

        // Starts hidden; the popup listener below shows it only while a StudentListView item's
        // popup is on screen.
        filterButton = getHeader().addTextButton(R.string.button_shai_xuan);
        filterButton.setVisibility(View.GONE);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intentionController.toggle();
            }
        });

        // 意向学员不需要添加按钮
        if (!eManageType.applicant.equals(manageType)) {
            addButton = getHeader().addMenuButton(h.c(R.string.button_t_jia), R.dimen.spinner_2_length_w);
            // View-only users never see the add button, although it is still created and wired.
            addButton.setVisibility(AppContext.UserRole.isViewOnly() ? View.GONE : View.VISIBLE);
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With the intention tab current, add opens the intention-student screen; in
                    // every other case the user list handles the click itself.
                    if (intentionListView != null && intentionListView.isCurrent()) {
                        AddIntentionStudentsActivity.start(getActivity());
                    } else {
                        userListView.onAddClick();
                    }
                }
            });
        }

        searchButton = getHeader().addMenuButton(h.c(R.string.button_s_suo), R.dimen.spinner_2_length_w);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Search opens a different dialog depending on the current tab, but both use the
                // shared filterActive flag.
                if (intentionListView != null && intentionListView.isCurrent()) {
                    showIntentionFilterDialog();
                } else {
                    showUserSearchDialog();
                }
            }
        });

        getHeader().setBackIcon(VersionSelector.chooseIntWhenLAlt(R.drawable.ls_new_style_back_btn,R.drawable.ls_new_back_icon));

        // Back goes through onBackClick so that an open edit mode is left first instead of closing
        // the screen.
        getHeader().backButton.setOnClickListener(v -> onBackClick(v));

        // When event 94 is notified, the intention list reloads if it exists; in modes without it
        // the event is ignored.
        addNotifyListener(94, new NotifyListener() {
            @Override
            public void onNotifyMessage(int eventId, Object object) {
                if (intentionListView != null) {
                    ((StudentListView) intentionListView).refresh();
                }
            }
        });
        // Any tab change drops the current search, so a filter never carries over to the other
        // list.
        setOnTabChangeListener((text, item) -> onDataChanged(text, item));
        setPopupListener(new PopupHelper.PopupListener() {
            @Override
            public void onShow(View view, TabItem item) {
                if (item instanceof StudentListView) {
                    filterButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onHide(View view, TabItem item) {
                if (item instanceof StudentListView) {
                    filterButton.setVisibility(View.GONE);
                }
            }
        });
    }

    private void onBackClick(View v) {
        // While the user list is editing with its edit bar visible, back only leaves edit mode and
        // clears the filter; a second press then finishes the activity.
        if (userListView != null && (userListView.isEditing() && userListView.getEditBar().getVisibility() == View.VISIBLE)) {
            userListView.exitEditing();
            clearFilter();
        } else {
            finish();
        }
    }

    /**
     * Both arguments are ignored; any tab change clears the filter.
     */
    private void onDataChanged(String title, TabItem item) {
        // 清除列表过滤
        clearFilter();
    }

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        // After a skin change the three header buttons get their transparent background back.
        ImagePicker.setBackground(explainButton, R.drawable.bg_button_common_white_transparent);
        ImagePicker.setBackground(addButton, R.drawable.bg_button_common_white_transparent);
        ImagePicker.setBackground(searchButton, R.drawable.bg_button_common_white_transparent);
    }

    public void openRoleAuthority() {
        // The response is handed on only when the request succeeded; its payBranchInst value is passed straight
        // to RoleAuthorityActivity.
        ServiceApi.socialService.checkPayBranchInst(AppContext.UserRole.profile.id, new ServiceCallback() {
            @Override
            public void onFinish(Object result, Exception e) {
                handleCheckResult((CheckPayBranchInstResponse) result, e);
            }

            public void handleCheckResult(CheckPayBranchInstResponse result, Exception e) {
                // An error or a null result ends here and nothing is shown, so the explain tap
                // then has no visible effect.
                if (e != null || result == null) {
                    return;
                }
                RoleAuthorityActivity.start(activity, result.payBranchInst);
            }
        });
    }

    /**
     * 意向学员过滤框
     */
    private void showIntentionFilterDialog() {
        // The first tap opens the input dialog; once a filter is active, the next tap clears it
        // without opening a dialog.
        if (!filterActive) {
            new InputDialog(getActivity(), "", h.c(R.string.description_qsrxynnjxss), new InputDialog.OnAcceptListener() {
                @Override
                public void OnAcceptClick(String text) {
                    // Empty input closes without applying anything, and filterActive stays false.
                    if (TextUtils.isEmpty(text)) {
                        return;
                    }

                    filterActive = true;
                    // Relabels the search button as cancel, so the next tap takes the clearing
                    // branch.
                    h.a(searchButton, R.string.button_q_xiao);
                    ((StudentListView) intentionListView).searchKey = text;
                    ((StudentListView) intentionListView).refresh();
                }
            }).show();
        } else if (filterActive) {
            // Clears by resetting searchKey to "" and reloading, instead of going through
            // clearFilter.
            filterActive = false;
            h.a(searchButton, R.string.button_s_suo);
            ((StudentListView) intentionListView).searchKey = "";
            ((StudentListView) intentionListView).refresh();
        }
    }

    /**
     * 用户查询过滤框
     */
    private void showUserSearchDialog() {
        // Same tap-to-apply, tap-to-clear pattern as the intention dialog, but the text goes to
        // the current list's search method.
        if (!filterActive) {
            new InputDialog(activity, "", h.c(R.string.description_qsryhmhsjhjxss), new InputDialog.OnAcceptListener() {
                @Override
                public void OnAcceptClick(String text) {
                    if (TextUtils.isEmpty(text)) {
                        return;
                    }
                    filterActive = true;
                    h.a(searchButton, R.string.button_q_xiao);
                    if (userListView != null && userListView.isCurrent()) {
                        // The text is lowercased and trimmed first, so " Ann " is searched as
                        // "ann".
                        userListView.search(text.toLowerCase().trim());
                    } else if (intentionListView != null && intentionListView.isCurrent()) {
                        intentionListView.search(text.toLowerCase().trim());
                    }
                }
            }).show();
        } else if (filterActive) {
            clearFilter();
        }
    }

    /**
     * Only the current list has its search cleared and is refreshed; the other tab keeps its own
     * search state.
     */
    private void clearFilter() {
        filterActive = false;
        h.a(searchButton, R.string.button_s_suo);
        if (userListView != null && userListView.isCurrent()) {
            userListView.clearSearch();
            userListView.refresh();
        } else if (intentionListView != null && intentionListView.isCurrent()) {
            intentionListView.clearSearch();
            intentionListView.refresh();
        }
    }

    @Override
    protected void onDestroy() {
        // Each list is released and then set to null, so later guarded uses skip them.
        super.onDestroy();
        if (userListView != null) {
            userListView.release();
            userListView = null;
        }
        if (intentionListView != null) {
            intentionListView.release();
            intentionListView = null;
        }
        // cleanUp runs only after both lists have been released.
        cleanUp();
    }
}
