/*
 * Assembles a modal spinner dialog in its constructor, either inside an inflated layout or inside
 * a rounded, translucent box built in code. The message line and a smaller detail line start
 * hidden and appear only when they are given non-empty text. Progress reports are turned into a
 * percentage that is posted through a main-thread handler onto the detail line, after any detail
 * text set by setMessages. Every show and hide alias ends in show() or the guarded dismiss(). The
 * nested callback ties one dialog's lifetime to one service request: shown when the callback is
 * created, dismissed when the answer arrives.
 */
package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanevan.common.progress.ProgressCallback;
import com.quanevan.service.common.ServiceCallback;

/**
 * The waiting indicator: a spinner with an optional message, shown while a request or download
 * runs. Not cancellable by touches outside. As a ProgressListener it shows the percentage of the
 * transfer it is handed to (updates may come from any thread). A given layout is used as the
 * frame; the spinner and message are added to it unless it already has them.
 */
public class LoadingDialog extends BaseDialog implements ProgressCallback {
    /**
     * Bound to the main looper, so onProgress, which may be called on another thread, only touches
     * the detail view on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Zero means no layout, and buildViews then builds its own box.
     */
    private final int layoutRes;
    private ProgressBar spinner;
    private TextView messageView;
    private TextView detailView;
    /**
     * Last detail text from setMessages. The posted progress update reads this field when it runs,
     * so the percentage follows the detail current at that moment.
     */
    private CharSequence detail;

    public LoadingDialog(Context context) {
        this(context, 0);
    }

    /**
     * Only Back cancelling is chosen here; outside touches stay off because the main constructor
     * has already disabled them.
     */
    public LoadingDialog(Context context, boolean cancelable) {
        this(context, 0);
        setCancelable(cancelable);
    }

    public LoadingDialog(Context context, int layoutRes) {
        super(context);
        this.layoutRes = layoutRes;
        // Title removal must be requested before setContentView, which buildViews calls, so these
        // two steps keep this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        buildViews();
    }

    private void buildViews() {
        Context context = getContext();
        ViewGroup root;
        // Inflated without a parent. With no layout, or a layout whose root is not a ViewGroup,
        // the built box is used instead, because the spinner and text lines must be added to a
        // group.
        View content = layoutRes != 0 ? LayoutInflater.from(context).inflate(layoutRes, null, false) : null;
        if (content instanceof ViewGroup) {
            root = (ViewGroup) content;
        } else {
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            int pad = dp(20);
            box.setPadding(pad, pad, pad, pad);
            GradientDrawable bg = new GradientDrawable();
            // Partly transparent black behind the white text and the spinner.
            bg.setColor(0xCC000000);
            bg.setCornerRadius(dp(8));
            box.setBackground(bg);
            root = box;
        }
        // A spinner already in the custom layout is reused, found depth first; otherwise an
        // indeterminate one is added as the box's first child.
        spinner = findFirst(root, ProgressBar.class);
        if (spinner == null) {
            spinner = new ProgressBar(context);
            spinner.setIndeterminate(true);
            root.addView(spinner);
        }
        // The first TextView found depth first becomes the message line, so any text already in a
        // custom layout is hidden below and replaced by setMessage.
        messageView = findFirst(root, TextView.class);
        if (messageView == null) {
            messageView = newText(context, root, 15);
        }
        // The detail line is always new and goes after everything else in the root.
        detailView = newText(context, root, 12);
        messageView.setVisibility(View.GONE);
        detailView.setVisibility(View.GONE);
        setContentView(root);
        if (getWindow() != null) {
            // Clears the window's own background, so only the rounded box or the layout's own
            // frame is visible.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private TextView newText(Context context, ViewGroup root, int sp) {
        TextView tv = new TextView(context);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setGravity(Gravity.CENTER);
        root.addView(tv);
        return tv;
    }

    /**
     * Pre-order, depth-first search: the view itself is tested before its children, and the first
     * match in child order wins; returns null when nothing matches.
     */
    private static <T extends View> T findFirst(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findFirst(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    private static void setShown(TextView view, CharSequence text) {
        view.setText(text);
        // TextUtils.isEmpty treats null and zero length alike, so either one hides the line
        // instead of leaving a blank gap.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    // ---- message ----

    public void setMessage(CharSequence message) {
        setShown(messageView, message);
    }

    public void setMessageText(CharSequence message) {
        setMessage(message);
    }

    /** A message and a smaller line under it. */
    public void setMessages(CharSequence message, CharSequence detail) {
        setMessage(message);
        // Stored so that later percentage updates keep this text in front of the number; null or
        // empty makes them show the bare percentage.
        this.detail = detail;
        setShown(detailView, detail);
    }

    // ---- showing and hiding under the callers' names ----

    public void showLoading() {
        show();
    }

    public void open() {
        show();
    }

    public void showDialog() {
        show();
    }

    public void showProgress() {
        show();
    }

    /** Shows the indicator before a download whose listener comes from build(). */
    public void prepare() {
        show();
    }

    public void close() {
        dismiss();
    }

    public void hideLoading() {
        dismiss();
    }

    public void dismissLoading() {
        dismiss();
    }

    public void dismissDialog() {
        dismiss();
    }

    public void hideProgress() {
        dismiss();
    }

    @Override
    public void dismiss() {
        // Dismisses only while showing, so extra calls from the hide aliases or from
        // LoadingCallback do nothing once the dialog is hidden.
        if (isShowing()) {
            super.dismiss();
        }
    }

    // ---- progress ----

    @Override
    public void onProgress(String key, long current, long total) {
        // An unknown or zero total gives no percentage, so nothing is posted and the line keeps
        // its last text.
        if (total <= 0) {
            return;
        }
        // Worked example: 250 of 1000 gives 25. A current value above total is held at 100, and a
        // negative one at 0.
        int percent = (int) Math.min(100, Math.max(0, current * 100 / total));
        // With detail "Saving" and 25 percent the line reads "Saving 25%"; with no detail it reads
        // "25%".
        mainHandler.post(() -> setShown(detailView, TextUtils.isEmpty(detail) ? percent + "%" : detail + " " + percent + "%"));
    }

    /**
     * This and every accessor below it, down to build(), return this same dialog, so any listener
     * handed to a transfer drives this dialog's detail line.
     */
    public ProgressCallback getProgressListener() {
        return this;
    }

    public ProgressCallback progressListener() {
        return this;
    }

    public ProgressCallback getProgress() {
        return this;
    }

    public ProgressCallback getProgressCallback() {
        return this;
    }

    public ProgressCallback getListener() {
        return this;
    }

    public ProgressCallback getToken() {
        return this;
    }

    public ProgressCallback build() {
        return this;
    }

    /**
     * A service callback that shows a waiting indicator from its creation until the answer
     * arrives, then dismisses it and hands the answer on.
     */
    public static class LoadingCallback<T> implements ServiceCallback<T> {
        private final LoadingDialog dialog;
        private final ServiceCallback<T> callback;

        /**
         * The dialog is shown here, at construction, so the indicator appears as soon as this
         * callback is created; the context must be one that can show a dialog.
         */
        public LoadingCallback(Context context, ServiceCallback<T> callback) {
            this.callback = callback;
            this.dialog = new LoadingDialog(context);
            this.dialog.show();
        }

        @Override
        public void onFinish(T response, Exception e) {
            // Dismissed first, for a response and for an error alike, then the answer is passed
            // on; with a null wrapped callback only the dismissal happens.
            dialog.dismiss();
            if (callback != null) {
                callback.onFinish(response, e);
            }
        }
    }
}
