/*
 * Holds the state of one remark while the screen is open: the template, the voice file, the image
 * and video URIs, and the flower count. The text is kept in the view and read from there. Every
 * change is pushed to LectureRemarkDetailSubview through its setters. At most one MediaRecorder
 * and one MediaPlayer exist at a time; both are created on demand and released by stopRecording
 * and stopAudio. While audio plays, a Runnable on the main-thread handler polls the progress every
 * 200 ms. submit reads the text and flower score from the view and sends the template, which
 * carries the text, with the flower count and the lecture and student ids.
 */
package com.quanevan.tyty.inst.ui.course.remark;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.course.SRemarkTemplate;
import com.quanevan.service.social.model.remark.RecommendRemarkDet;
import com.quanevan.service.social.model.remark.SelectedRemarksBean;
import com.quanevan.service.social.model.remark.eCommentType;
import com.quanevan.tyty.common.activity.AliyunVideoPlayerActivity;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.remark.recommend.RecommendRemarkActivity;
import com.quanevan.tyty.inst.ui.course.remark.template.SelectRemarkTemplateActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import solid.ren.skinlibrary.b.h;

/**
 * What the lecture-remark screen (LectureRemarkDetailSubview) does: the remark template with its
 * rated dimensions and text, a recorded voice note (record, play, seek, delete), up to
 * MAX_IMAGES images and one video picked from the device, and the flowers given. The remark of a
 * student is kept while the screen is open; submit checks the remark, saves it on the backend and
 * tells the callback whether it was saved.
 */
public class HomeworkCheckController {

    /**
     * Image cap. It is checked both when deciding whether to show the add button and when a picked
     * image arrives.
     */
    private static final int MAX_IMAGES = 9;
    /**
     * Scale of the seek bar: progress runs from 0 to 100.
     */
    private static final int PROGRESS_MAX = 100;

    private final LectureRemarkDetailSubview view;
    private final LectureRemarkDetailActivity.RemarkParameter parameter;
    /**
     * Bound to the main looper so the ticker's view updates run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SRemarkTemplate template = new SRemarkTemplate();
    private final List<String> images = new ArrayList<>();
    private RecyclerView.Adapter<RemarkContentImageCell> imageAdapter;
    private String videoPath;
    private File audioFile;
    private MediaRecorder recorder;
    private MediaPlayer player;
    private int flowerCount;

    /**
     * Reposts itself every 200 ms only while the player exists and is playing. After a pause,
     * release or completion the next run ends the loop, and togglePlay posts it again.
     */
    private final Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.isPlaying()) {
                showPlayProgress();
                handler.postDelayed(this, 200);
            }
        }
    };

    public HomeworkCheckController(LectureRemarkDetailSubview view, LectureRemarkDetailActivity.RemarkParameter parameter) {
        this.view = view;
        this.parameter = parameter;
        // The default template gets an empty dimension list, never null; switchTemplate keeps the
        // same rule for a picked template.
        template.vdoings = new ArrayList<>();
    }

    public SRemarkTemplate getTemplate() {
        return template;
    }

    public int getFlowerCount() {
        return flowerCount;
    }

    /** A new remark: the default template, no media. */
    public void loadNewRemark(BaseActivity activity) {
        view.setTemplateTitle(template.title != null ? template.title : "");
        view.setTextContent("");
        view.refreshState();
        // All panels are hidden. The first three flags are audio, images and video, in the order
        // loadRemark fills them.
        view.updateLayoutVisibility(false, false, false, false);
    }

    /** The remark of the student as kept on this screen. */
    public void loadRemark(BaseActivity activity, String userId) {
        view.setTemplateTitle(template.title != null ? template.title : "");
        view.refreshState();
        // The panels follow the media held in this controller.
        view.updateLayoutVisibility(hasAudio(), !images.isEmpty(), !TextUtils.isEmpty(videoPath), false);
    }

    /**
     * A remark needs a text, a voice note, an image, a video or flowers. It is saved for the
     * student, or in batch for the students picked (or those of the attendance picked).
     */
    public void submit(BaseActivity activity, boolean add, FinishCallback callback) {
        // The flower count is taken from the view's selected score when submitting, so
        // getFlowerCount returns the value from the last submit.
        flowerCount = view.getSelectedScore();
        String text = view.getTextContent();
        // If there is no text, no voice file on disk, no images, no video and a score of 0, a
        // toast is shown and the callback gets false with no request sent.
        if (TextUtils.isEmpty(text) && !hasAudio() && images.isEmpty() && TextUtils.isEmpty(videoPath) && flowerCount == 0) {
            activity.showToast(R.string.message_tst_remark_not_null);
            callback.onFinish(false);
            return;
        }
        template.content = text;
        // In batch mode the single user id is sent as null. The callback gets true only when
        // ResponseChecker accepts the response.
        ServiceApi.remarkService.saveLectureRemark(String.valueOf(parameter.lecture.id), parameter.batchAdd ? null : parameter.userId, parameter.userIds, parameter.dataOper, template, flowerCount,
                (response, e) -> callback.onFinish(ResponseChecker.check(activity, response, e, h.c(R.string.button_submit))));
    }

    /** Picks a remark template; the one picked comes back as an SRemarkTemplate in the result. */
    public void switchTemplate(BaseActivity activity) {
        SelectRemarkTemplateActivity.start(activity, (resultCode, data) -> {
            // Any result other than OK, or a result without a template extra, leaves the current
            // template unchanged.
            SRemarkTemplate picked = resultCode == Activity.RESULT_OK ? IntentExtras.get(data, SRemarkTemplate.class) : null;
            if (picked != null) {
                template = picked;
                if (template.vdoings == null) {
                    template.vdoings = new ArrayList<>();
                }
                view.setTemplateTitle(template.title != null ? template.title : "");
            }
        });
    }

    /** Adds recommended remarks to the text. */
    public void switchReview(BaseActivity activity) {
        RecommendRemarkActivity.start(activity, eCommentType.assignment, (resultCode, data) -> {
            // Only RESULT_SELECTED adds text. Each picked remark is appended to the current text
            // in list order, with no separator.
            if (resultCode == RecommendRemarkActivity.RESULT_SELECTED) {
                SelectedRemarksBean bean = IntentExtras.get(data, SelectedRemarksBean.class);
                if (bean != null && bean.remarkList != null) {
                    StringBuilder text = new StringBuilder(view.getTextContent());
                    for (RecommendRemarkDet det : bean.remarkList) {
                        text.append(det.getContent());
                    }
                    view.setTextContent(text.toString());
                }
            }
        });
    }

    // ---- voice note ----

    private boolean hasAudio() {
        // The file must still exist. A null or removed file counts as no voice note.
        return audioFile != null && audioFile.exists();
    }

    public void toggleRecord(BaseActivity activity) {
        // A second toggle while recording stops the recording instead of starting a new one.
        if (recorder != null) {
            stopRecording();
            return;
        }
        // Playback is stopped first so the player does not stay on the previous file.
        stopAudio();
        try {
            // Each recording gets a new timestamped name in the cache directory.
            audioFile = new File(activity.getCacheDir(), "lecture_remark_" + System.currentTimeMillis() + ".aac");
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(audioFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            view.startRecording();
        } catch (IOException | RuntimeException e) {
            releaseRecorder();
            audioFile = null;
            activity.showToast(R.string.description_comment_record);
        }
    }

    private void stopRecording() {
        try {
            // MediaRecorder.stop throws when no valid audio was captured, for example right after
            // start. The file is then dropped and counts as absent.
            recorder.stop();
        } catch (RuntimeException e) {
            audioFile = null;
        }
        releaseRecorder();
        view.stopRecording();
        // The play panel shows only if a usable file remains.
        updateAudioState();
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    public void togglePlay(BaseActivity activity) {
        // Pausing keeps the player, so the next toggle resumes from the same position. The ticker
        // ends on its own because isPlaying is now false.
        if (player != null && player.isPlaying()) {
            player.pause();
            view.setPlayIcon(false);
            return;
        }
        if (player == null) {
            if (!hasAudio()) {
                return;
            }
            try {
                player = new MediaPlayer();
                player.setDataSource(audioFile.getAbsolutePath());
                // On completion the icon and progress go back to "00:00" and 0. The player is
                // kept, so the next toggle starts it again.
                player.setOnCompletionListener(mp -> {
                    view.setPlayIcon(false);
                    view.setPlayProgress(formatTime(0), 0);
                });
                player.prepare();
            } catch (IOException | RuntimeException e) {
                // A failed load releases the partly built player, and nothing plays.
                stopAudio();
                return;
            }
        }
        player.start();
        view.setPlayIcon(true);
        // Starts the 200 ms progress loop.
        handler.post(progressTicker);
    }

    public void seekTo(SeekBar seekBar, int progress) {
        // Ignored when no player exists or its duration is not known. Example: duration 90000 ms
        // and progress 50 give seekTo(45000).
        if (player != null && player.getDuration() > 0) {
            player.seekTo(player.getDuration() * progress / PROGRESS_MAX);
            showPlayProgress();
        }
    }

    private void showPlayProgress() {
        // Negative values are clamped to 0. Example: position 30000 of 120000 gives progress 25.
        int duration = Math.max(player.getDuration(), 0);
        int position = Math.max(player.getCurrentPosition(), 0);
        int progress = duration > 0 ? position * PROGRESS_MAX / duration : 0;
        view.setTimeProgress(formatTime(duration), formatTime(position), progress);
    }

    private static String formatTime(int millis) {
        // Truncates to whole seconds; for example 125400 ms becomes 125 s, shown as "02:05".
        // Locale.US keeps the digits in ASCII.
        int seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public void stopAudio() {
        // The ticker is removed first so no queued run reads a player that is about to be
        // released.
        handler.removeCallbacks(progressTicker);
        if (player != null) {
            player.release();
            player = null;
            view.setPlayIcon(false);
        }
    }

    public void deleteRecord() {
        stopAudio();
        if (audioFile != null) {
            // Removes the recording from the cache directory; the result of delete is not checked.
            audioFile.delete();
            audioFile = null;
        }
        updateAudioState();
    }

    public void updateAudioState() {
        view.setPlayPanel(hasAudio());
    }

    // ---- images and video ----

    public void initImageList(BaseActivity activity, RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        imageAdapter = new RecyclerView.Adapter<RemarkContentImageCell>() {
            @Override
            public RemarkContentImageCell onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RemarkContentImageCell(parent, viewType);
            }

            @Override
            public void onBindViewHolder(RemarkContentImageCell cell, int position) {
                String path = images.get(position);
                AppContext.imageLoader.displayImage(path, cell.imageView);
                // Delete buttons follow edit mode when a row is bound. updateImageState rebinds
                // the rows after a change.
                cell.deleteBtn.setVisibility(view.isEditable() ? View.VISIBLE : View.GONE);
                cell.deleteBtn.setOnClickListener(v -> {
                    // Removes the first entry equal to this URI. If the same URI was picked twice,
                    // the earlier entry is the one removed.
                    images.remove(path);
                    imageAdapter.notifyDataSetChanged();
                    updateImageState();
                });
            }

            @Override
            public int getItemCount() {
                return images.size();
            }
        };
        recyclerView.setAdapter(imageAdapter);
    }

    /** Shows whether another image may be added; true when it may. */
    public boolean updateImageState() {
        // For example, with 9 images the result is false and the add button is hidden.
        boolean canAdd = view.isEditable() && images.size() < MAX_IMAGES;
        view.imageAddImg.setVisibility(canAdd ? View.VISIBLE : View.GONE);
        if (imageAdapter != null) {
            imageAdapter.notifyDataSetChanged();
        }
        return canAdd;
    }

    /** Shows the video or the add button; true when a video may be added. */
    public boolean updateVideoState() {
        // Only one video is allowed. Adding is possible while no video path is set and editing is
        // on.
        boolean canAdd = view.isEditable() && TextUtils.isEmpty(videoPath);
        view.updateVideoPreview(videoPath);
        return canAdd;
    }

    /** Picks an image or a video from the device. */
    public void pickMedia(BaseActivity activity, boolean video) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(video ? "video/*" : "image/*");
        activity.startForResult(intent, (resultCode, data) -> {
            // A cancelled pick, or one without a URI, changes nothing.
            if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
                return;
            }
            String path = data.getData().toString();
            if (video) {
                videoPath = path;
                updateVideoState();
            } else if (images.size() < MAX_IMAGES) {
                images.add(path);
                updateImageState();
            }
        });
    }

    public void playVideo(BaseActivity activity) {
        if (!TextUtils.isEmpty(videoPath)) {
            // Voice playback is stopped before the video player opens.
            stopAudio();
            AliyunVideoPlayerActivity.start(activity, null, videoPath, h.c(R.string.button_khdp), null, null, null);
        }
    }

    public void deleteVideo() {
        // Clearing the path lets updateVideoState show the add option again while editing.
        videoPath = null;
        updateVideoState();
    }
}
