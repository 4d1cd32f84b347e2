/*
 * There are two ways in. The start overload taking a BVPhotoshowParameter hands the book to
 * BookDownloader in VideoDubbing mode. The overload taking a media id starts this activity, which
 * reads the book from AppContext.bookManager. onCreate builds the whole layout in code and turns
 * every lesson picture into one sentence index, shared by session, pictures and recordButtons.
 * Record, play, save and onDestroy each stop any running recording first. save walks the sentences
 * through upload one audio file at a time, after which createAgc stores the work and openScore
 * starts the score screen.
 */
package com.quanevan.tyty.inst.ui.books.dub;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.SAgcContent;
import com.quanevan.service.social.model.SContentPage;
import com.quanevan.service.social.model.SPageItem;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.service.media.model.eFileType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.bookview.BVPhotoshowParameter;
import com.quanevan.tyty.common.model.bookview.book.BVStoryBook;
import com.quanevan.tyty.common.model.bookview.book.BookEntry;
import com.quanevan.tyty.common.model.bookview.eBVShowType;
import com.quanevan.tyty.common.model.bookview.eEvalutionType;
import com.quanevan.tyty.common.model.bookview.eSCoreType;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;
import com.quanevan.tyty.common.model.record.AudioRecorder;
import com.quanevan.tyty.common.ui.activitystarter.ScoreArgs;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.model.book.BookDownloader;
import com.quanevan.tyty.inst.ui.books.dub.recording.DubPlaybackController;
import com.quanevan.tyty.inst.ui.books.dub.recording.DubPlaybackListener;
import com.quanevan.tyty.inst.ui.books.dub.recording.CreateAgcArgs;
import com.quanevan.tyty.inst.ui.books.dub.recording.DubRecordingSession;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * The dubbing screen: a book opened in dubbing mode. Each page of the book's lessons is one sentence
 * (its picture and the lesson's title); the user records a sentence (record, then stop) through a DubRecordingSession,
 * hears it back through a DubPlaybackController, and saves: the recordings are uploaded and the
 * dubbing is stored as a Dubbing work, one page per sentence with its audio; its score screen opens.
 */
public class VideoDubbingActivity extends BaseActivity implements DubPlaybackListener {
    /**
     * Intent key under which the media-id start passes the id that onCreate looks up.
     */
    private static final String EXTRA_MEDIA_ID = "mediaId";

    private BookEntry book;
    private DubRecordingSession session;
    private DubPlaybackController playback;
    /**
     * Index of the sentence being recorded, or -1 when none is; stopRecording resets it.
     */
    private int recordingIndex = -1;
    /**
     * Both lists are indexed by sentence index and filled in the same order onCreate adds
     * sentences, matching session.sentenceAt(index).
     */
    private final List<Button> recordButtons = new ArrayList<>();
    private final List<String> pictures = new ArrayList<>();
    private TextView statusText;
    private String workTitle;
    private String lessonId;

    /** Dubs the video of a dubbing task: the task's book opens in dubbing mode. */
    public static void start(BaseActivity activity, BVPhotoshowParameter parameter) {
        // A null parameter, or one that makes no book, returns without opening anything.
        BVStoryBook book = parameter == null ? null : parameter.createPhotoshow();
        if (book == null) {
            return;
        }
        // Hands the book's media id to BookDownloader.openBook with the VideoDubbing show type;
        // this method does not start the activity itself.
        BookDownloader.openBook(activity, book.getMediaId(), 1, eLoadStoryType.noRecord, eBVShowType.VideoDubbing,
                com.quanevan.tyty.common.model.bookview.eOpenType.play, null);
    }

    /** Opens the dubbing screen on a book whose lessons the book manager holds. */
    public static void start(Context context, String mediaId) {
        context.startActivity(new Intent(context, VideoDubbingActivity.class).putExtra(EXTRA_MEDIA_ID, mediaId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null book is handled below as a book with no lessons, giving an empty list.
        book = AppContext.bookManager.getBook(getIntent().getStringExtra(EXTRA_MEDIA_ID));
        session = new DubRecordingSession(false);
        playback = new DubPlaybackController(session, null);
        playback.setListener(this);

        LinearLayout rows = new LinearLayout(this);
        rows.setOrientation(LinearLayout.VERTICAL);
        List<SSimpleLesson> lessons = book == null || book.getLessons() == null ? new ArrayList<>() : book.getLessons();
        // a book opened by its media id alone is known by its lessons
        workTitle = book != null && book.getTitle() != null ? book.getTitle() : lessons.isEmpty() ? null : lessons.get(0).title;
        // Only the first lesson's id is kept, and openScore sends it for the whole work.
        lessonId = lessons.isEmpty() ? null : lessons.get(0).lessonId;
        TextView title = new TextView(this);
        title.setText(workTitle);
        rows.addView(title);
        for (SSimpleLesson lesson : lessons) {
            // A lesson with no pictures still gives one sentence, with a null picture, so it can
            // be dubbed.
            List<String> shots = lesson.pictures == null || lesson.pictures.isEmpty() ? java.util.Collections.singletonList(null) : lesson.pictures;
            for (int p = 0; p < shots.size(); p++) {
                // The new index is the count of sentences so far, so indexes run 0, 1, 2 and so on
                // across all lessons.
                int index = pictures.size();
                // Example: a lesson titled Park with three pictures gives the texts "Park 1/3",
                // "Park 2/3" and "Park 3/3"; with one picture it gives just "Park".
                session.sentenceAt(index).text = shots.size() > 1 ? lesson.title + " " + (p + 1) + "/" + shots.size() : lesson.title;
                pictures.add(shots.get(p));
                rows.addView(sentenceRow(index));
            }
        }
        statusText = new TextView(this);
        rows.addView(statusText);
        Button save = new Button(this);
        save.setText(h.c(R.string.button_b_cun));
        save.setOnClickListener(v -> save());
        rows.addView(save);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(rows);
        setContentView(scroll);
    }

    private View sentenceRow(int index) {
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        ImageView picture = new ImageView(this);
        Glide.with(this).load(pictures.get(index)).into(picture);
        // The picture gets a fixed box 160 pixels wide and 120 high.
        row.addView(picture, new LinearLayout.LayoutParams(160, 120));
        TextView text = new TextView(this);
        text.setText(session.getSentenceText(index));
        row.addView(text);
        Button record = new Button(this);
        record.setText(h.c(R.string.button_ly));
        record.setOnClickListener(v -> toggleRecording(index));
        recordButtons.add(record);
        row.addView(record);
        Button play = new Button(this);
        play.setText(h.c(R.string.button_play));
        play.setOnClickListener(v -> {
            // Any recording is stopped and any playback ended before this sentence plays.
            stopRecording();
            playback.stop();
            playback.play(index);
        });
        row.addView(play);
        return row;
    }

    /** Record starts the sentence over; the same button stops it. */
    private void toggleRecording(int index) {
        // Read before stopRecording resets recordingIndex. Tapping the running sentence's button
        // only stops it; tapping another sentence's button stops the first recording and starts
        // this one.
        boolean wasThis = recordingIndex == index;
        stopRecording();
        if (wasThis) {
            return;
        }
        playback.stop();
        // If the session does not start, recordingIndex stays -1 and the button keeps its record
        // label.
        if (session.startRecordingAt(index, new AudioRecorder.Config())) {
            recordingIndex = index;
            recordButtons.get(index).setText(h.c(R.string.button_jsly));
        }
    }

    private void stopRecording() {
        if (recordingIndex >= 0) {
            session.stopRecording();
            recordButtons.get(recordingIndex).setText(h.c(R.string.button_ly));
            // Example: a durationMs of 2500 shows as "2.5s" after the sentence text.
            AudioRecorder.Result result = session.sentenceAt(recordingIndex).recordResult;
            // Locale.ROOT keeps the decimal separator a dot whatever the device language.
            statusText.setText(String.format(java.util.Locale.ROOT, "%s %.1fs", session.getSentenceText(recordingIndex), result.durationMs / 1000f));
            recordingIndex = -1;
        }
    }

    @Override
    public void onPlayStart(int index) {
    }

    @Override
    public void onPlayComplete(int index) {
        statusText.setText(session.getSentenceText(index) + " " + h.c(R.string.description_video_play_finish));
    }

    @Override
    public void onPlayFailed(int index) {
        showToast(h.c(R.string.message_tst_play_failed));
    }

    @Override
    public void onStopped() {
    }

    /** Uploads each recorded sentence in turn, then stores the dubbing as a work of the user. */
    private void save() {
        // Stopping first finishes a sentence still being recorded before its file is read for
        // upload.
        stopRecording();
        playback.stop();
        SAgcContent content = new SAgcContent();
        content.contentType = eContentType.Dubbing;
        content.title = workTitle;
        content.pages = new ArrayList<>();
        upload(content, 0);
    }

    private void upload(SAgcContent content, int index) {
        // After the last sentence, the collected pages are sent; only a successful reply opens the
        // score screen.
        if (index >= session.getSentences().size()) {
            ServiceApi.agcService.createAgc(content, (response, e) -> {
                if (ResponseChecker.check(this, response, e, h.c(R.string.message_tst_save_failed))) {
                    showToast(h.c(R.string.message_tst_save_success));
                    openScore(response.id);
                }
            });
            return;
        }
        // Unrecorded sentences are skipped, so the pages hold only recorded sentences, in sentence
        // order. With nothing recorded at all, createAgc gets an empty page list.
        if (!session.getSentence(index).isRecorded()) {
            upload(content, index + 1);
            return;
        }
        // Only one upload runs at a time; the next one starts from this callback.
        ServiceApi.uploadService.uploadAudio(session.getSentence(index).audioPath, null, (ok, url) -> {
            // A failed upload ends the save here and nothing is stored. Saving again starts over
            // at index 0 and uploads every recording again.
            if (!ok) {
                showToast(h.c(R.string.message_tst_save_failed));
                return;
            }
            SPageItem item = new SPageItem();
            item.fileType = eFileType.PageAudio;
            item.contentUrl = url;
            item.content = session.getSentenceText(index);
            // The page keeps the sentence's picture as its background, which can be null.
            item.imgBgUrl = pictures.get(index);
            SContentPage page = new SContentPage();
            page.items = new ArrayList<>();
            page.items.add(item);
            content.pages.add(page);
            upload(content, index + 1);
        });
    }

    /** The dubbing's score screen, whose system score evaluates the recorded sentences. */
    private void openScore(String workId) {
        ScoreArgs args = new ScoreArgs();
        args.scoreType = eSCoreType.Dubbing;
        args.contentType = eContentType.Dubbing;
        // The new work's id serves as both the content id and the work id.
        args.contentId = workId;
        args.workId = workId;
        args.lessonId = lessonId;
        args.evaluationType = eEvalutionType.support;
        // Each pair of fields shares one list, so the loop below fills both texts and both record
        // lists at once.
        args.evaluateSentences = args.evaluateTexts = new ArrayList<>();
        args.evaluateRecords = args.recordFiles = new ArrayList<>();
        // Only recorded sentences are scored, matching the pages that save stored.
        for (CreateAgcArgs sentence : session.getSentences()) {
            if (sentence.isRecorded()) {
                args.evaluateSentences.add(sentence.getText());
                args.evaluateRecords.add(sentence.audioPath);
            }
        }
        AppContext.activityStarters.starter.start(this, args);
    }

    @Override
    protected void onDestroy() {
        // Ends any recording and playback still running when the screen closes.
        stopRecording();
        playback.stop();
        super.onDestroy();
    }
}
