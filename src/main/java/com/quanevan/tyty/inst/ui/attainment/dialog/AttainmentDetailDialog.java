/*
 * Fetches the paid book category for one key and shows its title and description in an alert
 * dialog with a single confirm button.
 */
package com.quanevan.tyty.inst.ui.attainment.dialog;

import android.app.AlertDialog;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/**
 * The detail of a paid book series of the attainment grid: its title and its description, looked
 * up by the series' key.
 */
public class AttainmentDetailDialog {

    private final BaseActivity activity;
    private final String categoryKey;

    public AttainmentDetailDialog(BaseActivity activity, String categoryKey) {
        this.activity = activity;
        this.categoryKey = categoryKey;
    }

    public void show() {
        activity.showLoading();
        ServiceApi.categoryService.getPaidBookCategories(categoryKey, 0, 1, (response, e) -> {
            activity.hideLoading();
            // The loading indicator is hidden before the check, so it disappears on every
            // response. With a failed check or no category, no dialog appears.
            if (!ResponseChecker.check(activity, response, e, h.c(R.string.message_tst_hqfl))
                    || response.categories == null || response.categories.isEmpty()) {
                return;
            }
            // Only the first category of the response is shown.
            LSCategory category = response.categories.get(0);
            new AlertDialog.Builder(activity)
                    .setTitle(category.title)
                    .setMessage(category.desc)
                    .setPositiveButton(h.c(R.string.button_q_ding), null)
                    .show();
        });
    }
}
