/*
 * Each call to show builds a fresh vertical layout of four single-line EditTexts through field.
 * The fields appear in the order province, city, district, detail, and each is prefilled with the
 * value captured by the constructor. The positive button reads the four fields, trims them and
 * passes them to the listener. The negative button just closes. Because the fields are rebuilt
 * every time, edits from a dialog that was cancelled never carry over to the next show.
 */
package com.quanevan.tyty.inst.customView;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/**
 * Edits a home address: province, city, district and the detailed address, each in its own
 * field, prefilled with the present address. OK hands the four parts to the listener.
 */
public class TracerPicker {

    /** Told the edited address. */
    public interface AddressListener {
        void onAddressPicked(String province, String city, String district, String detailAddress);
    }

    /**
     * All fixed at construction; every show starts again from these values.
     */
    private final Context context;
    private final String province;
    private final String city;
    private final String district;
    private final String detailAddress;
    private final AddressListener listener;

    public TracerPicker(Context context, String province, String city, String district, String detailAddress, AddressListener listener) {
        this.context = context;
        this.province = province;
        this.city = city;
        this.district = district;
        this.detailAddress = detailAddress;
        this.listener = listener;
    }

    public void show() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText provinceInput = field(layout, province, R.string.description_address_province);
        EditText cityInput = field(layout, city, R.string.description_address_city);
        EditText districtInput = field(layout, district, R.string.description_address_district);
        EditText detailInput = field(layout, detailAddress, R.string.description_address_detail);
        // The negative button has no handler, so cancelling never reaches the listener.
        new AlertDialog.Builder(context)
                .setView(layout)
                .setNegativeButton(h.c(R.string.button_q_xiao), null)
                .setPositiveButton(h.c(R.string.button_q_ding), (d, which) -> {
                    // A null listener is allowed; OK then only closes the dialog.
                    if (listener != null) {
                        // Leading and trailing spaces are trimmed from each part, so a field of
                        // only spaces arrives as an empty string.
                        listener.onAddressPicked(provinceInput.getText().toString().trim(), cityInput.getText().toString().trim(),
                                districtInput.getText().toString().trim(), detailInput.getText().toString().trim());
                    }
                })
                .show();
    }

    /**
     * Adds the field to layout at once, so the order of calls decides the order on screen; the
     * hint shows while the text is empty.
     */
    private EditText field(LinearLayout layout, String value, int hintRes) {
        EditText edit = new EditText(context);
        edit.setSingleLine(true);
        edit.setHint(h.c(hintRes));
        edit.setText(value);
        layout.addView(edit);
        return edit;
    }
}
