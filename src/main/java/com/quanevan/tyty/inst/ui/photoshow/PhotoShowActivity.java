/*
 * Loads a created work by type and id, shows its pages one at a time, and records a narration
 * through a PhotoShowRecorder built on the same PhotoShowSession this screen writes to. The
 * session carries the audio file path, the page ids, the shown page index and the times the pages
 * begin. Record, next page, play and save all act on that shared state, and a handler task polls
 * playback to keep the shown page in step. Save uploads the audio file first and only then writes
 * its address and the page times onto the work.
 */
package com.quanevan.tyty.inst.ui.photoshow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.SAgcAudio;
import com.quanevan.service.social.model.SAgcContent;
import com.quanevan.service.social.model.SContentPage;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.photoshow.control.PageNarrationRecorder;
import com.quanevan.tyty.inst.ui.photoshow.control.PhotoShowRecorder;
import com.quanevan.tyty.inst.ui.photoshow.control.PhotoShowSession;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * The photo show of a work: its pages one after another, with a narration. Record starts the
 * narration on the first page, next page turns the page (the time is noted), stop ends it; play
 * shows the pages again as the narration goes; save uploads the narration and stores it on the
 * work with the times its pages begin.
 */
public class PhotoShowActivity extends BaseActivity {
    private static final String EXTRA_CONTENT_TYPE = "contentType";
    private static final String EXTRA_CONTENT_ID = "contentId";

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The recorder is constructed with this same session, so the values set on it here are the
     * ones the recorder is given.
     */
    private final PhotoShowSession session = new PhotoShowSession();
    private PhotoShowRecorder recorder;
    private SAgcContent work;
    /**
     * Empty until the work loads; the range check in showPage and the empty check in
     * toggleRecording rely on it never being null.
     */
    private List<SContentPage> pages = new ArrayList<>();
    /**
     * Uptime in ms when recording started, used as the base for each page's time.
     */
    private long recordStartedAt;
    /**
     * Set once playback has been seen, so the follow task can tell the end of playback apart from
     * playback that has not started yet.
     */
    private boolean seenPlaying;
    private ImageView picture;
    private TextView pageText;
    private TextView statusText;
    private Button recordButton;

    /**
     * Polls every 100 ms: while the recorder plays it shows the recorder's current page; it ends
     * only when playback was seen and then stopped without a pause.
     */
    private final Runnable follow = new Runnable() {
        @Override
        public void run() {
            if (recorder.isPlaying()) {
                seenPlaying = true;
                showPage(recorder.getCurrentPage());
            } else if (seenPlaying && !session.paused) {
                seenPlaying = false;
                statusText.setText(h.c(R.string.description_video_play_finish));
                return;
            }
            handler.postDelayed(this, 100);
        }
    };

    /**
     * The type travels by enum name so onCreate can turn it back with valueOf; a null type gives a
     * null extra.
     */
    public static void start(Context context, eContentType contentType, String contentId) {
        Intent intent = new Intent(context, PhotoShowActivity.class)
                .putExtra(EXTRA_CONTENT_TYPE, contentType == null ? null : contentType.name())
                .putExtra(EXTRA_CONTENT_ID, contentId);
        // startActivity from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String contentId = getIntent().getStringExtra(EXTRA_CONTENT_ID);
        String type = getIntent().getStringExtra(EXTRA_CONTENT_TYPE);
        session.name = contentId;
        // The narration file is named after the content id, and save uploads this same path.
        session.path = AppContext.paths.recordDir + "photoshow_" + contentId + ".wav";
        // The recorder must exist before any button can be pressed and before onDestroy runs,
        // because both use it without a null check.
        recorder = new PageNarrationRecorder(session);
        recorder.attachActivity(this);
        // When recording ends, the button goes back to its record label and the status shows one
        // of two messages depending on success.
        recorder.setRecordListener(success -> {
            recordButton.setText(h.c(R.string.button_ly));
            statusText.setText(success ? h.c(R.string.button_has_playback) : h.c(R.string.message_tst_play_failed));
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        picture = new ImageView(this);
        // A height of 0 with weight 1 lets the picture take all the space left over by the texts
        // and buttons.
        root.addView(picture, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        pageText = new TextView(this);
        root.addView(pageText);
        statusText = new TextView(this);
        root.addView(statusText);
        LinearLayout buttons = new LinearLayout(this);
        recordButton = addButton(buttons, R.string.button_ly);
        recordButton.setOnClickListener(v -> toggleRecording());
        addButton(buttons, R.string.button_page_turn_next).setOnClickListener(v -> nextPage());
        addButton(buttons, R.string.button_play).setOnClickListener(v -> play());
        addButton(buttons, R.string.button_b_cun).setOnClickListener(v -> save());
        root.addView(buttons);
        setContentView(root);

        // The load is asynchronous; until it returns, pages is empty and work is null, so
        // recording and paging do nothing and save shows the no-record message.
        ServiceApi.agcService.getAgc(type == null ? null : eContentType.valueOf(type), contentId, (response, e) -> {
            // The pages are set up only when the check passes and content is non-null; otherwise
            // the screen stays empty.
            if (ResponseChecker.check(this, response, e, h.c(R.string.message_tst_get_book)) && response.content != null) {
                work = response.content;
                pages = work.pages == null ? new ArrayList<>() : work.pages;
                // Page ids are plain positions rather than ids from the work; for example, three
                // pages give {0, 1, 2}.
                session.pageIds = new int[pages.size()];
                for (int i = 0; i < pages.size(); i++) {
                    session.pageIds[i] = i;
                }
                showPage(0);
            }
        });
    }

    private Button addButton(LinearLayout parent, int textRes) {
        Button button = new Button(this);
        button.setText(h.c(textRes));
        parent.addView(button);
        return button;
    }

    /**
     * An out-of-range index is ignored, which also covers the case where there are no pages.
     */
    private void showPage(int index) {
        if (index < 0 || index >= pages.size()) {
            return;
        }
        // The index is stored in the session because nextPage reads it from there.
        session.pageIndex = index;
        pageText.setText((index + 1) + "/" + pages.size());
        SContentPage page = pages.get(index);
        // The picture is the background image of the page's first item, and a page without items
        // loads a null address.
        String url = page.items == null || page.items.isEmpty() ? null : page.items.get(0).imgBgUrl;
        Glide.with(this).load(url).into(picture);
    }

    private void toggleRecording() {
        // Pressing record while recording stops the recording.
        if (recorder.isRecording()) {
            recorder.stopRecord();
            return;
        }
        if (pages.isEmpty()) {
            return;
        }
        // Earlier record data is cleared before a new recording starts.
        recorder.clearRecordData();
        recorder.startRecord();
        // Recording is checked again because startRecord may not have started; the time base and
        // page times are set only when it did.
        if (recorder.isRecording()) {
            recordStartedAt = SystemClock.uptimeMillis();
            // A fresh array starts as all zeros, so page 0 begins at 0 ms and a page never turned
            // to keeps 0.
            session.pageTimes = new int[pages.size()];
            recordButton.setText(h.c(R.string.button_jsly));
            statusText.setText("");
            // A recording always starts from the first page.
            showPage(0);
        }
    }

    /** Turns the page; while recording, the narration's time notes where the page begins. */
    private void nextPage() {
        int next = session.pageIndex + 1;
        // On the last page the button does nothing.
        if (next >= pages.size()) {
            return;
        }
        if (recorder.isRecording()) {
            // While not recording, turning the page changes only what is shown.
            session.currentPage = next;
            // The page time is the elapsed time since recording started; for example, a start at
            // uptime 10000 and a press at 13500 give pageTimes[next] = 3500.
            session.pageTimes[next] = (int) (SystemClock.uptimeMillis() - recordStartedAt);
        }
        showPage(next);
    }

    private void play() {
        // The play button toggles, so pressing it during playback pauses instead.
        if (recorder.isPlaying()) {
            recorder.pausePlay();
            return;
        }
        if (!recorder.hasRecordData()) {
            showToast(h.c(R.string.nodata_message_header_no_record_yet));
            return;
        }
        statusText.setText("");
        recorder.resumePlay();
        // Removing the callback before posting keeps at most one follow task running.
        handler.removeCallbacks(follow);
        handler.post(follow);
    }

    /** Uploads the narration and keeps it on the work, with the time each page begins. */
    private void save() {
        if (work == null || !recorder.hasRecordData()) {
            showToast(h.c(R.string.nodata_message_header_no_record_yet));
            return;
        }
        // Uploads the file at session.path; the callback gets a success flag and the uploaded
        // address.
        ServiceApi.uploadService.uploadAudio(session.path, null, (ok, url) -> {
            if (!ok) {
                showToast(h.c(R.string.message_tst_save_failed));
                return;
            }
            StringBuilder breakpoints = new StringBuilder();
            // Joins the times with commas; for example, {0, 3500, 8200} becomes "0,3500,8200".
            for (int time : session.pageTimes) {
                breakpoints.append(breakpoints.length() == 0 ? "" : ",").append(time);
            }
            // A new audio object replaces any audio the work had before.
            work.agcAudio = new SAgcAudio();
            work.agcAudio.audioUrl = url;
            work.agcAudio.breakpoint = breakpoints.toString();
            // The work is updated under session.name, which onCreate set to the content id.
            ServiceApi.agcService.updateAgc(session.name, work, (response, e) -> {
                if (ResponseChecker.check(this, response, e, h.c(R.string.message_tst_save_failed))) {
                    showToast(h.c(R.string.message_tst_save_success));
                }
            });
        });
    }

    @Override
    protected void onDestroy() {
        // The follow task is removed first because it calls the recorder, which is released next.
        handler.removeCallbacks(follow);
        recorder.release();
        super.onDestroy();
    }
}
