/*
 * Full-screen viewer that either stacks a photo and a layer image in two ImageViews or shows a
 * video thumbnail that plays the video when tapped. onCreate reads a MixturePhotoExtra or a
 * VideoThumbExtra from the intent through IntentExtras, and prefers the photo extra when both are
 * present. Tapping the thumbnail opens a local video directly. A remote video is streamed in an
 * external player if it is not yet cached and is downloaded in either case; only a video that was
 * already cached at tap time is played from its local path once the download call finishes.
 */
package com.quanevan.tyty.inst.ui.homework.custom;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.FileUtils;
import com.quanevan.common.downloader.DownloadCallback;
import com.quanevan.common.downloader.eDownloadQuene;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.manager.download.DownloadResult;
import com.quanevan.tyty.common.model.cache.bitmap.BitmapCache;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.common.ActionSheetDialog;
import com.quanevan.tyty.inst.R;
import solid.ren.skinlibrary.b.h;

public class ShowMixturePhotoActivity extends BaseActivity {
    private ImageView mixturePhotoV;
    private ImageView mixtrueLayerV;

    // 图层叠加显示
    public static void start(BaseActivity activity, String picUrl, String layerUrl, ActivityLauncher.ActivityResultCallback callback) {
        Intent intent = new Intent(activity, ShowMixturePhotoActivity.class);
        MixturePhotoExtra extra = new MixturePhotoExtra(picUrl, layerUrl);
        IntentExtras.put(intent, extra);
        activity.startForResult(intent, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_showmixturephoto);
        mixturePhotoV = (ImageView) findView(R.id.showmixtruephoto_photo);
        mixtrueLayerV = (ImageView) findView(R.id.showmixtruephoto_layer);

        ImageView close = (ImageView) findView(R.id.showmixtruephoto_back);
        h.a(close, R.drawable.ls_new_style_back_btn);
        close.setOnClickListener(v -> finish());

        // Extras are looked up by class; with neither present, both views keep their layout
        // images.
        MixturePhotoExtra extra = IntentExtras.get(getIntent(), MixturePhotoExtra.class);
        VideoThumbExtra videoExtra = IntentExtras.get(getIntent(), VideoThumbExtra.class);

        if (extra != null) {
            showMixturePhotos(extra);
        }
        else if(videoExtra != null){
            showVideoThumb(videoExtra);
        }
    }

    private void showMixturePhotos(MixturePhotoExtra extra){
        // Local paths go to displayLocalImage, and remote URLs load with ls_book_default as
        // placeholder; a null non-local URL leaves the view untouched. The layer follows the same
        // rule.
        if (FileUtils.isLocalFile(extra.photoUrl)) {
            AppContext.imageLoader.displayLocalImage(extra.photoUrl, mixturePhotoV, true);
        } else if (extra.photoUrl != null) {
            AppContext.imageLoader.displayImage(extra.photoUrl, mixturePhotoV, R.drawable.ls_book_default);
        }

        if (FileUtils.isLocalFile(extra.layerUrl)) {
            AppContext.imageLoader.displayLocalImage(extra.layerUrl, mixtrueLayerV, true);
        } else if (extra.layerUrl != null) {
            AppContext.imageLoader.displayImage(extra.layerUrl, mixtrueLayerV, R.drawable.ls_book_default);
        }
    }

    private void showVideoThumb(VideoThumbExtra extra){
        // A thumbnail URL wins. Without one, a local video gets a frame through ActionSheetDialog,
        // and a remote video is only logged, so the layer view stays as laid out.
        if (extra.thumbUrl != null) {
            if (FileUtils.isLocalFile(extra.thumbUrl)) {
                AppContext.imageLoader.displayLocalImage(extra.thumbUrl, mixtrueLayerV, true);
            } else if (extra.thumbUrl != null) {
                AppContext.imageLoader.displayImage(extra.thumbUrl, mixtrueLayerV, R.drawable.ls_book_default);
            }
        }
        else if(FileUtils.isLocalFile(extra.videoUrl)){
            new ActionSheetDialog().loadVideoThumbnail(mixtrueLayerV,extra.videoUrl,R.drawable.ls_book_default,null);
        }
        else{
            Log.i("ShowMixture", "未获取到网络视频缩略图");
        }

        // The tap handler is set in all three cases, even when no thumbnail was loaded.
        mixtrueLayerV.setOnClickListener(v -> playOrDownloadVideo(extra.videoUrl));
    }

    private void playOrDownloadVideo(String videoUrl){
        if(FileUtils.isLocalFile(videoUrl)){
            playVideo(videoUrl);
        }
        else if(!TextUtils.isEmpty(videoUrl)){
            // has cache
            boolean bCached = AppContext.downloadManager.isCached(videoUrl);
            // Example: on the first tap of an uncached URL the external player streams it, and the
            // download below fills the cache without playing. On a later tap bCached is true,
            // nothing opens at once, and the finished download's localPath is played.
            if(!bCached){
                // no cache play online
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(videoUrl);
                intent.setDataAndType(uri, "video/*");
                startActivity(intent);
                intent.setData(uri);
            }

            // Runs whether or not the video was cached, on the priority queue.
            AppContext.downloadManager.download(videoUrl, eDownloadQuene.priority, null, null, new DownloadCallback() {
                @Override
                public void onFinish(boolean result, Object obj) {
                    DownloadResult dlRes = (DownloadResult) obj;
                    handleFinish(result,dlRes);
                }

                public void handleFinish(boolean result, DownloadResult dResult) {
                    // Plays only for a successful download of a video that was already cached, and
                    // a null host activity skips playback.
                    if(result && bCached && getHostActivity() != null){
                        String path = dResult.localPath;
                        playVideo(path);
                    }
                }
            });
        }
    }

    /**
     * Converts the path to a share Uri from BitmapCache and grants read permission so the external
     * player can open it.
     */
    private void playVideo(String path){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = BitmapCache.getShareUri(this, path);
        intent.setDataAndType(uri, "video/mp4");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    private static class VideoThumbExtra{
        public String videoUrl;
        public String thumbUrl;
    }

    private static class MixturePhotoExtra {
        public MixturePhotoExtra(String photoUrl, String layerUrl) {
            this.photoUrl = photoUrl;
            this.layerUrl = layerUrl;
        }

        public String photoUrl;
        public String layerUrl;
    }
}
