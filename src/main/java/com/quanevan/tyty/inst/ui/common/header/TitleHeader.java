/*
 * Title bar built on HeaderBar. setupViews inflates the title stub, then in portrait hands the
 * title to HeaderBar's spannable, styled or plain setters, and elsewhere styles its own
 * HeaderTextview. Most later methods branch the same way, acting on the inherited titleText or
 * styledTitleText in portrait and on titleView otherwise; titleView stays null in portrait.
 * Constructors only store the title data, and nothing is shown until setupViews runs.
 */
package com.quanevan.tyty.inst.ui.common.header;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.c.b_2;
import solid.ren.skinlibrary.b.h;

public class TitleHeader extends HeaderBar {

    private View containerView;
    private String title;
    /**
     * In portrait, selects setStyledTitle over setPlainTitle and makes setTitleColor target
     * styledTitleText.
     */
    private boolean titleStyled;
    private SpannableString spannableTitle;

    HeaderTextview titleView;

    public TitleHeader(String title) {
        this.title = title;
    }

    public TitleHeader(String title, boolean titleStyled) {
        this.title = title;
        this.titleStyled = titleStyled;
    }

    public TitleHeader(SpannableString styledTitle) {
        this.spannableTitle = styledTitle;
    }

    /**
     * Passes h.c(stringResId) on to the matching String constructor.
     */
    public TitleHeader(int stringResId) {
        this(h.c(stringResId));
    }

    public TitleHeader(int stringResId, boolean titleStyled) {
        this(h.c(stringResId), titleStyled);
    }


    @Override
    protected void setupViews() {
        containerView = findView(R.id.header_base_container);
        // Transparent or white, depending on VersionSelector.
        containerView.setBackgroundColor(VersionSelector.chooseIntWhenLAlt(Color.TRANSPARENT, h.a(R.color.ls_color_white)));
        ViewStub titleViewStub = (ViewStub) findView(R.id.header_base_title_stub);
        titleViewStub.setLayoutResource(R.layout.header_base_textview);
        // The stub must be inflated before findView can locate header_base_title_tv below.
        titleViewStub.inflate();

        if (AppContext.isPortrait()) {
            // Precedence: a spannable title, then a styled title, then a plain one.
            if (this.spannableTitle != null) {
                setSpannableTitle(this.spannableTitle);
            } else {
                if (titleStyled) {
                    setStyledTitle(title);
                } else {
                    setPlainTitle(title);
                }
            }
        } else {
            titleHolder = findView(R.id.header_base_title_tv);
            titleView = (HeaderTextview) titleHolder;
            titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            // isPortrait() is false in this branch, so the left padding comes from
            // title_margin_left, the right is scaleWidth(30), and the text colour is white.
            titleView.setPadding(AppContext.isPortrait()? AppContext.AppModules.screenAdapter.scaleWidth(20) : ViewUtils.getDimension(titleHolder.getContext(), R.dimen.title_margin_left),
                    0,
                    AppContext.AppModules.screenAdapter.scaleWidth(AppContext.isPortrait()?20:30),
                    0);
            titleView.setTextColor(AppContext.isPortrait() ? h.a(R.color.ls_new_color_main) : Color.WHITE);
            // Shows the spannable title if set, otherwise the plain title.
            titleView.setText(this.spannableTitle == null ? title : this.spannableTitle);
            titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        }
    }

    public void setContainerColor(int color) {
        containerView.setBackgroundColor(h.a(color));
    }

    /**
     * Does nothing in portrait, where titleView is null; each value passes through b_2.a.
     */
    public void setTitlePadding(int left, int top, int right, int bottom) {
        if (titleView == null) {
            return;
        }
        titleView.setPadding(b_2.a(left), b_2.a(top), b_2.a(right), b_2.a(bottom));
    }

    /**
     * dps is converted by ViewUtils.getScaledFontSize and applied as pixels. The call returns
     * silently if the target view is missing.
     */
    public void setTitleTextSize(int dps) {

        if (AppContext.isPortrait()) {
            if (titleText == null) {
                return;
            }
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getScaledFontSize(titleText.getContext(), dps));
        } else {
            if (titleView == null) {
                return;
            }
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getScaledFontSize(titleView.getContext(), dps));
        }

    }

    /**
     * Portrait only enables horizontal scrolling on titleText. Landscape also gives titleView a
     * WRAP_CONTENT width and marquee ellipsizing; setupViews must have run, since nothing here
     * checks for null.
     */
    public void enableMarquee() {
        if (AppContext.isPortrait()) {

            titleText.setHorizontallyScrolling(true);
            titleText.setMovementMethod(ScrollingMovementMethod.getInstance());
            titleText.setFocusable(true);

        } else {
            AutoLinearLayout.LayoutParams layoutParams = new AutoLinearLayout.LayoutParams(AutoLinearLayout.LayoutParams.WRAP_CONTENT, AutoLinearLayout.LayoutParams.MATCH_PARENT);
            titleView.setLayoutParams(layoutParams);
            titleView.setGravity(Gravity.CENTER_VERTICAL);
            titleView.setHorizontallyScrolling(true);
            titleView.setMovementMethod(ScrollingMovementMethod.getInstance());
            titleView.setFocusable(true);
            titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        }
    }

    /**
     * Same as enableMarquee, except the landscape title fills the width (MATCH_PARENT).
     */
    public void enableMarqueeFill() {
        if (AppContext.isPortrait()) {
            titleText.setHorizontallyScrolling(true);
            titleText.setMovementMethod(ScrollingMovementMethod.getInstance());
            titleText.setFocusable(true);
        } else {
            AutoLinearLayout.LayoutParams layoutParams = new AutoLinearLayout.LayoutParams(AutoLinearLayout.LayoutParams.MATCH_PARENT, AutoLinearLayout.LayoutParams.MATCH_PARENT);
            titleView.setLayoutParams(layoutParams);
            titleView.setGravity(Gravity.CENTER_VERTICAL);
            titleView.setHorizontallyScrolling(true);
            titleView.setMovementMethod(ScrollingMovementMethod.getInstance());
            titleView.setFocusable(true);
            titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        }
    }

    /**
     * Needs setupViews to have run; the view is chosen by orientation and titleStyled.
     */
    public void setTitleColor(int color) {
        if (AppContext.isPortrait()) {
            if (titleStyled) {
                styledTitleText.setTextColor(color);
            } else {
                titleText.setTextColor(color);
            }
        } else {
            titleView.setTextColor(color);
        }
    }

    /**
     * In portrait this writes to titleText even when the title was set up as styled.
     */
    public void setTitle(String title) {
        this.title = title;
        if (AppContext.isPortrait()) {
            titleText.setText(title);
        } else {
            ((HeaderTextview)titleHolder).setText(title);
        }
    }

    /**
     * Uses a raw 100 px left padding, not scaled the way setTitlePadding's values are.
     */
    public void indentTitle() {
        if (titleView == null) {
            return;
        }
        titleView.setPadding(100, 0, 0, 0);
    }

    /**
     * Returns titleText in portrait and titleView otherwise; either can be null before setupViews.
     */
    public TextView getTitleView() {
        return AppContext.isPortrait() ? titleText : titleView;
    }
}
