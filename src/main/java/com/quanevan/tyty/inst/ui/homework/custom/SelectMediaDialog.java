/*
 * Builds a full-screen picker for the kind of media a task is created from, and reports the chosen
 * mode to a SelectListener as an int code. Which sections appear depends on the constructor flags,
 * the caller's descriptions and the app's PermissionConfig settings. Callers construct the dialog,
 * may call setDescriptions, setStoreEnabled and setLuzhiEnabled, set a listener and then show it;
 * the flags and texts are read only in onCreate, so later changes do not reach a dialog already
 * created. Each button first asks NetworkUtils for runtime permissions, and only a true result
 * reaches the listener. Some choices then dismiss the dialog while others leave it open.
 */
package com.quanevan.tyty.inst.ui.homework.custom;

import android.Manifest;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.NetworkUtils;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ActivityDialog;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.agc.CreateAgcArgs;
import com.zhy.autolayout.AutoLinearLayout;
import solid.ren.skinlibrary.b.h;

/**
 * 创建任务时选择媒体类型的对话框：相册、相机、涂鸦、附件、音频、视频、写作、课程等
 */

public class SelectMediaDialog extends ActivityDialog {

    /**
     * Null keeps the layout's own title text. The three description strings below follow the same
     * rule, and guests never get them applied.
     */
    private String titleText;
    private String imageDesc;
    private String audioDesc;
    private String videoDesc;
    /**
     * Found in onCreate and given their string resources there. The write mode has no
     * caller-supplied description.
     */
    private TextView writeDescView, writeButtonView;
    private SelectMediaDialog.SelectListener listener;
    /**
     * Set through the constructor; setStoreEnabled can also change showAttach before the dialog is
     * shown.
     */
    private boolean showVideoDesc = true, showAudioDesc = true, showWrite = true, showAttach = false;
    private final boolean showPallete;
    /**
     * These three hide flags narrow the dialog to one group of sections; see the visibility rules
     * in onCreate.
     */
    private final boolean hideMode, hideWriteMode;
    private final boolean hideLuzhiMode;
    private final boolean showLesson;

    /**
     * Bundle of nine flags for the options constructor; the static factories below build common
     * sets of them.
     */
    public static class MediaDialogOptions {
        public boolean showPalleteOption, showPhotoOption, showWriteOption, showVideoOption, showAudioOption, showAttachOption, hideModeOption, hideWriteOption;
        private final boolean hideLuzhiOption;

        public MediaDialogOptions(boolean showPalleteOption, boolean showPhotoOption, boolean showWriteOption, boolean showVideoOption, boolean showAudioOption, boolean showAttachOption, boolean hideModeOption, boolean hideWriteOption, boolean hideLuzhiOption) {
            this.showPalleteOption = showPalleteOption;
            this.showVideoOption = showVideoOption;
            this.showPhotoOption = showPhotoOption;
            this.showWriteOption = showWriteOption;
            this.showAudioOption = showAudioOption;
            this.showAttachOption = showAttachOption;
            this.hideModeOption = hideModeOption;
            this.hideWriteOption = hideWriteOption;
            this.hideLuzhiOption = hideLuzhiOption;
        }
    }


    public SelectMediaDialog(BaseActivity activity, boolean showVideoDesc, boolean showPallete, boolean showAttach, boolean showAudioDesc, boolean showWrite, boolean hideMode, boolean hideWriteMode, boolean hideLuzhiMode, boolean showLesson) {
        super(activity, R.style.common_dialog_style);
        this.showVideoDesc = showVideoDesc;
        this.showAudioDesc = showAudioDesc;
        this.showPallete = showPallete;
        this.showAttach = showAttach;
        this.showWrite = showWrite;
        this.hideMode = hideMode;
        this.hideWriteMode = hideWriteMode;
        this.hideLuzhiMode = hideLuzhiMode;
        this.showLesson = showLesson;
    }

    /**
     * Passes the nine option fields to the flag constructor by position, in the order listed here,
     * so each field fills the parameter at the same position in that constructor.
     */
    public SelectMediaDialog(BaseActivity activity, MediaDialogOptions options) {
        this(activity, options.showPalleteOption, options.showPhotoOption, options.showWriteOption,
                options.showVideoOption, options.showAudioOption, options.showAttachOption,
                options.hideModeOption, options.hideWriteOption, options.hideLuzhiOption);
    }

    /**
     * Pallete, photo and video options on, audio on only for non-guests, and everything else off.
     */
    public static MediaDialogOptions createDefaultOptions() {
        return new MediaDialogOptions(true, true, false, true, !AppContext.isGuest(), false, false, false, false);
    }

    /**
     * Only photo, plus pallete when asked for.
     */
    public static MediaDialogOptions createOptions(boolean showPallete) {
        return new MediaDialogOptions(showPallete, true, false, false, false, false, false, false, false);
    }

    public static MediaDialogOptions createEmptyOptions() {
        return new MediaDialogOptions(false, false, false, false, false, false, false, false, false);
    }

    /**
     * Only the attach option on.
     */
    public static MediaDialogOptions createExtraOptions() {
        return new MediaDialogOptions(false, false, false, false, false, true, false, false, false);
    }

    /**
     * Traced through onCreate: showVideoDesc and hideMode are true, so the video mode container
     * stays visible while the image, audio, write and lesson containers are hidden, and the
     * pallete and attach buttons are gone.
     */
    public SelectMediaDialog(BaseActivity activity) {
        this(activity, true, false, false, false, false, true, false, false,false);
    }

    /**
     * Any argument may be null to keep that view's layout text; takes effect only if called before
     * the dialog is created.
     */
    public void setDescriptions(String title, String imageDesc, String audioDesc, String videoDesc) {
        this.titleText = title;
        this.imageDesc = imageDesc;
        this.audioDesc = audioDesc;
        this.videoDesc = videoDesc;
    }

    /**
     * A null listener is allowed; selections are then dropped.
     */
    public void setListener(SelectMediaDialog.SelectListener listener) {
        this.listener = listener;
    }

    /**
     * Listeners receive ordinal() of these constants, so reordering or inserting a constant
     * changes the codes callers switch on: photo 0, capture_photo 1, pallete 2, attach 3, audio 4,
     * capture_video 5, video 6, write 7, lesson 8.
     */
    public enum eSelectMediaMode {photo, capture_photo, pallete, attach, audio, capture_video, video, write,lesson, local_audio, luzhi_video}


    /**
     * Inflates the layout chosen by CreateAgcArgs, applies the texts, computes each section's
     * visibility from the flags and PermissionConfig, and wires every button to its
     * permission-then-notify handler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen(true);
        super.onCreate(savedInstanceState);

        setContentView(CreateAgcArgs.getSelectMediaLayout());
        // Touches outside the dialog window cancel it.
        setCanceledOnTouchOutside(true);

        ViewUtils.setupDialog(this);

        TextView textViewTitle = (TextView) findViewById(R.id.select_media_title);
        // A null titleText leaves the layout title and its background untouched.
        if (titleText != null) {
            textViewTitle.setText(titleText);
            if (!AppContext.isTablet()) {
                h.b((View) textViewTitle, R.drawable.ls_dialog_title_bg_phone);
            }
        }

        // Only tablets wire the close button; on phones the dialog closes through an outside touch
        // or the container touch handler.
        if (AppContext.isTablet()) {
            findViewById(R.id.dialog_close_btn).setOnClickListener(this::onCloseClick);
        }

        TextView textImage = (TextView) findViewById(R.id.select_media_image_desc);
        // Guests keep the layout's default description even when one was supplied.
        if (imageDesc != null && !AppContext.isGuest()) {
            textImage.setText(imageDesc);
        }

        TextView textAudio = (TextView) findViewById(R.id.select_audio_desc);
        if (audioDesc != null && !AppContext.isGuest()) {
            textAudio.setText(audioDesc);
        }

        TextView textVideo = (TextView) findViewById(R.id.select_video_image_desc);
        // The video description additionally needs showVideoDesc.
        if (videoDesc != null && showVideoDesc && !AppContext.isGuest()) {
            textVideo.setText(videoDesc);
        }

        // 录制视频按钮
        ColorFiltButton btnLuziJietisilu = (ColorFiltButton) findView(R.id.jietisilu_media_video_btn);
        AutoLinearLayout layoutLuzhiVideo = (AutoLinearLayout) findView(R.id.luzhi_video_mode_container);
        // Made visible only when the screen-recording permission and setLuzhiEnabled(true) both
        // hold. Nothing here sets it GONE, so otherwise it keeps its layout visibility, and
        // luzhiEnabled must be set before the dialog is shown.
        if (AppContext.PermissionConfig.hasSreenRecInCustomWork && luzhiEnabled) {
            layoutLuzhiVideo.setVisibility(View.VISIBLE);
        }

        // Wired whether or not its container is visible; it reports with no permission request and
        // leaves the dialog open.
        btnLuziJietisilu.setOnClickListener(this::onVideoModeClick);

        LinearLayout videoModeContainer = (LinearLayout) findViewById(R.id.select_media_video_mode_container);
        LinearLayout imageContainer = (LinearLayout) findViewById(R.id.select_media_image_container);
        LinearLayout audioContainer = (LinearLayout) findViewById(R.id.select_media_audio_container);
        LinearLayout writeContainer = (LinearLayout) findViewById(R.id.select_media_write_container);

        LinearLayout lesson_mode= (LinearLayout) findViewById(R.id.select_media_lesson_container);
        AutoLinearLayout content = (AutoLinearLayout) findViewById(R.id.dialog_main_layout_content);
        content.setMinimumWidth(com.zhy.autolayout.c.b_2.a(700));
        View btnImage = findViewById(R.id.select_media_photo_btn);
        View btnPhoto = findViewById(R.id.select_media_capture_photo_btn);
        View btnPallete = findViewById(R.id.select_media_pallete_btn);
        View btnAttach = findViewById(R.id.select_media_attach_btn);


        View btnAudioMode = findViewById(R.id.select_audio_btn);
        View btnLocalAudio = findViewById(R.id.select_local_audio_btn);
        View btnVideoMode = findViewById(R.id.select_media_video_btn);
        View btnShootVideoMode = findViewById(R.id.select_media_shoot_vedio_btn);
        writeDescView = (TextView) findView(R.id.select_write_desc);
        writeButtonView = (TextView) findView(R.id.select_media_write_btn);
        writeDescView.setText(h.c(R.string.description_xzms_sub));
        writeButtonView.setText(h.c(R.string.description_write));

        // 音频模式
        textAudio.setVisibility(showAudioDesc ? View.VISIBLE : View.GONE);
        // Guests never see the pallete button, whatever showPallete says.
        btnPallete.setVisibility(showPallete && !AppContext.isGuest() ? View.VISIBLE : View.GONE);
        btnAttach.setVisibility(showAttach ? View.VISIBLE : View.GONE); // 附件
        // 音频模式：根据权限与当前配置决定是否显示
        audioContainer.setVisibility(AppContext.PermissionConfig.hasAudioMode && showAudioDesc && !hideWriteMode && !hideMode && !hideLuzhiMode && (AppContext.PermissionConfig.myMaterialLibrary == null || AppContext.PermissionConfig.myMaterialLibrary.isEnabled()) ? View.VISIBLE : View.GONE);// 音频模式
        // Write needs hasWritingMode and NoHasSpecialWritingMode for the user role, then showWrite
        // or hideWriteMode, and neither hideMode nor hideLuzhiMode, so hideWriteMode turns write
        // on rather than off. The audio rule above needs hasAudioMode, showAudioDesc, none of the
        // three hide flags, and a null or enabled material library.
        writeContainer.setVisibility(AppContext.PermissionConfig.hasWritingMode && AppContext.PermissionConfig.NoHasSpecialWritingMode(AppContext.UserRole) && (showWrite || hideWriteMode) && !hideMode && !hideLuzhiMode ? View.VISIBLE : View.GONE);// 写模式
        // Video needs showVideoDesc or hideMode, and neither hideWriteMode nor hideLuzhiMode.
        // Example with only hideWriteMode true: the image, video and audio sections go GONE and
        // write alone can remain.
        videoModeContainer.setVisibility(((showVideoDesc || hideMode) && !hideWriteMode) && !hideLuzhiMode ? View.VISIBLE : View.GONE);
        // Example with only hideMode true: image, audio and write go GONE while video stays,
        // because hideMode alone satisfies the video rule.
        imageContainer.setVisibility(!hideWriteMode && !hideMode ? View.VISIBLE : View.GONE);
        // The chosen layout may have no lesson section; findViewById then gives null and lesson
        // setup is skipped.
        if (lesson_mode!=null) {
            lesson_mode.setVisibility(showLesson? View.VISIBLE : View.GONE);
            findView(R.id.select_lesson_btn).setOnClickListener(this::onLessonClick);
        }
        btnAudioMode.setOnClickListener(this::onAudioClick);
        // The local audio button depends only on hasSelectLocalMusic, and it sits inside whatever
        // the audio container shows.
        btnLocalAudio.setVisibility(AppContext.PermissionConfig.hasSelectLocalMusic ? View.VISIBLE : View.GONE);
        btnLocalAudio.setOnClickListener(this::onLocalAudioClick);
        findView(R.id.select_media_write_btn).setOnClickListener(this::onWriteClick);
        btnImage.setOnClickListener(this::onPhotoClick);
        btnPhoto.setOnClickListener(this::onCapturePhotoClick);
        btnVideoMode.setOnClickListener(this::onVideoClick);
        btnShootVideoMode.setOnClickListener(this::onShootVideoClick);
        btnPallete.setOnClickListener(this::onPalleteClick);
        btnAttach.setOnClickListener(this::onAttachClick);

        // Touches on the container that no child consumes close the dialog; see onDialogTouch.
        findViewById(R.id.select_media_dialog_container).setOnTouchListener(this::onDialogTouch);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * Reports the recording mode directly, with no permission request and no dismiss, so the
     * dialog stays open.
     */
    private void onVideoModeClick(View view) {
        // 录制视频模式的回调值为 9
        notifySelected(9);
    }
    /**
     * Uses the two-argument requestPermissions with no explicit permission list; a false result
     * does nothing and the dialog stays open.
     */
    private void onLessonClick(View view) {
        //上传课程
        NetworkUtils.Companion.requestPermissions(getActivity(),this::onLessonResult);
    }

    /**
     * Lesson does not dismiss the dialog after reporting.
     */
    private void onLessonResult(boolean result) {
        if (result)
            notifySelected(eSelectMediaMode.lesson.ordinal());
    }

    /**
     * Asks for microphone and storage read; audio is reported and the dialog closed only on a true
     * result.
     */
    private void onAudioClick(View view) {
        NetworkUtils.Companion.requestPermissions(getActivity(),
                new String[]{
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                }, this::onAudioResult);
    }

    private void onAudioResult(boolean result) {
        if (result) {
            notifySelected(eSelectMediaMode.audio.ordinal());
            dismiss();
        }
    }

    /**
     * Same permissions as recording audio, but a true result reports the local-audio code instead.
     */
    private void onLocalAudioClick(View view) {
        NetworkUtils.Companion.requestPermissions(getActivity(),
                new String[]{
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                }, this::onLocalAudioResult);
    }

    private void onLocalAudioResult(boolean result) {
        if (result) {
            // 本地音频模式的回调值为 10
            notifySelected(10);
            dismiss();
        }
    }

    private void onWriteClick(View view) {
        NetworkUtils.Companion.requestPermissions(getActivity(), this::onWriteResult);
    }

    /**
     * A false result leaves the dialog open for another choice.
     */
    private void onWriteResult(boolean result) {
        if (result) {
            notifySelected(eSelectMediaMode.write.ordinal());
            dismiss();
        }
    }

    private void onPhotoClick(View view) {
        NetworkUtils.Companion.requestPermissions(getActivity(), this::onPhotoResult);
    }

    private void onPhotoResult(boolean result) {
        if (result) {
            notifySelected(eSelectMediaMode.photo.ordinal());
            dismiss();
        }
    }

    /**
     * Camera plus storage read before reporting capture_photo.
     */
    private void onCapturePhotoClick(View view) {
        NetworkUtils.Companion.requestPermissions(getActivity(),
                new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                }, this::onCapturePhotoResult);
    }

    private void onCapturePhotoResult(boolean result) {
        if (result) {
            notifySelected(eSelectMediaMode.capture_photo.ordinal());
            dismiss();
        }
    }

    private void onVideoClick(View view) {
        NetworkUtils.Companion.requestPermissions(getActivity(),this::onVideoResult);
    }

    /**
     * Video reports without dismissing, so the dialog remains on screen after the listener runs.
     */
    private void onVideoResult(boolean result) {
        if (result) {
            notifySelected(eSelectMediaMode.video.ordinal());
        }
    }

    /**
     * Shooting video needs camera, microphone and storage read.
     */
    private void onShootVideoClick(View view) {
        NetworkUtils.Companion.requestPermissions(getActivity(),
                new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                }, this::onShootVideoResult);
    }

    /**
     * Like video, capture_video does not dismiss.
     */
    private void onShootVideoResult(boolean result) {
        if (result) {
            notifySelected(eSelectMediaMode.capture_video.ordinal());
        }
    }

    private void onPalleteClick(View view) {
        NetworkUtils.Companion.requestPermissions(getActivity(), this::onPalleteResult);
    }

    private void onPalleteResult(boolean result) {
        if (result) {
            notifySelected(eSelectMediaMode.pallete.ordinal());
            dismiss();
        }
    }

    private void onAttachClick(View view) {
        NetworkUtils.Companion.requestPermissions(getActivity(), this::onAttachResult);
    }

    /**
     * Attach also leaves the dialog open.
     */
    private void onAttachResult(boolean result) {
        if (result) {
            notifySelected(eSelectMediaMode.attach.ordinal());
        }
    }

    /**
     * Returning true on ACTION_DOWN makes the view receive the matching ACTION_UP, and the UP then
     * dismisses. Every other action returns false.
     */
    private boolean onDialogTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP: {
                dismiss();
                break;
            }
        }
        return false;
    }

    /**
     * With a null listener the choice is dropped, and the calling handler still dismisses where it
     * would.
     */
    private void notifySelected(int index) {
        if (listener != null) {
            listener.onClick(index);
        }
    }

    /**
     * Receives eSelectMediaMode ordinals, or the literal codes used by the recording and
     * local-audio handlers.
     */
    public interface SelectListener {
        void onClick(int index);
    }

    /**
     * Turns the store (attach, position 3) option on or off. Like the other flags it is read only
     * in onCreate, so call it before the dialog is shown.
     */
    public void setStoreEnabled(boolean storeEnabled) {
        this.showAttach = storeEnabled;
    }

    /**
     * Off unless setLuzhiEnabled(true) is called before onCreate; together with the
     * screen-recording permission it gates the recording section.
     */
    private boolean luzhiEnabled;

    public void setLuzhiEnabled(boolean luzhiEnabled) {
        this.luzhiEnabled = luzhiEnabled;
    }
}
