package com.quanevan.tyty.common.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.SheetMenuControllerView;

/**
 * View helpers: dimensions in pixels, the app's typefaces on text views, enabled states, dialog
 * windows, sizes scaled from the design size, and text that must fit in English.
 */
public class ViewUtils {

    /** The app's typefaces: text, digits and bold titles. */
    public static Typeface defaultTypeface = Typeface.DEFAULT;
    public static Typeface digitTypeface = Typeface.MONOSPACE;
    public static Typeface kTypeface = digitTypeface;
    public static Typeface numberTypeface = digitTypeface;
    public static Typeface boldTypeface = Typeface.DEFAULT_BOLD;

    private static final float DISABLED_ALPHA = 0.5f;
    private static final float ENGLISH_TEXT_SCALE = 0.85f;

    // ------------------------------------------------------------------ sizes

    /** A dimension resource in whole pixels. */
    public static int getDimension(Context context, int dimenRes) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }

    public static float getDimenFloat(Context context, int dimenRes) {
        return context.getResources().getDimension(dimenRes);
    }

    /** A size of the design (in design pixels) scaled to this screen. */
    public static int scaleSize(int designPx) {
        return AppContext.AppModules.layoutScaler.scale(designPx);
    }

    /** A font size in dp as pixels on this screen. */
    public static float getScaledFontSize(Context context, int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** The text size of buttons, in pixels. */
    public static float getButtonTextSize(Context context) {
        return new TextView(context).getTextSize();
    }

    public static void setTextSize(Context context, TextView view, int dimenRes) {
        if (view != null) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimension(context, dimenRes));
        }
    }

    public static int getColor(Context context, int colorRes) {
        return context.getResources().getColor(colorRes);
    }

    /** Width and height of the screen in pixels. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /** Width and height of a view in pixels. */
    public static int[] getSize(View view) {
        return view == null ? new int[]{0, 0} : new int[]{view.getWidth(), view.getHeight()};
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** A tablet: the smallest screen side is at least 600dp. */
    public static boolean isPad(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    // ------------------------------------------------------------------ views

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View root, int id) {
        return root == null ? null : (T) root.findViewById(id);
    }

    /** Enables a view; a disabled one is drawn faded. */
    public static void setEnabled(View view, boolean enabled) {
        if (view == null) {
            return;
        }
        view.setEnabled(enabled);
        view.setAlpha(enabled ? 1f : DISABLED_ALPHA);
    }

    /** A button that needs content: disabled while empty. */
    public static void updateButtonState(View button, boolean isEmpty) {
        setEnabled(button, !isEmpty);
    }

    /** Grey (disabled look, not tappable) or normal. */
    public static void setGrayStyle(View view, boolean normal) {
        setEnabled(view, normal);
    }

    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** A highlighted view gets backgroundRes and, when it is text, textColorRes; else it is plain. */
    public static void setHighlightStyle(View view, boolean highlighted, int backgroundRes, int textColorRes) {
        if (view == null) {
            return;
        }
        setEnabled(view, true);
        if (highlighted) {
            view.setBackgroundResource(backgroundRes);
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(view.getResources().getColor(textColorRes));
            }
        } else {
            view.setBackground(null);
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(new TextView(view.getContext()).getTextColors());
            }
        }
    }

    public static void setButtonStyle(View button, int backgroundRes, int textColorRes, boolean enabled) {
        if (button == null) {
            return;
        }
        button.setBackgroundResource(backgroundRes);
        if (button instanceof TextView) {
            ((TextView) button).setTextColor(button.getResources().getColor(textColorRes));
        }
        setEnabled(button, enabled);
    }

    /** Each tap toggles the view's selected state and tells the callback the new state. */
    public static void bindToggle(View view, FinishCallback callback) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(v -> {
            v.setSelected(!v.isSelected());
            if (callback != null) {
                callback.onFinish(v.isSelected());
            }
        });
    }

    /** The drop-down control of a header, widthRes wide. */
    public static SheetMenuControllerView createSheetView(Context context, int widthRes) {
        SheetMenuControllerView view = new SheetMenuControllerView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(getDimension(context, widthRes), ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    // ------------------------------------------------------------------ typefaces

    public static Typeface getTypeface(Context context) {
        return defaultTypeface;
    }

    /** Puts the app's typeface on the text views among views (and inside the groups among them). */
    public static void applyTextStyle(View... views) {
        setTypeface(defaultTypeface, views);
    }

    public static void applyTypeface(Context context, View... views) {
        setTypeface(defaultTypeface, views);
    }

    /** A list header: the app's typeface on its texts. */
    public static void setupHeader(Context context, View header, Object holder) {
        applyTypeface(context, header);
    }

    /** The header of a ranking over the list: the app's typeface on its texts. */
    public static void bindRankHeader(Context context, View header, Object myRank, Object list) {
        applyTypeface(context, header);
    }

    /** Puts the bold typeface on the text views among views. */
    public static void setBoldFont(Context context, View... views) {
        setTypeface(boldTypeface, views);
    }

    private static void setTypeface(Typeface typeface, View[] views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view instanceof TextView) {
                ((TextView) view).setTypeface(typeface);
            } else if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                View[] children = new View[group.getChildCount()];
                for (int i = 0; i < children.length; i++) {
                    children[i] = group.getChildAt(i);
                }
                setTypeface(typeface, children);
            }
        }
    }

    /** In English a text is longer: the text views among views are drawn smaller to fit. */
    public static void fitEnglishText(View view) {
        if (view == null || !AppContext.language.isEn()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, text.getTextSize() * ENGLISH_TEXT_SCALE);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                fitEnglishText(group.getChildAt(i));
            }
        }
    }

    // ------------------------------------------------------------------ windows

    /** A dialog window without title, wrapping its content, over a dimmed page. */
    public static void setupDialog(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    /** As setupDialog; the dialog belongs to activity. */
    public static void setupDialog(Activity activity, Dialog dialog) {
        if (dialog != null && activity != null && dialog.getOwnerActivity() == null) {
            dialog.setOwnerActivity(activity);
        }
        setupDialog(dialog);
    }

    /** A page window that lets the keyboard resize it. */
    public static void setupWindow(Activity activity) {
        if (activity != null && activity.getWindow() != null) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }
}
