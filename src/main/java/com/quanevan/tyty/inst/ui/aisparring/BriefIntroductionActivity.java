/*
 * Shows a sparring scenario's introduction, filling the screen under a titled header, with two
 * equal buttons underneath. Each button opens AiChatActivity for the same scenario in one of the
 * two modes. The scenario id, the introduction, the title and an optional AIChatParameter travel
 * as intent extras and are read back when a button is pressed. A successful dialogue result is
 * passed back as this activity's own result.
 */
package com.quanevan.tyty.inst.ui.aisparring;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.ai.model.eMatchRecordType;
import com.quanevan.tyty.common.model.bookview.AIChatParameter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;

import solid.ren.skinlibrary.b.h;

/**
 * The brief introduction of an AI sparring scenario, under its title, with the two ways into the
 * dialogue: learn it (LearningModel) or practise it (PracticeMode). A scenario opened from a
 * homework task hands its task on to the dialogue.
 */
public class BriefIntroductionActivity extends ViewBaseActivity {

    /**
     * Opens the introduction with no AIChatParameter, so the dialogue it leads to starts without
     * one.
     */
    public static void launch(BaseActivity activity, String scenarioId, String introduction, String title) {
        start(activity, scenarioId, introduction, title, null);
    }

    /**
     * The extra keys used here must match the ones onCreate and openChat read back.
     */
    public static void start(BaseActivity activity, String scenarioId, String introduction, String title, AIChatParameter parameter) {
        Intent intent = new Intent(activity, BriefIntroductionActivity.class);
        intent.putExtra("scenarioId", scenarioId);
        intent.putExtra("introduction", introduction);
        intent.putExtra("title", title);
        intent.putExtra("parameter", parameter);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        // A missing title extra becomes an empty header title rather than null.
        TitleHeader header = new TitleHeader(title == null ? "" : title);
        setHeader(header);
        header.setBackVisible(true);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView introView = new TextView(this);
        introView.setText(getIntent().getStringExtra("introduction"));
        // Height 0 with weight 1 lets the introduction take all the height the button row leaves.
        layout.addView(introView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button learnButton = new Button(this);
        learnButton.setText(h.c(R.string.button_sparring_learn));
        learnButton.setOnClickListener(v -> openChat(eMatchRecordType.LearningModel));
        Button practiseButton = new Button(this);
        practiseButton.setText(h.c(R.string.button_sparring_practice));
        practiseButton.setOnClickListener(v -> openChat(eMatchRecordType.PracticeMode));
        // Width 0 with weight 1 on both buttons splits the row into two equal halves.
        buttons.addView(learnButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(practiseButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        getContentContainer().addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void openChat(eMatchRecordType mode) {
        String scenarioId = getIntent().getStringExtra("scenarioId");
        // Null when the activity was opened through launch, in which case the dialogue gets no
        // parameter.
        AIChatParameter parameter = (AIChatParameter) getIntent().getSerializableExtra("parameter");
        AiChatActivity.startWithParameter(getBaseActivity(), scenarioId, mode, parameter, (resultCode, data) -> {
            // Only a RESULT_OK is forwarded, together with its data, so whoever opened this screen
            // sees the dialogue's outcome. Other results leave this activity's result unset.
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
            }
        });
    }
}
