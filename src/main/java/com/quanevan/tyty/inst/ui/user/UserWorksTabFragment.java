/*
 * Builds a tab strip of work lists for one user, where each tab is a UserWorksFragment for one
 * media type chosen from permission flags and the user role. Menu tabs and pager pages are added
 * in pairs and in the same order, so a menu index always equals its page index. The tab-change
 * listener relies on this to select the matching menu tab. After tabMenu.commit the first tab is
 * selected, and onRelease releases the pager before the base class.
 */
package com.quanevan.tyty.inst.ui.user;

import com.quanevan.common.UI.TabItem;
import com.quanevan.common.UI.TabPager;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.TabMenu;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.header.TabHeaders;

import solid.ren.skinlibrary.b.h;

public class UserWorksTabFragment extends BaseListFragment {

    private SUser user;
    private TabPager pagerAdapter;

    public UserWorksTabFragment(BaseActivity activity, SUser user) {
        super(activity);

        this.user = user;
    }

    @Override
    protected void initView() {
        super.initView();

        TabHeaders.TabMenuHolder holder = new TabHeaders.TabMenuHolder();
        setHeader(holder);
        final TabMenu tabMenu = holder.getTabMenu();

        pagerAdapter = new TabPager(getContentView());

        if (AppContext.PermissionConfig.hasSolutions) {
            pagerAdapter.addTab(tabMenu.addTab(h.c(R.string.title_jtzp)),
                    new UserWorksFragment(activity, user, eQueryMeidaType.solvent));

        }

        // The product tab is added on both branches, so at least one tab always exists. For
        // example, with only dubbing permitted the tabs after any solutions tab are product and
        // then dubbing; with neither flag, product is the only tab.
        if (AppContext.PermissionConfig.hasRecordingWork || AppContext.PermissionConfig.hasDubbing()) {
            //录音作品
            if (AppContext.PermissionConfig.hasRecordingWork) {
                // Students see title_lyzp and others see title_jjzp; show mode requests show
                // media, and otherwise story.
                pagerAdapter.addTab(tabMenu.addTab(AppContext.UserRole.isStudent() ?
                                h.c(R.string.title_lyzp) :
                                h.c(R.string.title_jjzp)),
                        new UserWorksFragment(activity, user, AppContext.UserRole.isShowMode() ? eQueryMeidaType.show :
                                eQueryMeidaType.story));
            }

            pagerAdapter.addTab(tabMenu.addTab(AppContext.UserRole.isStudent() ? h.c(R.string.title_student_product) :
                            h.c(R.string.title_czzp)),
                    new UserWorksFragment(activity, user, eQueryMeidaType.product));

            if (AppContext.PermissionConfig.hasDubbing()) {
                pagerAdapter.addTab(tabMenu.addTab(
                        h.c(R.string.title_dubbing_work)),
                        new UserWorksFragment(activity, user, eQueryMeidaType.dubbing));
            }


        } else {

            pagerAdapter.addTab(tabMenu.addTab(AppContext.UserRole.isStudent() ? h.c(R.string.title_student_product) :
                            h.c(R.string.title_czzp)),
                    new UserWorksFragment(activity, user, eQueryMeidaType.product));
        }

        tabMenu.commit();

        pagerAdapter.setOnTabChangeListener(new TabPager.TabChangeListener() {

            @Override
            public void onTabChanged(int index, TabItem tabItem, String title) {
                tabMenu.select(index);
            }
        });

        pagerAdapter.selectTab(0);
    }

    @Override
    public void onRelease() {

        // The pager stays null if initView never ran.
        if (pagerAdapter != null)
            pagerAdapter.release();

        super.onRelease();
    }

}
