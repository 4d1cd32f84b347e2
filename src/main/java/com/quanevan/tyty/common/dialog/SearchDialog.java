/*
 * Builds a centred column with no title: an indeterminate spinner above a row of three buttons.
 * Each button only forwards its tap to the ActionListener given by setActionListener, so closing
 * the dialog or restarting the search is left to that listener.
 */
package com.quanevan.tyty.common.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.quanevan.tyty.common.customView.BaseDialog;
import com.quanevan.tyty.common.customView.ColorFiltButton;

/**
 * Shown while the player looks for TVs to cast to: a spinner with cancel, retry and help.
 */
public class SearchDialog extends BaseDialog {

    public interface ActionListener {
        void onCancel();

        void onRetry();

        void onHelp();
    }

    private ActionListener listener;

    public SearchDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.addView(new ProgressBar(context));
        LinearLayout buttons = new LinearLayout(context);
        // The row keeps LinearLayout's default horizontal orientation, so cancel, retry and help
        // sit side by side in that order.
        buttons.addView(newButton(context, android.R.string.cancel, v -> {
            if (listener != null) {
                listener.onCancel();
            }
        }));
        buttons.addView(newButton(context, android.R.string.search_go, v -> {
            if (listener != null) {
                listener.onRetry();
            }
        }));
        // The help button is created with the platform's OK string and relabelled "?" right after;
        // the local reference exists only for that relabel.
        ColorFiltButton help;
        buttons.addView(help = newButton(context, android.R.string.ok, v -> {
            if (listener != null) {
                listener.onHelp();
            }
        }));
        help.setText("?");
        box.addView(buttons);
        setContentView(box);
        // Touches outside the dialog window do not close it.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Caps are turned off so labels show as the string resources spell them.
     */
    private static ColorFiltButton newButton(Context context, int textId, View.OnClickListener listener) {
        ColorFiltButton button = new ColorFiltButton(context);
        button.setText(textId);
        button.setAllCaps(false);
        button.setOnClickListener(listener);
        return button;
    }

    public void setActionListener(ActionListener listener) {
        this.listener = listener;
    }
}
