/*
 * A fluent dialog whose panel is built in full by the constructor as one vertical column: close
 * mark, title, subtitle, message, tip, check box, radio options with their description, and a row
 * of buttons. Each setter writes straight to those views and returns the dialog, so calls chain
 * and work before or after show(). Clicks on all buttons pass through one handler, which dismisses
 * the dialog when autoDismiss is set and then runs the listener looked up at click time. Most
 * static show, showAlert, showMessage, showConfirm and showDialog overloads pass down to a few
 * builders that set title, message, tip and buttons, then show.
 */
package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quanevan.service.social.model.course.eClassColorType;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's message box: a title, a message (plain text, a span with links, or a resource), an
 * optional sub-message, an optional pair of options and a row of buttons. The views are built when
 * the dialog is created, so every setter works before show(). A button click dismisses the dialog
 * (unless setAutoDismiss(false)) and then calls its listener. With no button set, show() adds a
 * single confirm button, so the dialog can always be answered.
 */
public class MessageDialog extends BaseDialog {

    /**
     * Called with the button view that was clicked. The buttons take any View.OnClickListener;
     * this is the name the screens give it.
     */
    public interface DialogClickListener extends View.OnClickListener {
        @Override
        void onClick(View view);
    }

    /** Called when the close mark (see setCloseable) closes the dialog. */
    public interface CloseListener {
        void onClose();
    }

    /** Called with the index of the option the user picked (see setOptions). */
    public interface OnOptionSelectedListener {
        void onOptionSelected(int selectedIndex);
    }

    /**
     * The column that holds every view, added in the constructor in their on-screen order;
     * protected, so subclasses can reach it.
     */
    protected final LinearLayout panel;
    protected final TextView closeView;
    private final TextView titleView;
    private final TextView subtitleView;
    private final TextView messageView;
    private final TextView tipView;
    protected final CheckBox checkBox;
    private final RadioGroup optionGroup;
    private final TextView optionDescView;
    private final LinearLayout buttonRow;
    /**
     * Negative sits left of positive because it is added to the row first. Both start hidden and
     * appear once a setter gives them text.
     */
    protected final ColorFiltButton negativeButton;
    protected final ColorFiltButton positiveButton;
    /**
     * Buttons from addButton, placed after positive in the row. show() counts them, and
     * setButtonTextSize resizes them.
     */
    private final List<ColorFiltButton> extraButtons = new ArrayList<>();

    /**
     * Read on each click rather than bound to the button, so replacing a listener takes effect
     * without touching the view.
     */
    private View.OnClickListener negativeListener;
    private View.OnClickListener positiveListener;
    private CloseListener closeListener;
    private OnOptionSelectedListener optionListener;
    /**
     * Matched to the radio buttons by index; may be null, shorter or longer than the options.
     */
    private String[] optionDescriptions;
    /**
     * True by default, so each button click closes the dialog before its listener runs.
     */
    private boolean autoDismiss = true;

    public MessageDialog(Context context) {
        this(false, context);
    }

    /**
     * @param longText true for long texts (agreements): the message scrolls inside a taller box
     *                 and its links are clickable.
     */
    public MessageDialog(boolean longText, Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // dp() works here already because it only needs the context, which super has set.
        int pad = dp(16);

        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        panel.setBackground(bg);
        // Keeps short messages from shrinking the panel below 280dp.
        panel.setMinimumWidth(dp(280));

        closeView = new TextView(context);
        closeView.setText("\u00D7");
        closeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        closeView.setGravity(Gravity.END);
        closeView.setVisibility(View.GONE);
        // The close mark dismisses whatever autoDismiss holds, then notifies the close listener;
        // it never runs either button's listener.
        closeView.setOnClickListener(v -> {
            dismiss();
            if (closeListener != null) {
                closeListener.onClose();
            }
        });
        panel.addView(closeView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        titleView = addText(context, 18, Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        titleView.setVisibility(View.GONE);
        subtitleView = addText(context, 15, Color.DKGRAY);
        subtitleView.setVisibility(View.GONE);

        messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, dp(12), 0, dp(12));
        // Long texts get a fixed 300dp scroll box and clickable links; the message view inside
        // still grows to the full height of its text.
        if (longText) {
            messageView.setGravity(Gravity.START);
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
            ScrollView scroll = new ScrollView(context);
            scroll.addView(messageView);
            panel.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(300)));
        } else {
            panel.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        tipView = addText(context, 13, Color.GRAY);
        tipView.setVisibility(View.GONE);

        checkBox = new CheckBox(context);
        checkBox.setVisibility(View.GONE);
        // Stays hidden until setCheckBox.
        panel.addView(checkBox, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        optionGroup = new RadioGroup(context);
        optionGroup.setOrientation(RadioGroup.HORIZONTAL);
        optionGroup.setGravity(Gravity.CENTER);
        optionGroup.setVisibility(View.GONE);
        // Fires whenever the checked radio button changes, including checks made in code by
        // setOptions and setCheckedIndex.
        optionGroup.setOnCheckedChangeListener((group, checkedId) -> onOptionChecked());
        panel.addView(optionGroup, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        optionDescView = addText(context, 13, Color.GRAY);
        optionDescView.setVisibility(View.GONE);

        buttonRow = new LinearLayout(context);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setGravity(Gravity.CENTER);
        panel.addView(buttonRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The lambda reads the field at click time, so a listener set after construction, even
        // after show(), is the one that runs.
        negativeButton = newButton(context, v -> negativeListener);
        positiveButton = newButton(context, v -> positiveListener);

        setContentView(panel);
    }

    /**
     * Gives a button its listener at click time instead of holding a fixed one.
     */
    private interface ListenerSource {
        View.OnClickListener get(View v);
    }

    private TextView addText(Context context, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        panel.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return tv;
    }

    private ColorFiltButton newButton(Context context, ListenerSource source) {
        ColorFiltButton button = new ColorFiltButton(context);
        button.setAllCaps(false);
        button.setVisibility(View.GONE);
        // Each button, the extra ones included, goes through onButtonClick.
        button.setOnClickListener(v -> onButtonClick(v, source.get(v)));
        // Zero width with weight 1 splits the row evenly among the visible buttons; GONE buttons
        // take no share.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        lp.setMargins(dp(4), 0, dp(4), 0);
        buttonRow.addView(button, lp);
        return button;
    }

    /**
     * With autoDismiss on, the dialog is dismissed before the listener runs, and a null listener
     * makes the click only close it. With autoDismiss off, the listener alone decides, and a null
     * listener makes the click do nothing.
     */
    private void onButtonClick(View v, View.OnClickListener listener) {
        if (autoDismiss) {
            dismiss();
        }
        if (listener != null) {
            listener.onClick(v);
        }
    }

    /**
     * Converts dp to pixels for this screen and truncates; for example 16dp at density 2.0 gives
     * 32.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    /**
     * getText keeps any styling in the string resource.
     */
    private CharSequence text(int resId) {
        return getContext().getText(resId);
    }

    private static void setShown(TextView view, CharSequence text) {
        view.setText(text);
        // Null and empty text both hide the view, so an empty title, subtitle or tip removes its
        // row.
        view.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void show() {
        // A button counts only while VISIBLE; after setSingleButton hides the negative button, the
        // positive one alone is enough.
        boolean anyButton = negativeButton.getVisibility() == View.VISIBLE || positiveButton.getVisibility() == View.VISIBLE || !extraButtons.isEmpty();
        if (!anyButton) {
            // With no visible button and no extras, an OK button with no listener is added, so the
            // click only closes the dialog. Since that button is now visible, showing again adds
            // no second one.
            setPositiveButton(text(android.R.string.ok), null);
        }
        super.show();
    }

    // ---- factories ----

    public static MessageDialog create(Context context) {
        // create, newInstance and with all do the same thing, and none of them shows the dialog.
        return new MessageDialog(context);
    }

    public static MessageDialog newInstance(Context context) {
        return new MessageDialog(context);
    }

    public static MessageDialog with(Context context) {
        return new MessageDialog(context);
    }

    /** One button. */
    public static MessageDialog show(Context context, CharSequence title, CharSequence message, CharSequence buttonText, View.OnClickListener listener) {
        // The builders show the dialog before returning it, so setters called on the result change
        // the dialog while it is visible.
        MessageDialog dialog = new MessageDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveButton(buttonText, listener);
        dialog.show();
        return dialog;
    }

    /** One button, message aligned by gravity. */
    public static MessageDialog show(Context context, CharSequence title, CharSequence message, CharSequence buttonText, View.OnClickListener listener, int gravity) {
        // The gravity is applied to the message only; title and tip keep their own.
        MessageDialog dialog = new MessageDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setMessageGravity(gravity);
        dialog.setPositiveButton(buttonText, listener);
        dialog.show();
        return dialog;
    }

    /** Cancel (which only closes) and confirm. */
    public static MessageDialog show(Context context, CharSequence title, CharSequence message, CharSequence cancelText, CharSequence confirmText, View.OnClickListener confirmListener) {
        // A null cancel listener means cancel only closes, since autoDismiss is on in a new
        // dialog.
        return show(context, title, message, cancelText, null, confirmText, confirmListener);
    }

    public static MessageDialog show(Context context, CharSequence title, CharSequence message, CharSequence cancelText, View.OnClickListener cancelListener, CharSequence confirmText, View.OnClickListener confirmListener) {
        // A null tip hides the sub-message row through setShown.
        return show(context, title, message, null, cancelText, cancelListener, confirmText, confirmListener);
    }

    /** With a sub-message (tip) under the message. */
    public static MessageDialog show(Context context, CharSequence title, CharSequence message, CharSequence tip, CharSequence cancelText, View.OnClickListener cancelListener, CharSequence confirmText, View.OnClickListener confirmListener) {
        MessageDialog dialog = new MessageDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setSubMessage(tip);
        dialog.setNegativeButton(cancelText, cancelListener);
        dialog.setPositiveButton(confirmText, confirmListener);
        dialog.show();
        return dialog;
    }

    public static MessageDialog showAlert(Context context, CharSequence title, CharSequence message, CharSequence buttonText, View.OnClickListener listener) {
        return show(context, title, message, buttonText, listener);
    }

    public static MessageDialog showAlert(Context context, CharSequence title, CharSequence message, CharSequence buttonText, View.OnClickListener listener, int gravity) {
        return show(context, title, message, buttonText, listener, gravity);
    }

    public static MessageDialog showMessage(Context context, CharSequence title, CharSequence message, CharSequence buttonText, View.OnClickListener listener) {
        return show(context, title, message, buttonText, listener);
    }

    public static MessageDialog showMessage(Context context, CharSequence title, CharSequence message, CharSequence buttonText, View.OnClickListener listener, int gravity) {
        return show(context, title, message, buttonText, listener, gravity);
    }

    /** One button; the message is aligned by gravity and sized by the dimension resource. */
    public static MessageDialog showMessage(Context context, CharSequence title, CharSequence message, CharSequence buttonText, View.OnClickListener listener, int gravity, int textSizeRes) {
        // Applied after showing; the message view already exists, so the size changes on the
        // visible dialog. The last argument is a dimension resource.
        return show(context, title, message, buttonText, listener, gravity).setMessageSize(textSizeRes);
    }

    /**
     * A live-class question with cancel and confirm in the class's colour theme (cartoon classes
     * get rounder, warmer buttons).
     */
    public static MessageDialog showMessage(Context context, eClassColorType colorType, CharSequence message, View.OnClickListener cancelListener, View.OnClickListener confirmListener) {
        MessageDialog dialog = new MessageDialog(context);
        dialog.setMessage(message);
        dialog.setNegativeButton(context.getText(android.R.string.cancel), cancelListener);
        dialog.setPositiveButton(context.getText(android.R.string.ok), confirmListener);
        // Only the confirm button changes, and only for cartoon classes; cancel keeps its default
        // look for every type.
        if (colorType == eClassColorType.cartoon) {
            GradientDrawable warm = new GradientDrawable();
            warm.setColor(Color.rgb(0xFF, 0xB7, 0x4D));
            // dp is an instance method, so the new dialog's context does the conversion.
            warm.setCornerRadius(dialog.dp(24));
            dialog.positiveButton.setBackground(warm);
        }
        dialog.show();
        return dialog;
    }

    public static MessageDialog showConfirm(Context context, CharSequence title, CharSequence message, CharSequence cancelText, CharSequence confirmText, View.OnClickListener confirmListener) {
        return show(context, title, message, cancelText, confirmText, confirmListener);
    }

    public static MessageDialog showConfirm(Context context, CharSequence title, CharSequence message, CharSequence cancelText, View.OnClickListener cancelListener, CharSequence confirmText, View.OnClickListener confirmListener) {
        return show(context, title, message, cancelText, cancelListener, confirmText, confirmListener);
    }

    public static MessageDialog showConfirm(Context context, CharSequence title, CharSequence message, CharSequence tip, CharSequence cancelText, View.OnClickListener cancelListener, CharSequence confirmText, View.OnClickListener confirmListener) {
        return show(context, title, message, tip, cancelText, cancelListener, confirmText, confirmListener);
    }

    public static MessageDialog showDialog(Context context, CharSequence title, CharSequence message, CharSequence cancelText, CharSequence confirmText, View.OnClickListener confirmListener) {
        return show(context, title, message, cancelText, confirmText, confirmListener);
    }

    public static MessageDialog showDialog(Context context, CharSequence title, CharSequence message, CharSequence cancelText, View.OnClickListener cancelListener, CharSequence confirmText, View.OnClickListener confirmListener) {
        return show(context, title, message, cancelText, cancelListener, confirmText, confirmListener);
    }

    // ---- title ----

    @Override
    public void setTitle(CharSequence title) {
        // Sends the title to the panel's own title row, because the constructor removes the window
        // title.
        setShown(titleView, title);
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(text(titleId));
    }

    /** The fluent form of setTitle for string titles. */
    public MessageDialog setTitle(String title) {
        // A String argument selects this overload over setTitle(CharSequence), so string titles
        // get the fluent return.
        setShown(titleView, title);
        return this;
    }

    public MessageDialog setTitleText(CharSequence title) {
        setTitle(title);
        return this;
    }

    public MessageDialog setDialogTitle(CharSequence title) {
        setTitle(title);
        return this;
    }

    public MessageDialog setHeader(CharSequence header) {
        setTitle(header);
        return this;
    }

    public MessageDialog title(CharSequence title) {
        setTitle(title);
        return this;
    }

    public MessageDialog setTitleVisibility(int visibility) {
        // This overrides the visibility chosen by setShown until the next title is set; showing an
        // empty title this way leaves a blank row.
        titleView.setVisibility(visibility);
        return this;
    }

    public MessageDialog setTitleBackground(int drawableRes) {
        titleView.setBackgroundResource(drawableRes);
        return this;
    }

    public MessageDialog setSubtitle(CharSequence subtitle) {
        setShown(subtitleView, subtitle);
        return this;
    }

    public MessageDialog setSubtitleGravity(int gravity) {
        subtitleView.setGravity(gravity);
        return this;
    }

    // ---- message ----

    public MessageDialog setMessage(CharSequence message) {
        // Unlike the title, the message row is never hidden; an empty message still leaves its
        // 12dp padding top and bottom.
        messageView.setText(message);
        return this;
    }

    public MessageDialog setMessage(int messageId) {
        setMessage(text(messageId));
        return this;
    }

    public MessageDialog setMessageText(CharSequence message) {
        setMessage(message);
        return this;
    }

    public MessageDialog setMessageRes(int messageId) {
        setMessage(messageId);
        return this;
    }

    public MessageDialog setMessageSpan(CharSequence span) {
        setMessage(span);
        return this;
    }

    public MessageDialog setContentText(CharSequence message) {
        setMessage(message);
        return this;
    }

    public MessageDialog message(CharSequence message) {
        setMessage(message);
        return this;
    }

    public MessageDialog setMessageGravity(int gravity) {
        messageView.setGravity(gravity);
        return this;
    }

    public MessageDialog setContentGravity(int gravity) {
        setMessageGravity(gravity);
        return this;
    }

    public MessageDialog setGravity(int gravity) {
        setMessageGravity(gravity);
        return this;
    }

    public MessageDialog setMessageColor(int colorRes) {
        // Takes a colour resource id, not a colour value, and resolves it against the dialog's
        // theme.
        messageView.setTextColor(getContext().getResources().getColor(colorRes, getContext().getTheme()));
        return this;
    }

    /** Style 3 (Gravity.LEFT) sets long help texts flush left; the value is the message gravity. */
    public MessageDialog setStyle(int gravity) {
        return setMessageGravity(gravity);
    }

    public MessageDialog messageGravity(int gravity) {
        return setMessageGravity(gravity);
    }

    /** Message text size from a dimension resource. */
    public MessageDialog setMessageSize(int dimenRes) {
        // getDimension already returns pixels for this screen, so setting the size in PX keeps it
        // from being scaled a second time.
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(dimenRes));
        return this;
    }

    public MessageDialog setMessageTextSize(int dimenRes) {
        return setMessageSize(dimenRes);
    }

    public MessageDialog setMessageTextSizeRes(int dimenRes) {
        return setMessageSize(dimenRes);
    }

    public MessageDialog setContent(CharSequence message) {
        return setMessage(message);
    }

    public MessageDialog messageSize(int dimenRes) {
        return setMessageSize(dimenRes);
    }

    public MessageDialog setMaxLines(int lines) {
        // In long-text mode the scroll box keeps its fixed height; this only limits the lines of
        // text.
        messageView.setMaxLines(lines);
        return this;
    }

    public MessageDialog tip(CharSequence tip) {
        return setSubMessage(tip);
    }

    public MessageDialog subMessage(CharSequence subMessage) {
        return setSubMessage(subMessage);
    }

    public TextView getMessageView() {
        return messageView;
    }

    /** A smaller line under the message (a warning or hint). */
    public MessageDialog setSubMessage(CharSequence subMessage) {
        // The tip row sits under the message; null or empty text hides it again.
        setShown(tipView, subMessage);
        return this;
    }

    public MessageDialog setTipText(CharSequence tip) {
        setSubMessage(tip);
        return this;
    }

    public MessageDialog setTipGravity(int gravity) {
        tipView.setGravity(gravity);
        return this;
    }

    // ---- buttons ----

    public MessageDialog setPositiveButton(CharSequence text, View.OnClickListener listener) {
        // Null text still shows the button, just with no label.
        positiveButton.setText(text);
        positiveButton.setVisibility(View.VISIBLE);
        positiveListener = listener;
        return this;
    }

    public MessageDialog setPositiveButton(int textId, View.OnClickListener listener) {
        setPositiveButton(text(textId), listener);
        return this;
    }

    public MessageDialog setPositiveButtonRes(int textId, View.OnClickListener listener) {
        setPositiveButton(textId, listener);
        return this;
    }

    public MessageDialog setPositiveButtonText(CharSequence text, View.OnClickListener listener) {
        setPositiveButton(text, listener);
        return this;
    }

    public MessageDialog positiveButton(CharSequence text, View.OnClickListener listener) {
        setPositiveButton(text, listener);
        return this;
    }

    public MessageDialog setConfirmButton(CharSequence text, View.OnClickListener listener) {
        setPositiveButton(text, listener);
        return this;
    }

    public MessageDialog setConfirmButton(int textId, View.OnClickListener listener) {
        setPositiveButton(textId, listener);
        return this;
    }

    /** Confirm button drawn with the given background. */
    public MessageDialog setConfirmButton(CharSequence text, int backgroundRes, View.OnClickListener listener) {
        setPositiveButton(text, listener);
        // Applied after the text and listener; the resource replaces the button's current
        // background.
        positiveButton.setBackgroundResource(backgroundRes);
        return this;
    }

    /** The only button: hides the cancel button. */
    public MessageDialog setSingleButton(CharSequence text, int backgroundRes, View.OnClickListener listener) {
        // The cancel button is hidden first; a later setNegativeButton call would bring it back.
        negativeButton.setVisibility(View.GONE);
        setConfirmButton(text, backgroundRes, listener);
        return this;
    }

    public ColorFiltButton getSingleButton() {
        return positiveButton;
    }

    public MessageDialog setButton(CharSequence text, View.OnClickListener listener) {
        setPositiveButton(text, listener);
        return this;
    }

    /** Renames the confirm button, keeping its listener. */
    public MessageDialog setConfirmText(CharSequence text) {
        // Keeps the current listener. On a fresh dialog that is null, so this also makes the
        // button visible as one that only closes.
        setPositiveButton(text, positiveListener);
        return this;
    }

    public MessageDialog setButtonText(CharSequence text) {
        setConfirmText(text);
        return this;
    }

    public MessageDialog setNegativeButton(CharSequence text, View.OnClickListener listener) {
        negativeButton.setText(text);
        negativeButton.setVisibility(View.VISIBLE);
        negativeListener = listener;
        return this;
    }

    public MessageDialog setNegativeButton(int textId, View.OnClickListener listener) {
        setNegativeButton(text(textId), listener);
        return this;
    }

    /** A cancel button that only closes the dialog. */
    public MessageDialog setNegativeButton(CharSequence text) {
        // Keeps whatever listener the negative slot already has. On a fresh dialog there is none,
        // so the button just closes.
        setNegativeButton(text, negativeListener);
        return this;
    }

    public MessageDialog setNegativeText(int textId) {
        return setNegativeButton(textId);
    }

    public MessageDialog setNegativeButton(int textId) {
        setNegativeButton(text(textId));
        return this;
    }

    public MessageDialog setNegativeButtonText(CharSequence text) {
        setNegativeButton(text);
        return this;
    }

    public MessageDialog setNegativeText(CharSequence text) {
        setNegativeButton(text);
        return this;
    }

    public MessageDialog setCancelText(CharSequence text) {
        setNegativeButton(text);
        return this;
    }

    public MessageDialog setCancelText(int textId) {
        return setNegativeButton(textId);
    }

    public MessageDialog setCancelButton(CharSequence text) {
        setNegativeButton(text);
        return this;
    }

    public MessageDialog setCancelButton(int textId) {
        setNegativeButton(textId);
        return this;
    }

    public MessageDialog setCancelButtonRes(int textId) {
        setNegativeButton(textId);
        return this;
    }

    public MessageDialog setCancelButtonText(CharSequence text) {
        setNegativeButton(text);
        return this;
    }

    /** The left button of the row (the cancel slot), whatever it does. */
    public MessageDialog setLeftButtonDefault(CharSequence text, View.OnClickListener listener) {
        return setNegativeButton(text, listener);
    }

    /** The right button of the row (the confirm slot), whatever it does. */
    public MessageDialog setRightButton(CharSequence text, View.OnClickListener listener) {
        return setPositiveButton(text, listener);
    }

    public MessageDialog negativeButton(CharSequence text, View.OnClickListener listener) {
        return setNegativeButton(text, listener);
    }

    public MessageDialog setConfirmButtonRes(int textId, View.OnClickListener listener) {
        return setPositiveButton(textId, listener);
    }

    public MessageDialog cancelButton(CharSequence text) {
        return setNegativeButton(text);
    }

    public MessageDialog negativeButton(int textId) {
        return setNegativeButton(textId);
    }

    public MessageDialog positiveButton(int textId, View.OnClickListener listener) {
        return setPositiveButton(textId, listener);
    }

    public MessageDialog setFirstButton(CharSequence text, View.OnClickListener listener) {
        return setNegativeButton(text, listener);
    }

    public MessageDialog setSecondButton(CharSequence text, View.OnClickListener listener) {
        return setPositiveButton(text, listener);
    }

    public MessageDialog setLeftButton(CharSequence text, View.OnClickListener listener) {
        return setNegativeButton(text, listener);
    }

    /** Button text size from a dimension resource. */
    public MessageDialog setButtonTextSize(int dimenRes) {
        // One pixel size for all buttons present now; buttons added later by addButton keep the
        // default size.
        float px = getContext().getResources().getDimension(dimenRes);
        negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        for (ColorFiltButton b : extraButtons) {
            b.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        }
        return this;
    }

    public MessageDialog setTextSizeRes(int dimenRes) {
        return setButtonTextSize(dimenRes);
    }

    /** A "do not remind me again" check box under the message. */
    public MessageDialog setCheckBox(boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        // The old listener is cleared before the state is set, so the initial check fires no
        // listener; the new one only hears changes made after this.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(checked);
        checkBox.setVisibility(View.VISIBLE);
        checkBox.setOnCheckedChangeListener(listener);
        return this;
    }

    /** Adds a button at the end of the row (used for dialogs whose buttons come in order). */
    public MessageDialog addButton(CharSequence text, View.OnClickListener listener) {
        // Unlike the two fixed slots, this listener is captured now and cannot be replaced later.
        ColorFiltButton button = newButton(getContext(), v -> listener);
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        // Listed so that show() sees a button and does not add the default OK.
        extraButtons.add(button);
        return this;
    }

    /** With false, button clicks leave the dialog open; the listeners close it themselves. */
    public MessageDialog setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return this;
    }

    // ---- close mark, cancelling ----

    /** Shows a close mark in the top corner. */
    public MessageDialog setCloseable(boolean closeable) {
        closeView.setVisibility(closeable ? View.VISIBLE : View.GONE);
        return this;
    }

    /** Whether Back and touches outside close the dialog. */
    public MessageDialog setDismissible(boolean dismissible) {
        // Both are set to the same value, so Back and an outside touch always agree.
        setCancelable(dismissible);
        setCanceledOnTouchOutside(dismissible);
        return this;
    }

    public MessageDialog setOnCloseListener(CloseListener listener) {
        this.closeListener = listener;
        // Setting a listener also shows the close mark, since the mark is the only thing that
        // calls it.
        setCloseable(true);
        return this;
    }

    // ---- options ----

    /** Two choices shown as radio buttons; the first is checked. */
    public MessageDialog setOptions(CharSequence first, CharSequence second) {
        // Earlier options are removed, so calling this again replaces the pair instead of adding
        // to it.
        optionGroup.removeAllViews();
        for (CharSequence label : new CharSequence[]{first, second}) {
            RadioButton rb = new RadioButton(getContext());
            // RadioGroup.check works by id, so each button needs one; generated ids are positive
            // and never equal the -1 that means no selection.
            rb.setId(View.generateViewId());
            rb.setText(label);
            optionGroup.addView(rb);
        }
        optionGroup.setVisibility(View.VISIBLE);
        // Checking index 0 fires the group listener, which shows the first description and
        // notifies any option listener already set.
        setCheckedIndex(0);
        return this;
    }

    /** One description per option, shown under the options for the checked one. */
    public MessageDialog setOptionDescriptions(String[] descriptions) {
        this.optionDescriptions = descriptions;
        // Runs at once so the description for the current check appears; this also notifies the
        // option listener again with that index.
        onOptionChecked();
        return this;
    }

    public MessageDialog setCheckedIndex(int index) {
        // Out-of-range indexes are ignored, and so is every index while no options exist.
        if (index >= 0 && index < optionGroup.getChildCount()) {
            optionGroup.check(optionGroup.getChildAt(index).getId());
        }
        return this;
    }

    public MessageDialog setSelected(int index) {
        return setCheckedIndex(index);
    }

    public int getSelected() {
        return getCheckedIndex();
    }

    public int getCheckedIndex() {
        for (int i = 0; i < optionGroup.getChildCount(); i++) {
            // Compared by id because RadioGroup reports the checked button only by id; with the
            // second of two options checked, this returns 1.
            if (optionGroup.getChildAt(i).getId() == optionGroup.getCheckedRadioButtonId()) {
                return i;
            }
        }
        // -1 when no options are set or none is checked.
        return -1;
    }

    public MessageDialog setOnOptionSelectedListener(OnOptionSelectedListener listener) {
        this.optionListener = listener;
        return this;
    }

    private void onOptionChecked() {
        int index = getCheckedIndex();
        // The description shows only when the array covers the index. With two descriptions, index
        // 1 shows the second; with one description, index 1 hides the row. A null entry also hides
        // it, through setShown.
        if (optionDescriptions != null && index >= 0 && index < optionDescriptions.length) {
            setShown(optionDescView, optionDescriptions[index]);
        } else {
            optionDescView.setVisibility(View.GONE);
        }
        // Skipped when nothing is checked, so the listener only ever receives a valid index.
        if (optionListener != null && index >= 0) {
            optionListener.onOptionSelected(index);
        }
    }
}
