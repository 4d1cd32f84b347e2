package com.quanevan.tyty.common.tools;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.quanevan.common.cominterface.FinishCallback;

/**
 * Follows the soft keyboard of a page: while it is up the given layout moves up by an offset, so
 * the focused input stays in sight, and the listener is told when it comes and goes.
 */
public class KeyboardHelper {

    private final Activity activity;

    public KeyboardHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * The layout listener to add to the page's decor view (and to remove when the page closes);
     * listener may be null.
     */
    public ViewTreeObserver.OnGlobalLayoutListener createLayoutListener(View layout, int offset, FinishCallback listener) {
        return new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean shown;

            @Override
            public void onGlobalLayout() {
                View root = activity.getWindow().getDecorView();
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int height = root.getHeight();
                boolean show = height > 0 && height - visible.bottom > height / 4;
                if (show == shown) {
                    return;
                }
                shown = show;
                if (layout != null) {
                    layout.setTranslationY(show ? -offset : 0);
                }
                if (listener != null) {
                    listener.onFinish(show);
                }
            }
        };
    }
}
