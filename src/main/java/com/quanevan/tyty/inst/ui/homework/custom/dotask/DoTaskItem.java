package com.quanevan.tyty.inst.ui.homework.custom.dotask;

import com.quanevan.service.social.model.SAgcAudio;
import com.quanevan.service.social.model.SAgcVideo;
import com.quanevan.service.social.model.SContentPage;

/**
 * One item of a task's content list: a page, a whole video, or the work's audio (alone or
 * together with the page it plays over). Unused parts are null.
 */
public class DoTaskItem {

    public SAgcVideo video;
    public SContentPage page;
    public SAgcAudio audio;

    public DoTaskItem(SAgcVideo video, SContentPage page) {
        this(video, page, null);
    }

    public DoTaskItem(SAgcVideo video, SContentPage page, SAgcAudio audio) {
        this.video = video;
        this.page = page;
        this.audio = audio;
    }
}
