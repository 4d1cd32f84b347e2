/*
 * PaperListSubview is given a requester that fetches dubbing_video papers by book search with an
 * empty keyword, and no media listener or content holder. getTouchListener lets the page's tab
 * button reload the list through refresh, but only while the page is visible.
 */
package com.quanevan.tyty.inst.ui.select.media.subview;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.service.social.model.eSearchType;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.select.media.iListener.ShareListener;

import solid.ren.skinlibrary.b.h;

/**
 * The dubbing videos to pick from, as a paper list (PaperListSubview) page by page.
 */
public class DubbingPage extends PaperListSubview {

    public DubbingPage(BaseActivity activity, ShareListener shareListener) {
        super(activity, h.c(R.string.button_dub), dubbingRequester(activity), null, shareListener, null, null);
    }

    /** A tap on the page's tab button (when it is shown) loads the dubbing videos again. */
    public android.view.View.OnTouchListener getTouchListener() {
        return (v, event) -> {
            // Only finger-up on a visible page reloads, so the tap that first switches to this tab
            // does not fetch the list again. Returning false leaves the touch unconsumed.
            if (event.getAction() == android.view.MotionEvent.ACTION_UP && isVisible()) {
                refresh();
            }
            return false;
        };
    }

    private static PagedRequester<Paper> dubbingRequester(BaseActivity activity) {
        // Every page asks for dubbing videos with an empty keyword. A failed check gives the
        // receiver null and a ResponseError.
        return (pageOffset, pageSize, receiver) -> ServiceApi.mediaService.getPapers(eBookType.dubbing_video, pageOffset, pageSize, "", eSearchType.book, (response, e) -> {
            if (ResponseChecker.check(activity, response, e)) {
                receiver.receiveArray(response.papers, null);
            } else {
                receiver.receiveArray(null, new ResponseError(e));
            }
        });
    }
}
