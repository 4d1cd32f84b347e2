/*
 * Shows a read-only, full-screen detail view of one SCourseArgu. onCreate inflates
 * dialog_show_course, sets the title and then calls populateViews, which fills the cover, title,
 * lecture type and description. The cover depends on opwMode: when true, the show_course_cover_opw
 * image carries the snapshot and the regular cover gets a fixed drawable. Otherwise the OPW image
 * is removed from the layout and the regular cover carries the snapshot. In both modes an empty
 * snapshotUrl replaces the network load with a local drawable picked by
 * VersionSelector.chooseIntWhenN.
 */
package com.quanevan.tyty.inst.ui.course.courselist;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.CommonDialog;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;

public class CourseDetailDialog extends CommonDialog {

    private SCourseArgu courseArgu;
    private boolean opwMode;

    public CourseDetailDialog(BaseActivity activity, SCourseArgu courseArgu, boolean opwMode) {
        super(activity);
        this.courseArgu = courseArgu;
        this.opwMode = opwMode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen(true);
        super.onCreate(savedInstanceState);
        // The close control is hidden here and shown again only at the end of populateViews, after
        // every view has been filled.
        setCloseVisible(false);
        inflateContent(R.layout.dialog_show_course);
        setTitle(solid.ren.skinlibrary.b.h.c(R.string.title_kcxq));
        populateViews();
    }

    private void populateViews() {
        TextView showCourseTitle = (TextView) findView(R.id.show_course_title);
        TextView showCourseType = (TextView) findView(R.id.show_course_type);
        EditText showCourseDetail = (EditText) findView(R.id.show_course_detail);
        ImageView showCourseSnapshot = (ImageView) findView(R.id.iv_show_course_cover);
        ImageView showOPWCourseSnapshot = (ImageView) findView(R.id.show_course_cover_opw);
        if (opwMode) {
            showOPWCourseSnapshot.setVisibility(View.VISIBLE);
            solid.ren.skinlibrary.b.h.a(showCourseSnapshot, R.drawable.ls_course_opw_course_bg_cover_phone);
            if (TextUtils.isEmpty(courseArgu.snapshotUrl)) {
                solid.ren.skinlibrary.b.h.a(showOPWCourseSnapshot,
                        VersionSelector.chooseIntWhenN( R.drawable.ls_course_default_bg ,  R.drawable.ls_course_default_bg_portrait));
            } else {
                AppContext.imageLoader.displayImage(courseArgu.snapshotUrl, showOPWCourseSnapshot, R.drawable.img_opw_book_error);
            }
        } else {
            // Only the regular cover gets FIT_CENTER; in opwMode its scale type stays as the
            // layout defines it.
            showCourseSnapshot.setScaleType(ImageView.ScaleType.FIT_CENTER);
            showOPWCourseSnapshot.setVisibility(View.GONE);
            if (TextUtils.isEmpty(courseArgu.snapshotUrl)) {
                solid.ren.skinlibrary.b.h.a(showCourseSnapshot,
                        VersionSelector.chooseIntWhenN( R.drawable.ls_course_default_bg ,  R.drawable.ls_course_default_bg_portrait));
            } else {
                // With a URL, the non-OPW branch passes the loader the same chooseIntWhenN
                // drawable it uses when the URL is empty, while the OPW branch passes
                // img_opw_book_error.
                AppContext.imageLoader.displayImage(courseArgu.snapshotUrl, showCourseSnapshot,
                        VersionSelector.chooseIntWhenN( R.drawable.ls_course_default_bg ,  R.drawable.ls_course_default_bg_portrait));
            }
        }

        showCourseTitle.setText(courseArgu.title);
        // The lecture type is turned into text by CourseListCell.getLectureTypeName, which gives
        // an empty string for a null type.
        showCourseType.setText(CourseListCell.getLectureTypeName(courseArgu.lectureType));
        showCourseDetail.setText(TextUtils.isEmpty(courseArgu.desc) ? solid.ren.skinlibrary.b.h.c(R.string.description_wu) : courseArgu.desc);
        // With the key listener removed, the EditText no longer accepts typed input, so an empty
        // or filled description is shown but cannot be edited.
        showCourseDetail.setKeyListener(null);

        setCloseVisible(true);

    }



}
