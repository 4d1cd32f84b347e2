/*
 * Shows a crown image chosen by index, three action buttons and score and star text, and
 * optionally submits a star score to the server. onCreate reads a CrownParament from the intent,
 * finds the views, clamps the crown index and sets up the buttons through ButtonHolder. It then
 * either shows a fixed message or calls submitScore, whose callback fills the text and records
 * success in scoreSubmitted. Button taps hand a result back through setResult with a "type" extra.
 * finish posts SCORE_UPDATED only when a submission was accepted.
 */
package com.quanevan.tyty.inst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.ai.model.DialogueShareInfoResponse;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.SStarArgu;
import com.quanevan.service.social.model.SetStarResponse;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.model.NotifyCodes;
import com.quanevan.tyty.common.model.bookview.eSCoreType;
import com.quanevan.tyty.common.model.bookview.eScoreActionType;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.tools.share.ShareContent;
import com.quanevan.tyty.common.tools.share.ShareHelper;
import com.quanevan.tyty.common.ui.SpanHelper;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.activitystarter.CrownParament;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;

import solid.ren.skinlibrary.b.h;

/**
 * ai 对话结束, 奖杯页面
 */
public class CrownActivity extends BaseActivity {

    /**
     * Groups one button with its label and container so initButtons can configure the three slots
     * in a loop. action is filled in later and read when the button is clicked.
     */
    private static class ButtonHolder {
        ColorFiltImageView button;
        TextView descText;
        AutoLinearLayout container;
        /**
         * Stays null unless initButtons assigns it, which happens only for the aiDialogue crown
         * type.
         */
        eScoreActionType action;

        public ButtonHolder(ColorFiltImageView button, TextView descText, AutoLinearLayout container) {
            this.button = button;
            this.container = container;
            this.descText = descText;
        }
    }

    private AutoLinearLayout btnContainer1;
    private AutoLinearLayout btnContainer2;
    private AutoLinearLayout btnContainer3;

    private ColorFiltImageView button1;
    private ColorFiltImageView button2;
    private ColorFiltImageView button3;
    private TextView descText1;
    private TextView descText2;
    private TextView descText3;

    private TextView scoreText;
    private TextView starText;
    private CrownParament param;

    /**
     * Set only when the server reports success, already scored or the day limit, and read by
     * finish.
     */
    private boolean scoreSubmitted = false;
    private ImageView crownImage;

    /**
     * Three crown drawables indexed by param.crownIndex; the index is clamped before use.
     */
    private int[] crownImages = new int[]{R.drawable.img_words_succeed_one, R.drawable.img_words_succeed_two, R.drawable.img_words_succeed_three};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crown);

        // 204 of 255 makes the background about 80% opaque.
        findView(R.id.parent).getBackground().setAlpha(204);

        param = IntentExtras.get(getIntent(), CrownParament.class);
        btnContainer1 = (AutoLinearLayout) findViewById(R.id.crown_btn_container1);
        btnContainer2 = (AutoLinearLayout) findViewById(R.id.crown_btn_container2);
        btnContainer3 = (AutoLinearLayout) findViewById(R.id.crown_btn_container3);

        button1 = (ColorFiltImageView) findViewById(R.id.crown_btn1);
        descText1 = (TextView) findView(R.id.crown_desc_tv1);

        button2 = (ColorFiltImageView) findViewById(R.id.crown_btn2);
        descText2 = (TextView) findView(R.id.crown_desc_tv2);

        button3 = (ColorFiltImageView) findViewById(R.id.crown_btn3);
        descText3 = (TextView) findView(R.id.crown_desc_tv3);


        scoreText = (TextView) findView(R.id.learn_score_tv);
        starText = (TextView) findView(R.id.learn_star_tv);
        crownImage = (ImageView) findView(R.id.crown_num_img);

        // An out-of-range index, such as -1 or 3, falls back to the first image instead of
        // throwing ArrayIndexOutOfBoundsException.
        if (param.crownIndex < 0 || param.crownIndex >= crownImages.length) {
            param.crownIndex = 0;
        }

        h.a(crownImage, crownImages[param.crownIndex]);
        initButtons();

        // With learning disabled, a fixed message is shown and nothing is submitted, so
        // scoreSubmitted stays false and finish posts nothing.
        if (!AppContext.learnConfig.isEnabled()) {
            starText.setVisibility(View.VISIBLE);
            starText.setText(h.c(R.string.description_lxms));
            return;
        } else {
            // Only when the caller asks for submission does the server call happen; otherwise an
            // already-scored style message is shown.
            if (param.needSubmitScore) {
                submitScore();
            } else {
                starText.setVisibility(View.VISIBLE);
                starText.setText(h.c(R.string.description_bzpnyjhdgx));
            }
        }
    }

    private void initButtons() {

        ArrayList<ButtonHolder> holders = new ArrayList<>();
        holders.add(new ButtonHolder(button1, descText1, btnContainer1));
        holders.add(new ButtonHolder(button2, descText2, btnContainer2));
        holders.add(new ButtonHolder(button3, descText3, btnContainer3));

        // Only the aiDialogue crown type assigns actions, drawables, labels and listeners; for
        // other types the slots keep their layout defaults.
        if (param.crownType == CrownParament.CrownType.aiDialogue) {
            ButtonHolder btn1 = holders.get(0);
            btn1.action = eScoreActionType.BackToBookView;
            h.a(btn1.button, R.drawable.ls_popup_return_btn);
            h.a(btn1.descText, R.string.button_fhdh);

            ButtonHolder btn2 = holders.get(1);
            btn2.action = eScoreActionType.GoNext;
            h.a(btn2.button, R.drawable.ls_watch_again_btn);
            h.a(btn2.descText, R.string.button_zlyc);

            ButtonHolder btn3 = holders.get(2);
            btn3.action = eScoreActionType.ShareAiDialogue;
            h.a(btn3.button, R.drawable.ls_popup_share_btn);
            h.a(btn3.descText, R.string.button_f_xiang);

            for (int i = 0; i < holders.size(); i++) {
                ButtonHolder holder = holders.get(i);
                if (i <= 2) {
                    // The listener reads holder.action when the button is clicked, so it uses the
                    // action assigned above.
                    holder.button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onActionSelected(holder.action);
                        }
                    });
                } else {
                    holder.container.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * BackToBookView returns type 1. GoNext returns type 2 only for aiDialogue and otherwise
     * leaves the page open. ShareAiDialogue starts an async fetch and stays open. Any other action
     * closes the page with RESULT_CANCELED.
     */
    private void onActionSelected(eScoreActionType action) {

        // Actions not handled below close the page with a cancelled result
        boolean unhandled = true;

        Intent data = new Intent();
        switch (action) {
            case BackToBookView:
                data.putExtra("type", 1);
                setResult(RESULT_OK, data);
                finish();
                unhandled = false;
                break;
            case GoNext:
                if (param.crownType == CrownParament.CrownType.aiDialogue) {
                    data.putExtra("type", 2);
                    setResult(RESULT_OK, data);
                    finish();
                }
                unhandled = false;
                break;
            case ShareAiDialogue:
                // The share sheet opens only after getDialogueShareInfo returns and
                // ResponseChecker accepts the response; on failure the page simply stays open.
                ServiceApi.categoryService.getDialogueShareInfo(param.dialogueId, new ServiceCallback<DialogueShareInfoResponse>() {
                    @Override
                    public void onFinish(DialogueShareInfoResponse response, Exception e) {
                        if (ResponseChecker.check(CrownActivity.this.activity, response, e, "", false, true)) {
                            ShareContent content = new ShareContent(CrownActivity.this.param.dialogueId, response.title, response.photourl, response.contentType, response.desc);
                            ShareHelper.share(CrownActivity.this.activity, content);
                        }
                    }
                });
                unhandled = false;
                break;
            default:
                break;
        }

        if (unhandled) {
            setResult(RESULT_CANCELED, data);
            finish();
        }
    }

    private void submitScore() {

        // Built only for the AiDialogue score type; for any other type, null is passed to setStar.
        SStarArgu scoreArgu = null;

        if (param.scoreType == eSCoreType.AiDialogue) {
            scoreArgu = SStarArgu.createDialogue(param.dialogueId, param.bookId);

        }

        ServiceApi.starService.setStar(scoreArgu, new ServiceCallback<SetStarResponse>() {
            @Override
            public void onFinish(SetStarResponse response, Exception e) {

                // Success, already scored and day limit exceeded all count as handled: the text is
                // updated and scoreSubmitted is set. Anything else goes to ResponseChecker with a
                // failure description.
                if (response != null && (response.isSucess() || response.isScored() || response.isExceedDayLimit())) {
                    showScoreResult(response);
                    scoreSubmitted = true;

                } else {
                    ResponseChecker.check(CrownActivity.this.activity, response, e, h.c(R.string.description_tjfs));
                }
            }
        });
    }

    private void showScoreResult(SetStarResponse response) {
        SpanHelper helper = new SpanHelper();
        // The score line is written only when param.score is present, with the score value
        // highlighted in the stress color at normal content size.
        if (param.score != null) {
            String str = String.format(h.c(R.string.description_bclxpjdf_s), param.score);
            SpannableString spanStr = helper.highlight(
                    str,
                    String.valueOf(param.score),
                    getResources().getColor(R.color.text_stress_color),
                    ViewUtils.getDimension(activity, R.dimen.text_content_normal_font));
            scoreText.setText(spanStr);
        }



        // On success with the AiDialogue score type, the star line is formatted with the fixed
        // value 30 and that number is highlighted. Already scored and day limit each show a fixed
        // message.
        if (response.isSucess()) {
            if (param.scoreType == eSCoreType.AiDialogue) {
                String str = String.format(h.c(R.string.description_hddskxx_s), 30);
                SpannableString spanStr = helper.highlight(
                        str,
                        String.valueOf(30),
                        getResources().getColor(R.color.text_stress_color),
                        ViewUtils.getDimension(activity, R.dimen.text_content_normal_font));
                starText.setText(spanStr);
            }

        } else if (response.isScored()) {
            starText.setText(h.c(R.string.description_bzpnyjhdgx));
        } else if (response.isExceedDayLimit()) {
            starText.setText(h.c(R.string.description_jrxxydsx));
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The event is posted only after a handled submission, whichever finish path closes the
        // page.
        if (scoreSubmitted) {
            AppContext.AppModules.eventBus.post(NotifyCodes.EventTypes.SCORE_UPDATED, null);
        }

    }
}
