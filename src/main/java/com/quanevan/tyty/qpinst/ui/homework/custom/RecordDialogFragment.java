/*
 * Bottom-sheet dialog that records one audio take, lets the user play it back, and hands its file
 * path to a RecordCallback on submit. The first tap on the record button mutes app volume through
 * AppContext.volumeSettings and asks for RECORD_AUDIO. On grant it creates a PauseablePageRecorder
 * writing to a UUID-named file in the record directory. The cancel and OK check boxes change
 * meaning with state: while no player exists they pause, resume or finish the recording; once
 * finishing has saved the take and built a PlayHelper, they discard or submit it. Every dismissal
 * releases the recorder and player, restores the saved volume and calls onRecordClosed.
 */
package com.quanevan.tyty.qpinst.ui.homework.custom;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.NetworkUtils;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltCheckBox;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.model.photoshow.RecorderListener;
import com.quanevan.tyty.commonqp.customview.ConfirmDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.review.PauseablePageRecorder;
import com.quanevan.tyty.inst.ui.homework.custom.PlayAudioListener;
import com.quanevan.tyty.inst.ui.homework.custom.PlayHelper;
import com.quanevan.tyty.inst.ui.homework.custom.ePlayAudioActionType;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.UUID;

import solid.ren.skinlibrary.b.h;

/**
 * Its RecorderListener overrides are all empty; the only event it reacts to is PlayAudioListener's
 * playback action.
 */
public class RecordDialogFragment extends BottomSheetDialogFragment implements RecorderListener, PlayAudioListener {


    /**
     * Starts the first recording; after a take is saved it becomes the play/pause toggle.
     */
    private ColorFiltImageView recordButton;
    private TextView stateText;
    private RelativeLayout recordContainer;
    /**
     * Pauses or resumes while recording; once a player exists it stops playback and closes the
     * dialog.
     */
    private ColorFiltCheckBox cancelCheckBox;
    /**
     * Finishes and saves the recording; once a player exists it submits the take.
     */
    private ColorFiltCheckBox okCheckBox;
    /**
     * Pulsed by startPulseAnimation while recording and faded out by hideSpreadView.
     */
    private ImageView spreadView;
    private View closeButton;

    /**
     * Holds the re-record image and the recording indicator; visible from initViews on, and shown
     * again when an AddAudio recording resumes.
     */
    private AutoRelativeLayout startRecordLayout;
    private ImageView startRecordImg;
    private ImageView recordingAnimView;
    private AnimationDrawable recordAnim;


    /**
     * Text put into stateText when the views are built; resetToRecording replaces it.
     */
    private static final int hintResId = R.string.description_djksly;

    /**
     * -1 means no volume has been captured yet. initViews stores the app volume here before any
     * tap can mute it, and onDismiss restores it only when it is 0 or more.
     */
    private int savedVolume = -1;

    private BaseActivity activity;
    /**
     * Null until permission is first granted. Once set, the record button switches from starting a
     * take to playback, and the check boxes switch to recording controls.
     */
    private PauseablePageRecorder recorder;
    /**
     * Set only when saveRecord reports success.
     */
    private String audioPath;
    /**
     * Non-null only after a successful save; while set, cancel discards and OK submits instead of
     * driving the recorder.
     */
    private PlayHelper audioPlayer;

    private RecordCallback callback;


    /**
     * Set while the pulse runs; stopPulseAnimation cancels it and clears it to null.
     */
    private AnimatorSet pulseAnimator;

    /**
     * Chooses how a paused recording resumes in onPauseResumeClick: OnlyAudio brings back the
     * pulse and record controls, while AddAudio switches to the start-record layout.
     */
    private RecordModel recordModel=RecordModel.AddAudio;
    private boolean allowReRecord = false;

    private boolean dismissAfterAction = true;

    /**
     * Leaves activity null; onCreate then falls back to the host activity.
     */
    public RecordDialogFragment() {
    }

    /**
     * The given activity is used for the recorder, the confirm dialog and message-listener
     * registration.
     */
    public RecordDialogFragment(BaseActivity activity0) {
        activity = activity0;
    }

    public void setRecordModel(RecordModel recordModel) {
        this.recordModel = recordModel;
    }


    public void setAllowReRecord(boolean allow) {
        allowReRecord = allow;
    }

    public void setCallback(RecordCallback callback0) {
        callback = callback0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
        // The no-arg constructor leaves activity unset. The cast throws ClassCastException if the
        // host is not a BaseActivity.
        if (activity == null) {
            activity = (BaseActivity) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_dialog_record, container, false);
    }

    public enum RecordModel{
        AddAudio,
        OnlyAudio;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back presses and outside taps then leave the sheet open, so it closes only through
        // dismiss.
        if (getDialog() != null) {
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
        }

        initViews(view);
    }

    private void initViews(View rootView) {

        closeButton = rootView.findViewById(R.id.dialog_close_btn);
        recordContainer = rootView.findViewById(R.id.record_container);
        spreadView=rootView.findViewById(R.id.record_spread_view);
        recordButton = rootView.findViewById(R.id.record_btn);
        recordButton.setHasAudio(false);
        cancelCheckBox = rootView.findViewById(R.id.record_cancel_tv);
        okCheckBox = rootView.findViewById(R.id.record_OK_tv);
        stateText = rootView.findViewById(R.id.record_state_tv);
        stateText.setText(h.c(hintResId));


        // Captured before any tap mutes the app, so every restore returns to the volume in effect
        // when the dialog opened.
        savedVolume = AppContext.volumeSettings.getVolume();

        h.a(recordButton, R.drawable.icon_agc_record_n_portrait);

        //开始录制
        startRecordLayout = rootView.findViewById(R.id.edit_content_start_record);
        startRecordLayout.setVisibility(View.VISIBLE);
        startRecordImg = rootView.findViewById(R.id.edit_content_start_record_img);
        recordingAnimView = rootView.findViewById(R.id.edit_content_recording_anim);
        recordAnim = (AnimationDrawable) h.b(R.drawable.animation_recordbar_record);
        recordButton.setOnClickListener(this::onRecordButtonClick);
        cancelCheckBox.setOnClickListener(this::onPauseResumeClick);
        okCheckBox.setOnClickListener(this::onOkClick);
        startRecordImg.setOnClickListener(this::onReRecordClick);
        closeButton.setOnClickListener(this::onCloseClick);

        // Message id 80 is routed to onMicrophoneBusy, which shows a toast only while recording.
        activity.addMessageListener(80, this::onMicrophoneBusy);
    }

    /**
     * The first tap, with no recorder yet, mutes, asks for permission and records on grant. Later
     * taps toggle playback, but they do nothing until a save has produced audioPlayer. Example:
     * the user records, taps OK and the save succeeds; a tap here now plays and calls
     * showPausedState, and a second tap pauses and calls showPlayState.
     */
    private void onRecordButtonClick(View v) {

        if (recorder == null) {
            // Muted before the permission prompt; on denial startRecordingIfGranted puts
            // savedVolume back.
            AppContext.volumeSettings.setVolume(0);
            NetworkUtils.instance.requestPermissions(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO},
                    hasPermissions -> startRecordingIfGranted(hasPermissions));
        } else {
            //play or pause
            if (audioPlayer != null) {
                if (audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                    showPlayState();
                } else {
                    audioPlayer.play();
                    showPausedState();
                }

                cancelCheckBox.setText(h.c(R.string.button_q_xiao));
                okCheckBox.setText(h.c(R.string.button_submit));
            }
        }
    }



    /**
     * Each grant builds a new recorder on a freshly UUID-named file, so repeated takes get
     * distinct file names.
     */
    private void startRecordingIfGranted(boolean hasPermissions){
        if (hasPermissions) {
            String audioFileNameFull = AppContext.settings.recordDir + "audio_"
                    + UUID.randomUUID().toString() + PauseablePageRecorder.FILE_EXTENSION;
            recorder = new PauseablePageRecorder(activity, audioFileNameFull, this, false, 1);
            startPulseAnimation();
            showRecordState();
            recorder.start(0, null);

            cancelCheckBox.setText(h.c(R.string.button_ztly));
            okCheckBox.setText(h.c(R.string.button_jsly));
        } else {
            AppContext.volumeSettings.setVolume(savedVolume);
        }
    }

    /**
     * With a player: stop playback and close, and dismiss then releases the recorder and player.
     * While recording: pause and relabel the boxes as continue/finish. While paused: resume, with
     * the UI chosen by recordModel. With neither a player nor a recorder, the tap does nothing.
     */
    private void onPauseResumeClick(View v) {
        if (audioPlayer != null) {
            audioPlayer.stop();
            if (dismissAfterAction) {
                dismiss();
            }
        } else if (recorder != null) {
            if (recorder.isRecording()) {
                stopPulseAnimation();
                recorder.pause();

                cancelCheckBox.setText(h.c(R.string.button_jxly));
                okCheckBox.setText(h.c(R.string.button_jsly));
            } else {
                // OnlyAudio resumes the way the first start does: pulse, record state, and
                // pause/finish labels.
                if ((recordModel==RecordModel.OnlyAudio)) {
                    startPulseAnimation();
                    showRecordState();
                    recorder.start(0, null);

                    cancelCheckBox.setText(h.c(R.string.button_ztly));
                    okCheckBox.setText(h.c(R.string.button_jsly));
                } else {
                    // AddAudio resumes without the pulse: it hides the record controls and shows
                    // the start-record layout with recordAnim running.
                    recorder.start(0, null);
                    recordContainer.setVisibility(View.GONE);
                    recordAnim.start();
                    startRecordLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * With a saved player, it passes audioPath to the callback and closes. With only a recorder,
     * it restores volume, pauses if needed and calls saveRecord; the player is created later in
     * onRecordSaved.
     */
    private void onOkClick(View v) {
        if (audioPlayer != null) {
            audioPlayer.stop();


            callback.onRecordSubmitted(audioPath);
            dismiss();
        } else if (recorder != null) {
            // Restored here because playback follows; onDismiss restores it again on close.
            AppContext.volumeSettings.setVolume(savedVolume);

            stopPulseAnimation();
            showPlayState();
            // Only pauses; the recorder is stopped solely in dismiss.
            if (recorder.isRecording()) {
                recorder.pause();
            }
            setRecorderCallback();

            cancelCheckBox.setText(h.c(R.string.button_q_xiao));
            okCheckBox.setText(h.c(R.string.button_submit));
        }
    }

    /**
     * With no recorder, this mutes, asks for RECORD_AUDIO and then starts a fresh take. Otherwise it pauses any recording and
     * shows the record controls again.
     */
    private void onReRecordClick(View v) {
        if (recorder == null) {
            AppContext.volumeSettings.setVolume(0);
            NetworkUtils.instance.requestPermissions(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO},
                    hasPermissions -> {
                        if (hasPermissions) {
                            resetToRecording();
                        } else {
                            AppContext.volumeSettings.setVolume(savedVolume);
                        }
                    });
            return;
        }
        if (recorder.isRecording()) {
            stopPulseAnimation();
            recorder.pause();
        }
        // Brings back the record controls hidden by an AddAudio resume or by resetToRecording,
        // labelled for a paused recording.
        recordContainer.setVisibility(View.VISIBLE);

        cancelCheckBox.setText(h.c(R.string.button_jxly));
        okCheckBox.setText(h.c(R.string.button_jsly));

        recordAnim.stop();
        startRecordLayout.setVisibility(View.GONE);
    }

    private void onCloseClick(View v) {
        // Only a running recording asks for confirmation; paused or saved takes close at once.
        if (recorder != null && recorder.isRecording()) {
            ConfirmDialog.create(activity).setTitleVisibility(View.GONE).setMessage(h.c(R.string.message_quit_is_recording))
                    .setCancelText(R.string.button_q_xiao)
                    .setConfirmButton(h.c(R.string.button_q_ding), this::onQuitConfirmed)
                    .show();
        } else {
            dismiss();
        }
    }

    private void onQuitConfirmed(View v) {
        dismiss();
    }

    /**
     * Ignores the message unless a recording is running; the toast text is formatted with the app
     * name.
     */
    private void onMicrophoneBusy(int messageId, Object msgData) {
        if (activity != null && isRecording()) {
            ToastUtils.show(activity, String.format(h.c(R.string.description_microphone_use_for_app), AppContext.settings.appName));
        }
    }


    /**
     * Calls saveRecord and passes its FinishCallback result to onRecordSaved.
     */
    private void setRecorderCallback() {
        if (recorder != null) {
            recorder.saveRecord((FinishCallback) aBoolean -> {
                onRecordSaved(aBoolean);
            });
        }
    }

    /**
     * On failure nothing changes: audioPlayer stays null, so the record button stays inert and the
     * next OK saves again.
     */
    private void onRecordSaved(boolean isSuccess) {
        if (isSuccess) {
            // Read from the recorder at save time; the same path goes to the player and later to
            // onRecordSubmitted.
            audioPath = recorder.getFilePath();
            audioPlayer = new PlayHelper(this, audioPath);
        }
    }

    /**
     * Reached only when no recorder exists. It hides the record controls, fades spreadView, shows
     * the recording indicator loaded by Glide and starts a new recorder at once, without the pulse
     * or the label changes that startRecordingIfGranted applies.
     */
    protected void resetToRecording() {
        recordContainer.setVisibility(View.GONE);
        h.a(spreadView, R.drawable.ls_icon_read_speak);
        hideSpreadView();
        startRecordLayout.setVisibility(View.VISIBLE);
        recordingAnimView.setVisibility(View.VISIBLE);
        Glide.with(activity).load(Integer.valueOf(R.drawable.ani_record_audio_portrait)).into(recordingAnimView);

        stateText.setVisibility(View.VISIBLE);
        stateText.setText(h.c(R.string.description_lyz));

        String audioFileNameFull = AppContext.settings.recordDir + "audio_"
                + UUID.randomUUID().toString() + PauseablePageRecorder.FILE_EXTENSION;
        recorder = new PauseablePageRecorder(activity, audioFileNameFull, this, false, 1);
        recorder.start(0, null);
    }
    /**
     * Fades spreadView from opaque to transparent over 1000 ms with acceleration. The listener
     * makes it visible on start and sets it to GONE whether the fade ends or is cancelled, so it
     * is never left half-faded.
     */
    public void hideSpreadView(){
        // Cancels only a view Animation; property animators such as the pulse set are not affected
        // by this.
        if (spreadView.getAnimation() != null) {
            spreadView.getAnimation().cancel();
        }
        ObjectAnimator spreadAnimator1;
        spreadAnimator1 = ObjectAnimator.ofFloat(spreadView, "alpha", 1f, 0f);
        spreadAnimator1.setDuration(1000);
        spreadAnimator1.setInterpolator(new AccelerateInterpolator());
        spreadAnimator1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animator) {
                super.onAnimationCancel(animator);
                spreadView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                spreadView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                spreadView.setVisibility(View.VISIBLE);
            }
        });
        spreadAnimator1.start();
    }

    /**
     * The three state helpers differ only in the drawable passed to h.a; each one makes the record
     * controls visible.
     */
    private void showRecordState() {
        h.a(recordButton, R.drawable.icon_agc_record_n_portrait);
        recordContainer.setVisibility(View.VISIBLE);
    }

    private void showPlayState() {
        h.a(recordButton, R.drawable.icon_agc_play_n_portrait);
        recordContainer.setVisibility(View.VISIBLE);
    }

    private void showPausedState() {
        h.a(recordButton, R.drawable.icon_agc_play_s_portrait);
        recordContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Runs scaleX and scaleY from 1 to 2 and alpha from 1 to 0.2 together, each over 700 ms and
     * restarting without end. spreadView keeps growing and fading until the set is cancelled.
     */
    private void startPulseAnimation() {
        h.a(recordButton, R.drawable.icon_agc_record_n_portrait);

        ObjectAnimator spreadAnimator1;
        spreadAnimator1 = ObjectAnimator.ofFloat(spreadView, "scaleX", 1.0f, 2.0f);
        spreadAnimator1.setDuration(700);
        spreadAnimator1.setRepeatCount(ValueAnimator.INFINITE);//无限循环动画
        spreadAnimator1.setRepeatMode(ValueAnimator.RESTART);//循环模式
        ObjectAnimator spreadAnimator2 = ObjectAnimator.ofFloat(spreadView, "scaleY", 1.0f, 2.0f);
        spreadAnimator2.setDuration(700);
        spreadAnimator2.setRepeatCount(ValueAnimator.INFINITE);//无限循环动画
        spreadAnimator2.setRepeatMode(ValueAnimator.RESTART);//循环模式
        ObjectAnimator spreadAnimator3;
        spreadAnimator3 = ObjectAnimator.ofFloat(spreadView, "alpha", 1f, 0.2f);
        spreadAnimator3.setDuration(700);
        spreadAnimator3.setRepeatCount(ValueAnimator.INFINITE);//无限循环动画
        spreadAnimator3.setRepeatMode(ValueAnimator.RESTART);//循环模式

        spreadView.setVisibility(View.VISIBLE);
        // Stored so that stopPulseAnimation and dismiss can cancel it.
        pulseAnimator = new AnimatorSet();
        pulseAnimator.play(spreadAnimator1).with(spreadAnimator2).with(spreadAnimator3);
        pulseAnimator.start();
    }

    /**
     * Scale is reset to 1 because cancelling an animator leaves its properties at their current
     * values; alpha is not reset, but the view is hidden. Clearing the field means a repeated call
     * only hides the view.
     */
    private void stopPulseAnimation() {
        if (pulseAnimator != null) {
            spreadView.setScaleX(1);
            spreadView.setScaleY(1);
            pulseAnimator.cancel();
            pulseAnimator = null;
        }
        spreadView.setVisibility(View.GONE);
        h.a(recordButton, R.drawable.icon_agc_record_n_portrait);
    }

    /**
     * Stops the pulse before closing. Any recorder is released, and stopped first if it is still
     * recording; so is the player of a saved take.
     */
    @Override
    public void dismiss() {
        // Cancels without clearing the field, unlike stopPulseAnimation.
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }
        super.dismiss();

        if (recorder != null) {
            if (recorder.isRecording()) {
                recorder.stop();
            }
            recorder.release();
        }
        if (audioPlayer != null) {
            audioPlayer.release();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Skips the restore when initViews never ran and savedVolume is still -1.
        if (savedVolume >= 0) {
            AppContext.volumeSettings.setVolume(savedVolume);
        }

        // Runs on every dismissal, including right after onRecordSubmitted, so a caller gets
        // onRecordClosed after a submit as well.
        if (callback != null) {
            callback.onRecordClosed();
        }
    }

    /**
     * Also checked by onMicrophoneBusy; false before permission is granted.
     */
    public boolean isRecording() {
        return (recorder != null && recorder.isRecording());
    }


    @Override
    public void onPlayAudioAction(ePlayAudioActionType actionType) {
        showPlayState();
    }

    @Override
    public void onRecordTimeChanged(String durationStr) {

    }

    @Override
    public void onRecordStart(boolean success) {

    }

    @Override
    public void onRecordStop(boolean success) {

    }

    @Override
    public void onRecordProgress(int count) {

    }

    @Override
    public void onVolumeChanged(int volume) {

    }

    @Override
    public void onRecordReleased() {

    }

    /**
     * onRecordSubmitted receives the saved file path; onRecordClosed fires on every dismissal,
     * with or without a submit.
     */
    public interface RecordCallback {
        void onRecordSubmitted(String audioPath);
        void onRecordClosed();
    }

}
