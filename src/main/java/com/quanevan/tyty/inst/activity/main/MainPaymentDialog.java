package com.quanevan.tyty.inst.activity.main;

import android.content.Context;
import android.content.Intent;

import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.HomePageActivity;
import com.quanevan.tyty.qpinst.activity.HomePagePortActivity;

import solid.ren.skinlibrary.b.h;

/**
 * Shown where the user has to pay first (the mall when it may not be opened, the parent mini
 * program row): the user's validity as the backend words it and, when the institution has a payment
 * URL, a button to its payment page (the home-page activity, as the profile's validity row opens
 * it). Nothing is bought or marked paid here: the account stays as the backend reports it.
 */
public class MainPaymentDialog extends MessageDialog {

    private final Context context;

    public MainPaymentDialog(Context context) {
        super(context);
        this.context = context;
        setTitle(h.c(R.string.description_yxq));
        setMessage(AppContext.UserRole.profile.getValidityMessage());
        if (AppContext.UserRole.institution.hasPaymentUrl()) {
            setNegativeButton(h.c(R.string.button_q_xiao), null);
            setPositiveButton(h.c(R.string.button_q_ding), v -> openPaymentPage());
        } else {
            setPositiveButton(h.c(R.string.button_q_ding), null);
        }
    }

    private void openPaymentPage() {
        Intent intent = new Intent(context, VersionSelector.chooseClassWhenL(HomePageActivity.class, HomePagePortActivity.class));
        intent.putExtra("url", AppContext.UserRole.institution.tytyPaymentAdUrl);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
