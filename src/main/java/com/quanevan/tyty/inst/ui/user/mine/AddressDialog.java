/*
 * Builds a form dialog from the values collected in a Builder, which the dialog keeps and reads
 * both on create and on confirm. onCreate fills six text fields, shows the region group only when
 * asked, and enables the fields only when the dialog is editable. onConfirm takes one of three
 * paths. An editable dialog with an address listener checks the phone and hands over the trimmed
 * fields. Otherwise a delivery listener, if set, is asked, and failing both the dialog just
 * closes. Both listeners get the same finish callback, so the dialog stays open until they report
 * success.
 */
package com.quanevan.tyty.inst.ui.user.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.customView.CommonDialog;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/**
 * Shows a delivery address: receiver, phone, region (province, city, district) and the detailed
 * address. Editable, it hands what was typed to an AddressDialogListener, which saves it and
 * calls back true to close the dialog; read-only, the confirm button just closes it, or asks a
 * DeliveryListener (the "deliver to this address" confirmation) first.
 */
public class AddressDialog extends CommonDialog {

    /** Saves an edited address; finish(true) closes the dialog. */
    public interface AddressDialogListener {
        /**
         * Every value arrives trimmed, and mobile is never empty.
         */
        void onConfirm(String name, String mobile, String address, String province, String city, String district, FinishCallback finish);
    }

    /** Confirms a delivery to the shown address; finish(true) closes the dialog. */
    public interface DeliveryListener {
        void onConfirm(FinishCallback finish);
    }

    /** Collects what the dialog shows; create (or build) makes the dialog. */
    public static class Builder {
        /**
         * Package-visible so the dialog reads them directly; each setter returns the builder for
         * chaining.
         */
        String title;
        String name;
        String mobile;
        String address;
        String province;
        String city;
        String district;
        /**
         * Off by default, so the province, city and district fields stay hidden unless asked for.
         */
        boolean showRegion;
        /**
         * Starts true; DeliveryBuilder turns it off.
         */
        boolean editable = true;
        String confirmText;
        AddressDialogListener addressListener;
        DeliveryListener deliveryListener;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        /**
         * Sets the same field as setName, so whichever of the two is called last wins.
         */
        public Builder setReceiver(String receiver) {
            return setName(receiver);
        }

        public Builder setMobile(String mobile) {
            this.mobile = mobile;
            return this;
        }

        /**
         * Sets the same field as setMobile, so whichever of the two is called last wins.
         */
        public Builder setPhone(String phone) {
            return setMobile(phone);
        }

        public Builder setAddress(String address) {
            this.address = address;
            return this;
        }

        public Builder setProvince(String province) {
            this.province = province;
            return this;
        }

        public Builder setCity(String city) {
            this.city = city;
            return this;
        }

        public Builder setDistrict(String district) {
            this.district = district;
            return this;
        }

        /** Whether the province, city and district fields are shown. */
        public Builder setShowRegion(boolean showRegion) {
            this.showRegion = showRegion;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setEditable(boolean editable) {
            this.editable = editable;
            return this;
        }

        /**
         * A builder can hold both listeners. An editable dialog uses the address listener when
         * there is one, and otherwise falls back to the delivery listener.
         */
        public Builder setListener(AddressDialogListener listener) {
            this.addressListener = listener;
            return this;
        }

        public Builder setListener(DeliveryListener listener) {
            this.deliveryListener = listener;
            return this;
        }

        /**
         * The dialog keeps this builder itself, not a copy, and reads it in onCreate and
         * onConfirm, so setters called after create still take effect.
         */
        public AddressDialog create(BaseActivity activity) {
            return new AddressDialog(activity, this);
        }

        public AddressDialog build(BaseActivity activity) {
            return create(activity);
        }
    }

    /** The read-only variant that asks to confirm a delivery to the shown address. */
    public static class DeliveryBuilder extends Builder {
        /**
         * Only turns editable off; texts and listeners still come from the setters.
         */
        public DeliveryBuilder() {
            editable = false;
        }
    }

    private final Builder builder;
    private EditText nameView;
    private EditText phoneView;
    private EditText provinceView;
    private EditText cityView;
    private EditText districtView;
    private EditText addressView;

    /**
     * Private, so dialogs are made only through a builder.
     */
    private AddressDialog(BaseActivity activity, Builder builder) {
        super(activity);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content must be inflated before the findViewById calls below can find the fields.
        inflateContent(R.layout.dialog_address);
        setTitle(builder.title);
        nameView = findViewById(R.id.address_name_et);
        phoneView = findViewById(R.id.address_phone_et);
        provinceView = findViewById(R.id.address_province_et);
        cityView = findViewById(R.id.address_city_et);
        districtView = findViewById(R.id.address_district_et);
        addressView = findViewById(R.id.address_detail_et);
        nameView.setText(builder.name);
        phoneView.setText(builder.mobile);
        // The hint uses the same text as the empty-phone toast in onConfirm.
        phoneView.setHint(h.c(R.string.description_qsrsjh));
        provinceView.setText(builder.province);
        cityView.setText(builder.city);
        districtView.setText(builder.district);
        addressView.setText(builder.address);
        // Hiding the region group keeps its fields, so onConfirm still passes their text, which is
        // whatever the builder supplied.
        findViewById(R.id.address_region_layout).setVisibility(builder.showRegion ? View.VISIBLE : View.GONE);
        // Disabling every field shows the values without accepting input.
        for (EditText view : new EditText[]{nameView, phoneView, provinceView, cityView, districtView, addressView}) {
            view.setEnabled(builder.editable);
        }
        // Cancel is offered on an editable dialog or a delivery confirmation. With editable false
        // and no delivery listener, only the confirm button remains.
        if (builder.editable || builder.deliveryListener != null) {
            setLeftButtonStyled(h.c(R.string.button_q_xiao), v -> dismiss());
        } else {
            hideLeftButton();
        }
        // A null or empty confirmText falls back to the default text.
        setRightButtonWithDivider(TextUtils.isEmpty(builder.confirmText) ? h.c(R.string.button_q_ding) : builder.confirmText, v -> onConfirm());
    }

    private void onConfirm() {
        // Shared by both listeners: success closes the dialog, and failure leaves it open with
        // what was typed so it can be confirmed again.
        FinishCallback finish = success -> {
            if (success) {
                dismiss();
            }
        };
        // An editable dialog without an address listener falls through to the delivery listener or
        // a plain close.
        if (builder.editable && builder.addressListener != null) {
            String name = nameView.getText().toString().trim();
            String mobile = phoneView.getText().toString().trim();
            // Only the phone is required; name and address may be empty. The check runs on trimmed
            // text, so a phone of only spaces is rejected.
            if (TextUtils.isEmpty(mobile)) {
                ToastUtils.show(getContext(), h.c(R.string.description_qsrsjh));
                return;
            }
            // The argument order differs from the field order: address comes before province, city
            // and district.
            builder.addressListener.onConfirm(name, mobile, addressView.getText().toString().trim(),
                    provinceView.getText().toString().trim(), cityView.getText().toString().trim(),
                    districtView.getText().toString().trim(), finish);
        } else if (builder.deliveryListener != null) {
            builder.deliveryListener.onConfirm(finish);
        } else {
            // Read-only with no delivery listener, so confirm just closes.
            dismiss();
        }
    }

    /** The user's whole delivery address: province, city, district and details, in that order. */
    public static String formatAddress(SUser user) {
        // Non-empty parts are joined with no separator and empty or null parts are skipped. For
        // example, province A, an empty city, district C and details D give ACD.
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{user.province, user.city, user.district, user.receiveAddress}) {
            if (!TextUtils.isEmpty(part)) {
                text.append(part);
            }
        }
        return text.toString();
    }

    /** The receiver's name, or the user's nickname when no receiver was given. */
    public static String getReceiver(SUser user) {
        return TextUtils.isEmpty(user.receiveName) ? user.nickname : user.receiveName;
    }

    /** The receiver's phone, or the user's mobile when none was given. */
    public static String getPhone(SUser user) {
        return TextUtils.isEmpty(user.receiveMobile) ? user.mobile : user.receiveMobile;
    }

    /**
     * Needs a non-null user, as formatAddress does.
     */
    public static String getAddress(SUser user) {
        return formatAddress(user);
    }
}
