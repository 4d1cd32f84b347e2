/*
 * Pages through the shared products of every crowd and every time span, taken from the category
 * service; all the rest comes from OwnShareSource.
 */
package com.quanevan.tyty.inst.ui.select.media.subview;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eCrowdScope;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.service.social.model.eTimeScope;
import com.quanevan.tyty.common.model.ArrayReceiver;

/**
 * The star works of the school to pick from, page by page (drawn as OwnShareSource draws them).
 */
public class SimilarShareSource extends OwnShareSource {

    public SimilarShareSource(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void onRequesterData(int pageOffset, int pageSize, ArrayReceiver<SShare> receiver) {
        // Each page asks for media type product with empty keyword and tag strings, then hands the
        // reply, its error and the receiver to the inherited deliver.
        ServiceApi.categoryService.queryShares(eQueryMeidaType.product, eCrowdScope.all, eTimeScope.all, "", "", pageOffset, pageSize,
                (response, e) -> deliver(response, e, receiver));
    }
}
