package com.quanevan.tyty.inst.ui.select.media;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.select.media.iListener.ShareListener;
import com.quanevan.tyty.inst.ui.select.media.subview.PaperListSubview;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * The exam paper library tab of the content picker: the exam papers shared in the school, as a
 * paper list (PaperListSubview) page by page; a tap hands the paper to the picker.
 */
public class CreateAgcArgs extends PaperListSubview {

    public CreateAgcArgs(BaseActivity activity, ShareListener shareListener) {
        super(activity, h.c(R.string.description_exampaper_library), examPaperRequester(activity), null, shareListener, null, null);
    }

    /** The tab button was released on: the papers are loaded again for the opened tab. */
    public void openFromView(android.view.View tabView) {
        refresh();
    }

    private static PagedRequester<Paper> examPaperRequester(BaseActivity activity) {
        return (pageOffset, pageSize, receiver) -> ServiceApi.categoryService.getShares(eQueryMeidaType.examinationPaper, pageOffset, pageSize, (response, e) -> {
            if (ResponseChecker.check(activity, response, e)) {
                List<Paper> papers = new ArrayList<>();
                if (response.shares != null) {
                    for (SShare share : response.shares) {
                        Paper paper = new Paper();
                        paper.contentId = share.mediaId;
                        paper.mediaId = share.mediaId;
                        paper.contentType = share.contentType;
                        paper.title = share.title;
                        paper.snapshotUrl = share.snapshotUrl;
                        paper.shareId = share.shareId;
                        paper.user = share.user;
                        papers.add(paper);
                    }
                }
                receiver.receiveArray(papers, null);
            } else {
                receiver.receiveArray(null, new ResponseError(e));
            }
        });
    }
}
