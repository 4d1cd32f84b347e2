/*
 * A two-option gender picker dialog that reports the user's choice. The constructor stores the
 * current gender label and a callback. onCreate inflates the layout, finds the two option views
 * and the cancel icon, and links the two options through a RadioGroupBinder that starts on the
 * stored label. Tapping an option turns the chosen label into 0 or 1, hands the number and the
 * label to the callback, then closes the dialog. The cancel icon closes the dialog without
 * notifying anyone.
 */
package com.quanevan.tyty.qpinst.customView;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.customView.LayoutRadioButton.CustomLayoutRadioButton;
import com.quanevan.tyty.common.customView.LayoutRadioButton.RadioGroupBinder;
import com.quanevan.tyty.common.ui.ViewUtils;

import solid.ren.skinlibrary.b.h;

public class GenderSelectDialog extends Dialog {

    private CustomLayoutRadioButton boyButton;
    private CustomLayoutRadioButton girlButton;
    private ImageView cancelButton;

    /**
     * Holds a localized label string from h.c, not a numeric code, and is compared against the boy
     * label when reporting.
     */
    private String gender = "";

    private final GenderSelectCallback callback;

    public interface GenderSelectCallback {

        /**
         * @param gender 0 男 1 女
         */
        void selectGenderCallback(int gender,String genderName);
    }

    public GenderSelectDialog(BaseActivity context, String gender,GenderSelectCallback callback) {
        super(context, R.style.DiscoverDialog);
        this.gender = gender;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_gender_port);
        initViews();
        bindListeners();
        ViewUtils.setupDialog(this);
    }

    private void initViews() {
        boyButton = findViewById(R.id.user_info_boy);
        girlButton = findViewById(R.id.user_info_girl);
        cancelButton = findViewById(R.id.dialog_top_right_cancel_btn);
    }

    private void bindListeners() {
        RadioGroupBinder<String> binder = new RadioGroupBinder<>();
        binder.addOption(boyButton, h.c(R.string.button_nan));
        binder.addOption(girlButton,h.c(R.string.button_nv));
        // The options are registered with the two label strings, so the stored value only
        // pre-checks an option when it matches one of them.
        binder.setCheckedValue(gender);
        binder.setOnCheckedListener(this::onGenderSelected);
        cancelButton.setOnClickListener(this::onCancelClick);
    }

    private void onGenderSelected(String gender) {
        this.gender = gender;
        if (callback != null) {
            // Any label other than the boy label maps to 1. Picking the girl option sends (1, girl
            // label); picking the boy option sends (0, boy label).
            callback.selectGenderCallback(!h.c(R.string.button_nan).equals(this.gender)?1:0, this.gender);
        }
        dismiss();
    }

    private void onCancelClick(View v) {
        dismiss();
    }


}
