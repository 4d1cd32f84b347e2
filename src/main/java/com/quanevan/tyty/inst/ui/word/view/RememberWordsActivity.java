/*
 * Loads a book's units from the media service using the contentId extra, then either opens one
 * unit at once or lists the unit titles; opening a unit fetches its words and rebuilds the content
 * area as cards. The words list, index and questionUrl are shared state set by openLesson and read
 * by move, showWord, playWord and the challenge button, so they must be reset before showCards
 * runs. A single MediaPlayer is kept in player: each playback releases the previous one first, and
 * onDestroy releases the last.
 */
package com.quanevan.tyty.inst.ui.word.view;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.service.media.model.Word;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.inst.ui.word.GateActivity;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Reciting the words of a word book: its units in a list (a book of one unit opens it at once),
 * then the words of a unit one card at a time (the word, its picture, its sound on a tap) with
 * previous / next, and the unit's word challenge when it has one.
 */
public class RememberWordsActivity extends ViewBaseActivity {

    /**
     * Cleared and refilled for each opened unit; it is empty when the unit has no words, which
     * move, showWord and playWord each check.
     */
    private final List<Word> words = new ArrayList<>();
    /**
     * Position of the shown card, kept within 0 to words.size() - 1 by move and reset to 0 for
     * each unit.
     */
    private int index;
    /**
     * When null or empty, the challenge button is hidden.
     */
    private String questionUrl;
    private MediaPlayer player;
    private TextView wordView;
    private ImageView photoView;
    private TextView positionView;
    private Button challengeButton;

    /**
     * contentId is the book id sent to getLessonsByMedia; onlyOne set to true opens the first unit
     * even when the book has several.
     */
    public static void start(BaseActivity activity, int contentId, boolean onlyOne) {
        Intent intent = new Intent(activity, RememberWordsActivity.class);
        intent.putExtra("contentId", contentId);
        intent.putExtra("onlyOne", onlyOne);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleHeader header = new TitleHeader("");
        setHeader(header);
        header.setBackVisible(true);
        // A missing extra reads as 0 and is still sent, as the id "0".
        int contentId = getIntent().getIntExtra("contentId", 0);
        showLoading();
        ServiceApi.mediaService.getLessonsByMedia(String.valueOf(contentId), null, (response, e) -> {
            hideLoading();
            // A failed check or a null lesson list returns without touching the content area.
            if (!ResponseChecker.check(getBaseActivity(), response, e, h.c(R.string.message_tst_get_data)) || response.simpleLessons == null) {
                return;
            }
            List<SSimpleLesson> lessons = response.simpleLessons;
            // Example: one lesson opens it; three lessons open the first only when onlyOne is set;
            // zero lessons fall through to an empty list, since get(0) would throw.
            if (lessons.size() == 1 || (getIntent().getBooleanExtra("onlyOne", false) && !lessons.isEmpty())) {
                openLesson(lessons.get(0));
            } else {
                showLessons(lessons);
            }
        });
    }

    private void showLessons(List<SSimpleLesson> lessons) {
        List<String> titles = new ArrayList<>();
        for (SSimpleLesson lesson : lessons) titles.add(lesson.title);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        // position indexes titles, which were built in the same order as lessons.
        list.setOnItemClickListener((parent, view, position, id) -> openLesson(lessons.get(position)));
        getContentContainer().removeAllViews();
        getContentContainer().addView(list);
    }

    private void openLesson(SSimpleLesson lesson) {
        showLoading();
        ServiceApi.wordService.getWords(lesson.lessonId, (response, e) -> {
            hideLoading();
            if (!ResponseChecker.check(getBaseActivity(), response, e, h.c(R.string.message_tst_get_data))) {
                return;
            }
            // On a failed check nothing here runs, so the unit list or the previous unit's cards
            // stay on screen.
            words.clear();
            if (response.words != null) words.addAll(response.words);
            questionUrl = response.wordQuestionUrl;
            // Set before showCards because it reads questionUrl for the challenge button and
            // showWord reads index.
            index = 0;
            showCards();
        });
    }

    private void showCards() {
        // Built anew for each opened unit; the view fields are reassigned to these new views so
        // showWord writes into what is on screen.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        wordView = new TextView(this);
        wordView.setTextSize(32f);
        wordView.setOnClickListener(v -> playWord());
        photoView = new ImageView(this);
        photoView.setAdjustViewBounds(true);
        positionView = new TextView(this);
        LinearLayout buttons = new LinearLayout(this);
        Button previous = new Button(this);
        previous.setText("<");
        previous.setOnClickListener(v -> move(-1));
        Button next = new Button(this);
        next.setText(">");
        next.setOnClickListener(v -> move(1));
        buttons.addView(previous);
        buttons.addView(next);
        challengeButton = new Button(this);
        challengeButton.setText(h.c(R.string.button_word_challenge));
        challengeButton.setVisibility(TextUtils.isEmpty(questionUrl) ? android.view.View.GONE : android.view.View.VISIBLE);
        // questionUrl is read at tap time, so the challenge is that of the unit currently shown.
        challengeButton.setOnClickListener(v -> GateActivity.start(getBaseActivity(), new GateActivity.Parameter(questionUrl + "&entrance=rw"), null));
        layout.addView(wordView);
        // Zero height with weight 1 lets the picture take the height the other rows leave over.
        layout.addView(photoView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(positionView);
        layout.addView(buttons);
        layout.addView(challengeButton);
        getContentContainer().removeAllViews();
        getContentContainer().addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showWord();
    }

    private void move(int step) {
        if (words.isEmpty()) return;
        // Clamps instead of wrapping: with 5 words, index 4 + 1 gives min(4, 5) = 4 and index 0 -
        // 1 gives max(0, -1) = 0, so at either end the same card is shown again and its sound
        // replays.
        index = Math.max(0, Math.min(words.size() - 1, index + step));
        showWord();
    }

    private void showWord() {
        // An empty unit shows 0/0 with no word and no picture.
        if (words.isEmpty()) {
            wordView.setText("");
            positionView.setText("0/0");
            return;
        }
        Word word = words.get(index);
        wordView.setText(word.word);
        AppContext.imageLoader.display(word.photourl, photoView, false);
        // Shown 1-based, e.g. index 0 of 12 words reads 1/12.
        positionView.setText((index + 1) + "/" + words.size());
        // Every card change plays the word's sound once without a tap.
        playWord();
    }

    private void playWord() {
        // A word without audio returns before releasePlayer, so any sound already playing keeps
        // going.
        if (words.isEmpty() || TextUtils.isEmpty(words.get(index).audio)) return;
        // The old player is released first so two sounds never overlap.
        releasePlayer();
        player = new MediaPlayer();
        try {
            player.setDataSource(words.get(index).audio);
            // Playback starts only once the asynchronous preparation finishes; if setDataSource
            // throws, the new player is released and nothing plays.
            player.setOnPreparedListener(MediaPlayer::start);
            player.prepareAsync();
        } catch (Exception e) {
            releasePlayer();
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy so no player outlives the screen.
        releasePlayer();
        super.onDestroy();
    }
}
