package com.quanevan.tyty.inst.ui.opw.ui.step;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.ui.opw.beans.LessonItem;
import com.quanevan.tyty.inst.ui.opw.beans.PageItem;
import com.quanevan.tyty.inst.ui.opw.whiteboard.TXWhiteBoardHelper;

/**
 * A picture page of a book: shows the page's picture; the book's page audio (the resource shared
 * by its pages) plays across the pages. Selecting the page tells the host it is shown; leaving it
 * that it is hidden.
 */
public class PhotoAudioStep extends Step {
    private final LessonResource resource;
    private final StepProgress progress;
    private final StepContext context;

    public PhotoAudioStep(LessonResource resource, StepProgress progress, StepContext context) {
        this.resource = resource;
        this.progress = progress;
        this.context = context;
    }

    /** The resource playing across the pages (a PicAudioStep for a picture book), or null. */
    public LessonResource getCurrentStep() {
        return resource;
    }

    /** Puts the page back to its start: the host hears the page reset. */
    public void reset() {
        if (context != null) {
            context.onPageReset();
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return imageView;
    }

    @Override
    public void bindView(View view, int position, LessonItem item, TXWhiteBoardHelper whiteBoard) {
        if (item instanceof PageItem && view instanceof ImageView) {
            AppContext.imageLoader.loadImage(((PageItem) item).getPictureUrl(), view);
        }
    }

    @Override
    public void onSelected(int position) {
        if (context != null) {
            context.onPageShown();
        }
    }

    @Override
    public void onUnselected() {
        if (context != null) {
            context.onPageHidden();
        }
    }

    @Override
    public void pause() {
        if (resource instanceof PicAudioStep) {
            ((PicAudioStep) resource).pause();
        }
    }

    @Override
    public void stop() {
        if (resource != null) {
            resource.stop();
        }
    }
}
