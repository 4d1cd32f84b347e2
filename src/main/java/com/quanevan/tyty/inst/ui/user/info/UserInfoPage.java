package com.quanevan.tyty.inst.ui.user.info;

import android.view.View;

import com.quanevan.common.UI.PopupHelper;
import com.quanevan.common.UI.TabItem;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.inst.ui.common.BaseTabPage;

/**
 * Tab page base that reads its user from a provider; refresh does nothing here.
 */
public class UserInfoPage extends BaseTabPage {

    public UserProvider provider;

    public UserInfoPage(BaseActivity activity, UserProvider provider) {
        super(activity);
        this.provider = provider;
    }

    @Override
    public void refresh() {

    }

    /**
     * provider must be non-null; it is called without a check.
     */
    protected SUser getUserInfo() {
        return provider.getUser();
    }

    /** Told each time a tab's page is shown. */
    public interface TabAction {
        void onTabShown(View tab, TabItem page);
    }

    /** Subclasses add their pages here, after the tabs were set up. */
    public void createPages() {
    }

    @Override
    protected void initPages() {
        super.initPages();
        createPages();
    }

    /** Runs action each time a tab is picked, with the tab and its page. */
    public void setTabAction(final TabAction action) {
        setTabListener(new PopupHelper.TabChangeListener() {
            @Override
            public void onTabSelected(View tab, TabItem page) {
                action.onTabShown(tab, page);
            }
        });
    }

    /** The colour behind the pages. */
    public void setPageBackground(int color) {
        frame.contentContainer.setBackgroundColor(color);
    }

    /** A button in the header row that shows only while page is shown. */
    public ColorFiltButton addTopButton(TabItem page, int textRes) {
        return addHeaderButton(page, textRes);
    }
}
