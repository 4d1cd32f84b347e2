/*
 * Builds a tab page with one AssignedHomeworkPage for plan workcells and, when the serial-work
 * permission is on, a second one for serial workcells, both queried with the onlyMyself scope. A
 * single right-side button drives the title filter of whichever page is current. currentList
 * tracks that page and is switched by the tab listener. When the app config enables sheet menus,
 * each page also gets its own sheet menu, exposed through the public menu fields.
 */
package com.quanevan.tyty.inst.ui.homework;

import android.view.View;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.eQueryScope;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.SheetMenuControllerView;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseTabPage;

public class HomeworkWorkcellSelectPage extends BaseTabPage {

    /**
     * Null unless sheet menus are enabled. serialMenu also stays null when there is no serial tab.
     */
    public SheetMenuControllerView planMenu;
    public SheetMenuControllerView serialMenu;

    public HomeworkWorkcellSelectPage(BaseActivity context) {
        super(context);
    }

    @Override
    public void setupTabs() {
        String planTitle = solid.ren.skinlibrary.b.h.c(R.string.title_stzy);
        AssignedHomeworkPage planPage = new AssignedHomeworkPage(getBaseActivity(), eWorkcellType.plan, eQueryScope.onlyMyself);
        addTab(planTitle, planPage);
        bindTabText((TextView) getTabBar().getTabView(0), R.string.title_stzy);

        AssignedHomeworkPage serialPage = null;
        // Without this permission only one tab exists, so tab index 1 never occurs and serialList
        // stays null.
        if (AppContext.appPermissionConfig.hasSerialWork) {
            serialPage = new AssignedHomeworkPage(getBaseActivity(), eWorkcellType.serial, eQueryScope.onlyMyself);
            serialList = serialPage;
            String serialTitle = solid.ren.skinlibrary.b.h.c(R.string.description_dklx);
            addTab(serialTitle, serialPage);
            bindTabText((TextView) getTabBar().getTabView(1), R.string.description_dklx);
        }
        // The plan tab is the starting tab, so the button acts on it first.
        currentList = planPage;

        ColorFiltButton menuCtrl = addRightButton(R.string.button_s_suo);
        menuCtrl.setOnClickListener(v -> onButtonClick(menuCtrl, v));

        // The listener receives planPage for index 0. Index 1 uses the serialList field.
        setOnTabSelectedListener((view, index) -> onTabSelected(menuCtrl, planPage, view, index));

        if (AppConfig.isSheetMenuEnabled()) {
            planMenu = createSheetMenu(planPage, ViewUtils.getDimension(getBaseActivity(), R.dimen.spinner_6_length_w));
            planPage.setSheetMenu(planMenu);
            if (serialPage != null) {
                serialMenu = createSheetMenu(serialPage, ViewUtils.getDimension(getBaseActivity(), R.dimen.spinner_6_length_w));
                serialPage.setSheetMenu(serialMenu);
            }
        }
    }

    /**
     * Page whose title filter the right button toggles. It is package-visible and set in
     * setupTabs, so onButtonClick needs setupTabs to have run.
     */
    AssignedHomeworkPage currentList;

    private void onButtonClick(ColorFiltButton button, View v) {
        currentList.toggleTitleFilter(button);
    }

    /**
     * If the button is selected when the tab changes, the filter is toggled on the page being
     * left, before currentList moves to the new page.
     */
    private void onTabSelected(ColorFiltButton searchButton, AssignedHomeworkPage planPage, View selectedTablePage, int index) {
        boolean isSelected = searchButton.isSelected();
        if (isSelected) {
            currentList.toggleTitleFilter(searchButton);
        }
        if (index == 0) {
            currentList = planPage;
        } else if (index == 1) {
            currentList = serialList;
        }
    }

    private AssignedHomeworkPage serialList;

}
