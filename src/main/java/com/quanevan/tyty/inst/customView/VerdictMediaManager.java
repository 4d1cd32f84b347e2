/*
 * Splits a verdict's media into audio, image and video lists, fetches remote audio behind a
 * loading dialog, and later writes the lists back into the verdict. downloadMedia must run first,
 * because it sets the verdict and the lists that the getters, setAudioUrl, hasAudio and mergeFiles
 * work on. Each finished download replaces that audio entry's mediaUrl with the downloader's
 * result url. getVerdict merges the current lists back into verdict.verdictImgs before returning
 * the verdict.
 */
package com.quanevan.tyty.inst.customView;

import android.os.Handler;
import android.os.Looper;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.CallbackBatch;
import com.quanevan.common.Utils.FileUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.downloader.eDownloadQuene;
import com.quanevan.service.social.model.evaluatecenter.Verdict;
import com.quanevan.service.social.model.evaluatecenter.VerdictImg;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.quanevan.tyty.common.manager.MediaDownloader;

import java.util.ArrayList;
import java.util.List;

public class VerdictMediaManager {

    // VerdictImg 中包含图片/音频/视频三种类型
    private Verdict verdict;
    /**
     * Start empty so that the getters and setAudioUrl work before downloadMedia, which replaces
     * them with the lists from verdict.getFile.
     */
    private List<VerdictImg> audioFiles = new ArrayList<>();
    private List<VerdictImg> imageFiles = new ArrayList<>();
    private List<VerdictImg> videoFiles = new ArrayList<>();
    private final BaseActivity activity;

    public VerdictMediaManager(BaseActivity activity) {
        this.activity = activity;
    }

    void downloadMedia(Verdict verdict, FinishCallback finishCallback) {

        //初始化
        this.verdict = verdict;
        verdict.initTempMediaIds();
        verdict.initTempImgIds();
        audioFiles = verdict.getFile("audio");
        imageFiles = verdict.getFile("image");
        videoFiles = verdict.getFile("video");

        CallbackBatch cb = new CallbackBatch("DownloadAudio");
        LoadingDialog progressHud = new LoadingDialog(getActivity());
        progressHud.show();

        //下载音频文件
        boolean hasCommentAudio = false;
        // Only audio is fetched here; the image and video lists are kept as returned. Each audio
        // file gets its own callback from the batch, keyed by its url.
        if (audioFiles.size() > 0){
            for (int i = 0 ; i  <audioFiles.size() ; i++){
                downloadFile(audioFiles.get(i), cb.newCallback(audioFiles.get(i).mediaUrl), progressHud);
                hasCommentAudio = true;
            }
        }
        // With no audio files, the dialog closes at once and the caller gets success; otherwise
        // the batch's finished flag is passed on through finishDownload.
        if(hasCommentAudio){
            cb.setOnAllFinished(finished -> finishDownload(progressHud, finishCallback, finished));
        }else{
            progressHud.dismiss();
            if (finishCallback != null) {
                finishCallback.onFinish(true);
            }
        }
    }

    /**
     * Closes the dialog before reporting, so the callback runs with the dialog already gone.
     */
    private static void finishDownload(LoadingDialog progressHud, FinishCallback finishCallback, boolean success) {
        progressHud.dismiss();
        if (finishCallback != null) {
            finishCallback.onFinish(success);
        }
    }

    /**
     * Rebuilds verdict.verdictImgs in the order audio, image, video, clearing the existing list in
     * place or creating one when it is null; needs verdict set by downloadMedia.
     */
    public void mergeFiles() {
        //合并文件
        if (verdict.verdictImgs != null) {
            verdict.verdictImgs.clear();
        } else {
            verdict.verdictImgs = new ArrayList<>();
        }
        verdict.verdictImgs.addAll(audioFiles);
        verdict.verdictImgs.addAll(imageFiles);
        verdict.verdictImgs.addAll(videoFiles);

        verdict.getRmMediaIds();
    }

    /**
     * Sets the url of the first audio entry, or appends a new audio entry with an empty first
     * field when there is none; later audio entries stay unchanged.
     */
    public void setAudioUrl(String localVideoUrl) {
        List<VerdictImg> audios = getAudioFiles();
        if (audios.size() > 0) {
            audios.get(0).mediaUrl = localVideoUrl;
        } else {
            VerdictImg img = new VerdictImg("", localVideoUrl, "audio");
            audios.add(img);
        }
    }

    public List<VerdictImg> getAudioFiles() {
        return audioFiles;
    }

    public List<VerdictImg> getImageFiles() {
        return imageFiles;
    }

    public List<VerdictImg> getVideoFiles() {
        return videoFiles;
    }

    /**
     * A null url or a local path counts as done at once, with success; only remote urls go to the
     * downloader, at priority and with the dialog's progress listener.
     */
    private void downloadFile(VerdictImg img, FinishCallback finishCallback, LoadingDialog progressHud) {
        if (img.mediaUrl != null) {
            if (!FileUtils.isLocalFile(img.mediaUrl)) {
                AppContext.downloader.download(img.mediaUrl, eDownloadQuene.priority, null, progressHud.progressListener(), (finished, result) -> onDownloaded(img, finishCallback, finished, result));
            } else {
                finishCallback.onFinish(true);
            }
        } else {
            finishCallback.onFinish(true);
        }

    }

    private static void onDownloaded(VerdictImg img, FinishCallback finishCallback, boolean finished, MediaDownloader.DownloadResult result) {
        // Overwrites the entry's url with the result url, so mergeFiles and hasAudio see it
        // afterwards.
        img.mediaUrl = result.url;
        finishCallback.onFinish(finished);
    }

    public Verdict getVerdict() {
        // Merges on every call, so each call rebuilds verdictImgs from the current lists.
        mergeFiles();
        return verdict;
    }

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public boolean hasAudio() {
        // Checks only the first audio entry, the one that setAudioUrl writes.
        return audioFiles.size() > 0 && audioFiles.get(0).mediaUrl != null;
    }

    public BaseActivity getActivity() {
        return activity;
    }
}
