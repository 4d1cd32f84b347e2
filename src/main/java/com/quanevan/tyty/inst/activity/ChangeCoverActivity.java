/*
 * Shows the homepage cover settings screen under a title header, with a message-center view
 * attached to the content layout. A right-hand rule text and a question icon both reveal a
 * full-size overlay image, and tapping the overlay hides it again. setupCoverView builds that
 * overlay once in onCreate, inserts it into the base parent view and leaves it hidden. start picks
 * this class or the portrait variant through VersionSelector.
 */
package com.quanevan.tyty.inst.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.inst.ui.msgcenter.MessageCenterView;
import com.quanevan.tyty.qpinst.activity.ChangeCoverPortActivity;
import com.zhy.autolayout.AutoLinearLayout;

import solid.ren.skinlibrary.b.h;

public class ChangeCoverActivity extends ViewBaseActivity {

    private TitleHeader header;

    /**
     * The launched class comes from VersionSelector.chooseClassWhenL, so callers should go through
     * start rather than target this class directly.
     */
    public static void start(BaseActivity from) {
        Intent intent = new Intent(from,
                VersionSelector.chooseClassWhenL(ChangeCoverActivity.class, ChangeCoverPortActivity.class));
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        header = new TitleHeader(h.c(R.string.title_homepage_cover_setting));
        setHeader(header);
        // setupCoverView must run before either click listener can fire, since showCoverLayout
        // uses coverLayout, which is created there.
        setupCoverView();


        TextView tvRule = header.addRightText(h.c(R.string.description_homepage_cover_size_mark));
        tvRule.setTextColor(Color.WHITE);
        final ImageView ivAsk = header.addIconButton(R.drawable.icon_question_mark, 35, 35, 10);

        tvRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCoverLayout();
            }
        });
        ivAsk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCoverLayout();
            }
        });

        MessageCenterView header_MSG = new MessageCenterView(baseActivity);
        header_MSG.attachTo(getContentLayout());
    }



    //***************** 显示封面规则图遮罩 ********************
    private AutoLinearLayout parentView;
    AutoLinearLayout coverLayout;

    private void setupCoverView() {
        parentView = (AutoLinearLayout) findViewById(R.id.base_view_parentview);
        coverLayout = new AutoLinearLayout(this);
        AutoLinearLayout.LayoutParams layoutParams = new AutoLinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        coverLayout.setLayoutParams(layoutParams);
        // The overlay's solid background hides whatever lies under it while it is visible.
        coverLayout.setBackgroundColor(h.a(R.color.ls_milk_white));

        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(new AutoLinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AutoLinearLayout.LayoutParams.MATCH_PARENT));
        h.a(imageView, R.drawable.question_pic);
        coverLayout.addView(imageView);

        // The overlay is inserted as the parent's first child. It is hidden right after, so it
        // takes no space until shown.
        parentView.addView(coverLayout, 0);
        coverLayout.setVisibility(View.GONE);

        // Tapping anywhere on the overlay is the only shown way to hide it again.
        coverLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coverLayout.setVisibility(View.GONE);
            }
        });

    }

    private void showCoverLayout() {
        coverLayout.setVisibility(View.VISIBLE);
    }

}
