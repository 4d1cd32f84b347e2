/*
 * Builds the media source picker's tabs: a favorites list that is always added, and a teacher
 * share tab that is added only when AppContext does not hide it. Each tab gets its own search
 * header button.
 */
package com.quanevan.tyty.inst.ui.select.media.subview;

import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.media.model.eMyMediaQueryType;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseTabPage;
import com.quanevan.tyty.inst.ui.select.media.iListener.MediaCheckListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.ShareListener;
import solid.ren.skinlibrary.b.h;

public class MediaSourcePage extends BaseTabPage {
    private MediaCheckListener listener;
    private ShareListener pickListener;

    public MediaSourcePage(BaseActivity activity, MediaCheckListener listener, ShareListener pickListener) {
        super(activity);
        this.listener = listener;
        this.pickListener = pickListener;
    }

    @Override
    public void initTabs() {
        FavoriteListPage favoriteListPage = new FavoriteListPage(getBaseActivity(), eMyMediaQueryType.favorites, true, 0,listener, pickListener);
        // markDone stops the favorites page from building its own header, so the header button
        // added below is its only search entry point.
        favoriteListPage.markDone();
        ColorFiltButton searchBtn = addHeaderButton(favoriteListPage, R.string.button_s_suo);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showSearchDialog cancels an active landscape search, or else opens the input
                // dialog.
                favoriteListPage.showSearchDialog();
            }
        });
        addTab(R.string.title_my_collection, favoriteListPage);

        if (!AppContext.isTeacherShareHidden()) {
            TeacherSharePage teacherSharePage = new TeacherSharePage(getBaseActivity(), eQueryMeidaType.book, pickListener);
            addTab(h.c(R.string.title_teacher_share), teacherSharePage);
            ColorFiltButton teacherSharePageSearchBtn = addHeaderButton(teacherSharePage, R.string.button_s_suo);
            // bindSearchButton makes a tap open the filter dialog, and keeps the button so an
            // active search can later be cancelled from it.
            teacherSharePage.bindSearchButton(teacherSharePageSearchBtn);
        }

        selectTab(0);

    }
}
