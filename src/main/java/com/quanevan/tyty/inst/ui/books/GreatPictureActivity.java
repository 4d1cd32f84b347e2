/*
 * Shows the paid series of type Chefdoeuvre in a titled screen. start picks the landscape or
 * portrait class, and onCreate hangs a SystemInsetContentPage (no module id) in the content
 * container. onDestroy releases that page before the activity itself goes.
 */
package com.quanevan.tyty.inst.ui.books;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.PaidBookTypeConstant;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.qpinst.ui.books.GreatPicturePortActivity;

/**
 * The great pictures (masterpieces) series: its books as SystemInsetContentPage shows a paid
 * series, each opened through the paid book checks.
 */
public class GreatPictureActivity extends ViewBaseActivity {
    private SystemInsetContentPage contentPage;

    public static void start(BaseActivity activity) {
        // The class started is whichever of this class and GreatPicturePortActivity
        // VersionSelector.chooseClassWhenL returns.
        activity.startActivity(new Intent(activity, VersionSelector.chooseClassWhenL(GreatPictureActivity.class, GreatPicturePortActivity.class)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeader(new TitleHeader(R.string.title_great_picture));
        contentPage = new SystemInsetContentPage(this, PaidBookTypeConstant.Chefdoeuvre, null);
        contentPage.attachTo(getContentContainer());
    }

    @Override
    protected void onDestroy() {
        // The null check and the clearing that follows make sure the page is released at most
        // once.
        if (contentPage != null) {
            contentPage.release();
            contentPage = null;
        }
        super.onDestroy();
    }
}
