package com.quanevan.tyty.inst.customView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.tyty.common.app.AppContext;

/**
 * A user's avatar dressed up: the photo (source), an optional background behind it, the head
 * pendant (disguise) drawn over it, and a level badge in its lower right corner. The photo and the
 * background take the given share of the view's height (setSourcePercentHeight /
 * setBackgroundPercentHeight, 1 = all of it, 0 = hidden), standing on the view's bottom edge; the
 * pendant covers the whole view. Image sources are URLs, loaded by AppContext.imageLoader.
 */
public class DisguiseImageView extends FrameLayout {

    private static final int DEFAULT_SIZE_DP = 48;

    private View backgroundView;
    private ImageView sourceIv;
    private ImageView disguiseIv;
    private TextView levelTv;
    private float sourcePercentHeight = 1f;
    private float backgroundPercentHeight = 0f;

    public DisguiseImageView(Context context) {
        super(context);
        init(context);
    }

    public DisguiseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DisguiseImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        backgroundView = new View(context);
        backgroundView.setVisibility(GONE);
        addView(backgroundView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.BOTTOM));
        sourceIv = new ImageView(context);
        sourceIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(sourceIv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.BOTTOM));
        disguiseIv = new ImageView(context);
        disguiseIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        disguiseIv.setVisibility(GONE);
        addView(disguiseIv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        levelTv = new TextView(context);
        levelTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        levelTv.setVisibility(GONE);
        addView(levelTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_SIZE_DP, getResources().getDisplayMetrics());
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec) : defaultSize;
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec) : defaultSize;
        applyPercentHeight(sourceIv, sourcePercentHeight, height);
        applyPercentHeight(backgroundView, backgroundPercentHeight, height);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    private void applyPercentHeight(View view, float percent, int height) {
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        params.height = Math.max(0, Math.round(height * percent));
    }

    public ImageView getSourceIv() {
        return sourceIv;
    }

    public ImageView getDisguiseIv() {
        return disguiseIv;
    }

    public void setSourceUrl(String url) {
        AppContext.imageLoader.displayAvatar(url, sourceIv);
    }

    /** fresh: load the photo anew rather than from the cache (after the user changed it). */
    public void setSourceUrl(String url, boolean fresh) {
        if (fresh) {
            AppContext.imageLoader.displayFresh(url, sourceIv);
        } else {
            setSourceUrl(url);
        }
    }

    /** The name stands in for the photo while it loads or when there is none. */
    public void setSourceUrl(String url, String name) {
        AppContext.imageLoader.displayAvatar(url, sourceIv, name);
    }

    /** As setSourceUrl(url, name), with the given drawable behind the photo. */
    public void setSourceUrl(String url, String name, int backgroundRes) {
        backgroundView.setBackgroundResource(backgroundRes);
        backgroundView.setVisibility(backgroundRes != 0 ? VISIBLE : GONE);
        setSourceUrl(url, name);
    }

    public void setSourcePercentHeight(float percent) {
        sourcePercentHeight = percent;
        requestLayout();
    }

    public void setBackgroundPercentHeight(float percent) {
        backgroundPercentHeight = percent;
        backgroundView.setVisibility(percent > 0 ? VISIBLE : GONE);
        requestLayout();
    }

    /** Shows the head pendant of the given image URL over the photo (none for an empty URL). */
    public void setDisguise(String disguiseUrl) {
        if (TextUtils.isEmpty(disguiseUrl)) {
            disguiseIv.setImageDrawable(null);
            return;
        }
        disguiseIv.setVisibility(VISIBLE);
        AppContext.imageLoader.displayImage(disguiseUrl, disguiseIv);
    }

    /** The user's photo dressed in the given pendant (a preview before it is put on). */
    public void setUserDisguiseUrls(String photoUrl, String disguiseUrl) {
        setSourceUrl(photoUrl);
        setDisguise(disguiseUrl);
        disguiseIv.setVisibility(TextUtils.isEmpty(disguiseUrl) ? GONE : VISIBLE);
    }

    /**
     * Shows the level badge ("Lv" and the level, as the profile pages write it); an empty level hides
     * it. otherUser is what callers pass for rows of users other than the one logged in.
     */
    public void setLevelIv(String level, boolean otherUser) {
        if (TextUtils.isEmpty(level)) {
            levelTv.setVisibility(GONE);
            return;
        }
        levelTv.setText(String.format("Lv%s", level));
        levelTv.setVisibility(VISIBLE);
    }
}
