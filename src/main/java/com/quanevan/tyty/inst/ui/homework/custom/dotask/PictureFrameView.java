/*
 * Stacks the layers of a framed photo page as child views of one FrameLayout and can save them as
 * one picture. The constructor adds the layers in drawing order, so each later child covers the
 * earlier ones. The setters then load images into single layers or show and hide them, and
 * getMixPath captures whatever is shown at that moment. PictureFrameActivity calls setData once,
 * calls the background and frame setters on each selection, and calls getMixPath on confirm.
 */
package com.quanevan.tyty.inst.ui.homework.custom.dotask;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.ui.homework.custom.PhotoMixHelper;

/**
 * A photo page in a picture frame: from the bottom up the background, the photo, the handwriting
 * over it, the text, and the frame's edge (with its top part). getMixPath saves the whole as one
 * picture.
 */
public class PictureFrameView extends FrameLayout {

    private final ImageView backgroundView;
    private final ImageView photoView;
    private final ImageView handwritingView;
    private final TextView textView;
    private final ImageView edgeView;
    private final ImageView edgeTopView;

    public PictureFrameView(Context context) {
        this(context, null);
    }

    public PictureFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Adding order is stacking order. The background goes first so it sits under everything,
        // and the two frame layers go last so they sit on top.
        backgroundView = addImage(context);
        photoView = addImage(context);
        handwritingView = addImage(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // Unlike the image layers, the text takes only its own height and sits at the bottom of
        // the view.
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        edgeView = addImage(context);
        edgeTopView = addImage(context);
    }

    private ImageView addImage(Context context) {
        ImageView view = new ImageView(context);
        // FIT_XY stretches every image layer to the view's full size, so the layers line up
        // whatever their own aspect ratio.
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * The photo, its handwriting layer and the text of the page.
     */
    public void setData(String photoUrl, String handwritingUrl, String text) {
        AppContext.imageLoader.display(photoUrl, photoView);
        // An empty handwriting url leaves that layer as it was instead of loading anything.
        if (!TextUtils.isEmpty(handwritingUrl)) {
            AppContext.imageLoader.display(handwritingUrl, handwritingView);
        }
        textView.setText(text);
    }

    public void setBgView(String url) {
        // The layer is made visible again here because setNoBg hides it with GONE.
        backgroundView.setVisibility(View.VISIBLE);
        AppContext.imageLoader.display(url, backgroundView);
    }

    public void setNoBg() {
        backgroundView.setVisibility(View.GONE);
    }

    public void setShowBian() {
        edgeView.setVisibility(View.VISIBLE);
        edgeTopView.setVisibility(View.VISIBLE);
    }

    /**
     * Loads the frame's edge and its top part; the callback runs once they are set.
     */
    public void setBian(String edgeUrl, String edgeTopUrl, FinishCallback callback) {
        // The count starts at one per request. A one-element array is used because the anonymous
        // listener can capture only effectively final locals.
        int[] loading = {2};
        RequestListener<Drawable> loaded = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // A failed load is counted like a finished one, so the callback still runs once
                // both requests end, and it always reports true.
                return onResourceReady(null, model, target, null, isFirstResource);
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (--loading[0] == 0) {
                    // The callback is posted to the view's queue, so it runs on the main thread
                    // after whichever request ends second.
                    post(() -> callback.onFinish(true));
                }
                // Returning false lets Glide go on to set the drawable into the ImageView itself.
                return false;
            }
        };
        Glide.with(edgeView).load(edgeUrl).listener(loaded).into(edgeView);
        Glide.with(edgeTopView).load(edgeTopUrl).listener(loaded).into(edgeTopView);
    }

    public void setNoBian() {
        edgeView.setVisibility(View.GONE);
        edgeTopView.setVisibility(View.GONE);
    }

    /**
     * Saves the framed page as shown; null before it has a size.
     */
    public String getMixPath() {
        return PhotoMixHelper.saveViewBitmap(this, getWidth(), getHeight(), "photoMix_");
    }
}
