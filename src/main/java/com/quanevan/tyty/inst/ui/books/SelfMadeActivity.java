/*
 * Shows the user's self-made resources in a split layout with one tab per kind: book, video,
 * slide, audio and, when allowed, dubbing video. Each kind has its own ContentSubview stack whose
 * first page is a BookTypeTab. Every BookTypeTab gets this activity as its closer, so closeSubview
 * can pop the stack of whichever tab is selected.
 */
package com.quanevan.tyty.inst.ui.books;

import android.os.Bundle;

import com.quanevan.common.UI.ContentSubview;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ScrollContainer;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.user.info.profile.SubviewCloser;

/**
 * 自建资源集合页
 */
public class SelfMadeActivity extends SubviewSplitActivity implements SubviewCloser {

    private BookTypeTab bookTab;
    private BookTypeTab videoTab;
    private BookTypeTab pptTab;
    private BookTypeTab audioTab;
    private BookTypeTab dubbingTab;
    private  ContentSubview placeholder;
    private ContentSubview bookContainer;
    private ContentSubview videoContainer;
    private ContentSubview pptContainer;
    private ContentSubview audioContainer;
    private ContentSubview dubbingContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initLayout();
        // Each container is a separate stack, so each tab keeps its own pages.
        placeholder = new ContentSubview(this);
        bookContainer = new ContentSubview(this);
        videoContainer = new ContentSubview(this);
        pptContainer = new ContentSubview(this);
        audioContainer = new ContentSubview(this);
        dubbingContainer = new ContentSubview(this);

        // Each tab receives its own container and this activity, which links it back to
        // closeSubview.
        bookTab = new BookTypeTab(getActivity(), solid.ren.skinlibrary.b.h.c(R.string.title_k_ben), eBookType.book, bookContainer,SelfMadeActivity.this);
        bookContainer.push(bookTab);
        videoTab = new BookTypeTab(getActivity(), solid.ren.skinlibrary.b.h.c(R.string.title_s_pin), eBookType.video, videoContainer ,SelfMadeActivity.this);
        videoContainer.push(videoTab);
        pptTab = new BookTypeTab(getActivity(), solid.ren.skinlibrary.b.h.c(R.string.title_ppt), eBookType.slide, pptContainer,SelfMadeActivity.this);
        pptContainer.push(pptTab);
        audioTab = new BookTypeTab(getActivity(), solid.ren.skinlibrary.b.h.c(R.string.title_y_pin), eBookType.audio, audioContainer,SelfMadeActivity.this);
        audioContainer.push(audioTab);
        dubbingTab = new BookTypeTab(getActivity(), solid.ren.skinlibrary.b.h.c(R.string.video_debbing_select_title), eBookType.dubbing_video, dubbingContainer,SelfMadeActivity.this);
        dubbingContainer.push(dubbingTab);

        ScrollContainer scrollContainer = (ScrollContainer) findView(R.id.scrollview);

        // Tabs are added in a fixed order that closeSubview's indexes depend on: 0 book, 1 video,
        // 2 slide, 3 audio, 4 dubbing. Reordering these calls requires changing that switch too.
        addTab(scrollContainer.createTabItem(SelfMadeActivity.this),
                solid.ren.skinlibrary.b.h.c(R.string.title_k_ben),
                bookContainer);



        addTab(scrollContainer.createTabItem(SelfMadeActivity.this),
                solid.ren.skinlibrary.b.h.c(R.string.title_s_pin),
                videoContainer);

        addTab(scrollContainer.createTabItem(SelfMadeActivity.this),
                solid.ren.skinlibrary.b.h.c(R.string.title_ppt),
                pptContainer);

        addTab(scrollContainer.createTabItem(SelfMadeActivity.this),
                solid.ren.skinlibrary.b.h.c(R.string.title_y_pin),
                audioContainer);

        // Dubbing needs both the app permission flag and the user's profile flag. Without either,
        // there is no tab at index 4, though the dubbing container and its tab are still built.
        if (AppContext.PermissionConfig.hasDubbing && AppContext.UserRole.profile.hasDubbing)
            addTab(scrollContainer.createTabItem(SelfMadeActivity.this),
                    solid.ren.skinlibrary.b.h.c(R.string.video_debbing_select_title),
                    dubbingContainer);

        // Opens on the book tab.
        selectTab(0);
    }

    @Override
    public void closeSubview() {
        // Pops only the selected tab's stack; an index outside 0 to 4 does nothing.
        switch (getSelectedTab()){
            case 0:
                if (bookContainer != null)
                    bookContainer.pop();
                break;
            case 1:
                if (videoContainer != null)
                    videoContainer.pop();
                break;
            case 2:
                if (pptContainer != null)
                    pptContainer.pop();
                break;
            case 3:
                if (audioContainer != null)
                    audioContainer.pop();
                break;
            case 4:
                if (dubbingContainer != null)
                    dubbingContainer.pop();
                break;
        }
    }
}
