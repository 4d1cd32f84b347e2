/*
 * Builds the tabbed pages of a user's shared works. Each page is a ShareListPanel fed by a
 * LatestShareSource for the user's id. The source and its panel are given the same media type.
 * There are two or three pages in all, and the permission config sets their order and count.
 */
package com.quanevan.tyty.inst.ui.user.info.opus2;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.recordshow.RecordShowSources.LatestShareSource;
import com.quanevan.tyty.inst.ui.recordshow.ShareListPanel;
import com.quanevan.tyty.inst.ui.user.info.UserInfoPage;
import com.quanevan.tyty.inst.ui.user.info.UserProvider;

import solid.ren.skinlibrary.b.h;

public class LearnStatusSubview extends UserInfoPage {

    public LearnStatusSubview(BaseActivity context, UserProvider user) {
        super(context, user);
    }

    /** userId is the shown user's; the pages read the user from the provider. */
    public LearnStatusSubview(BaseActivity context, String userId, UserProvider user) {
        this(context, user);
    }

    @Override
    public void createPages() {
        // Both sources are rebuilt each time createPages runs. Each source is tied to the user id
        // read from getUserInfo at that moment.
        LatestShareSource jjzpShares, courseShows;
        // When creation comes first, the courseware (product) tab is added before the show tab.
        // The else branch adds the same two pages in reverse order, so only the tab order differs.
        if (AppContext.PermissionConfig.isCreationFirst) {
            courseShows = new LatestShareSource(getActivity(), eQueryMeidaType.product, getUserInfo().userId, h.c(R.string.message_tst_courseshow));
            addPage(h.c(R.string.title_creation_courseware), new ShareListPanel.Builder(getActivity())
                    .dataSource(courseShows)
                    .mediaType(eQueryMeidaType.product).build());
            jjzpShares = new LatestShareSource(getActivity(), eQueryMeidaType.show, getUserInfo().userId, h.c(R.string.message_tst_courseshow));
            addPage(h.c(R.string.title_jjzp), new ShareListPanel.Builder(getActivity())
                    .dataSource(jjzpShares)
                    .mediaType(eQueryMeidaType.show)
                    .build());
        } else {
            jjzpShares = new LatestShareSource(getActivity(), eQueryMeidaType.show, getUserInfo().userId, h.c(R.string.message_tst_courseshow));
            addPage(h.c(R.string.title_jjzp), new ShareListPanel.Builder(getActivity())
                    .dataSource(jjzpShares)
                    .mediaType(eQueryMeidaType.show)
                    .build());
            courseShows = new LatestShareSource(getActivity(), eQueryMeidaType.product, getUserInfo().userId, h.c(R.string.message_tst_courseshow));
            addPage(h.c(R.string.title_creation_courseware), new ShareListPanel.Builder(getActivity())
                    .dataSource(courseShows)
                    .mediaType(eQueryMeidaType.product).build());
        }
        // The dubbing tab is appended last and only when dubbing is enabled. That makes three
        // pages instead of two.
        if (AppContext.PermissionConfig.hasDubbing()) {
            LatestShareSource dubbingShares;
            dubbingShares = new LatestShareSource(getActivity(), eQueryMeidaType.dubbing, getUserInfo().userId, h.c(R.string.message_tst_courseshow));
            addPage(h.c(R.string.title_dubbing_work), new ShareListPanel.Builder(getActivity())
                    .dataSource(dubbingShares)
                    .mediaType(eQueryMeidaType.dubbing)
                    .build());
        }
    }

}
