/*
 * Tab page for the signed-in user's own details. It always has a personal-info tab. Non-guest
 * logins also get a system-settings tab, a QR-scan icon unless scanning is disabled, and a logout
 * button. The logout button asks for confirmation before returning to the login screen.
 */
package com.quanevan.tyty.inst.ui.user;

import android.view.View;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.QrCodeScanHelper;
import com.quanevan.tyty.inst.ui.common.BaseTabPage;

import solid.ren.skinlibrary.b.h;

public class MyInfoFragment extends BaseTabPage {

    private QrCodeScanHelper scanHelper;

    public MyInfoFragment(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void setupTabs() {
        // The helper is created once per setup and used later by the scan icon's click listener.
        this.scanHelper = new QrCodeScanHelper(getBaseActivity());

        // person profile
        String profileText = h.c(R.string.title_grxx);
        TeacherInfoSubview infoView = new TeacherInfoSubview(getBaseActivity(), TeacherInfoSubview.eTeacherInfoType.person);
        addTab(profileText, infoView);
        // Index 0 is the tab just added. Its label is set again through setSkinText with the same
        // string resource.
        TextView txt = (TextView) getTabMenu().getTab(0);
        setSkinText(txt, R.string.title_grxx);

        if (!AppContext.isGuestLogin()) {
            // system setting
            String systemText = h.c(R.string.title_xtsz);
            TeacherInfoSubview systemView = new TeacherInfoSubview(getBaseActivity(), TeacherInfoSubview.eTeacherInfoType.system);
            addTab(systemText, systemView);

            // The settings view is linked to the info view as its parent subview.
            systemView.setParentSubview(infoView);

            // Index 1 exists only in this non-guest branch, where the second tab has just been
            // added.
            txt = (TextView) getTabMenu().getTab(1);
            setSkinText(txt, R.string.title_xtsz);

            if (!AppContext.isScanDisabled()) {
                // The icon is 20 units in size, scaled for the current screen.
                int size = AppContext.AppModules.screenScaler.scale(20);
                addRightIcon(R.drawable.ls_icon_scaning_code, size).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        scanHelper.startQRCodeScan();
                    }
                });
            }
        }

        // The guest check is repeated here, so the logout button is added after the scan icon and
        // only for non-guest logins.
        if (!AppContext.isGuestLogin()) {
            addRightButton(R.string.button_t_chu).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLogoutDialog();
                }
            });
        }
    }

    /**
     * The negative button has no listener. Only the positive button acts, sending the activity
     * back to login through IntentExtras.backToLogin.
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
