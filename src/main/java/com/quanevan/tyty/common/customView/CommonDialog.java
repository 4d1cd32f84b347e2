/*
 * A base full-screen dialog with a shared layout: a title, a close control, a ViewStub for
 * subclass content, and a button row with left, right and image buttons. onCreate inflates the
 * layout and fills the view fields, so most setters only work after it. Subclasses call
 * inflateContent and the button setters after super.onCreate. The close control first notifies the
 * listener from setButtonClickListener, then dismisses. Taps on the root layout dismiss only after
 * setCancelOnBlank(true). Button text colours and the confirm background are chosen once, when the
 * class loads, from the orientation at that time.
 */
package com.quanevan.tyty.common.customView;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.zhy.autolayout.AutoConstraintLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class CommonDialog extends ActivityDialog {
    protected AutoRelativeLayout commentDialogParent;
    protected ColorFiltButton leftButton;
    protected ColorFiltButton rightButton;
    protected AutoRelativeLayout rootLayout;
    /**
     * These hold resource ids that are fixed in the static initializer, so a later change of
     * AppContext.isPortrait does not update them.
     */
    private static final int confirmBackground;
    private static final int cancelTextColor;
    private static final int confirmTextColor;
    private View closeView;
    private ViewStub contentStub;
    private View blankView;
    private View imgButton;
    private ImageView btnIcon;
    private TextView btnText;
    private AutoLinearLayout buttonContent;
    private TextView titleView;
    private View.OnClickListener clickListener;
    /**
     * Defaults to false, so taps on the root layout do nothing until setCancelOnBlank(true) is
     * called.
     */
    private boolean cancelOnBlank;
    /**
     * This is true only for the common_dialog_soft_input style, and it makes onCreate skip
     * ViewUtils.setupDialog.
     */
    boolean softInputMode = false;

    public CommonDialog(BaseActivity context) {
        super(context, R.style.common_dialog_style);
    }

    public CommonDialog(BaseActivity context, int style) {
        super(context, style);
        if (style == R.style.common_dialog_soft_input) {
            softInputMode = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen(true);
        super.onCreate(savedInstanceState);
        // getLayoutResource can be overridden, but the layout it returns must contain the close
        // and root ids, because listeners are set on them without null checks.
        this.setContentView(this.getLayoutResource());
        if (!softInputMode) {
            ViewUtils.setupDialog(this);
        }

        this.titleView = (TextView)this.findViewById(R.id.common_dialog_title);
        this.closeView = this.findViewById(R.id.common_dialog_close);
        this.closeView.setOnClickListener((v) -> {
            this.onCloseClick(v);
        });
        this.leftButton = (ColorFiltButton)this.findViewById(R.id.common_dialog_left_button);
        this.rightButton = (ColorFiltButton)this.findViewById(R.id.common_dialog_right_button);
        this.imgButton = this.findViewById(R.id.common_dialog_img_btn);
        this.btnText = (TextView)this.findViewById(R.id.tv_btn_text);
        this.btnIcon = (ImageView)this.findViewById(R.id.iv_btn_icon);
        this.blankView = this.findViewById(R.id.common_dialog_blank);
        this.contentStub = (ViewStub)this.findViewById(R.id.common_dialog_content);
        this.commentDialogParent = (AutoRelativeLayout)this.findViewById(R.id.comment_dialog_parent);
        this.rootLayout = (AutoRelativeLayout)this.findViewById(R.id.common_dialog_root);
        this.buttonContent = (AutoLinearLayout)this.findViewById(R.id.common_dialog_button_content);
        // This is called after buttonContent is found. It has an effect only when not in portrait.
        this.setContentMargins(0, com.zhy.autolayout.c.b_2.d(30), 0, com.zhy.autolayout.c.b_2.d(30));
        // The dimen is applied as raw pixels.
        if (!AppContext.isPortrait()) {
            this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(this.titleView.getContext(), R.dimen.text_dialog_title_font));
            solid.ren.skinlibrary.b.h.b((View) this.titleView, R.drawable.ls_dialog_title_bg);
        }

        if (!AppContext.isPortrait()) {
            ViewUtils.applyTypeface(this.getContext(), this.leftButton, this.rightButton, this.titleView);
        }

        this.rootLayout.setOnClickListener((v) -> {
            this.onOutsideClick(v);
        });
    }

    /**
     * This is the only place the listener from setButtonClickListener runs: it is attached to no
     * button, and it fires on close, before dismiss.
     */
    private void onCloseClick(View view) {
        if (this.clickListener != null) {
            this.clickListener.onClick(view);
        }

        this.dismiss();
    }

    private void onOutsideClick(View view) {
        if (this.cancelOnBlank) {
            this.dismiss();
        }

    }

    /**
     * Returns one of two layout ids chosen by VersionSelector.chooseIntWhenL. Override it to
     * supply a different layout.
     */
    public int getLayoutResource() {
        return VersionSelector.chooseIntWhenL(R.layout.dialog_common_layout, R.layout.dialog_common_layout_port);
    }

    /**
     * Values go to setMargins, so they are pixels. Nothing changes in portrait, before onCreate
     * (buttonContent still null), or when the row's layout params are neither of the two handled
     * types.
     */
    public void setContentMargins(int left, int top, int right, int bottom) {
        if (!AppContext.isPortrait()) {
            if (this.buttonContent != null) {
                ViewGroup.LayoutParams p = this.buttonContent.getLayoutParams();
                if (p instanceof AutoConstraintLayout.LayoutParams) {
                    ((AutoConstraintLayout.LayoutParams)p).setMargins(left, top, right, bottom);
                    this.buttonContent.setLayoutParams(p);
                } else if (p instanceof AutoLinearLayout.LayoutParams) {
                    ((AutoLinearLayout.LayoutParams)p).setMargins(left, top, right, bottom);
                    this.buttonContent.setLayoutParams(p);
                }
            }

        }
    }

    protected void setCloseVisible(boolean visible) {
        this.closeView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setButtonClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    protected void setButtonsVisible(boolean visible) {
        this.buttonContent.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void setTitle(String title) {
        this.titleView.setText(title);
    }

    protected void setTitleSize(float newSize) {
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
    }

    /**
     * A ViewStub removes itself from its parent when inflated, so this works once per dialog; a
     * second call fails.
     */
    protected View inflateContent(int resource) {
        this.contentStub.setLayoutResource(resource);
        return this.contentStub.inflate();
    }

    /**
     * textColor goes straight to setTextColor, so it must be a colour value, not a resource id.
     */
    protected void setLeftButton(String text, int textColor, View.OnClickListener listener) {
        this.leftButton.setText(text);
        this.leftButton.setTextColor(textColor);
        this.leftButton.setVisibility(View.VISIBLE);
        this.leftButton.setOnClickListener(listener);
    }

    /** The left button in the default cancel style. */
    protected void setLeftButton(String text, View.OnClickListener listener) {
        // setLeftButtonDefault and setLeftButtonStyled have identical bodies.
        setLeftButtonDefault(text, listener);
    }

    protected void setLeftButtonDefault(String text, View.OnClickListener listener) {
        this.leftButton.setText(text);
        this.leftButton.setTextColor(solid.ren.skinlibrary.b.h.a(cancelTextColor));
        this.leftButton.setVisibility(View.VISIBLE);
        solid.ren.skinlibrary.b.h.a((View) this.leftButton, VersionSelector.chooseIntWhenL(R.drawable.shape_dialog_cancel_btn, R.drawable.qipei_shape_dialog_cancel_btn));
        this.leftButton.setOnClickListener(listener);
    }

    protected void setRightButton(String text, View.OnClickListener listener) {
        this.rightButton.setText(text);
        this.rightButton.setTextColor(solid.ren.skinlibrary.b.h.a(confirmTextColor));
        this.rightButton.setVisibility(View.VISIBLE);
        solid.ren.skinlibrary.b.h.a((View) this.rightButton, confirmBackground);
        this.rightButton.setOnClickListener(listener);
    }

    protected void setLeftButtonStyled(String text, View.OnClickListener listener) {
        this.leftButton.setText(text);
        this.leftButton.setTextColor(solid.ren.skinlibrary.b.h.a(cancelTextColor));
        this.leftButton.setVisibility(View.VISIBLE);
        solid.ren.skinlibrary.b.h.a((View) this.leftButton, VersionSelector.chooseIntWhenL(R.drawable.shape_dialog_cancel_btn, R.drawable.qipei_shape_dialog_cancel_btn));
        this.leftButton.setOnClickListener(listener);
    }

    protected void setRightButtonWithDivider(String text, View.OnClickListener listener) {
        this.rightButton.setText(text);
        this.rightButton.setTextColor(solid.ren.skinlibrary.b.h.a(confirmTextColor));
        this.rightButton.setVisibility(View.VISIBLE);
        // The divider copies the left button's visibility at call time, so it shows only between
        // two buttons. Set the left button before calling this.
        this.blankView.setVisibility(this.leftButton.getVisibility());
        solid.ren.skinlibrary.b.h.a((View) this.rightButton, confirmBackground);
        this.rightButton.setOnClickListener(listener);
    }

    protected void setImageButton(String text, int drawable, View.OnClickListener listener) {
        solid.ren.skinlibrary.b.h.a(this.btnIcon, drawable);
        this.btnText.setText(text);
        this.btnText.setTextColor(solid.ren.skinlibrary.b.h.a(R.color.white));
        this.imgButton.setVisibility(View.VISIBLE);
        // Same divider rule as setRightButtonWithDivider: the left button's visibility at this
        // moment decides whether the gap is shown.
        this.blankView.setVisibility(this.leftButton.getVisibility());
        this.imgButton.setOnClickListener(listener);
    }

    public void setButtonTextSize(int size) {
        // size is converted by toPixelSize and then applied in pixel units.
        int dimen = ViewUtils.scaleSize(size);
        // The null checks make a call before onCreate a no-op rather than a crash.
        if (this.leftButton != null) {
            this.leftButton.setSizeToFit(true);
            this.leftButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen);
        }

        if (this.rightButton != null) {
            this.rightButton.setSizeToFit(true);
            this.rightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen);
        }

    }

    protected void setRightButtonColor(int color) {
        solid.ren.skinlibrary.b.h.a((View) this.rightButton, color);
    }

    public void setDividerWidth(int width) {
        if (this.blankView != null) {
            // Width is in pixels and -1 is MATCH_PARENT for the height. These are LinearLayout
            // params, so the divider's parent must accept them.
            this.blankView.setLayoutParams(new LinearLayout.LayoutParams(width, -1));
        }

    }

    public void hideLeftButton() {
        if (this.leftButton != null) {
            this.leftButton.setVisibility(View.GONE);
        }

        if (this.blankView != null) {
            // The divider is hidden too, so a lone right button has no gap beside it.
            this.blankView.setVisibility(View.GONE);
        }

    }

    public ColorFiltButton getLeftButton() {
        return this.leftButton;
    }

    public ColorFiltButton getRightButton() {
        return this.rightButton;
    }

    public void setCancelOnBlank(boolean cancel) {
        this.cancelOnBlank = cancel;
    }

    static {
        // Portrait uses its own confirm shape, and landscape uses bg_button_common. Both text
        // colours come from VersionSelector.chooseIntWhenLAlt and are colour resource ids.
        confirmBackground = AppContext.isPortrait() ? R.drawable.qipei_shape_dialog_confirm_btn : R.drawable.bg_button_common;
        cancelTextColor = VersionSelector.chooseIntWhenLAlt(R.color.ls_dialog_cancel_color, R.color.dialog_cancel_btn_text_color_portrait);
        confirmTextColor = VersionSelector.chooseIntWhenLAlt(R.color.ls_dialog_confirm_color, R.color.dialog_confirm_btn_text_color_portrait);
    }
}
