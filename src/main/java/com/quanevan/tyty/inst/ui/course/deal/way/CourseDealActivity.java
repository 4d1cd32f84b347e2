/*
 * Shows a read-only course deal. Companion.start packs the student, the fixed flag, the class and
 * a copy of the courses into the intent, and stores the callback through IntentExtras under
 * "kCallback". onCreate reads back the student, courses and callback, turns them into one text
 * line for the student and one per course and per price, and shows them in a ListView. finish
 * tells the callback once that nothing was done.
 */
package com.quanevan.tyty.inst.ui.course.deal.way;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.CoursePrice;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * A course deal for a student: the student, then each course with its prices (name, total,
 * quantity). Reached as CourseDealActivity.Companion.start(...) or navigator.open(...); the
 * callback hears when the screen closes. The app has no deal request to send, so the screen
 * shows the deal and submits nothing (the callback is told false).
 */
public class CourseDealActivity extends ViewBaseActivity {

    public static final Companion Companion = new Companion();
    public static final Navigator navigator = new Navigator();

    public static final class Companion {
        private Companion() {
        }

        /**
         * Short form with no courses and no callback: the screen then lists only the student's
         * name.
         */
        public void start(BaseActivity activity, SUser user) {
            start(activity, user, false, null, null, null);
        }

        public void start(BaseActivity activity, SUser user, List<SCourseArgu> courses, FinishCallback callback) {
            start(activity, user, false, null, courses, callback);
        }

        /** fixedCourses: the courses given are the deal's and cannot be changed; group: the class the deal is for. */
        public void start(BaseActivity activity, SUser user, boolean fixedCourses, SGroupInfo group, List<SCourseArgu> courses, FinishCallback callback) {
            Intent intent = new Intent(activity, CourseDealActivity.class);
            intent.putExtra("kUser", user);
            intent.putExtra("kFixedCourses", fixedCourses);
            intent.putExtra("kGroup", group);
            // Copied into an ArrayList so a Serializable list goes into the intent; null courses
            // leave the extra out, and onCreate then reads null and lists no courses.
            if (courses != null) {
                intent.putExtra("kCourses", new ArrayList<>(courses));
            }
            // The callback does not go in as a plain extra; it is read back in onCreate with the
            // same key.
            IntentExtras.put(intent, callback, "kCallback");
            activity.startActivity(intent);
        }
    }

    public static final class Navigator {
        private Navigator() {
        }

        /**
         * The same as Companion.start(activity, user).
         */
        public void open(BaseActivity activity, SUser user) {
            Companion.start(activity, user);
        }
    }

    /**
     * Set in onCreate and cleared in finish after its first call.
     */
    private FinishCallback callback;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SUser user = (SUser) getIntent().getSerializableExtra("kUser");
        // The unchecked cast relies on Companion.start writing this extra as an ArrayList of
        // SCourseArgu.
        List<SCourseArgu> courses = (List<SCourseArgu>) getIntent().getSerializableExtra("kCourses");
        callback = IntentExtras.get(getIntent(), FinishCallback.class, "kCallback");
        setHeader(new TitleHeader(R.string.description_g_ke));

        List<String> lines = new ArrayList<>();
        // A missing student skips the name line rather than failing.
        if (user != null) {
            lines.add(UserNameFormatter.format(user));
        }
        if (courses != null) {
            for (SCourseArgu course : courses) {
                lines.add(course.title);
                if (course.coursePrices != null) {
                    for (CoursePrice price : course.coursePrices) {
                        // Price lines are indented by two spaces under their course title; a price
                        // "Month" with total 300.00 and quantity 2 gives "  Month  300 x2", and
                        // quantity 1 drops the " x" part.
                        lines.add("  " + price.getPriceName() + "  " + CourseMoneyFormat.PriceFormatter.format(price.getTotalPrice())
                                + (price.getQuantity() == 1 ? "" : " x" + price.getQuantity()));
                    }
                }
            }
        }
        // The list is built in code and added to the base screen's content container.
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines));
        getContentContainer().addView(listView);
    }

    @Override
    public void finish() {
        // Told false because nothing is submitted; clearing the field means a second finish call
        // skips it, so the callback hears the close once.
        if (callback != null) {
            callback.onFinish(false);
            callback = null;
        }
        super.finish();
    }
}
