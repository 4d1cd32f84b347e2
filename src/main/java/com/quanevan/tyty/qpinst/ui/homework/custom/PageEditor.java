package com.quanevan.tyty.qpinst.ui.homework.custom;

import android.text.TextUtils;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.ResultCallback2;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.CreateContentResponse;
import com.quanevan.service.media.model.eFileType;
import com.quanevan.service.social.model.SAgcAudio;
import com.quanevan.service.social.model.SAgcContent;
import com.quanevan.service.social.model.SAgcVideo;
import com.quanevan.service.social.model.SContentPage;
import com.quanevan.service.social.model.SPageItem;
import com.quanevan.service.social.model.agc.eCoursewareContentType;
import com.quanevan.service.social.model.eAgcType;
import com.quanevan.service.social.model.eWayCreationType;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.homework.custom.AgcMediaHelper;
import com.quanevan.tyty.inst.ui.homework.custom.frame.PhotoFrameResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import solid.ren.skinlibrary.b.h;

/**
 * The pages of a created content (SAgcContent) while they are edited: the items of each page
 * (photo, drawing, mix, frame, text, audio, video), the content's audio and video, and the save.
 * Saving first uploads every local file the content points at, replacing each path with its
 * uploaded URL, then stores the content (a new one, or again under its id). The outcome of a
 * save goes to the result callback as (success, content id).
 */
public class PageEditor {

    private SAgcContent content;
    /** The editing mode of the last page (AgcMediaHelper.defaultMode, 0 for an empty placeholder). */
    private int mode = AgcMediaHelper.defaultMode;
    private boolean modified;
    /** Local files still being processed (a video's thumbnail); the content is not saved meanwhile. */
    private final Set<String> processing = new HashSet<>();
    private ResultCallback2<Boolean, String> resultCallback;

    public void init(eContentType contentType, SAgcContent content) {
        this.content = content;
        if (this.content.pages == null) {
            this.content.pages = new ArrayList<>();
        }
        if (this.content.contentType == null) {
            this.content.contentType = contentType;
        }
        this.modified = false;
    }

    public SAgcContent getContent() {
        return content;
    }

    public void setResultCallback(ResultCallback2<Boolean, String> callback) {
        this.resultCallback = callback;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * True once the content was changed and its last page is not an empty placeholder.
     */
    public boolean isModified() {
        return modified && mode != 0;
    }

    // ---- pages ----

    public SContentPage addPage() {
        SContentPage page = new SContentPage();
        page.items = new ArrayList<>();
        content.pages.add(page);
        modified = true;
        return page;
    }

    public void deletePage(int index) {
        if (index >= 0 && index < content.pages.size()) {
            content.pages.remove(index);
            modified = true;
        }
    }

    /** A page holding just the video at path. */
    public void addVideoPage(String path) {
        SContentPage page = addPage();
        SPageItem item = new SPageItem();
        item.fileType = eFileType.PageVideo;
        item.contentUrl = path;
        page.items.add(item);
    }

    /** The content id (the course the pages belong to). */
    public String getBookTitle() {
        return content.id;
    }

    public int getPageCountFromBook() {
        return content.pages.size();
    }

    /** The items of all pages together. */
    public int getBookPageCount() {
        int count = 0;
        for (SContentPage page : content.pages) {
            if (page.items != null) {
                count += page.items.size();
            }
        }
        return count;
    }

    // ---- items of a page ----

    private SContentPage pageAt(int pageIndex) {
        if (pageIndex < 0 || pageIndex >= content.pages.size()) {
            return null;
        }
        SContentPage page = content.pages.get(pageIndex);
        if (page.items == null) {
            page.items = new ArrayList<>();
        }
        return page;
    }

    private SPageItem findItem(SContentPage page, eFileType fileType) {
        for (SPageItem item : page.items) {
            if (item != null && item.fileType == fileType) {
                return item;
            }
        }
        return null;
    }

    private SPageItem obtainItem(SContentPage page, eFileType fileType) {
        SPageItem item = findItem(page, fileType);
        if (item == null) {
            item = new SPageItem();
            item.fileType = fileType;
            page.items.add(item);
        }
        return item;
    }

    /** The page's item of this type now holds path (added when the page has none). */
    public void putItem(int pageIndex, eFileType fileType, String path) {
        SContentPage page = pageAt(pageIndex);
        if (page == null) {
            return;
        }
        obtainItem(page, fileType).contentUrl = path;
        modified = true;
    }

    /** Like putItem; an empty path changes nothing. */
    public void updateItem(int pageIndex, eFileType fileType, String path) {
        updateItem(pageIndex, fileType, path, true);
    }

    /**
     * Sets the path of the page's item of this type; a page without one gets it only when
     * addIfMissing. An empty path changes nothing.
     */
    public void updateItem(int pageIndex, eFileType fileType, String path, boolean addIfMissing) {
        SContentPage page = pageAt(pageIndex);
        if (page == null || TextUtils.isEmpty(path)) {
            return;
        }
        SPageItem item = addIfMissing ? obtainItem(page, fileType) : findItem(page, fileType);
        if (item != null) {
            item.contentUrl = path;
            modified = true;
        }
    }

    public void removeItem(int pageIndex, eFileType fileType) {
        SContentPage page = pageAt(pageIndex);
        if (page == null) {
            return;
        }
        for (int i = page.items.size() - 1; i >= 0; i--) {
            if (page.items.get(i) != null && page.items.get(i).fileType == fileType) {
                page.items.remove(i);
                modified = true;
            }
        }
    }

    /** The text written on the page (PositionText JSON). */
    public void setWritingText(int pageIndex, String text) {
        SContentPage page = pageAt(pageIndex);
        if (page == null) {
            return;
        }
        obtainItem(page, eFileType.WritingText).content = text;
        modified = true;
    }

    /**
     * The page's frame: background, corner and side images in its renderings item, the rendered
     * image (when there is one) as its path, and the frame's attached units on the page.
     */
    public void setFrame(int pageIndex, PhotoFrameResult result) {
        SContentPage page = pageAt(pageIndex);
        if (page == null || result == null) {
            return;
        }
        SPageItem item = obtainItem(page, eFileType.PagePhotoRenderings);
        item.imgBgUrl = result.getBackgroundUrl();
        item.imgBianTop = result.getCornerUrl();
        item.imgBian = result.getSideUrl();
        if (!TextUtils.isEmpty(result.getMixPath())) {
            item.contentUrl = result.getMixPath();
        }
        page.pluggableUnit = result.getPluggableUnits();
        modified = true;
    }

    public void setPageThumbnail(int pageIndex, String thumbnailPath) {
        SContentPage page = pageAt(pageIndex);
        if (page == null) {
            return;
        }
        SPageItem item = findItem(page, eFileType.PageVideo);
        if (item != null) {
            item.thumbnailUrl = thumbnailPath;
        }
    }

    // ---- audio ----

    public void setAgcAudio(SAgcAudio audio) {
        content.agcAudio = audio;
        modified = true;
    }

    /**
     * The length (seconds) of the page's recorded audio. With audio for the whole content, the
     * page's breakpoint is moved so that the page plays that long.
     */
    public void setAudioDuration(int pageIndex, int duration) {
        SContentPage page = pageAt(pageIndex);
        if (page != null) {
            SPageItem audio = findItem(page, eFileType.PageAudio);
            if (audio != null) {
                audio.content = String.valueOf(duration);
            }
        }
        if (content.agcAudio != null && pageIndex >= 0) {
            int[] old = IntentExtras.parseBreakpoints(content.agcAudio.breakpoint);
            int[] breakpoints = new int[Math.max(old.length, pageIndex + 1)];
            System.arraycopy(old, 0, breakpoints, 0, old.length);
            for (int i = old.length; i < pageIndex; i++) {
                breakpoints[i] = i == 0 ? 0 : breakpoints[i - 1];
            }
            int start = pageIndex == 0 ? 0 : breakpoints[pageIndex - 1];
            int end = start + duration;
            int shift = end - breakpoints[pageIndex];
            breakpoints[pageIndex] = end;
            for (int i = pageIndex + 1; i < breakpoints.length; i++) {
                breakpoints[i] += shift;
            }
            content.agcAudio.breakpoint = IntentExtras.encodeBreakpoints(breakpoints);
        }
    }

    /** Drops the page's audio item and, with whole-content audio, its breakpoint. */
    public void removeAudioAt(int index) {
        removeItem(index, eFileType.PageAudio);
        if (content.agcAudio != null) {
            int[] old = IntentExtras.parseBreakpoints(content.agcAudio.breakpoint);
            if (index >= 0 && index < old.length) {
                int[] breakpoints = new int[old.length - 1];
                for (int i = 0, j = 0; i < old.length; i++) {
                    if (i != index) {
                        breakpoints[j++] = old[i];
                    }
                }
                content.agcAudio.breakpoint = IntentExtras.encodeBreakpoints(breakpoints);
            }
        }
    }

    /** Clears the recorded audio's page breakpoints. */
    public void resetAudio() {
        if (content.agcAudio != null) {
            content.agcAudio.breakpoint = null;
        }
    }

    // ---- video ----

    public void setVideo(String path) {
        content.agcVideo = new SAgcVideo(path, null);
        modified = true;
    }

    public void setVideoThumbnail(String thumbnailPath) {
        if (content.agcVideo != null) {
            content.agcVideo.thumbnailUrl = thumbnailPath;
        }
    }

    public void startProcessing(String path) {
        processing.add(path);
    }

    public void finishProcessing(String path) {
        processing.remove(path);
    }

    // ---- saving ----

    /** A practice task's answer made before, saved again under its id. */
    public void submitContent(BaseActivity activity, String answerId, ResultCallback2<Boolean, String> callback) {
        store(activity, answerId, callback);
    }

    /**
     * A practice task's answer (the task's media and lesson ids, its title): the content is saved
     * with the answer's type, named after the task when it has no title of its own.
     */
    public void submitContent(BaseActivity activity, String mediaId, String lessonId, eAgcType agcType, String title, boolean evaluate, ResultCallback2<Boolean, String> callback) {
        content.agcType = agcType;
        if (TextUtils.isEmpty(content.title)) {
            content.title = title;
        }
        store(activity, content.id, callback);
    }

    /** A class practice: its cover photo, video and type, saved as a new content. */
    public void submitPractice(BaseActivity activity, String photoPath, String videoPath, eAgcType agcType, String courseId, boolean providedByMe, eWayCreationType wayCreationType, eCoursewareContentType coursewareType) {
        content.agcType = agcType;
        content.wayCreationType = wayCreationType;
        content.agcVideo = new SAgcVideo(videoPath, photoPath);
        store(activity, null, resultCallback);
    }

    /** Saves the content again under this id. */
    public void submitById(BaseActivity activity, String contentId) {
        store(activity, contentId, resultCallback);
    }

    /** A new courseware: its cover photo as the first page's photo when the content has none. */
    public void submitCourseware(BaseActivity activity, String photoPath, eContentType contentType, eAgcType agcType, String resourceId) {
        content.contentType = contentType;
        content.agcType = agcType;
        if (!TextUtils.isEmpty(photoPath) && content.pages.isEmpty()) {
            obtainItem(addPage(), eFileType.PagePhoto).contentUrl = photoPath;
        }
        store(activity, null, resultCallback);
    }

    public void save(BaseActivity activity, String contentId) {
        store(activity, contentId, resultCallback);
    }

    /** Saves the content under this id with a new title. */
    public void save(BaseActivity activity, String contentId, String title) {
        content.title = title;
        store(activity, contentId, resultCallback);
    }

    /**
     * Saves the content under its title: a new content when createNew or when it has no id yet,
     * otherwise again under its id.
     */
    public void createWork(BaseActivity activity, String title, boolean createNew, eWayCreationType wayCreationType, eAgcType agcType, eCoursewareContentType coursewareType) {
        content.title = title;
        content.wayCreationType = wayCreationType;
        content.agcType = agcType;
        store(activity, createNew ? null : content.id, resultCallback);
    }

    public void submitTitle(String title, BaseActivity activity) {
        content.title = title;
        store(activity, content.id, resultCallback);
    }

    /**
     * Uploads the local files, then stores the content: new when contentId is empty. The
     * callback gets (success, the content's id).
     */
    private void store(final BaseActivity activity, final String contentId, final ResultCallback2<Boolean, String> callback) {
        if (!processing.isEmpty()) {
            finish(callback, false, null);
            return;
        }
        uploadLocalFiles(collectLocalFiles(), 0, success -> {
            if (!success) {
                ToastUtils.show(activity, h.c(R.string.message_tst_network_low_upload_fail));
                finish(callback, false, null);
                return;
            }
            if (TextUtils.isEmpty(contentId)) {
                ServiceApi.agcService.createAgc(content, (response, e) -> onStored(activity, response, e, callback));
            } else {
                content.id = contentId;
                ServiceApi.agcService.updateAgc(contentId, content, (response, e) -> onStored(activity, response, e, callback));
            }
        });
    }

    private void onStored(BaseActivity activity, CreateContentResponse response, Exception e, ResultCallback2<Boolean, String> callback) {
        if (ResponseChecker.check(activity, response, e, h.c(R.string.message_tst_save_failed))) {
            if (!TextUtils.isEmpty(response.id)) {
                content.id = response.id;
            }
            modified = false;
            finish(callback, true, content.id);
        } else {
            finish(callback, false, null);
        }
    }

    private static void finish(ResultCallback2<Boolean, String> callback, boolean success, String id) {
        if (callback != null) {
            callback.onFinish(success, id);
        }
    }

    /** A file field of the content that may hold a local path. */
    private interface PathSlot {
        String get();

        void set(String url);
    }

    private static boolean isLocal(String path) {
        return !TextUtils.isEmpty(path) && !path.startsWith("http://") && !path.startsWith("https://");
    }

    private List<PathSlot> collectLocalFiles() {
        List<PathSlot> slots = new ArrayList<>();
        final SAgcVideo video = content.agcVideo;
        if (video != null) {
            slots.add(new PathSlot() {
                public String get() { return video.srcOssUrl; }
                public void set(String url) { video.srcOssUrl = url; }
            });
            slots.add(new PathSlot() {
                public String get() { return video.thumbnailUrl; }
                public void set(String url) { video.thumbnailUrl = url; }
            });
        }
        final SAgcAudio audio = content.agcAudio;
        if (audio != null) {
            slots.add(new PathSlot() {
                public String get() { return audio.audioUrl; }
                public void set(String url) { audio.audioUrl = url; }
            });
        }
        for (SContentPage page : content.pages) {
            if (page.items == null) {
                continue;
            }
            for (final SPageItem item : page.items) {
                if (item == null) {
                    continue;
                }
                slots.add(new PathSlot() {
                    public String get() { return item.contentUrl; }
                    public void set(String url) { item.contentUrl = url; }
                });
                slots.add(new PathSlot() {
                    public String get() { return item.thumbnailUrl; }
                    public void set(String url) { item.thumbnailUrl = url; }
                });
            }
        }
        List<PathSlot> local = new ArrayList<>();
        for (PathSlot slot : slots) {
            if (isLocal(slot.get())) {
                local.add(slot);
            }
        }
        return local;
    }

    /** Uploads the slots one after the other; done(false) at the first failure. */
    private static void uploadLocalFiles(final List<PathSlot> slots, final int index, final FinishCallback done) {
        if (index >= slots.size()) {
            done.onFinish(true);
            return;
        }
        final PathSlot slot = slots.get(index);
        ServiceApi.uploadService.uploadFile(slot.get(), null, (success, url) -> {
            if (!success || TextUtils.isEmpty(url)) {
                done.onFinish(false);
                return;
            }
            slot.set(url);
            uploadLocalFiles(slots, index + 1, done);
        });
    }
}
