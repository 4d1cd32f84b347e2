/*
 * Callback contract for courseware items: show, select and check. The select and check methods
 * carry a FinishCallback, and isMultiSelect reports whether several items may be chosen.
 */
package com.quanevan.tyty.inst.ui.select.media.iListener;

import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.social.model.SCoursewares;
import com.quanevan.tyty.common.ui.base.BaseListener;

public interface CoursewareSelectListener extends BaseListener {

    void showCourseware(SCoursewares courseware);

    void selectCourseware(SCoursewares courseware, FinishCallback callback);

    void checkCourseware(SCoursewares courseware, FinishCallback callback);

    boolean isMultiSelect();
}
