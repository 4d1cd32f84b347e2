/*
 * Stand-in for BannerViewPager 3.x (com.zhpan.bannerview): pages from a BaseBannerAdapter in a
 * ViewPager2 that turn by themselves every few seconds, with a row of indicator bars at the
 * bottom. Setters chain: e(style) indicator style, a(adapter), b(ms) interval, a(list) shows the
 * data, g(px) gap between bars, d(px) bar height, f(index) first page, c(px) bars' bottom margin,
 * a(normal, checked) bar colours, b(normal, checked) bar widths, b(list) new data, a(px) margin
 * between pages, a(listener) page clicks.
 */
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

public class BannerViewPager<T> extends FrameLayout {

    /** Page click listener. */
    public interface a_2 {
        void a(View view, int position);
    }

    private final ViewPager2 pager;
    private final Indicator indicator;
    private BaseBannerAdapter<T> adapter;
    private a_2 clickListener;
    private int interval = 3000;
    private int startIndex;
    private int indicatorStyle;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            int count = adapter == null ? 0 : adapter.getItemCount();
            if (count > 1) {
                int next = (pager.getCurrentItem() + 1) % count;
                pager.setCurrentItem(next, next != 0);
            }
            schedule();
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pager = new ViewPager2(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new Indicator(context);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                indicator.current = position;
                indicator.invalidate();
            }
        });
    }

    /** Indicator style. */
    public BannerViewPager<T> e(int style) {
        indicatorStyle = style;
        return this;
    }

    public BannerViewPager<T> a(BaseBannerAdapter<T> adapter) {
        this.adapter = adapter;
        adapter.setPageClickListener(clickListener);
        return this;
    }

    /** Time between page turns, in ms. */
    public BannerViewPager<T> b(int interval) {
        this.interval = interval;
        return this;
    }

    /** Shows these items and starts turning the pages. */
    public void a(List<T> data) {
        if (adapter == null) {
            throw new IllegalStateException("no adapter");
        }
        pager.setAdapter(adapter);
        b(data);
    }

    /** Gap between indicator bars, px. */
    public BannerViewPager<T> g(int gap) {
        indicator.gap = gap;
        indicator.requestLayout();
        return this;
    }

    /** Indicator bar height, px. */
    public BannerViewPager<T> d(int height) {
        indicator.barHeight = height;
        indicator.requestLayout();
        return this;
    }

    /** The page shown first. */
    public BannerViewPager<T> f(int index) {
        startIndex = index;
        return this;
    }

    /** Bottom margin of the indicator, px. */
    public BannerViewPager<T> c(int margin) {
        ((LayoutParams) indicator.getLayoutParams()).bottomMargin = margin;
        indicator.requestLayout();
        return this;
    }

    /** Colours of the indicator bars, normal and for the current page. */
    public BannerViewPager<T> a(int normalColor, int checkedColor) {
        indicator.normalColor = normalColor;
        indicator.checkedColor = checkedColor;
        indicator.invalidate();
        return this;
    }

    /** Widths of the indicator bars, normal and for the current page, px. */
    public BannerViewPager<T> b(int normalWidth, int checkedWidth) {
        indicator.normalWidth = normalWidth;
        indicator.checkedWidth = checkedWidth;
        indicator.requestLayout();
        return this;
    }

    /** Replaces the items. */
    public void b(List<T> data) {
        if (adapter == null) {
            return;
        }
        if (pager.getAdapter() != adapter) {
            pager.setAdapter(adapter);
        }
        adapter.setData(data);
        int count = adapter.getItemCount();
        indicator.count = count;
        indicator.requestLayout();
        if (count > 0) {
            pager.setCurrentItem(Math.max(0, Math.min(startIndex, count - 1)), false);
        }
        schedule();
    }

    /** Margin between pages, px. */
    public void a(int margin) {
        pager.setPageTransformer(new MarginPageTransformer(margin));
    }

    public void a(a_2 listener) {
        clickListener = listener;
        if (adapter != null) {
            adapter.setPageClickListener(listener);
        }
    }

    private void schedule() {
        removeCallbacks(turn);
        if (isAttachedToWindow() && adapter != null && adapter.getItemCount() > 1) {
            postDelayed(turn, interval);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    /** The row of indicator bars, the current page's bar drawn wider and in its own colour. */
    private static final class Indicator extends View {
        int count;
        int current;
        int gap = 8;
        int barHeight = 8;
        int normalWidth = 8;
        int checkedWidth = 8;
        int normalColor = Color.LTGRAY;
        int checkedColor = Color.WHITE;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF rect = new RectF();

        Indicator(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = count <= 0 ? 0 : (count - 1) * (normalWidth + gap) + checkedWidth;
            setMeasuredDimension(width, count <= 0 ? 0 : barHeight);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float x = 0;
            for (int i = 0; i < count; i++) {
                int w = i == current ? checkedWidth : normalWidth;
                paint.setColor(i == current ? checkedColor : normalColor);
                rect.set(x, 0, x + w, barHeight);
                canvas.drawRoundRect(rect, barHeight / 2f, barHeight / 2f, paint);
                x += w + gap;
            }
        }
    }
}
