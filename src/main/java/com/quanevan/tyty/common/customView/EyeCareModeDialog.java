/*
 * Lets the user choose one of four eye-care modes, 0 to 3. On confirm it writes the mode into
 * AppContext.settings, saves it and refreshes the eye-care filter. onCreate builds the view and
 * sizes the background image to the main layout once layout is done. It then checks the button for
 * the saved mode and tracks later choices through a RadioGroupBinder. Cancel reports -1 and
 * confirm reports the chosen mode to the ResultListener, and both then dismiss. title is read in
 * onCreate, so it must be set before the first show.
 */
package com.quanevan.tyty.common.customView;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.LayoutRadioButton.CustomLayoutRadioButton;
import com.quanevan.tyty.common.customView.LayoutRadioButton.RadioGroupBinder;
import com.quanevan.tyty.common.ui.ViewUtils;

/**
 *
 * 护眼方式
 *
 */

public class EyeCareModeDialog extends ActivityDialog {

    public interface ResultListener {
        void onResult(int whichMode);
    }

    String title;
    /**
     * Mirrors the value passed to setCancelable; onKeyDown uses it to decide whether Back hides
     * the dialog.
     */
    boolean cancelable = true;
    Activity activity;
    View mainLayout;
    ImageView bgView;
    TextView titleView;
    CustomLayoutRadioButton option0Button;
    CustomLayoutRadioButton option1Button;
    CustomLayoutRadioButton option2Button;
    CustomLayoutRadioButton option3Button;
    View cancelButton;
    View confirmButton;

    /**
     * Overwritten in onCreate with the saved setting; values 0 to 3 match the four options' bound
     * values.
     */
    private int selectedMode = 0;
    RadioGroupBinder<Integer> radioGroup;

    public EyeCareModeDialog(BaseActivity activity) {
        super(activity, R.style.DiscoverDialog);
        this.activity = activity;

    }

    ResultListener resultListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setFullScreen(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_change_eye_care_model);
        ViewUtils.setupDialog(activity, this);
        mainLayout = findViewById(R.id.change_eye_care_model_main_layout);

        bgView = (ImageView) findViewById(R.id.dialog_change_eye_care_model_bg_view);
        // Posted so it runs after layout, when mainLayout has real dimensions; read right here,
        // both would still be 0.
        mainLayout.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = bgView.getLayoutParams();
                layoutParams.width = mainLayout.getWidth();
                layoutParams.height = mainLayout.getHeight();
                bgView.setLayoutParams(layoutParams);
            }
        });

        titleView = (TextView) findViewById(R.id.change_eye_care_model_title_tv);
        // A null or empty title keeps the layout's own text.
        if (! TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        selectedMode = AppContext.settings.eyeCareMode;

        radioGroup = new RadioGroupBinder<>();
        option0Button = (CustomLayoutRadioButton) findViewById(R.id.change_eye_care_model_wxz);
        option1Button = (CustomLayoutRadioButton) findViewById(R.id.change_eye_care_model_swfz);
        option2Button = (CustomLayoutRadioButton) findViewById(R.id.change_eye_care_model_ssfz);
        option3Button = (CustomLayoutRadioButton) findViewById(R.id.change_eye_care_model_sswfz);

        radioGroup.addLabeledButton(option0Button, solid.ren.skinlibrary.b.h.c(R.string.button_wxz), 0);
        radioGroup.addLabeledButton(option1Button, solid.ren.skinlibrary.b.h.c(R.string.button_swfz), 1);
        radioGroup.addLabeledButton(option2Button, solid.ren.skinlibrary.b.h.c(R.string.button_ssfz), 2);
        radioGroup.addLabeledButton(option3Button, solid.ren.skinlibrary.b.h.c(R.string.button_sswfz), 3);



        // A saved value outside 0 to 3 leaves no option checked, while selectedMode keeps that
        // value until the user picks one.
        if (selectedMode == 0) {
            option0Button.setChecked(true);
        } else if(selectedMode == 1) {
            option1Button.setChecked(true);
        } else if (selectedMode == 2) {
            option2Button.setChecked(true);
        } else if (selectedMode == 3) {
            option3Button.setChecked(true);
        }

        // Registered after the initial setChecked, so the pre-check cannot reach this listener;
        // selectedMode already holds that value anyway.
        radioGroup.setOnTypeSelectedListener(new RadioGroupBinder.OnTypeSelectedListener<Integer>() {
            @Override
            public void onCheckedChanged(Integer mode) {
                selectedMode = mode;
            }
        });


        cancelButton = findViewById(R.id.change_eye_care_model_cancel_btn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (resultListener != null) {
                    // -1 means no choice was made, and the stored setting is left unchanged.
                    resultListener.onResult(-1);
                }
                dismiss();
            }
        });

        confirmButton = findViewById(R.id.change_eye_care_model_confirm_btn);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (resultListener != null) {
                    // The setting is updated and saved before the filter refresh and before the
                    // listener is told, so both see the new mode.
                    AppContext.settings.eyeCareMode = selectedMode;
                    AppContext.settings.save();
                    AppContext.eyeCareFilter.refresh();
                    resultListener.onResult(selectedMode);
                }
                dismiss();
            }
        });



        // Taps outside the window do not cancel the dialog.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        cancelable = flag;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && cancelable) {
            // hide() does not go through the dismiss override, so activity stays set and no result
            // is reported.
            hide();
            return true;
        }
        return false;
    }



    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the field drops the strong reference once the dialog is closed;
        // ActivityDialog's weak reference is untouched.
        activity = null;
    }
}
