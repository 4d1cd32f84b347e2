/*
 * Lists the user's own media of one query type as papers in a PaperListSubview, one page at a
 * time. The constructor picks a book type from queryStyle and builds a PagedRequester. The list
 * calls that requester for each page. The requester converts each SMedia in the answer into a
 * Paper before handing the page to the receiver.
 */
package com.quanevan.tyty.inst.ui.select.media.subview;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.media.model.SMedia;
import com.quanevan.service.media.model.eMyMediaQueryType;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.select.media.iListener.MediaCheckListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.ShareListener;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * The user's own media of one kind (their collection) to pick from, as a paper list
 * (PaperListSubview), page by page.
 */
public class FavoriteListPage extends PaperListSubview {

    public FavoriteListPage(BaseActivity activity, eMyMediaQueryType queryType, boolean hasSearch, int queryStyle,
                            MediaCheckListener mediaListener, ShareListener pickListener) {
        // A queryStyle of 2 limits the query to eBookType.dubbing_video; any other value, such as
        // 0 or 1, queries eBookType.all.
        super(activity, h.c(R.string.title_my_collection), mediaRequester(activity, queryType, queryStyle == 2 ? eBookType.dubbing_video : eBookType.all),
                mediaListener, pickListener, null, null);
    }

    /**
     * Static, so the requester keeps only the activity and the chosen types. It does not depend on
     * the subview's own state.
     */
    private static PagedRequester<Paper> mediaRequester(BaseActivity activity, eMyMediaQueryType queryType, eBookType bookType) {
        return (pageOffset, pageSize, receiver) -> ServiceApi.mediaService.queryMyMedias(bookType, queryType, pageOffset, pageSize, null, (response, e) -> {
            if (ResponseChecker.check(activity, response, e)) {
                List<Paper> papers = new ArrayList<>();
                // A successful answer with no media list still delivers an empty list, so the page
                // ends normally instead of failing.
                if (response.medias != null) {
                    for (SMedia media : response.medias) {
                        Paper paper = new Paper();
                        // Both contentId and mediaId take the media's mediaId, because SMedia
                        // supplies no separate content id here.
                        paper.contentId = media.mediaId;
                        paper.mediaId = media.mediaId;
                        paper.contentType = media.contentType;
                        paper.title = media.title;
                        paper.snapshotUrl = media.snapshotUrl;
                        paper.lessonCount = media.lessonCount;
                        paper.hasExam = media.hasExam;
                        papers.add(paper);
                    }
                }
                receiver.receiveArray(papers, null);
            } else {
                // A failed check delivers no array, only a ResponseError built from the exception.
                receiver.receiveArray(null, new ResponseError(e));
            }
        });
    }
}
