/*
 * Header with a single title text, whose layout is chosen by VersionSelector at construction and
 * filled in bindView. In portrait it hides the title container and exposes a content layout
 * instead. The title and spannableTitle public fields are read only at bind time, so they must be
 * set before bindView.
 */
package com.quanevan.tyty.inst.ui.common.header;

import android.text.SpannableString;
import android.view.View;
import android.widget.LinearLayout;

import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.ui.base.BaseHeader;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;

@Deprecated
public class LegacyTextHeader extends BaseHeader {

    public HeaderTextview titleView;
    LinearLayout contentLayout;
    public String title;
    public SpannableString spannableTitle;

    public LegacyTextHeader(String title) {
        super(VersionSelector.chooseIntWhenL(R.layout.header_textview_style,R.layout.header_textview_style_port));
        this.title = title;
    }

    @Override
    public void bindView(View containerView) {
        super.bindView(containerView);
        this.titleView = (HeaderTextview) findView(R.id.header_tv);
        if (AppContext.isPortrait()) {
            View headerView = findView(R.id.header_title_container);
            headerView.setVisibility(View.GONE);
            contentLayout = (LinearLayout) findView(R.id.dialog_content_back);
        }
        // A plain title wins; the spannable title is used only when title is null, and it also
        // switches the view to its custom style.
        if (this.title != null) {
            this.titleView.setText(this.title);
        } else if (this.spannableTitle != null) {
            this.titleView.setIsCustomStyle(true);
            this.titleView.setText(this.spannableTitle);
        }
    }

    /**
     * Makes the close view visible on every call before returning it.
     */
    public View getCloseView() {
        View view = findView(R.id.header_close_subview);
        view.setVisibility(View.VISIBLE);
        return view;
    }

    public void setTextContainerVisibility(int visibility) {
        View view = findView(R.id.header_text_container);
        view.setVisibility(visibility);
    }

    /**
     * contentLayout is assigned only in portrait, so elsewhere this returns null; when present it
     * is made visible first.
     */
    public View getContentLayout() {
        if(contentLayout != null) {
            contentLayout.setVisibility(View.VISIBLE);
        }
        return contentLayout;
    }
}
