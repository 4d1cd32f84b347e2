package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppContext;

/**
 * Builds the subject model (AppContext.PermissionConfig) for a subject type, and answers the
 * share and content questions of the current one.
 */
public final class SubjectModel {

    private SubjectModel() {
    }

    /** The model of a subject type; a null type means the default subject, english. */
    public static SubjectModelConfig create(eSubjectType type) {
        if (type == eSubjectType.watermelon) {
            return new WaterMelonSubjectModel();
        }
        if (type == eSubjectType.science) {
            return new MathSubjectModel();
        }
        return new SubjectModelConfig(type == null ? eSubjectType.english : type);
    }

    private static SubjectModelConfig current() {
        return AppContext.PermissionConfig;
    }

    public static boolean isEnabled() {
        return current() != null;
    }

    public static boolean isAvailable() {
        return isShareEnabled();
    }

    public static boolean isShareEnabled() {
        return current() != null && current().hasShareToOther;
    }

    public static boolean supportsShare() {
        return isShareEnabled();
    }

    public static boolean canAddContent() {
        return current() != null && (current().hasMyContent || current().hasMaterial);
    }

    public static int getShareTitleRes() {
        return R.string.title_teacher_share;
    }
}
