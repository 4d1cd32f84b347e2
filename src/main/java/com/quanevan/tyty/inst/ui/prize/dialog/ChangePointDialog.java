/*
 * Shows a dialog with up to two point-priced options taken from the first two entries of a
 * ProductPrice list, and hands the chosen entry to an OnPriceChosenListener when OK is pressed.
 * open() builds the dialog, sets the title, prices and listener, then calls show(). onCreate reads
 * productPrices and dialogTitle, so those setters have to run before the dialog is first shown.
 * Clicking an option stores it in selectedPrice and swaps the two check icons, and cancel just
 * dismisses.
 */
package com.quanevan.tyty.inst.ui.prize.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.mall.model.ProductPrice;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.CommonDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.DisguiseImageView;

import java.util.List;

import solid.ren.skinlibrary.b.h;

public class ChangePointDialog extends CommonDialog {

    private ColorFiltButton point100Button;
    private ColorFiltButton point150Button;

    private DisguiseImageView headImage;

    private ColorFiltImageView select15DayIcon;
    private ColorFiltImageView select30DayIcon;

    private List<ProductPrice> productPrices;

    private String disguiseId;

    private String dialogTitle;

    private OnPriceChosenListener priceListener;

    /**
     * Starts as the first price when the list is non-empty; otherwise it stays null and OK passes
     * null to the listener.
     */
    private ProductPrice selectedPrice;

    public ChangePointDialog(BaseActivity activity, String disguiseId) {
        super(activity);

        this.disguiseId = disguiseId;
    }

    public static void open(BaseActivity activity, String title, String disguiseId, List<ProductPrice> productPrices, OnPriceChosenListener priceListener) {
        ChangePointDialog changePointDialog = new ChangePointDialog(activity, disguiseId);
        changePointDialog.setDialogTitle(title);
        changePointDialog.setProductPrices(productPrices);
        changePointDialog.setPriceListener(priceListener);
        changePointDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen(true);
        super.onCreate(savedInstanceState);

        inflateContent(R.layout.layout_change_snap);

        initViews();

        // With one price the second option's container is hidden, and with none the whole options
        // container is hidden. Entries past the second are never shown.
        if (productPrices != null && productPrices.size() > 0) {
            ProductPrice price = productPrices.get(0);
            // Both labels use the same format, point first and duration second. For example, a
            // price with point 100 and duration 15 fills the two placeholders with "100" and "15".
            point100Button.setText(String.format(h.c(R.string.button_point_day_enq_s), String.valueOf(price.point), String.valueOf(price.duration)));
            selectedPrice = productPrices.get(0);

            if (productPrices.size() > 1) {
                price = productPrices.get(1);
                point150Button.setText(String.format(h.c(R.string.button_point_day_enq_s), String.valueOf(price.point), String.valueOf(price.duration)));
            } else {
                findView(R.id.point_change_2_container).setVisibility(View.GONE);
            }
        } else {
            findView(R.id.change_points_container).setVisibility(View.GONE);
        }
    }

    private void initViews() {
        point100Button = findView(R.id.point_change_100);
        headImage = findViewById(R.id.head_img);
        point150Button = findView(R.id.point_change_150);

        select15DayIcon = findView(R.id.select_point_15_day);
        select30DayIcon = findView(R.id.select_point_30day);

        point100Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select15DayIcon.setVisibility(View.VISIBLE);
                select30DayIcon.setVisibility(View.GONE);

                // Option one maps to index 0 and option two to index 1, the same order used to
                // fill the labels in onCreate.
                selectedPrice = productPrices.get(0);
            }
        });

        point150Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select15DayIcon.setVisibility(View.GONE);
                select30DayIcon.setVisibility(View.VISIBLE);

                selectedPrice = productPrices.get(1);
            }
        });

        setLeftButtonStyled(h.c(R.string.button_q_xiao), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The listener runs before dismiss, and a null listener still lets the dialog close.
        setRightButtonWithDivider(h.c(R.string.button_q_ding), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (priceListener != null) {
                    priceListener.onPriceChosen(selectedPrice);
                }
                dismiss();
            }
        });

        // An empty or null title falls back to a fixed string resource.
        setTitle(!TextUtils.isEmpty(dialogTitle) ? dialogTitle : h.c(R.string.title_t_shi));
        // Shows the current user's profile photo together with the disguise id given to the
        // constructor.
        headImage.setUserDisguiseUrls(AppContext.UserRole.profile.photourl, disguiseId);
        setCloseVisible(false);
    }

    public void setProductPrices(List<ProductPrice> productPrices) {
        this.productPrices = productPrices;
    }

    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    public void setPriceListener(OnPriceChosenListener priceListener) {
        this.priceListener = priceListener;
    }

    public interface OnPriceChosenListener {
        void onPriceChosen(ProductPrice price);
    }
}
