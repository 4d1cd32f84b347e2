package com.quanevan.tyty.inst.ui.homework.custom.dotask;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.ResultCallback2;
import com.quanevan.common.cominterface.ValueCallback;
import com.quanevan.service.apppages.model.PictureBgResponse;
import com.quanevan.service.apppages.model.PictureFrameResponse;
import com.quanevan.service.apppages.model.ePictureContentType;
import com.quanevan.service.apppages.model.eSubassemblyType;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.eFileType;
import com.quanevan.service.social.model.PluggableUnitBean;
import com.quanevan.service.social.model.SAgcAttach;
import com.quanevan.service.social.model.SAgcAudio;
import com.quanevan.service.social.model.SAgcContent;
import com.quanevan.service.social.model.SAgcVideo;
import com.quanevan.service.social.model.SContentPage;
import com.quanevan.service.social.model.SPageItem;
import com.quanevan.service.social.model.agc.eCoursewareContentType;
import com.quanevan.service.social.model.eAgcType;
import com.quanevan.service.social.model.eWayCreationType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.doodle.DoodleData;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.MediaPickerHelper;
import com.quanevan.tyty.inst.customView.MedialSelector.CameraActivity;
import com.quanevan.tyty.inst.customView.MedialSelector.MediaPicker;
import com.quanevan.tyty.inst.ui.brushes.DrawingBoardActivity;
import com.quanevan.tyty.inst.ui.common.tools.solvent.Question;
import com.quanevan.tyty.inst.ui.common.tools.solvent.RecordingVideoActivity;
import com.quanevan.tyty.inst.ui.homework.custom.AgcMediaHelper;
import com.quanevan.tyty.inst.ui.homework.custom.AudioPlayerView;
import com.quanevan.tyty.inst.ui.homework.custom.frame.PhotoFrameResult;
import com.quanevan.tyty.qpinst.ui.homework.custom.PageEditor;
import com.quanevan.tyty.qpinst.ui.homework.custom.RecordDialogFragment;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * The work being made in the landscape creation screen ({@link DoTaskContentView}): its pages
 * (photo, drawing, text, frame, page audio), the audio or video of the whole work, adding media
 * to it (album, camera, drawing board, video, recording, writing) and saving it. The portrait
 * twin is qpinst DoTaskPresenter; both keep the content in a {@link PageEditor}.
 */
public class ContentController {

    /** Told when the controller has loaded what the pages need (frames). */
    public interface OnLoadListener {
        void onLoad();
    }

    private static final int MAX_PHOTOS = 9;

    private DoTaskContentView view;
    private final BaseActivity activity;
    private final PageEditor editor = new PageEditor();
    private final boolean noRecordMode, materialMode, videoHomework;
    private final List<SAgcAttach> attaches;
    private final eCoursewareContentType coursewareType;
    private OnLoadListener onLoadListener;
    private AudioPlayerView pagePlayer;
    private int workMode = AgcMediaHelper.defaultMode;
    private boolean saved;
    private List<PictureFrameResponse.PictureFrameBean> frames = new ArrayList<>();
    private List<PictureBgResponse.PictureBgBean> backgrounds = new ArrayList<>();

    private ContentController(DoTaskContentView view, SAgcContent content, eContentType contentType, eCoursewareContentType coursewareType,
                              boolean workbook, boolean noRecordMode, boolean materialMode, List<SAgcAttach> attaches, boolean videoHomework) {
        this.view = view;
        this.activity = view.getHostActivity();
        this.coursewareType = coursewareType;
        this.noRecordMode = noRecordMode;
        this.materialMode = materialMode;
        this.attaches = attaches != null ? attaches : new ArrayList<>();
        this.videoHomework = videoHomework;
        this.saved = content != null && !TextUtils.isEmpty(content.id);
        editor.init(contentType, content != null ? content : new SAgcContent());
    }

    /**
     * @param fromWorkbook whether the work comes from a workbook (nothing here differs for it)
     */
    public static ContentController create(boolean fromWorkbook, SAgcContent content, eContentType contentType,
                                           eCoursewareContentType coursewareType, DoTaskContentView view) {
        return new ContentController(view, content, contentType, coursewareType, fromWorkbook, false, false, null, false);
    }

    public static ContentController create(boolean workbook, boolean noRecordMode, boolean materialMode, List<SAgcAttach> attaches,
                                           SAgcContent content, DoTaskContentView view, boolean videoHomework) {
        return new ContentController(view, content, eContentType.Agc, eCoursewareContentType.none, workbook, noRecordMode, materialMode, attaches, videoHomework);
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.onLoadListener = listener;
    }

    // ---- the work ----

    private SAgcContent content() {
        return editor.getContent();
    }

    public List<SContentPage> getPages() {
        return content().pages;
    }

    public int getPageCount() {
        return getPages().size();
    }

    /** Throws IndexOutOfBoundsException outside the page list. */
    public SContentPage getPage(int index) {
        return getPages().get(index);
    }

    public SAgcAudio getAudio() {
        return content().agcAudio;
    }

    public SAgcVideo getVideo() {
        return content().agcVideo;
    }

    public String getTitle() {
        return content().title;
    }

    /** The work's name: its title, empty while it has none. */
    public String getWorkName() {
        return getTitle() != null ? getTitle() : "";
    }

    /** The work's type as a number: the ordinal of its eAgcType, -1 when it has none. */
    public int getWorkType() {
        return content().agcType != null ? content().agcType.ordinal() : -1;
    }

    /** The editing mode of the last page: AgcMediaHelper.defaultMode, 0 while a page waits for its recording. */
    public int getWorkMode() {
        return workMode;
    }

    /** True once the work has been stored under an id. */
    public boolean isSaved() {
        return saved;
    }

    public boolean isAudioWork() {
        return getAudio() != null && !TextUtils.isEmpty(getAudio().audioUrl);
    }

    /** Writing mode: the pages carry written text (WritingText) rather than plain page text. */
    public boolean isWritingMode() {
        for (SContentPage page : getPages()) {
            if (!TextUtils.isEmpty(getItem(page, eFileType.WritingText).content))
                return true;
        }
        return false;
    }

    public boolean hasPhotos() {
        for (SContentPage page : getPages()) {
            if (!TextUtils.isEmpty(getItem(page, eFileType.PagePhoto).contentUrl))
                return true;
        }
        return false;
    }

    public boolean hasVideos() {
        if (getVideo() != null)
            return true;
        for (SContentPage page : getPages()) {
            if (!TextUtils.isEmpty(getItem(page, eFileType.PageVideo).contentUrl))
                return true;
        }
        return false;
    }

    /** Attachments can be added to works made from material (the work has material attached). */
    public boolean hasAttachFeature() {
        return materialMode || !attaches.isEmpty();
    }

    /**
     * The page's first item of this type; never null: a missing one is a new item not attached to
     * the page.
     */
    public SPageItem getItem(SContentPage page, eFileType type) {
        if (page != null && page.items != null) {
            for (SPageItem item : page.items) {
                if (item.fileType == type)
                    return item;
            }
        }
        return new SPageItem();
    }

    /** As getItem, for the page at index; an index outside the pages gives a new empty item. */
    public SPageItem getItemAt(int index, eFileType type) {
        return index >= 0 && index < getPageCount() ? getItem(getPage(index), type) : new SPageItem();
    }

    /** The picture shown for the page: its mix when there is one, otherwise its photo. */
    public SPageItem getMainItem(SContentPage page) {
        SPageItem mix = getItem(page, eFileType.PagePhotoMix);
        return !TextUtils.isEmpty(mix.contentUrl) ? mix : getItem(page, eFileType.PagePhoto);
    }

    /** The page's frame (renderings item: background, side and corner images). */
    public SPageItem getFrameItem(SContentPage page) {
        return getItem(page, eFileType.PagePhotoRenderings);
    }

    /** The page's drawing layer over the photo. */
    public SPageItem getBgItem(SContentPage page) {
        return getItem(page, eFileType.PagePhotoDraw);
    }

    public SPageItem getAudioItem(SContentPage page) {
        return getItem(page, eFileType.PageAudio);
    }

    /** True when the page at index has its own audio. */
    public boolean getAudioHint(int index) {
        return index >= 0 && index < getPageCount() && AgcMediaHelper.hasAudio(getPage(index));
    }

    // ---- help texts ----

    public String getDefaultHelpText() {
        return h.c(R.string.description_hbms_sub);
    }

    public String getPhotoHelpText() {
        return h.c(R.string.description_hbms_sub);
    }

    public String getAudioHelpText() {
        return h.c(R.string.description_ypms_sub);
    }

    public String getVideoHelpText() {
        return h.c(R.string.description_spms_sub);
    }

    public String getSpecialHelpText() {
        return h.c(R.string.description_xzms_sub);
    }

    // ---- pages ----

    /** Shows the page in the screen. */
    public void gotoPage(int position) {
        stopPageAudio();
        view.setCurrentPage(position);
    }

    private int currentPage() {
        return view.getCurrentPageIndex();
    }

    private void changed() {
        view.refreshPages();
        view.refreshPreview();
    }

    private void addPhotoPages(List<String> paths) {
        for (String path : paths) {
            SContentPage page = editor.addPage();
            SPageItem item = new SPageItem();
            item.fileType = eFileType.PagePhoto;
            item.contentUrl = path;
            page.items.add(item);
        }
        workMode = AgcMediaHelper.defaultMode;
        editor.setMode(workMode);
    }

    /** Up to nine photos from the album, each on a new page. */
    public void pickFromAlbum(final FinishCallback callback) {
        MediaPickerHelper.pickMultipleMedia(activity, 1, MAX_PHOTOS, MediaPicker.TYPE_IMAGE, null, paths -> {
            boolean success = paths != null && !paths.isEmpty();
            if (success) {
                addPhotoPages(paths);
                changed();
            }
            finish(callback, success);
        });
    }

    /** A photo from the camera on a new page. */
    public void takePhoto(final FinishCallback callback) {
        MediaPickerHelper.pickCameraImage(activity, path -> {
            boolean success = !TextUtils.isEmpty(path);
            if (success) {
                List<String> paths = new ArrayList<>();
                paths.add(path);
                addPhotoPages(paths);
                changed();
            }
            finish(callback, success);
        });
    }

    /** A drawing from the drawing board on a new page. */
    public void pickFromBoard(final FinishCallback callback) {
        MediaPickerHelper.pickDoodleImage(activity, (resultCode, data) -> {
            boolean success = resultCode == Activity.RESULT_OK && data != null && !TextUtils.isEmpty(doodlePath(data));
            if (success) {
                List<String> paths = new ArrayList<>();
                paths.add(doodlePath(data));
                addPhotoPages(paths);
                changed();
            }
            finish(callback, success);
        });
    }

    private static String doodlePath(DoodleData data) {
        return !TextUtils.isEmpty(data.imagePath) ? data.imagePath : data.mixPath;
    }

    /** Pictures from the material attached to the work, each on a new page. */
    public void pickFromStore(final FinishCallback callback) {
        List<String> paths = new ArrayList<>();
        for (SAgcAttach attach : attaches) {
            if (attach.fileType == eFileType.PagePhoto && !TextUtils.isEmpty(attach.contentUrl))
                paths.add(attach.contentUrl);
        }
        if (!paths.isEmpty()) {
            addPhotoPages(paths);
            changed();
        }
        finish(callback, !paths.isEmpty());
    }

    /** Draws again over the current page's photo; the drawing becomes the page's drawing layer. */
    public void openBoard() {
        if (getPageCount() == 0) {
            pickFromBoard(null);
            return;
        }
        final int index = currentPage();
        DoodleData data = new DoodleData(getItemAt(index, eFileType.PagePhoto).contentUrl, getItemAt(index, eFileType.PagePhotoDraw).contentUrl);
        DrawingBoardActivity.start(activity, data, (resultCode, result) -> {
            if (resultCode == Activity.RESULT_OK && result != null) {
                editor.updateItem(index, eFileType.PagePhotoDraw, result.drawPath, true);
                editor.updateItem(index, eFileType.PagePhotoMix, result.mixPath, true);
                changed();
            }
        });
    }

    /** The text of the current page, asked for with its colour. */
    public void openText() {
        if (getPageCount() == 0)
            return;
        final int index = currentPage();
        TextInputDialog dialog = new TextInputDialog(activity);
        dialog.setText(getItemAt(index, eFileType.PageText).content, 0);
        dialog.setInputResultListener((text, color) -> {
            if (TextUtils.isEmpty(text)) {
                editor.removeItem(index, eFileType.PageText);
            } else {
                editor.putItem(index, eFileType.PageText, null);
                getItemAt(index, eFileType.PageText).content = text;
            }
            changed();
        });
        dialog.show();
    }

    /**
     * Writing mode: the text written on a page, placed on it as PositionText. newPage writes on a
     * new blank page; otherwise on the current page. The callback (may be null) hears whether text
     * was written.
     */
    public void startWriting(final boolean newPage, final FinishCallback callback) {
        final int index;
        final boolean pageAdded = newPage || getPageCount() == 0;
        if (pageAdded) {
            editor.addPage();
            index = getPageCount() - 1;
        } else {
            index = currentPage();
        }
        final ColorTextDialog dialog = new ColorTextDialog(activity);
        dialog.setText(null, 0);
        String background = getItemAt(index, eFileType.PagePhoto).contentUrl;
        if (!TextUtils.isEmpty(background))
            dialog.setBackgroundPath(background);
        dialog.setResultCallback(params -> {
            String text = dialog.inputView != null ? dialog.inputView.getText().toString() : null;
            boolean written = !TextUtils.isEmpty(text);
            if (written) {
                PositionText positionText = new PositionText(text, params.offsetX, params.offsetY, params.bgColor, params.alpha);
                editor.setWritingText(index, new Gson().toJson(positionText));
                if (!TextUtils.isEmpty(params.imagePath))
                    editor.updateItem(index, eFileType.PagePhotoMix, params.imagePath, true);
            } else if (pageAdded && index == getPageCount() - 1 && TextUtils.isEmpty(getItemAt(index, eFileType.PagePhoto).contentUrl)) {
                editor.deletePage(index);
            }
            changed();
            finish(callback, written);
        });
        dialog.show();
    }

    // ---- frames ----

    /** Takes the app's frame and background lists; the listener and callback hear when they are ready. */
    public void loadPictureFrame(FinishCallback callback) {
        if (AppContext.AppModules.pictureFrames != null)
            frames = AppContext.AppModules.pictureFrames;
        if (AppContext.AppModules.pictureBgs != null)
            backgrounds = AppContext.AppModules.pictureBgs;
        for (SContentPage page : getPages())
            fillFrameItem(page);
        finish(callback, true);
        if (onLoadListener != null)
            onLoadListener.onLoad();
    }

    /** Puts the urls of the page's chosen frame and background into its renderings item. */
    private void fillFrameItem(SContentPage page) {
        if (page.pluggableUnit == null || page.pluggableUnit.isEmpty())
            return;
        SPageItem item = getFrameItem(page);
        for (PluggableUnitBean unit : page.pluggableUnit) {
            if (unit.contentType == ePictureContentType.PictureFrame) {
                for (PictureFrameResponse.PictureFrameBean frame : frames) {
                    if (frame.id != null && frame.id.equals(unit.contentId) && frame.pictureFrameSubassembly != null) {
                        for (PictureFrameResponse.PictureFrameBean.PictureFrameSubassembly part : frame.pictureFrameSubassembly) {
                            if (part.subassemblyType == eSubassemblyType.corner_of_the_frame)
                                item.imgBianTop = part.srcOssUrl;
                            else if (part.subassemblyType == eSubassemblyType.side_of_the_frame)
                                item.imgBian = part.srcOssUrl;
                        }
                    }
                }
            } else if (unit.contentType == ePictureContentType.Background) {
                for (PictureBgResponse.PictureBgBean bg : backgrounds) {
                    if (bg.id != null && bg.id.equals(unit.contentId))
                        item.imgBgUrl = bg.srcOssUrl;
                }
            }
        }
    }

    /** Picks the current page's frame and background. */
    public void openPictureFrame() {
        if (getPageCount() == 0)
            return;
        final int index = currentPage();
        SContentPage page = getPage(index);
        PictureFrameActivity.launcher.start(activity.getActivityLauncher(), getItem(page, eFileType.PagePhoto).contentUrl,
                getItem(page, eFileType.PagePhotoDraw).contentUrl, getItem(page, eFileType.PageText).content, true,
                page.pluggableUnit, frames, backgrounds, (resultCode, result) -> {
                    if (resultCode == Activity.RESULT_OK && result != null) {
                        editor.setFrame(index, result);
                        changed();
                    }
                });
    }

    /** The framed page as the frame view shows it becomes the page's mix picture. */
    public void attachFrame(PictureFrameView frameView) {
        int index = currentPage();
        if (index < 0 || index >= getPageCount())
            return;
        SContentPage page = getPage(index);
        SPageItem item = getFrameItem(page);
        String mixPath = frameView.getMixPath();
        editor.setFrame(index, new PhotoFrameResult(item.imgBgUrl, item.imgBianTop, item.imgBian, mixPath, page.pluggableUnit));
    }

    // ---- video ----

    private void setWorkVideo(String path, String thumbnail) {
        if (TextUtils.isEmpty(path))
            return;
        editor.setVideo(path);
        editor.setVideoThumbnail(thumbnail);
        changed();
    }

    /** A video shot with the camera, with the screen's title and subtitle. isNew: the video replaces the work's content. */
    public void addShotVideo(String title, String subtitle, boolean isNew) {
        CameraActivity.start(activity, CameraActivity.getMinSeconds(), CameraActivity.getMaxSeconds(), title, subtitle,
                path -> addVideoPath(path, null, isNew));
    }

    /** A video picked from the device. */
    public void addVideo(boolean isNew) {
        MediaPickerHelper.pickMultipleMedia(activity, 1, 1, MediaPicker.TYPE_VIDEO, null, paths -> {
            if (paths != null && !paths.isEmpty())
                addVideoPath(paths.get(0), null, isNew);
        });
    }

    /** A video recorded over the lesson pictures attached to the work. */
    public void addLocalVideo(boolean isNew) {
        List<String> urls = new ArrayList<>();
        for (SAgcAttach attach : attaches)
            urls.add(attach.contentUrl);
        RecordingVideoActivity.start(activity, urls, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK && data != null)
                addVideoPath(data.getStringExtra("kVideoPath"), data.getStringExtra("kThumbnail"), isNew);
        });
    }

    private void addVideoPath(String path, String thumbnail, boolean isNew) {
        if (TextUtils.isEmpty(path))
            return;
        if (isNew || !videoHomework) {
            setWorkVideo(path, thumbnail);
        } else {
            editor.addVideoPage(path);
            changed();
        }
    }

    // ---- audio ----

    /** Records audio for the whole work (the recorder sheet). */
    public void startRecording() {
        if (noRecordMode)
            return;
        RecordDialogFragment dialog = new RecordDialogFragment(activity);
        dialog.setRecordModel(RecordDialogFragment.RecordModel.OnlyAudio);
        dialog.setCallback(new RecordDialogFragment.RecordCallback() {
            @Override
            public void onRecordSubmitted(String audioPath) {
                if (audioPath != null)
                    setAudioFile(audioPath, false);
            }

            @Override
            public void onRecordClosed() {
            }
        });
        dialog.show(activity.getSupportFragmentManager(), RecordDialogFragment.class.getName());
    }

    /** Records the current page's own audio. */
    public void recordAudio() {
        if (noRecordMode || getPageCount() == 0)
            return;
        final int index = currentPage();
        RecordDialogFragment dialog = new RecordDialogFragment(activity);
        dialog.setRecordModel(RecordDialogFragment.RecordModel.OnlyAudio);
        dialog.setCallback(new RecordDialogFragment.RecordCallback() {
            @Override
            public void onRecordSubmitted(String audioPath) {
                if (audioPath == null)
                    return;
                editor.putItem(index, eFileType.PageAudio, audioPath);
                editor.setAudioDuration(index, IntentExtras.getAudioDuration(audioPath) / 1000);
                changed();
                view.refreshAudioState();
            }

            @Override
            public void onRecordClosed() {
            }
        });
        dialog.show(activity.getSupportFragmentManager(), RecordDialogFragment.class.getName());
    }

    public void setAudio(SAgcAudio audio) {
        editor.setAgcAudio(audio);
    }

    /**
     * The audio file becomes the work's audio, its length as the single breakpoint.
     *
     * @param keepBreakpoints true keeps the breakpoints of the audio the work has (the pages were
     *                        already timed against it)
     */
    public void setAudioFile(String path, boolean keepBreakpoints) {
        SAgcAudio audio = new SAgcAudio();
        audio.audioUrl = path;
        if (keepBreakpoints && getAudio() != null && !TextUtils.isEmpty(getAudio().breakpoint)) {
            audio.breakpoint = getAudio().breakpoint;
        } else {
            audio.breakpoint = String.valueOf(Math.round(IntentExtras.getAudioDuration(path) / 1000f));
        }
        editor.setAgcAudio(audio);
        view.onAudioChanged();
    }

    /** Drops the work's audio. */
    public void removeAudio() {
        stopPlaying();
        editor.resetAudio();
    }

    /** Drops the work's audio and every page's own audio. */
    public void clearAudio() {
        removeAudio();
        for (int i = 0; i < getPageCount(); i++)
            editor.removeItem(i, eFileType.PageAudio);
    }

    /** Drops the current page's own audio. */
    public void deleteAudio() {
        if (getPageCount() == 0)
            return;
        stopPageAudio();
        editor.removeItem(currentPage(), eFileType.PageAudio);
        changed();
        view.refreshAudioState();
    }

    /** Shows the page audio's length on the icon and text, ready to play. */
    public void bindAudio(ImageView icon, TextView lengthText, String url) {
        new AudioPlayerView(icon, lengthText, url, R.drawable.icon_agc_record_play_portrait, R.drawable.ani_record_play_voice_portrait, true);
    }

    public void bindAudioRange(ImageView icon, TextView lengthText, String url, int start, int end) {
        new AudioPlayerView(icon, lengthText, url, R.drawable.icon_agc_record_play_portrait, R.drawable.ani_record_play_voice_portrait, start, end, true);
    }

    /** Plays the page audio, or stops it when it is playing. */
    public void playAudio(ImageView icon, TextView lengthText, String url) {
        if (pagePlayer != null && pagePlayer.isPlaying()) {
            stopPageAudio();
            return;
        }
        stopPageAudio();
        pagePlayer = new AudioPlayerView(icon, lengthText, url, R.drawable.icon_agc_record_play_portrait, R.drawable.ani_record_play_voice_portrait, true);
        pagePlayer.play();
    }

    /** Plays the slice start..end (ms) of the work's audio that belongs to a page. */
    public void playAudioRange(ImageView icon, TextView lengthText, String url, int start, int end, boolean hasDuration) {
        stopPageAudio();
        pagePlayer = new AudioPlayerView(icon, lengthText, url, R.drawable.icon_agc_record_play_portrait, R.drawable.ani_record_play_voice_portrait, start, end, true);
        pagePlayer.playRange(start, end, hasDuration);
    }

    public void pauseAudio() {
        stopPageAudio();
    }

    public void stopPageAudio() {
        if (pagePlayer != null) {
            pagePlayer.stop();
            pagePlayer = null;
        }
    }

    public void stopPlaying() {
        stopPageAudio();
    }

    // ---- saving ----

    private ResultCallback2<Boolean, String> stored(final ValueCallback<String> callback) {
        view.showLoading();
        return (success, id) -> {
            view.hideLoading();
            if (Boolean.TRUE.equals(success))
                saved = true;
            if (callback != null)
                callback.onFinish(Boolean.TRUE.equals(success), id);
        };
    }

    /** Stores the work under this title: new when createNew or not stored yet. */
    public void save(boolean createNew, eWayCreationType creationType, eAgcType agcType, String title, ValueCallback<String> callback) {
        editor.setResultCallback(stored(callback));
        editor.createWork(activity, title, createNew, creationType, agcType, coursewareType);
    }

    /** Stores a new work of this creation way and type under its current title. */
    public void saveNew(boolean needAudio, eWayCreationType creationType, ValueCallback<String> callback, eAgcType agcType) {
        if (needAudio && !isAudioWork() && !hasPageAudio()) {
            finish(callback, false, null);
            return;
        }
        save(true, creationType, agcType, getTitle(), callback);
    }

    private boolean hasPageAudio() {
        for (SContentPage page : getPages()) {
            if (AgcMediaHelper.hasAudio(page))
                return true;
        }
        return false;
    }

    /**
     * A class practice of the course: stored as a new work of this type and name.
     *
     * @param duration unused: the length comes from the work's media
     */
    public void saveWithType(String courseId, String name, eAgcType agcType, String duration, boolean needAudio, ValueCallback<String> callback) {
        if (!TextUtils.isEmpty(name))
            content().title = name;
        saveNew(needAudio, eWayCreationType.all, callback, agcType);
    }

    /**
     * As saveWithType, after checking the work is complete (audio when needed); defaultName is the title
     * used when name is empty.
     */
    public void saveWithCheck(String courseId, String name, eAgcType agcType, String defaultName, String duration, boolean needAudio, ResultCallback2<Boolean, String> callback) {
        saveWithType(courseId, TextUtils.isEmpty(name) ? defaultName : name, agcType, duration, needAudio,
                (success, id) -> callback.onFinish(success, id));
    }

    /** Stores the work as a courseware of this content type. */
    public void saveContent(String name, eContentType contentType, eAgcType type, String defaultName, ValueCallback<String> callback) {
        content().title = TextUtils.isEmpty(name) ? defaultName : name;
        editor.setResultCallback(stored(callback));
        String cover = getPageCount() > 0 ? getMainItem(getPage(0)).contentUrl : null;
        editor.submitCourseware(activity, cover, contentType, type, null);
    }

    /** Stores the work under a new title. */
    public void saveText(String title, ValueCallback<String> callback) {
        editor.setResultCallback(stored(callback));
        editor.submitTitle(title, activity);
    }

    /** The first page's text and its translation (one per line), then stores the work. */
    public void saveTextPair(String text, String translation, ValueCallback<String> callback) {
        String both = TextUtils.isEmpty(translation) ? text : text + "\n" + translation;
        editor.submitContent(activity, both, null, content().agcType, null, false, stored(callback));
    }

    /** A solved question: its pictures as pages, its video as the work's video, then stores the work. */
    public void saveSolvent(Question question, ValueCallback<String> callback) {
        if (question.imgPaths != null && getPageCount() == 0)
            addPhotoPages(question.imgPaths);
        editor.submitContent(activity, question.title, null, content().agcType, question.videoPath, true, stored(callback));
    }

    /** The answer text on the first page, then stores the work. */
    public void saveAnswer(String text, ValueCallback<String> callback) {
        editor.submitContent(activity, text, null, content().agcType, null, false, stored(callback));
    }

    // ---- helpers ----

    private static void finish(FinishCallback callback, boolean success) {
        if (callback != null)
            callback.onFinish(success);
    }

    private static void finish(ValueCallback<String> callback, boolean success, String value) {
        if (callback != null)
            callback.onFinish(success, value);
    }

    /** Stops playback and lets go of the screen. */
    public void release() {
        stopPageAudio();
    }

    // ---- what the creation steps ask (PhotoTaskStep, RecordTaskStep) ----

    public int getCurrentPage() {
        return currentPage();
    }

    /** The help text of the step. */
    public String getDescription() {
        return getDefaultHelpText();
    }

    /** The picture (mix, else photo) of the page at index; null outside the pages. */
    public String getItemPath(int index) {
        return index >= 0 && index < getPageCount() ? getMainItem(getPage(index)).contentUrl : null;
    }

    public void capturePhoto(FinishCallback callback) {
        takePhoto(callback);
    }

    public void openDrawingBoard(FinishCallback callback) {
        pickFromBoard(callback);
    }

    /** A video made before the step (e.g. by the previous one) becomes the work's video. */
    public void importVideo(String videoPath, String thumbnailPath, boolean replace) {
        addVideoPath(videoPath, thumbnailPath, replace);
    }

    /** Shoots a video; replace: it replaces the work's content. */
    public void shootMedia(boolean replace) {
        addShotVideo(null, null, replace);
    }

    /** Picks a video from the device. */
    public void shootVideo(boolean replace) {
        addVideo(replace);
    }

    public void onVideoRecorded(String videoPath, String thumbnailPath) {
        setWorkVideo(videoPath, thumbnailPath);
    }

    /** Marks the work as waiting for its recording: an empty page in mode 0. */
    public void startAudioRecord() {
        if (getPageCount() == 0) {
            editor.addPage();
            workMode = 0;
            editor.setMode(workMode);
            changed();
        }
    }

    public void openAudioRecorder() {
        startRecording();
    }
}
