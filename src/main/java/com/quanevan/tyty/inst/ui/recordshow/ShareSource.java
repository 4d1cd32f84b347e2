package com.quanevan.tyty.inst.ui.recordshow;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedSource;
import com.quanevan.tyty.inst.R;

/**
 * The paged share sources of the works pages.
 */
public class ShareSource {

    /**
     * The star works of one media type, newest first, page by page (as RecordShowSources.NewestStorySource:
     * the works RecommendStroiesActivity recommends).
     */
    public static class Loader implements PagedSource<SShare> {
        private final RecordShowSources.NewestStorySource source;

        public Loader(BaseActivity activity, eQueryMeidaType mediaType) {
            this.source = new RecordShowSources.NewestStorySource(activity, solid.ren.skinlibrary.b.h.c(R.string.title_mxzp), mediaType);
        }

        @Override
        public void onRequesterData(int pageOffset, int pageSize, ArrayReceiver<SShare> receiver) {
            source.onRequesterData(pageOffset, pageSize, receiver);
        }
    }
}
