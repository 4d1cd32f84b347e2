/*
 * Shows a help screen with a centered title, a header button that closes it, and help text with an
 * icon placed inline. The layout is picked by VersionSelector, and the portrait variant is used
 * when the app is in portrait.
 */
package com.quanevan.tyty.commonqp.activity;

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

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.commonqp.util.VersionSelector;

import solid.ren.skinlibrary.b.h;

public class TVHelpActivityPort extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(VersionSelector.chooseIntWhenL(
                R.layout.alivc_tv_help,
                R.layout.alivc_tv_help_port));

        TextView help_title_text = (TextView) findViewById(R.id.help_title_text);
        ColorFiltImageView header_help_btn = (ColorFiltImageView) findViewById(R.id.header_help_btn);
        TextView d2b_content = (TextView) findViewById(R.id.text_d2b_content);

        help_title_text.setGravity(Gravity.CENTER);
        help_title_text.setText(h.c(R.string.title_help));
        header_help_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TVHelpActivityPort.this.finish();
            }
        });

        // 处理d2b图标
        Drawable d2b_drawable = getResources().getDrawable(R.drawable.ls_dance_projection_screen_p);
        // ImageSpan draws the drawable using its bounds, so they are set here to its intrinsic
        // size.
        d2b_drawable.setBounds(0, 0, d2b_drawable.getIntrinsicWidth(), d2b_drawable.getIntrinsicHeight());
        ImageSpan d2b_span = new ImageSpan(d2b_drawable);
        StringBuilder d2b_builder = new StringBuilder(d2b_content.getText());
        // Inserts " i " at index 13, which puts the "i" at index 14. The span from 14 to 15 then
        // replaces just that character with the icon, with a space on each side. The text must
        // have at least 13 characters, or insert throws StringIndexOutOfBoundsException.
        d2b_builder.insert(13, " i ");
        SpannableString d2b_spanString = new SpannableString(d2b_builder);
        d2b_spanString.setSpan(d2b_span, 14, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        d2b_content.setText(d2b_spanString);
    }
}
