/*
 * Shows a title bar with the given title and one centred TextView holding the message. The text
 * view is added to the content container after the base fragment has set up its content.
 */
package com.quanevan.tyty.inst.ui.books;

import android.view.Gravity;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.ButtonBar;

/**
 * A page with just a title bar and a message under it (an empty tab's placeholder).
 */
public class SimpleHeaderSubview extends BaseListFragment {
    private final String title;
    private final String message;

    public SimpleHeaderSubview(BaseActivity activity, String title, String message) {
        super(activity);
        this.title = title;
        this.message = message;
    }

    @Override
    protected void initContent() {
        super.initContent();
        setButtonBar(new ButtonBar(title));
        TextView messageView = new TextView(getActivity());
        messageView.setGravity(Gravity.CENTER);
        messageView.setText(message);
        // The text view is added as created, with no layout parameters set here, so the container
        // decides its size.
        getContentContainer().addView(messageView);
    }
}
