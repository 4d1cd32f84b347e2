/*
 * Edits a list of PriceRow objects, one per price, each owning its own views, and turns them into
 * CoursePrice objects on save. The two start overloads decide the mode. With a course, onCreate
 * takes the course's prices and save submits them through CoursePriceSubmitter; with only a price
 * list, save returns the prices as the activity result. addRow and removeRow keep rows and
 * rowsLayout in step, so list order is both screen order and save order. save converts every row
 * first and stops at the first incomplete one, so nothing partial is sent or returned.
 */
package com.quanevan.tyty.inst.ui.course.courselist;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.order.model.ePeriodType;
import com.quanevan.service.social.model.course.CoursePrice;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.inst.ui.course.courselist.model.ChargeListParam;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * The charge modes (prices) of a course: one row per price, with its period type (by class
 * period, by month, by day), name, quantity and total. Opened for a course, saving sends the
 * prices to the course and tells the callback; opened with a price list (a course being
 * created), saving hands the prices back as a ChargeListParam in the "chargeList" extra
 * (request code 1).
 */
public class ChargeModeSettingActivity extends ViewBaseActivity {

    /**
     * Package-visible so the caller can match the result of the price-list start against it.
     */
    static final int REQUEST_CHARGE_LIST = 1;

    private SCourseArgu course;
    private FinishCallback callback;
    private LinearLayout rowsLayout;
    private final List<PriceRow> rows = new ArrayList<>();

    /**
     * Course mode: started without a result, so the outcome reaches the caller only through the
     * callback.
     */
    public static void start(BaseActivity activity, SCourseArgu course, FinishCallback callback) {
        Intent intent = new Intent(activity, ChargeModeSettingActivity.class);
        IntentExtras.put(intent, course, "kCourse");
        IntentExtras.put(intent, callback, "kCallback");
        activity.startActivity(intent);
    }

    public static void start(BaseActivity activity, List<CoursePrice> coursePrices) {
        Intent intent = new Intent(activity, ChargeModeSettingActivity.class);
        // Copied into an ArrayList so the extra is Serializable. A null list becomes an empty one
        // and gives a screen with no rows.
        intent.putExtra("kPrices", (Serializable) new ArrayList<>(coursePrices != null ? coursePrices : new ArrayList<CoursePrice>()));
        activity.startActivityForResult(intent, REQUEST_CHARGE_LIST);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        course = IntentExtras.get(getIntent(), SCourseArgu.class, "kCourse");
        callback = IntentExtras.get(getIntent(), FinishCallback.class, "kCallback");
        // A course takes precedence over any price list. A null list from either source leaves the
        // screen empty until the user adds a row.
        List<CoursePrice> prices = course != null ? course.coursePrices : (List<CoursePrice>) getIntent().getSerializableExtra("kPrices");

        TitleHeader header = new TitleHeader(R.string.title_chargecourse);
        setHeader(header);
        ColorFiltButton saveButton = header.addRightButton(h.c(R.string.button_b_cun));
        saveButton.setOnClickListener(v -> save());

        ScrollView scrollView = new ScrollView(this);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        rowsLayout = new LinearLayout(this);
        rowsLayout.setOrientation(LinearLayout.VERTICAL);
        content.addView(rowsLayout);
        Button addButton = new Button(this);
        addButton.setText(h.c(R.string.button_t_jia));
        // A null price gives a blank row.
        addButton.setOnClickListener(v -> addRow(null));
        content.addView(addButton);
        scrollView.addView(content);
        getContentContainer().addView(scrollView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if (prices != null) {
            for (CoursePrice price : prices) {
                addRow(price);
            }
        }
    }

    /** One price being edited. */
    private final class PriceRow {
        final LinearLayout view;
        final Button typeButton;
        final EditText nameEdit;
        final EditText quantityEdit;
        final EditText totalEdit;
        /**
         * Kept from the price being edited so save sends the same id back. Rows the user adds
         * carry null.
         */
        final String id;
        /**
         * Stays ordinary when the price has no type or the row is new.
         */
        ePeriodType type = ePeriodType.ordinary;

        PriceRow(CoursePrice price) {
            view = new LinearLayout(ChargeModeSettingActivity.this);
            view.setOrientation(LinearLayout.HORIZONTAL);
            typeButton = new Button(ChargeModeSettingActivity.this);
            nameEdit = new EditText(ChargeModeSettingActivity.this);
            quantityEdit = new EditText(ChargeModeSettingActivity.this);
            quantityEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            totalEdit = new EditText(ChargeModeSettingActivity.this);
            totalEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            Button deleteButton = new Button(ChargeModeSettingActivity.this);
            deleteButton.setText(h.c(R.string.button_s_chu));
            deleteButton.setOnClickListener(v -> removeRow(this));
            id = price != null ? price.getId() : null;
            if (price != null) {
                if (price.getPriceType() != null) {
                    type = price.getPriceType();
                }
                nameEdit.setText(price.getPriceName());
                quantityEdit.setText(String.valueOf(price.getQuantity()));
                totalEdit.setText(price.getTotalPrice() != null ? price.getTotalPrice().toPlainString() : "");
            } else {
                // A new row starts with quantity 1, so it needs only a name and a total to be
                // complete.
                quantityEdit.setText("1");
            }
            typeButton.setText(type.getTypeName());
            // Each tap moves to the next period type.
            typeButton.setOnClickListener(v -> {
                // Wraps around: from the last value the next tap returns to the first, so every
                // type can be reached.
                type = ePeriodType.values()[(type.ordinal() + 1) % ePeriodType.values().length];
                typeButton.setText(type.getTypeName());
            });
            LinearLayout.LayoutParams weight = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            view.addView(typeButton, weight);
            view.addView(nameEdit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2));
            view.addView(quantityEdit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            view.addView(totalEdit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            view.addView(deleteButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }

        /** Null while the row is incomplete: a name, a quantity of at least 1 and a total. */
        CoursePrice toPrice() {
            String name = nameEdit.getText().toString().trim();
            String quantity = quantityEdit.getText().toString().trim();
            String total = totalEdit.getText().toString().trim();
            // Fields are trimmed first, so input of only spaces counts as empty and makes the row
            // incomplete.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(quantity) || TextUtils.isEmpty(total)) {
                return null;
            }
            try {
                CoursePrice price = new CoursePrice();
                price.id = id;
                price.priceType = type;
                price.priceName = name;
                // A quantity too large for an int fails to parse, and the catch below then treats
                // the row as incomplete, as it does a malformed total.
                price.quantity = Integer.parseInt(quantity);
                price.totalPrice = new BigDecimal(total);
                // Checked before the division, so a quantity of 0 or less never reaches it.
                if (price.quantity < 1) {
                    return null;
                }
                // The unit price is the total divided by the quantity to two places, with halves
                // rounded up. A total of 100 over 3 gives 33.33, 200 over 3 gives 66.67, and 5
                // over 2 gives 2.50.
                price.price = price.totalPrice.divide(BigDecimal.valueOf(price.quantity), 2, BigDecimal.ROUND_HALF_UP);
                return price;
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }

    private void addRow(CoursePrice price) {
        PriceRow row = new PriceRow(price);
        // rows and rowsLayout get the same row, which keeps their orders matched.
        rows.add(row);
        rowsLayout.addView(row.view);
    }

    /**
     * Taken out of both the list and the layout, so a deleted row is neither shown nor saved.
     */
    private void removeRow(PriceRow row) {
        rows.remove(row);
        rowsLayout.removeView(row.view);
    }

    private void save() {
        List<CoursePrice> prices = new ArrayList<>();
        for (PriceRow row : rows) {
            CoursePrice price = row.toPrice();
            // One incomplete row stops the whole save with a toast, and all entries stay on screen
            // to fix.
            if (price == null) {
                showToast(R.string.description_course_price);
                return;
            }
            prices.add(price);
        }
        // Price-list mode: an empty list is a valid result here.
        if (course == null) {
            Intent data = new Intent();
            data.putExtra("chargeList", new ChargeListParam(prices));
            setResult(RESULT_OK, data);
            finish();
            return;
        }
        showProgress();
        // Progress is hidden in both outcomes. Only success tells the callback and closes the
        // screen, so after a failure it stays open with the entries intact.
        CoursePriceSubmitter.updateCourse(course, prices, success -> {
            hideProgress();
            if (success) {
                if (callback != null) {
                    callback.onFinish(true);
                }
                finish();
            }
        });
    }
}
