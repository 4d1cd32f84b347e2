package com.quanevan.tyty.inst.ui.select.media.subview;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.tyty.common.model.ArrayReceiver;

/**
 * The works shared lately to pick from, newest first, page by page (drawn as OwnShareSource draws
 * them).
 */
public class RecentShareSource extends OwnShareSource {

    public RecentShareSource(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void onRequesterData(int pageOffset, int pageSize, ArrayReceiver<SShare> receiver) {
        ServiceApi.categoryService.getShares(eQueryMeidaType.product, pageOffset, pageSize,
                (response, e) -> deliver(response, e, receiver));
    }
}
