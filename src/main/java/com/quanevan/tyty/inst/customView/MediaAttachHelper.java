/*
 * Collects a verdict's audio recording, image list and video attachment, and mirrors their state
 * into a VGAContent view. All media entries live in a VerdictMediaManager: picker, upload and
 * recorder callbacks add to its lists, then refresh the image adapter, the video thumbnail or the
 * audio player, and show or hide the add buttons. Recording alternates between starting a
 * PauseablePageRecorder and pausing it behind a RemarkDialog, which either resumes it or saves it
 * and loads it into a PlayHelper. initImageList must run before setVerdict, refreshAll or any
 * image pick, because recordList is created there.
 */
package com.quanevan.tyty.inst.customView;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.FileUtils;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.common.cominterface.ResultCallback2;
import com.quanevan.service.media.model.eFileType;
import com.quanevan.service.social.model.evaluatecenter.Verdict;
import com.quanevan.service.social.model.evaluatecenter.VerdictImg;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.photoshow.PhotoShowListener;
import com.quanevan.tyty.common.ui.base.LectureAdapter;
import com.quanevan.tyty.common.ui.base.ListItemBinder;
import com.quanevan.tyty.common.ui.common.ActionSheetDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.MediaPickerHelper;
import com.quanevan.tyty.inst.customView.review.PauseablePageRecorder;
import com.quanevan.tyty.inst.ui.course.remark.RemarkContentImageCell;
import com.quanevan.tyty.inst.ui.course.remark.RemarkDialog;
import com.quanevan.tyty.inst.ui.homework.custom.AgcMediaHelper;
import com.quanevan.tyty.inst.ui.homework.custom.CustomAttachesActivity;
import com.quanevan.tyty.inst.ui.homework.custom.PlayAudioListener;
import com.quanevan.tyty.inst.ui.homework.custom.PlayHelper;
import com.quanevan.tyty.inst.ui.homework.custom.SelectMediaDialog;
import com.quanevan.tyty.inst.ui.homework.custom.ePlayAudioActionType;

import solid.ren.skinlibrary.b.h;

import java.util.List;
import java.util.UUID;

public class MediaAttachHelper implements PhotoShowListener {
    /**
     * Created in initImageList; refreshImages calls into it, so it must exist before images are
     * refreshed.
     */
    protected LectureAdapter recordList;
    /**
     * Owns the image, video and audio lists; every add or remove in this class goes through its
     * getters.
     */
    final private VerdictMediaManager verdictHolder;
    /**
     * A new instance is made for each fresh recording and kept across pause, resume and save.
     */
    private PauseablePageRecorder recorder;

    /**
     * Uploads the files picked for the camera and gallery options before they are added to the
     * video list.
     */
    private ActionSheetDialog uploader;

    /**
     * Path of the audio last loaded or saved; reset blanks it.
     */
    private String audioPath;
    private PlayHelper playHelper;
    private VGAContent content;

    /**
     * The add-image button is hidden once the image count reaches this value, and the value is
     * also passed to the image pickers.
     */
    private int maxImages = 9;
    private int maxVideos = 1;

    public MediaAttachHelper(VGAContent content){
        this.content = content;

        verdictHolder = new VerdictMediaManager(this.content.getActivity());

        {
            uploader = new ActionSheetDialog();
        }
    }
    //region field
    public void setVerdict(Verdict verdict){
        // A null verdict downloads an empty Verdict with no callback, so no refresh follows.
        // Otherwise refreshAll runs when the download reports back, whatever the finished flag
        // says.
        if (verdict == null)
            verdictHolder.downloadMedia(new Verdict(), null);
        else
            verdictHolder.downloadMedia(verdict, finished -> onRefreshCallback(finished));
    }

    private void onRefreshCallback(boolean finish) {
        this.refreshAll();
    }
    //endregion

    public void toggleRecord(BaseActivity activity) {
        // With no recorder, or one that reports it is not recording, a new file named with a
        // random UUID under the audio record directory is recorded. Otherwise the recording is
        // paused and a RemarkDialog asks whether to keep it.
        if (this.recorder == null || !recorder.isRecording()) {
            content.resetPlayState();

            content.onRecordStart();
            // This local shadows the field; the field is only set once a save succeeds.
            String audioPath = AppContext.AppModules.audioRecordDir + "audio_" + UUID.randomUUID().toString() + PauseablePageRecorder.FILE_EXTENSION;

            this.recorder = new PauseablePageRecorder(activity, audioPath, this, false, 1);
            this.recorder.start(0, null);

        } else {
            recorder.pause();

            content.onRecordPause();

            final RemarkDialog remarkDialog = new RemarkDialog(activity);
            remarkDialog.setCancelListener((v)->onRecordCancel(remarkDialog, v));
            remarkDialog.setOkListener((v)->onRecordConfirm(remarkDialog, v));
            remarkDialog.show();
        }
    }

    /**
     * Cancel closes the dialog and calls start(0, null) again on the same recorder, telling
     * content that recording has begun.
     */
    private void onRecordCancel(RemarkDialog dialog, View v){
        dialog.dismiss();

        content.onRecordStart();
        recorder.start(0, null);
    }

    private void onRecordConfirm(RemarkDialog dialog, View v){
        dialog.dismiss();
        // Recording may have resumed since the pause, so it is paused again before saving.
        if (recorder.isRecording()){
            recorder.pause();
        }

        saveRecording();
    }

    /**
     * With no PlayHelper, which exists only after loadAudio has received a path, a toast is shown
     * and the case is logged.
     */
    public void playOrPause(BaseActivity activity) {
        // 音频播放
        if (playHelper != null) {
            if (playHelper.isPlaying()) {
                playHelper.pause();
            } else {
                playHelper.play();
            }
        } else {
            ToastUtils.makeText(activity, h.c(R.string.message_tst_download_record_fail), Toast.LENGTH_SHORT).show();
            LSLogUtils.d("mPlayHelper == null");
        }
    }

    //region playback功能;
    public void reset(){
        // Only the audio is cleared: playback stops, the audio list empties and the audio UI is
        // hidden, while images and videos are kept.
        if(playHelper != null && playHelper.isPlaying()){
            playHelper.stop();
        }
        verdictHolder.getAudioFiles().clear();

        audioPath = "";

        content.setAudioExists(false);
    }

    public void onSeekChanged(SeekBar seekBar, int progress) {
        // Progress is a percentage of the duration; for example, progress 25 of an 80000 duration
        // seeks to 20000.
        playHelper.seekTo(progress * playHelper.getDuration() / 100, playHelper.getDuration(), false);   //这地方有可能为空
        content.setPlaying(playHelper.isPlaying());
    }

    //endregion

    private void saveRecording(){
        if (recorder != null) {
            // Saving is asynchronous; on success the saved path becomes the holder's audio URL and
            // refreshPreview(true) loads it into the player.
            recorder.save(new FinishCallback() {
                @Override
                public void onFinish(boolean saved) {
                    if (saved) {
                        audioPath = recorder.getFilePath();
                        verdictHolder.setAudioUrl(audioPath);

                        refreshPreview(true);
                    }
                }
            });
        }
    }

    /**
     * A null path leaves the player unchanged. The PlayHelper is created once and reused
     * afterwards through setSource, and then the duration, position and progress are pushed to
     * content.
     */
    private void loadAudio(String path) {
        if (path == null)
            return ;

        audioPath = path;
        if (playHelper == null) {
            playHelper = new PlayHelper(new PlayAudioListener() {
                @Override
                public void onPlayStart() {
                    content.setPlaying(true);
                }

                @Override
                public void onPlayEnd(ePlayAudioActionType type) {
                    content.setPlaying(false);
                }

                @Override
                public void onProgress(String currentTime) {
                    // The supplied currentTime string is ignored; the label is formatted from the
                    // player's position instead.
                    if (playHelper != null)
                        content.updatePlayProgress(formatTime(playHelper.getCurrentPosition()), playHelper.getProgress());
                }
            }, path);
        } else {
            this.playHelper.setSource(path);
        }
        content.setAudioInfo(formatTime(playHelper.getDuration()), formatTime(playHelper.getCurrentPosition()), playHelper.getProgress());
    }
    //endregion

    //region audio position setup;
    public String formatTime(final int oriTime) {
        // Milliseconds are rounded to whole seconds: 5400 gives "00:05", 59600 rounds to 60 and
        // gives "01:00", and 3725000 gives "62:05" because minutes are not split into hours. A
        // value of -600 rounds to -1 and gives "", while -400 rounds to 0 and gives "00:00".
        int time = Math.round(oriTime / 1000f);
        if (time < 0) {
            return "";
        }
        if(time < 60){
            return String.format("00:%s", twoDigits(time));
        }
        int minute = time/60;
        int sec = time%60;
        return String.format("%s:%s", twoDigits(minute), twoDigits(sec));
    }

    /**
     * Only values below 10 get a leading zero, so 7 gives "07" and 123 stays "123".
     */
    public String twoDigits(final int value){
        String str = String.valueOf(value);
        if(value < 10){
            str = "0" + str;
        }
        return str;
    }
    //endregion

    //region image file list selection;
    public boolean updateImageVisibility() {
        // Returns whether another image may be added; with maxImages 9 and 9 images the button is
        // hidden and false is returned.
        int count = verdictHolder.getImageFiles().size();

        boolean visible = count < maxImages;
        content.addImageView.setVisibility(visible ? View.VISIBLE : View.GONE);
        return visible;
    }

    public boolean updateVideoVisibility() {
        int count = verdictHolder.getVideoFiles().size();

        boolean visible = count < maxVideos;
        content.addVideoView.setVisibility(visible ? View.VISIBLE : View.GONE);
        return visible;
    }

    //region video file
    public void previewVideo(BaseActivity activity) {
        stopAudio();

        // Reads index 0, so at least one video must exist. Audio is stopped first so the two do
        // not play together.
        String url = verdictHolder.getVideoFiles().get(0).mediaUrl;
        AgcMediaHelper.playVideo(activity, url, true);
    }

    public void clearVideos() {
        // The thumbnail and the add-video button are not refreshed here.
        verdictHolder.getVideoFiles().clear();
    }
    //endregion
    public void stopAudio() {
        if(playHelper != null &&playHelper.isPlaying()){
            playHelper.stop();
        }
    }

    /**
     * This helper is handed to the recorder as its PhotoShowListener in toggleRecord; these four
     * callbacks do nothing.
     */
    @Override
    public void onDeleted(boolean deleted) {

    }
    @Override
    public void onModified(boolean modified) {

    }
    @Override
    public void onPageStarted(int pos) {

    }
    @Override
    public void onPageFinished(int pos) {

    }

    // 初始化已选图片列表
    public void initImageList(BaseActivity activity, RecyclerView recyclerView) {
        recordList = new LectureAdapter<>(activity, recyclerView, null, 1, 1);
        recordList.setup(new PagedRequester() {
            @Override
            public void onRequesterData(int page, int pageSize, ArrayReceiver receiver) {
                // Page and pageSize are ignored, and the whole holder image list is delivered in
                // one call.
                receiver.receiveArray(verdictHolder.getImageFiles(), null);
            }
        }, new ListItemBinder() {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Object data) {
                bindCell((RemarkContentImageCell) holder, position, (VerdictImg) data);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createCell(parent, viewType);
            }

            public RemarkContentImageCell createCell(ViewGroup parent, int viewType) {
                return new RemarkContentImageCell(parent, viewType);
            }

            public void bindCell(RemarkContentImageCell cell, int position, VerdictImg image) {
                // Local files and remote URLs are loaded through different displayImage overloads.
                h.a(cell.imageView, R.drawable.ls_book_default);
                if (FileUtils.isLocalFile(image.mediaUrl)) {
                    AppContext.imageLoader.displayImage(image.mediaUrl, cell.imageView, false, false);
                } else {
                    AppContext.imageLoader.displayImage(image.mediaUrl, cell.imageView);
                }
                // Delete removes that exact entry, then refreshes the list and the add-image
                // button.
                cell.deleteBtn.setOnClickListener(v -> removeImage(image, v));
                cell.imageView.setOnClickListener(v -> openImage(position, v));
            }

            private void removeImage(VerdictImg image, View v) {
                verdictHolder.getImageFiles().remove(image);
                recordList.refresh();
                updateImageVisibility();
            }

            private void openImage(int position, View v) {
                openAttachesAt(content.getActivity(), position);
            }
        }, -1);
        // An item click builds the viewer list from the adapter's items instead of the holder, and
        // its result callback does nothing.
        recordList.setOnItemClickListener((holder, pos, tag) -> openAttachesFromList(activity, holder, pos, tag));
    }

    //点击已经选择的图片
    private void openAttachesFromList(BaseActivity activity, RecyclerView.ViewHolder vh, int pos, Object tag){
        CustomAttachesActivity.AttachList attachList = new CustomAttachesActivity.AttachList();
        if (recordList.getItems() != null){
            for (int i=0; i<recordList.getItems().size(); i++){
                VerdictImg image = (VerdictImg) recordList.getItems().get(i);
                CustomAttachesActivity.Attach attachDetail = new CustomAttachesActivity.Attach();
                attachDetail.url = image.mediaUrl;
                attachDetail.fileType = eFileType.PagePhoto;
                attachList.add(attachDetail);
            }
        }
        CustomAttachesActivity.start(activity, pos, attachList,  (i,j)->onAttachResult(i,j));
	}

    /**
     * Every holder image is passed to the viewer as a PagePhoto, opened at pos; the result is
     * ignored.
     */
    public void openAttachesAt(BaseActivity activity, final int pos){
        CustomAttachesActivity.AttachList attachDetailList = new CustomAttachesActivity.AttachList();
        //添加图片文件
        if (verdictHolder.getImageFiles() != null){
            for (final VerdictImg image : verdictHolder.getImageFiles()){
                CustomAttachesActivity.Attach attachDetail = new CustomAttachesActivity.Attach();
                attachDetail.url = image.mediaUrl;
                attachDetail.fileType = eFileType.PagePhoto;
                attachDetailList.add(attachDetail);
            }
        }

        CustomAttachesActivity.start(activity, pos, attachDetailList, new ActivityLauncher.ResultListener() {
            @Override
            public void onActivityForResult(int resultCode, Intent data) {

            }
        });
    }

    private static void onAttachResult(int resultCode, Intent data) {

    }
    //endregion

    protected void showSelectDialog(final BaseActivity activity, final boolean isAiFreeTalk) {

        // The extra options are only offered when isAiFreeTalk is true.
        final SelectMediaDialog dialog = new SelectMediaDialog(activity, isAiFreeTalk ? SelectMediaDialog.createExtraOptions() : SelectMediaDialog.createEmptyOptions());
        dialog.setDescriptions(h.c(R.string.title_xzmslx), h.c(R.string.description_tplx_sub), null, h.c(R.string.description_splx_sub));

        dialog.setListener(new SelectMediaDialog.SelectListener() {
            @Override
            public void onClick(int which) {
                // Case 0 picks several images, case 1 picks one image with a size limit, and cases
                // 5 and 6 take a camera or gallery image, upload it and add it to the video list.
                // Any other value does nothing and leaves the dialog open.
                switch (which) {
                    case 0:
                        dialog.dismiss();
                        MediaPickerHelper.pickMultipleMedia(activity, maxImages, verdictHolder.getImageFiles().size(), maxImages, String.format(h.c(R.string.mesage_tst_selected_img_limit_size_enq_s), 5), new ResultCallback() {
                            @Override
                            public void onFinish(final Object result) {
                                onPickedList((List<String>) result);
                            }

                            private void onPickedList(List<String> result) {
                                // A null or empty result leaves the list and the adapter
                                // untouched.
                                if(result!=null&&result.size()>0){
                                    for (String localFile : result) {
                                        verdictHolder.getImageFiles().add(new VerdictImg("", localFile, "image"));
                                    }
                                    refreshImages();
                                }
                            }
                        });
                        break;

                    case 1:
                        dialog.dismiss();
                        MediaPickerHelper.pickImageWithSizeLimit(activity, maxImages, new ResultCallback() {
                            @Override
                            public void onFinish(Object result) {
                                onPicked((String)result);
                            }

                            private void onPicked(String result) {
                                // The picked path is added without a null check, and the image
                                // list is refreshed.
                                verdictHolder.getImageFiles().add(new VerdictImg("", result, "image"));

                                refreshImages();
                            }
                        });
                        break;

                    case 5:
                        dialog.dismiss();
                        MediaPickerHelper.pickCameraImage(activity, new ResultCallback() {
                            @Override
                            public void onFinish(Object result) {
                                onPicked((String)result);
                            }

                            private void onPicked(final String result){
                                final String localFile = result;
                                uploader.upload(localFile, new ResultCallback2() {
                                    @Override
                                    public void onFinish(Object saved, Object remote) {
                                        onUploaded((Boolean)saved, (String)remote);
                                    }

                                    private void onUploaded(Boolean saved, String remote) {
                                        // Only a saved value of TRUE adds the entry, holding both
                                        // the local path and the remote value; null or false drops
                                        // the upload silently.
                                        if (saved == null || !saved)
                                            return;
                                        verdictHolder.getVideoFiles().add(new VerdictImg("", localFile, remote, "video"));
                                        refreshVideos();
                                    }
                                });
                            }
                        });
                        break;

                    case 6:
                        dialog.dismiss();
                        MediaPickerHelper.pickImageFromGallery(activity, new ResultCallback() {
                            @Override
                            public void onFinish(Object result) {
                                onPicked((String)result);
                            }

                            private void onPicked(final String result){
                                final String localFile = result;
                                uploader.upload(localFile, new ResultCallback2() {
                                    @Override
                                    public void onFinish(Object saved, Object remote) {
                                        onUploaded((Boolean)saved, (String)remote);
                                    }

                                    private void onUploaded(Boolean saved, String remote) {
                                        // Same rule as the camera case: an upload that is not
                                        // saved adds nothing.
                                        if (saved == null || !saved)
                                            return;
                                        verdictHolder.getVideoFiles().add(new VerdictImg("", localFile, remote, "video"));
                                        refreshVideos();
                                    }
                                });
                            }
                        });
                        break;

                }
            }
        });

        dialog.show();
    }

    /**
     * Loads the first audio entry's URL; with no entries loadAudio gets null, and the existing
     * player stays as it was.
     */
    public void refreshPreview(boolean exists) {
        content.setAudioExists(exists);

        List<VerdictImg> audioFiles = verdictHolder.getAudioFiles();
        this.loadAudio(audioFiles.size() > 0 ?audioFiles.get(0).mediaUrl : null);
    }

    private void refreshImages() {
        recordList.refresh();
        updateImageVisibility();
    }

    private void refreshVideos(){
        List<VerdictImg> videos = verdictHolder.getVideoFiles();

        // The thumbnail of the first video, or null when there are no videos.
        String image = videos.size() > 0 ? videos.get(0).thumbnailUrl : null;
        content.setVideoThumbnail(image);
        updateVideoVisibility();
    }

    public void refreshAll() {
        // Whether audio exists is taken from the holder's hasAudio, not from audioPath.
        boolean exists = isVerdictReady();
        refreshPreview(exists);
        refreshImages();
        refreshVideos();
    }
    //endregion

    //region 暴露属性方法;
    public void setMaxImages(int max){
        // The new limit takes effect at the next visibility update; nothing is refreshed here.
        this.maxImages = max;
    }

    public void setMaxVideos(int max){
        this.maxVideos = max;
    }

    public Verdict getVerdict() {
        Verdict verdict = verdictHolder.getVerdict();

        return verdict;
    }

    public boolean isVerdictReady() {
        return verdictHolder.hasAudio();       //true:录制了音频  false:没有录制音频;
    }
    //endregion
}
