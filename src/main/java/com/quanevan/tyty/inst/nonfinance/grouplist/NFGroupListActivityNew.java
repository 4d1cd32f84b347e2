package com.quanevan.tyty.inst.nonfinance.grouplist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.TabMenu;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.permission.ClassPermissionChecker;
import com.quanevan.tyty.inst.ui.common.header.HeaderTopMenuActivity;
import com.quanevan.tyty.inst.ui.select.group.GroupListLoader;
import com.quanevan.tyty.inst.ui.select.group.StateListener;

import solid.ren.skinlibrary.b.h;

/**
 * The class list of the non-finance edition (class management). Managers and admins get two tabs,
 * all classes of the institution and their own classes; everyone else gets their own classes.
 * A tap on a class opens it. Started with a user ("allotclass"), the list picks the classes the
 * user is added to instead: tapped classes are selected and the confirm button adds the user to
 * them.
 */
public class NFGroupListActivityNew extends HeaderTopMenuActivity implements StateListener {

    private ClassListLoader dataSource;
    private NFManageClasslistSubview allClassView;
    private NFManageClasslistSubview myClassView;
    private NFManageClasslistSubview currentView;
    private ColorFiltButton confirmButton;
    private SUser allotUser;
    private boolean showRedPoint;

    /**
     * Opens the list to add the user to classes.
     */
    public static void start(BaseActivity activity, SUser user) {
        Intent intent = new Intent(activity, NFGroupListActivityNew.class);
        intent.putExtra("allotclass", user);
        activity.startActivity(intent);
    }

    public static void open(BaseActivity activity, SUser user) {
        start(activity, user);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!ClassPermissionChecker.hasPermission(this)) {
            finish();
            return;
        }

        allotUser = (SUser) getIntent().getSerializableExtra("allotclass");
        showRedPoint = getIntent().getBooleanExtra("kIsShowRedPoint", false);

        dataSource = new ClassListLoader(this, false);
        // Browsing opens the tapped class. While a user is allotted, a tap selects instead.
        dataSource.setListener(new GroupListLoader(this));

        if (AppContext.UserRole.isManager() || AppContext.UserRole.isAdmin()) {
            setTabTitles(new String[]{h.c(R.string.title_sybj), h.c(R.string.title_wdbj)});
            setupConfirmButton();
            ColorFiltButton sortButton = getTopMenu().addRightButton(R.string.button_p_xu);

            allClassView = createClassView(NFManageClasslistSubview.eClassType.all);
            myClassView = createClassView(NFManageClasslistSubview.eClassType.myself);
            addPage(allClassView);
            addPage(myClassView);
            // Only the whole-institution list can be sorted, and not while a user is allotted.
            allClassView.bindSortButton(sortButton);
            currentView = allClassView;

            getTopMenu().getTabMenu().setOnItemClickListener(new TabMenu.OnSwitchClickListener() {
                @Override
                public void onClick(View view, int position) {
                    selectTab(position);
                    currentView = position == 0 ? allClassView : myClassView;
                    currentView.exitSearchMode();
                    allClassView.getSortButton().setVisibility(position == 0 && allotUser == null ? View.VISIBLE : View.INVISIBLE);
                }
            });
            selectTab(0);
            allClassView.getSortButton().setVisibility(allotUser == null ? View.VISIBLE : View.INVISIBLE);
        } else {
            setupHeader(h.c(R.string.title_wdbj));
            setupConfirmButton();
            myClassView = createClassView(NFManageClasslistSubview.eClassType.myself);
            setContentItem(myClassView);
            currentView = myClassView;
        }

        // Class creation sits in the own-class list, for those who may manage classes.
        if (allotUser == null && AppConfig.isAdminMode()) {
            myClassView.setCreateListener(v -> createClass());
        }

        getTopMenu().setLeftIcon(R.drawable.ls_new_style_back_btn);
    }

    private NFManageClasslistSubview createClassView(NFManageClasslistSubview.eClassType classType) {
        NFManageClasslistSubview view = new NFManageClasslistSubview(this, classType, dataSource,
                getTopMenu().addRightButton(R.string.button_s_suo), null, showRedPoint, this);
        if (allotUser != null) {
            view.setCurrentUser(allotUser);
        }
        return view;
    }

    /**
     * The confirm button exists only while a user is allotted; it is enabled while classes are
     * selected.
     */
    private void setupConfirmButton() {
        if (allotUser != null) {
            confirmButton = getTopMenu().addRightButton(R.string.button_q_ding);
            confirmButton.setOnClickListener(v -> currentView.assignSelectedGroups());
            ViewUtils.setEnabled(confirmButton, false);
        }
    }

    private void createClass() {
        dataSource.createClass((SGroupInfo group) -> {
            if (group != null) {
                myClassView.onActive();
            }
        }, null);
    }

    @Override
    public void onStateChanged(boolean hasSelection) {
        if (confirmButton != null) {
            ViewUtils.setEnabled(confirmButton, hasSelection);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dataSource != null) {
            dataSource.release();
            dataSource = null;
        }
        if (allClassView != null) {
            allClassView.release();
            allClassView = null;
        }
        if (myClassView != null) {
            myClassView.release();
            myClassView = null;
        }
        releaseViews();
    }
}
