/*
 * Shows the TV projection help screen: a title-less window with a centered title, a header button
 * that closes the activity, and help text with an icon drawn inline.
 */
package com.quanevan.tyty.common.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.customView.ColorFiltImageView;

import solid.ren.skinlibrary.b.h;

public class TVHelpActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.alivc_tv_help);

        TextView titleText = findViewById(R.id.help_title_text);
        ColorFiltImageView helpButton = findViewById(R.id.header_help_btn);
        TextView textD2bContent = findViewById(R.id.text_d2b_content);
        titleText.setGravity(Gravity.CENTER);
        titleText.setText(h.c(R.string.title_help));
        helpButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // ImageSpan draws the drawable within its bounds, so they are set to its intrinsic width
        // and height.
        Drawable drawable = getResources().getDrawable(R.drawable.ls_dance_projection_screen_p);
        int height = drawable.getIntrinsicHeight();
        int width = drawable.getIntrinsicWidth();
        drawable.setBounds(0, 0, width, height);

        ImageSpan imageSpan = new ImageSpan(drawable);
        StringBuilder stringBuilder = new StringBuilder(textD2bContent.getText());
        // The content text must have at least 13 characters, or insert throws
        // StringIndexOutOfBoundsException. Inserting " i " at 13 puts the i at index 14, and the
        // span from 14 to 15 draws the icon in its place between two spaces.
        stringBuilder.insert(13, " i ");
        SpannableString spannableString = new SpannableString(stringBuilder);
        spannableString.setSpan(imageSpan, 14, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textD2bContent.setText(spannableString);

    }
}
