/*
 * Fetches the papers listed under the recommended-reading action and shows their titles in a plain
 * list. A tap on a title asks the media service to add that paper to the user's media. onCreate
 * starts the request behind a loading indicator, showPapers builds the list once the response
 * check passes, and collect sends one request per tap.
 */
package com.quanevan.tyty.inst.ui.attainment;

import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.Paper;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;

import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Adds recommended reading to the user's collection: the recommended books are listed and a tap
 * on one collects it (the portrait variant is AddRecommendPortActivity).
 */
public class AddRecommendActivity extends ViewBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleHeader header = new TitleHeader(h.c(R.string.description_tjyd));
        setHeader(header);
        header.setBackVisible(true);
        showLoading();
        // The loading indicator is hidden first, so it goes away on failure too. When the check
        // fails or papers is null, nothing is listed and the content stays empty.
        ServiceApi.bookService.getPapersByAction(eMainItemActionType.recommendRead.toString(), (response, e) -> {
            hideLoading();
            if (ResponseChecker.check(getBaseActivity(), response, e, h.c(R.string.message_tst_get_book)) && response.papers != null) {
                showPapers(response.papers);
            }
        });
    }

    private void showPapers(List<Paper> papers) {
        // titles[i] is the title of papers.get(i), so a clicked position indexes straight back
        // into papers.
        String[] titles = new String[papers.size()];
        for (int i = 0; i < titles.length; i++) titles[i] = papers.get(i).title;
        android.widget.ListView list = new android.widget.ListView(this);
        list.setAdapter(new android.widget.ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener((parent, view, position, id) -> collect(getBaseActivity(), papers.get(position)));
        getContentContainer().addView(list);
    }

    private static void collect(BaseActivity activity, Paper paper) {
        activity.showLoading();
        // mediaId is used when present; contentId is the fallback for a paper without one.
        ServiceApi.mediaService.createMedia(paper.mediaId != null ? paper.mediaId : paper.contentId, "0", (response, e) -> {
            activity.hideLoading();
            ResponseChecker.check(activity, response, e, h.c(R.string.button_s_cang), true, true);
        });
    }
}
