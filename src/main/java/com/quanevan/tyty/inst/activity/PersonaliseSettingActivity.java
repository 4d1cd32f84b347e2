/*
 * Builds a one-tab settings screen holding a PersonaliseSettingView, plus a footer button that
 * opens an explanatory alert. onCreate sets a single tab title, then adds the single matching tab,
 * then the footer button.
 */
package com.quanevan.tyty.inst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.AlertDialogBuilder;
import com.quanevan.tyty.common.ui.SpanHelper;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.header.HeaderTopMenuActivity;

import solid.ren.skinlibrary.b.h;

public class PersonaliseSettingActivity extends HeaderTopMenuActivity {

    public static void start(BaseActivity baseActivity) {
        baseActivity.startActivity(new Intent(baseActivity, PersonaliseSettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTabTitles(new String[]{h.c(R.string.title_style_change)});

        initAdapter();

        initFooterButton();

    }

    private void initAdapter() {
        addTab(new PersonaliseSettingView(activity));
    }


    private void initFooterButton() {
        // The clicked view is passed through to showAlert, which does not use it.
        getFooterBar().addButton(h.c(R.string.button_s_ming), R.dimen.spinner_2_length_w).setOnClickListener(v->showAlert(v));
    }

    private void showAlert(View v){
        // The alert message is one string with a second string highlighted inside it in the theme
        // colour through SpanHelper.highlight.
        SpannableString msg = SpanHelper.highlight(h.c(R.string.message_more_module_setting), h.c(R.string.message_more_model_alert_highlight), h.a(R.color.ls_color_theme));
       new AlertDialogBuilder
               .Builder(getActivity())
               .setTitle(h.c(R.string.title_t_shi))
               .setMessage(msg) //可使用spannableString着色
               .setStyle(3)
               .setCancelable(true)
               .setNegativeListener(v1->onAlertCancel(v1))
               .setPositiveListener(v1->onAlertConfirm(v1))
               .create()
               .show();
    }

    /**
     * Confirm and cancel handlers are static and have empty bodies, so pressing either button runs
     * no code of this class.
     */
    private static void onAlertConfirm(View v){

    }

    private static void onAlertCancel(View v){

    }
}
