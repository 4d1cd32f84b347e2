/*
 * Keeps the arguments for a LessonDetailPage and builds that page and its dialog only on the first
 * show; later shows reuse them. Whether the page can edit is fixed at that moment as canEdit &&
 * !readOnly, so setReadOnly takes effect only if it is called before the first show or after a
 * release. release hides the dialog, releases the page and forgets both, and the next show then
 * rebuilds them with the flag as it is at that time.
 */
package com.quanevan.tyty.inst.ui.course.timetable;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.qpinst.ui.course.timetable.LessonDetailPage;

import java.util.List;

/**
 * The lecture's timetable entry (time, teacher, classroom, books) over the lecture screen, as a
 * full-screen dialog holding LessonDetailPage. Made once per lecture; shown and hidden as the
 * timetable button asks; read-only when the screen says so.
 */
public class TimetableHelper {

    private final BaseActivity activity;
    private final int defPosition;
    private final List<String> lectureIds;
    private final SLecture lecture;
    private final boolean canEdit;
    /**
     * Read only when the page is built. Changing it while the page exists does not change that
     * page.
     */
    private boolean readOnly;
    private Dialog dialog;
    private LessonDetailPage page;

    public TimetableHelper(BaseActivity activity, int defPosition, List<String> lectureIds, SLecture lecture, boolean canEdit) {
        this.activity = activity;
        this.defPosition = defPosition;
        this.lectureIds = lectureIds;
        this.lecture = lecture;
        this.canEdit = canEdit;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void show() {
        // Lazy build. A second show finds the dialog already made and simply shows it again.
        if (dialog == null) {
            FrameLayout container = new FrameLayout(activity);
            page = new LessonDetailPage(activity, defPosition, lectureIds, lecture, canEdit && !readOnly);
            page.attachTo(container);
            dialog = new Dialog(activity, R.style.common_dialog_style);
            // The container fills the whole dialog, which gives the page its full-screen space.
            dialog.setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        dialog.show();
    }

    public void dismiss() {
        // Does nothing before the first show or while the dialog is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Hides first, then releases the page. With dialog set to null, the next show builds a new
     * page and dialog.
     */
    public void release() {
        dismiss();
        if (page != null) {
            page.release();
            page = null;
        }
        dialog = null;
    }
}
