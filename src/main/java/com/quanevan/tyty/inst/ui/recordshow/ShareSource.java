package com.quanevan.tyty.inst.ui.recordshow;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedSource;

/**
 * The paged share sources of the works pages.
 */
public class ShareSource {

    /** The user's works of one media type, page by page (as RecordShowSources.ShareSource). */
    public static class Loader implements PagedSource<SShare> {
        private final RecordShowSources.ShareSource source;

        public Loader(BaseActivity activity, eQueryMeidaType mediaType) {
            this.source = new RecordShowSources.ShareSource(activity, mediaType);
        }

        @Override
        public void onRequesterData(int pageOffset, int pageSize, ArrayReceiver<SShare> receiver) {
            source.onRequesterData(pageOffset, pageSize, receiver);
        }
    }
}
