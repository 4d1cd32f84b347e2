package com.quanevan.tyty.inst.ui.aisparring;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.ai.model.AIScenario;
import com.quanevan.service.ai.model.eMatchRecordType;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * The AI sparring dialogue of one scenario (learning or practice mode): the scenario's title and
 * brief introduction, the lines the user said, and a text line to say the next one (typed text
 * stands in for speech). The AI partner's speech recognition and answers run on a speech engine
 * this build does not have, so the user is told that the partner is not available when he says a
 * line; what he said stays listed.
 */
public class HomeworkCheckController extends BaseSubview {

    private final String scenarioId;
    private final eMatchRecordType practiceMode;
    private final List<String> lines = new ArrayList<>();
    private TextView titleView;
    private TextView introView;
    private ArrayAdapter<String> linesAdapter;

    public HomeworkCheckController(BaseActivity activity, String scenarioId, eMatchRecordType practiceMode) {
        super(activity, new LinearLayout(activity));
        this.scenarioId = scenarioId;
        this.practiceMode = practiceMode;
    }

    @Override
    protected void initView() {
        LinearLayout root = (LinearLayout) rootView;
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(activity);
        introView = new TextView(activity);
        ListView list = new ListView(activity);
        linesAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, lines);
        list.setAdapter(linesAdapter);
        LinearLayout inputRow = new LinearLayout(activity);
        EditText input = new EditText(activity);
        input.setSingleLine(true);
        Button sendButton = new Button(activity);
        sendButton.setText(h.c(R.string.button_q_ding));
        sendButton.setOnClickListener(v -> say(input));
        inputRow.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        inputRow.addView(sendButton);
        root.addView(titleView);
        root.addView(introView);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(inputRow);
        loadScenario();
    }

    public eMatchRecordType getPracticeMode() {
        return practiceMode;
    }

    private void loadScenario() {
        if (TextUtils.isEmpty(scenarioId)) return;
        ServiceApi.aiService.fetchScenario(scenarioId, (response, e) -> {
            if (ResponseChecker.check(activity, response, e, "", false, true) && response.scenario != null) {
                AIScenario scenario = response.scenario;
                titleView.setText(scenario.title);
                introView.setText(scenario.getBriefIntroduction());
            }
        });
    }

    private void say(EditText input) {
        String text = input.getText().toString().trim();
        if (text.isEmpty()) return;
        lines.add(text);
        linesAdapter.notifyDataSetChanged();
        input.setText("");
        ToastUtils.show(activity, h.c(R.string.message_tst_ai_partner_unavailable));
    }

    @Override
    public boolean onBack() {
        lines.clear();
        return super.onBack();
    }
}
