package com.quanevan.tyty.inst.ui.select.media.subview;

import com.quanevan.common.UI.ContentSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.select.media.iListener.MediaCheckListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.ShareListener;

import solid.ren.skinlibrary.b.h;

/**
 * The Big Cat graded readers to pick from, as a paper list (PaperListSubview) page by page.
 */
public class BigCatPage extends PaperListSubview {

    public BigCatPage(BaseActivity activity, MediaCheckListener mediaListener, ShareListener shareListener, ContentSubview containerHolder) {
        super(activity, h.c(R.string.title_big_cat), PaperRequesterFactory.getBigCatGradingRequester(activity),
                mediaListener, shareListener, containerHolder, null);
    }
}
