/*
 * Shows a dialog for sending homework back for a redo, or for viewing a redo reason already given,
 * with a text reason and an optional audio reason. A non-empty homeworkId puts it in sending mode:
 * on confirm, any audio is uploaded, sendBackToRedo is called with the uploaded URL, then
 * RedoListener.onRedoSent runs and the dialog closes. Audio comes from a given URL, from a file
 * fetched by downloadAudio, or from a new recording delivered by RecordTouchListener to
 * onAudioRecorded. Each source swaps in a new AudioButtonController and calls
 * updateViewVisibility, which decides whether the record, re-record and play controls show.
 */
package com.quanevan.tyty.inst.ui.homework.workcell;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.downloader.DownloadCallback;
import com.quanevan.common.downloader.eDownloadQuene;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.CommonDialog;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.quanevan.tyty.common.manager.download.DownloadResult;
import com.quanevan.tyty.common.model.audioplayer.AudioPlayer;
import com.quanevan.tyty.common.model.bookview.ePlayerStatus;
import com.quanevan.tyty.common.model.record.RecordListener;
import com.quanevan.tyty.common.model.record.RecordTouchListener;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.homework.custom.AudioButtonController;

/**
 * Implements RecordListener so the dialog itself can be handed to RecordTouchListener and receive
 * the finished recording path.
 */
public class RedoWorkcellDialog extends CommonDialog implements AudioPlayer, RecordListener {

    /**
     * Read only in onCreate, so setDialogTitle must run before show; an empty title falls back to
     * the default redo-reason title.
     */
    private String title;
    /**
     * Non-empty means sending mode; null or empty means view-only, where the text is read-only and
     * confirm only closes the dialog.
     */
    private String homeworkId;
    private RedoListener listener;

    private TextView textReasonTv;
    private TextView audioReasonTv;
    private TextView messageTv;
    private EditText reasonEt;
    private ColorFiltButton reasonBtn;
    private ColorFiltButton reasonAgainBtn;
    private ImageView playAudioBtn;
    private TextView durationTv;

    private LinearLayout recordingContainer;
    private TextView recordingHint;
    private ImageView micImage;

    /**
     * Overwritten from the EditText on confirm, so the value sent is whatever is in the field at
     * that moment.
     */
    private String redoReason;
    /**
     * The audio to play and to upload: the given URL, a downloaded local path, or a recorded path;
     * re-record sets it to "".
     */
    private String audioUrl;
    private String deadline;
    /**
     * Not played directly: a non-empty value is passed to the download manager, and the downloaded
     * path replaces audioUrl.
     */
    private String localAudioPath;


    /**
     * Stays null until some audio is ready, so the play, cancel and confirm handlers all check for
     * null first.
     */
    AudioButtonController audioPlayer;

    public RedoWorkcellDialog(BaseActivity activity, String homeworkId, String redoReason, String localAudioPath, String audioUrl, String deadline, RedoListener listener) {

        super(activity);
        this.homeworkId = homeworkId;
        this.redoReason = redoReason;
        this.audioUrl = audioUrl;
        this.deadline = deadline;
        this.localAudioPath = localAudioPath;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen(true);
        super.onCreate(savedInstanceState);

        setTitle(TextUtils.isEmpty(title) ? solid.ren.skinlibrary.b.h.c(R.string.title_check_redo_reason) : title);
        inflateContent(R.layout.dialog_send_to_redo);
        ViewUtils.setupDialog(this);
        // With back-cancel and the close button off, the right button (always set) and the
        // optional left button are the only ways out, and both stop playback before dismissing.
        setCancelable(false);
        setCloseVisible(false);

        messageTv = (TextView) findView(R.id.send_2_redo_message);
        textReasonTv = (TextView) findView(R.id.input_text_send_redo_reason_tv);
        audioReasonTv = (TextView) findView(R.id.input_audio_redo_reason_tv);
        reasonEt = (EditText) findView(R.id.send_2_redo_reason);
        reasonBtn = (ColorFiltButton) findView(R.id.set_redo_reason_btn);
        reasonAgainBtn = (ColorFiltButton) findView(R.id.set_redo_reason_again_btn);
        playAudioBtn = (ImageView) findView(R.id.redo_play_audio_btn);
        durationTv = (TextView) findView(R.id.redo_audio_duration_tv);
        recordingContainer = (LinearLayout) findView(R.id.common_recording_container);
        recordingHint = (TextView) findView(R.id.common_recording_hint);
        micImage = (ImageView) findView(R.id.common_mic_image);

        updateViews();
        // A cancel button is added only for a teacher in sending mode; in every other case confirm
        // is the single button.
        if (AppContext.UserRole.isTeacher() && !TextUtils.isEmpty(homeworkId)) {
            setLeftButtonStyled(solid.ren.skinlibrary.b.h.c(R.string.button_q_xiao),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (audioPlayer != null && audioPlayer.isPlaying()) {
                                audioPlayer.stop();
                            }
                            dismiss();
                        }
                    });
        }
        setRightButtonWithDivider(solid.ren.skinlibrary.b.h.c(R.string.button_q_ding),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (audioPlayer != null && audioPlayer.isPlaying()) {
                            audioPlayer.stop();
                        }
                        // View-only mode makes no network call.
                        if (TextUtils.isEmpty(homeworkId)) {
                            dismiss();
                            return;
                        }
                        redoReason = reasonEt.getText().toString();
                        // Passes audioUrl, so a fresh recording is uploaded and an empty value
                        // sends the text reason with no audio.
                        uploadAndSend(audioUrl);
                    }
                });
    }

    /**
     * A non-empty localPath is uploaded first and sendBackToRedo gets the uploaded URL; an empty
     * one sends with a null audio URL. On either path the listener and dismiss run only when
     * ResponseChecker.check passes, so a failed request leaves the dialog open for another try.
     */
    private void uploadAndSend(String localPath) {

        if (!TextUtils.isEmpty(localPath)) {

            LoadingDialog loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.showProgress();
            ServiceApi.uploadService.uploadAudio(localPath, loadingDialog.getProgressListener(), new DownloadCallback<String>() {
                @Override
                public void onFinish(boolean success, String uploadedUrl) {
                    loadingDialog.hideProgress();
                    // If the upload fails, only a toast is shown: no redo request is sent and the
                    // dialog stays open.
                    if (success) {
                        ServiceApi.homeworkService.sendBackToRedo(homeworkId, redoReason, uploadedUrl, new ServiceCallback<ServiceResponse>() {
                            @Override
                            public void onFinish(ServiceResponse res, Exception e) {
                                if (ResponseChecker.check(getActivity(), res, e, solid.ren.skinlibrary.b.h.c(R.string.message_tst_send_back_redo), true, true)) {

                                    if (listener != null) {
                                        // The audio URL is the second argument and the text reason
                                        // the third, matching the parameter order of
                                        // RedoListener.onRedoSent.
                                        listener.onRedoSent(true, uploadedUrl, redoReason);
                                    }
                                    dismiss();
                                }
                            }
                        });
                    } else {
                        Toast.makeText(getActivity(), solid.ren.skinlibrary.b.h.c(R.string.message_tst_upload_audio_fail),Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            ServiceApi.homeworkService.sendBackToRedo(homeworkId, redoReason, null, new ServiceCallback<ServiceResponse>() {
                @Override
                public void onFinish(ServiceResponse res, Exception e) {
                    if (ResponseChecker.check(getActivity(), res, e, solid.ren.skinlibrary.b.h.c(R.string.message_tst_send_back_redo), true, true)) {

                        if (listener != null) {
                            listener.onRedoSent(true, null, redoReason);
                        }
                        dismiss();
                    }
                }
            });
        }

    }

    /**
     * Fills the reason text, prepares the audio source, and sets editability, the deadline
     * message, labels and visibility from the role and mode.
     */
    private void updateViews() {

        if (!TextUtils.isEmpty(redoReason)) {
            reasonEt.setText(redoReason);
        } else {
            // A hint appears only in view-only mode with no reason; in sending mode the hint is
            // cleared.
            reasonEt.setHint(TextUtils.isEmpty(homeworkId) ? solid.ren.skinlibrary.b.h.c(R.string.description_wu) : "");
        }

        // A given URL is playable at once; otherwise a non-empty localAudioPath is downloaded
        // first, and with neither there is no player.
        if (!TextUtils.isEmpty(audioUrl)) {
            audioPlayer = new AudioButtonController(playAudioBtn, durationTv, audioUrl, R.drawable.ls_voice_shape_three, R.drawable.animate_audio_playing_new);
        } else {
            if (!TextUtils.isEmpty(localAudioPath)) {
                // Disabled until downloadAudio finishes, so the button cannot be pressed while
                // audioPlayer is still null.
                ViewUtils.setEnabled(playAudioBtn, false);
                downloadAudio(localAudioPath);
            }
        }
        // Toggles playback. onAudioPlay(true) fires just before each start, and a click does
        // nothing while no audio is loaded.
        playAudioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (audioPlayer != null) {
                    if (audioPlayer.isPlaying()) {
                        audioPlayer.stop();
                    } else {
                        if (listener != null) {
                            listener.onAudioPlay(true);
                        }
                        audioPlayer.play();
                    }
                }
            }
        });

        // True when either audio source is set. For example, audioUrl "" with localAudioPath
        // "x.amr" gives true, so the play button and duration show.
        boolean needTextReason = !(TextUtils.isEmpty(audioUrl) && TextUtils.isEmpty(localAudioPath));
        boolean needAudioReason = !TextUtils.isEmpty(homeworkId);
        if (AppContext.UserRole.isTeacher()) {
            messageTv.setVisibility(needAudioReason ? View.VISIBLE : View.GONE);
            if (!needAudioReason) {
                // Removing the key listener keeps the text visible but stops typing, which makes
                // the reason read-only in view-only mode.
                reasonEt.setKeyListener(null);
            }
            if (!TextUtils.isEmpty(deadline)) {
                messageTv.setText(DateUtils.formatDeadline(getActivity(), deadline));
            }
            // Re-record drops both audio sources and returns to the record-button layout;
            // audioPlayer is left as it is, but its play button is hidden.
            reasonAgainBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    localAudioPath = "";
                    audioUrl = "";
                    updateViewVisibility(false, needAudioReason);
                }
            });
            // The record button works by touch rather than click, and the finished recording comes
            // back through onAudioRecorded.
            reasonBtn.setOnTouchListener(new RecordTouchListener(getActivity(), recordingContainer, recordingHint, micImage, this));

        } else {
            reasonEt.setKeyListener(null);
        }
        // First flag: a teacher in sending mode (input prompts). Second flag: audio exists.
        updateReasonLabels(needAudioReason && AppContext.UserRole.isTeacher(), needTextReason);
        updateViewVisibility(needTextReason, needAudioReason);

    }

    /**
     * Shows the audio label when the user may record or audio exists; the text of both labels
     * depends on whether the user is entering a reason or only reading one.
     */
    private void updateReasonLabels(boolean needInputText, boolean needInputAudio) {

        audioReasonTv.setVisibility(needInputText || needInputAudio ? View.VISIBLE : View.GONE);
        solid.ren.skinlibrary.b.h.a(textReasonTv, needInputText ? R.string.description_input_redo_reason : R.string.description_text_reason);
        solid.ren.skinlibrary.b.h.a(audioReasonTv, needInputText ? R.string.description_record_redo_reason : R.string.description_audio_reason);
    }

    @Override
    public void onAudioRecorded(String path) {

        // An empty path leaves any earlier audio and the current controls unchanged.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Stored in audioUrl so the confirm handler uploads the recording.
        this.audioUrl = path;
        audioPlayer = new AudioButtonController(playAudioBtn, durationTv, path, R.drawable.ls_voice_shape_three, R.drawable.animate_audio_playing_new);
        boolean needAudioReason = !TextUtils.isEmpty(homeworkId);
        updateViewVisibility(true, needAudioReason);
    }

    @Override
    public void onRecordStart() {

    }

    @Override
    public void onRecordEnd() {

    }

    @Override
    public void onRecordCancel() {

    }

    @Override
    public String getRecordPath() {
        return null;
    }

    //重新下载音频文件
    private void downloadAudio(String localPath) {

        // Shows a blocking loading dialog while the file is fetched at priority. On success the
        // local copy becomes audioUrl and gets its own player.
        LoadingDialog loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.show();
        AppContext.downloadManager.download(localPath, eDownloadQuene.priority, null, null, new DownloadCallback<DownloadResult>() {
            @Override
            public void onFinish(boolean success, DownloadResult result) {
                loadingDialog.dismiss();
                // Re-enabled even on failure; audioPlayer then stays null, so play clicks do
                // nothing.
                ViewUtils.setEnabled(playAudioBtn, true);
                if (success) {
                    audioUrl = result.localPath;
                    audioPlayer = new AudioButtonController(playAudioBtn, durationTv, audioUrl, R.drawable.ls_voice_shape_three, R.drawable.animate_audio_playing_new);
                    boolean needAudioReason = !TextUtils.isEmpty(homeworkId);
                    updateViewVisibility(true, needAudioReason);
                }
            }
        });
    }

    /**
     * The record button shows for a teacher in sending mode with no audio; re-record shows for the
     * same case once audio exists. Play and duration show whenever audio exists. For example,
     * isTeacher with (false, true) shows only the record button.
     */
    private void updateViewVisibility(boolean needTextReason, boolean needAudioReason) {

        reasonBtn.setVisibility(AppContext.UserRole.isTeacher() && !needTextReason && needAudioReason ? View.VISIBLE : View.GONE);
        reasonAgainBtn.setVisibility(AppContext.UserRole.isTeacher() && needTextReason && needAudioReason ? View.VISIBLE : View.GONE);

        playAudioBtn.setVisibility(needTextReason ? View.VISIBLE : View.GONE);
        durationTv.setVisibility(needTextReason ? View.VISIBLE : View.GONE);

    }

    /**
     * Has effect only before the dialog is created, because onCreate reads title once.
     */
    public void setDialogTitle(String title) {
        this.title = title;
    }

    @Override
    public void onPlayerStatusChanged(int duration, ePlayerStatus status) {

    }

    /**
     * onRedoSent is only ever called with success true, after the server accepts the request.
     */
    public interface RedoListener {

        void onRedoSent(boolean success, String redoAudioReason, String redoTextReason);

        void onAudioPlay(boolean success);
    }

    /**
     * Sending or viewing with a remote audio URL; localAudioPath is "", so no download happens.
     */
    public static void showDialog(BaseActivity activity, String title, String homeWorkId, String redoDeadline, String redoReason, String redoAudioReasonUrl, RedoListener listener) {
        RedoWorkcellDialog dialog = new RedoWorkcellDialog(activity, homeWorkId, redoReason, "", redoAudioReasonUrl, redoDeadline, listener);
        dialog.setDialogTitle(title);
        dialog.show();
    }

    /**
     * A null homework id makes this view-only, and the audio argument goes into localAudioPath, so
     * it is downloaded before it can be played.
     */
    public static void showDialog(BaseActivity activity, String title, String redoDeadline, String redoTextReason, String redoaudioReason, RedoListener listener) {
        RedoWorkcellDialog dialog = new RedoWorkcellDialog(activity, null, redoTextReason, redoaudioReason, "", redoDeadline, listener);
        dialog.setDialogTitle(title);
        dialog.show();
    }
}
