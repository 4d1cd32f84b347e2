/*
 * Builds a header row of extra controls (icon buttons, text buttons, action buttons, a search bar
 * and an on/off switch) inside the text container of the inherited header layout. Each add method
 * creates and styles a view and sizes it from dimension resources and the screen adapter. It
 * attaches the view at once if the container is bound, and otherwise queues it in pendingViews,
 * which bindView later drains in insertion order. Styling switches between two resource sets
 * through VersionSelector and AppContext.isPortrait. Switch changes reach callers through
 * SwitchListener, where the async call decides whether a toggle takes effect.
 */
package com.quanevan.tyty.inst.ui.common.header;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.tools.ImagePicker;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.c.b_2;
import solid.ren.skinlibrary.b.h;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class ActionHeader extends LegacyTextHeader {

    /**
     * Used as the context for every new view, for resource lookups in getDimen, and for the
     * activity-wide findViewById in setSwitchOn.
     */
    private Activity activity;

    /**
     * Read only by setSwitchOn; addSwitch uses its own listener parameter, not this field.
     */
    SwitchListener switchListener = null;

    /**
     * Null until bindView runs, and that null check is what decides between attaching a new view
     * at once and queueing it.
     */
    private LinearLayout containerLayout;
    boolean switchOn = false;

    /**
     * Holds views created before bindView; once the container is bound, the add methods attach
     * directly and nothing stays queued.
     */
    private List<View> pendingViews = new ArrayList<>();

    /**
     * addSwitch calls onSwitchChangedAsync with the requested new state and calls onSwitchChanged
     * only after the callback reports success.
     */
    public interface SwitchListener {
        void onSwitchChanged(boolean on);

        void onSwitchChangedAsync(boolean on, FinishCallback callback);
    }

    /**
     * The Context must really be an Activity; any other Context fails the cast with a
     * ClassCastException.
     */
    public ActionHeader(Context context, String title) {
        this((Activity) context, title);
    }

    public ActionHeader(Activity activity, String title) {
        super(title);
        this.activity = activity;
    }

    @Override
    public void bindView(View containerView) {
        // The base bind must run first so that findView can resolve the container inside the bound
        // view.
        super.bindView(containerView);
        this.containerLayout = (LinearLayout) findView(R.id.header_text_container);
        // Taking index 0 each time keeps the order of the add calls: queued [icon, text] are added
        // as icon, then text. The loop ends when the list is empty.
        while (this.pendingViews.size() > 0) {
            View v = this.pendingViews.get(0);
            this.containerLayout.addView(v);
            this.pendingViews.remove(v);
        }
    }

    /**
     * Looks both labels up in the whole activity. If either is missing it returns false and
     * changes nothing; otherwise it notifies the switchListener field (which must be set by then),
     * restyles both labels and returns true.
     */
    public boolean setSwitchOn(final boolean on) {

        TextView tv_switch_on = (TextView) activity.findViewById(R.id.tv_switch_on);
        TextView tv_switch_off = (TextView) activity.findViewById(R.id.tv_switch_off);
        if (null != tv_switch_off && null != tv_switch_on) {

            switchListener.onSwitchChanged(on);

            updateSwitchStyle(tv_switch_on, tv_switch_off, on);

            return true;
        }

        return false;
    }

    /**
     * The active label gets checkBg and white text; the other gets the unselected shape and the
     * button colour. For on=true, tv_switch_on is highlighted and tv_switch_off is plain; on=false
     * swaps them.
     */
    private void updateSwitchStyle(TextView tv_switch_on, TextView tv_switch_off, boolean on) {
        int checkBg = VersionSelector.chooseIntWhenLAlt(R.drawable.shape_switch_selected,R.drawable.bg_button_common_portrait);
        tv_switch_on.setBackground(h.b(on ? checkBg : R.drawable.shape_switch_unselected));
        tv_switch_on.setTextColor(h.a(on ? R.color.ls_color_white :  VersionSelector.chooseIntWhenL(R.color.ls_new_style_left_button_color,R.color.ls_new_style_left_button_color_portrait)));
        tv_switch_off.setBackground(h.b(on ? R.drawable.shape_switch_unselected : checkBg));
        tv_switch_off.setTextColor(h.a(on ? VersionSelector.chooseIntWhenL(R.color.ls_new_style_left_button_color,R.color.ls_new_style_left_button_color_portrait): R.color.ls_color_white));
    }

    /**
     * Fixed size from the button_circular_big dimensions. The left and top margins are scaled by
     * the screen adapter; the right and bottom margins are zero.
     */
    public ColorFiltImageView addIconButton(int resourceId) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(AppContext.AppModules.screenAdapter.scaleWidth(getDimen(R.dimen.button_screen_left_right_margin)), AppContext.AppModules.screenAdapter.scaleHeight(getDimen(R.dimen.button_top_margin_top)), 0,0);
        layoutParams.width = b_2.a(getDimen(R.dimen.button_circular_big_w));
        layoutParams.height = b_2.d(getDimen(R.dimen.button_circular_big_h));
        layoutParams.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
        ColorFiltImageView button = new ColorFiltImageView(activity);

        h.a(button,resourceId);
        button.setLayoutParams(layoutParams);
        // The view is queued first and removed again right after a direct attach, so it remains
        // queued only while the container is unbound.
        this.pendingViews.add(button);
        if (this.containerLayout != null) {
            this.containerLayout.addView(button);
            this.pendingViews.remove(button);
        }

        return button;
    }

    /**
     * widthId is a dimension resource id, not a pixel value; the height resource is chosen by
     * VersionSelector.
     */
    public ColorFiltButton addTextButton(int resourceId,int widthId) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(AppContext.AppModules.screenAdapter.scaleWidth(getDimen(R.dimen.button_screen_left_right_margin)), AppContext.AppModules.screenAdapter.scaleHeight(getDimen(R.dimen.button_top_margin_top)), 0,0);
        layoutParams.width = b_2.a(getDimen(widthId));
        int heightId=VersionSelector.chooseIntWhenLAlt(R.dimen.button_circular_big_h,R.dimen.button_top_rect_h54);
        layoutParams.height = b_2.d(getDimen(heightId));
        layoutParams.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
        ColorFiltButton button = new ColorFiltButton(activity);
        int btnBg=VersionSelector.chooseIntWhenLAlt(
                R.drawable.bg_button_common_white_transparent,
                R.drawable.ls_qp_shape_solid_radius_10);
        ImagePicker.setBackground(button, btnBg);
        // Minimum width applies only outside portrait. Below, portrait padding is a scaled 10 on
        // each side; otherwise it comes from the padding dimension resources.
        if (!AppContext.isPortrait()) {
            button.setMinWidth(ViewUtils.getDimension(activity, R.dimen.button_top_rect_minWith));
        }
        h.a(button,resourceId);
        int colorId=VersionSelector.chooseIntWhenLAlt(R.color.ls_top_right_button_text_color,R.color.ls_new_color_main);
        button.setTextColor(h.a(colorId));
        button.setMaxLines(1);
        button.setPadding(AppContext.isPortrait()? AppContext.AppModules.screenAdapter.scaleWidth(10) : ViewUtils.getDimension(activity, R.dimen.button_top_rect_padding_left),
                0,
                AppContext.isPortrait()? AppContext.AppModules.screenAdapter.scaleWidth(10) : ViewUtils.getDimension(activity, R.dimen.button_top_rect_padding_right),
                0);
        button.setTypeface(ViewUtils.defaultTypeface);
        int fontId=VersionSelector.chooseIntWhenLAlt(R.dimen.text_top_button_font,R.dimen.font_text_t7);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, (AppContext.AppModules.screenAdapter.scaleHeight(getDimen(fontId))));
        button.setLayoutParams(layoutParams);
        this.pendingViews.add(button);
        if (this.containerLayout != null) {
            this.containerLayout.addView(button);
            this.pendingViews.remove(button);
        }

        return button;
    }

    /**
     * Width wraps the text. In portrait the button gets a bottom margin equal to its top margin
     * and is centred vertically; otherwise the bottom margin is 0 and the gravity is top-centre.
     */
    public ColorFiltButton addActionButton(int resourceId) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        int bottomMargin = AppContext.isPortrait()? AppContext.AppModules.screenAdapter.scaleHeight(getDimen(R.dimen.button_top_margin_top)): 0;

        layoutParams.setMargins(AppContext.AppModules.screenAdapter.scaleWidth(getDimen(R.dimen.button_screen_left_right_margin)),
                AppContext.AppModules.screenAdapter.scaleHeight(getDimen(R.dimen.button_top_margin_top)),
                0,bottomMargin);
        int heightId=VersionSelector.chooseIntWhenLAlt(R.dimen.button_circular_big_h,R.dimen.button_top_rect_h54);
        layoutParams.height = b_2.d(getDimen(heightId));
        layoutParams.gravity = AppContext.isPortrait() ? Gravity.CENTER_VERTICAL :Gravity.TOP|Gravity.CENTER_HORIZONTAL;
        ColorFiltButton button = new ColorFiltButton(activity);

        if (AppContext.isPortrait()) {
            button.setPadding(AppContext.AppModules.screenAdapter.scaleWidth(20), 0, AppContext.AppModules.screenAdapter.scaleWidth(20), 0);
        } else {
            // This branch reads containerLayout's context, so outside portrait this method needs
            // bindView to have run first.
            button.setMinWidth(ViewUtils.getDimension(containerLayout.getContext(), R.dimen.button_top_rect_minWith));
            button.setPadding(ViewUtils.getDimension(containerLayout.getContext(), R.dimen.button_top_rect_padding_left),
                    0,
                    ViewUtils.getDimension(containerLayout.getContext(), R.dimen.button_top_rect_padding_right),
                    0);
        }
        h.a((View) button, VersionSelector.chooseIntWhenLAlt(R.drawable.bg_button_common_white_transparent,R.drawable.ls_qp_shape_solid_radius_10));
        h.a(button,resourceId);
        int colorId=VersionSelector.chooseIntWhenLAlt(R.color.ls_top_right_button_text_color,R.color.ls_new_color_main);
        button.setTextColor(h.a(colorId));
        button.setMaxLines(1);
        button.setTypeface(ViewUtils.defaultTypeface);
        int fontId=VersionSelector.chooseIntWhenLAlt(R.dimen.text_top_button_font,R.dimen.font_text_t7);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, (AppContext.AppModules.screenAdapter.scaleHeight(getDimen(fontId))));
        button.setLayoutParams(layoutParams);
        this.pendingViews.add(button);
        if (this.containerLayout != null) {
            // In portrait the container is right-aligned so that action buttons sit at the end of
            // the row.
            if (AppContext.isPortrait()) {
                this.containerLayout.setGravity(Gravity.END);
            }
            this.containerLayout.addView(button);
            this.pendingViews.remove(button);
        }

        return button;
    }

    /**
     * Builds a horizontal row of a search icon, a text field and a close icon, and returns the
     * text field so the caller can attach listeners. Every child uses containerLayout's context,
     * so bindView must have run first.
     */
    public EditText addSearchBar(String placeHolder, View.OnClickListener closeHandler) {
        LinearLayout container = new LinearLayout(this.containerLayout.getContext());
        container.setLayoutParams(buildSearchParams());
        h.a(container, R.drawable.common_search_bg_portrait);
        ImageView icon = new ImageView(this.containerLayout.getContext());
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(b_2.a(30), b_2.a(30));
        iconParams.leftMargin = b_2.a(30);
        iconParams.gravity = Gravity.CENTER;
        icon.setLayoutParams(iconParams);
        h.a(icon, R.drawable.icon_search_portrait);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(icon);

        EditText seachEt = new EditText(this.containerLayout.getContext());
        seachEt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        ((LinearLayout.LayoutParams)seachEt.getLayoutParams()).weight = 1;
        seachEt.setBackground(null);
        seachEt.setGravity(Gravity.CENTER_VERTICAL);
        seachEt.setHint(placeHolder);
        // The keyboard shows a search action instead of Enter.
        seachEt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        seachEt.setPadding(AppContext.AppModules.screenAdapter.scaleWidth(20), 0, AppContext.AppModules.screenAdapter.scaleWidth(20), 0);
        seachEt.setSingleLine();
        seachEt.setTextColor(h.a(R.color.ls_new_color_main));
        seachEt.setHintTextColor(h.a(R.color.ls_new_color_assist));
        seachEt.setTypeface(ViewUtils.defaultTypeface);
        seachEt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (AppContext.AppModules.screenAdapter.scaleHeight(getDimen(R.dimen.font_text_px_24))));
        container.addView(seachEt);

        ImageView closeIv = new ImageView(this.containerLayout.getContext());
        closeIv.setId(R.id.search_close_iv);
        LinearLayout.LayoutParams closeIvParams = new LinearLayout.LayoutParams(b_2.a(43), LinearLayout.LayoutParams.MATCH_PARENT);
        closeIvParams.rightMargin = b_2.a(20);
        closeIvParams.gravity = Gravity.CENTER;
        int padding = b_2.d(10);
        closeIv.setPadding(padding, padding, padding, padding);
        closeIv.setLayoutParams(closeIvParams);
        h.a(closeIv, R.drawable.icon_close_portrait);
        closeIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        closeIv.setOnClickListener(closeHandler);
        // Starts hidden; callers can find it by R.id.search_close_iv and show it.
        closeIv.setVisibility(View.GONE);
        container.addView(closeIv);

        // Unlike the other add methods, the row is queued only in the else branch, so the remove
        // call has nothing queued to remove.
        if (this.containerLayout != null) {
            this.containerLayout.addView(container);
            this.pendingViews.remove(container);
        } else {
            this.pendingViews.add(container);
        }

        return seachEt;
    }

    /**
     * Full width; the height comes from b_2.d(70), and both side margins from activity_padding3.
     */
    private LinearLayout.LayoutParams buildSearchParams() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, b_2.d(70));
        layoutParams.leftMargin = b_2.a(getDimen(R.dimen.activity_padding3));
        layoutParams.rightMargin = b_2.a(getDimen(R.dimen.activity_padding3));
        layoutParams.gravity = Gravity.CENTER;

        return layoutParams;
    }

    /**
     * getDimensionPixelOffset returns whole pixels, truncating any fraction.
     */
    private int getDimen(int dimenId) {
        return activity.getResources().getDimensionPixelOffset(dimenId);
    }

    /**
     * Inflates switch_layout with no parent, adds its inner layout the same queue-or-attach way,
     * and wires the icon button. A click asks the listener for the opposite of the current state.
     * A failed or null listener leaves the switch unchanged.
     */
    public LinearLayout addSwitch(Context context, final String label, final boolean defaultValue, final SwitchListener switchListener) {
        View switchView = LayoutInflater.from(context).inflate(R.layout.switch_layout, null);
        LinearLayout switchLayout = (LinearLayout) switchView.findViewById(R.id.ll_select_lesson_switch_layout);
        TextView switchText = (TextView) switchView.findViewById(R.id.switch_title);
        switchText.setText(label);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(AppContext.AppModules.screenAdapter.scaleWidth(getDimen(R.dimen.button_screen_left_right_margin)), AppContext.AppModules.screenAdapter.scaleHeight(getDimen(R.dimen.button_top_margin_top)), 0,0);
        layoutParams.height = b_2.d(getDimen(R.dimen.button_circular_big_h));
        layoutParams.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
        switchLayout.setLayoutParams(layoutParams);
        this.pendingViews.add(switchLayout);
        if (this.containerLayout != null) {
            this.containerLayout.addView(switchLayout);
            this.pendingViews.remove(switchLayout);
        }

        final ColorFiltButton button = (ColorFiltButton) switchView.findViewById(R.id.switch_icon);
        button.setSelected(defaultValue);
        updateSwitchIcon(button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (switchListener != null) {
                    // Example: the button is unselected, so the request is for true. On success it
                    // becomes selected, onSwitchChanged(true) fires and the icon changes to the on
                    // drawable.
                    switchListener.onSwitchChangedAsync(!button.isSelected(), new FinishCallback() {
                        @Override
                        public void onFinish(boolean success) {
                            if (success) {
                                button.setSelected(!button.isSelected());
                                switchListener.onSwitchChanged(button.isSelected());
                                updateSwitchIcon(button);
                            }
                        }
                    });
                }
            }
        });

        return switchLayout;
    }

    /**
     * Picks the on or off drawable from the button's current selected state.
     */
    private void updateSwitchIcon(ColorFiltButton button) {
        h.a((View) button, button.isSelected() ? R.drawable.swich_on_cion : R.drawable.swich_off_cion);
    }
}
