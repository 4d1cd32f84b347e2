/*
 * Preview page for a picture book that offers video, picture or audio playback, or a play-next and
 * play-again panel once playback has completed. The owner sets the book or calls resetWithBook,
 * may call setCompletion, and then the view is built. initView fills the mode flags and
 * availableCount, and those values choose between the multi-button panel and a single play button.
 * Taps are sent to OpenListener together with an eOpenType, and lastOpenType is kept so that
 * play-again can reopen the book in the same mode. The shared BookMenu is shown without its bottom
 * bar when the page is built and hidden when it is destroyed.
 */
package com.quanevan.tyty.qpinst.ui.newBookDetail.subview;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.BaseSubview;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.model.bookview.book.BVStoryBook;
import com.quanevan.tyty.qpinst.ui.newBookDetail.menu.BookMenu;
import com.zhy.autolayout.AutoConstraintLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import solid.ren.skinlibrary.b.h;

/**
 * 绘本预览页面
 */
public class PreviewSubview extends BaseSubview implements View.OnClickListener {

    private AutoRelativeLayout videoBtn;
    private AutoRelativeLayout picBtn;
    private AutoRelativeLayout audioBtn;

    private BookMenu bookMenu;
    private AutoConstraintLayout playCompletionContainer;
    private AutoConstraintLayout multOpenContainer;
    private AutoRelativeLayout playNextBtn, playAgainBtn;

    private ImageView onlyOneIv;
    private BVStoryBook book;
    private eOpenType lastOpenType;
    private BVStoryBook nextBook;
    private ImageView bgIv;

    /**
     * Counts distinct playback choices; pictures and audio are counted as a single slot, so the
     * value is 0, 1 or 2.
     */
    int availableCount;//可用的模式数量
    boolean hasVideo;
    boolean hasAudio;
    boolean hasPictures;
    /**
     * Set through setCompletion before the view is built; when true, initView shows the completion
     * panel instead of the mode choices.
     */
    boolean completionShown;

    /**
     * Can be null; in that case every tap is ignored.
     */
    OpenListener openListener;
    private eBookType bookType;

    public enum eOpenType {
        video,
        audioPictrue,
        audio
    }

    public interface OpenListener {
        void openBook(BVStoryBook bvStoryBook, eOpenType openType);

        void openNextBook(BVStoryBook nextBook, eOpenType openType);
    }

    /**
     * bookMenu can be null; updateMenuState and onDestroy check for it.
     */
    public PreviewSubview(BaseActivity context, eBookType bookType, BookMenu bookMenu) {
        super(context, R.layout.subview_preview);
        this.bookMenu = bookMenu;
        this.bookType = bookType;
    }

    @Override
    protected void initView() {
        videoBtn = (AutoRelativeLayout) findViewById(R.id.video_btn);
        picBtn = (AutoRelativeLayout) findViewById(R.id.pic_btn);
        audioBtn = (AutoRelativeLayout) findViewById(R.id.audio_btn);
        multOpenContainer = findViewById(R.id.mult_open_contarin);
        onlyOneIv = findViewById(R.id.only_one_iv);
        playCompletionContainer = findViewById(R.id.play_completion_contarin);
        playNextBtn = findViewById(R.id.play_next_btn);
        playAgainBtn = findViewById(R.id.play_again_btn);
        bgIv = findViewById(R.id.bg_iv);

        videoBtn.setOnClickListener(this);
        picBtn.setOnClickListener(this);
        audioBtn.setOnClickListener(this);
        onlyOneIv.setOnClickListener(this);
        playNextBtn.setOnClickListener(this);
        playAgainBtn.setOnClickListener(this);
        // The menu is adjusted first so it already shows root-only while the cover image loads.
        updateMenuState();
        // Glide loads the cover, with the default background as a placeholder; without a cover
        // URL, bgIv gets the default background directly.
        if(book!=null && !TextUtils.isEmpty(book.getCoverUrl())){
            Glide.with(getActivity())
                    .load(book.getCoverUrl())
                    .apply(new RequestOptions().placeholder(R.drawable.icon_book_resource_bg))
                    .into(bgIv);
        }else{
            h.a(bgIv, R.drawable.icon_book_resource_bg);
        }
        if (completionShown) {
            multOpenContainer.setVisibility(View.GONE);
            onlyOneIv.setVisibility(View.GONE);
            playCompletionContainer.setVisibility(View.VISIBLE);
            // Play-next appears only when a next book exists, even though its click handler has
            // fallbacks for a null nextBook.
            playNextBtn.setVisibility(nextBook != null ? View.VISIBLE : View.GONE);
        } else {
            // The lesson's own book type overrides the one passed to the constructor; in this
            // branch book must already be set.
            eBookType type = bookType;
            if (book.getLesson() != null) {
                type = book.getLesson().getBookType();
            }

            // When the book has the media its type expects, that type alone is counted, so
            // availableCount ends at 1 and the single play button is shown. Otherwise every medium
            // is checked.
            if (type == eBookType.audio) {
                hasAudio = book.hasAudio();
                if (hasAudio) {
                    availableCount++;
                } else {
                    checkAvailableTypes();
                }
            } else if (type == eBookType.video || type == eBookType.dubbing_video) {
                hasVideo = book.hasVideo();
                if (hasVideo) {
                    availableCount++;
                } else {
                    checkAvailableTypes();
                }
            } else if (type == eBookType.slide) {
                hasPictures = book.hasPictures();
                if (hasPictures) {
                    availableCount++;
                } else {
                    checkAvailableTypes();
                }
            } else {
                checkAvailableTypes();
            }

            // Example: a book with video and pictures gives availableCount 2, so the video and
            // picture buttons show and the audio button is hidden.
            if (availableCount > 1) {
                videoBtn.setVisibility(hasVideo ? View.VISIBLE : View.GONE);
                // Pictures take precedence over audio, matching checkAvailableTypes, where audio
                // is only checked when pictures are absent.
                if (hasPictures) {
                    picBtn.setVisibility(View.VISIBLE);
                    audioBtn.setVisibility(View.GONE);
                } else if (hasAudio) {
                    picBtn.setVisibility(View.GONE);
                    audioBtn.setVisibility(View.VISIBLE);
                } else {
                    picBtn.setVisibility(View.GONE);
                    audioBtn.setVisibility(View.GONE);
                }
                multOpenContainer.setVisibility(View.VISIBLE);
                onlyOneIv.setVisibility(View.GONE);
            } else {
                eOpenType openType = getDefaultOpenType();
                // For audioPictrue onlyOneIv gets btn_playppt; for the other modes it gets
                // btn_live_video_play_start.
                h.a(onlyOneIv, openType == eOpenType.audioPictrue ? R.drawable.btn_playppt : R.drawable.btn_live_video_play_start);

                multOpenContainer.setVisibility(View.GONE);
                onlyOneIv.setVisibility(View.VISIBLE);
            }
            playCompletionContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Recomputes availableCount from scratch: video adds 1, then pictures add 1, or audio adds 1
     * when there are no pictures. Video plus audio gives 2; a book with no media gives 0, and the
     * single-button path is used.
     */
    private void checkAvailableTypes() {
        availableCount = 0;
        hasVideo = book.hasVideo();
        if (hasVideo) {
            availableCount++;
        }
        hasPictures = book.hasPictures();
        if (hasPictures) {
            availableCount++;
        } else {
            hasAudio = book.hasAudio();
            if (hasAudio) {
                availableCount++;
            }
        }
    }

    /**
     * Must be called before the view is built; initView reads both values only once.
     */
    public void setCompletion(boolean completion, BVStoryBook nextBook) {
        completionShown = completion;
        this.nextBook = nextBook;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.video_btn) {
            if (openListener != null)
                openListener.openBook(book, lastOpenType = eOpenType.video);
        } else if (v.getId() == R.id.pic_btn) {
            if (openListener != null)
                openListener.openBook(book, lastOpenType = eOpenType.audioPictrue);
        } else if (v.getId() == R.id.audio_btn) {
            if (openListener != null)
                openListener.openBook(book, lastOpenType = eOpenType.audio);
        } else if (v.getId() == R.id.only_one_iv) {
            if (openListener != null)
                openListener.openBook(book, lastOpenType = getDefaultOpenType());
        } else if (v.getId() == R.id.play_next_btn) {
            if (openListener != null) {
                // The next book's mode is derived from its own media and stored, so a later
                // play-again on this subview reuses it.
                if (nextBook != null) {
                    openListener.openNextBook(nextBook, lastOpenType = getOpenTypeFor(nextBook));
                } else if (lastOpenType != null) {
                    openListener.openBook(book, lastOpenType);
                } else {
                    // If nothing has been opened yet, audioPictrue is the fallback mode.
                    openListener.openBook(book, eOpenType.audioPictrue);
                }
            }
        } else if (v.getId() == R.id.play_again_btn) {
            if (openListener != null) {
                if (lastOpenType != null) {
                    openListener.openBook(book, lastOpenType);
                } else {
                    openListener.openBook(book, eOpenType.audioPictrue);
                }
            }
        }
    }

    /**
     * Priority is video, then pictures, then audio, and it reads only the flags initView set. In
     * the single-type path, only that type's flag may be true.
     */
    private eOpenType getDefaultOpenType() {
        if (hasVideo) {
            return eOpenType.video;
        } else if (hasPictures) {
            return eOpenType.audioPictrue;
        } else if (hasAudio) {
            return eOpenType.audio;
        } else {
            // No media flags set still gives audioPictrue, which keeps the single play button
            // usable.
            return eOpenType.audioPictrue;
        }
    }

    /**
     * Same priority as getDefaultOpenType, but it queries the given book directly instead of using
     * this page's cached flags.
     */
    private eOpenType getOpenTypeFor(BVStoryBook book) {
        boolean hasVideo = book.hasVideo();
        boolean hasPictures = book.hasPictures();
        boolean hasAudio = book.hasAudio();

        if (hasVideo) {
            return eOpenType.video;
        } else if (hasPictures) {
            return eOpenType.audioPictrue;
        } else if (hasAudio) {
            return eOpenType.audio;
        } else {
            return eOpenType.audioPictrue;
        }
    }

    /**
     * Clears the completion state, the mode count and the hasVideo, hasAudio and hasPictures
     * flags for a new book. lastOpenType keeps its value.
     */
    public void resetWithBook(BVStoryBook book) {
        this.completionShown = false;
        this.nextBook = null;
        this.setBook(book);
        availableCount = 0;
        hasVideo = false;
        hasAudio = false;
        hasPictures = false;
    }

    @Override
    public void onDestroy() {
        // Hides the shared menu root so it does not stay visible after this page is destroyed.
        if (bookMenu != null)
            bookMenu.setRootVisible(false);
        super.onDestroy();
    }

    /**
     * Preview mode: the root stays visible while the bottom navigation bar and the full-screen
     * image are hidden.
     */
    private void updateMenuState() {
        if (bookMenu != null) {
            bookMenu.setBottomMenuVisible(false);
            bookMenu.setRootVisible(true);
            bookMenu.setFullScreenVisible(false);
        }
    }

    public void setBook(BVStoryBook newBook) {
        this.book = newBook;
    }

    public void setOpenListener(OpenListener openListener) {
        this.openListener = openListener;
    }
}
