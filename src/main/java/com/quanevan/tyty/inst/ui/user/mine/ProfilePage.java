/*
 * Builds the page's tabs and header button. A personal-info tab is always added; a system-settings
 * tab and a right-side logout button are added only when the login is not a guest login. Each tab
 * label is set through addTab and then again through setSkinText with the same string resource on
 * that tab's TextView. Logout goes through a confirmation dialog before returning to the login
 * screen.
 */
package com.quanevan.tyty.inst.ui.user.mine;

import android.view.View;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseTabPage;

import solid.ren.skinlibrary.b.h;

/**
 * "My info" tab page of users who are not teachers: the personal profile tab and, except for
 * guests, the system settings tab and a logout button.
 */
public class ProfilePage extends BaseTabPage {

    public ProfilePage(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void setupTabs() {
        MyProfileSubview infoView = new MyProfileSubview(getBaseActivity(), MyProfileSubview.eInfoType.person);
        addTab(h.c(R.string.title_grxx), infoView);
        // Index 0 is correct only because this is the first tab added. The getTab(1) below
        // likewise depends on the order in which tabs are added.
        TextView txt = (TextView) getTabMenu().getTab(0);
        setSkinText(txt, R.string.title_grxx);

        // Guests get a single tab, so getTab(1) is reached only when a second tab really exists.
        if (!AppContext.isGuestLogin()) {
            MyProfileSubview systemView = new MyProfileSubview(getBaseActivity(), MyProfileSubview.eInfoType.system);
            // The system tab tells the profile tab when something it shows changed.
            systemView.setParentSubview(infoView);
            addTab(h.c(R.string.title_xtsz), systemView);
            txt = (TextView) getTabMenu().getTab(1);
            setSkinText(txt, R.string.title_xtsz);

            addRightButton(R.string.button_t_chu).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLogoutDialog();
                }
            });
        }
    }

    /**
     * Only the positive button has a listener, and it sends the user back to the login screen
     * through IntentExtras.backToLogin. The negative button is set without one.
     */
    private void showLogoutDialog() {
        MessageDialog dialog = new MessageDialog(getBaseActivity());
        dialog.setTitle(h.c(R.string.title_tcdl))
                .setMessage(h.c(R.string.message_dig_confirm_exit_current_login))
                .setNegativeButton(h.c(R.string.button_q_xiao))
                .setPositiveButton(h.c(R.string.button_q_ding), new MessageDialog.DialogClickListener() {
                    @Override
                    public void onClick(View btn) {
                        IntentExtras.backToLogin(getBaseActivity());
                    }
                })
                .show();
    }
}
