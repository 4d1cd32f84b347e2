package com.quanevan.tyty.common.ui.base;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.ui.SpanHelper;

import solid.ren.skinlibrary.b.h;

/**
 * The "nothing here yet" view of a list or page: an icon, a title, a message and an optional
 * button. Words of the title or message can be drawn in the theme colour. With auto-show it
 * appears exactly when setHasData(false) is reported.
 */
public class NoDataView {

    private final Context context;
    private final boolean centered;

    private View rootView;
    private ImageView iconView;
    private TextView titleView;
    private TextView messageView;
    private Button actionButton;

    private boolean autoShow = true;

    public NoDataView(Context context, boolean centered) {
        this.context = context;
        this.centered = centered;
    }

    public int getLayoutId() {
        return R.layout.ls_no_data_view;
    }

    /** Uses a view inflated from getLayoutId() by the caller. */
    public void bindView(View view) {
        rootView = view;
        iconView = view.findViewById(R.id.no_data_icon);
        titleView = view.findViewById(R.id.no_data_title);
        messageView = view.findViewById(R.id.no_data_message);
        actionButton = view.findViewById(R.id.no_data_button);
        if (actionButton != null) {
            actionButton.setVisibility(View.GONE);
        }
    }

    private View ensureView() {
        if (rootView == null) {
            bindView(LayoutInflater.from(context).inflate(getLayoutId(), null, false));
        }
        return rootView;
    }

    /**
     * Puts the view into parent, over the list it stands for; hidden until there is no data. A
     * view the caller has already placed (as a list header, say) stays where it is.
     */
    public void attachTo(ViewGroup parent) {
        View view = ensureView();
        if (parent == null || view.getParent() != null) {
            return;
        }
        ViewGroup.LayoutParams lp;
        if (parent instanceof FrameLayout) {
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            flp.gravity = centered ? Gravity.CENTER : Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            lp = flp;
        } else {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        parent.addView(view, lp);
        if (autoShow) {
            view.setVisibility(View.GONE);
        }
    }

    public View getView() {
        return ensureView();
    }

    public void setIcon(int resId) {
        ensureView();
        if (iconView != null) {
            if (resId == 0) {
                iconView.setVisibility(View.GONE);
            } else {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(resId);
            }
        }
    }

    public void setTitle(String title) {
        setTitle(title, null);
    }

    /** The title, with the given words in the theme colour. */
    public void setTitle(String title, String[] highlights) {
        ensureView();
        setText(titleView, title, highlights);
    }

    public void setMessage(int resId) {
        setMessage(resId == 0 ? null : h.c(resId));
    }

    public void setMessage(String message) {
        ensureView();
        setText(messageView, message, null);
    }

    /** The message of resId with the words of highlightRes in the theme colour. */
    public void setMessage(int resId, int[] highlightRes) {
        String[] words = new String[highlightRes == null ? 0 : highlightRes.length];
        for (int i = 0; i < words.length; i++) {
            words[i] = h.c(highlightRes[i]);
        }
        ensureView();
        setText(messageView, resId == 0 ? null : h.c(resId), words);
    }

    /** Sets the title (header true) or the message line, with the given words highlighted. */
    public void setMessage(boolean header, String text, String[] highlights) {
        ensureView();
        setText(header ? titleView : messageView, text, highlights);
    }

    private void setText(TextView view, String text, String[] highlights) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        if (highlights != null && highlights.length > 0) {
            view.setText(SpanHelper.highlight(text, h.a(R.color.ls_color_theme), (Object[]) highlights));
            view.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            view.setText(text);
        }
    }

    public void setButton(int textRes, View.OnClickListener listener) {
        ensureView();
        if (actionButton != null) {
            actionButton.setText(h.c(textRes));
            actionButton.setOnClickListener(listener);
        }
    }

    public void setShowButton(boolean show) {
        ensureView();
        if (actionButton != null) {
            actionButton.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** With auto-show the view follows setHasData; without it only setVisible shows it. */
    public void setAutoShow(boolean autoShow) {
        this.autoShow = autoShow;
    }

    public void setHasData(boolean hasData) {
        if (autoShow) {
            setVisible(!hasData);
        }
    }

    public void setVisible(boolean visible) {
        ensureView().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public boolean isVisible() {
        return rootView != null && rootView.getVisibility() == View.VISIBLE;
    }

    public void setTopMargin(int px) {
        View view = ensureView();
        view.setPadding(view.getPaddingLeft(), px, view.getPaddingRight(), view.getPaddingBottom());
    }

    public void setHeight(int px) {
        View view = ensureView();
        view.setMinimumHeight(px);
    }

    /** Takes the view out of its parent. */
    public void release() {
        if (rootView != null && rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }
}
