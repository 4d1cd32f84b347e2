/*
 * Runs a scenario's dialogue turn by turn. initView builds the views and then requests the
 * scenario; when it arrives, restart resets the state and advance shows partner lines up to the
 * user's next line. Each send scores that line and calls advance again. Once the lines run out,
 * the dialogue is saved and the result dialog opens, where continuing switches the mode and starts
 * over. The cursor next, the scores list and the messages list shared with the adapter make up the
 * state every step reads and changes.
 */
package com.quanevan.tyty.inst.ui.aisparring;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.ai.model.AIScenario;
import com.quanevan.service.ai.model.DialogueItemInfo;
import com.quanevan.service.ai.model.SScenario;
import com.quanevan.service.ai.model.eMatchRecordType;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.tyty.common.tools.share.ShareContent;
import com.quanevan.tyty.common.tools.share.ShareHelper;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.aisparring.message.ChatMessage;
import com.quanevan.tyty.inst.ui.homework.custom.ePlayAudioActionType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import solid.ren.skinlibrary.b.h;

/**
 * The AI sparring dialogue of one scenario, in AiChatActivity: the scenario's lines come in turn (AiChatAdapter);
 * the partner's lines are shown (their audio plays when they have one), and at each of the user's lines he says it.
 * Typed text stands in for speech (this build has no speech engine): the line the user should say shows above the
 * input, itself in learning mode and its translation in practice mode, and what he says scores the share of the
 * line's words in it. After the last line the dialogue is stored (aiService.saveDialogue) and its result shows
 * (SparringResultDialog): review it, go on in the mode its score calls for, share it, or leave.
 */
public class HomeworkCheckController extends BaseSubview {

    private final String scenarioId;
    private eMatchRecordType practiceMode;
    /**
     * The adapter is given this same list, so changes here appear once the adapter is notified.
     */
    private final List<ChatMessage> messages = new ArrayList<>();
    /**
     * One score per user line, in the order the lines were said. An empty list at the end means
     * the scenario had no user lines.
     */
    private final List<Integer> scores = new ArrayList<>();
    private AIScenario scenario;
    /**
     * Index into the scenario's lines of the first line not yet shown or said.
     */
    private int next;
    private TextView titleView;
    private TextView introView;
    private TextView promptView;
    private RecyclerView list;
    private AiChatAdapter adapter;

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
        promptView = new TextView(activity);
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The playback callbacks are left empty, so audio events do not change this controller's
        // state.
        adapter = new AiChatAdapter(activity, messages, new AiChatAdapter.PlaybackListener() {
            @Override
            public void onPlayStarted() {
            }

            @Override
            public void onPlayStopped() {
            }

            @Override
            public void onAutoPlayStart(int index) {
            }

            @Override
            public void onPlayAction(int index, ePlayAudioActionType action) {
            }
        });
        list.setAdapter(adapter);
        LinearLayout inputRow = new LinearLayout(activity);
        EditText input = new EditText(activity);
        input.setSingleLine(true);
        Button sendButton = new Button(activity);
        sendButton.setText(h.c(R.string.button_q_ding));
        // The input field is captured here, so say reads and clears the field the user typed in.
        sendButton.setOnClickListener(v -> say(input));
        inputRow.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        inputRow.addView(sendButton);
        root.addView(titleView);
        root.addView(introView);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(promptView);
        root.addView(inputRow);
        // Runs last because the response callback writes into the views created above.
        loadScenario();
    }

    public eMatchRecordType getPracticeMode() {
        return practiceMode;
    }

    private void loadScenario() {
        if (TextUtils.isEmpty(scenarioId)) return;
        ServiceApi.aiService.fetchScenario(scenarioId, (response, e) -> {
            // A failed request or a response without a scenario leaves the screen empty, and say
            // then ignores input because there are no lines.
            if (ResponseChecker.check(activity, response, e, "", false, true) && response.scenario != null) {
                scenario = response.scenario;
                titleView.setText(scenario.title);
                introView.setText(scenario.getBriefIntroduction());
                restart();
            }
        });
    }

    private List<SScenario.SContents> lines() {
        // Returns an empty list rather than null before the scenario loads, so callers can index
        // it without checks.
        return scenario == null || scenario.contents == null ? new ArrayList<>() : scenario.contents;
    }

    private void restart() {
        messages.clear();
        scores.clear();
        // Also used by onContinue to replay the same scenario from its first line in the newly
        // chosen mode.
        next = 0;
        advance();
    }

    /** Shows the partner's lines up to the user's next one, whose words (or translation) then show as his prompt. */
    private void advance() {
        List<SScenario.SContents> lines = lines();
        while (next < lines.size() && !lines.get(next).isMine()) {
            SScenario.SContents line = lines.get(next++);
            messages.add(new ChatMessage(line, ChatMessage.TYPE_RECEIVED));
            if (!TextUtils.isEmpty(line.getLanguageAudio())) {
                // The message's index in the list is handed over with the line so its audio plays
                // for the right row.
                adapter.enqueueAudio(line, messages.size() - 1);
            }
        }
        adapter.notifyDataSetChanged();
        // The max keeps the position at 0 when no message has been added yet.
        list.scrollToPosition(Math.max(messages.size() - 1, 0));
        if (next < lines.size()) {
            SScenario.SContents mine = lines.get(next);
            promptView.setText(practiceMode == eMatchRecordType.PracticeMode ? mine.getTranslate() : mine.getLanguage());
        } else {
            promptView.setText("");
            // Saving only when the user said at least one line avoids a division by zero in
            // finishDialogue and a save for a scenario with no user lines.
            if (!scores.isEmpty()) {
                finishDialogue();
            }
        }
    }

    private void say(EditText input) {
        String text = input.getText().toString().trim();
        // Ignores blank input, and any sending before the scenario loads or after its last line.
        if (text.isEmpty() || next >= lines().size()) return;
        SScenario.SContents line = lines().get(next++);
        // The score is always taken against the line's own words, even in practice mode, where the
        // prompt showed its translation.
        int score = score(line.getLanguage(), text);
        // The text and score are kept on the line itself, and finishDialogue later reads the text
        // back from there.
        line.setVoiceContent(text);
        line.setScore(String.valueOf(score));
        scores.add(score);
        messages.add(new ChatMessage(line, ChatMessage.TYPE_SENT));
        input.setText("");
        advance();
    }

    /** The share of the line's words (letters and digits, any case) that the said text holds, 0 to 100. */
    static int score(String line, String said) {
        List<String> wanted = words(line);
        // A line with no words, such as null or only punctuation, counts as fully said.
        if (wanted.isEmpty()) return 100;
        Set<String> given = new HashSet<>(words(said));
        int hits = 0;
        for (String w : wanted) {
            if (given.contains(w)) hits++;
        }
        // Example: line "Nice to meet you!" and said "nice meet you, Tom" give 3 of 4 wanted
        // words, so 75. A repeated wanted word counts each time: "very very good" against "very"
        // gives 2 of 3, 66.67, which rounds to 67. Extra or reordered words never lower the score.
        return Math.round(hits * 100f / wanted.size());
    }

    private static List<String> words(String text) {
        List<String> out = new ArrayList<>();
        // Splitting on runs of anything but letters and digits can leave an empty first piece,
        // such as for ", hi". The check below drops it. Example: "Hi, Tom!" gives hi and tom.
        for (String w : Arrays.asList((text == null ? "" : text).toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+"))) {
            if (!w.isEmpty()) out.add(w);
        }
        return out;
    }

    /** Stores the dialogue (each line as said, in order) with its average score, then shows the result. */
    private void finishDialogue() {
        int sum = 0;
        for (int s : scores) sum += s;
        // Example: scores 75 and 80 sum to 155, and 155 / 2 = 77.5 rounds to 78. Callers only
        // reach this with at least one score.
        int average = Math.round((float) sum / scores.size());
        List<DialogueItemInfo> infos = new ArrayList<>();
        List<SScenario.SContents> lines = lines();
        for (int i = 0; i < lines.size(); i++) {
            DialogueItemInfo info = new DialogueItemInfo();
            info.index = i;
            // For each line in scenario order, a user line stores the text he typed and a partner
            // line stores the scenario's own text.
            info.desc = lines.get(i).isMine() ? lines.get(i).getVoiceContent() : lines.get(i).getLanguage();
            infos.add(info);
        }
        // The record is stored under the mode in use now, which onContinue may have changed since
        // the screen opened.
        ServiceApi.aiService.saveDialogue(scenarioId, practiceMode, average, infos, (response, e) -> {
            if (ResponseChecker.check(activity, response, e, "", false, true)) {
                // Marks the hosting activity's result as OK only after a successful save. A failed
                // save shows no result dialog.
                activity.setResult(Activity.RESULT_OK);
                showResult(response.id, average);
            }
        });
    }

    private void showResult(String recordId, int average) {
        new SparringResultDialog(activity, average, new SparringResultDialog.ResultListener() {
            @Override
            public void onBack() {
                activity.finish();
            }

            @Override
            public void onContinue(eMatchRecordType recordType) {
                // The chosen mode replaces the current one before restart, so the replay prompts
                // and saves in that mode.
                practiceMode = recordType;
                restart();
            }

            @Override
            public void onReview(int score) {
                SparringHistoryReviewActivity.launch(activity, recordId, score);
            }

            @Override
            public void onShare() {
                // The share text and image are fetched for the saved record, using the id the save
                // returned.
                ServiceApi.categoryService.getDialogueShareInfo(recordId, (response, e) -> {
                    if (ResponseChecker.check(activity, response, e, "", false, true)) {
                        ShareHelper.share(activity, new ShareContent(recordId, response.title, response.photourl, response.contentType, response.desc));
                    }
                });
            }
        }).show();
    }

    @Override
    public boolean onBack() {
        messages.clear();
        if (adapter != null) {
            // The adapter is null if initView never ran, so it is only released when it exists.
            adapter.release();
        }
        return super.onBack();
    }
}
