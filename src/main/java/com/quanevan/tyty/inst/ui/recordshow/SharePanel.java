package com.quanevan.tyty.inst.ui.recordshow;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eCrowdScope;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.service.social.model.eTimeScope;
import com.quanevan.tyty.common.model.ArrayReceiver;

/**
 * A works grid of the works show (ShareGridFragment) fed by a record show source: the source
 * pages the works and handles taps, and takes the time scope chosen. Delete mode only changes the
 * cells, so the source has nothing to apply for it.
 */
public class SharePanel extends ShareGridFragment {

    public SharePanel(BaseActivity activity, eQueryMeidaType mediaType, eCrowdScope crowdScope, RecordShowListener<SShare> source) {
        super(activity, mediaType, crowdScope, adapt(source));
    }

    public SharePanel(BaseActivity activity, eQueryMeidaType mediaType, eCrowdScope crowdScope, RecordShowListener<SShare> source, boolean displayFlag) {
        super(activity, mediaType, crowdScope, adapt(source), displayFlag);
    }

    private static TimeScopedSource<SShare> adapt(RecordShowListener<SShare> source) {
        return new TimeScopedSource<SShare>() {
            @Override
            public void setTimeScope(eTimeScope timeScope) {
                source.selectTimeScope(timeScope);
            }

            @Override
            public void setFilterFlag(boolean filterFlag, FinishCallback callback) {
            }

            @Override
            public void onRequesterData(int pageOffset, int pageSize, ArrayReceiver<SShare> receiver) {
                source.onRequesterData(pageOffset, pageSize, receiver);
            }

            @Override
            public boolean onClickItem(int position, SShare item) {
                return source.onClickItem(position, item);
            }
        };
    }
}
