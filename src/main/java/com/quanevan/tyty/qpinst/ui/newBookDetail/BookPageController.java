/*
 * Turns a list of lesson items into pager pages, each backed by a Step chosen by the item's course
 * type. bindSteps stores the items and resource map and builds the adapter, and the adapter's
 * factory then calls getStep to create, bind and recycle page views. Steps are built lazily and
 * cached per item. A separate map tracks only the pages currently bound, so pauseStep reaches live
 * pages only. stopAllSteps and destroy walk both the resource map and the step cache.
 */
package com.quanevan.tyty.qpinst.ui.newBookDetail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.offlineCourse.eCourseOpenType;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.audioplayer.AudioPlaybackModel;
import com.quanevan.tyty.common.model.audioplayer.AudioPlayer;
import com.quanevan.tyty.common.ui.base.ItemPagerAdapter;
import com.quanevan.tyty.common.ui.base.ItemViewFactory;
import com.quanevan.tyty.inst.ui.opw.beans.LessonItem;
import com.quanevan.tyty.inst.ui.opw.ui.step.PhotoAudioStep;
import com.quanevan.tyty.inst.ui.opw.ui.step.PicAudioStep;
import com.quanevan.tyty.inst.ui.opw.ui.step.PptStep;
import com.quanevan.tyty.inst.ui.opw.ui.step.ExamStep;
import com.quanevan.tyty.inst.ui.opw.ui.step.PlaceholderStep;
import com.quanevan.tyty.inst.ui.opw.ui.step.RadioStep;
import com.quanevan.tyty.inst.ui.opw.ui.step.LessonResource;
import com.quanevan.tyty.inst.ui.opw.ui.step.StepContext;
import com.quanevan.tyty.inst.ui.opw.ui.step.StepMediaPlayer;
import com.quanevan.tyty.inst.ui.opw.ui.step.Step;
import com.quanevan.tyty.inst.ui.opw.ui.step.StepProgress;
import com.quanevan.tyty.inst.ui.opw.ui.step.VideoStep;
import com.quanevan.tyty.inst.ui.opw.ui.step.eStepPageType;
import com.quanevan.tyty.inst.ui.opw.whiteboard.TXWhiteBoardHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookPageController {
    private final BookDetailProvider host;
    private BaseActivity activity;
    private AudioPlayer audioPlayerListener;
    private ViewPager viewPager;
    private TXWhiteBoardHelper whiteBoard;
    private StepContext stepContext;
    private StepProgress stepProgress;
    private AudioPlaybackModel playbackModel;
    /**
     * One player shared by every radio and video step; released in destroy.
     */
    private StepMediaPlayer mediaPlayer;

    private List<LessonItem> lessonItems;

    /**
     * Keyed by resource id; a photo-and-audio step looks up its LessonResource here using its
     * item's resource id.
     */
    private Map<String, LessonResource> stepsByResource;

    /**
     * Position to Step for pages whose views are bound and not yet recycled: filled in
     * bindItemView and emptied in recycleItemView.
     */
    private final HashMap<Integer, Step> loadedSteps = new HashMap<>();
    /**
     * Every Step built so far, keyed by its LessonItem, so a page that is recycled and bound again
     * reuses the same Step.
     */
    private final Map<LessonItem, Step> stepCache = new HashMap<>();

    private ItemPagerAdapter<LessonItem> pagerAdapter;

    public BookPageController(BaseActivity activity, ViewPager viewPager, BookDetailProvider host) {
        this.activity = activity;
        this.viewPager = viewPager;
        this.host = host;

        mediaPlayer = new StepMediaPlayer(activity);
        mediaPlayer.setProgressInterval(100);

        // Read only here; if the host later returns other objects, this controller does not see
        // them.
        this.whiteBoard = host.getWhiteBoardManager();
        this.stepContext = host.getStepContext();
        this.stepProgress = host.getStepProgress();
        this.playbackModel = host.getPlaybackModel();
    }

    public void setAudioPlayerListener(AudioPlayer audioPlayerListener) {
        this.audioPlayerListener = audioPlayerListener;
    }

    /**
     * Must run before getStep can return anything but null. stepCache is not cleared here, so
     * steps built for earlier items stay cached under those items.
     */
    public void bindSteps(List<LessonItem> items, Map<String, LessonResource> stepsByResource) {
        this.lessonItems = items;
        this.stepsByResource = stepsByResource;

        initPager(items);
    }

    void initPager(final List<LessonItem> items) {

        pagerAdapter = new ItemPagerAdapter<>(activity, new ItemViewFactory<LessonItem>() {
            @Override
            public int getItemType(int position) {
                // Reports the item type's ordinal, the same value getStep branches on.
                return items.get(position).getType().ordinal();
            }

            @Override
            public View createItemView(int position, LayoutInflater inflater, ViewGroup viewGroup) {
                // createItemView and bindItemView both go through getStep, so the cached Step that
                // builds a view is also the one that binds it.
                Step step = getStep(position);
                return step.createView(inflater, viewGroup);
            }

            @Override
            public View createDefaultView(LayoutInflater inflater, ViewGroup viewGroup) {
                return null;
            }

            @Override
            public void bindItemView(final int position, View contentView, LessonItem item) {
                Step step = getStep(position);
                step.bindView(contentView, position, item, whiteBoard);

                loadedSteps.put(position, step);
            }

            @Override
            public void recycleItemView(int position, View contentView) {
                getStep(position).unbindView(position, contentView);
                loadedSteps.remove(position);
            }
        }, viewPager);
        pagerAdapter.setItems(items);
    }


    /**
     * Returns the cached Step for the item at position, or builds one from the item type's ordinal
     * and caches it. It returns null only while no items are bound. position must be below
     * lessonItems.size(), since every path reads lessonItems.get(position).
     */
    public Step getStep(int position) {
        if (lessonItems == null)
            return null;
        if (position < lessonItems.size() && stepCache.get(lessonItems.get(position)) != null) {
            return stepCache.get(lessonItems.get(position));
        }

        int type = lessonItems.get(position).getType().ordinal();
        // Each branch compares against an eCourseOpenType ordinal. exam, wordGame and wordPass all
        // get an ExamStep, and a type with no branch gets a PlaceholderStep.
        if (type == eCourseOpenType.photosAndRadio.ordinal()) {
            // Null when no map was bound or when the item's resource id is absent from it.
            LessonResource resource = stepsByResource != null ? stepsByResource.get(lessonItems.get(position).getResource().getId()) : null;
            PhotoAudioStep step = new PhotoAudioStep(resource, stepProgress, stepContext);
            stepCache.put(lessonItems.get(position), step);
        } else if (type == eCourseOpenType.radio.ordinal()) {
            RadioStep step = new RadioStep(position, viewPager, playbackModel, mediaPlayer, stepContext);
            // Takes the listener held at creation time; a later setAudioPlayerListener call does
            // not reach a step already cached.
            step.setAudioPlayerListener(audioPlayerListener);
            stepCache.put(lessonItems.get(position), step);
        } else if (type == eCourseOpenType.video.ordinal()) {
            VideoStep step = new VideoStep(position, viewPager, mediaPlayer, stepContext);
            stepCache.put(lessonItems.get(position), step);
        } else if (type == eCourseOpenType.exam.ordinal() ||
                type == eCourseOpenType.wordGame.ordinal() ||
                type == eCourseOpenType.wordPass.ordinal()) {
            ExamStep step = new ExamStep(activity, stepContext);
            stepCache.put(lessonItems.get(position), step);
        } else if (type == eCourseOpenType.ppt.ordinal()) {
            if (whiteBoard == null) {
                LSLogUtils.smartClassroom("白板初始化失败 TXWhiteBoardHelper==null ");
            }
            PptStep step = new PptStep(activity, whiteBoard.getBoard(), position, stepContext);
            stepCache.put(lessonItems.get(position), step);
        } else {
            PlaceholderStep step = new PlaceholderStep(stepContext);
            stepCache.put(lessonItems.get(position), step);
        }
        return stepCache.get(lessonItems.get(position));
    }

    /**
     * Returns the PicAudioStep shown inside the photo-and-audio page at the pager's current item.
     * It returns null when that page is another step type, when its current sub-step is not a
     * PicAudioStep, or when no items are bound. The second getStep call hits the cache and returns
     * the same instance.
     */
    public PicAudioStep getPhotoAudioStep() {
        if (getStep(viewPager.getCurrentItem()) instanceof PhotoAudioStep) {
            PhotoAudioStep lastStep = (PhotoAudioStep) getStep(viewPager.getCurrentItem());
            if (lastStep.getCurrentStep() instanceof PicAudioStep) {
                return (PicAudioStep) lastStep.getCurrentStep();
            }
        }
        return null;
    }

    /**
     * Acts only on a bound page; a cached step whose view was recycled is not paused.
     */
    public void pauseStep(int pageIndex) {
        if (loadedSteps.get(pageIndex) != null) {
            loadedSteps.get(pageIndex).pause();
        }
    }

    /**
     * Stops every non-null resource, then every cached step except PPT pages. Pages never shown
     * have no step yet.
     */
    public void stopAllSteps() {
        if (stepsByResource != null) {
            for (LessonResource resource : stepsByResource.values()) {
                if (resource != null)
                    resource.stop();
            }
        }
        for (Step step : stepCache.values()) {
            if (step != null && step.getPageType() != eStepPageType.PPTPage) {
                step.stop();
            }
        }
    }

    /**
     * Releases the shared media player, each resource (then empties the map), each cached step,
     * and finally the global AppContext.player. Steps are only cached while lessonItems is
     * non-null.
     */
    public void destroy() {
        mediaPlayer.release();
        if (stepsByResource != null) {
            for (LessonResource resource : stepsByResource.values()) {
                if (resource != null)
                    resource.release();
            }
            stepsByResource.clear();
        }
        if (lessonItems != null) {
            for (Step step : stepCache.values()) {
                if (step != null) {
                    step.release();
                }
            }
        }
        AppContext.player.release();
    }
}
