/*
 * Shows a single course tab in the content-selection screen and forwards a chosen course to a
 * CourseSelectListener built from the intent. launch puts the listener creator into the intent and
 * starts the screen for a result. onCreate then builds its own course listener from that creator,
 * after the base class has set up its listeners and tabs.
 */
package com.quanevan.tyty.inst.ui.select.media;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.social.model.offlineCourse.CourseResponse;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.tools.MainDataHelper;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.ui.select.media.iListener.CourseSelectListener;
import com.quanevan.tyty.inst.ui.select.media.subview.CourseSubview;

public class SelectCourseActivity extends SelectContentActivity implements CourseSelectListener {


    private CourseSelectListener courseListener;

    public static void launch(BaseActivity activity, iActivityListenerCreator listenerCreator, ActivityLauncher.ActivityResultCallback callback) {

        Intent intent = new Intent(activity, SelectCourseActivity.class);
        // Without a creator no listener is built, so course picks do nothing.
        if (listenerCreator != null) {
            intent.putExtra("kActivityLisstenerCreator", listenerCreator);
        }
        activity.startForResult(intent, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This runs after super.onCreate, so initView and the first tab selection have already run
        // while courseListener was null. create builds a second listener object, separate from the
        // ones the base class holds.
        iActivityListenerCreator parameter = (iActivityListenerCreator) getIntent().getSerializableExtra("kActivityLisstenerCreator");
        if (parameter != null) {
            Object listener = parameter.create(activityLauncher);
            if (listener instanceof CourseSelectListener) {
                this.courseListener = (CourseSelectListener) listener;
            }
        }
    }

    @Override
    public void initView() {

        ColorFiltButton btn1 = scrollView.addButton(this).button;

        CourseSubview oCourseView = new CourseSubview(getHost(), this);
        this.addTab(btn1, MainDataHelper.getItemTitle(eMainItemActionType.oxfordInterestingReadingCourse), oCourseView);

    }

    @Override
    public void selectCourse(CourseResponse.Course course, FinishCallback finishCallback) {
        if (this.courseListener != null) {
            // The callback is only passed through; unlike the base class handlers, a completed
            // course pick does not finish the screen.
            this.courseListener.selectCourse(course, completed -> onCourseSelected(finishCallback, completed));
        }
    }

    private static void onCourseSelected(FinishCallback finishCallback, boolean completed) {
        if (finishCallback != null) {
            finishCallback.onFinish(completed);
        }
    }

    @Override
    public void putExtras(Intent data) {
        courseListener.putExtras(data);
    }
}
