/*
 * Asks the user to choose one of two labelled options and reports 1 for the left option or 2 for
 * the right one. selection holds the state: 0 means nothing chosen. The constructor value checks
 * the matching button, and any value other than 1 or 2 leaves both unchecked. Each button's
 * listener writes its number only when it becomes checked. Confirm with no choice shows a toast
 * and keeps the dialog open. Otherwise it calls listener.onSelected and dismisses, while cancel
 * just dismisses.
 */
package com.quanevan.tyty.inst.customView;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.aliyun.vod.common.utils.ToastUtil;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.CommonDialog;
import com.quanevan.tyty.common.customView.LayoutRadioButton.LSRadioButton;
import com.quanevan.tyty.inst.R;

public class YesNoSelectDialog extends CommonDialog {

    private Activity activity;
    private String leftText = "";
    private String rightText = "";
    /**
     * 0 is no choice, 1 is left and 2 is right. Confirm checks this against 0.
     */
    private int selection = 0;
    private SelectionListener listener;
    private LSRadioButton leftRadio;
    private LSRadioButton rightRadio;

    public YesNoSelectDialog(BaseActivity baseActivity, String leftText, String rightText, int selection, SelectionListener listener) {
        super(baseActivity);
        activity = baseActivity;
        this.leftText = leftText;
        this.rightText = rightText;
        this.selection = selection;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.dialog_yn_select);
        setTitle(solid.ren.skinlibrary.b.h.c(R.string.description_sfcjappzh));
        setCloseVisible(false);

        leftRadio = (LSRadioButton) findViewById(R.id.lsrbLeft);
        rightRadio = (LSRadioButton) findViewById(R.id.lsrbRight);


        leftRadio.setText(leftText);
        rightRadio.setText(rightText);
        if (selection == 1)
            leftRadio.setChecked();
        if (selection == 2)
            rightRadio.setChecked();
        leftRadio.setCheckedChangeListener(new LSRadioButton.CheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean checked) {
                // Unchecking is ignored, because checking the other button overwrites the value
                // anyway.
                if (checked)
                    selection = 1;
            }
        });
        rightRadio.setCheckedChangeListener(new LSRadioButton.CheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean checked) {
                if (checked)
                    selection = 2;
            }
        });

        setLeftButtonStyled(solid.ren.skinlibrary.b.h.c(R.string.button_q_xiao), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setRightButtonWithDivider(solid.ren.skinlibrary.b.h.c(R.string.button_q_ding), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks confirm until a choice exists, so onSelected only ever receives 1 or 2.
                if (selection == 0) {
                    ToastUtil.showToast(activity, solid.ren.skinlibrary.b.h.c(R.string.description_select));
                } else {
                    listener.onSelected(selection);
                    dismiss();
                }
            }
        });
    }

    /**
     * Gets 1 for the left option or 2 for the right one.
     */
    public interface SelectionListener {
        void onSelected(int index);
    }
}
