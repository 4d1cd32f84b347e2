/*
 * Shows a panel filling the display with three fixed flower-count options, and finishes with a
 * different result code for whichever option is tapped. onCreate inflates the layout, then
 * setupWindow sizes the window and wires up the close button and the options. Closing sets no
 * result, so the caller receives Android's default canceled result.
 */
package com.quanevan.tyty.inst.activity;

import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

public class SetFlowerActivity extends BaseActivity {

    private ColorFiltImageView closeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_layout);
        setupWindow();
    }

    /**
     * Sets the window attributes to the default display's full pixel height and width.
     */
    private void setupWindow() {
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = display.getHeight();
        params.width = display.getWidth();
        getWindow().setAttributes(params);

        // Sets the title image to the like icon.
        setImageRes(R.id.comment_title_imgv, R.drawable.ls_like_icon);

        setupCloseButton();
        setupFlowerOptions();
    }

    private void setupCloseButton() {
        closeButton = findViewById(R.id.close_comment);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes without calling setResult.
                mActivity.finish();
            }
        });
    }


    /**
     * Each count is formatted into the same string resource. For example, 15 fills the format's
     * placeholder for the top option.
     */
    private void setupFlowerOptions() {
        // 不同花的数量写死
        TextView veryGoodCountTv = findViewById(R.id.very_good_15_flower);
        TextView goodCountTv = findViewById(R.id.good_10_flower);
        TextView NotBadCountTv = findViewById(R.id.good_5_flower);

        int veryGoodCount = 15;
        int goodCount = 10;
        int notBadCount = 5;

        veryGoodCountTv.setText(String.format(h.c(R.string.description_duo_enq_s), veryGoodCount));
        goodCountTv.setText(String.format(h.c(R.string.description_duo_enq_s), goodCount));
        NotBadCountTv.setText(String.format(h.c(R.string.description_duo_enq_s), notBadCount));

        LinearLayout veryGoodLinearLayout = findViewById(R.id.very_good);
        LinearLayout goodLinearLayout = findViewById(R.id.good);
        LinearLayout NotBadLinearLayout = findViewById(R.id.not_bad);


        TextView veryGoodTextView = findViewById(R.id.very_good_tv);
        TextView goodTextView = findViewById(R.id.good_tv);
        TextView NotBadTextView = findViewById(R.id.not_bad_tv);

        veryGoodTextView.setText(h.c(R.string.description_fcbdyg));
        goodTextView.setText(h.c(R.string.description_hhjy));
        NotBadTextView.setText(h.c(R.string.description_hjxnl));

        // Applies the app typeface to each option's layout and its children.
        ViewUtils.applyTypeface(this, veryGoodLinearLayout);
        ViewUtils.applyTypeface(this, goodLinearLayout);
        ViewUtils.applyTypeface(this, NotBadLinearLayout);

        // Each option sets its own result code (192, 193 or 194) before finishing, so a caller
        // that started this screen for a result can tell which option was picked.
        veryGoodLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(192);
                mActivity.finish();
            }
        });

        goodLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(193);
                mActivity.finish();
            }
        });

        NotBadLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(194);
                mActivity.finish();
            }
        });
    }


}
