/*
 * Holds a paged source that fetches shared works of one media type through getShares. Each page's
 * offset and size go straight to the service. The reply reaches the receiver either as the shares
 * or as an error, never both. name is passed to ResponseChecker as the message for that check.
 */
package com.quanevan.tyty.inst.ui.recordshow;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedSource;
import com.quanevan.tyty.common.model.ResponseError;

/**
 * The share sources of the school records tabs.
 */
public class ShareSources {

    /**
     * The shared works of one media type, page by page; name is what the tab lists, shown when
     * loading fails.
     */
    public static class MediaSource implements PagedSource<SShare> {
        private final BaseActivity activity;
        /**
         * Passed to ResponseChecker as its message argument.
         */
        private final String name;
        private final eQueryMeidaType mediaType;

        public MediaSource(BaseActivity activity, String name, eQueryMeidaType mediaType) {
            this.activity = activity;
            this.name = name;
            this.mediaType = mediaType;
        }

        @Override
        public void onRequesterData(int pageOffset, int pageSize, ArrayReceiver<SShare> receiver) {
            // pageOffset and pageSize are passed unchanged, so paging arithmetic is left to the
            // caller.
            ServiceApi.categoryService.getShares(mediaType, pageOffset, pageSize, (response, e) -> {
                if (ResponseChecker.check(activity, response, e, name)) {
                    receiver.receiveArray(response.shares, null);
                } else {
                    // A failed check sends a null list with a ResponseError built from e, so the
                    // receiver can tell failure apart from an empty page.
                    receiver.receiveArray(null, new ResponseError(e));
                }
            });
        }
    }
}
