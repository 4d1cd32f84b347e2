/*
 * Walks a view tree and reports, one line per problem, each shown control (a view with an id or a
 * click listener) that is zero-sized, off or mostly outside the visible frame, covered where a tap
 * would land, a tap target with nothing to see, or text in its background's colour. faults picks
 * the frame and starts the walk. collect recurses and filters, fault finds the first problem per
 * view, and hit, within and background answer its questions by walking the tree. touch sends a
 * real down/up pair through the root, so touch dispatch, not performClick, picks the receiver.
 */
package com.quanevan.tyty.inst;

import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * What a person sees of a screen on a phone (the qualifiers w360dp-h740dp): each shown control that the code looks up
 * (it has an id) or that takes taps, with its size and place; and the faults that keep it from use: 0 px, off the
 * screen, under another view where a touch lands, or a tap target with no word or picture.
 */
public final class PhoneScreen {

    private PhoneScreen() {
    }

    /** The faults of the shown controls under root, one line each ("name: fault, size and place"). */
    public static List<String> faults(View root) {
        List<String> faults = new ArrayList<>();
        Rect screen = new Rect();
        root.getWindowVisibleDisplayFrame(screen);
        // Without a real window the frame can come back empty; the root's own bounds then stand
        // for the screen.
        if (screen.isEmpty()) {
            screen.set(0, 0, root.getWidth(), root.getHeight());
        }
        collect(root, root, screen, faults);
        return faults;
    }

    private static void collect(View root, View view, Rect screen, List<String> faults) {
        // A hidden view hides its whole subtree, so nothing below it is visited.
        if (!view.isShown()) {
            return;
        }
        boolean control = view.getId() != View.NO_ID || view.hasOnClickListeners();
        // Leaf rows directly inside an AbsListView are skipped, and so are sized views inside
        // scrolling containers, whose place follows the scroll. A zero-sized one is still checked
        // so it can report 0 px.
        if (control && !(view.getParent() instanceof AbsListView && !(view instanceof ViewGroup)) && !scrolled(view)) {
            String fault = fault(root, view, screen);
            if (fault != null) {
                faults.add(name(view) + ": " + fault + " " + place(view));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(root, group.getChildAt(i), screen, faults);
            }
        }
    }

    private static String fault(View root, View view, Rect screen) {
        boolean tappable = view.hasOnClickListeners();
        boolean text = view instanceof TextView && ((TextView) view).getText().length() > 0;
        boolean picture = view instanceof ImageView && ((ImageView) view).getDrawable() != null;
        // A zero-sized view counts only if it would be seen or tapped; an empty spacer that merely
        // has an id passes.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return tappable || text || picture || view instanceof ViewGroup ? "0 px" : null;
        }
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        Rect rect = new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
        if (!Rect.intersects(rect, screen)) {
            return "off the screen";
        }
        Rect shown = new Rect();
        // At least half of the view, or of the screen if the view is larger, must show on each
        // axis. A 400 px wide button with 150 px shown fails since 300 < 400; a 2000 px view on a
        // 1080 px screen passes with 540 px shown.
        if (!view.getGlobalVisibleRect(shown) || shown.width() * 2 < Math.min(rect.width(), screen.width())
                || shown.height() * 2 < Math.min(rect.height(), screen.height())) {
            return "mostly off the screen or clipped";
        }
        if (tappable) {
            // The touch is probed at the centre of the visible part. A clickable view that is
            // neither inside nor around this one takes that tap instead.
            View hit = hit(root, shown.centerX(), shown.centerY());
            if (hit != null && hit != view && !within(hit, view) && !within(view, hit)) {
                return "under " + name(hit);
            }
            // A background counts as something to see, and groups pass because their children
            // carry the content.
            if (!text && !picture && view.getBackground() == null && !(view instanceof ViewGroup)) {
                return "no word or picture";
            }
        }
        if (text && same(((TextView) view).getCurrentTextColor(), background(view))) {
            return "text in its background's colour";
        }
        return null;
    }

    /** Inside a list, a scroll view or a pager: its place depends on the scroll, so only its size counts there. */
    private static boolean scrolled(View view) {
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p instanceof AbsListView || p instanceof ScrollView || p instanceof HorizontalScrollView
                    || p instanceof androidx.recyclerview.widget.RecyclerView || p instanceof androidx.viewpager.widget.ViewPager
                    || p instanceof androidx.core.widget.NestedScrollView) {
                return view.getWidth() > 0 && view.getHeight() > 0;
            }
        }
        return false;
    }

    /** The view a touch at x, y lands on: the topmost shown view there that takes touches. */
    private static View hit(View view, int x, int y) {
        if (!view.isShown()) {
            return null;
        }
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        if (x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are tried last to first because later children draw on top and get the
            // touch first.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = hit(group.getChildAt(i), x, y);
                if (found != null) {
                    return found;
                }
            }
        }
        // When no child takes the touch, the view is the hit only if it is clickable or
        // long-clickable; null sends the search on to earlier siblings.
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    private static boolean within(View view, View ancestor) {
        // Starts at the view itself, so a view counts as within itself.
        for (Object p = view; p instanceof View; p = ((View) p).getParent()) {
            if (p == ancestor) {
                return true;
            }
        }
        return false;
    }

    private static int background(View view) {
        for (Object p = view; p instanceof View; p = ((View) p).getParent()) {
            Drawable d = ((View) p).getBackground();
            // Walks up to the first background that decides the colour. A colour with alpha above
            // 0x80 is returned, a non-colour drawable gives the marker 1, and a fainter colour is
            // passed over for the parent's.
            if (d instanceof ColorDrawable && (((ColorDrawable) d).getColor() >>> 24) > 0x80) {
                return ((ColorDrawable) d).getColor();
            }
            if (d != null && !(d instanceof ColorDrawable)) {
                return 1; // a picture: no colour to compare
            }
        }
        // With no deciding background the view is taken to sit on opaque white.
        return 0xFFFFFFFF;
    }

    private static boolean same(int a, int b) {
        // The marker 1 means a picture and is never compared; it cannot be a real colour here,
        // because background returns only colours with alpha above 0x80.
        if (b == 1) {
            return false;
        }
        // Sums the per-channel RGB differences and ignores alpha, so under 60 counts as the same
        // colour. For example, 0x333333 text on black gives 153 and passes, while 0x101010 gives
        // 48 and is flagged if the text is more than half opaque.
        int d = Math.abs(((a >> 16) & 255) - ((b >> 16) & 255)) + Math.abs(((a >> 8) & 255) - ((b >> 8) & 255))
                + Math.abs((a & 255) - (b & 255));
        return d < 60 && (a >>> 24) > 0x80;
    }

    private static String name(View view) {
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                // An id with no resource entry throws here, and the bare number is printed
                // instead.
                id = "#" + view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                id = "#" + view.getId();
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        return view.getClass().getSimpleName() + id + text;
    }

    private static String place(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return view.getWidth() + "x" + view.getHeight() + "@" + at[0] + "," + at[1];
    }

    /** A finger's tap at the middle of the view: the window hands the touch to whatever lies there. */
    public static void touch(View view) throws InterruptedException {
        int[] at = new int[2];
        // Window coordinates are used because the event goes to the root view, which reads it in
        // its own coordinates.
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = view.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up closes the gesture at the same point, so the view under it sees a whole tap;
        // settle then runs what the click posts.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        StartTour.settle();
    }
}
