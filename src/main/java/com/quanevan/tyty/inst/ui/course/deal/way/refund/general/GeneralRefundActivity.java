/*
 * Starts and shows the refund screen: Companion.start puts the student and the period count into
 * the intent, and onCreate reads them back and shows a single text line of the student's name and
 * the formatted periods under the refund title.
 */
package com.quanevan.tyty.inst.ui.course.deal.way.refund.general;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.inst.ui.course.deal.way.CourseMoneyFormat;

/**
 * A refund of the periods a student has left. Reached as GeneralRefundActivity.Companion.start(activity, user, periods). The app has no request for
 * this deal, so the screen shows it and submits nothing.
 */
public class GeneralRefundActivity extends ViewBaseActivity {

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /**
         * The periods travel as a double extra, which onCreate reads with a default of 0.
         */
        public void start(BaseActivity activity, SUser user, double periods) {
            Intent intent = new Intent(activity, GeneralRefundActivity.class);
            intent.putExtra("kUser", user);
            intent.putExtra("kPeriods", periods);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SUser user = (SUser) getIntent().getSerializableExtra("kUser");
        // When the extra is missing, 0 is used and is shown as "0".
        double periods = getIntent().getDoubleExtra("kPeriods", 0);
        setHeader(new TitleHeader(R.string.description_t_ke));
        TextView text = new TextView(this);
        // A null student leaves the name empty, so the text starts with two spaces; a student with
        // 2.50 periods shows as the name, two spaces, then "2.5".
        text.setText((user != null ? UserNameFormatter.format(user) : "") + "  " + CourseMoneyFormat.PriceFormatter.format(periods));
        getContentContainer().addView(text);
    }
}
